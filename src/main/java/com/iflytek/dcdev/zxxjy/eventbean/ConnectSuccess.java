package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted once the stream to the evaluation server is connected.
 */
public class ConnectSuccess {
}
