package com.iflytek.dcdev.zxxjy.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the one thread pool that background work of the whole app runs on. The transfer
 * service's ServiceUtils hands out this same pool.
 */
public class ServiceUtils {

	/**
	 * Created when the class loads, so getInstance needs no locking.
	 */
	private static final ServiceUtils INSTANCE = new ServiceUtils();

	/**
	 * Cached pool: tasks block on network calls and sleeps, so each gets a thread rather than
	 * waiting behind others.
	 */
	private final ExecutorService executorService = Executors.newCachedThreadPool();

	private ServiceUtils() {
	}

	public static ServiceUtils getInstance() {
		return INSTANCE;
	}

	public ExecutorService getExecutorService() {
		// Every caller shares this pool, so shutting it down would stop all later background work.
		return executorService;
	}
}
