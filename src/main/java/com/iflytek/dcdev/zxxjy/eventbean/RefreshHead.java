package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when the user's avatar or nickname has changed.
 */
public class RefreshHead {
}
