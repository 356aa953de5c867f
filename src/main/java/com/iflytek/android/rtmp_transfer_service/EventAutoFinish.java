/*
 * Empty class with no fields or methods, only its type.
 */
package com.iflytek.android.rtmp_transfer_service;

public class EventAutoFinish {
}
