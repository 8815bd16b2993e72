/*
 * Receives the advertising ID result, logs it under the CouponBoxDialog tag, and then shows the
 * dialog's content whatever the result holds.
 */
package com.igaworks.adpopcorn.activity.popup;

import com.igaworks.core.AdvertisingIdClient;

class AdIdCallback implements AdvertisingIdClient.ADIDCallbackListener {

	final AdIdLoader owner;
	
	AdIdCallback(AdIdLoader adIdLoader) {
		owner = adIdLoader;
	}

	@Override
	public void onResult(AdvertisingIdClient.AdInfo adInfo) {
		owner.owner.apLog.log("CouponBoxDialog", "onResult, adInfo : " + adInfo, 2);
		
		owner.owner.showContent();
	}
}
