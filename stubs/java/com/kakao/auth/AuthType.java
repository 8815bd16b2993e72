/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): login types.
 */
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK, KAKAO_TALK_EXCLUDE_NATIVE_LOGIN, KAKAO_STORY, KAKAO_ACCOUNT
}
