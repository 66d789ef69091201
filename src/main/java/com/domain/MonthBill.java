/*
 * Holds one month's bill summary as strings: the month number and that month's income and spending
 * totals, which combineData in IphoneExpandableListData fills from three parallel lists.
 */
package com.domain;

public class MonthBill {
	private String month; // 账单月份
	private String inmoney;
	private String outmoney;
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getInmoney() {
		return inmoney;
	}
	public void setInmoney(String inmoney) {
		this.inmoney = inmoney;
	}
	public String getOutmoney() {
		return outmoney;
	}
	public void setOutmoney(String outmoney) {
		this.outmoney = outmoney;
	}
}
