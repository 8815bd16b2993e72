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
		FrameLayout frame = new FrameLayout(this.context);
		// The outer frame and the vertical column share the full 160-unit height. The header takes
		// 158 units, and the dividers below are 2 raw pixels each.
		LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (160 * scale));
		frame.setLayoutParams(frameParams);

		LinearLayout column = new LinearLayout(this.context);
		LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (160 * scale)); // 동일하게
		column.setLayoutParams(columnParams);
		column.setOrientation(LinearLayout.VERTICAL);

		LinearLayout header = new LinearLayout(this.context);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (158 * scale));
		header.setLayoutParams(headerParams);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		// Ids are fixed literals rather than generated ones, and the adapter looks views up by
		// these exact numbers.
		header.setId(0); // headerId
		header.setPadding((int) (26 * scale), 0, (int) (26 * scale), 0);

		/** Header **/
		FrameLayout iconFrame = new FrameLayout(this.context);
		// A 128-unit square frame holds the icon and, layered on top and centred, a 74-unit image
		// that the adapter fills with a play icon for one campaign type.
		LinearLayout.LayoutParams iconFrameParams = new LinearLayout.LayoutParams(
				(int) (128 * scale), (int) (128 * scale));
		iconFrameParams.rightMargin = (int) (12 * scale);
		iconFrame.setLayoutParams(iconFrameParams);

		ImageView icon = new ImageView(this.context);
		LayoutParams iconParams = new FrameLayout.LayoutParams((int) (128 * scale),
				(int) (128 * scale));
		icon.setLayoutParams(iconParams);
		icon.setId(1); // iconId
		iconFrame.addView(icon);

		ImageView thumbnail = new ImageView(this.context);
		LayoutParams thumbnailParams = new FrameLayout.LayoutParams((int) (74 * scale),
				(int) (74 * scale));
		thumbnailParams.gravity = Gravity.CENTER;
		thumbnail.setLayoutParams(thumbnailParams);
		thumbnail.setId(2); // thumbnailId
		iconFrame.addView(thumbnail);

		header.addView(iconFrame);

		/** Body **/
		LinearLayout body = new LinearLayout(this.context);
		// Width 0 with weight 1 lets the text body take whatever width the icon frame and the
		// price column leave.
		LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1);
		body.setLayoutParams(bodyParams);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setGravity(Gravity.CENTER_VERTICAL);
		body.setId(3); // bodyId

		TextView title = new TextView(this.context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.bottomMargin = (int) (8 * scale);
		title.setLayoutParams(titleParams);
		title.setId(4); // titleId
		title.setSingleLine(true);
		// The title and subtitle are single-line and squeezed horizontally to 90 percent.
		title.setTextScaleX(0.9f);
		body.addView(title);

		TextView subtitle = new TextView(this.context);
		LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subtitle.setLayoutParams(subtitleParams);
		subtitle.setId(5); // subtitleId
		subtitle.setTextScaleX(0.9f);
		subtitle.setSingleLine(true);
		body.addView(subtitle);

		header.addView(body);

		/** Footer **/
		LinearLayout footer = new LinearLayout(this.context);
		// A fixed 142-unit column. The price text inside is 142 by 64 units and centred, and the
		// adapter gives it its rounded border.
		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
				(int) (142 * scale), LayoutParams.WRAP_CONTENT);
		footerParams.leftMargin = (int) (12 * scale);
		footer.setLayoutParams(footerParams);
		footer.setOrientation(LinearLayout.VERTICAL);
		footer.setGravity(Gravity.CENTER_VERTICAL);
		footer.setId(6); // footerId

		TextView price = new TextView(this.context);
		LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
				(int) (142 * scale), (int) (64 * scale));
		price.setLayoutParams(priceParams);
		price.setId(7); // chargedPriceId
		price.setGravity(Gravity.CENTER);
		footer.addView(price);

		header.addView(footer);

		column.addView(header);

		ImageView line1 = new ImageView(this.context);
		LinearLayout.LayoutParams line1Params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		line1.setLayoutParams(line1Params);
		String lineColor = "#ff7bb833";

		// The top divider uses the styler's theme colour, written as "#" plus its hex digits, when
		// it differs from the default constant, and the fixed default otherwise.
		if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			lineColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
		}
		line1.setBackgroundColor(Color.parseColor(lineColor));

		// The second divider is plain white.
		ImageView line2 = new ImageView(this.context);
		LinearLayout.LayoutParams line2Params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		line2.setLayoutParams(line2Params);
		line2.setBackgroundColor(Color
				.parseColor("#ffffff"));

		column.addView(line1);
		column.addView(line2);

		frame.addView(column);

		// Reuses the column's 160-unit layout params, so it covers the whole row. It starts
		// hidden, and the adapter shows it with a grey fill for completed campaigns.
		LinearLayout headerLayer = new LinearLayout(this.context);
		headerLayer.setLayoutParams(columnParams);
		headerLayer.setId(8); // headerlayerId
		headerLayer.setVisibility(View.GONE);

		frame.addView(headerLayer);

		this.addView(frame);

	}

	/**
	 * Adds AbsListView layout params so the row can be returned from an adapter's getView; the
	 * constructor alone sets no list-view params on the row.
	 */
	public static RewardItemView create(Context context) {
		RewardItemView itemView = new RewardItemView(context);
		AbsListView.LayoutParams itemViewParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		itemView.setLayoutParams(itemViewParams);
		return itemView;
	}

}
