/*
 * Base Runnable that runs a subclass's executeTask on whatever thread calls run, then reports the
 * result or throwable to an optional ITaskMonitor on that same thread. When isShowProgress is set,
 * it creates and shows a non-cancelable progress dialog through runOnUiThread and later dismisses
 * it the same way. The activity is used to post the dismissal on every run, so it must not be null
 * even without a dialog.
 */
package com.iflytek.dcdev.zxxjy.taskframework;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * 定义异步任务，任务结束时通过监视器向UI层反馈执行结果并显示系统默认的进度条对话框。
 * 
 */
public abstract class AbstractMonitorRunnable implements Runnable {
	
	private ITaskMonitor monitor;
	/**
	 * 是否显示进度条
	 */
	private boolean isShowProgress;
	/**
	 * 界面上下文
	 */
	private Activity mActivity;
	/**
	 * 
	 * @param monitor 任务监视器
	 * @param isShowProgress 是否显示进度条
	 * @param activity 界面上下文
	 */
	public AbstractMonitorRunnable(ITaskMonitor monitor, boolean isShowProgress, final Activity activity){
		this.monitor = monitor;
		this.mActivity = activity;
		this.isShowProgress = isShowProgress;
	}
	
	/**
	 * 执行入口
	 */
	@Override
	public void run() {
		// The one-element array lets the posted runnables fill and clear the dialog from inside
		// anonymous classes. The dismissal is posted after the show, so on the UI thread it runs
		// after tmp[0] is set.
		final Dialog[] tmp = new Dialog[1];
		if(isShowProgress){
			this.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tmp[0] = createPrivateDialog();
					tmp[0].show();
				}
			});
		}else{
			tmp[0] = null;
		}
		try {
			// 首先执行任务(调用者需要重写此方法)
			Object ret = executeTask();
			// An exception thrown by done lands in the catch below, so taskFailed can be called
			// after done.
			if (this.monitor != null) {
				monitor.done(ret);
			}
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(tmp[0] != null){
						tmp[0].dismiss();
						tmp[0] = null;
					}
				}
			});
		} catch (Throwable cause) {
			if (this.monitor != null) {
				monitor.taskFailed(cause);
			}
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(tmp[0] != null){
						tmp[0].dismiss();
						tmp[0] = null;
					}
				}
			});
		}
	}
	/**
	 * 获取提示进度条
	 */
	private Dialog createPrivateDialog() {
		ProgressDialog dialog = new ProgressDialog(mActivity);
		dialog.setMessage("处理中,请稍后……");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	/**
	 * 任务执行实现
	 * 
	 * @return 结果对象，交给监视器的done方法
	 * @throws Throwable 执行过程产生的异常
	 */
	protected abstract Object executeTask() throws Throwable;

}
