package com.iflytek.android.rtmp_transfer_service;

import com.smaxe.uv.client.IMicrophone;
import com.smaxe.uv.client.INetStream;
import com.smaxe.uv.stream.support.MediaDataByteArray;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stream published on an {@link UltraNetConnection}. publish(name, mode) starts a publication
 * and reports "NetStream.Publish.Start"; from then until close() every audio frame of the
 * attached microphone is kept under the publication's name, where the evaluation stand-in reads
 * it with {@link #publishedAudio(String)}. close() reports "NetStream.Unpublish.Success".
 */
public class UltraNetStream implements INetStream {

    /** The audio of every publication, by stream name; a new publication of a name replaces it. */
    private static final Map<String, ByteArrayOutputStream> PUBLISHED =
            new ConcurrentHashMap<String, ByteArrayOutputStream>();

    private final UltraNetConnection connection;
    private final CopyOnWriteArrayList<IListener> listeners = new CopyOnWriteArrayList<IListener>();
    private IMicrophone microphone;
    private volatile ByteArrayOutputStream publication;

    private final IMicrophone.IListener audioListener = new IMicrophone.IListener() {
        @Override
        public void onAudioData(MediaDataByteArray data) {
            ByteArrayOutputStream out = publication;
            if (out != null) {
                out.write(data.getData().array(), 0, data.getData().length());
            }
        }
    };

    public UltraNetStream(UltraNetConnection connection) {
        this.connection = connection;
    }

    /**
     * The frames published under the name so far, back to back, each as the microphone sent it
     * (MyMicPhone: one header byte, then the Speex frame); null if nothing was published under
     * that name.
     */
    public static byte[] publishedAudio(String name) {
        ByteArrayOutputStream out = PUBLISHED.get(name);
        return out == null ? null : out.toByteArray();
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
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PUBLISHED.put(name, out);
        publication = out;
        reportStatus("NetStream.Publish.Start");
    }

    @Override
    public synchronized void close() {
        if (microphone != null) {
            microphone.removeListener(audioListener);
            microphone = null;
        }
        if (publication != null) {
            publication = null;
            reportStatus("NetStream.Unpublish.Success");
        }
    }

    private void reportStatus(String code) {
        final Map<String, Object> info = new HashMap<String, Object>();
        info.put("code", code);
        info.put("level", "status");
        connection.post(new Runnable() {
            @Override
            public void run() {
                for (IListener listener : listeners) {
                    listener.onNetStatus(UltraNetStream.this, info);
                }
            }
        });
    }
}
