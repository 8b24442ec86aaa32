/*
 * Gson maps the subpage keys and the show fields; the screen compares subSort with 1 to keep fixed
 * modules in place.
 */
package com.syvibex.woao.bean.page;

import com.google.gson.annotations.SerializedName;

/**
 * 子页（模块）简介：排序号小于1为固定模块（不可拖动、删除）；showtype为"text"时显示文字，否则为图片地址
 */
public class EditPageSub {

	@SerializedName("subpage_id")
	private String subId;
	@SerializedName("subpage_name")
	private String name;
	@SerializedName("subpage_type")
	private String subType;
	/**
	 * An int, so a missing subpage_index gives 0, which counts as a fixed module.
	 */
	@SerializedName("subpage_index")
	private int subSort;
	@SerializedName("showtype")
	private String showType;
	@SerializedName("showvalue")
	private String showValue;

	public String getSubId() {
		return subId;
	}

	public String getName() {
		return name;
	}

	public String getSubType() {
		return subType;
	}

	public int getSubSort() {
		return subSort;
	}

	public String getShowType() {
		return showType;
	}

	public String getShowValue() {
		return showValue;
	}
}
