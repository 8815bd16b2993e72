/*
 * Click listener that forwards each click to the PopupDialog's close method and ignores the
 * clicked view.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

class OwnerCloseClickListener implements View.OnClickListener {

    OwnerCloseClickListener(PopupDialog popupDialog) {
        dialog = popupDialog;
    }

    public void onClick(View view)
    {
        dialog.close();
    }

    final PopupDialog dialog;
}
