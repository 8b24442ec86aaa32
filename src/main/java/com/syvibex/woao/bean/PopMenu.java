/*
 * Text and drawable resource id of one popup menu row; drawableId stays 0 until it is set.
 */
package com.syvibex.woao.bean;

/**
 * 弹出菜单的一项：文字和左侧图标
 */
public class PopMenu {

	private String text;
	private int drawableId;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}
}
