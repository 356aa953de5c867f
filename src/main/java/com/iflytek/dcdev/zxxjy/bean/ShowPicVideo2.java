package com.iflytek.dcdev.zxxjy.bean;

import java.io.Serializable;

/**
 * A dubbing resource of the lists (recommended, animation, movie); carried in an Intent to the
 * detail and dubbing screens.
 */
public class ShowPicVideo2 implements Serializable {

    /**
     * All fields are Strings or an int, so the object can travel as a Serializable Intent extra. A
     * field of a non-serializable type would make that serialization fail.
     */
    private String id;
    private String title;
    private String description;
    private String detail;
    private String imageUrl;
    private String videoUrl;
    /**
     * Duration text such as "125.6"; it is shown up to the dot.
     */
    private String timeLength;
    /**
     * How many times the resource was used.
     */
    private int usageTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTimeLength() {
        return timeLength;
    }

    /**
     * An int, so a missing count reads as 0 rather than null.
     */
    public int getUsageTime() {
        return usageTime;
    }
}
