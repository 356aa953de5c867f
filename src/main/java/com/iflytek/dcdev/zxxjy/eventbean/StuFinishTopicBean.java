package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when a student leaves a finished topic expression, so that its screens close.
 */
public class StuFinishTopicBean {
}
