package com.iflytek.android.rtmp_transfer_service;

/**
 * Event posted by the stream publishing services: style 1 or 2 when publishing started (the style
 * the service was started with), 4 when the connection failed or was lost. position is the item
 * position the service was started for.
 */
public class EventReceiveBean {
    private int style;
    private int position;

    /**
     * Both values are stored as given with no range check, so a style other than 1, 2 or 4 passes
     * through unchanged.
     */
    public EventReceiveBean(int style, int position) {
        this.style = style;
        this.position = position;
    }

    public int getStyle() {
        return style;
    }
}
