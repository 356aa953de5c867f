/*
 * Sends commands to PlayMusicService through Intents. Play and stop both go through startService
 * with a "command" extra, so the service receives them in onStartCommand and must branch on that
 * string. stopMusicService stops the service itself.
 */
package com.iflytek.dcdev.zxxjy.utils;

import android.content.Context;
import android.content.Intent;

import com.iflytek.dcdev.zxxjy.service.PlayMusicService;

/**
 * 音乐播放 命令发射工具类
 */
public class MusicCommandUtils {

	/**
	 * 播放音乐命令发射
	 */
	public static void startMusic(Context context, String playUrl, int style) {
		Intent intent = new Intent(context, PlayMusicService.class);
		intent.putExtra("command", "play");
		intent.putExtra("playUrl", playUrl);
		intent.putExtra("style", style);
		// startService creates the service if it is not running. The play command also carries the
		// URL and the style int.
		context.startService(intent);
	}

	/**
	 * 停止播放音乐命令发射
	 */
	public static void stopMusic(Context context) {
		Intent intent = new Intent(context, PlayMusicService.class);
		intent.putExtra("command", "stop");
		// Stop is sent as a start request too. If the service is not running, it is created just
		// to receive the stop.
		context.startService(intent);
	}

	/**
	 * 停止服务
	 */
	public static void stopMusicService(Context context) {
		Intent intent = new Intent(context, PlayMusicService.class);
		// stopService stops the service however many start requests came before.
		context.stopService(intent);
	}
}
