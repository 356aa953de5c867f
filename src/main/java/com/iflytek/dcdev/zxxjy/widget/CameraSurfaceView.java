package com.iflytek.dcdev.zxxjy.widget;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the back camera's preview, turned for a portrait screen. The camera is opened when the
 * view is attached to its window, so {@link #getCamera()} returns it only after that (not in
 * onCreate), and released when the view is detached.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;

    public CameraSurfaceView(Context context) {
        super(context);
        // Every constructor registers the callback; without it the surface callbacks never run and
        // the preview never starts.
        getHolder().addCallback(this);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    public Camera getCamera() {
        return mCamera;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check stops a second attach from opening the camera again while this view already
        // holds it.
        if (mCamera == null) {
            mCamera = Camera.open();
            // The sensor is landscape; a portrait screen needs the preview turned by 90 degrees.
            mCamera.setDisplayOrientation(90);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Cleared so a later attach opens a new camera and the surface callbacks skip the
            // released one.
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // With no camera open there is nothing to show, so the surface callbacks return quietly.
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) {
            return;
        }
        // The preview is stopped before the display is set again for the changed surface, then
        // restarted.
        mCamera.stopPreview();
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * Takes a still picture, writes the JPEG to iflytek_savecamera on external storage and
     * restarts the preview, which the camera stops after a shot.
     */
    public void takePicture() {
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                savePicture(data);
                camera.startPreview();
            }
        });
    }

    private void savePicture(byte[] data) {
        // Without mounted external storage the picture is dropped and nothing is written.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "iflytek_savecamera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each file is named by the current time in milliseconds, so two shots in the same
        // millisecond would share one name.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
