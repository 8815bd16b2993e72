/*
 * AES string encryption and decryption with one fixed key, so the two methods undo each other.
 */
package com.talnora.core.cipher;

import com.talnora.kakao.util.AesEncrypt;

/**
 * 本地保存的登录信息的加解密（AES）。解密失败返回 ""。
 */
public class EfunCipher {
	private static final String KEY = "com.talnora.core.cipher";

	public static String encryptEfunData(String data) {
		return AesEncrypt.encrypt2Str(data, KEY);
	}

	public static String decryptEfunData(String data) {
		return AesEncrypt.decrypt2Str(data, KEY);
	}
}
