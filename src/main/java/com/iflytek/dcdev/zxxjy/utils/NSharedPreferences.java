package com.iflytek.dcdev.zxxjy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app kept in one SharedPreferences file: the stored user (as JSON under
 * Constant.UserInfo), the cached tab badges, the last selections of the teacher screens...
 * Each value is kept encrypted with AESUtils.
 */
public class NSharedPreferences {

	private static final String FILE_NAME = "app_shared_data";

	private final SharedPreferences preferences;

	private NSharedPreferences(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * The wrapper is light; Android itself keeps one SharedPreferences per file, so every
	 * instance sees the same values.
	 */
	public static NSharedPreferences getInstance(Context context) {
		return new NSharedPreferences(context);
	}

	public String get(String key, String defValue) {
		// Reads with a null default so that a missing key returns defValue as given, without
		// passing it through decode.
		String value = preferences.getString(key, null);
		return value == null ? defValue : AESUtils.decode(value);
	}

	/**
	 * Stores the value; it is readable at once, and written to disk in the background.
	 */
	public void update(String key, String value) {
		// A null value is stored as null, which removes the key, so a later get returns its
		// default.
		preferences.edit().putString(key, value == null ? null : AESUtils.encode(value)).apply();
	}
}
