/*
 * Handles the close button: it dismisses the builder's dialog once and clears the field, so
 * repeated clicks do nothing until create builds a new dialog.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final ItemAlertDialogBuilder owner;
	
	DismissClickListener(ItemAlertDialogBuilder itemAlertDialogBuilder) {
		owner = itemAlertDialogBuilder;
	}

	@Override
	public void onClick(View v) {
		if(owner.dialog != null){
				owner.dialog.dismiss();
				owner.dialog = null;
		}
	}

}
