/*
 * Downloads a dubbing video in two forms, the voiced file and a "_back.mp4" variant without the
 * reader's voice, into the iflytek_peiyin_combine folder on external storage. Each intent runs on
 * the IntentService worker thread. The handler derives both names and calls downLoadFromUrl twice.
 * When asked to, and when both downloads succeeded, it posts two EventBus events with the local
 * paths. The fields are shared with onDestroy, which may post a completion event.
 */
package com.iflytek.dcdev.zxxjy.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.iflytek.dcdev.zxxjy.eventbean.ItemFileDownLoad;
import com.iflytek.dcdev.zxxjy.eventbean.ReceiveDownSuccessPageActivity2;
import com.iflytek.dcdev.zxxjy.eventbean.ReceiveFragmentDownSuccess;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.simple.eventbus.EventBus;

/*****************************************
 * 下载配音资源视频 包括带声音的和不带声音的输出到手机存储空间文件夹iflytek_peiyin_combine
 ****************************************/
public class FileItemLoadPeiYinService extends IntentService {
	/**
	 * Read from the intent with -1 as default and copied into both success events.
	 */
	private int position;
	/**
	 * Holds the flag of the last handled intent; it decides whether success events are posted here
	 * and whether onDestroy posts ItemFileDownLoad.
	 */
	private boolean onlystart;
	/**
	 * Set by downLoadFromUrl on any exception and reset before each pair of downloads, so one
	 * failure blocks both success events.
	 */
	private boolean downloadFailed;

	public FileItemLoadPeiYinService() {
		super("FileItemLoadPeiYinService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		String fileName = intent.getStringExtra("fileName");
		/*****************
		 * 得到本次下载任务索引
		 * ******************/
		position = intent.getIntExtra("position", -1);
		System.out.println("service position--:" + position);
		System.out.println("url--:" + url);
		onlystart = intent.getBooleanExtra("onlystart", false);
		/******************************
		 * 去除声音视频
		 *****************************/
		String noturl = intent.getStringExtra("noturl");
		System.out.println("noturl--:" + noturl);

        /*****
		 *************************************************************************
		 * 综合项目策略 不带声音的视频下载命名 先截取带声音的视频的原始名称 如 "Aed1dc6-964d-433f-8548-4b4f0149fc8d"
		 * 再添加"_back.mp4"字样 则不带读者读者视频文件命名如 "Aed1dc6-964d-433f-8548-4b4f0149fc8d_back.mp4"
		 ****************************************************************************/
		/******** 下载不带声音的视频文件 */
		String stiraa = url.split(".mp4")[0];
		String videoUrl_no_sound = stiraa + "_back.mp4";

		// The local name keeps only the text before the first dot, so "abc.mp4" gives
		// "abc_back.mp4" and "a.b.mp4" gives "a_back.mp4".
		String filenot = fileName.split("\\.")[0];
		String fileName_NotS = filenot + "_back.mp4";

		downloadFailed = false;
		// The silent video is fetched first; the voiced one is still fetched if this fails, since
		// the flag only gates the events.
		downLoadFromUrl(videoUrl_no_sound, fileName_NotS);

		/******** 带声音的视频文件下载  配音区域带读者声音的视频*********/
		downLoadFromUrl(url, fileName);

		// Events are posted only when the sender asked for them and neither download threw.
		if (onlystart && !downloadFailed) {

			// The folder path is rebuilt exactly as downLoadFromUrl builds it, so receivers get
			// the files just written.
			File files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ "iflytek_peiyin_combine" + "/");
			if (!files.exists()) {
				files.mkdirs();
			}
			File mAudioFile1 = new File(files, fileName_NotS);// 不带声音视频路径
			File mAudioFile2 = new File(files, fileName);// 带声音视频路径

			ReceiveDownSuccessPageActivity2 down1 = new ReceiveDownSuccessPageActivity2();
			ReceiveFragmentDownSuccess down2 = new ReceiveFragmentDownSuccess();
			
			down1.setPosition(position);
			down1.setLocalVideoPath(mAudioFile2.getAbsolutePath());
			down1.setLocalVideoPath_no_sound(mAudioFile1.getAbsolutePath());
			
			
		    down2.setPosition(position);
			down2.setLocalVideoPath(mAudioFile2.getAbsolutePath());
			down2.setLocalVideoPath_no_sound(mAudioFile1.getAbsolutePath());
			
			// Two event types carry the same position and paths, one for each kind of subscriber.
			EventBus.getDefault().post(down1);
			EventBus.getDefault().post(down2);
		}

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
		// Runs once the intent queue is drained and posts a bare completion event when the last
		// intent did not set onlystart.
		if (!onlystart) {
			EventBus.getDefault().post(new ItemFileDownLoad());
		}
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

			// Only the connect phase is bounded, at 4000 ms.
			conn.setConnectTimeout(4 * 1000);
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");

			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ "iflytek_peiyin_combine" + "/");
			if (!file.exists()) {
				file.mkdirs();
			}
			File mAudioFile = new File(file, fileName);
			// Rejects names whose canonical path leaves the folder, such as "../x.mp4", before any
			// bytes are read; the IOException lands in the catch and marks the pair failed.
			String basePath = file.getCanonicalPath() + File.separator;
			if (!mAudioFile.getCanonicalPath().startsWith(basePath)) {
				throw new IOException("File name outside download folder: " + fileName);
			}
			BufferedInputStream bin = new BufferedInputStream(conn.getInputStream());
			FileOutputStream fos = new FileOutputStream(mAudioFile);
			byte[] buf = new byte[1024];
			int size = 0;
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((size = bin.read(buf)) != -1) {
				fos.write(buf, 0, size);
			}
			bin.close();
			fos.close();

		} catch (Exception e) {
			// Any failure, from a bad URL to a write error, is swallowed here; the handler learns
			// of it only through this flag.
			downloadFailed = true;
			e.printStackTrace();
		}
	}

}
