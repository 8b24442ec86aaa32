/*
 * Upgraded edition name plus its privilege list; both stay null unless parsed in.
 */
package com.syvibex.woao.bean.pay;

import java.util.List;

/**
 * 升级后的版本名称及特权列表
 */
public class PaySuccess {

	private String name;
	private List<String> powers;

	public String getName() {
		return name;
	}

	public List<String> getPowers() {
		return powers;
	}
}
