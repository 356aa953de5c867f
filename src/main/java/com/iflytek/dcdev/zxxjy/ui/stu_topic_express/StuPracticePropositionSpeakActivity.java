/*
 * Runs one spoken practice for a picture-description topic: it records the student, shows the
 * recognized text live, gets an evaluation score and opens the result screen. onResume shows the
 * loading dialog and opens the streaming connection, and the ConnectSuccess event sets isConnect.
 * A tap on iv_controller then requests an audio id, and its arrival starts the stream's recording
 * instance. An EventReceiveBean of style 1 starts the recognizer, whose audio goes to the
 * TopicExpressRecorder and to a raw file while its text collects in mIatResults. Stopping by tap,
 * by the 60-second timer or by a late error polls the result, posts the evaluation id to the
 * upload endpoint and passes scores, text and the returned audio address to
 * StuPreviewTopicResultActivity; resetData returns the shared flags and counters to idle.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.iflytek.dcdev.zxxjy.eventbean.StuFinishTopicBean;
import com.iflytek.dcdev.zxxjy.eventbean.StuFinishWordRecite;
import com.iflytek.dcdev.zxxjy.eventbean.StuShowTopicRequirementBean;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.global.GlobalParam;
import com.iflytek.dcdev.zxxjy.usecallback.AlertDialogCallBack;
import com.iflytek.dcdev.zxxjy.usecallback.GetRequestHeaderCallBack;
import com.iflytek.dcdev.zxxjy.utils.EvaluatingErrorMap;
import com.iflytek.dcdev.zxxjy.utils.FormatMathUtil;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.IflytekSDKErrorMap;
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
import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

/**
 * Also serves as the speech SDK's InitListener, so onInit records whether the recognizer created
 * in onCreate initialised without error.
 */
public class StuPracticePropositionSpeakActivity extends DCFragBaseActivity implements InitListener {

    @Bind(R.id.tv_proposition_speak)
    TextView tv_proposition_speak;
    @Bind(R.id.iv_animation)
    ImageView iv_animation;
    @Bind(R.id.tv_record_time)
    TextView tv_record_time;
    @Bind(R.id.iv_controller)
    ImageView iv_controller;
    @Bind(R.id.tv_hint)
    TextView tv_hint;
    @Bind(R.id.tv_speech_content)
    TextView tv_speech_content;
    @Bind(R.id.rl_first)
    RelativeLayout rl_first;
    /**
     * Id returned by getAudioId; it starts the stream recording, is the id polled in
     * getRecordResult and is sent as evalId to the upload endpoint.
     */
    private String currentAudioId;
    /**
     * True from a successful startListening in connectDetail until resetData; it decides whether
     * iv_controller starts or stops, and it makes back presses ask for confirmation.
     */
    private boolean isRecord;
    //连接服务器
    private boolean isConnect;
    private AnimationDrawable speechAnimation;
    private Dialog rtmpDialog;
    /**
     * Whole seconds left on countDownTimer, updated on each tick; a value above about 50 means
     * fewer than roughly ten seconds have been recorded.
     */
    private long leftTime;
    //录音设备的类
    private TopicExpressRecorder recorder;
    private Dialog requirementDialog;

    /**
     * Starts as the bare prefix and gets the lines.ppr file name appended once in initBean; it is
     * sent with the audio id request.
     */
    private String paper = "PPR#";
    private String detail;
    /**
     * Parsed from the key_story_detail extra in onCreate and filled further by initBean.
     */
    private TopicWorkBean topicWorkBean;
    //评测类型
    private String evalType;
    private User currentUser;
    //评测任务id
    private String taskId;
    /**
     * Tick interval in ms for countDownTimer. It must stay declared above that field, because
     * field initializers run in textual order and a later declaration would pass 0.
     */
    private long duration = 1000;
    /**
     * Four comma-separated part scores built in getRecordResult for the result screen.
     */
    private String complexScore;

