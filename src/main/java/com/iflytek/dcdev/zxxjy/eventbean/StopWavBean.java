package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when the playback of a dubbing snippet's recording stops.
 */
public class StopWavBean {
}
