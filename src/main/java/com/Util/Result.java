package com.Util;

/**
 * 支付宝的支付结果 resultStatus={..};memo={..};result={..}。
 * resultInt is the resultStatus code ("9000" = paid), resultStatus the reason text (memo).
 */
public class Result {

	private String rawResult;
	public String resultInt;
	public String resultStatus;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		resultInt = value("resultStatus");
		resultStatus = value("memo");
	}

	/** The text between the braces after name=, or "". */
	private String value(String name) {
		if (rawResult == null) {
			return "";
		}
		int start = rawResult.indexOf(name + "={");
		if (start < 0) {
			return "";
		}
		start += name.length() + 2;
		int end = rawResult.indexOf("}", start);
		return end < 0 ? rawResult.substring(start) : rawResult.substring(start, end);
	}
}
