package com.iflytek.dcdev.zxxjy.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saving of bitmaps to external storage.
 */
public class BitmapUtil {

	/**
	 * Saves the bitmap as a JPEG named by the current time in the "iflytek_savecamera" folder of
	 * external storage, and tells the media scanner about it. A failure is only printed.
	 */
	public static void saveBitmapToSDCard(Bitmap bitmap, Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(), "iflytek_savecamera");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, "small_" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
