/*
 * Pairs a built Notification with its alarm PendingIntent and its options. schedule sets the alarm
 * from "at" and "every", and show posts the notification under the options' id.
 */
package com.privolin.game.utils.local_notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import org.json.JSONObject;

/**
 * 一条本地通知：schedule 按 at（秒）与 every 定时，show 立即显示。
 */
public class NotificationTmp {
	private final Context context;
	private final JSONObject options;
	private final Notification notification;
	private final PendingIntent trigger;

	NotificationTmp(Context context, JSONObject options, Notification notification, PendingIntent trigger) {
		this.context = context;
		this.options = options;
		this.notification = notification;
		this.trigger = trigger;
	}

	/**
	 * Maps an every value to milliseconds; for example, "week" gives 7 × 86,400,000 = 604,800,000.
	 * An empty or unknown value gives 0, which means no repeat.
	 */
	private static long interval(String every) {
		switch (every) {
			case "second":
				return 1000L;
			case "minute":
				return 60 * 1000L;
			case "hour":
				return AlarmManager.INTERVAL_HOUR;
			case "day":
				return AlarmManager.INTERVAL_DAY;
			case "week":
				return AlarmManager.INTERVAL_DAY * 7;
			default:
				return 0;
		}
	}

	public void schedule() {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// at is in seconds since the epoch, so 1,000 becomes 1,000,000 ms. A missing at gives 0, a
		// time already past.
		long at = options.optLong("at") * 1000;
		long every = interval(options.optString("every"));
		if (every > 0) {
			alarms.setRepeating(AlarmManager.RTC_WAKEUP, at, every, trigger);
		} else {
			alarms.set(AlarmManager.RTC_WAKEUP, at, trigger);
		}
	}

	/**
	 * Posting again with the same id replaces the notification already shown under it.
	 */
	public void show() {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(options.optInt("id"), notification);
	}
}
