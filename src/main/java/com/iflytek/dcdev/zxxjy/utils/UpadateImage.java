package com.iflytek.dcdev.zxxjy.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Picking a new head image: from the album or the camera, then cropped to a square. The results
 * come back to the activity's onActivityResult with request code 3 (album), 2 (camera, the photo
 * being at path) and 4 (crop, the bitmap in the "data" extra).
 */
public class UpadateImage {

	/**
	 * These codes must match the ones the activity checks in onActivityResult.
	 */
	private static final int REQUEST_TAKE_PHOTO = 2;
	private static final int REQUEST_CHOOSE_ALBUM = 3;
	private static final int REQUEST_CROP = 4;

	/** Authority of the app's FileProvider (see the manifest). */
	private static final String FILE_PROVIDER = "com.iflytek.yjyl.dcdevzxxtwo.fileprovider";

	/** Size in pixels of the cropped head image. */
	private static final int CROP_SIZE = 200;

	/** File the last camera photo is written to. */
	public static String path;

	public static void chooseAblum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_CHOOSE_ALBUM);
	}

	/**
	 * Starts the camera, which writes the photo to a new file in the "iflytek_head" folder of
	 * external storage; path names that file.
	 */
	public static void takePhoto(Activity activity) {
		File dir = new File(Environment.getExternalStorageDirectory(), "iflytek_head");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The timestamp gives each photo a new file, so a crop never picks up an earlier photo.
		File file = new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
		path = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, shareableUri(activity, file));
		// The grants let the camera app write to the content URI used from Android 7.0.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/**
	 * Asks the system crop screen for a CROP_SIZE square of the image, returned as a bitmap.
	 */
	public static void startPhotoZoom(Uri uri, Activity activity) {
		// A file URI is turned into a content URI; album content URIs pass unchanged.
		if ("file".equals(uri.getScheme())) {
			uri = shareableUri(activity, new File(uri.getPath()));
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		// The cropped bitmap comes back inside the result intent, which is why its size stays at
		// CROP_SIZE.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * From Android 7.0 a file can only be handed to another app through the FileProvider.
	 */
	private static Uri shareableUri(Activity activity, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(activity, FILE_PROVIDER, file);
		}
		return Uri.fromFile(file);
	}
}
