// Stand-in for the com.iflytek.cloud speech SDK's SpeechListener (not served by any registry): how a data upload or download reports what happens.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SpeechListener {

    void onEvent(int eventType, Bundle params);

    void onBufferReceived(byte[] data);

    /** error is null when the request succeeded. */
    void onCompleted(SpeechError error);
}
