// Stand-in for the juv-rtmp client's MediaDataByteArray (not served by any registry): one audio or video frame and its time.
package com.smaxe.uv.stream.support;

import com.smaxe.io.ByteArray;

public class MediaDataByteArray {

    private final int rtime;
    private final ByteArray data;

    /** rtime is the frame's time, in milliseconds, relative to the frame before it. */
    public MediaDataByteArray(int rtime, ByteArray data) {
        this.rtime = rtime;
        this.data = data;
    }

    public int getRelativeTime() {
        return rtime;
    }

    public ByteArray getData() {
        return data;
    }
}
