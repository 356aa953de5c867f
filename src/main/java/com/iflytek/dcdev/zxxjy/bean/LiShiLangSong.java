package com.iflytek.dcdev.zxxjy.bean;

/**
 * One saved recitation of the history list. playing, select, show and playPosition are local list
 * state, not server keys.
 */
public class LiShiLangSong {

    private String id;
    private String dubName;
    private String audioDubUrl;
    private String timeLength;
    /**
     * List state only; the server sends no such key, so it starts false.
     */
    private boolean playing;
    /**
     * Selection for the edit mode that show turns on.
     */
    private boolean select;
    /**
     * Whether the select box is shown (edit mode).
     */
    private boolean show;
    /**
     * Set by the list to the item's index.
     */
    private int playPosition;

    public String getId() {
        return id;
    }

    public String getDubName() {
        return dubName;
    }

    public String getAudioDubUrl() {
        return audioDubUrl;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
}
