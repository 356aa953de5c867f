/*
 * Shows a story's text and audio, then records the student's spoken version, transcribes it live
 * with the speech SDK's recognizer and has a remote evaluation service score it. onCreate parses
 * the intent's story JSON and loads the text from a local cache or by download, and onResume opens
 * the evaluation stream; EventBus subscribers then move the screen along as connection, playback
 * and recording events arrive. A record press asks the service for an audio id, and once an
 * EventReceiveBean with style 1 arrives, connectDetail starts the recognizer, the 60-second
 * countdown and a raw audio file. When a take ends, the final recognizer result or a late error
 * closes the file and polls getRecordResult up to ten times; a usable score leads to a server call
 * whose reply opens StuPreviewTopicResultActivity. The flags isConnect, isRecord, isEndSpeech,
 * isPlaying and isPreparing are shared by all these callbacks, and resetData returns the recording
 * ones to idle.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack;
import com.iflytek.android.rtmp_transfer_service.EvaluatingResult;
import com.iflytek.android.rtmp_transfer_service.EventReceiveBean;
import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultService;
import com.iflytek.android.rtmp_transfer_service.ServiceLocater;
import com.iflytek.android.rtmp_transfer_service.TopicExpressRecorder;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.IflytekBean;
import com.iflytek.dcdev.zxxjy.bean.TopicWorkBean;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.ConnectSuccess;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.eventbean.PlayError;
import com.iflytek.dcdev.zxxjy.eventbean.StopProgressDialog;
import com.iflytek.dcdev.zxxjy.eventbean.StuFinishTopicBean;
import com.iflytek.dcdev.zxxjy.eventbean.StuFinishWordRecite;
import com.iflytek.dcdev.zxxjy.eventbean.StuShowTopicRequirementBean;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.global.GlobalParam;
import com.iflytek.dcdev.zxxjy.usecallback.AlertDialogCallBack;
import com.iflytek.dcdev.zxxjy.usecallback.GetRequestHeaderCallBack;
import com.iflytek.dcdev.zxxjy.utils.EvaluatingErrorMap;
import com.iflytek.dcdev.zxxjy.utils.FileUtils;
import com.iflytek.dcdev.zxxjy.utils.FormatMathUtil;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.IflytekSDKErrorMap;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

/**
 * 描 述：听故事重复
 */

public class StuPracticeStoryRepeatActivity extends DCFragBaseActivity implements InitListener {
    /**
     * Intent extra key whose value is the story's JSON text; onCreate parses it into topicWorkBean
     * and the raw string is later passed to the preview screen as key_homework_detail.
     */
    public static final String KEY_STORY_DETAIL = "key_story_detail";

    @Bind(R.id.tv_story_title)
    TextView tv_story_title;
    @Bind(R.id.tv_story_content)
    TextView tv_story_content;
    @Bind(R.id.tv_audio_title)
    TextView tv_audio_title;
    @Bind(R.id.iv_audio_voice)
    ImageView iv_audio_voice;
    @Bind(R.id.iv_controller)
    ImageView iv_controller;
    @Bind(R.id.ll_evaluate)
    LinearLayout ll_evaluate;
    @Bind(R.id.tv_speech_content)
    TextView tv_speech_content;
    @Bind(R.id.tv_hint)
    TextView tv_hint;
    @Bind(R.id.ll_first)
    LinearLayout ll_first;
    @Bind(R.id.tv_record_time)
    TextView tv_record_time;
    @Bind(R.id.iv_animation)
    ImageView iv_animation;

    /**
     * Frame animations taken from the backgrounds set in onCreate: audioAnimation on the play
     * icon, speechAnimation on the recording indicator; audioAnimation is set back to frame 0
     * whenever playback stops.
     */
    private AnimationDrawable audioAnimation;
    private AnimationDrawable speechAnimation;

    /**
     * Progress dialog for connecting, starting a take and waiting for a score; created lazily by
     * onResume, onNetworkConnected or the record button, and set back to null after some server
     * errors.
     */
    private Dialog rtmpDialog;

    /**
     * Receives every audio buffer from onVolumeChanged through transferData; created in
     * connectDetail before listening starts, so it exists whenever the recognizer delivers audio.
     */
    private TopicExpressRecorder recorder;

    /**
     * Set by the ConnectSuccess event and cleared when an EventReceiveBean reports style 4; the
     * record button starts a session only while it is true.
     */
    private boolean isConnect;
    /**
     * True from a successful startListening in connectDetail until resetData or a failed audio-id
     * request; it decides whether the record button stops or starts and whether back asks for
     * confirmation.
     */
    private boolean isRecord;

    /**
     * Created in onCreate with this activity as its InitListener, so onInit reports whether it can
     * be used.
     */
    private SpeechRecognizer recognizer;

    private String mEngineType = "cloud";
    /**
     * False while a session should go on, so onEndOfSpeech restarts listening after each pause.
     * Set true on a manual or timer stop, or on a late error, so that the next last result ends
     * the session instead.
     */
    private boolean isEndSpeech;

    /**
     * Whole seconds left on the countdown, written by onTick; stopping with 50 or more left means
     * roughly ten seconds or less were spoken, and the take is discarded.
     */
    private long leftTime;
    /**
     * Tick interval in ms for countDownTimer; it must stay declared above that field, because
     * field initializers run in textual order and a later declaration would hand the timer 0.
     */
    private long duration = 1000;

    /**
     * Shown while the story text downloads and while audio prepares; dismissed by the download
     * callbacks, prepared and playError.
     */
    private Dialog loadingDialog;
    /**
     * Raw intent JSON, kept so the preview screen receives exactly what this screen was given.
     */
    private String detail;
    private TopicWorkBean topicWorkBean;
    /**
     * Text read from the story's content file, shown in tv_story_content.
     */
    private String requireData;
    private String rawName;
    private String pcm;
    /**
     * wavName, rawName and pcm share one millisecond timestamp per take set in connectDetail, e.g.
     * base 12345 gives 12345.wav and 12345.raw; setParam hands the wav path to the recognizer.
     */
    private String wavName;
    private User currentUser;
    /**
     * Seconds-based id sent with the audio-id request; set anew on each getAudioId call.
     */
    private String taskId;

