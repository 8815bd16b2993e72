/*
 * Read-only wrapper over the notice block of a switch reply. Each getter reads its key on demand
 * and returns "" when the key is absent; code may have been copied in from the top level by
 * SwitchParameters. toString appends the block's JSON to the class name.
 */
package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/**
 * 公告开关：code（1000 为开启）、系统公告页与广告墙的各页面地址。
 */
public class SwitchNoticeBean {
	private final JSONObject block;

	SwitchNoticeBean(JSONObject block) {
		this.block = block;
	}

	public String getCode() {
		return block.optString("code");
	}

	public String getGameUrl() {
		return block.optString("gameUrl");
	}

	public String getPayUrl() {
		return block.optString("payUrl");
	}

	public String getSnsUrl() {
		return block.optString("snsUrl");
	}

	public String getConsultUrl() {
		return block.optString("consultUrl");
	}

	public String getServiceUrl() {
		return block.optString("serviceUrl");
	}

	@Override
	public String toString() {
		return "SwitchNoticeBean" + block;
	}
}
