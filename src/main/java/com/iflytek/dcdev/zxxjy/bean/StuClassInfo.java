package com.iflytek.dcdev.zxxjy.bean;

/**
 * The class a student belongs to.
 */
public class StuClassInfo {

    /**
     * Without setters, both fields stay null unless a reflection-based parser fills them.
     */
    private String id;
    private String className;

    public String getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }
}
