/*
 * Holds the logo address returned after an upload, read from the key logoUrl.
 */
package com.syvibex.woao.bean.set;

/**
 * 上传后的logo地址
 */
public class StationLogo {

	private String logoUrl;

	public String getLogoUrl() {
		return logoUrl;
	}
}
