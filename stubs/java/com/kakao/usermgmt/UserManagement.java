/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): user management against the session of
 * this device's Kakao user: sign-up, profile, logout and unlink. Results arrive on the main thread.
 */
package com.kakao.usermgmt;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

import java.util.HashMap;
import java.util.Map;

public class UserManagement {
    private static final ErrorResult CLOSED = new ErrorResult(-401, "session is closed");

    /**
     * Unlike the Kakao SDK, which asks Kakao's servers, this stub keeps sign-up as a "signed_up"
     * flag in Session.store() and answers with Session.deviceUserId().
     */
    public static void requestSignup(final ApiResponseCallback<Long> callback, Map<String, String> properties) {
        Session.post(new Runnable() {
            @Override
            public void run() {
                if (!Session.getCurrentSession().isOpened()) {
                    callback.onSessionClosed(CLOSED);
                } else if (Session.store().getBoolean("signed_up", false)) {
                    callback.onFailure(new ErrorResult(ErrorCode.ALREADY_REGISTERED_USER_CODE.getErrorCode(), "already registered"));
                } else {
                    Session.store().edit().putBoolean("signed_up", true).commit();
                    callback.onSuccess(Session.deviceUserId());
                }
            }
        });
    }

    public static void requestMe(final MeResponseCallback callback) {
        Session.post(new Runnable() {
            @Override
            public void run() {
                if (!Session.getCurrentSession().isOpened()) {
                    callback.onSessionClosed(CLOSED);
                } else if (!Session.store().getBoolean("signed_up", false)) {
                    callback.onNotSignedUp();
                } else {
                    // The profile here carries only a "msg_blocked" property, where the SDK's
                    // profile comes from Kakao's servers.
                    Map<String, String> properties = new HashMap<>();
                    properties.put("msg_blocked", "false");
                    callback.onSuccess(new UserProfile(Session.deviceUserId(), properties));
                }
            }
        });
    }

    public static void requestLogout(final LogoutResponseCallback callback) {
        Session.post(new Runnable() {
            @Override
            public void run() {
                Session.getCurrentSession().close();
                callback.onCompleteLogout();
            }
        });
    }

    public static void requestUnlink(final UnLinkResponseCallback callback) {
        Session.post(new Runnable() {
            @Override
            public void run() {
                if (!Session.getCurrentSession().isOpened()) {
                    callback.onSessionClosed(CLOSED);
                    return;
                }
                Session.getCurrentSession().close();
                Session.store().edit().putBoolean("signed_up", false).commit();
                callback.onSuccess(Session.deviceUserId());
            }
        });
    }
}
