package com.igaworks.adpopcorn.activity;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.igaworks.adpopcorn.cores.common.DisplayUtil;

/**
 * The landscape offerwall's sizes, taken from the display: a row 158 and an icon 128 pixels of
 * the 720-pixel-wide design high, as in portrait.
 */
public class ApOfferWallActivity_NT {
	private static final DisplayMetrics DISPLAY = Resources.getSystem().getDisplayMetrics();
	private static final double SCALE = DisplayUtil.getScale(DISPLAY);

	public static int LANDSCAPE_ITEM_HEIGHT = (int) (158 * SCALE);
	public static int LANDSCAPE_ICON_SIZE = (int) (128 * SCALE);
	public static boolean isSmallDPI = DISPLAY.densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
}
