package com.iflytek.dcdev.zxxjy.studentbean;

/**
 * One text homework in the student's lists. status: "0" normal, "1" expired; completeStatus "2"
 * means done. thumbStatus 1 means the teacher liked it.
 */
public class StuYuXiWork {
    private String id;
    /**
     * Separate from id, the homework itself. Keep the two apart when sending a record back.
     */
    private String homeWorkRecordId;
    private String passageResourceId;
    private String title;
    private int index;
    private String createTime;
    private String deadline;
    /**
     * The status values are string codes, so compare them with equals.
     */
    private String status;
    private String completeStatus;
    /**
     * An int, unlike status, so an absent value reads as 0, not liked.
     */
    private int thumbStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHomeWorkRecordId() {
        return homeWorkRecordId;
    }

    public void setHomeWorkRecordId(String homeWorkRecordId) {
        this.homeWorkRecordId = homeWorkRecordId;
    }

    public String getPassageResourceId() {
        return passageResourceId;
    }

    public void setPassageResourceId(String passageResourceId) {
        this.passageResourceId = passageResourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }

    public int getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(int thumbStatus) {
        this.thumbStatus = thumbStatus;
    }
}