    /**
     * Id returned by getAudioId for the current take; used by startRecordInstance, by every
     * getRecordResult poll and as evalId in the final server call.
     */
    private String currentAudioId;
    //打开听说引擎时的评测类型
    private String evalType;

    /**
     * Cache directory for story text files; it ends in a slash because the download path is built
     * by plain concatenation with the file name.
     */
    private String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_topicexpress/";

    /**
     * Prefix that initBean extends with the ppr file's base name, e.g. a lines.ppr value of
     * a/b/s1.ppr gives PPR#s1; sent as the paper argument of the audio-id request.
     */
    private String paper = "PPR#";
    /**
     * isPlaying turns true only in prepared; isPreparing covers the gap from startMusic until
     * prepared, playError or playComplete, and lets the loading dialog's back key stop the music
     * service.
     */
    private boolean isPlaying;
    private boolean isPreparing;

    String mediaDuration;
    private String serverWavUrl;
    private String complexScore;
    /**
     * Set by onInit when the recognizer fails to initialise; while true the record button starts
     * nothing.
     */
    private boolean iflytekSDKError;
    /**
     * Remaining result polls; set to 10 when a take ends and decremented at the top of
     * getRecordResult, so at most ten requests are sent.
     */
    private int numInvoke;

    /**
     * Order matters: ButterKnife.bind must run before any view is touched, topicWorkBean must be
     * parsed before initBean and initRequirementDialog read it, and initBean must fill the content
     * path before getStoryContent uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this activity is visible, so it does not turn off during
        // playback or recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_story_repeat_practice);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        // Registers the @Subscriber methods below for events; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        // Allows connectDetail to toast a failed connection; GlobalParam is static and shared with
        // other screens.
        GlobalParam.isToastConnect = true;
        //设置成可以滑动的
        tv_story_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_speech_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        // gradeCode must parse as an integer or Integer.valueOf throws; grades below 7 use
        // retell.pupil and the rest retell.youth, e.g. "5" gives retell.pupil and "8" gives
        // retell.youth.
        String gradeCode = currentUser.getGradeCode();
        //按年级选择评测类型
        evalType = Integer.valueOf(gradeCode) < 7 ? "retell.pupil" : "retell.youth";
        recognizer = SpeechRecognizer.createRecognizer(this, this);

        // The extra must hold TopicWorkBean JSON; the lines below use the parsed bean without a
        // null check.
        detail = getIntent().getStringExtra(KEY_STORY_DETAIL);
        topicWorkBean = GsonUtils.jsonToObject(detail, TopicWorkBean.class);
        tv_story_title.setText(topicWorkBean.getResName());
        tv_audio_title.setText(topicWorkBean.getResName() + "的故事音频");

        //设置音频播放背景
        iv_audio_voice.setBackgroundResource(R.drawable.animation_topic_express);
        // The cast holds only while the drawable set just above is an animation-list, since
        // getBackground returns that drawable.
        audioAnimation = (AnimationDrawable) iv_audio_voice.getBackground();
        //评测动画
        iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
        speechAnimation = (AnimationDrawable) iv_animation.getBackground();

        initBean();
        //要求
        initRequirementDialog();
        getStoryContent();
    }

    /**
     * Built once by initRequirementDialog with the requirement text of that moment; tv_requirement
     * shows it only when the requirement is non-empty.
     */
    private Dialog requirementDialog;

