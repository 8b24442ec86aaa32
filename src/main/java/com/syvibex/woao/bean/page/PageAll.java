/*
 * Gson reads one setting row and maps the reply keys onto readable names. Only content has a
 * setter, so a screen can replace the shown value while every other field stays as parsed.
 */
package com.syvibex.woao.bean.page;

import com.google.gson.annotations.SerializedName;

/**
 * 模块的一个设置项：显示类型、点击类型、操作类型/值及显示关联
 */
public class PageAll {

	private String title;
	private String content;
	@SerializedName("showtype")
	private String showType;
	@SerializedName("click")
	private String itemClick;
	@SerializedName("acttype")
	private String actionType;
	@SerializedName("actvalue")
	private String actionValue;
	/**
	 * The three rel fields stay null for rows that send no relation.
	 */
	@SerializedName("relname")
	private String relName;
	@SerializedName("relmethod")
	private String relMethod;
	@SerializedName("reltype")
	private String relType;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShowType() {
		return showType;
	}

	public String getItemClick() {
		return itemClick;
	}

	public String getActionType() {
		return actionType;
	}

	public String getActionValue() {
		return actionValue;
	}

	public String getRelName() {
		return relName;
	}

	public String getRelMethod() {
		return relMethod;
	}

	public String getRelType() {
		return relType;
	}
}
