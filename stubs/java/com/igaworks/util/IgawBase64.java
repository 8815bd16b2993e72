/*
 * Stand-in for IGAW's common SDK (an ad service's SDK, not rebuilt here): Base64 of a request's query (the
 * URL-safe alphabet, without padding, so it can follow "?q=").
 */
package com.igaworks.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class IgawBase64 {
    public static String encodeString(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
