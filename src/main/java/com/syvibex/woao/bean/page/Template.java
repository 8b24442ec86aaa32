/*
 * Gson fills id, title and imgUrl; each is null when its key is absent.
 */
package com.syvibex.woao.bean.page;

/**
 * 模板：id、标题、封面图
 */
public class Template {

	private String id;
	private String title;
	private String imgUrl;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
