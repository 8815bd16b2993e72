/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): session events.
 */
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
