// Stand-in for the juv-rtmp client's ByteArray (not served by any registry): a holder for a block of bytes.
package com.smaxe.io;

public class ByteArray {

    private final byte[] bytes;

    public ByteArray(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] array() {
        return bytes;
    }

    public int length() {
        return bytes.length;
    }
}
