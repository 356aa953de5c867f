/*
 * Runs the Speex JNI wrapper under Robolectric on synthetic 16 kHz tones. The first test encodes a
 * single frame, checks its compressed size, and decodes it several times to check that the output
 * keeps a fair part of the input energy. The second runs two Speex objects at once and compares
 * each frame with what a lone object produces, so any state shared between objects would show up
 * as a mismatch.
 */
package com.example.speex;

import static org.junit.Assert.assertArrayEquals;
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
            // A 440 Hz sine at amplitude 8000, sampled at 16000 Hz.
            pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
        }
        // One byte per sample is far more than one encoded frame needs; encode returns how many
        // bytes it used.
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
        // The mean squared sample of the decoded frame must reach a tenth of the input's, a loose
        // bound because the codec does not reproduce the exact waveform.
        assertTrue(energy(decoded) > energy(pcm) / 10);
        speex.close();
    }

    @Test
    public void oneObjectEncodesWhileAnotherDecodesEachAsWhenAlone() {
        short[][] voice = tone(440, 8000);
        // A different pitch and level, so the decoded stream differs from the encoded one.
        byte[][] other = encodeAlone(tone(1100, 5600)); // what the other object decodes
        byte[][] encodedAlone = encodeAlone(voice);
        short[][] decodedAlone = decodeAlone(other);

        // A recorder encodes; halfway through, the evaluation opens its own codec and decodes.
        Speex recorder = new Speex();
        recorder.init();
        for (int i = 0; i < 5; i++) {
            assertArrayEquals(encodedAlone[i], encode(recorder, voice[i]));
        }
        Speex evaluation = new Speex();
        evaluation.init();
        // Frames 5 to 9 interleave both objects; evaluation starts at its own frame 0, hence the
        // index i - 5.
        for (int i = 5; i < voice.length; i++) {
            assertArrayEquals(encodedAlone[i], encode(recorder, voice[i]));
            assertArrayEquals(decodedAlone[i - 5], decode(evaluation, other[i - 5]));
        }
        evaluation.close();
        recorder.close();
    }

    /** Ten 320-sample frames of a tone. */
    private static short[][] tone(double hertz, int amplitude) {
        short[][] frames = new short[10][320];
        for (int i = 0; i < 3200; i++) {
            // Sample i goes to frame i / 320 at position i % 320, so the tone runs on without a
            // phase jump between frames; the 3200 samples last 0.2 s.
            frames[i / 320][i % 320] = (short) (amplitude * Math.sin(2 * Math.PI * hertz * i / 16000.0));
        }
        return frames;
    }

    private static byte[][] encodeAlone(short[][] frames) {
        Speex speex = new Speex();
        speex.init();
        byte[][] encoded = new byte[frames.length][];
        for (int i = 0; i < frames.length; i++) {
            encoded[i] = encode(speex, frames[i]);
        }
        speex.close();
        return encoded;
    }

    private static short[][] decodeAlone(byte[][] frames) {
        Speex speex = new Speex();
        speex.init();
        short[][] decoded = new short[frames.length][];
        for (int i = 0; i < frames.length; i++) {
            decoded[i] = decode(speex, frames[i]);
        }
        speex.close();
        return decoded;
    }

    private static byte[] encode(Speex speex, short[] frame) {
        byte[] encoded = new byte[frame.length];
        // Trimmed to the byte count encode returns, so the arrays compare only real output.
        return java.util.Arrays.copyOf(encoded, speex.encode(frame, 0, encoded, frame.length));
    }

    private static short[] decode(Speex speex, byte[] frame) {
        short[] samples = new short[320];
        return java.util.Arrays.copyOf(samples, speex.decode(frame, samples, frame.length));
    }

    private static double energy(short[] samples) {
        double sum = 0;
        for (short s : samples) {
            sum += (double) s * s;
        }
        // The mean square, so the value does not depend on the frame length.
        return sum / samples.length;
    }
}
