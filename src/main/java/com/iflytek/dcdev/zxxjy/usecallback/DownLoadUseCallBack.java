package com.iflytek.dcdev.zxxjy.usecallback;

import org.xutils.common.Callback;

import java.io.File;

/**
 * Progress callback for xUtils downloads saved to a file (RequestParams.setSaveFilePath). Every
 * method does nothing, so callers override only the steps they handle.
 */
public class DownLoadUseCallBack implements Callback.ProgressCallback<File> {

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
	public void onSuccess(File result) {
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
