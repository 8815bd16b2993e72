package com.igaworks.adpopcorn.cores;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.RequestSigner;
import com.igaworks.util.IgawBase64;

/**
 * The media and user the offerwall's pages are for (set by AdPopcornSettings).
 */
public class AdPopcornParameter {
	private String mediaCode;
	private String userId;

	void configure(String mediaCode, String userId) {
		this.mediaCode = mediaCode;
		this.userId = userId;
	}

	public boolean isInitialized() {
		return mediaCode != null && userId != null;
	}

	/** The page's parameters, Base64'd so that they can follow "queryString=". */
	public String buildQueryString(Context context, int pageType, String extra) {
		return IgawBase64.encodeString(String.format("mc=%s&usn=%s&puid=%s&version=%s&type=%d&extra=%s", mediaCode, userId,
				RequestSigner.getPuid(context), APUpdateLog.SDK_VERSION, pageType, extra));
	}
}
