// Stand-in for the juv-rtmp client's INetStream (not served by any registry): a stream published over an RTMP connection and the events it reports.
package com.smaxe.uv.client;

import java.util.Map;

public interface INetStream {

    void addEventListener(IListener listener);

    /** From now on every audio frame the microphone fires is sent on this stream. */
    void attachAudio(IMicrophone microphone);

    /** mode is e.g. "record". */
    void publish(String name, String mode);

    void close();

    /** Events of a stream; onNetStatus carries the status "code" (e.g. "NetStream.Publish.Start"). */
    interface IListener {
        void onNetStatus(INetStream source, Map<String, Object> info);
    }

    /** An IListener that ignores every event; subclasses override the ones they want. */
    class ListenerAdapter implements IListener {
        @Override
        public void onNetStatus(INetStream source, Map<String, Object> info) {
        }
    }
}
