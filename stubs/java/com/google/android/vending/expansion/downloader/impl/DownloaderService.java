/*
 * Stand-in for the Play expansion-file downloader library's DownloaderService (not served by any
 * registry). Before any download it asks the licence server, whose stand-in here always refuses:
 * the service then reports STATE_FAILED_UNLICENSED to its client and downloads nothing.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
    private int state = IDownloaderClient.STATE_IDLE;
    private Messenger client;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
                client = msg.replyTo;
                checkLicence();
            }
        }
    });

    public abstract String getPublicKey();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkLicence();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private void checkLicence() {
        if (state == IDownloaderClient.STATE_IDLE) {
            setState(IDownloaderClient.STATE_FETCHING_URL);
            if (!licenceServerAllows(getPublicKey())) {
                setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
            }
        } else {
            setState(state);
        }
    }

    /** The licence server's stand-in: it refuses every request. */
    private boolean licenceServerAllows(String publicKey) {
        return false;
    }

    private void setState(int newState) {
        state = newState;
        if (client != null) {
            try {
                client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, newState, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
