/*
 * Static pass-throughs to Facebook's AppEventsLogger: one reports an app activation for a context,
 * the other logs a named event through a new logger made for the activity on each call.
 */
package com.facebook.efun;

import android.app.Activity;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * Facebook 应用事件上报。
 */
public class EfunFacebookProxy {

	public static void activateApp(Context context) {
		AppEventsLogger.activateApp(context);
	}

	public static void trackingEvent(Activity activity, String event) {
		AppEventsLogger.newLogger(activity).logEvent(event);
	}
}
