/*
 * Stand-in for the Play expansion-file downloader library (not served by any registry):
 * the service side, as the client reaches it through a proxy.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    void onClientUpdated(Messenger clientMessenger);
}
