/*
 * Holds one promotion response as plain values set one by one: an outcome flag and code with a
 * message, the campaign texts, invitation progress, reward details and two links. Every String
 * field starts as "", so a text that was never set reads as empty rather than null. Int fields
 * start at 0 and boolean fields at false. The setters store their argument as given with no
 * checks, so passing null replaces the "" default.
 */
package com.igaworks.adpopcorn.cores.offers.model;

/**
 * The result of a promotion (an invitation campaign).
 */
public class PromoResult {
	private boolean result;
	private int resultCode;
	private String resultMsg = "";
	private String auth = "";
	private String period = "";
	private String desc = "";
	/**
	 * Nothing here ties invitedCount to maxCount; a value above maxCount is stored as given.
	 */
	private int invitedCount;
	private int maxCount;
	/**
	 * Kept as text, unlike the int counts, so the quantity is stored exactly as received and is
	 * never checked to be a number.
	 */
	private String earnedRewardQuantity = "";
	private String rewardUnit = "";
	private String promotingContent = "";
	private String promotingMsg = "";
	private int typeCode;
	private boolean hasRanking;
	private String rewardImgUrl = "";
	private String hostTrackingUrl = "";
	/**
	 * An int that stays 0 until set, so an unset value can't be told apart from a set 0.
	 */
	private int remainQuantity;

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setInvitedCount(int invitedCount) {
		this.invitedCount = invitedCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setEarnedRewardQuantity(String earnedRewardQuantity) {
		this.earnedRewardQuantity = earnedRewardQuantity;
	}

	public void setRewardUnit(String rewardUnit) {
		this.rewardUnit = rewardUnit;
	}

	public void setPromotingContent(String promotingContent) {
		this.promotingContent = promotingContent;
	}

	public void setPromotingMsg(String promotingMsg) {
		this.promotingMsg = promotingMsg;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public void setHasRanking(boolean hasRanking) {
		this.hasRanking = hasRanking;
	}

	public void setRewardImgUrl(String rewardImgUrl) {
		this.rewardImgUrl = rewardImgUrl;
	}

	public void setHostTrackingUrl(String hostTrackingUrl) {
		this.hostTrackingUrl = hostTrackingUrl;
	}

	public void setRemainQuantity(int remainQuantity) {
		this.remainQuantity = remainQuantity;
	}
}
