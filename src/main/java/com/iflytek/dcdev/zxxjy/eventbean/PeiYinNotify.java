package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Switches the dubbing record lists in (position 0) or out of (position 1) edit mode.
 */
public class PeiYinNotify {

    /**
     * Only 0 and 1 carry a meaning. Any other value matches neither mode.
     */
    private int position;

    public PeiYinNotify(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
