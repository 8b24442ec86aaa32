/*
 * Gson reads the data array into a PageAll list.
 */
package com.syvibex.woao.bean.page;

import com.syvibex.woao.bean.CommonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块设置项列表返回（data为数组）
 */
public class PageAllJson extends CommonData {

	private List<PageAll> data;

	/**
	 * Never null: a missing key yields a new empty list on each call, so additions to it are not
	 * kept.
	 */
	public List<PageAll> getData() {
		return data == null ? new ArrayList<PageAll>() : data;
	}
}
