/*
 * Schedules local notifications through Manager and clears them. init stores the context and
 * cancels everything left from earlier runs, so it must run before any other call. pushMessage
 * builds a JSON description of one notification on a background thread and records its id in
 * shared preferences. removeNotification cancels all of them and restarts ids at zero.
 */
package com.privolin.game.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.privolin.game.utils.local_notification.Manager;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification {

	private static Intent pServiceIntent;

	private static Context pContext;
	
	private static String userID;

	public static void init(Context _context)
	{
		pContext = _context;

		Manager.getInstance(pContext).cancelAll();
		Manager.cleanAllInfo(pContext);
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	/**
	 * Next notification id. Ids start at 0 and rise by one per pushMessage call until
	 * removeNotification resets them.
	 */
	private static int counter = 0;
	
	public static void pushMessage(final String msg, final int delay,
			final int repeats) {
		Log.e("--- pushMessage", "msg:" + msg + ", delay:" + delay + ", repeats:" + repeats);
		final int id = counter++;
		final String idStr = String.valueOf(id);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				JSONObject dict;
				try {
					dict = new JSONObject();
					dict.put("id", idStr);
					dict.put("text", msg);
					// Firing time is in epoch seconds, so delay is in seconds: with the clock at
					// 1000000 s and a delay of 60, at is 1000060.
					dict.put("at", (System.currentTimeMillis() / 1000) + delay);
					dict.put("smallIcon", "icon");
					dict.put("icon", "icon");
					// repeats: 1 day, 2 hour, 3 minute, 4 second, 5 week; anything else fires once
					if (repeats == 1) {
						dict.put("every", "day");
					}
					else if (repeats == 2) {
						dict.put("every", "hour");
					}
					else if (repeats == 3) {
						dict.put("every", "minute");
					}
					else if (repeats == 4) {
						dict.put("every", "second");
					}
					else if (repeats == 5) {
						dict.put("every", "week");
					}

					Manager.getInstance(pContext).schedule(dict);
					// Each scheduled id is stored as both key and value, and the write uses commit
					// so it finishes before the thread ends.
					SharedPreferences prefs = pContext.getSharedPreferences("LocalNotificationIds", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(idStr, idStr);
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		 thread.start();
	}

	// local notification
	public static void setServiceIntent(Intent intent) {
		pServiceIntent = intent;
	}
	
	public static String getUid() {
		return userID;
	}

	/**
	 * The uid is kept for getUid. The service starts only if setServiceIntent was called earlier.
	 */
	public static void registerNotification(String uid) {
		userID = uid;
		if (pServiceIntent != null) {
			pContext.startService(pServiceIntent);
		}
	}

	public static void removeNotification() {
		counter = 0;
		Manager.getInstance(pContext).cancelAll();
		Manager.cleanAllInfo(pContext);
	}

}
