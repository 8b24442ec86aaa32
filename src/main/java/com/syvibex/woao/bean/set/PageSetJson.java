/*
 * Response wrapper that adds the site-settings payload, read from the key data, to CommonData.
 */
package com.syvibex.woao.bean.set;

import com.syvibex.woao.bean.CommonData;

/**
 * 站点设置资料返回
 */
public class PageSetJson extends CommonData {

	private PageSetData data;

	public PageSetData getData() {
		return data;
	}
}
