/*
 * Gson reads type, name and image; the fixed serialVersionUID keeps the object readable after it
 * passes through an Intent.
 */
package com.syvibex.woao.bean.page;

import java.io.Serializable;

/**
 * 可添加的模块类型（随Intent传递，需可序列化）
 */
public class EditPageType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String name;
	private String image;

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
