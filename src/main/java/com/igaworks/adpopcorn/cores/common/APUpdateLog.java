/*
 * Holds the SDK version that AdPopcornParameter sends as the version query parameter.
 */
package com.igaworks.adpopcorn.cores.common;

public class APUpdateLog {
	public static String SDK_VERSION = "2.0";
}
