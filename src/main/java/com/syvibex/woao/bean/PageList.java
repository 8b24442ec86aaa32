/*
 * Adds a PageListData payload to CommonData's status and message.
 */
package com.syvibex.woao.bean;

/**
 * 用户的站点列表返回结果
 */
public class PageList extends CommonData {

	private PageListData data;

	public PageListData getData() {
		return data;
	}
}
