package com.iflytek.dcdev.zxxjy.teacherbean;

/**
 * One of the teacher's classes, from "dataList". The filter grids also reuse it for entries built
 * on the device: "all classes" with an empty classId, and status entries whose status is "",
 * "0" or "1". selected is the grid's selection flag.
 */
public class TeacherClass {
    /**
     * Empty for the device-built "all classes" entry, so test for emptiness and not only for null.
     */
    private String classId;
    private String className;
    /**
     * Set only on the status entries built on the device; it is a string, so compare with equals.
     */
    private String status;
    /**
     * Not server data; it lives only in the grid.
     */
    private boolean selected;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
