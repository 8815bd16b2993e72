/*
 * Builds one reward list row entirely in code. Every size is a design value multiplied by the
 * display scale. The row stacks a header line above two 2 px dividers: an icon frame with a
 * centred overlay image, a weighted text body, and a fixed-width price column. A hidden full-size
 * layer is laid over the whole row. Child views get ids 0 to 8, which RewardListAdapter passes to
 * findViewById and casts, so the ids and view types here must stay in step with that code.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

public class RewardItemView extends FrameLayout {

	private Context context;
	/**
	 * The factor applied to every design size; for example, 160 at a scale of 0.75 gives a 120 px
	 * row.
	 */
	private double scale;

	public RewardItemView(Context context) {
		super(context);

		this.context = context;
		this.scale = DisplayUtil.getScale(this.context);

		/**
		 * Top Level Parent
		 **/
		FrameLayout ffl = new FrameLayout(this.context);
		// The outer frame and the vertical column share the full 160-unit height. The header takes
		// 158 units, and the dividers below are 2 raw pixels each.
		LayoutParams uLsFllp1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (160 * scale));
		ffl.setLayoutParams(uLsFllp1);

		LinearLayout ll1 = new LinearLayout(this.context);
		LinearLayout.LayoutParams lLsLllp1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (160 * scale)); // 동일하게
		ll1.setLayoutParams(lLsLllp1);
		ll1.setOrientation(LinearLayout.VERTICAL);

		LinearLayout ll2 = new LinearLayout(this.context);
		LinearLayout.LayoutParams lLsLllp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (158 * scale));
		ll2.setLayoutParams(lLsLllp2);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		ll2.setGravity(Gravity.CENTER_VERTICAL);
		// Ids are fixed literals rather than generated ones, and the adapter looks views up by
		// these exact numbers.
		ll2.setId(0); // headerId
		ll2.setPadding((int) (26 * scale), 0, (int) (26 * scale), 0);

		/** Header **/
		FrameLayout ffl1 = new FrameLayout(this.context);
		// A 128-unit square frame holds the icon and, layered on top and centred, a 74-unit image
		// that the adapter fills with a play icon for one campaign type.
		LinearLayout.LayoutParams lLsFllp1 = new LinearLayout.LayoutParams(
				(int) (128 * scale), (int) (128 * scale));
		lLsFllp1.rightMargin = (int) (12 * scale);
		ffl1.setLayoutParams(lLsFllp1);

		ImageView iv1 = new ImageView(this.context);
		LayoutParams uLsIvlp1 = new FrameLayout.LayoutParams((int) (128 * scale),
				(int) (128 * scale));
		iv1.setLayoutParams(uLsIvlp1);
		iv1.setId(1); // iconId
		ffl1.addView(iv1);

		ImageView iv2 = new ImageView(this.context);
		LayoutParams uLsIvlp2 = new FrameLayout.LayoutParams((int) (74 * scale),
				(int) (74 * scale));
		uLsIvlp2.gravity = Gravity.CENTER;
		iv2.setLayoutParams(uLsIvlp2);
		iv2.setId(2); // thumbnailId
		ffl1.addView(iv2);

		ll2.addView(ffl1);

		/** Body **/
		LinearLayout ll3 = new LinearLayout(this.context);
		// Width 0 with weight 1 lets the text body take whatever width the icon frame and the
		// price column leave.
		LinearLayout.LayoutParams lLsLllp3 = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1);
		ll3.setLayoutParams(lLsLllp3);
		ll3.setOrientation(LinearLayout.VERTICAL);
		ll3.setGravity(Gravity.CENTER_VERTICAL);
		ll3.setId(3); // bodyId

		TextView tv1 = new TextView(this.context);
		LinearLayout.LayoutParams lLsTvlp1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lLsTvlp1.bottomMargin = (int) (8 * scale);
		tv1.setLayoutParams(lLsTvlp1);
		tv1.setId(4); // titleId
		tv1.setSingleLine(true);
		// The title and subtitle are single-line and squeezed horizontally to 90 percent.
		tv1.setTextScaleX(0.9f);
		ll3.addView(tv1);

		TextView tv2 = new TextView(this.context);
		LinearLayout.LayoutParams lLsTvlp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv2.setLayoutParams(lLsTvlp2);
		tv2.setId(5); // subtitleId
		tv2.setTextScaleX(0.9f);
		tv2.setSingleLine(true);
		ll3.addView(tv2);

		ll2.addView(ll3);

		/** Footer **/
		LinearLayout ll4 = new LinearLayout(this.context);
		// A fixed 142-unit column. The price text inside is 142 by 64 units and centred, and the
		// adapter gives it its rounded border.
		LinearLayout.LayoutParams lLsLllp4 = new LinearLayout.LayoutParams(
				(int) (142 * scale), LayoutParams.WRAP_CONTENT);
		lLsLllp4.leftMargin = (int) (12 * scale);
		ll4.setLayoutParams(lLsLllp4);
		ll4.setOrientation(LinearLayout.VERTICAL);
		ll4.setGravity(Gravity.CENTER_VERTICAL);
		ll4.setId(6); // footerId

		TextView tv3 = new TextView(this.context);
		LinearLayout.LayoutParams lLsTvlp3 = new LinearLayout.LayoutParams(
				(int) (142 * scale), (int) (64 * scale));
		tv3.setLayoutParams(lLsTvlp3);
		tv3.setId(7); // chargedPriceId
		tv3.setGravity(Gravity.CENTER);
		ll4.addView(tv3);

		ll2.addView(ll4);

		ll1.addView(ll2);

		ImageView clv1 = new ImageView(this.context);
		LinearLayout.LayoutParams lLsClvlp1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		clv1.setLayoutParams(lLsClvlp1);
		String bgCustom = "#ff7bb833";

		// The top divider uses the styler's theme colour, written as "#" plus its hex digits, when
		// it differs from the default constant, and the fixed default otherwise.
		if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			bgCustom = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
		}
		clv1.setBackgroundColor(Color.parseColor(bgCustom));

		// The second divider is plain white.
		ImageView cl2 = new ImageView(this.context);
		LinearLayout.LayoutParams lLsClvlp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		cl2.setLayoutParams(lLsClvlp2);
		cl2.setBackgroundColor(Color
				.parseColor("#ffffff"));

		ll1.addView(clv1);
		ll1.addView(cl2);

		ffl.addView(ll1);

		// Reuses the column's 160-unit layout params, so it covers the whole row. It starts
		// hidden, and the adapter shows it with a grey fill for completed campaigns.
		LinearLayout ll6 = new LinearLayout(this.context);
		ll6.setLayoutParams(lLsLllp1);
		ll6.setId(8); // headerlayerId
		ll6.setVisibility(View.GONE);

		ffl.addView(ll6);

		this.addView(ffl);

	}

	/**
	 * Adds AbsListView layout params so the row can be returned from an adapter's getView; the
	 * constructor alone sets no list-view params on the row.
	 */
	public static RewardItemView create(Context context) {
		RewardItemView rItemView = new RewardItemView(context);
		AbsListView.LayoutParams itemViewParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		rItemView.setLayoutParams(itemViewParams);
		return rItemView;
	}

}
