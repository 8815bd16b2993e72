/*
 * Holds a preferred address and a spare address for each of two uses, game and payment; every
 * field is null until its setter runs.
 */
package com.talnora.core.beans;

public class UrlBean {
	/**
	 * Each preferred/spare pair fits HttpRequest.post(preferredUrl, spareUrl, path, params), which
	 * skips a null address and tries the spare one only when the preferred one gives no reply.
	 */
	private String efunGamePreferredUrl;
	private String efunGameSpareUrl;
	private String efunPayPreferredUrl;
	private String efunPaySpareUrl;

	public String getEfunGamePreferredUrl() {
		return efunGamePreferredUrl;
	}

	public void setEfunGamePreferredUrl(String efunGamePreferredUrl) {
		this.efunGamePreferredUrl = efunGamePreferredUrl;
	}

	public String getEfunGameSpareUrl() {
		return efunGameSpareUrl;
	}

	public void setEfunGameSpareUrl(String efunGameSpareUrl) {
		this.efunGameSpareUrl = efunGameSpareUrl;
	}

	public String getEfunPayPreferredUrl() {
		return efunPayPreferredUrl;
	}

	public void setEfunPayPreferredUrl(String efunPayPreferredUrl) {
		this.efunPayPreferredUrl = efunPayPreferredUrl;
	}

	public String getEfunPaySpareUrl() {
		return efunPaySpareUrl;
	}

	public void setEfunPaySpareUrl(String efunPaySpareUrl) {
		this.efunPaySpareUrl = efunPaySpareUrl;
	}
}
