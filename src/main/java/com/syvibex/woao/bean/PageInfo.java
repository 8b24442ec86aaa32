/*
 * Adds pageId, read from the JSON key page_id through @SerializedName, to the inherited PageSet
 * fields.
 */
package com.syvibex.woao.bean;

import com.google.gson.annotations.SerializedName;
import com.syvibex.woao.bean.set.PageSet;

/**
 * 新建小站的资料（同站点资料，另有page_id）
 */
public class PageInfo extends PageSet {

	@SerializedName("page_id")
	private String pageId;

	public String getPageId() {
		return pageId;
	}
}
