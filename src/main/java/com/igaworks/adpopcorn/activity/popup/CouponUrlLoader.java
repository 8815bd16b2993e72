/*
 * Builds the coupon page address from the dialog's query string plus a color parameter, and loads
 * it into the dialog's web view.
 */
package com.igaworks.adpopcorn.activity.popup;

import com.igaworks.adpopcorn.style.AdPOPcornStyler;

class CouponUrlLoader implements Runnable {

	final APDialogCreator.CouponBoxDialog owner;
	
	 CouponUrlLoader(APDialogCreator.CouponBoxDialog dialog) {
		 owner = dialog;
	}

	@Override
	public void run() {
		// load 할 URL을 조합
		String queryStringParam = owner.adPopcornParameter.buildQueryString(owner.ctx,1,"");
		if(AdPOPcornStyler.couponBox.couponBoxColor != 0)
			owner.boxColor = AdPOPcornStyler.couponBox.couponBoxColor;
		else owner.boxColor = AdPOPcornStyler.couponBox.BLUE_COUPONBOX;
		// Integer.toHexString writes the color in lowercase hex without leading zeros, e.g. 255
		// becomes "ff".
		String color = "&color="+ Integer.toHexString(owner.boxColor);
		owner.webView.loadUrl("https://service.example/offerwall/2/Web/contents/view/Coupon" + "?queryString=" + queryStringParam + color);
	}
	
	
}
