/*
 * Sends a test multipart upload to a fixed server endpoint. onCreate sets the layout, binds the
 * click handler and loads the current user. A click on bt_send then builds a request with the
 * user's id and token, a device code and a video file from external storage, and posts it
 * asynchronously with xUtils. The callbacks only print progress to standard output and pass each
 * event on to CommProgressCallBack.
 */
package com.iflytek.dcdev.zxxjy;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.usecallback.CommProgressCallBack;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

import java.io.File;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TestUpLoadActivity extends DCFragBaseActivity {

    /**
     * This is the single-file video upload endpoint that every request from this screen is posted
     * to.
     */
    String mUrlUpload = "http://203.0.113.10:8080/zxx_app/v2/app/resource/upload/video/single.action";
    User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_rtp_layout);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        // The user is read once here, and buttonClick calls its getters, so it must be non-null
        // before any click.
        currentUser = MyUtils.getCurrentUser(this);
    }


    @OnClick({R.id.bt_send})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                RequestParams paramup = new RequestParams(mUrlUpload);
                // The testdcaudio directory under external storage is created if it is missing,
                // but the files in it are not checked before being attached.
                File file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/testdcaudio/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File filewav1 = new File(file, "11111.mp4");
                File filewav2 = new File(file, "22222.mp4");
                File filewav3 = new File(file, "33333.mp4");
                // Multipart encoding is needed so the request can carry a file part next to the
                // plain text fields.
                paramup.setMultipart(true);
                paramup.addBodyParameter("userId", currentUser.getUserId());
                paramup.addBodyParameter("token", currentUser.getToken());
                paramup.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                // The file goes in under the field name files, and the null content type leaves
                // the library to choose one.
                paramup.addBodyParameter("files", filewav1, null);
                // The post is asynchronous, so buttonClick returns at once and the result arrives
                // later through these callbacks.
                x.http().post(paramup, new CommProgressCallBack() {

                    @Override
                    public void onStarted() {
                        super.onStarted();
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isDownloading) {
                        super.onLoading(total, current, isDownloading);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The raw server response is only printed and is not parsed here.
                        System.out.println("upload success");
                        System.out.println("result--:" + result);
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        System.out.println("upload onError");

                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        System.out.println("upload onFinished");

                        super.onFinished();
                    }

                });
                break;
        }
    }
}
