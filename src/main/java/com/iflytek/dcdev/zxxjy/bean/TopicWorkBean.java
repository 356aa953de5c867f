package com.iflytek.dcdev.zxxjy.bean;

import java.util.List;

/**
 * A topic-expression homework, for the teacher with its classes and for the student with their
 * record. status is 0 running and 1 ended; completeStatus is 2 when the student has finished;
 * resType is 3001 story repeat, 3002 image expression, 3003 assigned topic. resPath is a JSON
 * object keyed by file name ("content.txt", "img.jpg", "lines.ppr", "soundtrack.mp3"); callers
 * split it into content, img, lines and soundTrack.
 */
public class TopicWorkBean {

    private String id;
    /**
     * Differs from id: id names the homework, and this names one student's record of doing it.
     */
    private String homeWorkRecordId;
    private String resName;
    private int resType;
    /**
     * Only the raw JSON. content, img, lines and soundTrack stay null until a caller fills them
     * from it.
     */
    private String resPath;
    private String requirement;
    private String deadline;
    /**
     * Time text such as "2017-03-05 10:00".
     */
    private String createTime;
    /**
     * status is the homework's own state, while completeStatus is the student's. A running
     * homework can already be finished by the student.
     */
    private int status;
    /**
     * Only 2 means finished, so any other value reads as not done.
     */
    private int completeStatus;
    /**
     * 1 when the teacher liked the work.
     */
    private int thumbStatus;
    /**
     * Teacher side only. The student's view carries its record instead.
     */
    private List<ClassListBean> classList;
    private String content;
    private String img;
    private String lines;
    private String soundTrack;

    public String getId() {
        return id;
    }

    public String getHomeWorkRecordId() {
        return homeWorkRecordId;
    }

    public String getResName() {
        return resName;
    }

    public int getResType() {
        return resType;
    }

    public String getResPath() {
        return resPath;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public int getThumbStatus() {
        return thumbStatus;
    }

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLines(String lines) {
        this.lines = lines;
    }

    public String getSoundTrack() {
        return soundTrack;
    }

    public void setSoundTrack(String soundTrack) {
        this.soundTrack = soundTrack;
    }

    /**
     * A class the homework was sent to; selected is local state.
     */
    public static class ClassListBean {

        private String classId;
        private String className;
        /**
         * Starts false on every instance and is never sent by the server.
         */
        private boolean selected;

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
