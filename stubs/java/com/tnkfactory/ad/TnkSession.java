/*
 * Stand-in for Tnk's ad SDK (an ad tracker, not rebuilt here): it records what it was sent and logs it.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TnkSession {
    public static final List<String> SENT = new ArrayList<>();
    private static boolean logging;

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void applicationStarted(Context context) {
        String what = "applicationStarted " + context.getPackageName();
        SENT.add(what);
        if (logging) {
            Log.i("TnkSession", what);
        }
    }
}
