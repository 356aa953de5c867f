package com.iflytek.dcdev.zxxjy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state, read from ConnectivityManager.
 */
public class NetUtils {

	public enum NetType {
		WIFI, MOBILE, NONE
	}

	/**
	 * True when there is an active network that is connected.
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * Kind of the active network; NONE when nothing is connected.
	 */
	public static NetType getNetType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return NetType.NONE;
		}
		// Every connected network that is not Wi-Fi counts as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active; both callers treat that as not connected.
		return manager.getActiveNetworkInfo();
	}
}
