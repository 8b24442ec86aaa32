/*
 * Read-only verified identity data; the card number is kept as a String, so it is never parsed as
 * a number.
 */
package com.syvibex.woao.bean.setting;

/**
 * 认证通过的资料：姓名、身份证号（字符串）、身份证图片地址
 */
public class ApproveSuccess {

	private String name;
	private String cardNum;
	private String cardUrl;

	public String getName() {
		return name;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getCardUrl() {
		return cardUrl;
	}
}
