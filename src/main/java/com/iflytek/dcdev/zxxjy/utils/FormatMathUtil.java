package com.iflytek.dcdev.zxxjy.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding of scores.
 */
public class FormatMathUtil {

	/**
	 * Rounds half up to the given number of decimals: round(87.5, 0) gives 88.0, round(86.44, 1)
	 * gives 86.4.
	 */
	public static double round(double value, int scale) {
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
