package com.iflytek.dcdev.zxxjy.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Camera frames for the RTMP publisher: NV21 preview frames to RGB, and RGB frames to Screen
 * Video (the FLV video codec with id 3) frames.
 */
public class RemoteUtil {

	private static final int CODEC_SCREEN_VIDEO = 3;
	private static final int KEY_FRAME = 1;
	private static final int INTER_FRAME = 2;

	/**
	 * Converts an NV21 (YUV420SP) camera frame to RGB, 3 bytes per pixel, rows from the top.
	 */
	public static byte[] decodeYUV420SP2RGB(byte[] yuv420sp, int width, int height) {
		// The Y plane is width*height bytes, followed by the VU plane; the buffer needs
		// width*height*3/2 bytes.
		int frameSize = width * height;
		byte[] rgb = new byte[frameSize * 3];
		for (int j = 0; j < height; j++) {
			// Each row of the VU plane serves two image rows: rows 0 and 1 read the same chroma
			// row.
			int uvp = frameSize + (j >> 1) * width;
			int u = 0;
			int v = 0;
			for (int i = 0; i < width; i++) {
				int y = (yuv420sp[j * width + i] & 0xff) - 16;
				if (y < 0) {
					y = 0;
				}
				// NV21 stores V then U for each 2x2 block.
				if ((i & 1) == 0) {
					v = (yuv420sp[uvp++] & 0xff) - 128;
					u = (yuv420sp[uvp++] & 0xff) - 128;
				}
				// Fixed point with 10 fractional bits; clamp shifts the result back down to
				// 0..255.
				int y1192 = 1192 * y;
				int r = clamp(y1192 + 1634 * v);
				int g = clamp(y1192 - 833 * v - 400 * u);
				int b = clamp(y1192 + 2066 * u);
				int p = (j * width + i) * 3;
				rgb[p] = (byte) r;
				rgb[p + 1] = (byte) g;
				rgb[p + 2] = (byte) b;
			}
		}
		return rgb;
	}

	private static int clamp(int value) {
		if (value < 0) {
			return 0;
		}
		// 262143 is 2^18 - 1, the largest value that shifts down to 255 (262143 >> 10 = 255).
		if (value > 262143) {
			return 255;
		}
		return value >> 10;
	}

	/**
	 * Encodes an RGB frame (as from decodeYUV420SP2RGB) as one Screen Video frame, ready to be
	 * sent as RTMP video data. With previous null it is a key frame holding every block; otherwise
	 * an inter frame where blocks equal to the previous frame are sent empty. The image is cut
	 * into blockWidth x blockHeight blocks (multiples of 16), walked from the bottom row up and
	 * left to right; each block is its pixels in BGR order, bottom row first, zlib-compressed and
	 * preceded by its size on two bytes.
	 */
	public static byte[] encode(byte[] current, byte[] previous, int blockWidth, int blockHeight,
			int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int frameType = previous == null ? KEY_FRAME : INTER_FRAME;
		// Frame type in the high nibble, codec id in the low one: 0x13 for a key frame, 0x23 for
		// an inter frame.
		out.write((frameType << 4) | CODEC_SCREEN_VIDEO);
		// Four bits of block size in units of 16, minus one, then twelve bits of size: block 32,
		// width 640 gives 0x1280. Widths above 4095 and blocks above 256 do not fit.
		writeShort(out, ((blockWidth / 16 - 1) << 12) | (width & 0x0fff));
		writeShort(out, ((blockHeight / 16 - 1) << 12) | (height & 0x0fff));

		Deflater deflater = new Deflater();
		byte[] blockPixels = new byte[blockWidth * blockHeight * 3];
		// Leaves room for deflate output that comes out larger than the input.
		byte[] compressed = new byte[blockPixels.length + blockPixels.length / 100 + 64];
		try {
			// Only the topmost row of blocks and the rightmost column can be smaller than a full
			// block.
			for (int top = height; top > 0; top -= blockHeight) {
				// Rows of image are counted from the top; blocks are walked from the bottom.
				int rowStart = Math.max(0, top - blockHeight);
				for (int left = 0; left < width; left += blockWidth) {
					int w = Math.min(blockWidth, width - left);
					int h = top - rowStart;
					// An unchanged block is written as size 0 with no data.
					if (previous != null && sameBlock(current, previous, left, rowStart, w, h, width)) {
						writeShort(out, 0);
						continue;
					}
					int n = 0;
					for (int row = top - 1; row >= rowStart; row--) {
						int p = (row * width + left) * 3;
						for (int col = 0; col < w; col++, p += 3) {
							blockPixels[n++] = current[p + 2];
							blockPixels[n++] = current[p + 1];
							blockPixels[n++] = current[p];
						}
					}
					// reset lets one Deflater serve every block; end in finally frees its native
					// memory even when writing fails.
					deflater.reset();
					deflater.setInput(blockPixels, 0, n);
					deflater.finish();
					int size = 0;
					// Loops until all compressed bytes of the block are drained.
					while (!deflater.finished()) {
						size += deflater.deflate(compressed, size, compressed.length - size);
					}
					writeShort(out, size);
					out.write(compressed, 0, size);
				}
			}
		} finally {
			deflater.end();
		}
		return out.toByteArray();
	}

	private static boolean sameBlock(byte[] current, byte[] previous, int left, int rowStart,
			int w, int h, int width) {
		for (int row = rowStart; row < rowStart + h; row++) {
			int p = (row * width + left) * 3;
			for (int k = 0; k < w * 3; k++) {
				// Compares raw bytes, so previous must have the same width and height as current.
				if (current[p + k] != previous[p + k]) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Big-endian, high byte first.
	 */
	private static void writeShort(ByteArrayOutputStream out, int value) {
		out.write((value >> 8) & 0xff);
		out.write(value & 0xff);
	}
}
