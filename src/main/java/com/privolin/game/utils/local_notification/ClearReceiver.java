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
        SharedPreferences SP_State = context.getSharedPreferences("LocalNotificationSet", Context.MODE_PRIVATE);
        SharedPreferences.Editor EditorSP_State = SP_State.edit();
        EditorSP_State.clear();
        EditorSP_State.commit();
    }
}
