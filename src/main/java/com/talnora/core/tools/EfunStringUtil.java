/*
 * String checks for emptiness, where null counts as empty, and for the shape of an email address.
 */
package com.talnora.core.tools;

import java.util.regex.Pattern;

public class EfunStringUtil {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean email(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}
}
