/*
 * Holds one month's grouped bike counts as three strings, the month plus the number of borrows and
 * returns, which are read and written through plain accessors with no conversion or checks.
 */
package com.domain;

public class BikeRecordGroupEntity {
	/**
	 * 月份
	 */
	private String month;
	/**
	 * 借车数量
	 */
	private String borrow;
	/**
	 * 还车数量
	 */
	private String reborrow;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getBorrow() {

		return borrow;
	}

	public void setBorrow(String borrow) {
		this.borrow = borrow;
	}

	public String getReborrow() {
		return reborrow;
	}

	public void setReborrow(String reborrow) {
		this.reborrow = reborrow;
	}

}
