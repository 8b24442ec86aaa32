/*
 * Read-only status code; if it is never filled, the int keeps its default 0, which reads as not
 * verified.
 */
package com.syvibex.woao.bean.setting;

/**
 * 认证状态，JSON 键 isProve：0 未认证，1 等待认证，2 认证失败，3 已认证（同 WoaoContacts.APPROVE_*）
 */
public class ApproveInfo {

	private int isProve;

	public int getIsProve() {
		return isProve;
	}
}
