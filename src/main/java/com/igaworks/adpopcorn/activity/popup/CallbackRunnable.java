/*
 * Runnable that calls update on its ShareDialog when run.
 */
package com.igaworks.adpopcorn.activity.popup;

class CallbackRunnable implements Runnable {

	final ShareDialog owner;
		
	CallbackRunnable(ShareDialog dialog) {
		owner = dialog;
	}

	public void run() {
		owner.update();
	}
}
