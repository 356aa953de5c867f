package com.iflytek.dcdev.zxxjy.usecallback;

import org.xutils.common.Callback;

/**
 * Progress callback for xUtils requests whose reply is text, such as multipart uploads. Every
 * method does nothing, so callers override only the steps they handle.
 */
public class CommProgressCallBack implements Callback.ProgressCallback<String> {

	@Override
	public void onWaiting() {
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {
	}

	@Override
	public void onSuccess(String result) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
