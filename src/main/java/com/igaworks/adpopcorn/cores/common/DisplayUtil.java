package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's scale to the library's 720-pixel-wide design (the short side of the screen).
 */
public class DisplayUtil {

	public static double getScale(Context context) {
		return getScale(context.getResources().getDisplayMetrics());
	}

	public static double getScale(DisplayMetrics metrics) {
		return Math.min(metrics.widthPixels, metrics.heightPixels) / 720.0;
	}
}
