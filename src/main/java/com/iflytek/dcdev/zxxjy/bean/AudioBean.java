package com.iflytek.dcdev.zxxjy.bean;

/**
 * One accompaniment track as the server describes it under "data"; audioUrl is a path relative to
 * the resource base URL and may use backslashes.
 */
public class AudioBean {

    /**
     * Relative and possibly separated by backslashes, so it is not a usable URL on its own.
     */
    private String audioUrl;

    public String getAudioUrl() {
        return audioUrl;
    }
}
