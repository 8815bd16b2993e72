/*
 * A lazily created, process-wide holder for one login listener. Each set replaces the previous
 * listener, and get returns null until one is set. Creation is synchronized, so concurrent first
 * calls share one instance.
 */
package com.talnora.platform.login.comm.callback;

import android.content.Context;

/**
 * 保存游戏的登录监听。
 */
public class CallBackServer {
	private static CallBackServer instance;
	private OnEfunLoginListener onEfunLoginListener;

	public static synchronized CallBackServer getInstance(Context context) {
		if (instance == null) {
			instance = new CallBackServer();
		}
		return instance;
	}

	public OnEfunLoginListener getOnEfunLoginListener() {
		return onEfunLoginListener;
	}

	public void setOnEfunLoginListener(OnEfunLoginListener onEfunLoginListener) {
		this.onEfunLoginListener = onEfunLoginListener;
	}
}
