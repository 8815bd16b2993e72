/*
 * Click listener that closes everything: it dismisses the dialog's popup when one exists and is
 * showing, then always dismisses the dialog itself.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

class DismissAllClickListener implements View.OnClickListener {

    DismissAllClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    public void onClick(View view)
    {
        if(dialog.popup != null && dialog.popup.isShowing())
            dialog.popup.dismiss();
        dialog.dismiss();
    }

    final ShareDialog dialog;
}
