package com.iflytek.dcdev.zxxjy.bean;

/**
 * One home-page banner. imageType picks the screen a tap opens (11 recitation, 12 dubbing).
 */
public class ImageBean {

    private String imageUrl;
    /**
     * Compared as an int: 11 opens recitation, 12 opens dubbing.
     */
    private int imageType;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageType() {
        return imageType;
    }
}
