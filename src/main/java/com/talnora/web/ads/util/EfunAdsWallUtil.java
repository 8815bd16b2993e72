/*
 * Two static helpers for the ad wall screens: one hides the soft keyboard from an activity's
 * window, and one sizes text from the screen's shorter side.
 */
package com.talnora.web.ads.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

public class EfunAdsWallUtil {

	/** 收起软键盘。 */
	public static void closeSoftwarKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/** 按屏幕短边的百分比得到文字大小（sp）。 */
	public static float setTextSize(Context context, float percent) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Takes the shorter side in dp times percent over 100. For example, a 1080x1920 screen at
		// density 3 gives 360 dp, so a percent of 5 yields 18.
		return Math.min(dm.widthPixels, dm.heightPixels) / dm.density * percent / 100f;
	}
}
