package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when a student leaves a finished word recitation or topic, so that its screens close.
 */
public class StuFinishWordRecite {
}
