/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): the login session. It opens for the Kakao
 * user of this device (an id made once and kept in the app's preferences) and stays open across
 * starts until logout or unlink close it. Callbacks run on the main thread.
 */
package com.kakao.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Session {
    private static Session current;
    private final List<ISessionCallback> callbacks = new ArrayList<>();

    public static synchronized Session getCurrentSession() {
        if (current == null) {
            current = new Session();
        }
        return current;
    }

    public static SharedPreferences store() {
        Context context = KakaoSDK.getAdapter().getApplicationConfig().getApplicationContext();
        return context.getSharedPreferences("kakao_sdk_stand_in", Context.MODE_PRIVATE);
    }

    /** The Kakao user of this device. */
    public static long deviceUserId() {
        SharedPreferences store = store();
        if (!store.contains("user_id")) {
            store.edit().putLong("user_id", 1000000 + new Random().nextInt(900000000)).commit();
        }
        return store.getLong("user_id", 0);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public boolean isOpened() {
        return store().getBoolean("opened", false);
    }

    public void close() {
        store().edit().putBoolean("opened", false).commit();
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public void open(AuthType authType, Activity activity) {
        deviceUserId();
        store().edit().putBoolean("opened", true).commit();
        post(new Runnable() {
            @Override
            public void run() {
                for (ISessionCallback callback : new ArrayList<>(callbacks)) {
                    callback.onSessionOpened();
                }
            }
        });
    }

    public boolean isProjectLogin() {
        return false;
    }

    public AuthType[] getAuthTypes() {
        return KakaoSDK.getAdapter().getSessionConfig().getAuthTypes();
    }

    /** True when a session from an earlier login is still open. */
    public boolean checkAndImplicitOpen() {
        return isOpened();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
