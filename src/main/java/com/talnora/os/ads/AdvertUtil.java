/*
 * Nested static wrappers give each ad network one start method. Facebook and Quatavo pass the
 * context to their own utilities, while the InMobi entry only writes a log line.
 */
package com.talnora.os.ads;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.kr.adsutil.thirdads.FacebookUtil;
import com.talnora.kr.adsutil.thirdads.QuatavoUtil;

/**
 * 各广告平台的启动入口。
 */
public class AdvertUtil {

	public static class AdsFacebook {
		public static void facebook(Context context) {
			FacebookUtil.startAds(context);
		}
	}

	public static class AdsQuatavo {
		public static void quatavoStar(Context context) {
			QuatavoUtil.startAds(context);
		}
	}

	/** 本游戏未接入 InMobi。 */
	public static class AdsInmobi {
		public static void inmobiStar(Context context) {
			EfunLogUtil.logI("InMobi is not part of this game");
		}
	}
}
