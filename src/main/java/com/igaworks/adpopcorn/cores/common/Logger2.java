/*
 * Writes each message to the Android log under the tag AdPOPcorn, with the caller's tag prefixed
 * to the text.
 */
package com.igaworks.adpopcorn.cores.common;

import android.util.Log;

/**
 * The library's log: level 0 errors, 1 warnings, 2 info, 3 verbose.
 */
public class Logger2 {
	private static final int[] PRIORITY = {Log.ERROR, Log.WARN, Log.INFO, Log.VERBOSE};

	public void log(String tag, String msg, int level) {
		// Levels are clamped to 0..3, so -1 logs as ERROR and 7 as VERBOSE.
		Log.println(PRIORITY[Math.max(0, Math.min(level, 3))], "AdPOPcorn", tag + " " + msg);
	}

	public void logWithTrace(String tag, StackTraceElement[] trace, String msg, int level) {
		// A null or empty trace adds no method-name prefix.
		log(tag, (trace != null && trace.length > 0 ? trace[0].getMethodName() + ": " : "") + msg, level);
	}
}
