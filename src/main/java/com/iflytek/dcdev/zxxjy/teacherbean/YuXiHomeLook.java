package com.iflytek.dcdev.zxxjy.teacherbean;

import java.util.List;

/**
 * One published homework in the teacher's lists, with the classes it went to. status: "0" in
 * progress, "1" ended. requirement is the JSON array string of the chosen words (word recite
 * only).
 */
public class YuXiHomeLook {
    private String id;
    private String passageResourceId;
    /**
     * A String here, while the student homework beans keep index as an int.
     */
    private String index;
    private String title;
    private String deadline;
    /**
     * The status values are string codes, so compare them with equals.
     */
    private String status;
    /**
     * Only word recite homework fills this; expect null for other homework.
     */
    private String requirement;
    /**
     * One homework may go to several classes. This is null when the answer leaves the list out.
     */
    private List<ClassListBean> classList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassageResourceId() {
        return passageResourceId;
    }

    public void setPassageResourceId(String passageResourceId) {
        this.passageResourceId = passageResourceId;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }

    /**
     * The id and name of one class the homework was published to.
     */
    public static class ClassListBean {
        private String classId;
        private String className;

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
    }
}
