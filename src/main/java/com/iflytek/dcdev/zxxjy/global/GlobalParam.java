package com.iflytek.dcdev.zxxjy.global;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide state shared between screens and services.
 */
public class GlobalParam {

	/** Id of the user shown on the home screen. */
	public static String currentUserId;

	/** Whether the RTMP publish stream is connected. */
	public static boolean isStreamConnect = false;

	/** Whether the next stream connection should be announced with a toast. */
	public static boolean isToastConnect = false;

	/** Dubbing: recorded file of each snippet, by snippet number (from 1). */
	public static Map<Integer, String> recordMap = new HashMap<Integer, String>();

	/** Dubbing: whether each snippet (numbered from 1) has been recorded. */
	public static Map<Integer, Boolean> recordStateMap = new HashMap<Integer, Boolean>();
}
