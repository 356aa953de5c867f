package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * A pushed notice of new text recitation homework, with the homework's id.
 */
public class LangSongReceive {

    /**
     * Fixed at construction, since there is no setter.
     */
    private String homeworkId;

    public LangSongReceive(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }
}
