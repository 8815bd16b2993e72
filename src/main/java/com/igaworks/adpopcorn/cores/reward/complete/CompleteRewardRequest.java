/*
 * Builds the URL that completes one pending reward. configure stores the media code, secret key
 * and context, and buildSignedUrl must run after it. buildSignedUrl signs the identifying values
 * with the secret key, formats them into a query and appends the encoded query to the fixed
 * endpoint.
 */
package com.igaworks.adpopcorn.cores.reward.complete;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.RequestSigner;
import com.igaworks.util.IgawBase64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class CompleteRewardRequest {

    /**
     * Taken from APUpdateLog.SDK_VERSION when the object is created and sent as the version
     * parameter; it is not part of the signed string.
     */
    private String sdkVersion = APUpdateLog.SDK_VERSION;

    /**
     * Replaced on every buildSignedUrl call, so it only ever holds the most recent URL.
     */
    private String lastUrl = null;
    private Context context;

    private String mediaCode = null;
    private String secretKey = null;

    /**
     * Protected so a subclass can point at another endpoint; the returned text must end so that
     * the encoded query can be appended directly.
     */
    protected String getCompleteUrl() {
        return "https://live.reward-api.example/AdPOPcorn/2/api/Media/MediaService.svc/CompletePendingRewardItem?q=";
    }

    /**
     * Before configure, mediaCode is null and Java concatenation writes it as the text "null", so
     * call configure first.
     */
    public String buildSignedUrl(String usn, String gusn, String cv, String rewardKey, String adId) throws InvalidKeyException, NoSuchAlgorithmException {
        // Values are joined with no separators in the order mediaCode, usn, gusn, cv, rewardKey;
        // for example "m1", "u7", "", "c9", "rk" gives "m1u7c9rk".
        String unsigned = this.mediaCode + usn + gusn + cv + rewardKey;
        String sign = RequestSigner.sign(this.secretKey, unsigned);
        // puid, version and adid travel in the query but are not covered by the signature;
        // String.format inserts every value unescaped.
        String query = String.format("mc=%s&usn=%s&gusn=%s&cv=%s&sign=%s&rkey=%s&puid=%s&version=%s&adid=%s", this.mediaCode, usn, gusn, cv, sign, rewardKey, RequestSigner.getPuid(this.context), sdkVersion, adId);

        lastUrl = getCompleteUrl() + IgawBase64.encodeString(query);
        return lastUrl;
    }

    public void configure(final String mediaCode, final String secretKey, Context context) {
        this.mediaCode = mediaCode;
        this.secretKey = secretKey;
        this.context = context;
    }

}
