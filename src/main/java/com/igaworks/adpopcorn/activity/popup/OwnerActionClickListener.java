/*
 * Click listener that passes the PopupDialog's actionData, read at click time, to that dialog's
 * handleAction method.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

class OwnerActionClickListener implements View.OnClickListener {

    OwnerActionClickListener(PopupDialog popupDialog) {
        dialog = popupDialog;
    }

    public void onClick(View view)
    {
        dialog.handleAction(dialog.actionData);
    }
   
    final PopupDialog dialog;
}
