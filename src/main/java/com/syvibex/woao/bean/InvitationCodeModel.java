/*
 * Response wrapper carrying a list of InvitationCode entries in data alongside the CommonData
 * fields.
 */
package com.syvibex.woao.bean;

import java.util.List;

/**
 * 返回用户的所有邀请码
 *
 */
public class InvitationCodeModel extends CommonData{

	private List<InvitationCode> data;

	public List<InvitationCode> getData() {
		return data;
	}

	public void setData(List<InvitationCode> data) {
		this.data = data;
	}
}
