/*
 * Microphone source whose audio comes from sendVoice; each call hands the given bytes to the base
 * class's fireOnAudioData as one media packet.
 */
package com.iflytek.android.rtmp_transfer_service;

import com.smaxe.io.ByteArray;
import com.smaxe.uv.client.microphone.AbstractMicrophone;
import com.smaxe.uv.stream.support.MediaDataByteArray;

public class MyMicPhone extends AbstractMicrophone {

    public void sendVoice(byte[] speexData) {
        fireOnAudioData(new MediaDataByteArray(20, new ByteArray(speexData)));
    }


}
