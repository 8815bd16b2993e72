/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): set-up. The adapter hands the SDK the
 * app context; the session and user management keep their state there.
 */
package com.kakao.auth;

public class KakaoSDK {
    private static KakaoAdapter adapter;

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
    }

    static KakaoAdapter getAdapter() {
        return adapter;
    }
}
