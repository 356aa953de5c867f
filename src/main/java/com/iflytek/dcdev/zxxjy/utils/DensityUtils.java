package com.iflytek.dcdev.zxxjy.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtils {

	/**
	 * Rounded to the nearest pixel: 15 dp at density 2.0 gives 30.
	 */
	public static int dp2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5f);
	}
}
