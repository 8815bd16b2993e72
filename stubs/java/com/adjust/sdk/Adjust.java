/*
 * Stand-in for the Adjust SDK (an ad tracker, not rebuilt here): it records what it was sent and logs
 * it. Events count only after the tracker was started with an app token.
 */
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static final List<String> SENT = new ArrayList<>();
    private static String appToken;

    private static void record(String what) {
        SENT.add(what);
        Log.i("Adjust", what);
    }

    public static void start(Context context, String token) {
        appToken = token;
        record("start " + token);
    }

    public static void trackEvent(String eventToken) {
        record(appToken == null ? "dropped " + eventToken : "event " + eventToken);
    }
}
