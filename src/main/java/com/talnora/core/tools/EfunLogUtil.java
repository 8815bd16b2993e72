/*
 * Wraps android.util.Log behind a fixed default tag. Info and debug output stay off until
 * enableInfo or enableDebug turns them on, while error output is always written. The two switches
 * are static, so one call affects every caller in the process.
 */
package com.talnora.core.tools;

import android.util.Log;

/**
 * SDK 日志：info、debug 由开关控制，error 总是输出。
 */
public class EfunLogUtil {
	private static final String TAG = "efun";
	private static boolean debug = false;
	private static boolean info = false;

	public static void enableDebug(boolean enable) {
		debug = enable;
	}

	public static void enableInfo(boolean enable) {
		info = enable;
	}

	public static void logI(String msg) {
		logI(TAG, msg);
	}

	public static void logI(String tag, String msg) {
		if (info) {
			// String.valueOf turns a null message into the text "null" before it reaches Log.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void logD(String msg) {
		if (debug) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void logE(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void logE(String msg, Throwable t) {
		logE(TAG, msg, t);
	}

	public static void logE(String tag, String msg, Throwable t) {
		Log.e(tag, String.valueOf(msg), t);
	}
}
