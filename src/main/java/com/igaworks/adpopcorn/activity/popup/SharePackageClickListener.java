/*
 * Shares the dialog's message text directly to one app, whose package name is stored as the
 * clicked view's tag, then records a click_share_btn event labelled with that package name.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.CampaignPrefs;

class SharePackageClickListener implements View.OnClickListener {

    SharePackageClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    public void onClick(View view) {
        try
        {
            // A view with no tag throws here, and a package that cannot handle ACTION_SEND makes
            // startActivity throw; both cases end in the error toast, with no tracking.
            String packageName = view.getTag().toString();
           
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");            
            if(view.getId()==3){ // this target gets the text through the clipboard and a blank message
            	dialog.copyToClipboard(dialog.messageView.getText().toString());
            	 intent.putExtra(Intent.EXTRA_TEXT, "  " );
            }
            else
            	intent.putExtra(Intent.EXTRA_TEXT, dialog.messageView.getText().toString());
            intent.setPackage(packageName);  

            dialog.context.startActivity(intent);
            CampaignPrefs.getInstance(dialog.context).trackEvent("click_share_btn", view.getTag().toString());
        }
        catch(Exception e)
        {
            Toast.makeText(dialog.context, dialog.strings.shareErrorMessage, Toast.LENGTH_LONG).show();
        }
    }

    final ShareDialog dialog;
}
