/*
 * Holds one url string and offers only a getter for it.
 */
package com.syvibex.woao.bean;

/**
 * 子链数据
 */
public class SubUrlData {

	private String url;

	public String getUrl() {
		return url;
	}
}
