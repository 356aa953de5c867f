package com.iflytek.dcdev.zxxjy.taskframework;

/**
 * 用于监视后台任务的执行情况。
 * 
 * 
 */
public interface ITaskMonitor {
	/**
	 * 成功调用此方法
	 * 
	 * @param resultObject
	 *            任务执行结果
	 */
	void done(Object resultObject);
	/**
	 * 后台执行失败则调用此方法
	 * 
	 * @param cause
	 *            失败根源
	 */
	void taskFailed(Throwable cause);
}
