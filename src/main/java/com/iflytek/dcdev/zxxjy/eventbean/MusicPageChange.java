package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when the visible page of the music or text picker changes.
 */
public class MusicPageChange {
}
