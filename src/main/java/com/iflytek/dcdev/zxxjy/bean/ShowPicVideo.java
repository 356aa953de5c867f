package com.iflytek.dcdev.zxxjy.bean;

import java.io.Serializable;

/**
 * A dubbing video of the home list, also built by hand to open a dubbing detail screen.
 */
public class ShowPicVideo implements Serializable {

    /**
     * Serializable so it can be passed to the detail screen; a copy built by hand carries only the
     * fields it sets.
     */
    private String id;
    private String title;
    private String description;
    private String detail;
    private String imageUrl;
    private String videoUrl;
    /**
     * Duration text such as "12.5"; it is shown up to the dot.
     */
    private String lengthTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getLengthTime() {
        return lengthTime;
    }
}
