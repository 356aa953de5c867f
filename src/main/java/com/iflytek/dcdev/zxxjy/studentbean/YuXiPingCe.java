package com.iflytek.dcdev.zxxjy.studentbean;

/**
 * A passage to evaluate. contentDetail is a JSON array string with one list of DuanLuo per
 * paragraph; type 1 means the sentence texts carry HTML tags.
 */
public class YuXiPingCe {
    private String title;
    /**
     * Must be parsed twice: first the array string, then each paragraph's list of DuanLuo.
     */
    private String contentDetail;
    /**
     * With type 1, the sentence texts carry tags that must be dealt with before plain display.
     */
    private int type;
    private String wavUrl;

    public String getTitle() {
        return title;
    }

    public String getContentDetail() {
        return contentDetail;
    }

    public int getType() {
        return type;
    }

    public String getWavUrl() {
        return wavUrl;
    }
}
