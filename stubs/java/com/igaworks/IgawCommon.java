/*
 * Stand-in for IGAW's common SDK (an ad tracker, not rebuilt here): it records what it was sent and
 * logs it.
 */
package com.igaworks;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IgawCommon {
    public static final List<String> SENT = new ArrayList<>();

    private static void record(String what) {
        SENT.add(what);
        Log.i("IgawCommon", what);
    }

    public static void startApplication(Context context) {
        record("startApplication");
    }

    public static void startSession(Context context) {
        record("startSession");
    }

    public static void endSession() {
        record("endSession");
    }
}
