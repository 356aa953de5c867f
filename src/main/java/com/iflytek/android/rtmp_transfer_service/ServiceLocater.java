package com.iflytek.android.rtmp_transfer_service;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the single implementation of each transfer service interface, e.g.
 * {@code ServiceLocater.getService(IEvaluatingResultService.class)}.
 */
public class ServiceLocater {

    /**
     * Filled once in the static initializer and only read afterwards, so a plain HashMap is enough
     * here.
     */
    private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

    static {
        SERVICES.put(IEvaluatingResultService.class, new IEvaluatingResultServiceImpl());
    }

    /** Returns the implementation registered for the interface, or null when there is none. */
    public static <T> T getService(Class<T> serviceInterface) {
        // Class.cast passes null through, so an unregistered interface gives null rather than an
        // exception.
        return serviceInterface.cast(SERVICES.get(serviceInterface));
    }
}
