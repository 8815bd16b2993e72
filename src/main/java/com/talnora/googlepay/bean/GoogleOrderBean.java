/*
 * Plain holder of string fields for a pay order. BaseBillActivity copies each field into the
 * pay_createOrder request, sending efunRole as roleId and efunLevel as roleLevel. No field has a
 * default, so any field left unset stays null and goes into the request map as null.
 */
package com.talnora.googlepay.bean;

/**
 * 谷歌支付订单的玩家信息。
 */
public class GoogleOrderBean {
	private String userId;
	private String creditId;
	private String serverCode;
	private String remark;
	private String efunRole;
	private String efunLevel;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreditId() {
		return creditId;
	}

	public void setCreditId(String creditId) {
		this.creditId = creditId;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getEfunRole() {
		return efunRole;
	}

	public void setEfunRole(String efunRole) {
		this.efunRole = efunRole;
	}

	public String getEfunLevel() {
		return efunLevel;
	}

	public void setEfunLevel(String efunLevel) {
		this.efunLevel = efunLevel;
	}
}
