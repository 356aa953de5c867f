package com.iflytek.dcdev.zxxjy.bean;

/**
 * The text picked for a recitation, posted as an event and also kept as JSON in preferences.
 */
public class TextTransfer {

    private String textId;
    /**
     * The title of the text.
     */
    private String textContent;

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Prints both fields, so a log line shows which text id and title were picked.
     */
    @Override
    public String toString() {
        return "TextTransfer{" +
                "textId='" + textId + '\'' +
                ", textContent='" + textContent + '\'' +
                '}';
    }
}
