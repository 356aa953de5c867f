package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when an audio is prepared and starts playing, so that the loading dialog closes.
 */
public class StopProgressDialog {
}
