// Stand-in for the com.iflytek.cloud speech SDK's internal base w (not served by any registry): a data session (upload or download) that runs one request at a time.
package com.iflytek.cloud.thirdparty;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;

public abstract class w extends v {

    protected Context a_3;
    /** The session's current request. */
    protected y e;

    public w(Context context) {
        this.a_3 = context;
    }

    /**
     * Whether the session's requests need the speech service; with no service here nothing
     * depends on the answer.
     */
    protected abstract boolean b_();

    /** The name of the worker thread that runs a request for action (e.g. "upload"). */
    protected String a(String action) {
        return "speech-" + action;
    }

    @Override
    public boolean destroy() {
        if (e != null) {
            e.cancel();
            e = null;
        }
        return super.destroy();
    }

    /** Hands each callback of a request to the listener on the main thread. */
    public static class a implements SpeechListener {
        private final SpeechListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());

        public a(SpeechListener listener) {
            this.listener = listener;
        }

        @Override
        public void onEvent(final int eventType, final Bundle params) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEvent(eventType, params);
                }
            });
        }

        @Override
        public void onBufferReceived(final byte[] data) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBufferReceived(data);
                }
            });
        }

        @Override
        public void onCompleted(final SpeechError error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(error);
                }
            });
        }
    }
}
