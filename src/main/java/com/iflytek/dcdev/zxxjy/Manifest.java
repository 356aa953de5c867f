/*
 * Holds the app-specific JPUSH_MESSAGE permission name as a string constant.
 */
package com.iflytek.dcdev.zxxjy;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.iflytek.dcdev.zxxjy.permission.JPUSH_MESSAGE";
    }
}
