/*
 * ITaskMonitor that does nothing; subclasses override only the callbacks they need.
 */
package com.iflytek.android.rtmp_transfer_service;

/**
 * 可接管两个事件的监听接口
 */
public class DefaultTaskMonitor implements ITaskMonitor {

	@Override
	public void done(Object result) {
	}

	@Override
	public void taskFailed(Throwable t) {
	}

}
