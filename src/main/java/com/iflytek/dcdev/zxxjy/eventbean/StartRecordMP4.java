package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when an evaluation session starts, so that the video recording starts.
 */
public class StartRecordMP4 {
}
