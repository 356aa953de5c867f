package com.iflytek.dcdev.zxxjy.teacherbean;

import java.io.Serializable;

/**
 * One choice of the publisher, grade or volume grids: the id sent to the server and the text
 * shown. Serializable because TeacherYuXiSelectSave holds it; selected is the grid's selection
 * flag.
 */
public class YuXiPop implements Serializable {
    /**
     * Only code goes to the server; text is for display.
     */
    private String code;
    private String text;
    /**
     * Not transient, so Java serialization keeps it, and a restored choice keeps its highlight.
     */
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
