/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): its log.
 */
package com.kakao.util.helper.log;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("kakao", message);
    }

    public static void e(Throwable t) {
        Log.e("kakao", String.valueOf(t), t);
    }
}
