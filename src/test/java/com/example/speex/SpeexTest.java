package com.example.speex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JNI glue over libspeex, as the recorder services use it: 16 kHz frames of 320 samples. */
@RunWith(RobolectricTestRunner.class)
public class SpeexTest {

    @Test
    public void encodesAndDecodesAWidebandFrame() {
        Speex speex = new Speex();
        speex.init();
        int frameSize = speex.getFrameSize();
        assertEquals(320, frameSize);

        short[] pcm = new short[frameSize];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
        }
        byte[] encoded = new byte[frameSize];
        int bytes = speex.encode(pcm, 0, encoded, frameSize);
        assertTrue("quality 10 wideband frames are tens of bytes: " + bytes, bytes > 20 && bytes < 120);

        short[] decoded = new short[frameSize];
        byte[] frame = java.util.Arrays.copyOf(encoded, bytes);
        // The codec needs a few frames to settle, so the energy is compared on the last one.
        int samples = 0;
        for (int i = 0; i < 4; i++) {
            samples = speex.decode(frame, decoded, bytes);
        }
        assertEquals(frameSize, samples);
        assertTrue(energy(decoded) > energy(pcm) / 10);
        speex.close();
    }

    private static double energy(short[] samples) {
        double sum = 0;
        for (short s : samples) {
            sum += (double) s * s;
        }
        return sum / samples.length;
    }
}
