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

/**
 * Compact row: a weighted text column holding title, description and reward, plus a status box,
 * followed by two 2px lines.
 */
public class CompactRowView extends LinearLayout {

	public CompactRowView(Context context, final DetailedOffer offer,
			final OfferEventListener callback) {
		super(context);

		// scale is set before any layout size is computed from it.
		scale = DisplayUtil.getScale(context);

		// 전체 레이아웃
		LinearLayout layout = new LinearLayout(context);

		// The outer height is the 158*scale content plus two 2px lines.
		LayoutParams A3 = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int)(158 * scale) + 4);

		layout.setLayoutParams(A3);
		layout.setOrientation(VERTICAL);

		// 전체 레이아웃에 묶일 레이아웃
		LinearLayout ch1 = new LinearLayout(context);
		LayoutParams A4 = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int)(158 * scale));
		ch1.setLayoutParams(A4);
		ch1.setOrientation(HORIZONTAL);
		ch1.setGravity(Gravity.CENTER_VERTICAL);
		// Ids 0 to 5 are what ActionListAdapter.getView looks up.
		ch1.setId(0);
		ch1.setPadding((int)(26 * scale), 0, (int)(26 * scale), 0);

		// 텍스트를 보관하는 레이아웃
		LinearLayout ch3 = new LinearLayout(context);
		LayoutParams A5 = new LayoutParams(
				0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		ch3.setLayoutParams(A5);
		ch3.setOrientation(VERTICAL);
		ch3.setGravity(Gravity.CENTER_VERTICAL);
		ch3.setId(1);

		// 타이틀
		TextView ch4 = new TextView(context);

		LayoutParams A6 = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		A6.setMargins(0, 0, 0, (int) (6 * scale));
		ch4.setLayoutParams(A6);
		ch4.setId(2);
		ch4.setSingleLine();
		ch3.addView(ch4);

		// 설명
		TextView ch5 = new TextView(context);

		LayoutParams A7 = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		A7.setMargins(0, 0, 0, (int) (6 * scale));
		ch5.setLayoutParams(A7);
		ch5.setId(3);
		ch5.setSingleLine();
		
		ch3.addView(ch5);

		// 리워드
		TextView ch6 = new TextView(context);
		LayoutParams A8 = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ch6.setLayoutParams(A8);
		ch6.setId(4);
		ch6.setSingleLine();
		
		ch3.addView(ch6);
		
		// 상태
		TextView ch7 = new TextView(context);
		
		LayoutParams A9 = new LayoutParams(
				(int)(142 * scale),
				(int)(64 * scale));
		
		// The 12*scale left margin separates the status box from the text column.
		A9.setMargins((int)(12 * scale), 0 , 0, 0);
		ch7.setLayoutParams(A9);
		ch7.setId(5);
		ch7.setGravity(Gravity.CENTER);
		// Padding is zeroed so that centred button text fits the 64*scale height.
		ch7.setPadding(0, 0, 0, 0);
		
		ch1.addView(ch3);
		ch1.addView(ch7);

		layout.addView(ch1);

		ImageView line1 = new ImageView(context);
		LayoutParams aA6 = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2);
		line1.setLayoutParams(aA6);
		line1.setBackgroundColor(Color.parseColor((AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME)? String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor) : "#ff7bb833"));
		
		ImageView line2 = new ImageView(context);
		LayoutParams aA7 = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2);
		line2.setLayoutParams(aA7);
		line2.setBackgroundColor(Color.parseColor("#ffffff"));
		
		layout.addView(line1);
		layout.addView(line2);
		
		

		this.addView(layout);
	}

	private double scale;

	public static CompactRowView create(Context context, DetailedOffer offer,
			OfferEventListener callback) {
		CompactRowView row = new CompactRowView(context, offer, callback);

		// AbsListView params are required for a view returned from an adapter.
		row.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		return row;
	}

}
