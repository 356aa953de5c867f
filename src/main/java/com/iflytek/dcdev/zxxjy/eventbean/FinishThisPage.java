package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted after a dubbing is published, so that the dubbing screen closes.
 */
public class FinishThisPage {
}
