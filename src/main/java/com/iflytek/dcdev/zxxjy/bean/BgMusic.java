package com.iflytek.dcdev.zxxjy.bean;

/**
 * One background-music entry of a page list. playing and playPosition are local list state, not
 * server keys: playPosition is the item's index in the list, used as the key of its player.
 * Equality is identity, so a selection list only matches the same object.
 */
public class BgMusic {

    private String id;
    private String audioName;
    private String audioUrl;
    /**
     * Length in seconds, as a string such as "75".
     */
    private String timeLength;
    /**
     * Not sent by the server, so it starts false; the list sets it to show which entry is playing.
     */
    private boolean playing;
    /**
     * For example, 3 for the fourth row; it goes stale if the list is reordered without setting it
     * again.
     */
    private int playPosition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioUrl() {
        return audioUrl;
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

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
}
