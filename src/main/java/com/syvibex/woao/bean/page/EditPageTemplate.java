/*
 * Gson reads the header; a missing music key gives 0, the off value.
 */
package com.syvibex.woao.bean.page;

/**
 * 编辑页头部：音乐开关（0关闭）、模板标题、模板图片
 */
public class EditPageTemplate {

	private int music;
	private String title;
	private String image;

	public int getMusic() {
		return music;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
