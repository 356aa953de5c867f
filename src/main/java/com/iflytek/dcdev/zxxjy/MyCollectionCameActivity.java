/*
 * Shows a front-camera preview on a SurfaceView and hands each preview frame to fireOnVideoData of
 * the camera base class. Before that, each frame is converted to RGB and encoded against the
 * previous frame through RemoteUtil. onCreate builds one AndroidCamera and adds it to
 * CameraStack.cameraList, and the device opens when the surface is created. After that, the start
 * and stop buttons or a StartCollectCamera event reopen and release it; that event also starts
 * recording audio to a timestamped file. onResume connects to the stream server and onStop stops
 * streaming and recording. The EventBus registration made in onCreate is undone in onDestroy,
 * which also releases the camera.
 */
package com.iflytek.dcdev.zxxjy;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.ConnectSuccess;
import com.iflytek.dcdev.zxxjy.eventbean.StartCollectCamera;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.global.CameraStack;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.RemoteUtil;
import com.smaxe.io.ByteArray;
import com.smaxe.uv.client.camera.AbstractCamera;
import com.smaxe.uv.stream.support.MediaDataByteArray;

import java.io.IOException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyCollectionCameActivity extends DCFragBaseActivity
{

    /**
     * Created once in onCreate; every event handler, button handler and onDestroy dereferences it.
     */
    private AndroidCamera aCamera = null;
    String instanceUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_collection_camera);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);

        // 注册事件
        EventBus.getDefault().register(this);

        aCamera = new AndroidCamera(getMyActivity());

        // Puts the camera in a shared list so code outside this activity can reach it.
        CameraStack.cameraList.add(aCamera);

    }


    /**
     * Runs on a StartCollectCamera event. If the surface has not yet been created there is no
     * camera to open, and start() does nothing.
     */
    @Subscriber
    private void startCamera(StartCollectCamera bean)
    {
        System.out.println("startCamera startCamera");
        aCamera.start();

        //开始录音
        String spxName = System.currentTimeMillis() + "_stuyuxi.raw";
        // The file name is the current time in milliseconds plus a suffix, so a time of 12345
        // gives "12345_stuyuxi.raw".
        XFCommandUtils.startRecordPeiYin(getMyActivity(), spxName);

    }


    @Subscriber
    private void startConnect(ConnectSuccess bean)
    {
        System.out.println("startConnect startConnect");
        // A new value on each ConnectSuccess event; a time of 12345 ms gives "dc12345".
        instanceUrl = "dc" + System.currentTimeMillis();
        System.out.println("instanceUrl--:" + instanceUrl);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the device if it is still open and does nothing if stop or surfaceDestroyed
        // already released it.
        aCamera.stop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        //开始连接后台
        XFCommandUtils.startStreamConnect(this, HttpUrl.PingCe_ServerUrl);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        XFCommandUtils.stopStreamAndRecord2(this);
    }


    /**
     * Non-static inner class, so its field initializers can call the activity's findViewById; it
     * must be built after setContentView, or mSurfaceview is null and getHolder throws.
     */
    public class AndroidCamera extends AbstractCamera implements SurfaceHolder.Callback, android.hardware.Camera.PreviewCallback
    {
        /**
         * Frame-encoding state is set up lazily on the first preview frame, not in the
         * constructor.
         */
        private boolean init = false;

        /**
         * Field initializers run before the constructor body, so the holder already exists when
         * the constructor adds the callback.
         */
        private SurfaceView mSurfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        private SurfaceHolder mSurfaceHolder = mSurfaceview.getHolder();
        /**
         * Null whenever no device is open; start, stop and the surface callbacks all test it
         * before use.
         */
        public Camera camera;
        private int width;
        private int height;


        public AndroidCamera(Context context)
        {
            // 为SurfaceHolder添加一个回调监听器
            mSurfaceHolder.addCallback(this);
            // 设置Surface不需要维护自己的缓冲区
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            // Frames are decoded and encoded with these dimensions, so they must match the 480x320
            // preview size requested in surfaceCreated.
            width = 480;
            height = 320;
        }


        /**
         * Reopens the camera on the current surface if stop() released it; does nothing while no
         * camera could be opened, as before surfaceCreated and after surfaceDestroyed.
         */
        public void start()
        {
            if (camera == null && mSurfaceHolder != null)
            {
                surfaceCreated(mSurfaceHolder);
            }
            if (camera == null)
            {
                return;
            }
            camera.startPreview();
            camera.cancelAutoFocus();
        }

        public void stop()
        {
            if (camera != null)
            {
                // Clears the frame callback first so onPreviewFrame is no longer called once the
                // device is released.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                // Nulling the field is what lets a later start() reopen the device.
                camera = null;
            }
        }


        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            mSurfaceHolder = holder;
            // Opens the device and configures it for a display rotated by 90 degrees, a 480x320
            // preview, and this object as the per-frame callback.
            camera = android.hardware.Camera.open(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
            ;
            if (camera != null)
            {
                // Rotates only the on-screen preview; the frame bytes given to onPreviewFrame keep
                // the sensor orientation.
                camera.setDisplayOrientation(90);
                try
                {
                    camera.setPreviewDisplay(holder);
                    android.hardware.Camera.Parameters myparam = camera.getParameters();
                    myparam.setPreviewSize(480, 320);
                    camera.setParameters(myparam);
                    camera.setPreviewCallback(this);
                } catch (IOException | RuntimeException e)
                {
                    e.printStackTrace();
                    // If the display cannot be attached or the parameters are rejected, the camera
                    // is released at once so no half-configured device is left open.
                    if (camera != null)
                    {
                        camera.setPreviewCallback(null);
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            // Only the holder is recorded; the preview size is not adjusted to the new surface
            // size.
            mSurfaceHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            // With the holder gone, start() skips reopening and returns until a new surface is
            // created.
            mSurfaceview = null;
            mSurfaceHolder = null;
            if (camera != null)
            {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }


        /**
         * Given their values on the first frame: 32x32 blocks, 100 ms between frames and a counter
         * starting at 0.
         */
        int blockWidth, blockHeight, timeBetweenFrames, frameCounter;
        byte[] previous;

        @Override
        public void onPreviewFrame(byte[] data, android.hardware.Camera camera)
        {
            // 初始化
            if (!init)
            {
                blockWidth = 32;
                blockHeight = 32;
                timeBetweenFrames = 100;
                frameCounter = 0;
                previous = null;
                init = true;
            }

            //编码, 处理和发送
            long ctime = System.currentTimeMillis();
            // Uses the fixed 480x320 size, not the size the device actually delivers.
            byte[] current = RemoteUtil.decodeYUV420SP2RGB(data, width, height);
            try
            {
                System.out.println("previous-:" + previous);
                // With previous null there is no reference frame, which is the case on the first
                // frame and after every reset below.
                byte[] encoding = RemoteUtil.encode(current, previous, blockWidth,
                        blockHeight, width, height);
                // Each encoded frame is wrapped with timeBetweenFrames, 100, as its time value.
                fireOnVideoData(new MediaDataByteArray(timeBetweenFrames,
                        new ByteArray(encoding)));
                // Set only after a successful encode and send, so a failed frame leaves the old
                // reference and the counter unchanged.
                previous = current;
                // 每10帧重复一次
                frameCounter++;
                // After frames 10, 20 and so on the reference is dropped, so frames 11, 21 and so
                // on are encoded with no previous frame.
                if (frameCounter % 10 == 0)
                {
                    previous = null;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            int spent = (int) (System.currentTimeMillis() - ctime);
            System.out.println("spent--:" + spent);
            try
            {
                // Sleeps out the rest of the 100 ms budget to pace frames near 10 per second;
                // spending 30 ms sleeps 70, and spending 150 ms gives max(0, -50) = 0.
                Thread.sleep(Math.max(0, timeBetweenFrames - spent));
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }

        }
    }


    @OnClick({R.id.bt_stop, R.id.bt_start})
    void buttonClick(View view)
    {
        // One handler serves both buttons; the bound view's id picks start or stop.
        switch (view.getId())
        {
            case R.id.bt_start:
                System.out.println("bt_start bt_start");
                aCamera.start();
                break;
            case R.id.bt_stop:
                System.out.println("bt_stop bt_stop");
                aCamera.stop();
                break;
        }
    }
}
