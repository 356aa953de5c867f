package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Asks the dubbing screen to play the silent video of the snippet at the given position.
 */
public class PlayWavBean {

    /**
     * Position in the dubbing screen's snippet list. It is fixed at construction.
     */
    private int position;

    public PlayWavBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
