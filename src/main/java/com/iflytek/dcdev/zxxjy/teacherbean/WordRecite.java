package com.iflytek.dcdev.zxxjy.teacherbean;

/**
 * Answer of the lesson keyword request. data holds the keywords as a JSON string, which the
 * caller parses again into a WordReciteBean.
 */
public class WordRecite {
    private int msgCode;
    private String message;
    /**
     * A JSON string, not an object, so Gson leaves it unparsed here.
     */
    private String data;

    public int getMsgCode() {
        return msgCode;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
