/*
 * Gives access to one static list, created at class load with a single MyMicPhone and shared by
 * every instance.
 */
package com.iflytek.android.rtmp_transfer_service;

import java.util.LinkedList;

public class MicPhoneStack {
    private static LinkedList<MyMicPhone> stackMicPhone = new LinkedList<MyMicPhone>();

    static {
        stackMicPhone.add(new MyMicPhone());
    }

    public LinkedList<MyMicPhone> getStack() {
        return stackMicPhone;
    }
}
