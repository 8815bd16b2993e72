/*
 * A plain holder for an app description parsed from the server; it has setters only, so nothing in
 * this class reads the values back.
 */
package com.igaworks.adpopcorn.cores.offers.model;

/**
 * An app's details, as the server describes it.
 */
public class AppDetail {
	/**
	 * result, resultCode and resultMsg carry the server's outcome; they are stored as given and
	 * not checked here.
	 */
	private boolean result;
	private int resultCode;
	/**
	 * String fields start as empty strings, not null, so a field whose setter is never called
	 * stays ""; a setter can still store null.
	 */
	private String resultMsg = "";
	private String bannerImageUrl = "";
	private String iconImageUrl = "";
	private String name = "";
	private String desc = "";
	private String videoSource = "";
	private int videoPlayType;
	private String trackingUrl = "";
	/**
	 * Numeric fields such as averageRating, videoPlayType and viewType default to 0 until set.
	 */
	private double averageRating;
	private String numberOfDownloads = "";
	private int viewType;
	private String clickAction = "";

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setBannerImageUrl(String bannerImageUrl) {
		this.bannerImageUrl = bannerImageUrl;
	}

	public void setIconImageUrl(String iconImageUrl) {
		this.iconImageUrl = iconImageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}

	public void setVideoPlayType(int videoPlayType) {
		this.videoPlayType = videoPlayType;
	}

	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}

	public void setAverageRating(double averageRating) {
		this.averageRating = averageRating;
	}

	public void setNumberOfDownloads(String numberOfDownloads) {
		this.numberOfDownloads = numberOfDownloads;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public void setClickAction(String clickAction) {
		this.clickAction = clickAction;
	}
}
