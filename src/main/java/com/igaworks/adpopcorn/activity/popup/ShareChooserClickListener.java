/*
 * Shares the dialog's current message text as plain text through the system chooser, copies the
 * same text to the clipboard, and records a click_share_btn event tagged ETC.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.CampaignPrefs;

class ShareChooserClickListener implements View.OnClickListener {

    ShareChooserClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    public void onClick(View view) {
        try
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, dialog.messageView.getText().toString());
            // startActivity runs first, so a failed launch skips the clipboard copy and the
            // tracking; the catch shows the dialog's share error toast instead.
            dialog.context.startActivity(Intent.createChooser(intent, dialog.strings.shareChooserTitle));
            dialog.copyToClipboard(dialog.messageView.getText().toString());
            CampaignPrefs.getInstance(dialog.context).trackEvent("click_share_btn", "ETC");
        }
        catch(Exception e)
        {
            Toast.makeText(dialog.context, dialog.strings.shareErrorMessage, Toast.LENGTH_LONG).show();
        }
    }

    final ShareDialog dialog;
}
