/*
 * Carries one dubbing record. Every server field has only a getter, so this class never changes
 * it. The two setters in the class belong to select and show, which list code toggles when records
 * are picked for deletion.
 */
package com.iflytek.dcdev.zxxjy.bean;

/**
 * One of the user's dubbing records. select and show are local list state (selected for deletion,
 * select box shown).
 */
public class ResultBeanSimple {

    private String id;
    private String resId;
    private String userId;
    private String title;
    private String description;
    private String detail;
    private String fileUrl;
    private String imageUrl;
    /**
     * Duration text such as "12.5"; it is shown up to the dot.
     */
    private String lengthTime;
    private String score;
    private String createTime;
    private String updateTime;
    /**
     * Both flags start false on a new object, so no record is selected and no box shows until a
     * setter runs.
     */
    private boolean select;
    private boolean show;

    public String getId() {
        return id;
    }

    public String getResId() {
        return resId;
    }

    public String getUserId() {
        return userId;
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

    public String getFileUrl() {
        return fileUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the raw text, for example "12.5". Cutting it at the dot to show "12" is left to the
     * caller.
     */
    public String getLengthTime() {
        return lengthTime;
    }

    public String getScore() {
        return score;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Changes only this object. Selecting a record here does not remove it anywhere.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Set on each record of a list to enter or leave edit mode. It leaves select untouched.
     */
    public void setShow(boolean show) {
        this.show = show;
    }
}
