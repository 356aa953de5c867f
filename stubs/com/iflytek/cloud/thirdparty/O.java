// Stand-in for the com.iflytek.cloud speech SDK's internal logger O (not served by any registry).
package com.iflytek.cloud.thirdparty;

import android.util.Log;

public class O {

    private static final String TAG = "SpeechSdk";

    public static void a(String message) {
        Log.d(TAG, message);
    }

    public static void a(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
