/*
 * Read-only view over one JSON block taken from SwitchParameters. Each getter reads its key on
 * demand, so a missing key gives "", except artificial, which defaults to "false". The
 * package-private constructor limits creation to this package.
 */
package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/**
 * 个人中心页面（cafe、social、service）的开关：code（1000 为显示）、页面地址与审核标志。
 */
public class SwitchKRplatformBean {
	private final JSONObject block;

	SwitchKRplatformBean(JSONObject block) {
		this.block = block;
	}

	public String getCode() {
		return block.optString("code");
	}

	public String getUrl() {
		return block.optString("url");
	}

	public String getArtificial() {
		return block.optString("artificial", "false");
	}

	public String getAudited() {
		return block.optString("audited");
	}

	public String getRawdata() {
		return block.toString();
	}
}
