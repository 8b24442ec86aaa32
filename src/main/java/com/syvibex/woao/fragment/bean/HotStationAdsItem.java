/*
 * A read-only Gson target for one carousel ad, filled by reflection from the annotated JSON keys
 * because it has no setters. If a key is missing, the field keeps null or 0.
 */
package com.syvibex.woao.fragment.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 首页轮播广告：is_manager 1打开卡片管理，否则在HotStationAdsActivity打开link_url；is_share 1可分享
 */
public class HotStationAdsItem {

	@SerializedName("img_url")
	private String imgUrl;
	@SerializedName("link_url")
	private String linkUrl;
	@SerializedName("is_manager")
	private int isManager;
	@SerializedName("is_share")
	private int isShare;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public int getIsManager() {
		return isManager;
	}

	public int getIsShare() {
		return isShare;
	}
}
