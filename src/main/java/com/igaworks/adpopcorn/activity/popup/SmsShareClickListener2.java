/*
 * Opens the messaging app with the share text prefilled as the SMS body, then records a share
 * click tagged SMS.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.CampaignPrefs;

class SmsShareClickListener2 implements View.OnClickListener {

	final ShareDialog owner;
	
	SmsShareClickListener2(ShareDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(View v) {
		try{	
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", owner.shareTextView.getText().toString());
			sendIntent.setType("vnd.android-dir/mms-sms");				
			owner.context.startActivity(sendIntent);
			// Tracked only after startActivity returns; if no app can handle the intent, the
			// exception skips tracking and a failure toast is shown instead.
			CampaignPrefs.getInstance(owner.context).trackEvent("click_share_btn", "SMS");
        }catch(Exception e)
        {
            Toast.makeText(owner.context, owner.strings.shareFailedMessage, Toast.LENGTH_LONG).show();
        }
		
	}

	
	
}
