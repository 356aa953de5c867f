/*
 * Turns an SDK error code into a message for the user; only 10118 has its own text.
 */
package com.iflytek.dcdev.zxxjy.utils;

import android.text.TextUtils;

import java.util.HashMap;

public class IflytekSDKErrorMap {

	private static HashMap<Integer, String> errorMap = new HashMap<Integer, String>();

	static {
		errorMap.put(10118, "您好像没有说话");
	}

	public static String getErrorData(int errorCode) {
		String error = errorMap.get(errorCode);
		// A code that is not in the map gives null, and isEmpty treats null as empty. So every
		// unknown code gets the generic "recording interrupted, please record again" message.
		if (TextUtils.isEmpty(error)) {
			error = "录音中断，请重新录制。";
		}
		return error;
	}
}
