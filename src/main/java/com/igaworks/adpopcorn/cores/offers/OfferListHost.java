package com.igaworks.adpopcorn.cores.offers;

import android.os.Handler;

/**
 * The list's host: taps on its rows (ItemClickListener) arrive at its handler as message 10000.
 */
public class OfferListHost {
	final Handler handler;

	public OfferListHost(Handler handler) {
		this.handler = handler;
	}
}
