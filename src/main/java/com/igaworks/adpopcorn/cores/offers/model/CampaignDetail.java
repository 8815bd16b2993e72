/*
 * A plain holder for one campaign's details from the server, filled through setters only; nothing
 * in this class reads its fields back or derives values from them.
 */
package com.igaworks.adpopcorn.cores.offers.model;

/**
 * A campaign's details, as the server describes it.
 */
public class CampaignDetail {
	/**
	 * result, resultCode and resultMsg hold the server's outcome as given; none of them is checked
	 * here.
	 */
	private boolean result;
	private int resultCode;
	/**
	 * String fields default to empty strings; a setter replaces that with whatever it is passed,
	 * null included.
	 */
	private String resultMsg = "";
	private String auth = "";
	private String campaignDesc = "";
	private String campaignName = "";
	/**
	 * Kept as text, unlike Campaign's, with no fallback to a reward item's quantity.
	 */
	private String earnedRewardQuantity = "";
	private boolean hasRanking;
	private String hostTrackingUrl = "";
	private String iconImgUrl = "";
	/**
	 * invitedCnt and maxCnt are plain ints that default to 0; no relation between them is
	 * enforced.
	 */
	private int invitedCnt;
	private int maxCnt;
	private String period = "";
	private String platform = "";
	private String promotingContent = "";
	private String promotingDesc = "";
	private String promotingMsg = "";
	private String rewardImgUrl = "";
	/**
	 * rewardQuantity and rewardUnit are separate strings, combined nowhere in this class.
	 */
	private String rewardQuantity = "";
	private String rewardUnit = "";
	private int typeCode;
	private String campaignKey = "";
	/**
	 * Distinct from typeCode; OfferItem reports its own field of this name as the pay type.
	 */
	private int rewardConditionTypeCode;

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

	public void setCampaignDesc(String campaignDesc) {
		this.campaignDesc = campaignDesc;
	}

	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}

	public void setEarnedRewardQuantity(String earnedRewardQuantity) {
		this.earnedRewardQuantity = earnedRewardQuantity;
	}

	public void setHasRanking(boolean hasRanking) {
		this.hasRanking = hasRanking;
	}

	public void setHostTrackingUrl(String hostTrackingUrl) {
		this.hostTrackingUrl = hostTrackingUrl;
	}

	public void setIconImgUrl(String iconImgUrl) {
		this.iconImgUrl = iconImgUrl;
	}

	public void setInvitedCnt(int invitedCnt) {
		this.invitedCnt = invitedCnt;
	}

	public void setMaxCnt(int maxCnt) {
		this.maxCnt = maxCnt;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPromotingContent(String promotingContent) {
		this.promotingContent = promotingContent;
	}

	public void setPromotingDesc(String promotingDesc) {
		this.promotingDesc = promotingDesc;
	}

	public void setPromotingMsg(String promotingMsg) {
		this.promotingMsg = promotingMsg;
	}

	public void setRewardImgUrl(String rewardImgUrl) {
		this.rewardImgUrl = rewardImgUrl;
	}

	public void setRewardQuantity(String rewardQuantity) {
		this.rewardQuantity = rewardQuantity;
	}

	public void setRewardUnit(String rewardUnit) {
		this.rewardUnit = rewardUnit;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public void setCampaignKey(String campaignKey) {
		this.campaignKey = campaignKey;
	}

	public void setRewardConditionTypeCode(int rewardConditionTypeCode) {
		this.rewardConditionTypeCode = rewardConditionTypeCode;
	}
}
