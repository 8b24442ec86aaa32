/*
 * Gson reads one TemplateDetailData from data; null when the key is absent.
 */
package com.syvibex.woao.bean.page;

import com.syvibex.woao.bean.CommonData;

/**
 * 模板详情返回
 */
public class TemplateDetailJson extends CommonData {

	private TemplateDetailData data;

	public TemplateDetailData getData() {
		return data;
	}
}
