/*
 * Deserializes JSON into the type captured by a Gson TypeToken, returning null without parsing
 * when the input is null or empty.
 */
package com.syvibex.woao.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class StringToObject {

	public static <T> T fromJson(String data, TypeToken<T> typeToken) {
		T response = null;
		if (TextUtils.isEmpty(data))
			return response;
		response = new Gson().fromJson(data, typeToken.getType());
		return response;
	}
}
