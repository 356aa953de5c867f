/*
 * Sends chunks of PCM audio for evaluation as Speex frames through the first MyMicPhone from
 * MicPhoneStack. Each 1280-byte chunk is split into two 640-byte halves and converted to shorts on
 * the caller's thread. A single-thread executor then encodes and sends the two halves 20 ms apart.
 * Because the executor has one thread, chunks are sent in call order and the shared codec is used
 * by only that thread.
 */
package com.iflytek.android.rtmp_transfer_service;

import com.example.speex.Speex;

import edu.wuwang.codec.utils.ShortAndByte;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TopicExpressRecorder {

    private Speex speex;

    /**
     * With one worker thread, each chunk's pair of sends completes before the next chunk starts.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private MyMicPhone micPhone;
    private static byte[] SpeexRtmpHead = {(byte) 0xb2};

    public TopicExpressRecorder() {
        speex = new Speex();
        speex.init();
        micPhone = (MyMicPhone) new MicPhoneStack().getStack().getFirst();
    }


    /**
     * audioData must hold at least 1280 bytes, or the copy throws ArrayIndexOutOfBoundsException.
     * Bytes past index 1279 are ignored.
     */
    public void transferData(byte[] audioData) {
        // split the 1280 input bytes into two 640-byte frames
        byte[] by1 = new byte[640];
        byte[] by2 = new byte[640];
        int i;
        for (i = 0; i < 640; i++) {
            by1[i] = audioData[i];
        }

        for (i = 640; i < 1280; i++) {
            by2[i - 640] = audioData[i];
        }

        short[] shorts1 = ShortAndByte.byteArray2ShortArray(by1);
        short[] shorts2 = ShortAndByte.byteArray2ShortArray(by2);

        sendToEvaluating(shorts1, shorts2);
    }

    private void sendToEvaluating(final short[] shorts1, final short[] shorts2) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sengPhoneData(shorts1);
                try {
                    // The pause falls between the two halves of a chunk, so later chunks queue
                    // behind it.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sengPhoneData(shorts2);
            }
        });
    }

    private void sengPhoneData(short[] shorts) {
        byte[] mAudioSpeexEncodedBuffer = new byte[320];

        // The sample count of 320 matches 640 bytes of 16-bit samples. Only the returned number of
        // encoded bytes is kept.
        int mAudioSpeexEncodedBufferSize = speex.encode(shorts, 0, mAudioSpeexEncodedBuffer, 320);

        byte[] mLastBuffers = new byte[1 + mAudioSpeexEncodedBufferSize];
        System.arraycopy(SpeexRtmpHead, 0, mLastBuffers, 0, 1);
        System.arraycopy(mAudioSpeexEncodedBuffer, 0, mLastBuffers, 1, mAudioSpeexEncodedBufferSize);
        micPhone.sendVoice(mLastBuffers);
    }
}
