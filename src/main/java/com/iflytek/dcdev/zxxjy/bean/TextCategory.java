package com.iflytek.dcdev.zxxjy.bean;

/**
 * A category of recitation texts: a numeric type code with its display name.
 */
public class TextCategory {

    /**
     * Compare categories by this int code; textTypeName is only for display.
     */
    private int textType;
    private String textTypeName;

    public int getTextType() {
        return textType;
    }

    public String getTextTypeName() {
        return textTypeName;
    }
}
