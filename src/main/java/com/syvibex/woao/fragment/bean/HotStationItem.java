/*
 * A read-only Gson target for one hot-station row, filled only from the annotated JSON keys
 * because it has no setters. If a key is absent, the strings stay null and heat, is_top and level
 * stay 0. Heat is a float, so fractional star values survive parsing.
 */
package com.syvibex.woao.fragment.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 热门小站：is_top 1置顶，level 0无标识、1-4叶子/种子/果实/vip，heat为星级
 */
public class HotStationItem {

	@SerializedName("page_id")
	private String pageId;
	@SerializedName("page_name")
	private String pageName;
	@SerializedName("page_logo")
	private String pageLogo;
	@SerializedName("heat")
	private float heat;
	@SerializedName("is_top")
	private int isTop;
	@SerializedName("level")
	private int level;

	public String getPageId() {
		return pageId;
	}

	public String getPageName() {
		return pageName;
	}

	public String getPageLogo() {
		return pageLogo;
	}

	public float getHeat() {
		return heat;
	}

	public int getIsTop() {
		return isTop;
	}

	public int getLevel() {
		return level;
	}
}
