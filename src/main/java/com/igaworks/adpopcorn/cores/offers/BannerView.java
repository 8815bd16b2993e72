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

/**
 * Banner: two rows stacked under an overlay image and button, then two more rows, each 720*scale
 * wide.
 */
public class BannerView extends LinearLayout {

	private Context context;
	private double scale;

	public BannerView(Context context) {
		super(context);

		this.context = context;

		this.scale = DisplayUtil.getScale(this.context);

		LinearLayout layout = new LinearLayout(this.context);
		layout.setLayoutParams(new LayoutParams(
				(int) (720 * this.scale),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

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
		// Ids 100 to 102 stay clear of the row ranges, which cover 0 to 35.
		topContainer.setId(100);

		ImageView topBox = new ImageView(this.context);
		topBox.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (720 * this.scale),
				ApOfferWallActivity_NT.LADNSCAPE_ITEM_HEIGHT * 2));
		topBox.setId(101);
		topBox.setVisibility(GONE);

		FrameLayout.LayoutParams R1 = new FrameLayout.LayoutParams(
				(int) (142 * this.scale),
				(int) (64 * this.scale));
		R1.gravity = (Gravity.BOTTOM | Gravity.RIGHT);
		R1.rightMargin = ((int) (12 * this.scale));
		R1.bottomMargin = ((int) (12 * this.scale));

		TextView button = new TextView(this.context);
		button.setLayoutParams(R1);

		button.setGravity(Gravity.CENTER);
		button.setId(102);

		// Starting ids advance by 9 because each row uses nine ids, so the rows never overlap.
		topContainer.addView(createRow(0));
		topContainer.addView(createRow(9));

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
		FrameLayout A1_1 = new FrameLayout(this.context);

		A1_1.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (720 * this.scale),
				ApOfferWallActivity_NT.LADNSCAPE_ITEM_HEIGHT));

		LinearLayout wrapper = new LinearLayout(this.context);
		LayoutParams W2 = new LayoutParams((int) (720 * this.scale),
				ApOfferWallActivity_NT.LADNSCAPE_ITEM_HEIGHT);

		wrapper.setLayoutParams(W2);

		wrapper.setOrientation(LinearLayout.VERTICAL);
		wrapper.setId(startViewId + 7);

		LinearLayout A1 = new LinearLayout(this.context);
		LayoutParams A1_R1 = new LayoutParams((int) (720 * this.scale),
				ApOfferWallActivity_NT.LADNSCAPE_ITEM_HEIGHT);

		A1.setLayoutParams(A1_R1);

		A1.setOrientation(LinearLayout.HORIZONTAL);
		A1.setGravity(Gravity.CENTER_VERTICAL);
		A1.setId(startViewId);

		FrameLayout A2 = new FrameLayout(this.context);

		LayoutParams A2_1 = new LayoutParams(
				ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE, ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE);

		A2_1.setMargins((int) (18 * this.scale), 0, (int) (12 * this.scale), 0);
		A2.setLayoutParams(A2_1);

		ImageView A2_2_1 = new ImageView(this.context);

		FrameLayout.LayoutParams A3 = new FrameLayout.LayoutParams(
				ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE, ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE);

		// A3 is changed after it is set, so its gravity still applies since the same object is
		// shared.
		A2_2_1.setLayoutParams(A3);

		A3.gravity = Gravity.CENTER_VERTICAL;

		A2_2_1.setId(startViewId + 1);

		A2.addView(A2_2_1);

		ImageView A2_2_2 = new ImageView(this.context);
		FrameLayout.LayoutParams A2_2_2_1 = new FrameLayout.LayoutParams(
				(int) (74 * this.scale),
				(int) (74 * this.scale));

		A2_2_2_1.gravity = Gravity.CENTER;
		A2_2_2.setLayoutParams(A2_2_2_1);

		A2_2_2.setId(startViewId + 2);
		A2.addView(A2_2_2);

		A1.addView(A2);

		LinearLayout box2 = new LinearLayout(this.context);

		// Width 0 with weight 1 makes the text box fill the space between the icon and the button.
		LayoutParams box2_R1 = new LayoutParams(
				0, ApOfferWallActivity_NT.LADNSCAPE_ITEM_HEIGHT, 1.0f);

		box2_R1.rightMargin = ((int) (12 * this.scale));

		box2.setLayoutParams(box2_R1);

		box2.setOrientation(LinearLayout.VERTICAL);
		box2.setGravity(Gravity.CENTER_VERTICAL);
		box2.setId(startViewId + 3);

		TextView b3_1 = new TextView(this.context);

		LayoutParams b3_1_1 = new LayoutParams(
				-1, -2);

		b3_1_1.bottomMargin = ((int) (8 * this.scale));

		b3_1.setLayoutParams(b3_1_1);
		b3_1.setSingleLine();
		b3_1.setId(startViewId + 4);

		b3_1.setTextScaleX(0.9f);
		TextView b3_2 = new TextView(this.context);

		LayoutParams b3_2_1 = new LayoutParams(
				-1, -2);

		b3_2_1.gravity = (Gravity.TOP | Gravity.LEFT);

		b3_2.setLayoutParams(b3_2_1);
		b3_2.setSingleLine();
		b3_2.setId(startViewId + 5);

		b3_2.setTextScaleX(0.9f);

		TextView A4_m = new TextView(this.context);

		LayoutParams A4_m_1 = new LayoutParams(
				(int) (142 * this.scale),
				(int) (64 * this.scale));

		A4_m_1.rightMargin = ((int) (26 * this.scale));
		A4_m_1.gravity = (Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		A4_m.setLayoutParams(A4_m_1);
		A4_m.setSingleLine();
		A4_m.setId(startViewId + 6);

		A4_m.setGravity(Gravity.CENTER);

		box2.addView(b3_1);
		box2.addView(b3_2);
		A1.addView(box2);
		A1.addView(A4_m);

		wrapper.addView(A1);

		A1_1.addView(wrapper);

		LinearLayout ghost = new LinearLayout(this.context);
		// The ghost shares W2 with the wrapper, so both are the same size; it stays GONE until
		// shown.
		ghost.setLayoutParams(W2);

		ghost.setId(startViewId + 8);
		ghost.setVisibility(GONE);

		A1_1.addView(ghost);

		return A1_1;
	}

	public static BannerView create(Context context) {
		BannerView banner = new BannerView(context);

		double scale = DisplayUtil.getScale(context);

		// TwoWayAbsListView params are needed because the banner is used as an item in that list.
		banner.setLayoutParams(new TwoWayAbsListView.LayoutParams(
				(int) (720 * scale),
				ViewGroup.LayoutParams.MATCH_PARENT));

		return banner;
	}
}
