package com.iflytek.dcdev.zxxjy.teacherbean;

/**
 * Push message sent with a published homework; Gson writes it as {"style":..,"msgCode":..,
 * "content":..} into the "pushMessage" parameter. msgCode tells which kind of homework it is.
 */
public class TeaYuXiPushMessage {
    /**
     * These fields are only set, never read, in this class. Their names are the JSON keys, so
     * renaming one changes the message that is sent.
     */
    private int style;
    private int msgCode;
    private String content;

    public void setStyle(int style) {
        this.style = style;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
