/*
 * Response wrapper that adds one SubUrlData payload, in data, to the CommonData fields.
 */
package com.syvibex.woao.bean;

/**
 * 返回子链数据
 *
 */
public class SubUrlModel extends CommonData{

	private SubUrlData data;

	public SubUrlData getData() {
		return data;
	}

	public void setData(SubUrlData data) {
		this.data = data;
	}
}
