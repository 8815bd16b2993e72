/*
 * Holds one offerwall list entry and derives what a row shows from its raw fields: getPayType,
 * getStatusCode and getSubtitle return stored codes under display names, hasBadge reports the
 * last-minute-deal flag, and getRewardText joins the first item's quantity with the item name.
 */
package com.igaworks.adpopcorn.cores.offers.model;

import com.igaworks.adpopcorn.cores.common.CampaignItem;

import java.util.ArrayList;

/**
 * An offerwall item. The pay type is the reward condition type, the reward text is the first
 * item's quantity and name, and the status is the CS type with its source as the second line.
 */
public class OfferItem {
	private String auth = "";
	private String desc = "";
	private String iconImgUrl = "";
	private int badge;
	private String platform = "";
	private boolean lastMinuteDeal;
	/**
	 * Starts as an empty list; getRewardText calls isEmpty on it, so setItems must not be given
	 * null, and its elements must be CampaignItem.
	 */
	private ArrayList items = new ArrayList();
	private String itemName = "";
	private String key = "";
	private String title = "";
	private int typeCode;
	private int csTypeCode;
	private String csTypeSource = "";
	private int rewardConditionTypeCode;

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIconImgUrl(String iconImgUrl) {
		this.iconImgUrl = iconImgUrl;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setLastMinuteDeal(boolean lastMinuteDeal) {
		this.lastMinuteDeal = lastMinuteDeal;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public void setCsTypeCode(int csTypeCode) {
		this.csTypeCode = csTypeCode;
	}

	public void setCsTypeSource(String csTypeSource) {
		this.csTypeSource = csTypeSource;
	}

	public void setRewardConditionTypeCode(int rewardConditionTypeCode) {
		this.rewardConditionTypeCode = rewardConditionTypeCode;
	}

	public String getImageUrl() {
		return iconImgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return desc;
	}

	public int getBadgeType() {
		return badge;
	}

	/**
	 * Reads lastMinuteDeal, not badge; the badge number comes from getBadgeType.
	 */
	public boolean hasBadge() {
		return lastMinuteDeal;
	}

	public int getPayType() {
		return rewardConditionTypeCode;
	}

	public String getRewardText() {
		// With a first item of quantity 100 and itemName Gold, the text is 100 Gold; with no items
		// it is just Gold.
		if (items.isEmpty()) {
			return itemName;
		}
		return ((CampaignItem) items.get(0)).getQuantity() + " " + itemName;
	}

	public int getStatusCode() {
		return csTypeCode;
	}

	public String getSubtitle() {
		return csTypeSource;
	}
}
