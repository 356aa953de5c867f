/*
 * Captures camera images in two ways. A button takes a picture and then repeats it every 3 s, and
 * a 200 ms loop asks the camera for one preview frame at a time. Each frame arrives in
 * onPreviewFrame and goes to a single worker thread, which turns the NV21 data into a rotated JPEG
 * on external storage and passes a screen-bounded copy to BitmapUtil. The camera reference is set
 * only in a task posted to the surface view. Both loops share one Handler, and isONActivity gates
 * frame requests between onResume and onStop.
 */
package com.iflytek.dcdev.zxxjy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.BitmapUtil;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.PictureUtil;
import com.iflytek.dcdev.zxxjy.utils.ScreenUtils;
import com.iflytek.dcdev.zxxjy.widget.CameraSurfaceView;
import com.iflytek.dcdev.zxxjy.widget.RectOnCamera;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TestCameraActivity extends DCFragBaseActivity implements Camera.PreviewCallback{

	private Button takePicBtn;
	private CameraSurfaceView mCameraSurfaceView;
	private RectOnCamera mRectOnCamera;
	Handler handler = new Handler();

	boolean isONActivity = false;

	/**
	 * Once the button starts it, this loop takes a picture every 3 s until onStop removes it.
	 */
	private Runnable dRunnable = new Runnable() {

		@Override
		public void run() {
			mCameraSurfaceView.takePicture();
			handler.postDelayed(this, 3000);
		}
	};

	// 每200ms请求一帧预览数据
	private Runnable dRunnable2 = new Runnable() {

		@Override
		public void run() {
			// While isONActivity is false the loop keeps rescheduling itself and only skips the
			// request; onStop removes it and onResume posts it again.
			if (isONActivity){
				// A one-shot callback delivers a single frame to onPreviewFrame, so each 200 ms
				// tick produces at most one frame.
				camera.setOneShotPreviewCallback(TestCameraActivity.this);
			}
			handler.postDelayed(this, 200);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_camera);
		if (Build.VERSION.SDK_INT>=19){
			MyUtils.addStatusBarView(this);
		}
		ButterKnife.bind(this);
		mCameraSurfaceView = (CameraSurfaceView)findViewById(R.id.cameraSurfaceView);
		mRectOnCamera = (RectOnCamera)findViewById(R.id.rectOnCamera);

		// The posted task runs on the UI thread after onCreate returns, so camera stays null until
		// then; dRunnable2's first run, 2 s later, reads it.
		mCameraSurfaceView.post(new Runnable() {

			@Override
			public void run() {
				// 不要在onCreate中调用该方法，不然获取不到camera
				camera = mCameraSurfaceView.getCamera();
				System.out.println("camera--:"+camera);
			}
		});

		screenWidth  = ScreenUtils.getScreenWidth(getMyActivity());
		screenHeight = ScreenUtils.getScreenHeight(getMyActivity());

		System.out.println("screenWidth-:"+screenWidth);
		System.out.println("screenHeight-:"+screenHeight);

		singlePool = Executors.newSingleThreadExecutor();

		handler.postDelayed(dRunnable2, 2000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isONActivity = true;
		// Removing first keeps a single chain running: onCreate already posted one, and without
		// this the first resume would start a second loop.
		handler.removeCallbacks(dRunnable2);
		handler.postDelayed(dRunnable2, 2000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isONActivity = false;
		handler.removeCallbacks(dRunnable);
		handler.removeCallbacks(dRunnable2);
	}

	@OnClick({R.id.takePic})
	void buttonClick(View v){
		switch(v.getId()){
			case R.id.takePic:
				mCameraSurfaceView.takePicture();
				handler.postDelayed(dRunnable, 3000);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	Camera camera;
	int screenWidth;
	int screenHeight;

	ExecutorService singlePool ;

	@Override
	public void onPreviewFrame(final byte[] bytes, final  Camera camera) {
		// A single thread converts frames one at a time in arrival order and keeps the work off
		// the UI thread.
		singlePool.execute(new Runnable() {
			@Override
			public void run() {
				long aaa = System.currentTimeMillis();
				runInPreviewFrame(bytes,camera);
				long bbb = System.currentTimeMillis();

				long result =  bbb - aaa;
				System.out.println("图片转化时间--:"+result +"ms");
			}
		});
	}
 public  void runInPreviewFrame(byte[] bytes,Camera camera1) {

		Camera.Size size = camera1.getParameters().getPreviewSize();
		Bitmap bitmap = null;
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		YuvImage image = new YuvImage(bytes, ImageFormat.NV21, size.width,
				size.height, null);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		image.compressToJpeg(new Rect(0, 0, size.width, size.height),
				100, stream);
		byte[] rawImage = stream.toByteArray();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		bitmap = BitmapFactory.decodeByteArray(rawImage, 0,
				rawImage.length, options);
		Matrix m = new Matrix();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		m.setScale(w/4, h/4);
		m.setRotate(90);
		// Rotating by 90 degrees swaps the sides, so a 640×480 preview is saved as a 480×640
		// image.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
		// When external storage is not mounted, the frame is dropped without being saved.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File bitmapFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/iflytek_savecamera/");
			if(!bitmapFile.exists()){

				bitmapFile.mkdirs();// 创建照片的存储目录
			}
			try {
				// Each file is named by milliseconds since the epoch, inside the
				// iflytek_savecamera folder.
				File file = new File(bitmapFile, System.currentTimeMillis()+".jpg");//新建文件
				if (!file.exists()) {
					file.createNewFile();// 创建此 文件
				}

				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();

				// Reads the saved file back at a size bounded by the screen before BitmapUtil
				// stores it; any exception is printed and the frame is skipped.
				Bitmap bitmap3  = PictureUtil.getSmallBitmap(file.getAbsolutePath(),screenWidth,screenHeight);
				BitmapUtil.saveBitmapToSDCard(bitmap3,getMyActivity());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
