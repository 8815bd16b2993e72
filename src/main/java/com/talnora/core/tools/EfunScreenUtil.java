/*
 * Reads the activity's display size in pixels and its current orientation. Every getInstance call
 * builds a new object holding the DisplayMetrics taken at construction, while isPortrait reads the
 * configuration of whichever activity is passed to it.
 */
package com.talnora.core.tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class EfunScreenUtil {
	private final DisplayMetrics metrics;

	private EfunScreenUtil(Activity activity) {
		metrics = activity.getResources().getDisplayMetrics();
	}

	public static EfunScreenUtil getInstance(Activity activity) {
		return new EfunScreenUtil(activity);
	}

	public boolean isPortrait(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public int getPxWidth() {
		return metrics.widthPixels;
	}

	public int getPxHeight() {
		return metrics.heightPixels;
	}
}
