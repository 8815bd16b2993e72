/*
 * Static helpers that read data about the running app through the application context held by JCC.
 * They return the first signing certificate, its public key, raw asset bytes, the configured app
 * key and manifest meta-data strings, and URL-encode a token. Every context-based helper needs
 * JCC.init or JCC.setAppContext to have run first. Without a context they return null, or an empty
 * string for getManifestMeta.
 */
package com.talnora.platform.login.comm.jnibridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CCJ {

    /**
     * 获取ApplicationContext
     * @return
     */
    public static Context getContext(){
        return JCC.getAppContext();
    }


    /**
     * 取出公钥，
     *
     * @return packageName的包名对应的公钥
     */
    public static byte[] getPublicKey() {
        // Returns null when there is no signature or the certificate fails to parse. Otherwise it
        // returns the certificate's public key in its standard encoded form.
        byte[] sign = getSign();
        if (sign != null) {

            CertificateFactory certFactory = null;
            try {
                // The signature bytes are a DER certificate, so an X.509 factory can parse them
                // directly.
                certFactory = CertificateFactory.getInstance("X.509");
                X509Certificate cert = (X509Certificate) certFactory
                        .generateCertificate(new ByteArrayInputStream(sign));

                byte[] publicKey = cert.getPublicKey().getEncoded();

                return publicKey;

            } catch (CertificateException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取签名
     * @return
     */
    public static byte[] getSign() {
        Context ctx = getContext();
        if (ctx == null)
            return null;
        byte[] result = null;

        try {
            // Only NameNotFoundException is caught. Any other failure here reaches the caller.
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Uses the first signer only. Any further certificates of a multi-signer package are
            // ignored.
            Signature signature = signatures[0];
            if (signature != null) {
                result = signature.toByteArray();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] getMonalisa() {
        return readAssetsFile("monalisa.jpg");
    }

    /**
     * Reads a whole asset into memory and returns null on any IO failure. The stream is always
     * closed in the finally block.
     */
    private static byte[] readAssetsFile(String fileName) {
        Context ctx = getContext();
        if (ctx == null)
            return null;
        AssetManager mgr = ctx.getResources().getAssets();
        InputStream is = null;
        try {


            is = mgr.open(fileName);
            // The buffer is sized from available(). Only that many bytes are ever read.
            int len = is.available();

            byte[] result = new byte[len];

            int curOffset = 0;

            int readLen = -1;
            // Reads in chunks until the buffer is full. When curOffset reaches the length, read
            // asks for 0 bytes and returns 0, so the second test ends the loop.
            while ((readLen = is.read(result, curOffset, result.length - curOffset)) != -1
                    && curOffset < result.length) {
                curOffset += readLen;
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     *
     * 获取AppKey
     * @return
     */
    public static String getAPPKey(){
        Context cxt = getContext();
        String appKey = EfunResConfiguration.getAppKey(cxt);
        // An empty key is turned into null, so callers only need a null check.
        if (TextUtils.isEmpty(appKey)) {
            appKey = null;
        }
        return appKey;
    }

    public static boolean isDebugable(){
        // Hard-wired to false, so the result never depends on the build.
        return false;
    }

    /**
     * 获取AndroidManifest.xml 中的meta键值对。
     * @param metaKey
     * @return
     */
    public static String getManifestMeta(String metaKey){
        Context ctx = getContext();
        if (ctx == null)
            return "";
        String result = null;
        try {
            // Bundle.getString returns null for a missing key or a non-string value. Both cases
            // become "" below, so this method never returns null.
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null)
                result = appInfo.metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (result == null){
            result = "";
        }

        return result;
    }

    public static byte[] getUrlEncoder(String token) {
        try {
            // Form encoding, so a space becomes '+'. The output is pure ASCII, so getBytes yields
            // the same bytes under any ASCII-compatible default charset.
            String encode = URLEncoder.encode(token, "utf-8");
            return encode.getBytes();
        } catch (Exception e) {
            // Checked and runtime failures, including a null token, are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
