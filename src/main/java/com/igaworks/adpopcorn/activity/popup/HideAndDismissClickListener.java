/*
 * Click listener that hides the dialog's popupContent view, then dismisses the popup only if it
 * exists and is showing; the ShareDialog itself stays open.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

class HideAndDismissClickListener implements View.OnClickListener {

    HideAndDismissClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    public void onClick(View view)
    {
        dialog.hide(dialog.popupContent);
        if(dialog.popup != null && dialog.popup.isShowing())
            dialog.popup.dismiss();
    }

    final ShareDialog dialog;
}