    /**
     * Inflates the requirement layout into a themed Dialog and fills it from topicWorkBean, so it
     * must run after the bean is parsed; the close button only dismisses, so the dialog can be
     * shown again.
     */
    private void initRequirementDialog() {
        View mContentView = getMyActivity().getLayoutInflater().inflate(R.layout.stu_topic_requirement_dialog, null);
        requirementDialog = new Dialog(getMyActivity(), R.style.dialogTM);
        requirementDialog.setContentView(mContentView);
        TextView d_title = (TextView) requirementDialog.findViewById(R.id.d_title);
        d_title.getPaint().setFakeBoldText(true);
        TextView tv_mingdan = (TextView) requirementDialog.findViewById(R.id.tv_mingdan);
        Button button_guanbi = (Button) requirementDialog.findViewById(R.id.button_guanbi);
        tv_mingdan.setText(topicWorkBean.getRequirement());
        button_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requirementDialog.dismiss();
            }
        });
    }

    /**
     * 初始化Bean
     */
    private void initBean() {
        // resPath is itself a JSON object keyed by fixed file names such as content.txt, lines.ppr
        // and soundtrack.mp3; optString returns an empty string for a missing key, so absent
        // entries become empty fields rather than null.
        String resPath = topicWorkBean.getResPath();
        if (!TextUtils.isEmpty(resPath)) {
            try {
                // Only this constructor can throw here; on a parse failure the error is printed
                // and none of the fields below, nor the paper suffix, are set.
                JSONObject object = new JSONObject(resPath);
                String content = object.optString("content.txt");
                topicWorkBean.setContent(content);

                String img = object.optString("img.jpg");
                topicWorkBean.setImg(img);

                // If lines.ppr is missing or has no ".ppr" suffix, lastIndexOf(".ppr") is -1 and
                // the whole name is kept as pprName.
                String lines = object.optString("lines.ppr");
                //得到关联的题目id
                int indexOf = lines.lastIndexOf("/");
                // Keeps the part after the last slash, e.g. x/y/s1.ppr gives s1.ppr; with no slash
                // indexOf is -1 and the whole string is kept.
                String ppr = lines.substring(indexOf + 1, lines.length());
                int lastIndexOf = ppr.lastIndexOf(".ppr");
                String pprName = lastIndexOf >= 0 ? ppr.substring(0, lastIndexOf) : ppr;
                // paper grows by concatenation, so a second call would append a second suffix;
                // onCreate calls initBean once.
                paper = paper + pprName;
                topicWorkBean.setLines(ppr);

                String soundTrack = object.optString("soundtrack.mp3");
                topicWorkBean.setSoundTrack(soundTrack);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the story text from the cache file if it exists, otherwise downloads it first; the
     * cache key is only the last path segment of content, so two stories with the same file name
     * share one entry.
     */
    private void getStoryContent() {
        final String content = topicWorkBean.getContent();
        // Created only once, even when content is empty, because the audio click later calls
        // loadingDialog.show() without a null check.
        if (loadingDialog == null) {
            loadingDialog = MyUtils.createDialog4(getMyActivity(), "加载中...");
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only a back key release while audio is still preparing stops the music
                    // service; returning false leaves the key to the dialog's own handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        if (isPreparing) {
                            MusicCommandUtils.stopMusicService(getMyActivity());
                        }
                    }
                    return false;
                }
            });
        }
        // With an empty content path nothing is loaded and the story text stays blank.
        if (!TextUtils.isEmpty(content)) {
            int indexOf = content.lastIndexOf("/");
            final String fileName = content.substring(indexOf + 1, content.length());
            File file = new File(filePath, fileName);
            // Shown before both branches; the cached branch dismisses it at once, the download
            // branch in onSuccess or onError.
            loadingDialog.show();
            if (file.exists()) {
                requireData = FileUtils.analysisTxtFile(file);
                loadingDialog.dismiss();
                tv_story_content.setText("\u3000\u3000"+requireData);
            } else {
                // The request is issued from an executor task; xUtils' get is itself asynchronous
                // and reports through the callback below.
                getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        RequestParams params = MyUtils.buildParams("http://res.example/" + content);
                        // Saving straight to the cache path means the next visit takes the
                        // file.exists() branch; no auto-rename keeps that exact name and
                        // auto-resume continues a partial file.
                        params.setSaveFilePath(filePath + fileName);
                        params.setAutoRename(false);
                        params.setAutoResume(true);
                        x.http().get(params, new Callback.ProgressCallback<File>() {
                            @Override
                            public void onWaiting() {
                            }

                            @Override
                            public void onStarted() {
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isDownloading) {
                            }

                            @Override
                            public void onSuccess(File result) {
                                // Same handling as the cached branch: read the file, hide the
                                // dialog, indent with two full-width spaces.
                                requireData = FileUtils.analysisTxtFile(result);
                                loadingDialog.dismiss();
                                tv_story_content.setText("\u3000\u3000"+requireData);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                String message = ex.getMessage();
                                // A failed download only hides the dialog; the story text stays
                                // empty and no message is shown.
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Handles the five clickable views; the ViewBinder routes their clicks here through debouncing
     * listeners.
     */
    @OnClick({R.id.activity_back, R.id.tv_requirement, R.id.iv_controller, R.id.tv_audio_title, R.id.iv_audio_voice})
    void buttonClick(View v) {
        switch (v.getId()) {
            // Back stops any playback first, then either asks before discarding an active take or
            // closes the screen.
            case R.id.activity_back:
                //返回
                if (isPlaying) {
                    MusicCommandUtils.stopMusic(getMyActivity());
                    audioAnimation.stop();
                    audioAnimation.selectDrawable(0);
                }
                if (isRecord) {
                    MyUtils.createAlertDialog2(getMyActivity(), "正在做作业，确定停止吗？", new AlertDialogCallBack() {
                        @Override
                        public void onConfirm() {
                            // cancel rather than stopListening ends the take without asking for a
                            // final result, then the timer, animation and stream stop and the
                            // screen returns to the story view.
                            if (recognizer.isListening()){
                                recognizer.cancel();
                            }
                            countDownTimer.cancel();
                            speechAnimation.stop();
                            XFCommandUtils.closeStream(getMyActivity());
                            resetData();
                            ll_first.setVisibility(View.VISIBLE);
                            ll_evaluate.setVisibility(View.GONE);
                        }
                    }).show();
                } else {
                    // Not recording, so the activity closes; playback was already stopped above.
                    finish();
                }
                break;
            case R.id.tv_requirement:
                //要求
                if (TextUtils.isEmpty(topicWorkBean.getRequirement())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.has_no_requirement));
                } else {
                    requirementDialog.show();
                }
                break;
            case R.id.iv_controller:
                // Also created here because the dialog can be nulled after a server error and this
                // press needs it.
                if (rtmpDialog == null) {
                    rtmpDialog = MyUtils.createDialog4(getMyActivity(), getResources().getString(R.string.loading));
                }
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    return;
                }
                // Recording and playback do not overlap, so any press of this button stops audio
                // first.
                if (isPlaying) {
                    MusicCommandUtils.stopMusic(getMyActivity());
                    audioAnimation.stop();
                    audioAnimation.selectDrawable(0);
                    isPlaying = false;
                }
                // A press while recording stops the take. Example: pressed 8 s in, onTick last
                // wrote 52, which is 50 or more, so the take is cancelled and reset; pressed 30 s
                // in, leftTime is 30, so listening stops and the final onResult completes the
                // session.
                if (isRecord) {
                    //结束录音
                    //剩余时间不少于50秒,说明录音时间过短
                    if (leftTime >= 50) {
                        //取消录音
                        if (recognizer.isListening()) {
                            recognizer.cancel();
                        }

                        // Closes the evaluation stream opened for this take before the state is
                        // reset.
                        XFCommandUtils.closeStream(getMyActivity());
                        if (speechAnimation.isRunning()) {
                            speechAnimation.stop();
                        }
                        countDownTimer.cancel();

                        //重置
                        resetData();
                        ToastUtils.showShort(getMyActivity(), getString(R.string.speech_time_too_short));
                    } else {
                        //结束录音
                        rtmpDialog.show();
                        // isEndSpeech is set only when the recognizer is still listening; it stops
                        // onEndOfSpeech from restarting and lets the last onResult finish the
                        // session.
                        if (recognizer.isListening()) {
                            recognizer.stopListening();
                            isEndSpeech = true;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(evalType)) {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.has_no_grade_id));
                        return;
                    }
                    if (!isRecord) {
                        // Starting needs a live evaluation connection and a working recognizer; if
                        // either is missing the press does nothing and shows no message.
                        if (isConnect) {
                            //联通了
                            if (!iflytekSDKError) {
                                // The dialog stays up until connectDetail handles the stream's
                                // reply or the audio-id request fails.
                                rtmpDialog.show();
                                //获取AudioId,让讯飞系统生成一个id
                                getAudioId();
                            }
                        }
                    }
                }
                break;
            // Both views toggle story audio playback; a network connection and a soundtrack path
            // are required.
            case R.id.tv_audio_title:
            case R.id.iv_audio_voice:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    return;
                }
                if (TextUtils.isEmpty(topicWorkBean.getSoundTrack())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.play_audio_failed));
                    return;
                }
                //听音频，如果没有，就不能点击
                if (isPlaying) {
                    MusicCommandUtils.stopMusic(getMyActivity());
                    isPlaying = false;
                    audioAnimation.stop();
                    audioAnimation.selectDrawable(0);
                } else {
                    // Playback starts asynchronously: isPlaying becomes true only when the
                    // StopProgressDialog event reaches prepared, so isPreparing marks the time in
                    // between.
                    MusicCommandUtils.startMusic(getMyActivity(), "http://res.example/" + topicWorkBean.getSoundTrack(), 1);
                    loadingDialog.show();
                    isPreparing = true;
                }
                break;
        }
    }

    /**
     * 获取audioId
     */
    private void getAudioId() {
        String id = currentUser.getUserId();
        // Keeps the first 10 digits of the millisecond clock, which for a 13-digit value is whole
        // seconds.
        taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        // Requests a new audio id from the evaluation service, sending the user id, evalType from
        // onCreate, taskId and the paper built in initBean.
        ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.URL_Evaluate, "SEE41_cn", id, evalType, taskId, "begineval", paper, new DCTaskMonitorCallBack() {
            @Override
            protected void handleDone(final Object returnVal) {
                // The result is applied through runOnUiThread because it touches activity state
                // and starts recording.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentAudioId = (String) returnVal;
                        if (currentAudioId != null) {
                            // Recording itself begins only when an EventReceiveBean with style 1
                            // later reaches connectDetail.
                            XFCommandUtils.startRecordInstance(getMyActivity(), currentAudioId, 1, 1);
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rtmpDialog.isShowing()) {
                            rtmpDialog.dismiss();
                        }
                        ToastUtils.showShort(getMyActivity(), getString(R.string.connect_rtmp_failed));
                    }
                });
                // Written on the callback's thread, outside the runOnUiThread block, so a later
                // press can try again.
                isRecord = false;
            }

        }, getMyActivity(), "连接中,请稍后……",false);
    }

    /**
     * Resets the recognizer's parameters and sets cloud dictation with JSON results in Mandarin
     * Chinese; it reads wavName, so connectDetail must set the new name before calling it.
     */
    private void setParam() {
        // 清空参数
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");

        // Leading and trailing silence limits, both given as 10000; a trailing pause ends a
        // segment and fires onEndOfSpeech, which restarts listening until isEndSpeech is set.
        recognizer.setParameter(SpeechConstant.VAD_BOS, "10000");

        recognizer.setParameter(SpeechConstant.VAD_EOS, "10000");

        recognizer.setParameter(SpeechConstant.ASR_PTT, "1");

        // The recognizer also saves what it captured as a wav file in the same save directory that
        // holds the raw copy from onVolumeChanged.
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory()
                + "/iflytek_zxx2_recordersave/" + wavName);

    }

    @Subscriber
    private void connectSuccess(ConnectSuccess connectSuccess) {
        // Marks the stream as connected, which the record button requires, and hides the dialog
        // shown by onResume or onNetworkConnected.
        isConnect = true;
        if (rtmpDialog.isShowing()) {
            rtmpDialog.dismiss();
        }
    }

    @Subscriber
    private void connectDetail(EventReceiveBean eventReceiveBean) {
        // Every style hides the progress dialog; only styles 4 and 1 change any state.
        int style = eventReceiveBean.getStyle();
        if (rtmpDialog.isShowing()) {
            rtmpDialog.dismiss();
        }
        // Style 4 marks the connection lost; the toast appears only while
        // GlobalParam.isToastConnect allows it.
        if (style == 4) {
            isConnect = false;
            if (GlobalParam.isToastConnect) {
                ToastUtils.showLong(getMyActivity(), "连接评测服务失败");
            }
        } else if (style == 1) {
            // Style 1 starts a take; the recorder must exist before startListening because
            // onVolumeChanged hands it every buffer.
            if (recorder == null) {
                recorder = new TopicExpressRecorder();
            }
            //时间戳
            String currentTimeMillis = String.valueOf(System.currentTimeMillis());
            // All names come from one timestamp so a take's files share a base name.
            wavName = currentTimeMillis + ".wav";
            rawName = currentTimeMillis + ".raw";
            pcm = currentTimeMillis + ".pcm";
            //设置参数
            setParam();
            // Creates the save directory, which the wav path set in setParam also points into.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/iflytek_zxx2_recordersave/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File mAudioFile = new File(file, rawName);
            try {
                // If the file cannot be opened the exception is only printed and dos keeps its
                // previous value.
                dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(
                        mAudioFile)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // Only a SUCCESS code enters the recording state; otherwise isRecord stays false and
            // the idle screen remains.
            int listening = recognizer.startListening(recognizerListener);
            if (listening != ErrorCode.SUCCESS) {
                isRecord = false;
            } else {
                countDownTimer.start();
                speechAnimation.start();
                isRecord = true;
                iv_controller.setImageResource(R.drawable.zhengzailuyin_btn_n);
                tv_hint.setText(getString(R.string.recording_right_now));
                // Clears the previous transcript pieces; index keeps the value resetData gave it.
                mIatResults.clear();
                tv_speech_content.setText("");
                // Switches from the story view to the evaluation view on the first take; later
                // takes keep that view.
                if (ll_first.getVisibility() == View.VISIBLE) {
                    ll_first.setVisibility(View.GONE);
                    ll_evaluate.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscriber
    private void prepared(StopProgressDialog stopProgressDialog) {
        // Posted when the player is ready: playback has begun, so the loading dialog goes and the
        // voice icon animates.
        loadingDialog.dismiss();
        isPlaying = true;
        audioAnimation.start();
        isPreparing = false;
    }

    @Subscriber
    private void playError(PlayError playError) {
        // On a playback error both flags are cleared and the icon returns to its first frame.
        loadingDialog.dismiss();
        isPlaying = false;
        isPreparing = false;
        if (audioAnimation.isRunning()) {
            audioAnimation.stop();
            audioAnimation.selectDrawable(0);
        }
    }

    /**
     * PCM 流
     */
    DataOutputStream dos = null;

    /**
     * 录音回调
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        // Called with each audio buffer along with the volume: the buffer goes to the recorder,
        // and its first 1280 bytes are appended to the raw file as two 640-byte blocks, so data
        // must hold at least 1280 bytes.
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            recorder.transferData(data);

            byte[] by1 = new byte[640];
            byte[] by2 = new byte[640];
            for (int x = 0; x < 640; x++) {
                by1[x] = data[x];
            }
            for (int y = 640; y < 1280; y++) {
                by2[y - 640] = data[y];
            }

            try {
                dos.write(by1, 0, by1.length);
                dos.write(by2, 0, by2.length);
            } catch (IOException e) {
                System.out.println(" dos.write exception");
                e.printStackTrace();
            }
        }

        @Override
        public void onBeginOfSpeech() {
            Log.i("iflytek", "onBeginOfSpeech =  可以开始录音了");
        }

        @Override
        public void onEndOfSpeech() {
            Log.i("iflytek", "onEndOfSpeech =  onEndOfSpeech");
            System.out.println("onEndOfSpeech");
            // A pause ended a segment while the take should go on, so listening restarts at once;
            // if the restart fails, isEndSpeech is set so the take can end.
            if (!isEndSpeech) {
                int listening = recognizer.startListening(recognizerListener);
                if (listening != ErrorCode.SUCCESS) {
                    isEndSpeech = true;
                }else{
                    String s = tv_speech_content.getText().toString();
                    // After a successful restart a comma is stored under the current index, unless
                    // the text is empty or already ends with one, so segments read as clauses;
                    // index then advances so the next result gets its own slot.
                    if (!TextUtils.isEmpty(s) && !s.endsWith("，")){
                        //在这里手动添加标点
                        mIatResults.put(index, "，");

                        StringBuffer resultBuffer = new StringBuffer();
                        for (int i : mIatResults.keySet()) {
                            resultBuffer.append(mIatResults.get(i));
                        }

                        // The text is rebuilt from every stored piece in insertion order, with the
                        // same two full-width spaces as the story text.
                        tv_speech_content.setText("\u3000\u3000" + resultBuffer.toString());
                        index++;
                    }
                }
            }
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            Log.i("iflytek", "onResult = " + recognizerResult.toString());
            /**
             * 全部放在这里处理
             */
            printResult(recognizerResult);

            // The take ends only on a last result after isEndSpeech is set; last results of
            // earlier segments are continued by onEndOfSpeech.
            if (isLast && isEndSpeech) {
                //结尾补上句号
                String s = tv_speech_content.getText().toString();
                // Ensures a final full stop: a trailing comma is replaced by 。, text with neither
                // mark gets 。 appended, and empty text is left alone.
                boolean b1 = s.endsWith("。");
                boolean b2 = s.endsWith("，");
                if (!b1 && !TextUtils.isEmpty(s)) {
                    if (b2) {
                        s = s.substring(0, s.length()-1) + "。";
                    } else {
                        s = s + "。";
                    }
                    tv_speech_content.setText(s);
                }
                // Gives getRecordResult its poll budget before the first poll below.
                numInvoke = 10;
                countDownTimer.cancel();
                speechAnimation.stop();
                XFCommandUtils.closeStream(getMyActivity());
                if (!rtmpDialog.isShowing()) {
                    rtmpDialog.show();
                }

                // The raw file is flushed and closed before results are fetched so every buffered
                // byte is written.
                try {
                    //最后关闭流
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //获取评测结果
                getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The first poll runs 500 ms after the stream is closed, on an executor
                        // thread rather than the UI thread.
                        SystemClock.sleep(500);
                        getRecordResult(currentAudioId);
                    }
                });
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            Log.i("iflytek", "onError = " + speechError.getPlainDescription(true));
            // Any error stops listening, the stream, the animation and the timer before deciding
            // what to keep.
            int errorCode = speechError.getErrorCode();
            if (recognizer.isListening()) {
                recognizer.stopListening();
            }
            XFCommandUtils.closeStream(getMyActivity());

            if (speechAnimation.isRunning()) {
                speechAnimation.stop();
            }
            countDownTimer.cancel();

            // Early errors, with 50 or more seconds left, discard the take: code 10118 shows the
            // too-short message, others the text from the SDK error map, then resetData runs.
            // Later errors keep the transcript and score what was recorded, like the normal end in
            // onResult.
            if (leftTime >= 50) {
                if (rtmpDialog.isShowing()) {
                    rtmpDialog.dismiss();
                }
                if (errorCode == 10118) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.speech_time_too_short));
                } else {
                    ToastUtils.showShort(getMyActivity(), IflytekSDKErrorMap.getErrorData(errorCode));
                }
                resetData();
            } else {
                String s = tv_speech_content.getText().toString();
                boolean b1 = s.endsWith("。");
                boolean b2 = s.endsWith("，");
                if (!b1 && !TextUtils.isEmpty(s)) {
                    if (b2) {
                        s = s.substring(0, s.length()-1) + "。";
                    } else {
                        s = s + "。";
                    }
                    tv_speech_content.setText(s);
                }
                //获取评测结果最多尝试10次
                numInvoke = 10;
                // Set so a later onEndOfSpeech does not restart listening.
                isEndSpeech = true;
                if (!rtmpDialog.isShowing()) {
                    rtmpDialog.show();
                }

                try {
                    //最后关闭流
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //获取评测结果
                getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(500);
                        getRecordResult(currentAudioId);
                    }
                });
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    @Subscriber
    private void playComplete(MusicComplete musicComplete) {
        // Playback finished, so the flags are cleared and the voice icon returns to its first
        // frame.
        isPlaying = false;
        isPreparing = false;
        if (audioAnimation.isRunning()) {
            audioAnimation.stop();
            audioAnimation.selectDrawable(0);
        }
    }

    /**
     * 计时器
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, duration) {
        @Override
        public void onTick(long millisUntilFinished) {
            //每duration毫秒回调一次
            leftTime = millisUntilFinished / 1000;
            // leftTime is whole seconds, e.g. 42700 ms left gives 42, shown as 42s.
            String s = String.valueOf(leftTime);
            tv_record_time.setText(s + "s");
        }

        @Override
        public void onFinish() {
            //倒计时结束
            tv_record_time.setText("60s");
            // At zero the take stops like a manual stop, so the final onResult completes it; the
            // label is first set back to 60s.
            if (recognizer.isListening()) {
                recognizer.stopListening();
                isEndSpeech = true;
            }
        }
    };

    /**
     * 结束自己
     *
     * @param stuFinishWordRecite
     */
    @Subscriber
    private void finishSelf(StuFinishWordRecite stuFinishWordRecite) {
        // Either finish event closes this screen; both handlers only call finish.
        finish();
    }

    /**
     * 结束自己
     *
     * @param finishTopicBean
     */
    @Subscriber
    private void finishSelf(StuFinishTopicBean finishTopicBean) {
        finish();
    }

    @Override
    protected void onResume() {
        // Reconnects each time the activity returns to the foreground, since onStop stops the
        // stream; the dialog stays until a ConnectSuccess or EventReceiveBean hides it.
        super.onResume();
        if (rtmpDialog == null) {
            rtmpDialog = MyUtils.createDialog4(getMyActivity(), getResources().getString(R.string.loading));
        }
        rtmpDialog.show();

        if (NetUtils.isConnected(getMyActivity())) {
            XFCommandUtils.startStreamConnect(this, HttpUrl.PingCe_ServerUrl);
        }
    }

    @Subscriber
    private void showRequirement(StuShowTopicRequirementBean showTopicRequirementBean) {
        // Returns from the evaluation view to the story view when this event is posted.
        ll_first.setVisibility(View.VISIBLE);
        ll_evaluate.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        // Leaving the foreground stops the stream through stopStreamAndRecord2 and ends playback;
        // onResume connects again.
        super.onStop();
        //关掉服务的引用
        XFCommandUtils.stopStreamAndRecord2(this);

        MusicCommandUtils.stopMusic(getMyActivity());
        isPlaying = false;
        audioAnimation.stop();
        audioAnimation.selectDrawable(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 一定写这个,否则onEvent这个方法就不能移除了
         */
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用HashMap存储听写结果
     */
    private HashMap<Integer, String> mIatResults = new LinkedHashMap<>();
    /**
     * Slot for the next transcript piece in mIatResults; printResult and onEndOfSpeech advance it,
     * resetData sets it to 0, and the map is a LinkedHashMap so pieces join in insertion order.
     */
    private int index = 0;

    @Override
    public void onInit(int i) {
        // Records whether the recognizer initialised; the record button starts nothing while
        // iflytekSDKError is true.
        if (i != ErrorCode.SUCCESS) {
            iflytekSDKError = true;
        } else {
            iflytekSDKError = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button, except that the confirm path calls stopListening instead of
        // cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPlaying) {
                MusicCommandUtils.stopMusic(getMyActivity());
                audioAnimation.stop();
                audioAnimation.selectDrawable(0);
            }
            if (isRecord) {
                MyUtils.createAlertDialog2(getMyActivity(), "正在做作业，确定停止吗？", new AlertDialogCallBack() {
                    @Override
                    public void onConfirm() {
                        if (recognizer.isListening()){
                            recognizer.stopListening();
                        }
                        countDownTimer.cancel();
                        speechAnimation.stop();
                        XFCommandUtils.closeStream(getMyActivity());

                        resetData();
                        ll_first.setVisibility(View.VISIBLE);
                        ll_evaluate.setVisibility(View.GONE);
                    }
                }).show();
                // Returns without calling super.onKeyDown while recording, so the default back
                // handling there does not run.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        // Same as onResume: show the dialog and reconnect the stream once the network is back.
        super.onNetworkConnected(type);
        if (rtmpDialog == null) {
            rtmpDialog = MyUtils.createDialog4(getMyActivity(), getResources().getString(R.string.loading));
        }
        rtmpDialog.show();

        if (NetUtils.isConnected(getMyActivity())) {
            XFCommandUtils.startStreamConnect(this, HttpUrl.PingCe_ServerUrl);
        }
    }

    @Override
    protected void onNetworkDisConnected() {
        super.onNetworkDisConnected();
        // Losing the network ends any take and stops the stream; it is rebuilt only in
        // onNetworkConnected or onResume.
        if (recognizer.isListening()) {
            recognizer.stopListening();
        }
        if (isRecord) {
            countDownTimer.cancel();
            speechAnimation.stop();
            XFCommandUtils.closeStream(getMyActivity());
            resetData();
        }
        XFCommandUtils.stopStreamAndRecord2(this);
        ToastUtils.showShort(getMyActivity(), getString(R.string.net_interrupt));
    }

    /**
     * Posts a multipart upload of the file with the user's token, device code and id; on msgCode 0
     * it stores the returned duration and file URL and polls the score, and an upload error hides
     * the dialog and resets the take.
     */
    private void uploadWav(File file) {
        RequestParams params = new RequestParams(HttpUrl.stu_yuxi_pingce_wav_upload);
        params.setConnectTimeout(30000);
        params.addBodyParameter("token", currentUser.getToken());
        params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
        params.addBodyParameter("userId", currentUser.getUserId());
        params.setMultipart(true);
        params.addBodyParameter("media", file, null);
        x.http().post(params, new GetRequestHeaderCallBack() {
            @Override
            public void beforeRequest(UriRequest request) throws Throwable {
                super.beforeRequest(request);
            }

            @Override
            public void afterRequest(UriRequest request) throws Throwable {
                super.afterRequest(request);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("msgCode", -1);
                    if (code == 0) {
                        JSONObject obj2 = obj.getJSONObject("data");
                        mediaDuration = obj2.getString("time");
                        serverWavUrl = obj2.getString("file");
                        System.out.println("mediaDuration-:" + mediaDuration);
                        System.out.println("ServerWavUrl-file:" + serverWavUrl);
                        getRecordResult(currentAudioId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("pingCe", "message");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rtmpDialog.dismiss();
                        ToastUtils.showShort(getMyActivity(), "上传音频失败,请重新录音");
                        resetData();
                    }
                });
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Makes the same server call getRecordResult makes after a score: a blocking post of evalId
     * and evalType on an executor thread, with the reply handled on the UI thread.
     */
    private void uploadWavChange(final String evalId, final String evalType) {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.upload_wav_new);
                params.setConnectTimeout(30000);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("evalId", evalId);
                params.addBodyParameter("evalType", evalType);
                try {
                    final String result = x.http().postSync(params, String.class);
                    System.out.println("result new--:" + result);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(result);

                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    JSONObject obj2 = obj.getJSONObject("data");
                                    mediaDuration = obj2.getString("time");
                                    serverWavUrl = obj2.getString("file");
                                    // Backslashes in the returned path become forward slashes,
                                    // e.g. a\b.wav becomes a/b.wav.
                                    serverWavUrl = serverWavUrl.replace("\\", "/");
                                    System.out.println("mediaDuration-new:" + mediaDuration);
                                    System.out.println("ServerWavUrl-file-new:" + serverWavUrl);
                                    getRecordResult(currentAudioId);
                                } else {
                                    String msg = obj.getString("message");
                                    ToastUtils.showShort(getMyActivity(), msg);
                                    if (rtmpDialog != null) {
                                        rtmpDialog.dismiss();
                                        // Nulled after an error; onResume, onNetworkConnected or
                                        // the record button recreate it, but code that uses
                                        // rtmpDialog without a null check will throw until then.
                                        rtmpDialog = null;
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("error", e.getMessage());
                                if (rtmpDialog != null) {
                                    rtmpDialog.dismiss();
                                    rtmpDialog = null;
                                }
                            }
                        }
                    });

                } catch (Throwable throwable) {
                    Log.e("error", throwable.getMessage());
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rtmpDialog != null) {
                                rtmpDialog.dismiss();
                                rtmpDialog = null;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns one recognizer JSON result into text: from each word entry it takes the first
     * candidate in cw, joins them, stores the piece under index and redraws the whole transcript;
     * a result with no words changes nothing and does not advance index.
     */
    private void printResult(RecognizerResult results) {
        if (results != null) {
            String resultString = results.getResultString();
            IflytekBean bean = GsonUtils.jsonToObject(resultString, IflytekBean.class);
            List<IflytekBean.WsBean> ws = bean.getWs();
            if (!MyUtils.isListEmpty(ws)) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < ws.size(); i++) {
                    IflytekBean.WsBean wsBean = ws.get(i);
                    if (!MyUtils.isListEmpty(wsBean.getCw())) {
                        IflytekBean.WsBean.CwBean cwBean = wsBean.getCw().get(0);
                        String w = cwBean.getW();
                        stringBuilder.append(w);
                    }
                }
                String key = stringBuilder.toString();
                int sn = bean.getSn();

                mIatResults.put(index, key);

                StringBuffer resultBuffer = new StringBuffer();
                for (int i : mIatResults.keySet()) {
                    resultBuffer.append(mIatResults.get(i));
                }

                String s = resultBuffer.toString();

                // The view is updated only for non-empty text, but index still advances.
                if (!TextUtils.isEmpty(s)) {
                    tv_speech_content.setText("\u3000\u3000" + s);
                }
                index++;
            }
        }
    }

    /**
     * 重置数据
     */
    private void resetData() {
        // Returns the recording UI and state to idle: button image, transcript, hint, timer label,
        // isRecord, stored pieces, index and isEndSpeech; isConnect, numInvoke and leftTime are
        // left as they are.
        iv_controller.setImageResource(R.drawable.weikaishiluyin_btn_n);
        tv_speech_content.setText("");
        tv_hint.setText(getString(R.string.please_start_record));
        tv_record_time.setText("60s");
        isRecord = false;
        mIatResults.clear();
        index = 0;
        isEndSpeech = false;
    }

    /**
     * 最后一次有数据的时候，调用该接口，提供audioID，引擎生成评测数据
     */
    private void getRecordResult(final String audioId) {
        // Decrementing first bounds the polls: from 10, calls run with numInvoke 9 down to 0, ten
        // requests in all, and any further call finds -1 and does nothing.
        --numInvoke;
        if (numInvoke >= 0) {
            ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.URL_Evaluate, "getresult", audioId, new DCTaskMonitorCallBack() {
                /**
                 * 调用成功
                 *
                 * @param returnVal
                 */
                @Override
                protected void handleDone(final Object returnVal) {
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null result means the score is not ready yet; a non-null one is
                            // handled once and ends polling.
                            EvaluatingResult result = (EvaluatingResult) returnVal;
                            if (result != null) {
                                rtmpDialog.dismiss();
                                final String score = result.getScore();
                                String pingceCode = result.getErrorCode();
                                // Default kept when the error code does not parse, so an
                                // unparsable code takes the failure branch; only 0 and 28676 count
                                // as success.
                                int i = 28687;

                                try {
                                    i = Integer.parseInt(pingceCode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (i == 0 || i == 28676) {
                                    //成功,传给接口
                                    String fluencyScore = result.getFluencyScore();

                                    String Integrity_score = result.getAccuracyScore();

                                    String Phone_score = result.getPhone_score();

                                    String Tone_score = result.getTone_score();

                                    int FScore = 0;
                                    int IScore = 0;
                                    int PScore = 0;
                                    int TScore = 0;
                                    // Each sub-score is optional: an empty string gives 0,
                                    // otherwise it is parsed, rounded to 0 places by
                                    // FormatMathUtil.round and cast to int.
                                    if (!TextUtils.isEmpty(fluencyScore)) {
                                        double v = Double.parseDouble(fluencyScore);
                                        FScore = (int) FormatMathUtil.round(v, 0);
                                    }
                                    if (!TextUtils.isEmpty(Integrity_score)) {
                                        double v = Double.parseDouble(Integrity_score);
                                        IScore = (int) FormatMathUtil.round(v, 0);
                                    }
                                    if (!TextUtils.isEmpty(Phone_score)) {
                                        double v = Double.parseDouble(Phone_score);
                                        PScore = (int) FormatMathUtil.round(v, 0);
                                    }
                                    if (!TextUtils.isEmpty(Tone_score)) {
                                        double v = Double.parseDouble(Tone_score);
                                        TScore = (int) FormatMathUtil.round(v, 0);
                                    }

                                    // complexScore joins fluency, the getAccuracyScore value,
                                    // phone and tone as F,I,P,T, e.g. 85,90,78,88.
                                    StringBuilder sbbuse = new StringBuilder();
                                    sbbuse.append(String.valueOf(FScore));
                                    sbbuse.append(",");
                                    sbbuse.append(String.valueOf(IScore));
                                    sbbuse.append(",");
                                    sbbuse.append(String.valueOf(PScore));
                                    sbbuse.append(",");
                                    sbbuse.append(String.valueOf(TScore));
                                    //得到评测详细数据,数组,传给服务器
                                    complexScore = sbbuse.toString();
                                    //得到评测总得分
                                    double dScore = Double.parseDouble(score);
                                    final int needScore = (int) FormatMathUtil.round(dScore, 0);
                                    // Transcript and total are captured here because resetData
                                    // clears the transcript view before the worker's reply is
                                    // used.
                                    final String speechContent = tv_speech_content.getText().toString();
                                    getExecutorService().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Registers the scored take with the server; postSync
                                            // blocks this worker thread, and the reply is handled
                                            // back on the UI thread.
                                            RequestParams params = new RequestParams(HttpUrl.upload_wav_new);
                                            params.setConnectTimeout(30000);
                                            params.addBodyParameter("token", currentUser.getToken());
                                            params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                                            params.addBodyParameter("userId", currentUser.getUserId());
                                            params.addBodyParameter("evalId", audioId);
                                            params.addBodyParameter("evalType", evalType);
                                            try {
                                                final String result = x.http().postSync(params, String.class);
                                                System.out.println("result new--:" + result);
                                                getMyActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        JSONObject obj = null;
                                                        try {
                                                            obj = new JSONObject(result);
                                                            int code = obj.optInt("msgCode", -1);
                                                            if (code == 0) {
                                                                JSONObject obj2 = obj.getJSONObject("data");
                                                                mediaDuration = obj2.getString("time");
                                                                serverWavUrl = obj2.getString("file");
                                                                serverWavUrl = serverWavUrl.replace("\\", "/");
                                                                System.out.println("mediaDuration-new:" + mediaDuration);
                                                                System.out.println("ServerWavUrl-file-new:" + serverWavUrl);
                                                                //跳转到预览界面,把数据传过去
                                                                Intent intent = new Intent(getMyActivity(), StuPreviewTopicResultActivity.class);
                                                                //评测详情
                                                                intent.putExtra("key_complex_score", complexScore);
                                                                //得分
                                                                intent.putExtra("key_total_score", needScore);
                                                                //识别出的内容
                                                                intent.putExtra("key_eval_detail", speechContent);

                                                                intent.putExtra("key_homework_detail", detail);
                                                                //wav路径
                                                                intent.putExtra("key_wav_url", serverWavUrl);
                                                                //时长
                                                                intent.putExtra("mediaDuration", mediaDuration);
                                                                // After the preview screen starts, resetData readies
                                                                // this screen for another take.
                                                                startActivity(intent);
                                                                resetData();
                                                            } else {
                                                                // A non-zero msgCode shows the server's message,
                                                                // resets the take and drops the dialog reference.
                                                                String msg = obj.getString("message");
                                                                ToastUtils.showShort(getMyActivity(), msg);
                                                                resetData();
                                                                if (rtmpDialog != null) {
                                                                    rtmpDialog.dismiss();
                                                                    rtmpDialog = null;
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            Log.e("error", e.getMessage());
                                                            resetData();
                                                            if (rtmpDialog != null) {
                                                                rtmpDialog.dismiss();
                                                                rtmpDialog = null;
                                                            }
                                                        }
                                                    }
                                                });
                                            } catch (Throwable throwable) {
                                                Log.e("error", throwable.getMessage());
                                                getMyActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        resetData();
                                                        if (rtmpDialog != null) {
                                                            rtmpDialog.dismiss();
                                                            rtmpDialog = null;
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } else {
                                    //失败,重置数据
                                    String content = EvaluatingErrorMap.getErrorMap().get(i);
                                    // Other codes take their message from EvaluatingErrorMap and
                                    // ask for a retry; a code missing from the map appears as null
                                    // in the text.
                                    ToastUtils.showShort(getMyActivity(), content + " ,请重新背诵");
                                    resetData();
                                }
                            } else {
                                // No result: once the tenth poll returns empty (numInvoke 0) the
                                // user is told and the take reset; otherwise the next poll starts
                                // at once with no delay.
                                if (numInvoke == 0) {
                                    //没有结果且已经是最后一次了
                                    getMyActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            rtmpDialog.dismiss();
                                            ToastUtils.showShort(getMyActivity(), "没有成功获取评测结果");
                                            resetData();
                                        }
                                    });
                                } else {
                                    //返回值是空,代表评测结果出来的晚,再次请求
                                    getRecordResult(audioId);
                                }
                            }
                        }
                    });
                }

                /**
                 * 调用失败，并提供原因
                 *
                 * @param cause
                 */
                @Override
                protected void handleFailed(Throwable cause) {
                    // A failed call is retried the same way until the poll budget reaches 0, then
                    // the take is reset with a message.
                    if (numInvoke == 0) {
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rtmpDialog.dismiss();
                                resetData();
                                ToastUtils.showShort(getMyActivity(), "没有成功获取评测结果");
                            }
                        });
                    } else {
                        //调用失败，重新调用这个数据
                        getRecordResult(audioId);
                    }
                }
            }, getMyActivity(), "正在获取结果,请稍后……", false);
        }
    }
}
