/*
 * Contract for two asynchronous calls to the evaluation service; results reach the ITaskMonitor,
 * and the implementation shown returns null from both.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Activity;

public interface IEvaluatingResultService {
    //获得结果
    EvaluatingResult getEvaluatingResult(String httpUrl, String action, String evalinstance, ITaskMonitor monitor, Activity activity, String dialogName, boolean isShowProgress);

    //获得音频主键ID
    String getAudioId(String httpUrl, String EngineVersion, String id, String EvalType, String taskId, String action, String evalpaper, ITaskMonitor monitor, Activity activity, String dialogName, boolean isShowProgress);
}
