/*
 * A recitable text with its id, title, author and body; only select can be changed here, through
 * setSelect, so a picker list can mark which text is chosen.
 */
package com.iflytek.dcdev.zxxjy.bean;

/**
 * A text that can be recited. select is local list state.
 */
public class WenBenLangSong {

    private String id;
    private String title;
    private String author;
    private String content;
    /**
     * Java's default false until setSelect is called; it is not part of the text itself.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
