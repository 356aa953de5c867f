// Stand-in for the com.iflytek.cloud speech SDK's internal data request y (not served by any registry): there is no speech server here, so every upload or download ends with a no-service error.
package com.iflytek.cloud.thirdparty;

import android.content.Context;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;

import java.util.HashMap;

public class y {

    private final String threadName;
    private volatile boolean cancelled;

    /** threadName names the worker thread the request runs on. */
    public y(Context context, HashMap<String, String> params, String threadName) throws SpeechError {
        this.threadName = threadName;
    }

    /** Downloads the data the session's parameters name. */
    public void a(SpeechListener listener) throws SpeechError {
        run(listener);
    }

    /** Uploads data under name. */
    public void a(SpeechListener listener, String name, byte[] data) throws SpeechError {
        run(listener);
    }

    /** The listener hears nothing more after this. */
    public void cancel() {
        cancelled = true;
    }

    private void run(final SpeechListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onCompleted(new SpeechError(ErrorCode.ERROR_NO_NETWORK,
                            "No speech service is available"));
                }
            }
        }, threadName).start();
    }
}
