/*
 * Settings screen that shows the app version name and handles clicks routed to buttonClick. The
 * clear action asks for confirmation and shows a progress dialog. It then deletes six fixed
 * directories under external storage on the base activity's executor, and returns to the UI thread
 * to dismiss the dialog and show a completion toast. listenDialog is the only state shared between
 * the click handler, the worker and the UI callback.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.io.File;

public class MySettingActivity extends DCFragBaseActivity  {

    @Bind(R.id.tv_versioncode)
    TextView tv_versioncode;
    Dialog listenDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysetting);
        // The status bar helper is called only on API level 19 or later.
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        // bind must follow setContentView so the bound view exists, and must come before the
        // setText below, where tv_versioncode would otherwise still be null.
        ButterKnife.bind(this);
        String verr = MyUtils.getAPKVersionName(this);
        tv_versioncode.setText(verr);
    }


    @OnClick({R.id.activity_back, R.id.rl_logout, R.id.about_us, R.id.rl_advice, R.id.rl_clear})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_clear:
                System.out.println("rl_clear");
                new AlertDialog.Builder(getMyActivity()).setMessage("确定清除?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // A dialog left from an earlier run is kept rather than replaced, but the
                        // clearing task is queued either way.
                        if (null == listenDialog) {
                            listenDialog = MyUtils.createDialog4(getMyActivity(),
                                    "请稍后…");

                            listenDialog.show();

                        }
                        // File deletion runs off the UI thread, on the executor supplied by the
                        // base activity.
                        getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                File moveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx_music/");
                                if (!moveFile.exists()) {
                                    moveFile.mkdirs();
                                }
                                File homefile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_download/");
                                if (!homefile.exists()) {
                                    homefile.mkdirs();
                                }
                                File examrecorder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                                if (!examrecorder.exists()) {
                                    examrecorder.mkdirs();
                                }
                                File ph = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxxtwo_crash/");
                                if (!ph.exists()) {
                                    ph.mkdirs();
                                }
                                File phh = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxxtwo_image/");
                                if (!phh.exists()) {
                                    phh.mkdirs();
                                }


                                File topicsDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_topicexpress/");
                                if (!topicsDir.exists()) {
                                    topicsDir.mkdirs();
                                }

                                // If one deleteFile call throws, the directories after it in this
                                // list are not deleted; the dialog is still dismissed below.
                                try {
                                    deleteFile(moveFile);
                                    deleteFile(homefile);
                                    deleteFile(examrecorder);
                                    deleteFile(ph);
                                    deleteFile(phh);
                                    deleteFile(topicsDir);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                                // Dismissing the dialog and showing the toast must happen on the
                                // UI thread, so both are posted back from the worker.
                                getMyActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clearing listenDialog lets the next confirmation create
                                        // and show a fresh dialog.
                                        if (null != listenDialog) {
                                            listenDialog.dismiss();
                                            listenDialog = null;
                                        }
                                        ToastUtils.showShort(getMyActivity(), "清除完毕");

                                    }
                                });

                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel only closes the confirmation dialog.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 取消时不做处理
                    }
                }).show();
                break;
            default:
                break;
        }

    }

    /**
     * Deletes depth first, removing a directory's children before the directory itself, because
     * File.delete fails on a non-empty directory. For dir holding a.txt and sub/b.txt it removes
     * a.txt, b.txt and sub in listing order, then dir. A missing path does nothing, and failed
     * deletes go unnoticed because the boolean results are not checked.
     */
    private void deleteFile(File file) {
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
                file.delete(); // 删除文件夹
            }
        }

    }
}
