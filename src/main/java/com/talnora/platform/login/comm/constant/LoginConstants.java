/*
 * Registration type codes as strings: "0" for email and "1" for phone.
 */
package com.talnora.platform.login.comm.constant;

public class LoginConstants {

    public static class type{
        // Email注册
        public static final String EMAIL = "0";
        // 手机号注册
        public static final String PHONE = "1";
    }

}
