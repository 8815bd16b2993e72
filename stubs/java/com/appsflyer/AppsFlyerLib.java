/*
 * Stand-in for AppsFlyer's tracking SDK (an ad tracker, not rebuilt): it records what it was sent
 * and logs it.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppsFlyerLib {
    public static final List<String> SENT = new ArrayList<>();
    private static String appsFlyerKey;

    private static void record(String what) {
        SENT.add(what);
        Log.i("AppsFlyer", what);
    }

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static void sendTracking(Context context) {
        record("sendTracking " + context.getPackageName() + " key=" + appsFlyerKey);
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        record("event " + eventName + "=" + eventValue);
    }
}
