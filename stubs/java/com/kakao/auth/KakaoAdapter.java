/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): what the app hands the SDK.
 */
package com.kakao.auth;

public abstract class KakaoAdapter {
    public abstract IApplicationConfig getApplicationConfig();

    public abstract ISessionConfig getSessionConfig();
}
