package com.syvibex.woao.bean;

/**
 * Holds the avatar URL read from the JSON key avatarurl, which matches the field name.
 */
public class Avatar {

	private String avatarurl;

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}
	
}
