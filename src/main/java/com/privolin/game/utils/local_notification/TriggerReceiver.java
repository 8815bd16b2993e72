/*
 * On each trigger, logs and shows the given notification whatever appIsInForeground says; building
 * returns the builder's output unchanged.
 */
package com.privolin.game.utils.local_notification;

import android.util.Log;

public class TriggerReceiver extends AbstractTriggerReceiver {
	
	
	public TriggerReceiver()
    {
        super();

    }

	@Override
    public void onTrigger(NotificationTmp notification, boolean appIsInForeground)
    {
		 Log.i("cocos2dnot","on trigger");

        notification.show();
    }
	
	@Override
    public NotificationTmp buildNotification(Builder builder)
    {
        return builder.build();
    }

}
