/*
 * Implements the ad and push service callbacks. s2sRunEvery configures the push manager singleton
 * with the game code, the URLs, the push config, the platform and the notification icon, then
 * starts it. onlyOnceForADS starts the ad SDKs, and the other callbacks do nothing.
 */
package com.talnora.os.ads;

import android.content.Context;
import android.content.Intent;

import com.talnora.ads.callback.S2SListener;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.pushnotification.task.EfunPushManager;

public class S2SAdvert implements S2SListener {
	@Override
	public void s2sRunEvery(Context context, Intent intent, int s2sCallBackType) {
		// When no URL bean is available, both the preferred and the spare URL are passed as null.
		UrlBean bean = EfunDynamicUrl.getUrlBean(context);
		EfunPushManager.getInstance().setGameCode(context,EfunResConfiguration.getGameCode(context)).setPreUrl(context, (bean==null)?null:bean.getEfunGamePreferredUrl())
		.setSpareUrl(context, (bean==null)?null:bean.getEfunGameSpareUrl()).setPushConfig(context, "push.service.example", "")
		.setAppPlatform(context, EfunResConfiguration.getAppPlatform(context)).setNotifitionIcon(context,
				"efun_pushnotification").startPush(context);

	}

	@Override
	public void s2sResultRunOnlyOne(Context context) {

	}

	@Override
	public void s2sonDestroy(Context arg0) {

	}

	@Override
	public void s2sonStopServic(Context arg0, Intent arg1) {

	}

	@Override
	public void onlyOnceForADS(Context context, Intent s2sService, int flags) {
		// Starts the Facebook, Quatavo and InMobi ad SDKs in that order.
		AdvertUtil.AdsFacebook.facebook(context);
		AdvertUtil.AdsQuatavo.quatavoStar(context);
		AdvertUtil.AdsInmobi.inmobiStar(context);
	}

}
