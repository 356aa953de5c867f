package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when recording or uploading the dubbing snippet at the given position failed.
 */
public class ProcessUpLoadFail {

    /**
     * Fixed at construction, so each event names exactly one failed snippet.
     */
    private int position;

    public ProcessUpLoadFail(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
