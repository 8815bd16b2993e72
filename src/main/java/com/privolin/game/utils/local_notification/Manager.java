/*
 * Process-wide entry point for local notifications. schedule builds a notification from options
 * and sets its alarm. cancelAll cancels an alarm for each id key stored in the
 * "LocalNotificationIds" preferences and then clears every shown notification. cleanAllInfo
 * empties those preferences.
 */
package com.privolin.game.utils.local_notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * 本地通知：按选项定时（AlarmManager），到时由 TriggerReceiver 显示。
 * 已定时的 id 记录在 "LocalNotificationIds" 中，cancelAll 按其取消。
 */
public class Manager {
	static final String PREF_IDS = "LocalNotificationIds";

	private static Manager instance;
	private final Context context;

	private Manager(Context context) {
		// Only the application context is kept, so the singleton holds no activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized Manager getInstance(Context context) {
		if (instance == null) {
			instance = new Manager(context);
		}
		return instance;
	}

	public NotificationTmp schedule(JSONObject options) {
		NotificationTmp notification = new Builder(context, options).build();
		notification.schedule();
		return notification;
	}

	public void cancelAll() {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Only the keys are read, and each must be a decimal id; for example, the key "12" cancels
		// the alarm set for id 12.
		for (String id : context.getSharedPreferences(PREF_IDS, Context.MODE_PRIVATE).getAll().keySet()) {
			try {
				alarms.cancel(Builder.triggerIntent(context, Integer.parseInt(id), null));
			} catch (NumberFormatException e) {
				// A key that is not a number is logged and skipped, and the remaining ids are
				// still cancelled.
				e.printStackTrace();
			}
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	public static void cleanAllInfo(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_IDS, Context.MODE_PRIVATE).edit();
		editor.clear();
		// commit writes synchronously, so the ids are gone when this returns.
		editor.commit();
	}
}
