/*
 * Getter-only holder for one invitation code and its used flag.
 */
package com.syvibex.woao.bean;

/**
 * 邀请码：title为邀请码，isUse 1已使用 0未使用
 */
public class InvitationCode {

	private String title;
	private int isUse;

	public String getTitle() {
		return title;
	}

	public int getIsUse() {
		return isUse;
	}
}
