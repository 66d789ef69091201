/*
 * Serializable pair of a code string and a county string, built empty and filled by setters, or
 * set in one step by the two-argument constructor.
 */
package cn.com.rensanex.ssl.model;

import java.io.Serializable;

public class CountyInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Code;
	private String county;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public CountyInfo() {
		super();
	}

	public CountyInfo(String code, String county) {
		super();
		Code = code;
		this.county = county;
	}
}
