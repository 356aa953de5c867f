package com.iflytek.dcdev.zxxjy;

/**
 * A block of recorded audio, posted by the recording service for the evaluation to take in.
 */
public class EvaluateEventBean {

    private byte[] bytes;

    public EvaluateEventBean(byte[] bytes) {
        // The array is kept by reference, so later writes by the poster show through.
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
