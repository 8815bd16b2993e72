/*
 * Clickable span for the bracketed link in a MessageDialog message; a tap calls the dialog's
 * linkListener with the tapped view.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.text.style.ClickableSpan;
import android.view.View;

class MessageLinkSpan extends ClickableSpan{

	final MessageDialog owner;
	
	MessageLinkSpan(MessageDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(View widget) {
		owner.linkListener.onClick(widget);	
	}
}
