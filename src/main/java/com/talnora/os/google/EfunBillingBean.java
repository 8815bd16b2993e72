/*
 * Holds one top-up product's id, first-charge display flag and remaining days for the billing
 * page.
 */
package com.talnora.os.google;

public class EfunBillingBean {

	private String proId; //充值id
	/**
	 * EfunBillingView shows its alternative tile artwork only when this value is 1.
	 */
	private int showFlag; //是否显示【首充x2】
	private int surplusDay; //剩余天数
	
	public String getProId() {
		return proId;
	}
	public void setProId(String proId) {
		this.proId = proId;
	}
	public int getShowFlag() {
		return showFlag;
	}
	public void setShowFlag(int showFlag) {
		this.showFlag = showFlag;
	}
	public int getSurplusDay() {
		return surplusDay;
	}
	public void setSurplusDay(int surplusDay) {
		this.surplusDay = surplusDay;
	}
	
}
