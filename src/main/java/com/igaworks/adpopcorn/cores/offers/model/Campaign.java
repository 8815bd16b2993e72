/*
 * Holds one offerwall campaign as the server describes it, mostly through plain setters. Two
 * pieces work together: the raw dialog constructor JSON, stored as given and returned by both
 * getDialogConstructor and getRewardCondition, and earnedRewardQuantity, which
 * applyDialogConstructor pulls out of such JSON and which getEarnedRewardQuantity falls back from
 * to the first reward item.
 */
package com.igaworks.adpopcorn.cores.offers.model;

import com.igaworks.adpopcorn.cores.common.CampaignItem;

import org.json.JSONObject;

import java.util.List;

/**
 * An offerwall campaign. Its dialog constructor is the server's JSON about the reward
 * ("RewardCondition", and "EarnedRewardQuantity" when the server gives it).
 */
public class Campaign {
	private String auth = "";
	private String desc = "";
	private String dialogConstructor = "";
	private String iconImgUrl = "";
	/**
	 * Stays null until setItems is called; getEarnedRewardQuantity checks for that, and expects
	 * CampaignItem elements.
	 */
	private List items;
	private String itemTitle = "";
	private String key = "";
	private String packageName = "";
	private String title = "";
	private int csTypeCode;
	private String csTypeSource = "";
	private int campaignTypeCode;
	private boolean useWebBridgeUrl;
	private String webBridgeUrl = "";
	private boolean mediation;
	private String mediationRedirectUrl = "";
	private boolean specialOffer;
	private String specialOfferImgUrl = "";
	private int completeCount;
	private int remainDay;
	private String earnedRewardQuantity = "";

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Only stores the text; earnedRewardQuantity changes only when applyDialogConstructor is
	 * called.
	 */
	public void setDialogConstructor(String dialogConstructor) {
		this.dialogConstructor = dialogConstructor;
	}

	public String getDialogConstructor() {
		return dialogConstructor;
	}

	/** Takes the earned reward quantity out of the dialog constructor, when it has one. */
	public void applyDialogConstructor(String json) {
		try {
			// A present key replaces the quantity, {"EarnedRewardQuantity":"50"} giving "50"
			// (optString also turns a number 50 into "50"); a missing key keeps the previous
			// value, and text that is not a JSON object resets it to "".
			earnedRewardQuantity = new JSONObject(json).optString("EarnedRewardQuantity", earnedRewardQuantity);
		} catch (Exception e) {
			earnedRewardQuantity = "";
		}
	}

	public void setIconImgUrl(String iconImgUrl) {
		this.iconImgUrl = iconImgUrl;
	}

	public String getImageUrl() {
		return iconImgUrl;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public List getItems() {
		return items;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setCsTypeCode(int csTypeCode) {
		this.csTypeCode = csTypeCode;
	}

	public void setCsTypeSource(String csTypeSource) {
		this.csTypeSource = csTypeSource;
	}

	public void setCampaignTypeCode(int campaignTypeCode) {
		this.campaignTypeCode = campaignTypeCode;
	}

	/**
	 * Returns the campaign type code, not the CS type code.
	 */
	public int getTypeCode() {
		return campaignTypeCode;
	}

	public void setUseWebBridgeUrl(boolean useWebBridgeUrl) {
		this.useWebBridgeUrl = useWebBridgeUrl;
	}

	public void setWebBridgeUrl(String webBridgeUrl) {
		this.webBridgeUrl = webBridgeUrl;
	}

	public void setMediation(boolean mediation) {
		this.mediation = mediation;
	}

	public void setMediationRedirectUrl(String mediationRedirectUrl) {
		this.mediationRedirectUrl = mediationRedirectUrl;
	}

	public void setSpecialOffer(boolean specialOffer) {
		this.specialOffer = specialOffer;
	}

	public void setSpecialOfferImgUrl(String specialOfferImgUrl) {
		this.specialOfferImgUrl = specialOfferImgUrl;
	}

	public void setCompleteCount(int completeCount) {
		this.completeCount = completeCount;
	}

	public void setRemainDay(int remainDay) {
		this.remainDay = remainDay;
	}

	/** The quantity the server states, else the first item's. */
	public String getEarnedRewardQuantity() {
		// With no stated quantity and a first item of quantity 10, the result is 10; with no
		// stated quantity and null or empty items, it is "".
		if (earnedRewardQuantity.length() == 0 && items != null && !items.isEmpty()) {
			return ((CampaignItem) items.get(0)).getQuantity();
		}
		return earnedRewardQuantity;
	}

	/** The dialog constructor JSON, which holds "RewardCondition". */
	public String getRewardCondition() {
		return dialogConstructor;
	}
}
