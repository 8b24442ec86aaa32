/*
 * A plain mutable holder whose fields change only through its setters, and it enforces no link
 * between the two flags and imgUrl. Until they are set, both flags read false and imgUrl reads
 * null.
 */
package com.syvibex.woao.bean;

/**
 * 选图列表的一项：add为末尾的“+”格，net表示已是网络图片
 */
public class PictureItem {

	private String imgUrl;
	private boolean add;
	private boolean net;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}

	public boolean isNet() {
		return net;
	}

	public void setNet(boolean net) {
		this.net = net;
	}
}
