/*
 * Read-only holder for the failure reason; it stays null unless parsed in.
 */
package com.syvibex.woao.bean.setting;

/**
 * 认证失败原因，JSON 键 errMsg
 */
public class ApproveFail {

	private String errMsg;

	public String getErrMsg() {
		return errMsg;
	}
}
