/*
 * Encrypts a string with AES-128 in CBC mode and decrypts it again, both keyed by a passphrase.
 * The two methods are inverse: encrypt2Str writes a random 16-byte IV ahead of the ciphertext, and
 * decrypt2Str reads it back from the same position. Both must therefore be given the same key
 * string.
 */
package com.talnora.kakao.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（密钥取 key 的 SHA-256 前 16 字节，随机 IV 放在密文前，Base64 输出）。解密失败返回 ""。
 */
public class AesEncrypt {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static SecretKeySpec key(String key) throws Exception {
		// String.valueOf makes a null key hash the text "null" instead of throwing.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
		// Keeping 16 of the 32 digest bytes gives an AES-128 key.
		return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}

	public static String encrypt2Str(String plain, String key) {
		if (plain == null) {
			return "";
		}
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key(key), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			// The layout is IV then ciphertext; a 5-byte plaintext pads to 16 body bytes, so 32
			// bytes are Base64-encoded.
			byte[] all = Arrays.copyOf(iv, iv.length + body.length);
			System.arraycopy(body, 0, all, iv.length, body.length);
			return Base64.encodeToString(all, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static String decrypt2Str(String cipherText, String key) {
		try {
			byte[] all = Base64.decode(cipherText, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// Input that decodes to fewer than 16 bytes makes the IV spec throw, and a null input
			// fails in decode; the catch returns "" in both cases.
			cipher.init(Cipher.DECRYPT_MODE, key(key), new IvParameterSpec(all, 0, 16));
			return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
