/*
 * Plain holder filled by EfunLoginHelper from a server reply; it is the type passed to
 * OnEfunLoginListener. userId is a boxed Long that stays null when the reply has no userId, while
 * timestamp is a primitive that reads 0 when absent.
 */
package com.talnora.platform.login.comm.bean;

/**
 * 登录结果：code（1000/1006 成功，1101 取消）、message、userId、sign、timestamp。
 */
public class LoginParameters {
	private String code;
	private String message;
	private Long userId;
	private String sign;
	private long timestamp;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
