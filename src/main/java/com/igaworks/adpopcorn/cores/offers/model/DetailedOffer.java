package com.igaworks.adpopcorn.cores.offers.model;

/**
 * An offer with a reward and a status ("1": the player can take part).
 */
public class DetailedOffer {
	private final String title;
	private final String description;
	private final String reward;
	private final String status;

	public DetailedOffer(String title, String description, String reward, String status) {
		this.title = title;
		this.description = description;
		this.reward = reward;
		this.status = status == null ? "" : status;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getReward() {
		return reward;
	}

	public String getStatus() {
		return status;
	}
}
