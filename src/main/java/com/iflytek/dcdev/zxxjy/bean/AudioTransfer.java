package com.iflytek.dcdev.zxxjy.bean;

/**
 * The background music picked for a recitation, posted as an event and also kept as JSON in
 * preferences; audioId "NoneSound" stands for no music.
 */
public class AudioTransfer {

    /**
     * "NoneSound" means no music; compare the id, not the display name.
     */
    private String audioId;
    /**
     * The display name of the track.
     */
    private String audioContent;

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioContent() {
        return audioContent;
    }

    public void setAudioContent(String audioContent) {
        this.audioContent = audioContent;
    }

    @Override
    public String toString() {
        // For logging only; the copy kept in preferences is JSON, not this text.
        return "AudioTransfer{" +
                "audioId='" + audioId + '\'' +
                ", audioContent='" + audioContent + '\'' +
                '}';
    }
}
