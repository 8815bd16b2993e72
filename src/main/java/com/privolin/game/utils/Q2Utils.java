/*
 * Keeps a context set by init for reading the device's Settings.Secure ANDROID_ID, and forwards
 * exitGame to destroy on Q2.instance.
 */
package com.privolin.game.utils;

import android.content.Context;
import android.provider.Settings;

import com.privolin.game.kor.zlsg.kr.Q2;

public class Q2Utils {

	private static Context pContext = null;
	
	public static void init(Context _context) {
		pContext = _context;
	}

	public static String getAndroidID() {
		return Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
    public static void exitGame(){
    	Q2.instance.destroy();
    }
}
