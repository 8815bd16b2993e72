/*
 * Builds a fixed-width banner of four offer rows, laid out in code and scaled by
 * DisplayUtil.getScale. The first two rows sit in a frame with a hidden overlay image and a button
 * pinned to its bottom right; the last two sit below that frame. Every view gets a numeric id so
 * code holding the banner can find and fill it. The rows use blocks of nine ids starting at 0, 9,
 * 18 and 27, and the container, overlay image and button use 100, 101 and 102. No text, image or
 * listener is set here.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.jess.ui.TwoWayAbsListView;

public class BannerView extends LinearLayout {

	private Context context;
	/**
	 * Pixel multiplier from DisplayUtil, applied to each design size; 720 * scale is the full
	 * banner width.
	 */
	private double scale;

	public BannerView(Context context) {
		super(context);

		this.context = context;

		this.scale = DisplayUtil.getScale(this.context);

		// Outer vertical column, 720 * scale wide, wrapping the heights of the top frame and the
		// two lower rows.
		LinearLayout layout = new LinearLayout(this.context);
		layout.setLayoutParams(new LayoutParams(
				(int) (720 * this.scale),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		// A FrameLayout stacks its children, so the overlay image and button added later draw over
		// the two top rows.
		FrameLayout topLayout = new FrameLayout(this.context);
		topLayout.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (720 * this.scale),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		topLayout.setBackgroundColor(Color.WHITE);

		LinearLayout topContainer = new LinearLayout(this.context);
		topContainer.setLayoutParams(new LayoutParams(
				(int) (720 * this.scale),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		topContainer.setOrientation(VERTICAL);
		topContainer.setId(100);

		// The overlay is two item heights tall, the same as the two rows in topContainer, and
		// starts hidden.
		ImageView topBox = new ImageView(this.context);
		topBox.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (720 * this.scale),
				ApOfferWallActivity_NT.LANDSCAPE_ITEM_HEIGHT * 2));
		topBox.setId(101);
		topBox.setVisibility(GONE);

		// The button is 142 x 64 scaled px with 12 scaled px margins from the top frame's
		// bottom-right corner; at scale 1.5 it is 213 x 96 px with 18 px margins.
		FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
				(int) (142 * this.scale),
				(int) (64 * this.scale));
		buttonParams.gravity = (Gravity.BOTTOM | Gravity.RIGHT);
		buttonParams.rightMargin = ((int) (12 * this.scale));
		buttonParams.bottomMargin = ((int) (12 * this.scale));

		TextView button = new TextView(this.context);
		button.setLayoutParams(buttonParams);

		button.setGravity(Gravity.CENTER);
		button.setId(102);

		// Row start ids must stay nine apart, because createRow uses startViewId through
		// startViewId + 8.
		topContainer.addView(createRow(0));
		topContainer.addView(createRow(9));

		// Add order sets drawing order: rows first, then the overlay, then the button on top.
		topLayout.addView(topContainer);
		topLayout.addView(topBox);
		topLayout.addView(button);

		layout.addView(topLayout);

		layout.addView(createRow(18));
		layout.addView(createRow(27));

		addView(layout);
	}

	// builds one row; its views use the ids startViewId to startViewId + 8
	private FrameLayout createRow(int startViewId) {
		// The row frame, wrapper and row all share the same 720 * scale by item-height size.
		FrameLayout rowFrame = new FrameLayout(this.context);

		rowFrame.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (720 * this.scale),
				ApOfferWallActivity_NT.LANDSCAPE_ITEM_HEIGHT));

		LinearLayout wrapper = new LinearLayout(this.context);
		LayoutParams wrapperParams = new LayoutParams((int) (720 * this.scale),
				ApOfferWallActivity_NT.LANDSCAPE_ITEM_HEIGHT);

		wrapper.setLayoutParams(wrapperParams);

		wrapper.setOrientation(LinearLayout.VERTICAL);
		// Offsets within a block: +0 row, +1 icon, +2 thumbnail, +3 text box, +4 title, +5
		// subtitle, +6 price, +7 wrapper, +8 ghost.
		wrapper.setId(startViewId + 7);

		LinearLayout row = new LinearLayout(this.context);
		LayoutParams rowParams = new LayoutParams((int) (720 * this.scale),
				ApOfferWallActivity_NT.LANDSCAPE_ITEM_HEIGHT);

		row.setLayoutParams(rowParams);

		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setId(startViewId);

		// The icon frame is a LANDSCAPE_ICON_SIZE square with 18 and 12 scaled px left and right
		// margins; the icon and thumbnail overlap inside it.
		FrameLayout iconFrame = new FrameLayout(this.context);

		LayoutParams iconFrameParams = new LayoutParams(
				ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE, ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE);

		iconFrameParams.setMargins((int) (18 * this.scale), 0, (int) (12 * this.scale), 0);
		iconFrame.setLayoutParams(iconFrameParams);

		ImageView icon = new ImageView(this.context);

		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
				ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE, ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE);

		// iconParams is changed after it is set, so its gravity still applies since the same
		// object is shared.
		icon.setLayoutParams(iconParams);

		iconParams.gravity = Gravity.CENTER_VERTICAL;

		icon.setId(startViewId + 1);

		iconFrame.addView(icon);

		// The thumbnail is a fixed 74 scaled px square centred in the frame, added after the icon
		// so it draws on top.
		ImageView thumbnail = new ImageView(this.context);
		FrameLayout.LayoutParams thumbnailParams = new FrameLayout.LayoutParams(
				(int) (74 * this.scale),
				(int) (74 * this.scale));

		thumbnailParams.gravity = Gravity.CENTER;
		thumbnail.setLayoutParams(thumbnailParams);

		thumbnail.setId(startViewId + 2);
		iconFrame.addView(thumbnail);

		row.addView(iconFrame);

		LinearLayout textBox = new LinearLayout(this.context);

		// Width 0 with weight 1 lets the text box take all the space left between the icon frame
		// and the price.
		LayoutParams textBoxParams = new LayoutParams(
				0, ApOfferWallActivity_NT.LANDSCAPE_ITEM_HEIGHT, 1.0f);

		textBoxParams.rightMargin = ((int) (12 * this.scale));

		textBox.setLayoutParams(textBoxParams);

		textBox.setOrientation(LinearLayout.VERTICAL);
		textBox.setGravity(Gravity.CENTER_VERTICAL);
		textBox.setId(startViewId + 3);

		TextView title = new TextView(this.context);

		LayoutParams titleParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		titleParams.bottomMargin = ((int) (8 * this.scale));

		title.setLayoutParams(titleParams);
		title.setSingleLine();
		title.setId(startViewId + 4);

		// Title and subtitle text are drawn at 90% horizontal scale.
		title.setTextScaleX(0.9f);
		TextView subtitle = new TextView(this.context);

		LayoutParams subtitleParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		subtitleParams.gravity = (Gravity.TOP | Gravity.LEFT);

		subtitle.setLayoutParams(subtitleParams);
		subtitle.setSingleLine();
		subtitle.setId(startViewId + 5);

		subtitle.setTextScaleX(0.9f);

		// The price box has the same 142 x 64 scaled size as the banner button, with a 26 scaled
		// px right margin, and is pinned right and vertically centred.
		TextView price = new TextView(this.context);

		LayoutParams priceParams = new LayoutParams(
				(int) (142 * this.scale),
				(int) (64 * this.scale));

		priceParams.rightMargin = ((int) (26 * this.scale));
		priceParams.gravity = (Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		price.setLayoutParams(priceParams);
		price.setSingleLine();
		price.setId(startViewId + 6);

		price.setGravity(Gravity.CENTER);

		textBox.addView(title);
		textBox.addView(subtitle);
		row.addView(textBox);
		row.addView(price);

		wrapper.addView(row);

		rowFrame.addView(wrapper);

		// Added after the wrapper, so when made visible it draws over the whole row.
		LinearLayout ghost = new LinearLayout(this.context);
		// The ghost shares wrapperParams with the wrapper, so both are the same size; it stays
		// GONE until shown.
		ghost.setLayoutParams(wrapperParams);

		ghost.setId(startViewId + 8);
		ghost.setVisibility(GONE);

		rowFrame.addView(ghost);

		return rowFrame;
	}

	/**
	 * Replaces the banner's layout params with TwoWayAbsListView params, 720 * scale wide and
	 * filling the parent's height.
	 */
	public static BannerView create(Context context) {
		BannerView banner = new BannerView(context);

		double scale = DisplayUtil.getScale(context);

		banner.setLayoutParams(new TwoWayAbsListView.LayoutParams(
				(int) (720 * scale),
				ViewGroup.LayoutParams.MATCH_PARENT));

		return banner;
	}
}
