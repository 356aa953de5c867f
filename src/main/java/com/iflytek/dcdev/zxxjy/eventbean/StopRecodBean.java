package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when a dubbing snippet's recording stops.
 */
public class StopRecodBean {
}
