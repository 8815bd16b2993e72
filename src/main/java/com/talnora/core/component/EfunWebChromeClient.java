/*
 * Base WebChromeClient that keeps the Activity it was created for, for subclasses to use.
 */
package com.talnora.core.component;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * SDK 网页的 WebChromeClient，绑定所在的 Activity。
 */
public class EfunWebChromeClient extends WebChromeClient {
	protected final Activity activity;

	public EfunWebChromeClient(Activity activity) {
		this.activity = activity;
	}
}
