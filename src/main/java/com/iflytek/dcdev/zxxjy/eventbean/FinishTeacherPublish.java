package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when a teacher has published homework, so that the screens of the publish flow close.
 */
public class FinishTeacherPublish {
}
