/*
 * Downloads one file, named after the last path segment of its URL, into the iflytek_zxx2_download
 * folder on external storage. On success it posts a ReceiveDownSuccessPageActivity event carrying
 * the local path. Intents are handled one at a time on the IntentService worker thread, and
 * downLoadFromUrl reports its result to onHandleIntent through the downloadOk field.
 */
package com.iflytek.dcdev.zxxjy.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.iflytek.dcdev.zxxjy.eventbean.ReceiveDownSuccessPageActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.simple.eventbus.EventBus;

/*******************************
 * 下载单个一般资源
 *******************************/
public class FileItemLoadService extends IntentService {
	/**
	 * Read from the intent with -1 as default; it is only logged and never put into the event.
	 */
	private int position;

	public FileItemLoadService() {
		super("FileItemLoadService");
	}
	
	private boolean onlystart;
	/**
	 * Cleared at the start of each download and set only after both streams close, so the handler
	 * sees the result of the latest call.
	 */
	private boolean downloadOk;
	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		position = intent.getIntExtra("position", -1);
		System.out.println("service position--:" + position);
		System.out.println("url-service-:" + url);
		int pos = url.lastIndexOf("/");
		String fileName = url.substring(pos + 1, url.length());
		System.out.println("serive filename -" + fileName);

		downLoadFromUrl(url, fileName);
		// On failure nothing is posted, so subscribers get no event at all.
		if (!downloadOk) {
			return;
		}
		// The folder path matches the one in downLoadFromUrl, so the posted path points to the
		// file just written.
		File files = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "iflytek_zxx2_download" + "/");
		if (!files.exists()) {
			files.mkdirs();
		}
		File mAudioFile1 = new File(files, fileName);

		ReceiveDownSuccessPageActivity down1 = new ReceiveDownSuccessPageActivity();
		down1.setFilePath(mAudioFile1.getAbsolutePath());
		EventBus.getDefault().post(down1);
	}

	@Override
	public void onCreate() {
		System.out.println("intent service onCreate");

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		System.out.println(" service onDestroy finish finish");
		

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("intent service onBind");

		return super.onBind(intent);
	}

	public void downLoadFromUrl(String mUrl, String fileName) {
		downloadOk = false;
		try {
			URL url = new URL(mUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(4 * 1000);
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");

			BufferedInputStream bin = new BufferedInputStream(
					conn.getInputStream());

			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + "iflytek_zxx2_download" + "/");
			if (!file.exists()) {
				file.mkdirs();
			}
			File mAudioFile = new File(file, fileName);
			// An existing file with the same name is overwritten.
			FileOutputStream fos = new FileOutputStream(mAudioFile);
			byte[] buf = new byte[1024];
			int size = 0;
			while ((size = bin.read(buf)) != -1) {
				fos.write(buf, 0, size);
			}
			bin.close();
			fos.close();
			downloadOk = true;

		} catch (Exception e) {
			// Errors are only printed, and downloadOk stays false.
			e.printStackTrace();
		}
	}

}
