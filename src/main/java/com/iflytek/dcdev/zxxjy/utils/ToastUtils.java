package com.iflytek.dcdev.zxxjy.utils;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.dcdev.zxxjy.R;

/**
 * Short and long toasts. Must be called on the UI thread.
 */
public class ToastUtils {

	public static void showShort(Context context, CharSequence message) {
		// Each call makes a new toast; repeated calls queue one after another.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Tells the user that there is no network connection.
	 */
	public static void showErrorToast(Context context) {
		// The message comes from the string resource net_disconnect.
		showShort(context, context.getString(R.string.net_disconnect));
	}
}
