package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when a student leaves a finished preview homework, so that the screens of its flow
 * close.
 */
public class FinishYuXi {
}
