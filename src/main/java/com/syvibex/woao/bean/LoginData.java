/*
 * Getter-only login payload: token, UserInfo, forward URL and CountInfo. Each field is null unless
 * the parsed reply supplied it.
 */
package com.syvibex.woao.bean;

/**
 * 登录成功的数据：token、用户信息、主页地址、消息数
 */
public class LoginData {

	private String token;
	private UserInfo userinfo;
	private String forwardurl;
	private CountInfo countinfo;

	public String getToken() {
		return token;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public String getForwardurl() {
		return forwardurl;
	}

	public CountInfo getCountinfo() {
		return countinfo;
	}
}
