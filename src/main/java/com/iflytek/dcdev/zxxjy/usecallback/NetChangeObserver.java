package com.iflytek.dcdev.zxxjy.usecallback;

import com.iflytek.dcdev.zxxjy.utils.NetUtils;

/**
 * 网络状态改变
 */
public class NetChangeObserver {
	/**
	 * 当打开网络的时候执行
	 */
	public void onNetConnected(NetUtils.NetType type) {
	}

	/**
	 * 当没有网络的时候执行..
	 */
	public void onNetDisConnect() {
	}
}
