/*
 * Shares the dialog's text as plain text through the system app chooser, then reports the share to
 * the dialog and records a click tagged ETC.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.CampaignPrefs;

class EtcShareClickListener implements View.OnClickListener {

	final ShareDialog owner;
	
	EtcShareClickListener(ShareDialog dialog) {
		owner  = dialog;
	}

	@Override
	public void onClick(View v) {
		try{	
			
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, owner.shareTextView.getText().toString());
			owner.context.startActivity(Intent.createChooser(sendIntent, owner.strings.shareChooserTitle));
			// onShared runs as soon as the chooser is launched, before the user picks a target or
			// cancels. An exception before this line skips both this call and the tracking and
			// shows a toast instead.
			owner.onShared(owner.shareTextView.getText().toString());
			CampaignPrefs.getInstance(owner.context).trackEvent("click_share_btn", "ETC");
        }catch(Exception e)
        {		
            Toast.makeText(owner.context, owner.strings.shareFailedMessage, Toast.LENGTH_LONG).show();
        }
		
	}

	
	
}
