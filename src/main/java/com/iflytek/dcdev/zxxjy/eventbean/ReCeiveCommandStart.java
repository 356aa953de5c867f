package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * A command to start an evaluation session, as the record button does.
 */
public class ReCeiveCommandStart {
}
