/*
 * Deserializes JSON into an instance of the given class, using a new Gson for each call.
 */
package com.syvibex.woao.common;

import com.google.gson.Gson;

/**
 * JSON转对象
 */
public class JsonTools {

	public static <T> T getData(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
