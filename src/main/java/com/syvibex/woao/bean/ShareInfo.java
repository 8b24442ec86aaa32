/*
 * Mutable holder for what to share: title and its link, text and its link, an image given as a
 * local path or a URL, and a comment. The comment has a getter but no setter in this class.
 */
package com.syvibex.woao.bean;

/**
 * 分享内容
 */
public class ShareInfo {

	private String title;
	private String titleUrl;
	private String content;
	private String contentUrl;
	private String imagePath;
	private String imageUrl;
	private String comment;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getComment() {
		return comment;
	}
}
