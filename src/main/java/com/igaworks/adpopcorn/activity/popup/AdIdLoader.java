/*
 * Requests the advertising ID for a CouponBoxDialog and then shows its content; if the request
 * throws, the content is shown right away instead.
 */
package com.igaworks.adpopcorn.activity.popup;

import com.igaworks.core.DeviceIDManger;

class AdIdLoader implements Runnable {

	final APDialogCreator.CouponBoxDialog owner;
	
	AdIdLoader(APDialogCreator.CouponBoxDialog dialog) {
		owner = dialog;
	}
	
	@Override
	public void run() {
		try {
				DeviceIDManger.getInstance(owner.ctx).getAndroidADID(owner.ctx, new AdIdCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
			owner.showContent();

		}
	}

}
