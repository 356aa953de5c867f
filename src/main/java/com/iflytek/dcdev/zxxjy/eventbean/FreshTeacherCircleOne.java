package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when the class circle should reload, for the class with the given id.
 */
public class FreshTeacherCircleOne {

    /**
     * Null unless setClassId was called before posting.
     */
    private String classId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
