/*
 * Receives an alarm broadcast and passes it to the expansion downloader library, which starts
 * QTZDownloaderService only when a download is still required.
 */
package com.android.expansion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * 下载闹铃，按需启动下载服务。
 */

public class DownlaoderAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, QTZDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException from the package lookup is only printed, and the broadcast
            // then ends without starting the service.
            e.printStackTrace();
        }
    }
}
