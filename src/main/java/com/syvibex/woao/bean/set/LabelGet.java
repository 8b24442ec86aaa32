/*
 * Response wrapper that adds the label payload, read from the key data, to CommonData.
 */
package com.syvibex.woao.bean.set;

import com.syvibex.woao.bean.CommonData;

/**
 * 标签返回：推荐标签与已有标签
 */
public class LabelGet extends CommonData {

	private LabelGetData data;

	public LabelGetData getData() {
		return data;
	}
}
