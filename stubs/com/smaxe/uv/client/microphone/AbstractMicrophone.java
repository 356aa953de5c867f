// Stand-in for the juv-rtmp client's AbstractMicrophone (not served by any registry): keeps its listeners and hands each audio frame a subclass fires to all of them.
package com.smaxe.uv.client.microphone;

import com.smaxe.uv.client.IMicrophone;
import com.smaxe.uv.stream.support.MediaDataByteArray;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractMicrophone implements IMicrophone {

    private final CopyOnWriteArrayList<IListener> listeners = new CopyOnWriteArrayList<IListener>();

    @Override
    public void addListener(IListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(IListener listener) {
        listeners.remove(listener);
    }

    /** Delivers the frame on the calling thread. */
    protected void fireOnAudioData(MediaDataByteArray data) {
        for (IListener listener : listeners) {
            listener.onAudioData(data);
        }
    }
}
