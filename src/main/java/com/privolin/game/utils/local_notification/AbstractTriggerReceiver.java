/*
 * Receives the alarm broadcast set up by Builder.triggerIntent and rebuilds the options from the
 * Intent's JSON extra. It lets the subclass build the notification from a Builder, then hands it
 * on together with whether the app is in the foreground.
 */
package com.privolin.game.utils.local_notification;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时到达时由闹钟触发：按 Intent 中的选项重建通知，交给子类处理。
 */
public abstract class AbstractTriggerReceiver extends BroadcastReceiver {

	public AbstractTriggerReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		JSONObject options;
		try {
			// A missing extra (null) or malformed JSON ends the broadcast here, with no
			// notification.
			options = new JSONObject(intent.getStringExtra(Builder.EXTRA_OPTIONS));
		} catch (JSONException | NullPointerException e) {
			return;
		}
		ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(state);
		// Only IMPORTANCE_FOREGROUND counts; a process that is visible but not in the foreground
		// gives false.
		boolean foreground = state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		onTrigger(buildNotification(new Builder(context, options)), foreground);
	}

	public abstract void onTrigger(NotificationTmp notification, boolean appIsInForeground);

	public abstract NotificationTmp buildNotification(Builder builder);
}
