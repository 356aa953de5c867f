/*
 * Runs a task that a subclass supplies on the calling thread, and can show a progress dialog on
 * the activity's UI thread while the task runs. The result goes to the monitor's done and a thrown
 * error goes to taskFailed. In both cases the dialog is then dismissed on the UI thread. The
 * dialog sits in a one-element array so the UI-thread runnables can set and clear it.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.dcdev.zxxjy.utils.MyUtils;

public abstract class AbstractMonitorRunnable implements Runnable {

	private String dialogName;
	private Activity mActivity;

	private ITaskMonitor monitor;
	private boolean isShowProgress;

	/**
	 * 构造器，运行一个固定的任务
	 * @param monitor
	 */
	public AbstractMonitorRunnable(ITaskMonitor monitor, boolean isShowProgress, Activity activity, String dialogName) {
		this.monitor = monitor;
		this.mActivity = activity;
		this.isShowProgress = isShowProgress;
		this.dialogName = dialogName;
	}

	/**
	 * 实现自定义的请求
	 * @return
	 * @throws Throwable
	 */
	protected abstract Object executeTask() throws Throwable;

	@Override
	public void run() {


		final Dialog[] dialogHolder = new Dialog[1];
		if(isShowProgress) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialogHolder[0] = createPrivateDialog();
					dialogHolder[0].show();
				}
			});

		} else {
			dialogHolder[0] = null;
		}
		try {
			Object ret = executeTask();
			// With a null monitor the result is dropped.
			if(monitor != null) {
				monitor.done(ret);
			}
			// When run is off the UI thread, this runnable is queued behind the one that shows the
			// dialog, so the dialog already exists when it runs.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (dialogHolder[0] != null) {
						dialogHolder[0].dismiss();
						dialogHolder[0] = null;
					}
				}
			});

		} catch (Throwable t) {
			if(monitor != null) {
				monitor.taskFailed(t);
			}
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (dialogHolder[0] != null) {
						dialogHolder[0].dismiss();
						dialogHolder[0] = null;
					}
				}
			});
		}
	}


	private Dialog createPrivateDialog() {
		Dialog progressDialog = MyUtils.createDialog4(mActivity, dialogName);
		return progressDialog;
	}
}
