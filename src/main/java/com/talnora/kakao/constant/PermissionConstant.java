/*
 * Holds a single public static final int constant with value 11.
 */
package com.talnora.kakao.constant;

public class PermissionConstant {
	public final static int req_phone_storage_kakaologin = 11;
}
