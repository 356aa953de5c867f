package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Asks the camera capture screen to start the camera and the recording.
 */
public class StartCollectCamera {
}
