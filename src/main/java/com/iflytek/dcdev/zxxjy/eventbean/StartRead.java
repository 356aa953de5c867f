package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Asks the recitation screen to start reciting with the chosen text and music.
 */
public class StartRead {
}
