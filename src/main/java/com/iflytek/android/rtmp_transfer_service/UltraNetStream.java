/*
 * Keeps a microphone's audio frames while a publication is open and, on close, posts them over
 * HTTP and reports the outcome to the stream's listeners. The one shared state is the publication
 * buffer: publish() creates it, the microphone listener appends to it on whatever thread delivers
 * audio, and close() takes its bytes and clears it. Calls go attachAudio, publish, close; frames
 * that arrive before publish or after close are dropped. Status events and the hand-over both run
 * through the connection's post().
 */
package com.iflytek.android.rtmp_transfer_service;

import com.smaxe.uv.client.IMicrophone;
import com.smaxe.uv.client.INetStream;
import com.smaxe.uv.stream.support.MediaDataByteArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stream published on an {@link UltraNetConnection}. publish(name, mode) starts a publication
 * and reports "NetStream.Publish.Start"; from then until close() every audio frame of the
 * attached microphone is kept. close() hands the publication to the stream server, as one HTTP
 * post of the frames to the connection's address with the stream's name (rtmp://host/app/ gives
 * http://host/app/name), and reports "NetStream.Unpublish.Success" once the server has taken it.
 */
public class UltraNetStream implements INetStream {

    private final UltraNetConnection connection;
    /**
     * Copy-on-write, so a listener added while a status is being delivered does not disturb the
     * notifying loop.
     */
    private final CopyOnWriteArrayList<IListener> listeners = new CopyOnWriteArrayList<IListener>();
    private IMicrophone microphone;
    /**
     * Non-null only from publish() to close(); volatile because the audio listener reads it
     * without the lock that publish and close take.
     */
    private volatile ByteArrayOutputStream publication;
    private String name;

    private final IMicrophone.IListener audioListener = new IMicrophone.IListener() {
        @Override
        public void onAudioData(MediaDataByteArray data) {
            // Read once into a local, so close() clearing the field between the check and the
            // write cannot cause a null dereference.
            ByteArrayOutputStream out = publication;
            if (out != null) {
                out.write(data.getData().array(), 0, data.getData().length());
            }
        }
    };

    public UltraNetStream(UltraNetConnection connection) {
        this.connection = connection;
        connection.add(this);
    }

    @Override
    public void addEventListener(IListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void attachAudio(IMicrophone microphone) {
        if (this.microphone != null) {
            this.microphone.removeListener(audioListener);
        }
        this.microphone = microphone;
        microphone.addListener(audioListener);
    }

    @Override
    public synchronized void publish(String name, String mode) {
        this.name = name;
        // A new buffer each time, so a second publish without a close drops the frames kept so
        // far.
        publication = new ByteArrayOutputStream();
        reportStatus("NetStream.Publish.Start");
    }

    @Override
    public synchronized void close() {
        if (microphone != null) {
            microphone.removeListener(audioListener);
            microphone = null;
        }
        // Without a publish there is nothing to post, so only the microphone is detached and no
        // status is reported.
        if (publication != null) {
            final byte[] frames = publication.toByteArray();
            publication = null;
            connection.post(new Runnable() {
                @Override
                public void run() {
                    handOver(frames);
                }
            });
        }
    }

    private void handOver(byte[] frames) {
        try {
            URL url = new URL("http" + connection.url().substring("rtmp".length()) + name);
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setDoOutput(true);
            http.setRequestMethod("POST");
            http.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = http.getOutputStream();
            out.write(frames);
            out.close();
            int code = http.getResponseCode();
            http.disconnect();
            // Any other code, like an IOException below, is only printed, so listeners never hear
            // of a failed hand-over.
            if (code >= 200 && code < 300) {
                // This runs on the event thread already, where a closed connection posts nothing.
                status("NetStream.Unpublish.Success").run();
            } else {
                System.err.println("Hand-over of " + name + " failed with HTTP " + code);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void reportStatus(String code) {
        connection.post(status(code));
    }

    private Runnable status(String code) {
        // Built once per event, so every listener gets the same map.
        final Map<String, Object> info = new HashMap<String, Object>();
        info.put("code", code);
        info.put("level", "status");
        return new Runnable() {
            @Override
            public void run() {
                for (IListener listener : listeners) {
                    listener.onNetStatus(UltraNetStream.this, info);
                }
            }
        };
    }
}
