/*
 * Stand-in for the Play expansion-file downloader library (not served by any registry):
 * a progress report.
 */
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
    public float mCurrentSpeed;
}
