package com.iflytek.dcdev.zxxjy.teacherbean;

/**
 * The book found for a publisher, grade and volume; imageUrl is its cover path relative to the
 * resource base URL.
 */
public class TeacherSingleBook {
    private String id;
    /**
     * A relative path; prepend the resource base URL before loading the cover.
     */
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
