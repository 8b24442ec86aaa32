/*
 * Serializable holder of three user counts, which Gson reads from the keys user_newsnum,
 * user_fansnum and user_visitsnum into applyNum, fansNum and visitNum; the counts stay strings, so
 * callers must parse them before doing arithmetic.
 */
package com.syvibex.woao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	@SerializedName("user_newsnum")
	private String applyNum;
	@SerializedName("user_fansnum")
	private String fansNum;
	@SerializedName("user_visitsnum")
	private String visitNum;
	
	public String getApplyNum() {
		return applyNum;
	}
	public void setApplyNum(String applyNum) {
		this.applyNum = applyNum;
	}
	public String getFansNum() {
		return fansNum;
	}
	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}
	public String getVisitNum() {
		return visitNum;
	}
	public void setVisitNum(String visitNum) {
		this.visitNum = visitNum;
	}
}
