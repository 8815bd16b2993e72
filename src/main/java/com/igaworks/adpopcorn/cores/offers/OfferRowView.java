/*
 * Builds the simple offer row in code, sized by DisplayUtil.getScale. A 100 scaled px horizontal
 * band holds a weighted title (id 0) and a 142 x 64 scaled px reward box (id 1). A theme-coloured
 * 2 px line and a white 2 px line follow, all inside a white column 102 scaled px tall.
 * OfferListAdapter finds the two text views by these ids and fills them, replacing the reward
 * box's colour and size set here.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.cores.offers.model.SimpleOffer;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

public class OfferRowView extends LinearLayout {

	public OfferRowView(Context context, SimpleOffer offer, OfferEventListener callback) {
		super(context);

		double scale = DisplayUtil.getScale(context);

		// Outer column height; the row and the two lines are stacked inside it.
		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int)(102 * scale));

		LinearLayout layout = new LinearLayout(context);

		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#ffffff"));

		layout.setLayoutParams(layoutParams);

		LayoutParams rowParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int)(100 * scale));
		
		LinearLayout row = new LinearLayout(context);

		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackgroundColor(Color.parseColor("#ffffff"));

		row.setLayoutParams(rowParams);
		
		// 26 scaled px of side padding keeps the text off the row edges.
		row.setPadding((int)(26 * scale), 0, (int)(26 * scale), 0);
		
		// Width 0 with weight 1 lets the title fill all the width left of the reward box.
		LayoutParams titleParams = new LayoutParams(
				0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		
		TextView title = new TextView(context);
		title.setLayoutParams(titleParams);
		title.setGravity(Gravity.CENTER_VERTICAL);	
		
		title.setId(0);
		
		LayoutParams rewardParams = new LayoutParams(
				(int)(142 * scale),
				(int)(64 * scale));

		TextView reward = new TextView(context);
		reward.setLayoutParams(rewardParams);
		// Initial colour and size only; OfferListAdapter sets both again on each bind.
		reward.setTextColor(Color.parseColor("#ea3a08"));
		reward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26 * scale));
		reward.setGravity(Gravity.CENTER);
		reward.setId(1);
		
		row.addView(title);
		row.addView(reward);

		layout.addView(row);

		LayoutParams lineParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2);
		
		ImageView line1 = new ImageView(context);
		line1.setLayoutParams(lineParams);
		
		// Theme colour formatted as #aarrggbb, e.g. 0xff00ff00 gives "#ff00ff00"; when it equals
		// DEFAULT_THEME a fixed colour is used instead.
		line1.setBackgroundColor(Color.parseColor((AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME)? String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor) : "#ff7bb833"));
		
		layout.addView(line1);
		
		ImageView line2 = new ImageView(context);
		line2.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2));
		line2.setBackgroundColor(Color.parseColor("#ffffff"));
		
		layout.addView(line2);
		
		this.addView(layout);

	}

	/**
	 * Gives the row AbsListView layout params that fill both directions; the fixed 102 scaled px
	 * inner column still sets its drawn height.
	 */
	public static OfferRowView create(Context context, SimpleOffer offer, OfferEventListener callback) {
		OfferRowView v = new OfferRowView(context, offer, callback);
		v.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
		return v;
	}

}
