package com.iflytek.dcdev.zxxjy.bean;

import java.io.Serializable;

/**
 * One fragment of a dubbing video. snippetUrl and snippetNum come from the server; the other fields
 * are set locally: the muted-track URL and the paths of the cached fragment and its muted copy.
 */
public class PeiYinBean implements Serializable {

    private String snippetUrl;
    /**
     * Total number of fragments, as text.
     */
    private String snippetNum;
    /**
     * Set locally; the server sends only snippetUrl and snippetNum.
     */
    private String videoUrl_no_sound;
    /**
     * Null until the fragment has been cached locally.
     */
    private String localVideoPath;
    /**
     * Null until the muted copy of the fragment exists.
     */
    private String localVideoPath_no_sound;

    public String getSnippetUrl() {
        return snippetUrl;
    }

    public void setSnippetUrl(String snippetUrl) {
        this.snippetUrl = snippetUrl;
    }

    public String getSnippetNum() {
        return snippetNum;
    }

    public void setVideoUrl_no_sound(String videoUrl_no_sound) {
        this.videoUrl_no_sound = videoUrl_no_sound;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public String getLocalVideoPath_no_sound() {
        return localVideoPath_no_sound;
    }

    public void setLocalVideoPath_no_sound(String localVideoPath_no_sound) {
        this.localVideoPath_no_sound = localVideoPath_no_sound;
    }
}
