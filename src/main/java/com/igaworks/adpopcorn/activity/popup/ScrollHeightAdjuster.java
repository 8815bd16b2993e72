/*
 * Posted by MessageDialog after it builds its layout, this caps the message scroll area at 320
 * scaled pixels once the message text is at least that tall.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

class ScrollHeightAdjuster implements Runnable {

	final MessageDialog owner;
	private final TextView textView;
	private final ScrollView scrollView;
	
	ScrollHeightAdjuster(MessageDialog dialog, TextView messageView, ScrollView scrollView) {
		owner  = dialog;
		textView = messageView;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		if(textView != null){
			// Example at scale 1.0: a 500 px message shows in a 320 px scroll view, and a 200 px
			// message is left as is.
			if(textView.getHeight() >= (int)(owner.scale*320)){
				scrollView.setLayoutParams(new LinearLayout.LayoutParams((int)(640.0*owner.scale)-owner.horizontalInset, (int)(owner.scale*320.0)));
			}
		}
	}

	
}
