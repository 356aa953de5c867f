package com.iflytek.dcdev.zxxjy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Memory-friendly decoding of pictures.
 */
public class PictureUtil {

	/**
	 * Decodes the image file subsampled by the largest power of two that keeps it at least
	 * reqWidth x reqHeight: a 1920x2560 photo asked for 480x640 is decoded at 480x640.
	 */
	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating any pixels.
		BitmapFactory.decodeFile(filePath, options);
		int sampleSize = 1;
		// Doubles only while both sides stay at or above the request: 1920/8 = 240 < 480 stops at
		// 4.
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
