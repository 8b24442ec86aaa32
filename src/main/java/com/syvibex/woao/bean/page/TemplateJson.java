/*
 * Gson reads one TemplateData from data; null if absent.
 */
package com.syvibex.woao.bean.page;

import com.syvibex.woao.bean.CommonData;

/**
 * 模板列表返回
 */
public class TemplateJson extends CommonData {

	private TemplateData data;

	public TemplateData getData() {
		return data;
	}
}
