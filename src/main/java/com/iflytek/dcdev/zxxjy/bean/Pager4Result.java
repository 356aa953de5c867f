/*
 * Serializable, so the whole result can travel as one Intent extra. Its five fields are plain
 * strings, and toString prints all of them.
 */
package com.iflytek.dcdev.zxxjy.bean;

import java.io.Serializable;

/**
 * The mixed dubbing video made from the recorded fragments, passed to the finish screen. defeat is
 * the number of users beaten, as text.
 */
public class Pager4Result implements Serializable {

    private String id;
    /**
     * Has a setter but no getter; only toString reads it back here.
     */
    private String filePath;
    /**
     * Stored as text, so any arithmetic needs the caller to parse it first.
     */
    private String defeat;
    private String resId;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDefeat() {
        return defeat;
    }

    public void setDefeat(String defeat) {
        this.defeat = defeat;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as 'null'. For example,
        // a result with no id shows id='null'.
        return "Pager4Result{" +
                "id='" + id + '\'' +
                ", filePath='" + filePath + '\'' +
                ", defeat='" + defeat + '\'' +
                ", resId='" + resId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
