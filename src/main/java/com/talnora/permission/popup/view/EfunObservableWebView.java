/*
 * A WebView subclass that first does the normal scroll handling and then reports each scroll as a
 * change in position to a single registered callback; setting another callback replaces the old
 * one.
 */
package com.talnora.permission.popup.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * 能通知滚动的 WebView。
 */
public class EfunObservableWebView extends WebView {
	private OnScrollChangedCallback onScrollChangedCallback;

	public EfunObservableWebView(Context context) {
		super(context);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		onScrollChangedCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedCallback != null) {
			// Deltas, not positions: a scroll from y 100 to 130 calls onScroll(0, 30).
			onScrollChangedCallback.onScroll(l - oldl, t - oldt);
		}
	}

	public interface OnScrollChangedCallback {
		void onScroll(int l, int t);
	}
}
