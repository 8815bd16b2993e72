/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt here): error codes.
 */
package com.kakao.auth;

public enum ErrorCode {
    CLIENT_ERROR_CODE(-777), ALREADY_REGISTERED_USER_CODE(-102);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public static ErrorCode valueOf(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return null;
    }
}
