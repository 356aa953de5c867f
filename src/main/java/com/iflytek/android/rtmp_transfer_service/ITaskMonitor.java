/*
 * Callback pair that receives a background task's result or its thrown error.
 */
package com.iflytek.android.rtmp_transfer_service;

public interface ITaskMonitor {

	public void done(Object result);//任务完成后的结果回调

	public void taskFailed(Throwable t);//任务失败的异常回调
}
