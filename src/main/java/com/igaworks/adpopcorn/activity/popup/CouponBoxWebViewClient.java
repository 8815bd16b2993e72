package com.igaworks.adpopcorn.activity.popup;

import android.webkit.WebViewClient;

/**
 * Keeps the coupon box's pages inside its WebView.
 */
public class CouponBoxWebViewClient extends WebViewClient {

	public CouponBoxWebViewClient(APDialogCreator.CouponBoxDialog dialog) {
	}
}
