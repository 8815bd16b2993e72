/*
 * Stand-in for the Facebook SDK's session and Graph API posts (a sign-in service, not rebuilt
 * here). The session opens for the device's Facebook user, grants a permission when asked, and a
 * post needs "publish_actions": it is recorded in POSTED ("<graph path> <params>") and answered
 * with a new post id. Callbacks run on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Session {
    public static final List<String> POSTED = new ArrayList<>();
    private static Session active;
    private final List<String> permissions = new ArrayList<>();

    public interface StatusCallback {
        void call(Session session, Exception error);
    }

    public interface PostCallback {
        void onCompleted(String postId, Exception error);
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static Session getActiveSession() {
        return active;
    }

    public static void openActiveSession(Activity activity, final StatusCallback callback) {
        if (active == null) {
            active = new Session();
        }
        later(new Runnable() {
            @Override
            public void run() {
                callback.call(active, null);
            }
        });
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void requestNewPublishPermissions(Activity activity, final String permission, final StatusCallback callback) {
        later(new Runnable() {
            @Override
            public void run() {
                permissions.add(permission);
                callback.call(Session.this, null);
            }
        });
    }

    public void post(final String graphPath, Bundle params, final PostCallback callback) {
        final TreeMap<String, Object> values = new TreeMap<>();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            values.put(key, value instanceof byte[] ? ((byte[]) value).length + " bytes" : value);
        }
        later(new Runnable() {
            @Override
            public void run() {
                if (!permissions.contains("publish_actions")) {
                    callback.onCompleted(null, new IllegalStateException("publish_actions not granted"));
                    return;
                }
                POSTED.add(graphPath + " " + values);
                callback.onCompleted(String.valueOf(1000000 + POSTED.size()), null);
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