    /**
     * 录音保存的wav文件名
     */
    private String wavName;
    /**
     * Filled from the upload reply's time field and passed to the result screen, together with
     * serverWavUrl from its file field.
     */
    String mediaDuration;
    private String serverWavUrl;
    private String rawName;
    /**
     * iflytekSDKError 讯飞初始化是否有误
     */
    private boolean iflytekSDKError;
    /**
     * Set once the session is meant to end (by tap, timer, a failed restart or a late error).
     * While it is false, onEndOfSpeech restarts listening and onResult does not finish the
     * session.
     */
    private boolean isEndSpeech;
    private String mEngineType = "cloud";
    /**
     * Recognized segments keyed by index, with "，" entries inserted between listening rounds. The
     * LinkedHashMap keeps insertion order, so joining its values rebuilds the text in spoken
     * order.
     */
    private HashMap<Integer, String> mIatResults = new LinkedHashMap<Integer, String>();
    private String localRecordUrl;
    /**
     * Raw audio file stream opened in connectDetail for each session and flushed and closed when
     * onResult or onError ends it.
     */
    DataOutputStream dos = null;
    /**
     * Next key for mIatResults; printResult and onEndOfSpeech each advance it after storing a
     * segment.
     */
    private int index = 0;
    /**
     * numInvoke 获取评测结果的剩余尝试次数
     */
    private int numInvoke;

