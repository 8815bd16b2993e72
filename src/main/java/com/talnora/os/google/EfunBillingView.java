/*
 * Lays out a full-screen top-up page: a horizontally scrolling row of product tiles, a close
 * button at top right and a title image at top centre, all sized from the screen metrics. init
 * creates one tile per map entry and tags it with its index. A tap reads the tag back and passes
 * it to the abstract click, and the close button calls the abstract close, so the owner decides
 * what each does.
 */
package com.talnora.os.google;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

import java.util.Map;

public abstract class EfunBillingView extends RelativeLayout {

	public EfunBillingView(Context context) {
		super(context);
	}

	/*
	 * Map<String,EfunBillingBean> map 充值列表，key：商品ID；value：商品信息
	 * WindowManager manager 用于获取屏幕高度
	 */
	public void init(Map<String, EfunBillingBean> map, WindowManager manager) {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(mDisplayMetrics);
		int screenWidth = mDisplayMetrics.widthPixels;
		int screenHeight = mDisplayMetrics.heightPixels;

		// The tile row takes two thirds of the screen height, and paddingTop centres it. For
		// example, a 1080 px tall screen gives an areaHeight of 720 and a paddingTop of 180.
		int areaHeight = (int) (screenHeight * 2 / 3f);
		int paddingTop = (screenHeight - areaHeight) / 2;

		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), "efun_pay_g_bg")));

		// 充值商品布局
		HorizontalScrollView sv = new HorizontalScrollView(getContext());
		LayoutParams svParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		svParams.alignWithParent = true;
		// paddingTop serves as both the top and bottom margin, and each side gets one fiftieth of
		// the width, e.g. 38 px on a 1920 px wide screen.
		svParams.setMargins(screenWidth / 50, paddingTop, screenWidth / 50, paddingTop);
		sv.setLayoutParams(svParams);
		sv.setHorizontalScrollBarEnabled(false);
		sv.setScrollbarFadingEnabled(false);
		LinearLayout payLinearLayout = new LinearLayout(getContext());
		payLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		payLinearLayout.setGravity(Gravity.CENTER);
		sv.addView(payLinearLayout);

		// 充值商品添加
		for (int i = 0; i < map.size(); i++) {
			ImageView iv = new ImageView(getContext());
			// Tiles keep a 453:656 shape, so an areaHeight of 720 gives tiles 497 px wide.
			int ivWidth = (int) (areaHeight * 453 / 656f);
			LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(ivWidth, areaHeight);
			ivParams.leftMargin = screenWidth / 200;
			ivParams.rightMargin = screenWidth / 200;
			iv.setLayoutParams(ivParams);
			// Index 0 always shows the month-card art. Indices 1 to 5 show the first-charge art
			// when that product's showFlag is 1, and the regular art otherwise. Any higher index
			// gets no background.
			switch (i) {
			case 0:
				iv.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_pay_g_monthup", "efun_pay_g_monthdown"));
				break;
			case 1:
				if (map.get("kr.krzb.2usd").getShowFlag() == 1) {
					iv.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_pay_gfirst_oneup", "efun_pay_gfirst_onedown"));
				} else {
					iv.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_pay_gtwo_oneup", "efun_pay_gtwo_onedown"));
				}
				break;
			case 2:
				if (map.get("kr.krzb.5usd").getShowFlag() == 1) {
					iv.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_pay_gfirst_twoup", "efun_pay_gfirst_twodown"));
				} else {
					iv.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_pay_gtwo_twoup", "efun_pay_gtwo_twodown"));
				}
				break;
			case 3:
				if (map.get("kr.krzb.20usd").getShowFlag() == 1) {
					iv.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_pay_gfirst_threeup", "efun_pay_gfirst_threedown"));
				} else {
					iv.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_pay_gtwo_threeup", "efun_pay_gtwo_threedown"));
				}
				break;
			case 4:
				if (map.get("kr.krzb.50usd").getShowFlag() == 1) {
					iv.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_pay_gfirst_fourup", "efun_pay_gfirst_fourdown"));
				} else {
					iv.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_pay_gtwo_fourup", "efun_pay_gtwo_fourdown"));
				}
				break;
			case 5:
				if (map.get("kr.krzb.100usd").getShowFlag() == 1) {
					iv.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_pay_gfirst_fiveup", "efun_pay_gfirst_fivedown"));
				} else {
					iv.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "efun_pay_gtwo_fiveup", "efun_pay_gtwo_fivedown"));
				}
				break;
			}

			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag holds the tile's own index, and parsing it gives the position handed
					// to click. An empty tag does nothing, and a non-numeric one only prints the
					// parse exception.
					String tap = v.getTag() == null ? "" : v.getTag().toString();
					if (!tap.equals("")) {
						try {
							int point = Integer.parseInt(tap);
							click(point);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			// Setting the tag after the listener is fine, since the tag is only read when a tap
			// happens.
			iv.setTag(i);
			payLinearLayout.addView(iv);
		}
		addView(sv);

		/**** 关闭按钮布局 ****/
		int height = screenHeight / 10;

		ImageView close = new ImageView(getContext());
		LayoutParams closeParams = new LayoutParams(height, height);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		close.setLayoutParams(closeParams);
		close.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), "efun_pay_g_close")));
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
		addView(close);

		/**** 标题布局 ****/
		int width = (int) (height * 115 / 89f);
		ImageView titleIv = new ImageView(getContext());
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(width, height);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		titleIv.setLayoutParams(titleParams);
		titleIv.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), "efun_pay_g_title")));
		addView(titleIv);
	}

	/**
	 * Receives the index of the tapped tile, counting from 0 in layout order.
	 */
	public abstract void click(int point);

	public abstract void close();
}
