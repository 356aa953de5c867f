// Stand-in for the juv-rtmp client's INetConnection (not served by any registry): an RTMP connection and the events it reports.
package com.smaxe.uv.client;

import java.util.Map;

public interface INetConnection {

    /** Settings read when connecting, such as "inactivityTimeout", "rcvBufSize" and "sndBufSize". */
    Map<String, Object> configuration();

    void addEventListener(IListener listener);

    void connect(String url);

    void close();

    /** Events of a connection; onNetStatus carries the status "code" (e.g. "NetConnection.Connect.Success"). */
    interface IListener {
        void onAsyncError(INetConnection source, String error, Exception exception);

        void onIOError(INetConnection source, String error);

        void onNetStatus(INetConnection source, Map<String, Object> info);
    }

    /** An IListener that ignores every event; subclasses override the ones they want. */
    class ListenerAdapter implements IListener {
        @Override
        public void onAsyncError(INetConnection source, String error, Exception exception) {
        }

        @Override
        public void onIOError(INetConnection source, String error) {
        }

        @Override
        public void onNetStatus(INetConnection source, Map<String, Object> info) {
        }
    }
}
