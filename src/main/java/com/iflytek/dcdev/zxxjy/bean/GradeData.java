package com.iflytek.dcdev.zxxjy.bean;

/**
 * A grade as the server names it: code is numeric text such as "3", text its display name.
 */
public class GradeData {

    /**
     * Numeric text; as text, "10" sorts before "3", so parse it before comparing.
     */
    private String code;
    private String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
