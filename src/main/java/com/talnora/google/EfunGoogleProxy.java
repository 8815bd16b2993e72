/*
 * Forwards an event name and its parameter bundle to Firebase Analytics, using the instance for
 * the given Context.
 */
package com.talnora.google;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Google 服务的上报。
 */
public class EfunGoogleProxy {

	public static class EfunFirebaseAnalytics {
		public static void logEvent(Context context, String event, Bundle params) {
			FirebaseAnalytics.getInstance(context).logEvent(event, params);
		}
	}
}
