/*
 * Feeds a list view with one row per OfferItem, filling rows built by RewardItemView2.create. The
 * constructor resolves theme colors from AdPOPcornStyler and prepares drawables once. getView then
 * reuses or builds a row, caches its child views in an ItemViewHolder looked up by the numeric ids
 * the row assigns, and styles each text through styleText before setting its content. Rank badges
 * are read from classpath images through loadBadge and kept in a map shared by all instances. Each
 * returned row is remembered by weak reference so that recycle can release the rows' resources and
 * empty the badge cache.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.cores.ui.holder.ItemViewHolder;
import com.igaworks.adpopcorn.cores.offers.model.OfferItem;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RewardListAdapter2 extends BaseAdapter{

	/**
	 * Keyed by the boxed rank type. The map is static, so every adapter instance reads and fills
	 * the same map, and recycle on any one of them empties it for all.
	 */
	private static HashMap bitmapCache = new HashMap();

	private Context context;
	/**
	 * Raw list expected to hold OfferItem objects; getView casts each element, so any other type
	 * fails there.
	 */
	private List items;

	/**
	 * Font color used inside the html prize text; the constructor shows how it relates to
	 * textColorHex.
	 */
	private String textColorShortHex;
	private String rewardColorHex;
	private String textColorHex;

	/**
	 * getView reads the label strings for the status badge, prizes and hints from this object's
	 * fields, and it reads a hint label for every row.
	 */
	private OfferEventListener callback;
	private GradientDrawable rewardBorder;
	private GradientDrawable blueBorder;
	private GradientDrawable roundedBackground;
	
	/**
	 * Weak references to every row returned by getView, so recycle can reach the rows without
	 * keeping them from being collected. A reused row is added again on each call, so the list can
	 * hold duplicates.
	 */
	private List viewRefs = new ArrayList();
	
	/**
	 * Hands each remembered row that is still reachable to RecycleUtils.recursiveRecycle, then
	 * drops the list and empties the shared badge cache. Any exception ends the method quietly and
	 * skips the remaining steps.
	 */
	public void recycle(){
		try {
		if(this.viewRefs != null){
			for(Iterator it= this.viewRefs.iterator(); it.hasNext();){
				WeakReference ref = (WeakReference)it.next();
				RecycleUtils.recursiveRecycle((View)ref.get());
			}
			this.viewRefs.clear();
			this.viewRefs = null;
		}
		
		if(this.bitmapCache != null){
			this.bitmapCache.clear();
		}
		} catch (Exception e) {}
	}
	
	/**
	 * Swaps the backing list without notifying observers; the caller has to call
	 * notifyDataSetChanged for visible rows to refresh.
	 */
	public void setItems(List items){
		this.items = items;
	}

	/**
	 * Each theme color is either the styler's non-default value written as "#" plus hex, or a
	 * fixed fallback.
	 */
	public RewardListAdapter2(Context context,int width,int height,List items,OfferEventListener callback) {
		this.context=context;
		this.items = items;
		this.callback = callback;
		
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME){
			// Example: a theme value of 0xffeb4f23 gives "#ffeb4f23", which Color.parseColor
			// reads as ARGB.
			this.rewardColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		}else {
			this.rewardColorHex = "#ffeb4f23";
		}
		
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
			this.textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			// Example: 0xff123456 gives "#ff123456" for textColorHex and, after the swap below,
			// "#00123456" here. Because "#" occurs only once, only the prefix can match.
			this.textColorShortHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			// an opaque "#ff" prefix is swapped for "#00" in the html font color
			if(this.textColorShortHex.contains("#ff")){
				this.textColorShortHex = this.textColorShortHex.replace("#ff", "#00");
			}
		}else{
			this.textColorHex = "#ff355b07";
			// The defaults keep the same relation: the short form is the full color without its
			// leading alpha byte.
			this.textColorShortHex = "#355b07";
		}

		// White fill with 5 px rounded corners and a 2 px stroke in the reward color; the two
		// equal gradient stops make the linear gradient a solid fill.
		this.rewardBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{Color.WHITE,Color.WHITE});
		this.rewardBorder.setShape(GradientDrawable.RECTANGLE);
		this.rewardBorder.setCornerRadius(5f);
		this.rewardBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.rewardBorder.setStroke(2, Color.parseColor(this.rewardColorHex));
		
		// Same shape as rewardBorder, but its stroke color is fixed and does not follow the theme.
		this.blueBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{Color.WHITE,Color.WHITE});
		this.blueBorder.setShape(GradientDrawable.RECTANGLE);
		this.blueBorder.setCornerRadius(5f);
		this.blueBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.blueBorder.setStroke(2, Color.parseColor("#007aff"));
		
		// Corner radius in pixels: 8 multiplied by the display scale and truncated. At scale 1.5
		// it is 12.
		int radius = (int) (8 * DisplayUtil.getScale(context));
		
		this.roundedBackground  = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{-11249833,-11249833});
		this.roundedBackground.setShape(GradientDrawable.RECTANGLE);

		// The eight values are the x and y radii of the four corners, so every corner gets radius.
		float[] radii = new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
		this.roundedBackground.setCornerRadii(radii);
		this.roundedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows before items are set.
		return (this.items == null) ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0; getView reads rows straight
		// from items instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder = null;
		View view = convertView;

		// position must lie within items; an element that is not an OfferItem throws
		// ClassCastException here.
		OfferItem offer = (OfferItem)this.items.get(position);

		double scale = DisplayUtil.getScale(context);
		String imageUrl = offer.getImageUrl();
		
		String offertext = offer.getTitle();
		String hinttext = offer.getSubtitle();
		String offerinfo = offer.getDescription();
		
		int ranktype = offer.getBadgeType();
		boolean statustype = offer.hasBadge();
		int prizetype = offer.getPayType();
		String prizevalue = offer.getRewardText();
		int hinttype = offer.getStatusCode();
		
		// No recycled row, so one is built and its children are looked up once by the ids
		// RewardItemView2 assigns, then cached in the tag so reused rows skip findViewById.
		// container receives the horizontal layout with id 0, and bodyLayout receives the text
		// column with id 3.
		if(view == null){
			holder = new ItemViewHolder();
			view = RewardItemView2.create(context);
			
			holder.container = (LinearLayout)view.findViewById(0);
			holder.iconImage = (ImageView)view.findViewById(1);
			holder.thumbImage = (ImageView)view.findViewById(2);
			holder.bodyLayout = (LinearLayout)view.findViewById(3);
			holder.titleText = (TextView)view.findViewById(4);
			holder.subtitleText = (TextView)view.findViewById(5);
			holder.priceText = (TextView)view.findViewById(6);
			holder.actionLayout = (LinearLayout)view.findViewById(7);
			holder.statusText = (TextView)view.findViewById(8);
			holder.hintText = (TextView)view.findViewById(9);
			
			
			holder.rootView = view;
			holder.position = position;
			view.setTag(holder);
		}else{
			// Reused row: every attribute set below must be set on this path too, or the row keeps
			// values from its previous offer.
			holder = (ItemViewHolder)view.getTag();
		}

		holder.container.setBackgroundColor(Color.WHITE);
	
		FrameLayout.LayoutParams icParams = null;
		
		// Layout params are replaced on each call because rows are reused. Example at scale 2.0:
		// the icon is 256 by 256 px with a 24 px left margin, plus a 12 px top margin when a badge
		// shows.
		if(ranktype == 0){
			icParams = new FrameLayout.LayoutParams((int) (128 * scale), (int) (128 * scale));
			icParams.leftMargin = (int) (12 * scale);
			holder.iconImage.setLayoutParams(icParams);
			holder.thumbImage.setVisibility(View.INVISIBLE);
		}else{
			icParams= new FrameLayout.LayoutParams((int)(128 * scale), (int)(128 * scale));
			icParams.leftMargin = (int) (12 * scale);
			icParams.topMargin = (int) (6 * scale);
			holder.iconImage.setLayoutParams(icParams);
			holder.thumbImage.setVisibility(View.VISIBLE);
			// Any non-zero rank asks loadBadge for a bitmap, but only ranks 1 and 2 map to a
			// resource path there.
			holder.thumbImage.setImageBitmap(loadBadge(ranktype));
		}
		
		/* Status Text */
		if(statustype == true){
			holder.statusText.setVisibility(View.VISIBLE);
			// The badge text comes from the callback: size 18 before scaling, white, not
			// single-line, fake bold.
			this.styleText(holder.statusText, this.callback.statusBadgeText, 18, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
			// The same roundedBackground instance is set on every status label, so all rows share
			// that one drawable.
			holder.statusText.setBackgroundDrawable(this.roundedBackground);

		}else{
			holder.statusText.setVisibility(View.GONE);
		}
		
		// The title is single-line, ellipsized at the end, fake bold and in the theme text color.
		// The subtitle is single-line in a fixed color.
		this.styleText(holder.titleText, offertext, 32, 0, Color.parseColor(this.textColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		this.styleText(holder.subtitleText, offerinfo, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		
		// styleText with empty text only applies size, color and flags. The real text is then set
		// as html, so the prize value renders in textColorShortHex while the label keeps the
		// reward color. Example: label "Reward" and value "100" give "Reward <font
		// color=#00123456>100</font>".
		if(prizetype == 1){
			this.styleText(holder.priceText, "", 24, 0, Color.parseColor(this.rewardColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(this.callback.prizeTypeOneLabel);
			stringBuilder.append(" ");
			stringBuilder.append("<font color=" + this.textColorShortHex + ">");
			stringBuilder.append(prizevalue);
			stringBuilder.append("</font>");

			holder.priceText.setText(Html.fromHtml(stringBuilder.toString()));
		}else if(prizetype == 2){
			this.styleText(holder.priceText, "", 24, 0, Color.parseColor(this.rewardColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(this.callback.prizeTypeTwoLabel);
			stringBuilder.append(" ");
			stringBuilder.append("<font color=" + this.textColorShortHex + ">");
			stringBuilder.append(prizevalue);
			stringBuilder.append("</font>");
			

			holder.priceText.setText(Html.fromHtml(stringBuilder.toString()));
		}else{
			holder.priceText.setText("");
		}
		
		// The hint style is set once before the branches. The text is not single-line, so the
		// label and the hint text appear on two lines split by the newline.
		this.styleText(holder.hintText, "", 24, 0, Color.parseColor(this.rewardColorHex), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
		
		if(hinttype == 0){
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(this.callback.hintTypeZeroLabel);
			stringBuilder.append("\n");
			stringBuilder.append(hinttext);
			holder.hintText.setText(stringBuilder.toString());

		}else if(hinttype == 1){
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(this.callback.hintTypeOneLabel);
			stringBuilder.append("\n");
			stringBuilder.append(hinttext);
			holder.hintText.setText(stringBuilder.toString());

		}else if(hinttype == 2){
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(this.callback.hintTypeTwoLabel);
			stringBuilder.append("\n");
			stringBuilder.append(hinttext);
			holder.hintText.setText(stringBuilder.toString());

		}else if(hinttype == 3){
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(this.callback.hintTypeThreeLabel);
			stringBuilder.append("\n");
			stringBuilder.append(hinttext);
			holder.hintText.setText(stringBuilder.toString());

		}else {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(this.callback.hintTypeZeroLabel);
			stringBuilder.append("\n");
			stringBuilder.append(hinttext);
			holder.hintText.setText(stringBuilder.toString());
		}
		
		ImageLoader.loadImage(imageUrl, holder.iconImage, false);
		

		this.viewRefs.add(new WeakReference(view));
		return view;

	}
		
		/**
		 * Returns the badge bitmap for a rank type, checking the cache first. On a miss the image
		 * is read from the classpath through the context's class loader, decoded, and the stream
		 * closed. Only a non-null bitmap is cached, so a failed decode is tried again the next
		 * time a row asks for the same rank.
		 */
		private Bitmap loadBadge(int ranktype){
			Bitmap bitmap = null;
			String resName = "";
	
			if(this.bitmapCache.containsKey(ranktype) == true){
				bitmap = (Bitmap)this.bitmapCache.get(ranktype);
			}else {
				switch (ranktype) {
					case 1:
						resName = "com/igaworks/adpopcorn/res/ic_new.png";
						break;
					case 2:
						resName = "com/igaworks/adpopcorn/res/ic_hot.png";
						break;
				}
				
				InputStream in = null;
				
				in = this.context.getClassLoader().getResourceAsStream(resName);
				bitmap = BitmapFactory.decodeStream(in);
				
				if(in != null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if(bitmap != null){
					this.bitmapCache.put(ranktype, bitmap);
				}
			}
			
			return bitmap;
		}
		
		/**
		 * Applies text and appearance to a TextView in one call. fontSize is multiplied by the
		 * display scale, truncated and set in raw pixels: 32 at scale 1.5 gives 48 px. isFakeBold
		 * only ever ORs in FAKE_BOLD_TEXT_FLAG and never clears it, so a reused view keeps the flag
		 * once it has it.
		 */
		private void styleText(TextView target, String text, int fontSize, int maxWidth, int textColor, Typeface typeface, int textStyle, 
				boolean singleLine, TextUtils.TruncateAt ellipse, boolean isFakeBold){
			
			
			target.setText(text);
			
			int length = (int)(fontSize * DisplayUtil.getScale(context));
			
			target.setTextSize(TypedValue.COMPLEX_UNIT_PX,length);
			if(maxWidth != 0){
				target.setMaxWidth(maxWidth);

			}
			target.setTextColor(textColor);
			if(typeface == null){
				target.setTypeface(Typeface.DEFAULT, textStyle);
			}else{
				target.setTypeface(typeface,textStyle);
			}
			target.setSingleLine(singleLine);
			target.setEllipsize(ellipse);
			
			if(isFakeBold == true){
				target.setPaintFlags(target.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			}
		}
}
