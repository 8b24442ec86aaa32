/*
 * Response wrapper that adds a PaySuccess payload, read from the key data, to CommonData.
 */
package com.syvibex.woao.bean.pay;

import com.syvibex.woao.bean.CommonData;

/**
 * 升级成功返回
 */
public class PaySuccessModel extends CommonData {

	private PaySuccess data;

	public PaySuccess getData() {
		return data;
	}
}
