/*
 * Gson reads one PageCreateData from data; null when the key is absent.
 */
package com.syvibex.woao.bean.page;

import com.syvibex.woao.bean.CommonData;

/**
 * 创建小站返回
 */
public class PageCreate extends CommonData {

	private PageCreateData data;

	public PageCreateData getData() {
		return data;
	}
}
