/*
 * Serializable bean that pairs an int audio type with its display name, both set through plain
 * setters.
 */
package com.iflytek.dcdev.zxxjy.bean;

import java.io.Serializable;

public class AudioCategory implements Serializable {

    private int audioType;
    private String audioTypeName;

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getAudioTypeName() {
        return audioTypeName;
    }

    public void setAudioTypeName(String audioTypeName) {
        this.audioTypeName = audioTypeName;
    }

    /**
     * Debug text: type 2 with name "x" gives AudioCategory{audioType=2, audioTypeName='x'}, and a
     * null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "AudioCategory{" +
                "audioType=" + audioType +
                ", audioTypeName='" + audioTypeName + '\'' +
                '}';
    }
}
