package com.iflytek.dcdev.zxxjy.bean;

/**
 * Unread counts of the class circle: new dynamics and new notices.
 */
public class CircleCount {

    /**
     * No setters, so both counts keep the values parsed from the answer.
     */
    private int dynamicCount;
    private int noticeCount;

    public int getDynamicCount() {
        return dynamicCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }
}
