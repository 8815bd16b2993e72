/*
 * Stand-in for Firebase analytics (an ad tracker, not rebuilt here): it records what it was sent and
 * logs it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class FirebaseAnalytics {
    public static final List<String> SENT = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        String what = "event " + name + " " + new TreeSet<>(params.keySet());
        SENT.add(what);
        Log.i("FirebaseAnalytics", what);
    }
}
