/*
 * Builds the URL that asks for a user's pending rewards. configure supplies the user id, media
 * code, secret key and context. buildPendingUrl then makes a millisecond timestamp token, signs it
 * with the media code and user id, and returns the encoded request URL, or null when no secret key
 * was set. It also writes the token into a static field of RewardListResponse, which every
 * instance shares.
 */
package com.igaworks.adpopcorn.cores.reward.pending;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.RequestSigner;
import com.igaworks.adpopcorn.cores.parser.RewardListResponse;
import com.igaworks.util.IgawBase64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class PendingRewardRequest {

    private Context context;
    private String userId = null;
    private String token;
    private String mediaCode = null;
    private String secretKey = null;

    /**
     * Set only when a URL is actually built; a call with no secret key leaves the previous value
     * in place.
     */
    private String lastRequestUrl = null;
    private String lastResponse = null;
    private String pendingUrl = null;

    private String signature = null;

    private String sdkVersion = APUpdateLog.SDK_VERSION;


    protected String getPendingRewardUrl() {
        return "https://live.reward-api.example/AdPOPcorn/2/api/Media/MediaService.svc/GetPendingRewardItems?q=";
    }

    /**
     * buildPendingUrl overwrites this on every call, even when it returns null.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void configure(final String userId, final String mediaCode, final String secretKey, final Context context) {
        this.userId = userId;
        this.mediaCode = mediaCode;
        this.secretKey = secretKey;
        this.context = context;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The token is the current time in milliseconds as decimal text, for example "1234". It is
     * sent as cv and is included in the signed string.
     */
    public String buildPendingUrl(String adId) throws InvalidKeyException, NoSuchAlgorithmException {
        String requestToken = Long.toString(new Date().getTime());

        setToken(requestToken);

        String request = null;

        // With a null secret key nothing is signed or built and the method returns null.
        if (getSecretKey() != null) {
            // This static field is shared by all instances, so the newest request's token replaces
            // any earlier one.
            RewardListResponse.expectedClientVerify = requestToken;

            // The signed string is mediaCode, userId, an empty gusn and the token; the added ""
            // leaves the concatenation unchanged. For "m1", "u7" and "1234" it is "m1u71234".
            String signature = RequestSigner.sign(getSecretKey(), getMediaCode() + getUserId() + "" + requestToken);

            // gusn is sent empty to match the empty part of the signed string, and cv carries the
            // same token.
            String query = String.format("mc=%s&usn=%s&gusn=%s&cv=%s&sign=%s&puid=%s&version=%s&adid=%s", getMediaCode(), getUserId(), "", requestToken, signature, RequestSigner.getPuid(this.context), sdkVersion, adId);
            lastRequestUrl = getPendingRewardUrl() + IgawBase64.encodeString(query);
            request = lastRequestUrl;
        }

        return request;
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
