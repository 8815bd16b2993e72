/*
 * Holds one shared string constant whose value equals its own name.
 */
package com.talnora.kr;

/**
 * 全局常量
 */
public class KrUtilCons {
	public static final String KR_UTIL_DB_NAME = "KR_UTIL_DB_NAME";
	
}
