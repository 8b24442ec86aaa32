/*
 * Response wrapper that adds one Avatar payload, in data, to the CommonData fields.
 */
package com.syvibex.woao.bean;

/**
 * 保存返回的头像地址
 *
 */
public class AvatarModel extends CommonData{

	private Avatar data;

	public Avatar getData() {
		return data;
	}

	public void setData(Avatar data) {
		this.data = data;
	}
	
}
