/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): an app button's action on one platform.
 */
package com.kakao.kakaolink;

public class AppActionInfo {
    private final String os;
    private final String executeParam;
    private final String marketParam;

    AppActionInfo(String os, String executeParam, String marketParam) {
        this.os = os;
        this.executeParam = executeParam;
        this.marketParam = marketParam;
    }

    @Override
    public String toString() {
        return os + "{execute=" + executeParam + ", market=" + marketParam + "}";
    }
}
