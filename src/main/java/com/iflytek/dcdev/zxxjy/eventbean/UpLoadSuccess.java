package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when the dubbing snippet at the given position has been recorded and uploaded.
 */
public class UpLoadSuccess {

    /**
     * Fixed at construction, so one event names exactly one uploaded snippet.
     */
    private int position;

    public UpLoadSuccess(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
