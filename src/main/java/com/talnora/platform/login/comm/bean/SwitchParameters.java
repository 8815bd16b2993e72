/*
 * Parses the switch reply once into root. Each getter pulls one named block and wraps it, or
 * returns null when the block is absent. A reply that is null, empty or not JSON leaves root
 * empty, so every getter then returns null.
 */
package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/**
 * 统一开关的回复：原文（失败时为 ""）与各开关类型的内容；回复中没有的类型为 null。
 */
public class SwitchParameters {
	private final String response;
	private final JSONObject root;

	public SwitchParameters(String response) {
		this.response = response == null ? "" : response;
		JSONObject parsed;
		try {
			parsed = new JSONObject(this.response);
		} catch (Exception e) {
			parsed = new JSONObject();
		}
		root = parsed;
	}

	public String getResponse() {
		return response;
	}

	/** 类型的内容；没有自己的 code 时取回复的 code。 */
	private JSONObject block(String type) {
		JSONObject block = root.optJSONObject(type);
		// A block without its own code takes the top-level one. The code is written into the
		// parsed block, so later calls see it: {"code":"1000","cafe":{"url":"x"}} gives a cafe
		// bean with code "1000".
		if (block != null && !block.has("code")) {
			try {
				block.put("code", root.optString("code"));
			} catch (org.json.JSONException e) {
				return null;
			}
		}
		return block;
	}

	public SwitchNoticeBean getSwitchNoticeBean() {
		JSONObject block = block("notice");
		return block == null ? null : new SwitchNoticeBean(block);
	}

	public SwitchKRplatformBean getSwitchCafeBean() {
		JSONObject block = block("cafe");
		return block == null ? null : new SwitchKRplatformBean(block);
	}

	public SwitchKRplatformBean getSwitchSocialBean() {
		JSONObject block = block("social");
		return block == null ? null : new SwitchKRplatformBean(block);
	}

	public SwitchKRplatformBean getSwitchServiceBean() {
		JSONObject block = block("service");
		return block == null ? null : new SwitchKRplatformBean(block);
	}
}
