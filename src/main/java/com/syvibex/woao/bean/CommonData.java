/*
 * Status and message common to every server reply; subclasses add their own data field.
 */
package com.syvibex.woao.bean;

/**
 * 接口返回的公共部分：status 1成功，0失败(message)，-1登录失效
 */
public class CommonData {

	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
