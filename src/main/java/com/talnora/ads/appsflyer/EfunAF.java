/*
 * One shared instance that sends AppsFlyer install tracking and named game events, always using
 * the application context.
 */
package com.talnora.ads.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

/**
 * AppsFlyer 上报。
 */
public class EfunAF {
	private static final EfunAF INSTANCE = new EfunAF();

	public static EfunAF getInstance() {
		return INSTANCE;
	}

	public void startTracking(Context context) {
		AppsFlyerLib.sendTracking(context.getApplicationContext());
	}

	public void addGameTrackingEvent(Context context, String event) {
		// Every event is sent with an empty value string.
		AppsFlyerLib.sendTrackingWithEvent(context.getApplicationContext(), event, "");
	}
}
