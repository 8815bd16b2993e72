/*
 * Builds one offer row entirely in code: a vertical root holding a horizontal body and two divider
 * lines below it. The body places an icon frame on the left, where a badge image lies over the
 * icon, and a weighted text column on the right. That column holds a title row with a status
 * label, and a lower row with subtitle and prize texts beside a right-aligned hint. Each child the
 * adapter fills gets a numeric id so RewardListAdapter2 can find it, and sizes are design values
 * multiplied by the display scale.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

/**
 * The outer LinearLayout only wraps rootView; all content hangs from that one child.
 */
public class RewardItemView2 extends LinearLayout{

	private Context context;
	private double scale;
	
	
	public RewardItemView2(Context context){
		super(context);
		this.context = context;
		// Read once and used for every size below. At scale 2.0 the body is 316 px high and the
		// icon 256 px square.
		this.scale = DisplayUtil.getScale(context);
		
		LinearLayout rootView = new LinearLayout(this.context);
		LayoutParams rootlp = new LayoutParams(LayoutParams.FILL_PARENT,(int)(160 * scale));
		rootView.setLayoutParams(rootlp);
		rootView.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout bodyLayout = new LinearLayout(this.context);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,(int)(158 * scale));
		bodyLayout.setLayoutParams(lp);
		bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
		bodyLayout.setGravity(Gravity.CENTER_VERTICAL);
		// ids 0 to 9 are the ones RewardListAdapter2 looks up
		bodyLayout.setId(0);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// On API 11 and later the left padding is 14 scaled units instead of 26; the right
			// padding is 26 either way.
			bodyLayout.setPadding((int)(14 * scale),0,(int)(26 * scale),0);
		}else{
			bodyLayout.setPadding((int)(26 * scale),0,(int)(26 * scale),0);
		}
		
		FrameLayout iconFrameLayout = new FrameLayout(this.context);
		LayoutParams iflp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		iflp.rightMargin = (int)(12 * scale);
		iconFrameLayout.setLayoutParams(iflp);
		
		ImageView iconImage = new ImageView(this.context);
		// RewardListAdapter2.getView overwrites these icon params on every bind, using a left
		// margin of 12 and a top margin only when a badge shows.
		FrameLayout.LayoutParams iip = new FrameLayout.LayoutParams((int)(128 * scale),(int)(128 * scale));
		iip.leftMargin = (int) (18 * scale);
		iip.topMargin = (int)(6 * scale);
		iconImage.setLayoutParams(iip);
		iconImage.setId(1);
		iconFrameLayout.addView(iconImage);
	
		// Added after the icon, so it is drawn on top of it at the frame's top-left corner. FIT_XY
		// stretches any badge to 56 by 40 scaled units.
		ImageView thumbImage = new ImageView(this.context);
		FrameLayout.LayoutParams ttp = new FrameLayout.LayoutParams((int)(56 * scale),(int)(40 * scale));
		thumbImage.setLayoutParams(ttp);
		thumbImage.setScaleType(ScaleType.FIT_XY);
		thumbImage.setId(2);
		iconFrameLayout.addView(thumbImage);
		
		bodyLayout.addView(iconFrameLayout);
		
		
		
		LinearLayout contentsLayout = new LinearLayout(this.context);
		// Zero width with weight 1 gives this column all the width left after the icon frame.
		LayoutParams clp = new LayoutParams(0,LayoutParams.FILL_PARENT,1.0f);
		contentsLayout.setLayoutParams(clp);
		
		contentsLayout.setOrientation(LinearLayout.VERTICAL);
		contentsLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentsLayout.setId(3);
		
		LinearLayout titleLayout = new LinearLayout(this.context);
		LayoutParams tlp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		titleLayout.setLayoutParams(tlp);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView titleText = new TextView(this.context);
		// Weighted so the title takes the spare width of its row and pushes the status label to
		// the right end.
		LayoutParams ttlp = new LayoutParams(0,LayoutParams.WRAP_CONTENT,1.0f);
		titleText.setLayoutParams(ttlp);
		
		titleText.setId(4);
		titleText.setSingleLine();
		// Compresses glyphs horizontally to 90 percent.
		titleText.setTextScaleX(0.9f);
		titleLayout.addView(titleText);
		
		TextView statusText = new TextView(this.context);
		LayoutParams stlp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		statusText.setLayoutParams(stlp);
		statusText.setId(8);
		statusText.setPadding((int)(8 * scale),(int)(4 * scale),(int)(8 * scale),(int)(4 * scale));
		statusText.setGravity(Gravity.RIGHT);
		titleLayout.addView(statusText);
		
		contentsLayout.addView(titleLayout);
		
		LinearLayout priceLayout = new LinearLayout(this.context);
		priceLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		priceLayout.setOrientation(LinearLayout.HORIZONTAL);
		priceLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout subLayout = new LinearLayout(this.context);
		// Weight 1 lets the subtitle and prize column take the spare width, leaving the hint
		// column only its wrapped width.
		LayoutParams slp = new LayoutParams(0,LayoutParams.WRAP_CONTENT,1.0f);
		subLayout.setLayoutParams(slp);
		subLayout.setOrientation(LinearLayout.VERTICAL);
		subLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		
		TextView subText = new TextView(this.context);
		subText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		subText.setId(5);
		subText.setSingleLine();
		subText.setTextScaleX(0.9f);
		subLayout.addView(subText);
		
		TextView priceDataText = new TextView(this.context);
		priceDataText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		// The adapter fills this with html: the prize label followed by the colored value.
		priceDataText.setId(6);
		priceDataText.setSingleLine();
		subLayout.addView(priceDataText);

		priceLayout.addView(subLayout);

		// hintText
		LinearLayout actionLayout = new LinearLayout(this.context);
		LayoutParams actionLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		actionLp.leftMargin = (int)(12 * scale);
		actionLayout.setLayoutParams(actionLp);
		actionLayout.setOrientation(LinearLayout.VERTICAL);
		actionLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		actionLayout.setId(7);

		TextView hintText = new TextView(this.context);
		// Fixed height of 64 scaled units; it holds the label and hint text that the adapter
		// writes on two lines.
		hintText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(64 * scale)));
		hintText.setId(9);
		hintText.setGravity(Gravity.RIGHT);
		actionLayout.addView(hintText);

		priceLayout.addView(actionLayout);

		contentsLayout.addView(priceLayout);

		bodyLayout.addView(contentsLayout);

		rootView.addView(bodyLayout);
		
		View line = new ImageView(this.context);
		// Both lines are 2 raw pixels high, not scaled. The first uses the theme color, or a
		// fallback when the theme keeps its default, and the second is white.
		line.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,2));
		line.setBackgroundColor(Color.parseColor((AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) ? 
				String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor) : "#ff7bb833"));		
		
		View line2 =new ImageView(this.context);
		line2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,2));
		line2.setBackgroundColor(Color.parseColor("#ffffff"));

		rootView.addView(line);
		rootView.addView(line2);
		
		this.addView(rootView);
	}
	
	/**
	 * Factory used by the adapter. AbsListView.LayoutParams is the params type a ListView uses for
	 * its direct children.
	 */
	public static RewardItemView2 create(Context context){
		RewardItemView2 itemView = new RewardItemView2(context);
		itemView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		
		return itemView;
	}
}
