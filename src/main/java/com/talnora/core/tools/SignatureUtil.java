/*
 * Hashes the first signing certificate of a package with SHA-1 and renders the digest as uppercase
 * hex, either colon-separated or with the colons stripped.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * 应用签名证书的 SHA1。
 */
public class SignatureUtil {

	public static String getSignatureSHA1(Context context, String packageName) throws Exception {
		return getSignatureSHA1WithColon(context, packageName).replace(":", "");
	}

	public static String getSignatureSHA1WithColon(Context context, String packageName) throws Exception {
		// An unknown package makes getPackageInfo throw NameNotFoundException, which propagates to
		// the caller; only signatures[0] is hashed.
		byte[] cert = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
			// Each byte becomes two uppercase hex digits, with a colon before every pair except
			// the first, so a 20-byte digest gives 59 characters.
			sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
