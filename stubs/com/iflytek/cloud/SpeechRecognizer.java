// Stand-in for the com.iflytek.cloud speech SDK's SpeechRecognizer (not served by any registry): it records the microphone as the SDK does, but there is no speech service here, so a session that is stopped ends with an error and never with a transcript.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Every callback runs on the main thread, after the call that caused it has returned.
 * startListening reports onBeginOfSpeech; stopListening reports onEndOfSpeech and then onError with
 * ErrorCode.ERROR_NO_NETWORK; cancel reports nothing more. While listening, the microphone (16 kHz,
 * 16-bit mono) is recorded and each 40 ms of it (1280 bytes) goes to onVolumeChanged.
 */
public class SpeechRecognizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<String, String>();
    /** The latest session; its callbacks still pending unless it was dropped. */
    private volatile Session session;
    private volatile boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /** A null value removes the key; SpeechConstant.PARAMS with null clears every parameter. */
    public boolean setParameter(String key, String value) {
        if (value != null) {
            params.put(key, value);
        } else if (SpeechConstant.PARAMS.equals(key)) {
            params.clear();
        } else {
            params.remove(key);
        }
        return true;
    }

    /** A session still running is dropped without further callbacks. */
    public int startListening(RecognizerListener listener) {
        drop();
        final Session current = new Session(listener);
        session = current;
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!current.dropped) {
                    current.listener.onBeginOfSpeech();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                record(current);
            }
        }, "SpeechRecognizer-record").start();
        return ErrorCode.SUCCESS;
    }

    /** Records while the session listens, at the microphone's pace, volume 0-30 by loudness. */
    private void record(final Session current) {
        int rate = 16000, channel = AudioFormat.CHANNEL_IN_MONO, format = AudioFormat.ENCODING_PCM_16BIT;
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, channel, format,
                Math.max(1280, AudioRecord.getMinBufferSize(rate, channel, format)));
        record.startRecording();
        short[] samples = new short[640];
        for (long next = System.currentTimeMillis(); listening && session == current; next += 40) {
            int n = Math.max(0, record.read(samples, 0, samples.length));
            final byte[] data = new byte[samples.length * 2];
            double sum = 0;
            for (int i = 0; i < n; i++) {
                data[2 * i] = (byte) samples[i];
                data[2 * i + 1] = (byte) (samples[i] >> 8);
                sum += (double) samples[i] * samples[i];
            }
            final int volume = (int) Math.min(30, Math.sqrt(sum / samples.length) / 300);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!current.dropped) {
                        current.listener.onVolumeChanged(volume, data);
                    }
                }
            });
            try {
                Thread.sleep(Math.max(0, next + 40 - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
        }
        record.stop();
        record.release();
    }

    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        final Session current = session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current.dropped) {
                    return;
                }
                current.listener.onEndOfSpeech();
                // The listener may have started a new session from onEndOfSpeech.
                if (current.dropped) {
                    return;
                }
                current.dropped = true;
                session = null;
                current.listener.onError(new SpeechError(ErrorCode.ERROR_NO_NETWORK,
                        "No speech recognition service is available"));
            }
        });
    }

    public void cancel() {
        drop();
        listening = false;
    }

    public boolean isListening() {
        return listening;
    }

    /** Takes audio while listening (with no service, it goes nowhere). */
    public int writeAudio(byte[] data, int offset, int length) {
        return listening ? ErrorCode.SUCCESS : ErrorCode.ERROR_UNKNOWN;
    }

    private void drop() {
        if (session != null) {
            session.dropped = true;
            session = null;
        }
    }

    private static final class Session {
        final RecognizerListener listener;
        volatile boolean dropped;

        Session(RecognizerListener listener) {
            this.listener = listener;
        }
    }
}
