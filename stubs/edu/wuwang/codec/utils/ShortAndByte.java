// Stand-in for the wuwang codec library's ShortAndByte (not served by any registry): conversion of 16-bit little-endian PCM bytes to samples.
package edu.wuwang.codec.utils;

public class ShortAndByte {

    /** Each pair of bytes, low byte first, becomes one sample; an odd last byte is dropped. */
    public static short[] byteArray2ShortArray(byte[] data) {
        short[] samples = new short[data.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        return samples;
    }
}
