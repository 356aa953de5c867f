package com.iflytek.dcdev.zxxjy.teacherbean;

/**
 * One student's record in a homework report. id is the homework record id; mediaUrl is the
 * recording path relative to the resource base URL; thumbStatus 1 means the teacher liked it.
 * playing is the list's playback flag, not server data.
 */
public class YuXiReportBean {
    /**
     * This is the homework record id, not the student's id; studentId holds the student.
     */
    private String id;
    private String studentId;
    private String studentName;
    private int totalScore;
    /**
     * A relative path; join it with the resource base URL before playing.
     */
    private String mediaUrl;
    private int thumbStatus;
    /**
     * Set only on the device; it is false after parsing, because the JSON has no such key.
     */
    private boolean playing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(int thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
