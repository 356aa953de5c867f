// Stand-in for the juv-rtmp client's AbstractCamera (not served by any registry): keeps its listeners and hands each video frame a subclass fires to all of them.
package com.smaxe.uv.client.camera;

import com.smaxe.uv.stream.support.MediaDataByteArray;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractCamera {

    private final CopyOnWriteArrayList<IListener> listeners = new CopyOnWriteArrayList<IListener>();

    public void addListener(IListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(IListener listener) {
        listeners.remove(listener);
    }

    /** Delivers the frame on the calling thread. */
    protected void fireOnVideoData(MediaDataByteArray data) {
        for (IListener listener : listeners) {
            listener.onVideoData(data);
        }
    }

    /** Receives each video frame the camera hands out. */
    public interface IListener {
        void onVideoData(MediaDataByteArray data);
    }
}
