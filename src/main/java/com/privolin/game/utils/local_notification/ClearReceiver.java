/*
 * Handles a broadcast by erasing every entry in the private LocalNotificationSet preferences file.
 */
package com.privolin.game.utils.local_notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 *清除消息
 *
 */
public class ClearReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("LocalNotificationSet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // commit writes synchronously before onReceive returns, and its result is not checked.
        editor.commit();
    }
}
