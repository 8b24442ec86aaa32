/*
 * Holds one avatar URL string; Avatar extends it without changes.
 */
package com.syvibex.woao.bean;

public class UploadAvatarData {
	private String avatarurl;

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}
}
