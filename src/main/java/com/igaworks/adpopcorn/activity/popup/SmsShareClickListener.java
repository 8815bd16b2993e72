/*
 * Opens a messaging app prefilled with the dialog's message text through the sms_body extra, and
 * records a click_share_btn event tagged SMS.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.CampaignPrefs;

class SmsShareClickListener implements View.OnClickListener {

    SmsShareClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    public void onClick(View view) {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("sms_body", dialog.messageView.getText().toString());
            intent.setType("vnd.android-dir/mms-sms");
            // If no app handles this type, startActivity throws, the tracking is skipped and the
            // share error toast is shown.
            dialog.context.startActivity(intent);
            CampaignPrefs.getInstance(dialog.context).trackEvent("click_share_btn", "SMS");
        }
        catch(Exception e)
        {
            Toast.makeText(dialog.context, dialog.strings.shareErrorMessage, Toast.LENGTH_LONG).show();
        }
    }

    final ShareDialog dialog;
}
