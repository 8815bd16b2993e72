/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): an SDK failure.
 */
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
