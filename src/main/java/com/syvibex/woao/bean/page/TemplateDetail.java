/*
 * Gson fills the template's text fields and its preview image list; images starts as an empty
 * list, so a reply without the key still gives an empty list.
 */
package com.syvibex.woao.bean.page;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板详情：预览图、介绍、栏目、页面、风格、功能、设计者、创建时间（均为文本）
 */
public class TemplateDetail {

	private List<String> images = new ArrayList<String>();
	private String desc;
	private String columns;
	private String page;
	private String style;
	private String function;
	private String author;
	private String addtime;

	public List<String> getImages() {
		// Also guards against a null stored from an explicit null in the reply, and returns a
		// fresh empty list then.
		return images == null ? new ArrayList<String>() : images;
	}

	public String getDesc() {
		return desc;
	}

	public String getColumns() {
		return columns;
	}

	public String getPage() {
		return page;
	}

	public String getStyle() {
		return style;
	}

	public String getFunction() {
		return function;
	}

	public String getAuthor() {
		return author;
	}

	public String getAddtime() {
		return addtime;
	}
}
