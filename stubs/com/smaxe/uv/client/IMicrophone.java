// Stand-in for the juv-rtmp client's IMicrophone (not served by any registry): a source of audio frames that a stream listens to.
package com.smaxe.uv.client;

import com.smaxe.uv.stream.support.MediaDataByteArray;

public interface IMicrophone {

    void addListener(IListener listener);

    void removeListener(IListener listener);

    /** Receives each audio frame the microphone hands out. */
    interface IListener {
        void onAudioData(MediaDataByteArray data);
    }
}
