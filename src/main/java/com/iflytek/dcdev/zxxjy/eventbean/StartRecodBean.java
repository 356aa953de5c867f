package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when recording starts for the dubbing snippet at the given position.
 */
public class StartRecodBean {

    /**
     * Fixed at construction, so one event names one snippet.
     */
    private int position;

    public StartRecodBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
