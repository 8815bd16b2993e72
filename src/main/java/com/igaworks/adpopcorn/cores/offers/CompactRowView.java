/*
 * Builds one offer row for the detailed list in code, sized by DisplayUtil.getScale. A horizontal
 * row holds a weighted text column, with title, description and reward lines, and a fixed-size
 * status box on the right. A theme-coloured line and a white line follow below it. The views carry
 * ids 0 to 5; ActionListAdapter looks up 0 and 2 to 5 to fill and style them, so no text is set
 * here.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.cores.offers.model.DetailedOffer;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

public class CompactRowView extends LinearLayout {

	public CompactRowView(Context context, final DetailedOffer offer,
			final OfferEventListener callback) {
		super(context);

		// scale must be set before any size below is computed; the field is declared after the
		// constructor and would still be zero until this assignment.
		scale = DisplayUtil.getScale(context);

		// 전체 레이아웃
		LinearLayout layout = new LinearLayout(context);

		// The outer height is the 158*scale content plus two 2px lines.
		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int)(158 * scale) + 4);

		layout.setLayoutParams(layoutParams);
		layout.setOrientation(VERTICAL);

		// 전체 레이아웃에 묶일 레이아웃
		LinearLayout row = new LinearLayout(context);
		// The row is the 158 scaled px content band, with 26 scaled px padding on each side.
		LayoutParams rowParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int)(158 * scale));
		row.setLayoutParams(rowParams);
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// Id 0 is the container that ActionListAdapter resets to white on every bind.
		row.setId(0);
		row.setPadding((int)(26 * scale), 0, (int)(26 * scale), 0);

		// 텍스트를 보관하는 레이아웃
		LinearLayout textColumn = new LinearLayout(context);
		// Width 0 with weight 1 gives the text column all the width not taken by the status box
		// and padding.
		LayoutParams textColumnParams = new LayoutParams(
				0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		textColumn.setLayoutParams(textColumnParams);
		textColumn.setOrientation(VERTICAL);
		textColumn.setGravity(Gravity.CENTER_VERTICAL);
		textColumn.setId(1);

		// 타이틀
		TextView title = new TextView(context);

		LayoutParams titleParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		titleParams.setMargins(0, 0, 0, (int) (6 * scale));
		title.setLayoutParams(titleParams);
		title.setId(2);
		title.setSingleLine();
		textColumn.addView(title);

		// 설명
		TextView description = new TextView(context);

		LayoutParams descriptionParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		descriptionParams.setMargins(0, 0, 0, (int) (6 * scale));
		description.setLayoutParams(descriptionParams);
		description.setId(3);
		description.setSingleLine();
		
		textColumn.addView(description);

		// 리워드
		TextView reward = new TextView(context);
		LayoutParams rewardParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reward.setLayoutParams(rewardParams);
		reward.setId(4);
		reward.setSingleLine();
		
		textColumn.addView(reward);
		
		// 상태
		TextView status = new TextView(context);
		
		// The status box is 142 x 64 scaled px with a 12 scaled px gap to its left; its padding is
		// cleared so the centred text uses the whole box.
		LayoutParams statusParams = new LayoutParams(
				(int)(142 * scale),
				(int)(64 * scale));
		
		statusParams.setMargins((int)(12 * scale), 0 , 0, 0);
		status.setLayoutParams(statusParams);
		status.setId(5);
		status.setGravity(Gravity.CENTER);
		status.setPadding(0, 0, 0, 0);
		
		row.addView(textColumn);
		row.addView(status);

		layout.addView(row);

		ImageView line1 = new ImageView(context);
		LayoutParams line1Params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2);
		line1.setLayoutParams(line1Params);
		// The line uses the theme colour as #aarrggbb unless it equals DEFAULT_THEME, in which
		// case a fixed colour is used.
		line1.setBackgroundColor(Color.parseColor((AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME)? String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor) : "#ff7bb833"));
		
		ImageView line2 = new ImageView(context);
		LayoutParams line2Params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2);
		line2.setLayoutParams(line2Params);
		line2.setBackgroundColor(Color.parseColor("#ffffff"));
		
		layout.addView(line1);
		layout.addView(line2);
		
		

		this.addView(layout);
	}

	private double scale;

	/**
	 * Gives the row AbsListView layout params that fill both directions; the fixed inner heights
	 * still set how tall the row is drawn.
	 */
	public static CompactRowView create(Context context, DetailedOffer offer,
			OfferEventListener callback) {
		CompactRowView row = new CompactRowView(context, offer, callback);

		row.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		return row;
	}

}
