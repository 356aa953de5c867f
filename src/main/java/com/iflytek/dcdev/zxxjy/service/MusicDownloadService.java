/*
 * Downloads a file named by the url extra into an iflytek_zxx_music folder on external storage.
 * Requests run one at a time on the IntentService worker thread. The file name is the part of the
 * URL after the last slash. A request is dropped when it arrives within INTERVAL ms of the
 * previous one's end, and mExitTime holds that end time.
 */
package com.iflytek.dcdev.zxxjy.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MusicDownloadService extends IntentService {
	private int position;
	private long mExitTime;
	private final static int INTERVAL = 1000;
	public MusicDownloadService() {
		super("MusicDownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// 距上次下载不足INTERVAL毫秒时忽略本次请求
		if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
			System.out.println("MusicDownloadService onHandleIntent");

			String url = intent.getStringExtra("url");
			position = intent.getIntExtra("position", -1);
			System.out.println("service-url:" + url);
			// With no slash, lastIndexOf returns -1 and the whole url becomes the name; for
			// example, ".../a/b.mp3" gives "b.mp3".
			int pos = url.lastIndexOf("/");
			String fileName = url.substring(pos + 1, url.length());
			System.out.println("serive filename -" + fileName);
			downLoadFromUrl(url, fileName);
			// The timestamp is taken after the download returns, so the interval counts from
			// completion, and failed downloads count too, because downLoadFromUrl catches its own
			// errors.
			mExitTime = System.currentTimeMillis();
		}

	}

	@Override
	public void onCreate() {
		System.out.println("intent service music onCreate");

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		System.out.println(" download finish");

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("intent service onBind");

		return super.onBind(intent);
	}

	public void downLoadFromUrl(String mUrl, String fileName) {
		try {
			URL url = new URL(mUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			// Only the connection wait is bounded here, at 4 seconds; no read timeout is set.
			conn.setConnectTimeout(4 * 1000);
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");

			BufferedInputStream bin = new BufferedInputStream(
					conn.getInputStream());

			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + "iflytek_zxx_music" + "/");
			// mkdirs also creates any missing parent folders.
			if (!file.exists()) {
				file.mkdirs();
			}
			File mAudioFile = new File(file, fileName);

			// An existing file with the same name is overwritten.
			FileOutputStream fos = new FileOutputStream(mAudioFile);
			byte[] buf = new byte[1024];
			int size = 0;
			// Copies in 1 KB chunks until read returns -1 at the end of the stream.
			while ((size = bin.read(buf)) != -1) {
				fos.write(buf, 0, size);
			}
			bin.close();
			fos.close();

		} catch (Exception e) {
			// Any failure is only printed, so callers get no error signal and a partial file may
			// remain.
			e.printStackTrace();
		}
	}

}
