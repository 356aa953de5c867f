package com.iflytek.dcdev.zxxjy.usecallback;

import org.xutils.common.Callback;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.request.UriRequest;

/**
 * Callback for xUtils requests whose reply is text. Because it is also a RequestInterceptListener,
 * xUtils hands it the live request before it is sent and after the reply arrives, where the
 * request and response headers can be read (UriRequest.getParams, getResponseHeader). Every
 * method does nothing, so callers override only what they handle.
 *
 * @param <T> not used: the reply is always text. It is there so callers may write either
 *            GetRequestHeaderCallBack or GetRequestHeaderCallBack&lt;String&gt;.
 */
public class GetRequestHeaderCallBack<T> implements Callback.CommonCallback<String>, RequestInterceptListener {

	@Override
	public void beforeRequest(UriRequest request) throws Throwable {
	}

	@Override
	public void afterRequest(UriRequest request) throws Throwable {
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
