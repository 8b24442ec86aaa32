/*
 * Gson reads one EditPageData from data; null when the key is absent.
 */
package com.syvibex.woao.bean.page;

import com.syvibex.woao.bean.CommonData;

/**
 * 页面编辑返回：模板头部、子页列表、可添加的模块类型
 */
public class EditPageJson extends CommonData {

	private EditPageData data;

	public EditPageData getData() {
		return data;
	}
}
