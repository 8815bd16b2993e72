/*
 * Runs one EfunCommand per call on a new thread. An optional progress dialog is shown first and
 * execute runs off the main thread. A main-looper Handler then dismisses the dialog and invokes
 * the callback.
 */
package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * 异步执行命令：显示进度框（Context 为 Activity 时），在工作线程执行，完成后在主线程回调。
 */
public class EfunCommandExecute {
	private static final EfunCommandExecute INSTANCE = new EfunCommandExecute();

	public static EfunCommandExecute getInstance() {
		return INSTANCE;
	}

	public void asynExecute(Context context, final EfunCommand command) {
		// The dialog appears only for an Activity context with a non-null command message;
		// otherwise dialog is null and no progress is shown.
		final ProgressDialog dialog = context instanceof Activity && command.getCommandMsg() != null
				? ProgressDialog.show(context, "", command.getCommandMsg(), true) : null;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				command.execute();
				// Posting to the main looper lets the callback touch the UI, and it runs after
				// execute has set response.
				main.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (command.getCallback() != null) {
							command.getCallback().cmdCallBack(command);
						}
					}
				});
			}
		}).start();
	}
}
