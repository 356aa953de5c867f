package com.iflytek.dcdev.zxxjy.studentbean;

import java.io.Serializable;

/**
 * One sentence of a passage paragraph: its text and the start and end times of its part of the
 * model reading, as time strings. wavUrl is not in the passage JSON; the screens set it to the
 * passage's recording after parsing.
 */
public class DuanLuo implements Serializable {
    private String content;
    /**
     * st and et are kept as the JSON gives them; nothing here parses them or checks that st comes
     * before et.
     */
    private String st;
    private String et;
    private String wavUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getWavUrl() {
        return wavUrl;
    }

    public void setWavUrl(String wavUrl) {
        this.wavUrl = wavUrl;
    }
}
