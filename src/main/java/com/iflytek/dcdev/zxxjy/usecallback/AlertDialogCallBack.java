/*
 * Callback interface with one method, onConfirm, which takes no arguments.
 */
package com.iflytek.dcdev.zxxjy.usecallback;

public interface AlertDialogCallBack {
	public void onConfirm();
}
