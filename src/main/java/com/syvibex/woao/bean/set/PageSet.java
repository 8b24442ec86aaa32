/*
 * Site profile parsed by Gson. The annotations map the page_* JSON keys onto these fields.
 * template has no annotation, so it is read from the key template.
 */
package com.syvibex.woao.bean.set;

import com.google.gson.annotations.SerializedName;

/**
 * 站点资料：是否升级("1"已升级)、名称、标语、模板名称、logo
 */
public class PageSet {

	@SerializedName("page_vip")
	private String vipState;
	@SerializedName("page_name")
	private String name;
	@SerializedName("page_title")
	private String slogan;
	private String template;
	@SerializedName("page_logo")
	private String logoUrl;

	public String getVipState() {
		return vipState;
	}

	public String getName() {
		return name;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getTemplate() {
		return template;
	}

	public String getLogoUrl() {
		return logoUrl;
	}
}
