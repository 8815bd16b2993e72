/*
 * Stand-in for Facebook app events (an ad tracker, not rebuilt here): it records what it was sent and
 * logs it.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static final List<String> SENT = new ArrayList<>();

    private static void record(String what) {
        SENT.add(what);
        Log.i("AppEventsLogger", what);
    }

    public static void activateApp(Context context) {
        record("activateApp " + context.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record("event " + eventName);
    }
}
