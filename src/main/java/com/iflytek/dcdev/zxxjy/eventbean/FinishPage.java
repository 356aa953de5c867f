package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted to close the screens that subscribe to it, at the end of a flow.
 */
public class FinishPage {
}
