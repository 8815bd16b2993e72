/*
 * Gives the expansion-file downloader its Base64 licensing public key from a static field; until
 * that field is set, getPublicKey returns null.
 */
package com.android.expansion;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * 扩展包下载服务；公钥由 Logo 从引擎配置 GOOGLE_PUBLIC_KEY 填入。
 */
public class QTZDownloaderService extends DownloaderService {
    public static String BASE64_PUBLIC_KEY;

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }
}
