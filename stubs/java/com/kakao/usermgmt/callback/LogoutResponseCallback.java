/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): logout outcome.
 */
package com.kakao.usermgmt.callback;

public abstract class LogoutResponseCallback {
    public abstract void onCompleteLogout();
}
