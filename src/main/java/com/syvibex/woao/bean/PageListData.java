/*
 * Page list payload: the pages, plus newnotice read into isAttention and pagenummax into
 * maxStation; a missing int key leaves its default of 0.
 */
package com.syvibex.woao.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 站点内容数据
 *
 */
public class PageListData{

	/**
	 * Without SerializedName, Gson reads this from the key pagelist, matching the field name.
	 */
	private List<PageListDataList> pagelist;
	//判断是否关注的字段
	@SerializedName("newnotice")
	private int isAttention;
	//最大站点数量
	@SerializedName("pagenummax")
	private int maxStation;
	
	public List<PageListDataList> getPagelist() {
		return pagelist;
	}
	public void setPagelist(List<PageListDataList> pagelist) {
		this.pagelist = pagelist;
	}
	public int getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}
	public int getMaxStation() {
		return maxStation;
	}
	public void setMaxStation(int maxStation) {
		this.maxStation = maxStation;
	}
}
