// Stand-in for the com.iflytek.cloud speech SDK's InitListener (not served by any registry): told once the recognizer is ready.
package com.iflytek.cloud;

public interface InitListener {

    /** code is ErrorCode.SUCCESS when the recognizer can be used. */
    void onInit(int code);
}
