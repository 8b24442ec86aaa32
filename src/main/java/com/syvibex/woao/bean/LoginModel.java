/*
 * Adds the LoginData payload to CommonData's status and message.
 */
package com.syvibex.woao.bean;

/**
 * 登录/注册返回结果(EventBus事件)
 */
public class LoginModel extends CommonData {

	private LoginData data;

	public LoginData getData() {
		return data;
	}

	public void setData(LoginData data) {
		this.data = data;
	}
}