    /**
     * Drives one recording session: audio chunks feed the recorder and the raw file, partial texts
     * build the display, and listening restarts after each end of speech until isEndSpeech is set.
     * The final result or an error then finishes the session.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            // The chunk goes to the stream recorder first; then its first 1280 bytes are written
            // to the raw file as two 640-byte halves. The loops read indexes 0 to 1279, so each
            // chunk must hold at least that many bytes.
            recorder.transferData(bytes);
            byte[] by1 = new byte[640];
            byte[] by2 = new byte[640];
            for (int i1 = 0; i1 < 640; i1++) {
                by1[i1] = bytes[i1];
            }
            for (int i1 = 640; i1 < 1280; i1++) {
                by2[i1 - 640] = bytes[i1];
            }
            try {
                dos.write(by1, 0, 640);
                dos.write(by2, 0, 640);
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
            //因为录音持续一定时间没有说话要结束录音，所以要重新开启
            Log.i("iflytek", "onEndOfSpeech =  onEndOfSpeech");
            // While the session should continue, listening restarts after the SDK ends it. A
            // nonzero return means the restart failed, so the session is marked as ending and the
            // next final result or error finishes it.
            if (!isEndSpeech) {
                int i = recognizer.startListening(recognizerListener);
                if (i != 0) {
                    isEndSpeech = true;
                } else {
                    // After a successful restart a "，" segment is added to separate the next
                    // round, unless the display is empty or already ends with one. Example: with
                    // {0:"你好"} and index 1, the map becomes {0:"你好",1:"，"}, the view shows the
                    // indent plus "你好，", and index becomes 2.
                    String content = tv_speech_content.getText().toString();
                    if (!TextUtils.isEmpty(content) && !content.endsWith("，")) {
                        mIatResults.put(index, "，");
                        StringBuffer resultBuffer = new StringBuffer();
                        for (int key : mIatResults.keySet()) {
                            resultBuffer.append(mIatResults.get(key));
                        }
                        tv_speech_content.setText("　　" + resultBuffer.toString());
                        index++;
                    }
                }
            }
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean last) {
            Log.i("iflytek", "last = " + last);
            printResult(recognizerResult);
            // Only a last result that arrives after isEndSpeech is set finishes the session; last
            // results of restarted rounds just add text.
            if (last && isEndSpeech) {
                String speechContent = tv_speech_content.getText().toString();
                boolean endsWith = speechContent.endsWith("。");
                boolean endsWith1 = speechContent.endsWith("，");
                if (!endsWith && !TextUtils.isEmpty(speechContent)) {
                    if (endsWith1) {
                        speechContent = speechContent.substring(0, speechContent.length() - 1) + "。";
                    } else {
                        speechContent = speechContent + "。";
                    }
                    tv_speech_content.setText(speechContent);
                }
                // Allows ten polls in getRecordResult. The stream is closed and the raw file
                // flushed and closed before polling, so the session's audio is complete.
                numInvoke = 10;
                countDownTimer.cancel();
                speechAnimation.stop();
                XFCommandUtils.closeStream(getMyActivity());
                if (!rtmpDialog.isShowing()) {
                    rtmpDialog.show();
                }
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The poll runs on a worker thread after a 500 ms pause, and getRecordResult moves
                // its UI work back to the main thread.
                getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(500);
                        getRecordResult(currentAudioId);
                    }
                });
            }
        }

        // Any error stops the recognizer, stream, animation and timer; what happens next depends
        // on how much of the minute was used.
        @Override
        public void onError(SpeechError speechError) {
            Log.i("iflytek", "onError = " + speechError.getPlainDescription(true));
            int errorCode = speechError.getErrorCode();
            if (recognizer.isListening())
                recognizer.stopListening();
            XFCommandUtils.closeStream(getMyActivity());
            if (speechAnimation.isRunning())
                speechAnimation.stop();
            countDownTimer.cancel();
            // A leftTime above 50 means fewer than about ten of the 60 seconds were used: after 5
            // s a tick gives 55000/1000 = 55. In that case the attempt is dropped with a toast and
            // resetData. Otherwise the text gathered so far is closed with "。" and evaluated like
            // a normal end.
            if (leftTime > 50) {
                if (rtmpDialog.isShowing())
                    rtmpDialog.dismiss();
                //录音时间过短
                if (errorCode == 10118) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.speech_time_too_short));
                } else {
                    ToastUtils.showShort(getMyActivity(), IflytekSDKErrorMap.getErrorData(errorCode));
                }
                resetData();
            } else {
                String speechContent = tv_speech_content.getText().toString();
                boolean endsWith = speechContent.endsWith("。");
                boolean endsWith1 = speechContent.endsWith("，");
                if (!endsWith && !TextUtils.isEmpty(speechContent)) {
                    if (endsWith1) {
                        speechContent = speechContent.substring(0, speechContent.length() - 1) + "。";
                    } else {
                        speechContent = speechContent + "。";
                    }
                    tv_speech_content.setText(speechContent);
                }
                numInvoke = 10;
                // Setting isEndSpeech keeps onEndOfSpeech from restarting listening after the
                // error.
                isEndSpeech = true;
                if (!rtmpDialog.isShowing()) {
                    rtmpDialog.show();
                }
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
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
    /**
     * Created in onCreate with this activity as its init listener and reused for every session.
     */
    private SpeechRecognizer recognizer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on so a 60-second recording is not interrupted by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_proposition_speak_practice);
        if (Build.VERSION.SDK_INT >= 19)
            MyUtils.addStatusBarView(this);
        ButterKnife.bind(this);
        currentUser = MyUtils.getCurrentUser(this);
        // Enables the connection-failure toast in connectDetail.
        GlobalParam.isToastConnect = true;
        //根据年级码确定评测类型
        String gradeCode = currentUser.getGradeCode();
        // Grade codes below 7 use topic_c.pupil and the rest use topic_c.youth, so "3" gives pupil
        // and "8" gives youth. With no grade code, evalType stays null and iv_controller shows a
        // toast instead of starting.
        if (!TextUtils.isEmpty(gradeCode))
            evalType = Integer.valueOf(gradeCode) < 7 ? "topic_c.pupil" : "topic_c.youth";
        // Registration happens before onResume opens the stream, so the ConnectSuccess and
        // EventReceiveBean events reach the @Subscriber methods; onDestroy unregisters.
        EventBus.getDefault().register(this);
        recognizer = SpeechRecognizer.createRecognizer(this, this);
        // The homework JSON arrives in the key_story_detail extra; it is parsed here and also
        // forwarded unchanged to the result screen.
        detail = getIntent().getStringExtra("key_story_detail");
        topicWorkBean = GsonUtils.jsonToObject(detail, TopicWorkBean.class);
        tv_proposition_speak.setText(topicWorkBean.getResName());
        iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
        // The AnimationDrawable is read from the background just set, so this cast depends on
        // animation_stu_pingce being an animation list.
        speechAnimation = (AnimationDrawable) iv_animation.getBackground();
        initBean();
        initRequirementDialog();
    }

    /**
     * Reads the resPath JSON, copies its content, image, lines and soundtrack entries into
     * topicWorkBean, and appends the lines file's base name to paper. A missing key yields "" from
     * optString. Invalid JSON is only logged and leaves paper at its prefix.
     */
    private void initBean() {
        String resPath = topicWorkBean.getResPath();
        if (!TextUtils.isEmpty(resPath)) {
            try {
                JSONObject object = new JSONObject(resPath);
                String content = object.optString("content.txt");
                topicWorkBean.setContent(content);
                String img = object.optString("img.jpg");
                topicWorkBean.setImg(img);
                String lines = object.optString("lines.ppr");
                //取lines.ppr地址中的文件名（去掉.ppr后缀）拼接到paper
                int indexOf = lines.lastIndexOf("/");
                String ppr = lines.substring(indexOf + 1, lines.length());
                int lastIndexOf = ppr.lastIndexOf(".ppr");
                if (lastIndexOf >= 0) {
                    String substring = ppr.substring(0, lastIndexOf);
                    paper = paper + substring;
                }
                System.out.println("paper--:" + paper);
                topicWorkBean.setLines(lines);
                String soundTrack = object.optString("soundtrack.mp3");
                topicWorkBean.setSoundTrack(soundTrack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the requirement dialog once; its text is fixed to the topic's requirement at
     * creation, and the close button only dismisses it.
     */
    private void initRequirementDialog() {
        //加载布局文件
        View inflate = getMyActivity().getLayoutInflater().inflate(R.layout.stu_topic_requirement_dialog, null);
        requirementDialog = new Dialog(getMyActivity(), R.style.dialogTM);
        requirementDialog.setContentView(inflate);
        TextView tv_title = (TextView) requirementDialog.findViewById(R.id.d_title);
        tv_title.getPaint().setFakeBoldText(true);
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
     * Handles the three views that the ViewBinder wires to this method.
     */
    @OnClick({R.id.activity_back, R.id.tv_requirement, R.id.iv_controller})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                // During recording, back asks for confirmation. On confirm, the recognizer, timer,
                // animation and stream are stopped and the screen returns to the topic panel
                // without finishing the activity.
                if (isRecord) {
                    MyUtils.createAlertDialog2(getMyActivity(), "正在做作业，确定停止吗？", new AlertDialogCallBack() {
                        @Override
                        public void onConfirm() {
                            if (recognizer.isListening()) {
                                recognizer.stopListening();
                            }
                            countDownTimer.cancel();
                            speechAnimation.stop();
                            XFCommandUtils.closeStream(getMyActivity());
                            resetData();
                            rl_first.setVisibility(View.VISIBLE);
                            tv_speech_content.setVisibility(View.GONE);
                        }
                    }).show();
                } else {
                    finish();
                }
                break;
            case R.id.tv_requirement:
                if (TextUtils.isEmpty(topicWorkBean.getRequirement())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.has_no_requirement));
                } else {
                    requirementDialog.show();
                }
                break;
            case R.id.iv_controller:
                // The controller both starts and stops a session, and any tap is refused while
                // offline.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    return;
                }
                if (isRecord) {
                    // A stop with leftTime of 50 or more (about ten seconds or less recorded)
                    // cancels the recognizer, resets and shows a too-short toast. A later stop
                    // calls stopListening and sets isEndSpeech, so the final onResult evaluates
                    // the recording.
                    if (leftTime >= 50) {
                        if (recognizer.isListening())
                            recognizer.cancel();
                        XFCommandUtils.closeStream(getMyActivity());
                        if (speechAnimation.isRunning())
                            speechAnimation.stop();
                        countDownTimer.cancel();
                        resetData();
                        ToastUtils.showShort(getMyActivity(), getString(R.string.speech_time_too_short));
                    } else {
                        rtmpDialog.show();
                        if (recognizer.isListening()) {
                            recognizer.stopListening();
                            isEndSpeech = true;
                        }
                    }
                } else if (TextUtils.isEmpty(evalType)) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.has_no_grade_id));
                } else {
                    // Starting needs a connected stream (isConnect from ConnectSuccess) and a
                    // recognizer that initialised without error; otherwise the tap is ignored
                    // without a message.
                    if (isRecord || !isConnect || iflytekSDKError) {
                        return;
                    }
                    // The upload callbacks can set rtmpDialog to null, so it is recreated here
                    // before use.
                    if (rtmpDialog == null)
                        rtmpDialog = MyUtils.createDialog4(getMyActivity(), getResources().getString(R.string.loading));
                    rtmpDialog.show();
                    getAudioId();
                }
                break;
        }
    }

    /**
     * Configures the recognizer for one session. connectDetail calls it after setting wavName,
     * because the saved audio path is built from wavName. Clearing PARAMS first drops earlier
     * settings. Results come as JSON for printResult, VAD_BOS and VAD_EOS allow 10000 ms of
     * leading and trailing silence, and ASR_PTT 1 keeps punctuation in results.
     */
    private void setParam() {
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        recognizer.setParameter(SpeechConstant.VAD_BOS, "10000");
        recognizer.setParameter(SpeechConstant.VAD_EOS, "10000");
        recognizer.setParameter(SpeechConstant.ASR_PTT, "1");
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/iflytek_zxx2_recordersave/" + wavName);
    }


    /**
     * 获取评测的AudioId，成功后开始推流录音
     */
    private void getAudioId() {
        String id = currentUser.getUserId();
        // taskId is the first ten digits of the millisecond clock, which for a 13-digit value is
        // the whole seconds; 1700000000123 gives "1700000000".
        taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        System.out.println("paper audio-:" + paper);
        // On success the service returns the audio id, and handleDone starts the stream's
        // recording instance with it on the UI thread. Recording itself begins only when the
        // resulting style 1 EventReceiveBean arrives. An empty id starts nothing, and the loading
        // dialog is not dismissed here.
        ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.URL_Evaluate, "SEE41_cn", id, evalType, taskId, "begineval", paper, new DCTaskMonitorCallBack() {
            @Override
            protected void handleDone(final Object returnVal) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentAudioId = (String) returnVal;
                        if (!TextUtils.isEmpty(currentAudioId)) {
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
                        if (rtmpDialog.isShowing())
                            rtmpDialog.dismiss();
                        ToastUtils.showShort(getMyActivity(), getString(R.string.connect_rtmp_failed));
                    }
                });
                isRecord = false;
            }
        }, getMyActivity(), "连接中,请稍后……", false);
    }

    /**
     * Marks the stream as connected, which iv_controller requires before starting, and hides the
     * loading dialog shown by onResume or onNetworkConnected.
     */
    @Subscriber
    private void connectSuccess(ConnectSuccess success) {
        isConnect = true;
        if (rtmpDialog.isShowing())
            rtmpDialog.dismiss();
    }

    /**
     * Every stream event hides the loading dialog. Style 4 marks the stream as disconnected and
     * toasts only when GlobalParam.isToastConnect is set. Style 1 starts a recording session, and
     * other styles do nothing more.
     */
    @Subscriber
    private void connectDetail(EventReceiveBean eventReceiveBean) {
        int style = eventReceiveBean.getStyle();
        if (rtmpDialog.isShowing())
            rtmpDialog.dismiss();

        if (style == 4) {
            isConnect = false;
            if (GlobalParam.isToastConnect) {
                ToastUtils.showLong(getMyActivity(), "连接评测服务失败");
            }
        } else if (style == 1) {
            //录音
            String currentTimeMillis = String.valueOf(System.currentTimeMillis());
            // One timestamp names both files, so a session's wav from the recognizer and raw file
            // from this activity share a base name, e.g. 1700000000123.wav and 1700000000123.raw.
            wavName = currentTimeMillis + ".wav";
            rawName = currentTimeMillis + ".raw";
            setParam();
            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
            if (!f.exists()) {
                f.mkdirs();
            }
            File mAudioFile = new File(f, rawName);
            try {
                dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mAudioFile)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The UI switches to recording, and the timer and animation start, only when
            // startListening returns 0; on a nonzero code the screen stays idle.
            int i = recognizer.startListening(recognizerListener);
            if (i == 0) {
                isRecord = true;
                // The recorder is created on the first session and reused for every later one.
                if (recorder == null) {
                    recorder = new TopicExpressRecorder();
                }
                mIatResults.clear();
                tv_speech_content.setText("");
                rl_first.setVisibility(View.GONE);
                tv_speech_content.setVisibility(View.VISIBLE);
                iv_controller.setImageResource(R.drawable.zhengzailuyin_btn_n);
                countDownTimer.start();
                speechAnimation.start();
                tv_hint.setText(getString(R.string.recording_right_now));
            }
        }
    }

    /**
     * Both finish events close the screen directly, whatever the recording state.
     */
    @Subscriber
    private void finishSelf(StuFinishWordRecite finishWordRecite) {
        finish();
    }

    /**
     * 收到结束事件直接结束当前页面
     *
     * @param wordReciteBean
     */
    @Subscriber
    private void finishSelf(StuFinishTopicBean wordReciteBean) {
        finish();
    }

    /**
     * Switches back to the topic panel and hides the recognized text; it does not stop a running
     * recording.
     */
    @Subscriber
    private void showRequirement(StuShowTopicRequirementBean requirementBean) {
        rl_first.setVisibility(View.VISIBLE);
        tv_speech_content.setVisibility(View.GONE);
    }

    /**
     * Each resume shows the loading dialog and, when online, opens the stream connection again;
     * the next stream event hides the dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (rtmpDialog == null)
            rtmpDialog = MyUtils.createDialog4(getMyActivity(), getResources().getString(R.string.loading));
        rtmpDialog.show();
        if (NetUtils.isConnected(getMyActivity()))
            XFCommandUtils.startStreamConnect(this, HttpUrl.PingCe_ServerUrl);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the stream and recording whenever the screen leaves view; onResume opens a new
        // connection when it returns.
        XFCommandUtils.stopStreamAndRecord2(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A failed init sets iflytekSDKError, which makes iv_controller ignore start taps.
     */
    @Override
    public void onInit(int errorCode) {
        if (errorCode != ErrorCode.SUCCESS) {
            iflytekSDKError = true;
        } else {
            iflytekSDKError = false;
        }
    }

    /**
     * While recording, back shows the same confirmation as activity_back and returns without
     * calling super, so the activity stays open; otherwise the default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isRecord) {
            MyUtils.createAlertDialog2(getMyActivity(), "正在做作业，确定停止吗？", new AlertDialogCallBack() {
                @Override
                public void onConfirm() {
                    if (recognizer.isListening()) {
                        recognizer.stopListening();
                    }
                    countDownTimer.cancel();
                    speechAnimation.stop();
                    XFCommandUtils.closeStream(getMyActivity());
                    resetData();
                    rl_first.setVisibility(View.VISIBLE);
                    tv_speech_content.setVisibility(View.GONE);
                }
            }).show();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Regaining the network reconnects the stream the same way onResume does, showing the loading
     * dialog until the next stream event.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        super.onNetworkConnected(type);
        if (rtmpDialog == null) {
            rtmpDialog = MyUtils.createDialog4(getMyActivity(), getResources().getString(R.string.loading));
        }
        rtmpDialog.show();
        if (NetUtils.isConnected(getMyActivity()))
            XFCommandUtils.startStreamConnect(this, HttpUrl.PingCe_ServerUrl);
    }

    @Override
    protected void onNetworkDisConnected() {
        super.onNetworkDisConnected();
        if (isRecord) {
            XFCommandUtils.closeStream(getMyActivity());
            countDownTimer.cancel();
            speechAnimation.stop();
            resetData();
        }
        XFCommandUtils.stopStreamAndRecord2(this);
        ToastUtils.showShort(getMyActivity(), getString(R.string.net_interrupt));
    }

    /**
     * Returns the UI and session state to idle: controller icon, empty text, hint, the 60s label,
     * cleared segments and index, and isEndSpeech false so the next session restarts listening
     * after silence. The timer, recognizer, stream and dialogs are left to the caller.
     */
    private void resetData() {
        isRecord = false;
        iv_controller.setImageResource(R.drawable.weikaishiluyin_btn_n);
        tv_speech_content.setText("");
        tv_hint.setText(getString(R.string.please_start_record));
        tv_record_time.setText("60s");
        mIatResults.clear();
        index = 0;
        isEndSpeech = false;
    }

    /**
     * Counts 60 seconds down, ticking every duration ms and showing whole seconds left; 42500 ms
     * shows "42s". On finish, a still-listening recognizer is stopped as if the user tapped stop,
     * so the final onResult evaluates it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, duration) {
        @Override
        public void onTick(long l) {
            leftTime = l / 1000;
            String timeLeft = String.valueOf(leftTime);
            tv_record_time.setText(timeLeft + "s");
        }

        @Override
        public void onFinish() {
            tv_record_time.setText("60s");
            if (recognizer.isListening()) {
                recognizer.stopListening();
                isEndSpeech = true;
            }
        }
    };

    /**
     * Joins the first candidate word of each ws entry into the text of one result, stores it at
     * the current index, and redisplays all segments after a two-character full-width indent. A
     * result with no ws entries changes nothing and does not advance index.
     */
    private void printResult(RecognizerResult results) {
        String result = results.getResultString();
        IflytekBean iflytekBean = GsonUtils.jsonToObject(result, IflytekBean.class);
        List<IflytekBean.WsBean> ws = iflytekBean.getWs();
        if (!MyUtils.isListEmpty(ws)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ws.size(); i++) {
                IflytekBean.WsBean wsBean = ws.get(i);
                if (!MyUtils.isListEmpty(wsBean.getCw())) {
                    builder.append(wsBean.getCw().get(0).getW());
                }
            }
            String text = builder.toString();
            String sn = String.valueOf(iflytekBean.getSn());
            mIatResults.put(index, text);
            StringBuffer resultBuffer = new StringBuffer();
            for (int key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }
            String content = resultBuffer.toString();
            if (!TextUtils.isEmpty(content))
                tv_speech_content.setText("　　" + content);
            index++;
        }

    }

    /**
     * Posts a wav file as a multipart form with the user's token, device code and user id. On
     * msgCode 0 it stores the returned duration and file address and polls the result. A parse or
     * request error dismisses the dialog, shows a toast and resets.
     */
    private void uploadWav(File wavFile) {
        RequestParams requestParams = new RequestParams(HttpUrl.stu_yuxi_pingce_wav_upload);
        requestParams.setConnectTimeout(30 * 1000);
        requestParams.addBodyParameter("token", currentUser.getToken());
        requestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
        requestParams.addBodyParameter("userId", currentUser.getUserId());
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("media", wavFile, null);
        x.http().post(requestParams, new GetRequestHeaderCallBack() {
            @Override
            public void beforeRequest(UriRequest uriRequest) throws Throwable {
                super.beforeRequest(uriRequest);
            }

            @Override
            public void afterRequest(UriRequest uriRequest) throws Throwable {
                super.afterRequest(uriRequest);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A missing msgCode reads as -1, so only an explicit 0 counts as success.
                    int code = obj.optInt("msgCode", -1);
                    if (code == 0) {
                        JSONObject obj2 = obj.getJSONObject("data");
                        mediaDuration = obj2.getString("time");
                        serverWavUrl = obj2.getString("file");
                        System.out.println("mediaDuration-:" + mediaDuration);
                        getRecordResult(currentAudioId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rtmpDialog.dismiss();
                    ToastUtils.showShort(getMyActivity(), "上传音频失败,请重新录音");
                    resetData();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Makes a synchronous post of the evaluation id and type on a worker thread, then handles the
     * reply on the UI thread. msgCode 0 stores the duration and the file address and polls the
     * result. Any other code shows the server message, while a parse error or failed request is
     * only logged; each of those three cases also dismisses rtmpDialog and clears it.
     */
    private void uploadWavChange(final String evalId,final String evalType) {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.upload_wav_new);
                params.setConnectTimeout(30 * 1000);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("evalId", evalId);
                params.addBodyParameter("evalType", evalType);
                try {
                    final String  result = x.http().postSync(params, String.class);
                    System.out.println("result new--:"+result);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    JSONObject obj2 = obj.getJSONObject("data");
                                    mediaDuration = obj2.getString("time");
                                    serverWavUrl = obj2.getString("file");
                                    // Backslashes in the returned path become slashes, so
                                    // "a\b\c.wav" becomes "a/b/c.wav".
                                    serverWavUrl = serverWavUrl.replace("\\", "/");
                                    System.out.println("mediaDuration-new:"+mediaDuration);
                                    System.out.println("ServerWavUrl-file-new:"+serverWavUrl);
                                    getRecordResult(currentAudioId);
                                }else{
                                    String msg = obj.getString("message");
                                    ToastUtils.showShort(getMyActivity(), msg);
                                    if (rtmpDialog != null) {
                                        rtmpDialog.dismiss();
                                        rtmpDialog = null;
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("error",e.getMessage());
                                if (rtmpDialog != null) {
                                    rtmpDialog.dismiss();
                                    rtmpDialog = null;
                                }
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    Log.e("error",throwable.getMessage());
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
     * Polls the evaluation result for an audio id, counting numInvoke down before each request.
     * Once the count is below zero the call returns without a request, so starting from 10 at most
     * ten requests go out. A null result or a failed request retries until the attempt that left
     * numInvoke at 0, which shows a failure toast and resets.
     */
    private void getRecordResult(final String currentId) {
        numInvoke--;
        if (numInvoke >= 0) {
            ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.URL_Evaluate, "getresult", currentId, new DCTaskMonitorCallBack() {
                @Override
                protected void handleDone(final Object returnVal) {
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EvaluatingResult result = (EvaluatingResult) returnVal;
                            if (result != null) {
                                rtmpDialog.dismiss();
                                final String score = result.getScore();
                                String pingce_code = result.getErrorCode();
                                // The fallback applies when the error code is not a number.
                                // Because it is neither 0 nor the other accepted value, it sends
                                // the result to the error branch.
                                int lastCode = 28687;
                                try {
                                    lastCode = Integer.parseInt(pingce_code);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Codes 0 and 28676 both go on to scoring; any other code shows
                                // its mapped message and asks for a new description.
                                if (lastCode != 0 && lastCode != 28676) {
                                    String content = EvaluatingErrorMap.getErrorMap().get(lastCode);
                                    ToastUtils.showShort(getMyActivity(), content + " ," + "请重新描述");
                                    resetData();
                                } else {
                                    String fluencyScore = result.getFluencyScore();
                                    String Integrity_score = result.getAccuracyScore();
                                    String Phone_score = result.getPhone_score();
                                    String Tone_score = result.getTone_score();
                                    // Each part score is rounded to 0 decimal places, and a
                                    // missing one counts as 0. Example: fluency "87.6", accuracy
                                    // "90", phone empty and tone "75.2" give "88,90,0,75".
                                    int FScore = 0, IScore = 0, PScore = 0, TScore = 0;
                                    if (!TextUtils.isEmpty(fluencyScore)) {
                                        FScore = (int) FormatMathUtil.round(Double.parseDouble(fluencyScore), 0);
                                    }
                                    if (!TextUtils.isEmpty(Integrity_score)) {
                                        IScore = (int) FormatMathUtil.round(Double.parseDouble(Integrity_score), 0);
                                    }
                                    if (!TextUtils.isEmpty(Phone_score)) {
                                        PScore = (int) FormatMathUtil.round(Double.parseDouble(Phone_score), 0);
                                    }
                                    if (!TextUtils.isEmpty(Tone_score)) {
                                        TScore = (int) FormatMathUtil.round(Double.parseDouble(Tone_score), 0);
                                    }
                                    complexScore = String.valueOf(FScore) + "," + String.valueOf(IScore) + "," + String.valueOf(PScore) + "," + String.valueOf(TScore);
                                    double dScore = Double.parseDouble(score);
                                    final int needScore = (int) FormatMathUtil.round(dScore, 0);
                                    // The displayed text, indent included, is read on the UI
                                    // thread before the worker runs.
                                    final String speechContent = tv_speech_content.getText().toString();
                                    // Before the result screen opens, the evaluation id is posted
                                    // to the upload endpoint on a worker. Only a msgCode 0 reply,
                                    // which supplies the audio address and duration, leads to
                                    // StuPreviewTopicResultActivity, and every outcome ends with
                                    // resetData.
                                    getExecutorService().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            RequestParams params = new RequestParams(HttpUrl.upload_wav_new);
                                            params.setConnectTimeout(30 * 1000);
                                            params.addBodyParameter("token", currentUser.getToken());
                                            params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                                            params.addBodyParameter("userId", currentUser.getUserId());
                                            params.addBodyParameter("evalId", currentId);
                                            params.addBodyParameter("evalType", evalType);
                                            try {
                                                final String  result = x.http().postSync(params, String.class);
                                                System.out.println("result new--:"+result);
                                                getMyActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            JSONObject obj = new JSONObject(result);
                                                            int code = obj.optInt("msgCode", -1);
                                                            if (code == 0) {
                                                                JSONObject obj2 = obj.getJSONObject("data");
                                                                mediaDuration = obj2.getString("time");
                                                                serverWavUrl = obj2.getString("file");
                                                                serverWavUrl = serverWavUrl.replace("\\", "/");
                                                                Intent intent = new Intent(getMyActivity(), StuPreviewTopicResultActivity.class);
                                                                intent.putExtra("key_complex_score", complexScore);//四个分数依次为流利度、准确度、声韵分、调型分，用,分隔
                                                                intent.putExtra("key_total_score", needScore);//总分
                                                                intent.putExtra("key_eval_detail", speechContent);//识别出的描述文本
                                                                intent.putExtra("key_homework_detail", detail);
                                                                intent.putExtra("key_wav_url",serverWavUrl);
                                                                intent.putExtra("mediaDuration",mediaDuration);
                                                                startActivity(intent);
                                                                resetData();
                                                            }else{
                                                                String msg = obj.getString("message");
                                                                ToastUtils.showShort(getMyActivity(), msg);
                                                                resetData();
                                                                if (rtmpDialog != null) {
                                                                    rtmpDialog.dismiss();
                                                                    rtmpDialog = null;
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            Log.e("error",e.getMessage());
                                                            resetData();
                                                            if (rtmpDialog != null) {
                                                                rtmpDialog.dismiss();
                                                                rtmpDialog = null;
                                                            }
                                                        }
                                                    }
                                                });
                                            } catch (Throwable throwable) {
                                                Log.e("error",throwable.getMessage());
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
                                }
                            } else if (numInvoke == 0) {
                                // A null result on the last allowed poll ends polling with a
                                // failure toast and a reset.
                                getMyActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        rtmpDialog.dismiss();
                                        ToastUtils.showShort(getMyActivity(), "没有成功获取评测结果");
                                        resetData();
                                    }
                                });
                            } else {
                                // A null result before the last attempt polls again at once, with
                                // no pause between requests.
                                getRecordResult(currentId);
                            }
                        }
                    });
                }

                @Override
                protected void handleFailed(Throwable cause) {
                    // A failed request is handled like a null result: retry until numInvoke
                    // reaches 0, then show the failure toast. The retry is made from the
                    // callback's own thread rather than the UI thread.
                    if (numInvoke == 0) {
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rtmpDialog.dismiss();
                                ToastUtils.showShort(getMyActivity(), "没有成功获取评测结果");
                                resetData();
                            }
                        });
                    } else {
                        getRecordResult(currentId);
                    }
                }
            }, getMyActivity(), "正在获取结果,请稍后……", false);
        }
    }
}
