package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * A pushed notice of new word recitation homework, with the homework's id.
 */
public class WordReciteRecive {

    /**
     * Set only in the constructor; there is no setter.
     */
    private String homeworkId;

    public WordReciteRecive(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }
}
