// Stand-in for the com.iflytek.cloud speech SDK's RequestListener (not served by any registry): how a face request reports what happens.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RequestListener {

    void onEvent(int eventType, Bundle params);

    void onBufferReceived(byte[] data);

    /** error is null when the request succeeded. */
    void onCompleted(SpeechError error);
}
