package com.iflytek.dcdev.zxxjy.bean;

import java.io.File;

/**
 * One recorded paragraph waiting for upload: the wav file, its timestamp name (file name without
 * ".wav") and, in multi-evaluation mode, the id of the audio it was read against.
 */
public class AudioCodecBean {

    private File file;
    /**
     * The name without ".wav"; for example, a file 12345.wav gives "12345".
     */
    private String fileName;
    /**
     * Stays null unless set; only multi-evaluation mode fills it in.
     */
    private String audioId;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }
}
