/*
 * No-op ITaskMonitor, so subclasses override only the callback they need.
 */
package com.iflytek.dcdev.zxxjy.taskframework;

/**
 * 异步任务结果的默认实现。
 * 
 */
public class DefaultTaskMonitor implements ITaskMonitor {
	@Override
	public void done(Object resultObject) {
		// 默认实现不做处理，继承类根据需要实现
	}

	@Override
	public void taskFailed(Throwable cause) {
		// 默认实现不做处理，继承类根据需要实现
	}
}
