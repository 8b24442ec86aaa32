/*
 * Splits an Alipay result string on ';' and keeps what sits in the braces for resultStatus, memo
 * and result. Null or empty input leaves all three fields null.
 */
package com.syvibex.woao.activity.alipay;

import android.text.TextUtils;

/**
 * 支付结果解析：resultStatus={9000};memo={..};result={..}
 */
public class Result {

	public String resultStatus;
	public String memo;
	public String result;

	public Result(String raw) {
		if (TextUtils.isEmpty(raw)) {
			return;
		}
		for (String item : raw.split(";")) {
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			} else if (item.startsWith("memo")) {
				memo = getValue(item, "memo");
			} else if (item.startsWith("result")) {
				result = getValue(item, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int end = content.lastIndexOf("}");
		// Takes the text between the key's "={" and the last '}': "resultStatus={9000}" gives
		// "9000". A part shorter than the prefix gives "".
		return end < prefix.length() ? "" : content.substring(prefix.length(), end);
	}
}
