package com.iflytek.dcdev.zxxjy.bean;

import java.util.List;

/**
 * One post of the class circle. moduleType is 0 for a preview, 3 for a topic expression and 4 for a
 * notice; thumbState is 1 when the current user liked it. playing is local list state.
 */
public class TeacherCircleData {

    private String recordId;
    private int moduleType;
    private String content;
    private String createrName;
    private String userPhoto;
    private String createTime;
    private String mediaUrl;
    private String mediaDuration;
    /**
     * Nick names of the users who liked the post.
     */
    private List<String> nameList;
    /**
     * thumbState and nameList have setters, so a like can change the item in place. Keep the two
     * consistent when doing so.
     */
    private int thumbState;
    /**
     * playing never comes from the server data. Every new instance starts with it false, so a
     * reload clears the playing mark.
     */
    private boolean playing;

    public String getRecordId() {
        return recordId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public String getContent() {
        return content;
    }

    public String getCreaterName() {
        return createrName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public List<String> getNameList() {
        return nameList;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    public int getThumbState() {
        return thumbState;
    }

    public void setThumbState(int thumbState) {
        this.thumbState = thumbState;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
