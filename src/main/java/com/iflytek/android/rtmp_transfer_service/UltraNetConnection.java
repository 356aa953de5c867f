package com.iflytek.android.rtmp_transfer_service;

import com.smaxe.uv.client.INetConnection;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The RTMP connection the publish services open. There is no RTMP server here, so the
 * connection is made to the in-process evaluation stand-in: connect() accepts any rtmp:// address
 * and reports "NetConnection.Connect.Success", anything else "NetConnection.Connect.Failed";
 * close() reports "NetConnection.Connect.Closed". As with a network connection, every status
 * reaches the listeners later, on the one event thread of all connections (so in the order the
 * statuses arose: an old connection's Closed before a new one's Success), never inside the call
 * that caused it. Streams opened on the connection report on the same thread.
 */
public class UltraNetConnection implements INetConnection {

    private final Map<String, Object> configuration = new HashMap<String, Object>();
    private final CopyOnWriteArrayList<IListener> listeners = new CopyOnWriteArrayList<IListener>();
    private final CopyOnWriteArrayList<UltraNetStream> streams = new CopyOnWriteArrayList<UltraNetStream>();
    private String url;
    /**
     * Static, so all connections share one thread and statuses of different connections keep the
     * order in which they were posted.
     */
    private static final ExecutorService events = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Like a network library's reader thread, it does not keep the process alive.
            Thread thread = new Thread(r, "UltraNetConnection-events");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Read and written only while holding this object's lock, in post() and close().
     */
    private boolean closed;

    @Override
    public Map<String, Object> configuration() {
        return configuration;
    }

    @Override
    public void addEventListener(IListener listener) {
        listeners.add(listener);
    }

    @Override
    public void connect(String url) {
        // Kept even when the address is rejected; streams build their hand-over URL from it.
        this.url = url;
        if (url != null && url.startsWith("rtmp://") && url.length() > "rtmp://".length()) {
            reportStatus("NetConnection.Connect.Success", "status");
        } else {
            reportStatus("NetConnection.Connect.Failed", "error");
        }
    }

    @Override
    public void close() {
        // The streams end with their connection, handing over what they published.
        for (UltraNetStream stream : streams) {
            // Each stream queues its hand-over and Unpublish status here, so they reach the event
            // thread before the connection's Closed.
            stream.close();
        }
        // Posted before closed is set, so it still reaches the listeners; swapping these two steps
        // would drop the Closed status.
        reportStatus("NetConnection.Connect.Closed", "status");
        // Already queued statuses, the Closed one included, are still delivered.
        synchronized (this) {
            closed = true;
        }
    }

    private void reportStatus(String code, String level) {
        // A new map for each status, because listeners read it later on the event thread.
        final Map<String, Object> info = new HashMap<String, Object>();
        info.put("code", code);
        info.put("level", level);
        post(new Runnable() {
            @Override
            public void run() {
                // Iterates over the listeners present when delivery starts; a listener added
                // during delivery gets only later statuses.
                for (IListener listener : listeners) {
                    listener.onNetStatus(UltraNetConnection.this, info);
                }
            }
        });
    }

    String url() {
        return url;
    }

    void add(UltraNetStream stream) {
        streams.add(stream);
    }

    /** Runs the task on the event thread; after close() the task is dropped. */
    synchronized void post(Runnable task) {
        // Once closed, every later status and hand-over of this connection and its streams is
        // dropped.
        if (!closed) {
            events.execute(task);
        }
    }
}
