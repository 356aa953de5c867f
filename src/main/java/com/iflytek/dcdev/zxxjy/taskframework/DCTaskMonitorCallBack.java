/*
 * Monitor that forwards done and taskFailed to the abstract handleDone and handleFailed, and can
 * also run a Callable itself on the shared executor from ServiceUtils. executeTaskOnMonitor builds
 * the progress dialog on the calling thread and shows it from the UI thread only when
 * isShowProgress is set. It then calls the task on the pool thread, reports through done or
 * taskFailed on that same pool thread, and posts the dismissal.
 */
package com.iflytek.dcdev.zxxjy.taskframework;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ServiceUtils;

import java.util.concurrent.Callable;

/**
 * 系统UI中使用的后台任务的监视器，回调方法在执行任务的后台线程中调用。
 */
public abstract class DCTaskMonitorCallBack extends DefaultTaskMonitor {
	/**
	 * 是否显示进度条
	 */
	private boolean isShowProgress = false;
	/**
	 * 界面上下文
	 */
	private Activity mActivity;
	/**
	 * 显示的内容
	 */
	private String showContent;

	public DCTaskMonitorCallBack() {

	}

	/**
	 * @param activity
	 *            界面上下文
	 * @param isShowProgress
	 *            是否显示进度条
	 * @param showContent
	 *            显示的内容
	 */
	public DCTaskMonitorCallBack(final Activity activity, boolean isShowProgress, String showContent) {
		this.mActivity = activity;
		this.isShowProgress = isShowProgress;
		this.showContent = showContent;
	}
	@Override
	public void done(Object resultObject) {
		this.handleDone(resultObject);
	}

	@Override
	public void taskFailed(Throwable cause) {
		this.handleFailed(cause);
	}

	/**
	 * 处理后台任务成功执行结果
	 * 
	 * @param resultObject
	 *            任务返回的结果
	 */
	protected abstract void handleDone(Object resultObject);

	/**
	 * 处理后台任务失败结果
	 * 
	 * @param cause
	 *            异常类型
	 */
	protected abstract void handleFailed(Throwable cause);

	/**
	 * 提供系统默认的执行后台任务处理
	 * 
	 * @param task
	 *            任务执行实现
	 */
	public void executeTaskOnMonitor(Callable<Object> task) {
		// The dialog is built here on the caller's thread before the task is queued, even when it
		// will not be shown; holder lets the inner runnables clear it after dismissal.
		Dialog[] tmp = new Dialog[1];
		tmp[0] = createPrivateDialog();
		final Dialog[] holder = tmp;
		// 使用单例模式中的线程池
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				if (isShowProgress) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							holder[0].show();
						}
					});
				}else{
					// Dropping the reference when no progress is wanted makes both dismissal posts
					// below skip the dialog.
					holder[0] = null;
				}
				try {
					Object _retVal = task.call();
					// An exception from done, and so from handleDone, is caught below and reported
					// again through taskFailed.
					done(_retVal);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (holder[0] != null) {
								holder[0].dismiss();
								holder[0] = null;
							}
						}
					});
				} catch (Throwable _e) {
					taskFailed(_e);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (holder[0] != null) {
								holder[0].dismiss();
								holder[0] = null;
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 获取提示进度条
	 */
	private Dialog createPrivateDialog() {
		return MyUtils.createDialog4(this.mActivity, this.showContent);
	}

}
