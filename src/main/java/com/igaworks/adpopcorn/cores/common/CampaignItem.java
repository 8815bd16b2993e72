package com.igaworks.adpopcorn.cores.common;

/**
 * A reward item of a campaign: key, name, image and quantity.
 */
public class CampaignItem {
	private String imageUrl = "";
	private String name = "";
	private String itemKey = "";
	private String quantity = "";

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getQuantity() {
		return quantity;
	}

	/** The item's key. */
	public String getKey() {
		return itemKey;
	}

	/** The item's name, as shown. */
	public String getValue() {
		return name;
	}
}
