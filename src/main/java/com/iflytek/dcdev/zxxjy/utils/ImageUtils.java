/*
 * Builds Universal Image Loader DisplayImageOptions for showing images. Every variant uses one
 * placeholder image for loading, for failure and for an empty URI. Every variant also caches in
 * memory and on disk, decodes to RGB_565 and follows the EXIF orientation. The variants differ
 * only in which placeholder resource they use and whether a RoundedBitmapDisplayer rounds the
 * corners. The two no-argument methods store their result in the shared static field before
 * returning it. The methods that take a resource id build into a local variable instead.
 */
package com.iflytek.dcdev.zxxjy.utils;

import android.graphics.Bitmap;

import com.iflytek.dcdev.zxxjy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageUtils {

	/**
	 * Overwritten by each call to getDefaultDio() or getDefaultHead(), so it holds whichever of
	 * the two was built last.
	 */
	private static DisplayImageOptions mOptions;

	/**
	 * 默认的图片显示格式
	 */
	public static DisplayImageOptions getDefaultDio() {
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_user) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.mipmap.default_user) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.mipmap.default_user) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
		return mOptions;
	}

	/**
	 * 显示圆形图片
	 */
	public static DisplayImageOptions getDefaultHead() {
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_user) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.mipmap.default_user) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.mipmap.default_user) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
				.displayer(new RoundedBitmapDisplayer(150)) // 设置成圆角图片
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
		return mOptions;
	}

	/**
	 * 默认的图片显示格式
	 */
	public static DisplayImageOptions getDefaultDio(int defimg) {
		// defimg is a drawable resource id supplied by the caller. It replaces default_user in all
		// three placeholder slots.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defimg) // 设置图片在下载期间显示的图片
				.showImageOnFail(defimg) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(defimg) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
		return options;
	}

	/**
	 * 圆角的图片显示格式
	 */
	public static DisplayImageOptions getRoundDefaultDio(int defimg) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defimg) // 设置图片在下载期间显示的图片
				.showImageOnFail(defimg) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(defimg) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
				.build();
		return options;
	}
}
