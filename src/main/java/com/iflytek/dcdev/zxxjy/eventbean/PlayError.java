package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when an audio could not be played.
 */
public class PlayError {
}
