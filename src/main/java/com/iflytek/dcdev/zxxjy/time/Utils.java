package com.iflytek.dcdev.zxxjy.time;

import java.util.Locale;

/**
 * Formats play positions and durations for display.
 */
public class Utils {

	/**
	 * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on: 75000 gives "01:15", 3725000 gives
	 * "1:02:05".
	 */
	public String stringForTime(int timeMs) {
		// Integer division drops the leftover milliseconds, so 1999 shows as "00:01".
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			// Locale.US keeps the digits ASCII whatever the device language.
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
