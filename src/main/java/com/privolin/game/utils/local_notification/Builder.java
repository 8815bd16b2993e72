/*
 * Turns one options object into a NotificationTmp. build resolves the icon, creates the channel
 * where needed, and sets the title, text, tap action and delete action. It then pairs the
 * Notification with the PendingIntent that the alarm will fire. Manager.cancelAll also uses
 * triggerIntent and relies on it building the same Intent for the same id.
 */
package com.privolin.game.utils.local_notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.json.JSONObject;

/**
 * 由选项（id、text、at、every、smallIcon）生成通知：点击打开游戏，删除时交给 ClearReceiver，
 * 定时交给 TriggerReceiver。
 */
public class Builder {
	/**
	 * Key of the Intent extra that holds the options JSON; AbstractTriggerReceiver reads it back.
	 */
	static final String EXTRA_OPTIONS = "NOTIFICATION_OPTIONS";
	private static final String CHANNEL = "local_notification";

	private final Context context;
	private final JSONObject options;

	public Builder(Context context, JSONObject options) {
		this.context = context;
		this.options = options;
	}

	static PendingIntent triggerIntent(Context context, int id, JSONObject options) {
		// The action and the request code both come from id, so each id gets its own
		// PendingIntent. Extras are ignored when intents are matched, so a call with null options
		// still finds the alarm that was scheduled with options.
		Intent intent = new Intent(context, TriggerReceiver.class).setAction("notification" + id);
		if (options != null) {
			intent.putExtra(EXTRA_OPTIONS, options.toString());
		}
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public NotificationTmp build() {
		// A missing id gives 0, so all such notifications share one set of PendingIntents and one
		// notification slot.
		int id = options.optInt("id");
		// getIdentifier returns 0 when the drawable is not found. For example, a smallIcon of "x"
		// with no drawable named x falls back to the application icon below.
		int icon = context.getResources().getIdentifier(options.optString("smallIcon", "icon"), "drawable", context.getPackageName());
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist only from API 26. The channel is created again on each build, and
		// creating an existing channel does not add a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getApplicationInfo().loadLabel(context.getPackageManager()),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		// This is null when the package has no launcher activity, and then the notification gets
		// no tap action.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		builder.setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(options.optString("text"))
				.setAutoCancel(true)
				.setDeleteIntent(PendingIntent.getBroadcast(context, id, new Intent(context, ClearReceiver.class),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		return new NotificationTmp(context, options, builder.build(), triggerIntent(context, id, options));
	}
}
