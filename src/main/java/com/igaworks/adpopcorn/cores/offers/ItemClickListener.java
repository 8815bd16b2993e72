/*
 * Click handler for offer rows: it reads the row position from the clicked view's Integer tag and,
 * if the owner's handler is set, posts message 10000 carrying that position.
 */
package com.igaworks.adpopcorn.cores.offers;

import android.os.Message;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final OfferListHost owner;

	ItemClickListener(OfferListHost owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		// the clicked view carries its position as tag
		int pos = (Integer) arg0.getTag();

		if (this.owner.handler != null)
			this.owner.handler.sendMessage(Message.obtain(
					this.owner.handler, 10000, pos, 0));
	}
}
