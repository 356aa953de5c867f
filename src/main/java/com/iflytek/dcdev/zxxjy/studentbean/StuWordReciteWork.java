package com.iflytek.dcdev.zxxjy.studentbean;

import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean;

import java.util.List;

/**
 * One word recite homework of a student. requirement is the JSON array string of the chosen
 * words; the screens split it by word type into oneWordData (type 0) and wordsData (the rest), and
 * these lists travel with the work when it is handed on as JSON. status: "0" normal, "1" expired;
 * completeStatus: "0" not started, "10" characters done, "20" words done, "2" all done. first and
 * second are display flags of the history list, not server data.
 */
public class StuWordReciteWork {
    private String id;
    /**
     * This is the student's record of the homework, while id is the homework itself. The practice
     * screen submits them as "id" and "homeworkId".
     */
    private String homeWorkRecordId;
    private String title;
    /**
     * The lesson number, shown in the practice screen title as "第" + index + "课".
     */
    private int index;
    private String createTime;
    private String deadline;
    private String status;
    /**
     * The status values are strings, so compare them with equals, e.g.
     * "10".equals(completeStatus), never with ==.
     */
    private String completeStatus;
    private String requirement;
    /**
     * Both lists are filled on the device from requirement. The practice screen uses only these
     * lists, treats a null one as empty, and never parses requirement.
     */
    private List<WordReciteBean.Words0Bean> oneWordData;
    private List<WordReciteBean.Words0Bean> wordsData;
    /**
     * Used by the history list only; they carry no server state.
     */
    private boolean first;
    private boolean second;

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

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public List<WordReciteBean.Words0Bean> getOneWordData() {
        return oneWordData;
    }

    public void setOneWordData(List<WordReciteBean.Words0Bean> oneWordData) {
        this.oneWordData = oneWordData;
    }

    public List<WordReciteBean.Words0Bean> getWordsData() {
        return wordsData;
    }

    public void setWordsData(List<WordReciteBean.Words0Bean> wordsData) {
        this.wordsData = wordsData;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isSecond() {
        return second;
    }

    public void setSecond(boolean second) {
        this.second = second;
    }
}
