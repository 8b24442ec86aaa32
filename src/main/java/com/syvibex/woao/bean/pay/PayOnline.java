/*
 * Read-only upgrade order. It has no setters or constructor, so its string fields, price included,
 * can only be filled reflectively, as by JSON parsing.
 */
package com.syvibex.woao.bean.pay;

/**
 * 升级订单：小站名称、商品名称、价格、订单号
 */
public class PayOnline {

	private String name;
	private String goodName;
	private String price;
	private String orderId;

	public String getName() {
		return name;
	}

	public String getGoodName() {
		return goodName;
	}

	public String getPrice() {
		return price;
	}

	public String getOrderId() {
		return orderId;
	}
}
