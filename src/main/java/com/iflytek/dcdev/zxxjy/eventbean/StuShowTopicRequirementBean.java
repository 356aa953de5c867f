package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Asks the topic practice screens to show the topic's requirement.
 */
public class StuShowTopicRequirementBean {
}
