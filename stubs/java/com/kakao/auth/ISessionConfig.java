/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): the login types the app allows.
 */
package com.kakao.auth;

public interface ISessionConfig {
    AuthType[] getAuthTypes();
}
