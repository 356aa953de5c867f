// Stand-in for the com.iflytek.cloud speech SDK's SpeechRecognizer (not served by any registry): there is no speech service here, so a session that is stopped ends with an error and never with a transcript.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Every callback runs on the main thread, after the call that caused it has returned.
 * startListening reports onBeginOfSpeech; stopListening reports onEndOfSpeech and then onError with
 * ErrorCode.ERROR_NO_NETWORK; cancel reports nothing more. No audio is recorded, so onVolumeChanged
 * is never called.
 */
public class SpeechRecognizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<String, String>();
    /** The latest session; its callbacks still pending unless it was dropped. */
    private Session session;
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
        return ErrorCode.SUCCESS;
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
        boolean dropped;

        Session(RecognizerListener listener) {
            this.listener = listener;
        }
    }
}
