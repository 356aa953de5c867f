/*
 * Base monitor that also runs a Callable on the shared ServiceUtils executor and sends the outcome
 * to itself. Here done forwards to handleDone and taskFailed forwards to handleFailed, and both
 * are called on the worker thread. executeTaskOnMonitor builds a progress dialog on the calling
 * thread and shows it on the UI thread only when isShowProgress is set. After the task ends,
 * either way, it dismisses the dialog on the UI thread. Every path calls mActivity, so
 * executeTaskOnMonitor needs the activity passed to the three-argument constructor.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import java.util.concurrent.Callable;

public  abstract  class DCTaskMonitorCallBack extends DefaultTaskMonitor {

    private String dialogName;
    private Activity mActivity;
    /**
     * Defaults to false, so the no-argument form never shows a dialog.
     */
    private boolean isShowProgress = false;

    public DCTaskMonitorCallBack() {
    }

    public DCTaskMonitorCallBack(Activity activity, boolean isShowProgress, String dialogName) {
        this.mActivity = activity;
        this.isShowProgress = isShowProgress;
        this.dialogName = dialogName;
    }

    //子类必须覆盖，用于展示done事件
    protected abstract void handleDone(Object result);

    //子类必须覆盖，用于展示failed事件
    protected abstract void handleFailed(Throwable throwable);

    @Override
    public void done(Object result) {
        handleDone(result);
    }


    @Override
    public void taskFailed(Throwable t) {
        handleFailed(t);
    }

    /**
     * 执行任务列队
     * @param task
     */
    public void executeTaskOnMonitor(final Callable<Object> task) {


        final Dialog[] dialogHolder = new Dialog[1];
        // Built before the task is submitted, on the calling thread; when isShowProgress is false
        // the worker discards it without showing it.
        dialogHolder[0] = createPrivateDialog();

        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {

                if(isShowProgress) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogHolder[0].show();
                        }
                    });

                } else {
                    dialogHolder[0] = null;
                }
                try {

                    // Exceptions from call(), and also from handleDone reached through done, land
                    // in the catch below and go to taskFailed.
                    Object retVal = task.call();
                    done(retVal);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialogHolder[0] != null) {
                                dialogHolder[0].dismiss();
                                dialogHolder[0] = null;
                            }
                        }
                    });

                } catch (Throwable t) {
                    taskFailed(t);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialogHolder[0] != null) {
                                dialogHolder[0].dismiss();
                                dialogHolder[0] = null;
                            }
                        }
                    });
                }
            }
        });
    }

    private Dialog createPrivateDialog() {
        ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(dialogName);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
