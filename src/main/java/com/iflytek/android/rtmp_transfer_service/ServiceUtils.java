package com.iflytek.android.rtmp_transfer_service;

import java.util.concurrent.ExecutorService;

/**
 * Access point to the shared thread pool for the transfer service and the screens that use it.
 * It hands out the pool of com.iflytek.dcdev.zxxjy.utils.ServiceUtils, so the app has one pool.
 */
public class ServiceUtils {

	private static final ServiceUtils INSTANCE = new ServiceUtils();

	/**
	 * Private, so getInstance is the only way to reach the instance.
	 */
	private ServiceUtils() {
	}

	public static ServiceUtils getInstance() {
		return INSTANCE;
	}

	public ExecutorService getExecutorService() {
		// Looked up on every call rather than cached, so both ServiceUtils classes return the same
		// pool.
		return com.iflytek.dcdev.zxxjy.utils.ServiceUtils.getInstance().getExecutorService();
	}
}
