package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * A pushed notice of new topic expression homework, with the homework's id.
 */
public class TopicExpressReceive {

    /**
     * Set only in the constructor; there is no setter.
     */
    private String homeworkId;

    public TopicExpressReceive(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }
}
