/*
 * Callbacks of an S2S ad service. Q2 calls s2sRunEvery on every launch and onlyOnceForADS once per
 * install, passing 0 for the int arguments.
 */
package com.talnora.ads.callback;

import android.content.Context;
import android.content.Intent;

/**
 * S2S 广告服务的回调。
 */
public interface S2SListener {
	void s2sRunEvery(Context context, Intent intent, int s2sCallBackType);

	void s2sResultRunOnlyOne(Context context);

	void s2sonDestroy(Context context);

	void s2sonStopServic(Context context, Intent intent);

	void onlyOnceForADS(Context context, Intent s2sService, int flags);
}
