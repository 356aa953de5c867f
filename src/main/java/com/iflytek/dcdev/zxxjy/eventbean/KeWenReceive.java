package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * A pushed notice of new text preview homework, with the homework's id.
 */
public class KeWenReceive {

    /**
     * Set only in the constructor, so an event names one homework for its whole life.
     */
    private String homeworkId;

    public KeWenReceive(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }
}
