package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted so that the student's list of new homework reloads.
 */
public class RefreshStuNewWork {
}
