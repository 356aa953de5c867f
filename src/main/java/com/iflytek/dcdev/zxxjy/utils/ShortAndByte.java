package com.iflytek.dcdev.zxxjy.utils;

/**
 * Conversion between 16-bit PCM samples and their little-endian bytes.
 */
public class ShortAndByte {

	/**
	 * Two bytes per sample, low byte first; an odd trailing byte is dropped.
	 */
	public static short[] byteArray2ShortArray(byte[] bytes) {
		short[] shorts = new short[bytes.length / 2];
		for (int i = 0; i < shorts.length; i++) {
			// The low byte is masked to stay unsigned, while the high byte keeps its sign: 0xFF,
			// 0xFF gives -1.
			shorts[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
		}
		return shorts;
	}

	public static byte[] shortArray2ByteArray(short[] shorts) {
		byte[] bytes = new byte[shorts.length * 2];
		for (int i = 0; i < shorts.length; i++) {
			// The cast keeps the low 8 bits; the shift then gives the high byte.
			bytes[2 * i] = (byte) shorts[i];
			bytes[2 * i + 1] = (byte) (shorts[i] >> 8);
		}
		return bytes;
	}
}
