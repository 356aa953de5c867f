// Stand-in for the com.iflytek.cloud speech SDK's internal face request V (not served by any registry): there is no face service here, so every request ends with a no-service error.
package com.iflytek.cloud.thirdparty;

import android.content.Context;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RequestListener;
import com.iflytek.cloud.SpeechError;

import java.util.HashMap;

public class V {

    private volatile boolean cancelled;

    public V(Context context, HashMap<String, String> params) {
    }

    /** Starts the request on a worker thread; the outcome goes to listener on that thread. */
    public int a(byte[] data, final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onCompleted(new SpeechError(ErrorCode.ERROR_NO_NETWORK,
                            "No face service is available"));
                }
            }
        }, "speech-face").start();
        return ErrorCode.SUCCESS;
    }

    /** Cancels the request: the listener hears nothing more. */
    public void a() {
        cancelled = true;
    }

    public boolean destroy() {
        a();
        return true;
    }
}
