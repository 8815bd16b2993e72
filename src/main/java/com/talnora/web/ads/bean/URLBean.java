/*
 * Plain holder of four string values with getters and setters. It does no checking or encoding, so
 * the code that appends these values to a page address must format them itself.
 */
package com.talnora.web.ads.bean;

/**
 * 广告墙页面地址后拼接的用户参数。
 */
public class URLBean {
	private String gameCode;
	private String userid;
	private String timestamp;
	private String sign;

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
