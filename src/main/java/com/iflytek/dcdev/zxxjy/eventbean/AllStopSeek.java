package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted by the dubbing screens when the shown snippet changes, so that every snippet page stops
 * its playback.
 */
public class AllStopSeek {
}
