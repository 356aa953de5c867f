package com.iflytek.dcdev.zxxjy.utils;

/**
 * Time texts of the evaluation service.
 */
public class TimeUtils {

	/**
	 * Milliseconds of an "HH:mm:ss.S" time, the fraction being part of a second and optional:
	 * "00:00:12.5" gives 12500, "00:01:02" gives 62000.
	 */
	public static long timeStrToMillsecond2(String time) {
		String[] parts = time.trim().split(":");
		// Hours and minutes, folded into whole minutes.
		long minutes = 0;
		// All fields but the last are folded base 60, so "mm:ss" works as well; a malformed field
		// throws NumberFormatException.
		for (int i = 0; i < parts.length - 1; i++) {
			minutes = minutes * 60 + Long.parseLong(parts[i].trim());
		}
		// The last field is seconds with an optional fraction.
		long secondsMillis = Math.round(Double.parseDouble(parts[parts.length - 1].trim()) * 1000);
		return minutes * 60000 + secondsMillis;
	}
}
