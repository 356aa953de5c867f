/*
 * Thin Gson wrappers that turn JSON text into an object of a given class, and an object back into
 * JSON.
 */
package com.iflytek.dcdev.zxxjy.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class GsonUtils {

	/**
	 * Malformed JSON throws JsonSyntaxException. That exception is caught and printed, and the
	 * method returns null, so callers must check for null.
	 */
	public static <T> T jsonToObject(String result, Class<T> cl) {
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(result, cl);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * 把对象转换成json字符串
	 */
	public static String objectToJson(Object object) {
		GsonBuilder gb = new GsonBuilder();
		Gson g = gb.create();
		String result = g.toJson(object);
		return result;
	}
}
