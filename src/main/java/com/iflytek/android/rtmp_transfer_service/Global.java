/*
 * Holds a single static value that any code in the process shares.
 */
package com.iflytek.android.rtmp_transfer_service;

public class Global {

    /**
     * 全局变量，记录当前录音的音量大小
     */
    public static double volume = 0;
}
