package com.igaworks.adpopcorn.cores.offers.model;

/**
 * A simple offer: a title and the text of its reward box.
 */
public class SimpleOffer {
	private final String title;
	private final String description;

	public SimpleOffer(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
