package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when an audio playback has completed (or is stopped for a page change).
 */
public class MusicComplete {
}
