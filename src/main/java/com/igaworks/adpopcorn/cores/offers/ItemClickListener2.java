package com.igaworks.adpopcorn.cores.offers;

import android.os.Message;
import android.view.View;

/**
 * Sends message what 10001 with the row position as arg1 to the adapter's handler; with no handler
 * the click is ignored.
 */
class ItemClickListener2 implements View.OnClickListener {
		final OfferListAdapter2 adapter;
		ItemClickListener2(OfferListAdapter2 adapter){
			this.adapter = adapter;
		}
		@Override
		 public void onClick(View v) {
			// the clicked row carries its list position as tag; the handler opens the offer
			int position = (Integer)v.getTag();
			// The handler is read at click time, so a null handler set later simply drops clicks.
			if(adapter.handler != null){
				Message msg = Message.obtain(adapter.handler, 10001, position, 0);
				adapter.handler.sendMessage(msg);
			}
	    }
	};
