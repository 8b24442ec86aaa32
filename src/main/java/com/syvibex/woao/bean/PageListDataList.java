/*
 * One page entry: Gson maps page_type, page_logo, page_name, page_id and page_vip onto string
 * fields, with page_name landing in pageTitle rather than in a field of its own name.
 */
package com.syvibex.woao.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 站点内容
 *
 */
public class PageListDataList{

	@SerializedName("page_type")
	private String pageType;
	@SerializedName("page_logo")
	private String pageLogo;
	@SerializedName("page_name")
	private String pageTitle;
	@SerializedName("page_id")
	private String pageId;
	/**
	 * Kept as a string; the copy-station list treats only the exact value 1 as VIP.
	 */
	@SerializedName("page_vip")//是否为vip
	private String pageVip;
	
	public String getPageType() {
		return pageType;
	}
	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
	public String getPageLogo() {
		return pageLogo;
	}
	public void setPageLogo(String pageLogo) {
		this.pageLogo = pageLogo;
	}
	public String getPageTitle() {
		return pageTitle;
	}
	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
	public String getPageId() {
		return pageId;
	}
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	public String getPageVip() {
		return pageVip;
	}
	public void setPageVip(String pageVip) {
		this.pageVip = pageVip;
	}
}
