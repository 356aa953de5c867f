/*
 * Runs one timed spoken-description practice take for a picture topic. It connects to an
 * evaluation stream server and obtains an audio id; on the server's style-1 event it starts the
 * speech recognizer, a 60-second countdown and a raw audio file. Recognizer callbacks push audio
 * to the stream and append dictated text to the screen. On the final result or an error they hand
 * off to getRecordResult, which polls the evaluation service, posts the evaluation id to the
 * upload endpoint and opens the result screen. The flags isRecord, isEndSpeech, numInvoke and
 * leftTime tie the callbacks, timer and buttons together, and resetData returns the UI and
 * dictation state to idle.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

import android.app.Dialog;
import android.content.Intent;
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
import com.iflytek.dcdev.zxxjy.usecallback.GetRequestHeaderCallBack;
import com.iflytek.dcdev.zxxjy.utils.EvaluatingErrorMap;
import com.iflytek.dcdev.zxxjy.utils.FormatMathUtil;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.IflytekSDKErrorMap;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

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
 * Acts as the recognizer's InitListener, so onInit reports whether the SDK can be used before any
 * take starts.
 */
public class StuPracticeImageExpressActivity extends DCFragBaseActivity implements InitListener {
    @Bind(R.id.tv_story_title)
    TextView tv_story_title;
    @Bind(R.id.iv_express)
    ImageView iv_express;
    @Bind(R.id.iv_animation)
    ImageView iv_animation;
    @Bind(R.id.tv_record_time)
    TextView tv_record_time;
    @Bind(R.id.tv_speech_content)
    TextView tv_speech_content;
    @Bind(R.id.iv_controller)
    ImageView iv_controller;
    @Bind(R.id.tv_hint)
    TextView tv_hint;

    /**
     * True from a successful startListening in connectDetail until resetData. It decides whether
     * the controller button stops a take or starts one, and whether leaving closes the stream.
     */
    private boolean isRecord;
    private Dialog rtmpDialog;
    /**
     * Set by connectSuccess and cleared by a style-4 event; a take can start only while it is
     * true.
     */
    private boolean isConnect;
    private User currentUser;
    /**
     * Id returned by getAudioId. It names the stream recording and is the key used when polling
     * for results and uploading.
     */
    private String currentAudioId;
    /**
     * Sent with both the audio id request and the upload; while it is unset, the controller button
     * refuses to start a take.
     */
    private String evalType;
    private Dialog requirementDialog;
    private TopicExpressRecorder recorder;
    private String wavName;
    private TopicWorkBean topicWorkBean;
    /**
     * Filled from the upload response's time field and passed to the result screen, as
     * serverWavUrl is from the file field.
     */
    String mediaDuration;
    private String serverWavUrl;
    /**
     * Tick interval in ms for countDownTimer. It must be initialised before that timer field reads
     * it, which declaration order ensures.
     */
    private long duration=1000;
    private String mEngineType = "cloud";
    private SpeechRecognizer recognizer;
    /**
     * Dictation fragments keyed by index. LinkedHashMap keeps insertion order, and since index
     * only grows, joining the values in key-set order rebuilds the text in spoken order. Inserted
     * commas are kept as their own entries.
     */
    private HashMap<Integer,String> mIatResults=new LinkedHashMap<>();
    /**
     * Prefix to which initBean appends the lines file name without its extension; it is sent as
     * the paper argument when asking for an audio id.
     */
    private String paper="PPR#";
    private String rawName;
    /**
     * Raw audio file stream for the current take. It is opened per take in connectDetail and
     * flushed and closed when the take is scored.
     */
    DataOutputStream dos=null;
    /**
     * Retry budget for getRecordResult. It is set to 10 when a take ends and decremented before
     * each query, so at most ten queries run, the last with the value 0.
     */
    private int numInvoke;
    /**
     * Marks that the take is over. Once set, onEndOfSpeech stops restarting the recognizer and the
     * final onResult starts scoring.
     */
    private boolean isEndSpeech;
    /**
     * Set by onInit when the recognizer failed to initialise; while it is true, the controller
     * button never starts a take.
     */
    private boolean iflytekSDKError;
    /**
     * Key for the next fragment in mIatResults; reset to 0 by resetData.
     */
    private int  index=0;
    /**
     * Four rounded sub-scores joined with commas, set in getRecordResult and sent to the result
     * screen.
     */
    private String complexScore;
    /**
     * Raw homework JSON from the intent, forwarded unchanged to the result screen.
     */
    private String detail;
    /**
     * Seconds-based id sent with each audio id request; see getAudioId.
     */
    private String taskId;
    /**
     * Drives a take from the recognizer's side. Audio buffers are streamed and saved, and each
     * ended speech segment restarts listening until isEndSpeech is set. The last result, or an
     * error after enough recording, hands off to getRecordResult.
     */
    private RecognizerListener recognizerListener=new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            //推流并保存原始音频
            recorder.transferData(bytes);
            // Only the first 1280 bytes of each buffer are kept, copied as two 640-byte halves and
            // written in order, so the buffer must hold at least that many bytes. Any extra bytes
            // reach the stream but not the raw file.
            byte[] by1  =new byte[640];
            byte[] by2  =new byte[640];
            for(int x=0;x<640;x++){
                by1[x]=bytes[x];
            }
            for(int y=640; y<1280;y++){
                by2 [y-640]=bytes[y];
            }
            // dos is opened in connectDetail on a style-1 event; if that fails, no take starts.
            try {
                dos.write(by1,0,640);
                dos.write(by2,0,640);
            } catch (IOException e) {
                System.out.println(" dos.write exception");
                e.printStackTrace();
            }
        }

        @Override
        public void onBeginOfSpeech() {
            Log.i("iflytek","onBeginOfSpeech =  可以开始录音了");
        }

        @Override
        public void onEndOfSpeech() {
            Log.i("iflytek","onEndOfSpeech =  onEndOfSpeech");
            // End-point detection ends a segment after silence. While the take is still open,
            // listening is restarted so dictation continues across pauses; a failed restart marks
            // the take ended instead, so the next final result triggers scoring.
            if(!isEndSpeech){
                int code=recognizer.startListening(recognizerListener);
                if(code!=0){
                   isEndSpeech=true;
                }else{
                    String content=tv_speech_content.getText().toString();
                    if(!TextUtils.isEmpty(content)&&!content.endsWith("，")){
                        mIatResults.put(index,"，");
                        StringBuffer  resultBuffer = new StringBuffer();
                        for(int key: mIatResults.keySet()  ){
                            resultBuffer.append(mIatResults.get(key));}
                        tv_speech_content.setText("　　"+resultBuffer.toString());
                        index++;
                    }
                }
            }
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            Log.i("iflytek","onResult = "+recognizerResult.toString());
            // Every partial result is appended first, so the closing punctuation below sees the
            // latest text.
            printResult(recognizerResult);
            // Scoring starts only on a final result once the take is marked ended, whether by the
            // controller button, the timer's onFinish or a failed restart.
            if(b&&isEndSpeech){
                String speechContent=tv_speech_content.getText().toString();
                  boolean endWithSm= speechContent.endsWith("。");
                  boolean endWithDh=speechContent.endsWith("，");
                  if(!endWithSm&&!TextUtils.isEmpty(speechContent)){
                      if(endWithDh){
                          speechContent=speechContent.substring(0,speechContent.length()-1)+"。";
                      }else{
                          speechContent=speechContent+"。";
                      }
                      tv_speech_content.setText(speechContent);
                  }
                  // Resets the polling budget, stops the countdown and the stream, and shows the
                  // wait dialog before the raw file is flushed and closed.
                  numInvoke =10;
                  countDownTimer.cancel();
                  XFCommandUtils.closeStream(getMyActivity());
                  rtmpDialog.show();
                  try {
                      dos.flush();
                      dos.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
                  // The first result query runs on the executor after a 500 ms pause;
                  // getRecordResult moves its own UI work back with runOnUiThread.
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
        public void onError(SpeechError e) {
            String errorResult=e.getPlainDescription(true);
            Log.i("iflytek","onError = "+errorResult);
            int result=e.getErrorCode();
            // Any error ends the take: the recognizer, stream and timer are stopped first in every
            // case.
            if(recognizer.isListening()){
                recognizer.stopListening();
            }
            XFCommandUtils.closeStream(getMyActivity());
            countDownTimer.cancel();
            // leftTime is the timer's last whole-second count, so a value above 50 means fewer
            // than about 10 of the 60 seconds were recorded. An error 7 s in leaves leftTime near
            // 53 and the take is discarded; otherwise the partial text is closed and scored as in
            // onResult.
            if(leftTime>50){//录音不足10秒
                if(rtmpDialog.isShowing()){
                    rtmpDialog.dismiss();
                }
                // Error 10118 gets the too-short message; any other code is looked up in
                // IflytekSDKErrorMap.
                if(result==10118){
                    ToastUtils.showShort(getMyActivity(),getString(R.string.speech_time_too_short));
                }else{
                    ToastUtils.showShort(getMyActivity(), IflytekSDKErrorMap.getErrorData(result));
                }
                resetData();
            }else{
                String speechContent=tv_speech_content.getText().toString();
                boolean endWithSm= speechContent.endsWith("。");
                boolean endWithDh=speechContent.endsWith("，");
                if(!endWithSm&&!TextUtils.isEmpty(speechContent)){
                    if(endWithDh){
                        speechContent=speechContent.substring(0,speechContent.length()-1)+"。";
                    }else{
                        speechContent=speechContent+"。";
                    }
                    tv_speech_content.setText(speechContent);
                }
                numInvoke =10;
                // isEndSpeech is set here too, so any later onEndOfSpeech does not restart
                // listening.
                isEndSpeech=true;
                // The dialog is shown only if it is not already up, since the controller button
                // may have shown it when stopping the take.
                if(!rtmpDialog.isShowing()){
                    rtmpDialog.show();
                }
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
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
    private long leftTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is in front, so a take is not cut off by the
        // display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_image_express_practice);
        if(Build.VERSION.SDK_INT>=19){
            MyUtils.addStatusBarView(this);
        }
        // Views must be bound before the title and initBean use them. The EventBus registration
        // lets the @Subscriber methods below receive posted events, and onDestroy undoes it.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        GlobalParam.isToastConnect=true;
        currentUser = MyUtils.getCurrentUser(this);
        String strDate = currentUser.getGradeCode();
        // Grades below 7 use the pupil evaluation type and all others the youth type. An empty
        // code leaves evalType unset; any other non-numeric code throws here.
        if(!TextUtils.isEmpty(strDate))
            evalType =(Integer.valueOf(strDate)<7)?"topic_b.pupil": "topic_b.youth";
        // Passing this as InitListener makes onInit record whether the recognizer started; that
        // outcome is checked when the controller is tapped.
        recognizer = SpeechRecognizer.createRecognizer(this,this);
        // The homework JSON is kept in detail for the result screen and parsed into topicWorkBean,
        // which initBean fills and the requirement dialog reads.
        detail=getIntent().getStringExtra("key_story_detail");
        topicWorkBean = GsonUtils.jsonToObject(detail, TopicWorkBean.class);
        tv_story_title.setText(topicWorkBean.getResName());
        initBean();
        initRequirementDialog();
    }

    /**
     * Splits resPath, a JSON object keyed by resource file names, into the bean's content, image,
     * lines and soundtrack values, building paper from the lines file name. It then loads the
     * image into iv_express; a JSON error is printed and the image step still runs with whatever
     * was set.
     */
    private void initBean() {
        String resPath =  topicWorkBean.getResPath();
        if(!TextUtils.isEmpty(resPath)){
            try {
                JSONObject obj=new JSONObject(resPath);
                String content = obj.optString("content.txt");
                topicWorkBean.setContent(content);
                String img = obj.optString("img.jpg");
                topicWorkBean.setImg(img);
                String lines = obj.optString("lines.ppr");
                // If lines has no ".ppr", lastIndexOf returns -1 and nothing is appended to
                // paper.
                int j=lines.lastIndexOf("/");
                // Keeps only the part after the last slash. For example "a/b/story1.ppr" gives
                // "story1.ppr", so paper becomes "PPR#story1" and the bean stores the name with
                // its extension.
                lines = lines.substring(j + 1, lines.length());
                int i=lines.lastIndexOf(".ppr");//获得最后一个点
                if(i>=0){
                    paper+=lines.substring(0, i);
                }
                topicWorkBean.setLines(lines);
                String soundtrack = obj.optString("soundtrack.mp3");
                topicWorkBean.setSoundTrack( soundtrack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //获取文件夹下资源，分解，并存入TopicWorkBean
        }
        //加载图片
        if(!TextUtils.isEmpty( topicWorkBean.getImg())){
            // The image name is joined to a fixed base URL; a failed load shows the fallback
            // drawable from ImageUtils.
            String url="http://resources.example/"+ topicWorkBean.getImg();
            ImageLoader.getInstance().displayImage(url,iv_express, ImageUtils.getDefaultDio(R.drawable.jiazaishibai_bg));
        }
    }

    /**
     * Builds the requirement dialog once. Its text is fixed from topicWorkBean at creation, so the
     * bean must be filled first, as onCreate does by calling initBean before this.
     */
    private void initRequirementDialog() {
        View viewmm = getMyActivity().getLayoutInflater().inflate(R.layout.stu_topic_requirement_dialog,null);
        requirementDialog= new Dialog(getMyActivity(), R.style.dialogTM);
        requirementDialog.setContentView(viewmm);
        TextView d_title = (TextView) requirementDialog.findViewById(R.id.d_title);
        d_title. getPaint().setFakeBoldText(true);
        TextView tv_mingdan = (TextView) requirementDialog.findViewById(R.id.tv_mingdan);
        Button button_guanbi= (Button) requirementDialog.findViewById(R.id.button_guanbi);
        tv_mingdan.setText( topicWorkBean.getRequirement());
        button_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requirementDialog.dismiss();
            }
        });
    }

    /**
     * Clears any earlier parameters, then sets cloud Mandarin dictation with JSON results and
     * punctuation. It also sets 10000 ms silence limits at both the start and end of speech, and a
     * wav copy saved in the raw file's folder. wavName must be set first, which connectDetail does
     * just before the call.
     */
    private void setParam() {
        //语音识别模块
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        //设置前端点超时时间
        recognizer.setParameter(SpeechConstant.VAD_BOS,"10000");
        //设置后端点超时时间
        recognizer.setParameter(SpeechConstant.VAD_EOS,"10000");
        //设置标点符号
        recognizer.setParameter(SpeechConstant.ASR_PTT,"1");
        //设置音频保存格式
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory()+"/iflytek_zxx2_recordersave/"+wavName);
    }

    @OnClick({R.id.activity_back, R.id.tv_requirement, R.id.iv_controller})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back://返回
                // Leaving mid-take stops the recognizer and closes the stream before the activity
                // finishes.
                if (recognizer.isListening()){
                    recognizer.stopListening();
                }
                if(isRecord){
                    XFCommandUtils.closeStream(getMyActivity());
                }
                finish();
                break;
            case R.id.tv_requirement:
                // An empty requirement shows a toast instead of an empty dialog.
                if(TextUtils.isEmpty( topicWorkBean.getRequirement())){
                    ToastUtils.showShort(getMyActivity(), getString(R.string.has_no_requirement));
                    return;
                }
                requirementDialog.show();
                break;
            case  R.id.iv_controller:
                if(!NetUtils.isConnected(getMyActivity())){
                    ToastUtils.showShort(getMyActivity(),getString(R.string.net_disconnect));
                    return;
                }
                // A tap during a take stops it. Before about 10 seconds have been recorded
                // (leftTime 50 or more), the recognizer is cancelled, which yields no final
                // result, so the take is reset rather than scored.
                if(isRecord){
                    if(leftTime>=50){
                        if (recognizer.isListening()){
                            recognizer.cancel();
                        }
                        XFCommandUtils.closeStream(getMyActivity());
                        countDownTimer.cancel();
                        resetData();
                        ToastUtils.showShort(getMyActivity(),getString(R.string.speech_time_too_short));
                        return;
                    }
                    // Otherwise listening stops with isEndSpeech set, so the recognizer's final
                    // onResult runs the scoring path while the dialog waits.
                    rtmpDialog.show();
                    if (recognizer.isListening()){
                        recognizer.stopListening();
                        isEndSpeech=true;
                    }
                }else{
                    if(TextUtils.isEmpty(evalType)){
                        ToastUtils.showShort(getMyActivity(), getString(R.string.has_no_grade_id));
                        return;
                    }
                    // A take starts only when the server is connected and the SDK initialised;
                    // otherwise the tap does nothing. getAudioId begins the chain that ends with
                    // connectDetail starting the recognizer.
                    if(!isRecord&&isConnect&&!iflytekSDKError){
                        rtmpDialog.show();
                        getAudioId();
                    }
                }
        }
    }

    /**
     * Returns the controller, hint and dictation text to the idle state and empties the fragments.
     * The countdown, leftTime, numInvoke and the raw file stream are left to the callers.
     */
    private void resetData() {
        isRecord=false;
        iv_controller.setImageResource(R.drawable.weikaishiluyin_btn_n);
        tv_hint.setText(getString(R.string.please_start_record));
        tv_speech_content.setText("");
        mIatResults.clear();
        index=0;
        isEndSpeech=false;
    }


    /**
     * Asks the evaluation service for an audio id for this user, grade type and paper. On success
     * the id is stored and a stream recording is started under it; connectDetail starts the take
     * when the stream reports style 1.
     */
    private void getAudioId() {
        String userId = currentUser.getUserId();
        // taskId is the first ten digits of the millisecond clock, which for a 13-digit reading is
        // its whole seconds; for example 1234567890123 gives "1234567890".
        taskId=String.valueOf(System.currentTimeMillis()).substring(0,10);
        ServiceLocater.getService(IEvaluatingResultService.class)
                .getAudioId(HttpUrl.URL_Evaluate, "SEE41_cn",userId, evalType, taskId, "begineval",paper, new DCTaskMonitorCallBack() {
                    @Override
                    protected void handleDone(final Object returnVal) {
                        // The id and the recording start are handled on the UI thread; an empty id
                        // starts nothing.
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentAudioId= (String) returnVal;
                                if(!TextUtils.isEmpty(currentAudioId)){
                                    XFCommandUtils.startRecordInstance(getMyActivity(),currentAudioId,1,1);
                                }
                            }
                        });
                    }
                    @Override
                    protected void handleFailed(Throwable cause) {
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure, the wait dialog shown by buttonClick is closed and a
                                // connection-failed toast appears.
                                if (rtmpDialog.isShowing()) {
                                    rtmpDialog.dismiss();
                                }
                                 ToastUtils.showShort(getMyActivity(), getString(R.string.connect_rtmp_failed));
                            }
                        });
                        isRecord = false;
                    }
                }, getMyActivity(), "连接中,请稍后……", false);
    }

    /**
     * Marks the stream server reachable and closes the loading dialog shown in onResume or
     * onNetworkConnected.
     */
    @Subscriber
    private void connectSuccess(ConnectSuccess event) {//连接服务器成功
        isConnect = true;
        if (rtmpDialog.isShowing()) {
            rtmpDialog.dismiss();
        }
    }

    @Subscriber//连接推流服务器情况,数据回传
    private void connectDetail(EventReceiveBean event) {
        int grade = event.getStyle();
        if (rtmpDialog.isShowing()) {
            rtmpDialog.dismiss();
        }
        if (grade == 4) {//连接失败
            isConnect = false;
            if (GlobalParam.isToastConnect) {
                ToastUtils.showLong(getMyActivity(), "连接评测服务失败");
            }
        }else if(grade==1){//连接成功
            // The recorder is created once and reused for later takes.
            if(recorder==null){
                recorder=new TopicExpressRecorder();
            }
            // One timestamp names both the wav copy from setParam and the raw file, so the two
            // files of a take pair up.
            String str=String.valueOf(System.currentTimeMillis());
            wavName=str+".wav";
            rawName=str+".raw";
            // setParam must run after wavName is set and before startListening reads the
            // parameters.
            setParam();
            File _dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/iflytek_zxx2_recordersave/");//sd卡下新建文件夹路径
            if (!_dir.exists())// 判断文件夹是否存在
            {
                _dir.mkdirs();// 创建文件夹
            }
            File mAudioFile=new File(_dir,rawName);
            // If the raw file cannot be created, the stream is closed, a toast is shown and the
            // take never begins.
            try {
                dos=new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mAudioFile)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                XFCommandUtils.closeStream(getMyActivity());
                ToastUtils.showShort(getMyActivity(),getString(R.string.create_record_file_failed));
                return;
            }
            // Only a zero return starts the take: isRecord, the dictation view, the recording icon
            // and the 60-second countdown all switch on together.
            int code= recognizer.startListening(recognizerListener);
            if(code==0){
                isRecord=true;
                tv_record_time.setVisibility(View.GONE);
                iv_animation.setVisibility(View.GONE);
                tv_speech_content.setVisibility(View.VISIBLE);
                iv_controller.setImageResource(R.drawable.zhengzailuyin_btn_n);
                countDownTimer.start();
            }
        }
    }

    /**
     * Closes this screen when a finish event is posted; both event types have the same effect.
     */
    @Subscriber
    private void finishSelf(StuFinishWordRecite event) {//收到通知,关闭自己
        finish();
    }

    @Subscriber
    private void finishSelf(StuFinishTopicBean event) {//收到通知,关闭自己
        finish();
    }

    /**
     * Switches back to the timer and animation views and hides the dictation text.
     */
    @Subscriber
    private void showRequirement(StuShowTopicRequirementBean event) {
        tv_record_time.setVisibility(View.VISIBLE);
        iv_animation.setVisibility(View.VISIBLE);
        tv_speech_content.setVisibility(View.GONE);
    }

    /**
     * Every return to the foreground shows the loading dialog and reconnects to the evaluation
     * server if the network is up; connectSuccess or connectDetail closes the dialog. The dialog
     * is created lazily, including after uploadWavChange has set it to null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (rtmpDialog == null) {
            rtmpDialog = MyUtils.createDialog4(getMyActivity(), getString(R.string.loading));
        }
        rtmpDialog.show();
        if (NetUtils.isConnected(getMyActivity())) {
            XFCommandUtils.startStreamConnect(getMyActivity(), HttpUrl.PingCe_ServerUrl);
        }
    }

    /**
     * Stops the stream and its recording whenever the screen leaves view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        XFCommandUtils.stopStreamAndRecord2(this);
    }

    /**
     * Unregisters from EventBus, pairing the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Records whether the recognizer SDK initialised; buttonClick refuses to start a take while
     * iflytekSDKError is true.
     */
    @Override
    public void onInit(int code){
        if (code != ErrorCode.SUCCESS) {
            iflytekSDKError=true;
        } else {
            iflytekSDKError=false;
        }
    }

    //以下部分为60秒的计时线程
    private CountDownTimer countDownTimer = new CountDownTimer(60000, duration) {
        // leftTime is the whole seconds remaining, truncated: l = 42700 gives 42 and the hint
        // "42s". The stop and error paths compare it with 50.
        @Override
        public void onTick(long l) {
            leftTime=l/1000;
            String str=String.valueOf(leftTime);
            tv_hint.setText(str+"s");
        }
        // When the 60 s run out, listening stops with isEndSpeech set, so the final result
        // triggers scoring; the hint shows 60s again.
        @Override
        public void onFinish() {
            tv_hint.setText("60s");
            if(recognizer.isListening()){
                recognizer.stopListening();
                isEndSpeech=true;
            }
        }
    };

    /**
     * The hardware back key gets the same cleanup as the on-screen back button, and returning
     * super's result keeps the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK ){
            //停止识别,如果正在录音则关闭推流
            if(recognizer.isListening()){
                recognizer.stopListening();
            }
            if(isRecord){
                XFCommandUtils.closeStream(getMyActivity());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A restored network repeats onResume's steps: show the loading dialog and reconnect to the
     * evaluation server.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {//判断评测服务器是否可以访问
        super.onNetworkConnected(type);
        if (rtmpDialog == null) {
            rtmpDialog = MyUtils.createDialog4(getMyActivity(), getString(R.string.loading));
        }
        rtmpDialog.show();
        if (NetUtils.isConnected(getMyActivity())) {
            XFCommandUtils.startStreamConnect(getMyActivity(), HttpUrl.PingCe_ServerUrl);
        }
    }

    /**
     * Losing the network discards any take in progress, stops the stream and recording, and tells
     * the user.
     */
    @Override
    protected void onNetworkDisConnected() {
        super.onNetworkDisConnected();
        if(isRecord){//停止进来的流
            XFCommandUtils.closeStream(getMyActivity());
            countDownTimer.cancel();
            resetData();
        }

        XFCommandUtils.stopStreamAndRecord2(this);
        ToastUtils.showShort(getMyActivity(),getString(R.string.net_interrupt));
    }

    /**
     * Joins the first candidate word of each slot in the result JSON and stores the text at the
     * current index. It then redraws the whole dictation from all fragments with a two-space
     * indent; for example slots whose first words are "我" and "们" store "我们". A result with no
     * slots leaves index unchanged.
     */
    private void printResult(RecognizerResult results) {
        String text = results.getResultString();
        IflytekBean iflytekBean=GsonUtils.jsonToObject(text,IflytekBean.class);
        List<IflytekBean.WsBean> wsBeens = iflytekBean.getWs();
        if(!MyUtils.isListEmpty(wsBeens)){
            StringBuilder builder=new StringBuilder();
            for (int i=0;i<wsBeens.size();i++){
                IflytekBean.WsBean wsBean=wsBeens.get(i);
                if(!MyUtils.isListEmpty(wsBean.getCw())){
                    IflytekBean.WsBean.CwBean word= (IflytekBean.WsBean.CwBean) wsBean.getCw().get(0);
                    builder.append(word.getW());
                }
            }
            String content=builder.toString();
            String sn = String.valueOf(iflytekBean.getSn());

            mIatResults.put(index, content);
            StringBuffer  resultBuffer = new StringBuffer();
            for(int key: mIatResults.keySet() ){
                resultBuffer.append(mIatResults.get(key));
            }
            String resultContent=resultBuffer.toString();
            // Empty joined text leaves the view as it was.
            if(!TextUtils.isEmpty(resultContent)){
                tv_speech_content.setText("　　"+resultContent);
            }
            index++;
        }
    }

    /**
     * Posts the wav file as a multipart upload with the user's token, device code and id. On
     * msgCode 0 it keeps the returned duration and file path and polls for the result. A response
     * that fails to parse, or a request error, closes the dialog, shows an upload-failed toast and
     * resets the take.
     */
    private void uploadWav(File file) {
        RequestParams rp = new RequestParams(HttpUrl.stu_yuxi_pingce_wav_upload);
        rp.setConnectTimeout(30000);
        rp.addBodyParameter("token", currentUser.getToken());
        rp.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
        rp.addBodyParameter("userId", currentUser.getUserId());
        rp.setMultipart(true);
        rp.addBodyParameter("media", file, null);
        x.http().post(rp, new GetRequestHeaderCallBack() {
            @Override
            public void onFinished() {
            }

            @Override
            public void beforeRequest(UriRequest request) throws Throwable {
                super.beforeRequest(request);
            }

            @Override
            public void afterRequest(UriRequest request) throws Throwable {
                super.afterRequest(request);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("msgCode", -1);
                    if (code == 0) {//上传音频,返回状态码 0 成功
                        JSONObject obj1 = obj.getJSONObject("data");
                        mediaDuration = obj1.getString("time");
                        serverWavUrl = obj1.getString("file");
                        System.out.println("mediaDuration-:" + mediaDuration);
                        getRecordResult(currentAudioId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("pingce", "mesage");
                    rtmpDialog.dismiss();
                    ToastUtils.showShort(getMyActivity(), "上传音频失败,请重新录音");
                    resetData();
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
        });
    }

    /**
     * Posts evalId and evalType to the upload endpoint, with the blocking request on the executor
     * and the response handled on the UI thread. Success keeps the duration and a forward-slash
     * path, then polls for the result; a non-zero msgCode shows the server message. On a non-zero
     * code or any failure, the dialog is closed and set to null, so onResume or onNetworkConnected
     * builds a new one.
     */
    private void uploadWavChange(final String evalId,final String evalType){
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams rp = new RequestParams(HttpUrl.upload_wav_new);
                rp.setConnectTimeout(30000);
                rp.addBodyParameter("token", currentUser.getToken());
                rp.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                rp.addBodyParameter("userId", currentUser.getUserId());
                rp.addBodyParameter("evalId", evalId);
                rp.addBodyParameter("evalType", evalType);
                try {
                    final String result = x.http().postSync(rp, String.class);
                    System.out.println("result new--:" + result);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    int code = obj.optInt("msgCode", -1);
                                    if (code == 0) {
                                        JSONObject obj1 = obj.getJSONObject("data");
                                        mediaDuration = obj1.getString("time");
                                        serverWavUrl = obj1.getString("file");
                                        // Backslashes in the returned path become forward slashes,
                                        // so a\b.wav becomes a/b.wav.
                                        serverWavUrl=serverWavUrl.replace("\\","/");
                                        getRecordResult(currentAudioId);
                                    }else{
                                        String msg=obj.getString("message");
                                        ToastUtils.showShort(getMyActivity(),msg);
                                        if(rtmpDialog!=null){
                                            rtmpDialog.dismiss();
                                            rtmpDialog = null;
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("error",e.getMessage());
                                    if(rtmpDialog!=null){
                                        rtmpDialog.dismiss();
                                        rtmpDialog = null;
                                    }
                                }
                        }
                    });
                } catch (Throwable e) {
                    Log.e("error",e.getMessage());
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(rtmpDialog!=null){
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
     * Queries the evaluation service for currentAudioId, spending one unit of numInvoke per call
     * and doing nothing once the budget is below zero. A null result retries after 500 ms until
     * the budget reaches 0. A result with code 0 or 28676 is scored and uploaded; any other code
     * is looked up in EvaluatingErrorMap and the take is reset.
     */
    private void getRecordResult(final String currentAudioId) {
        numInvoke--;
        if (numInvoke >= 0) {
            ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.URL_Evaluate, "getresult", currentAudioId, new DCTaskMonitorCallBack() {
                @Override
                protected void handleDone(final Object returnVal) {
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EvaluatingResult result = (EvaluatingResult) returnVal;
                            if (result != null) {
                                rtmpDialog.dismiss();
                                String score = result.getScore();
                                String pingceCode = result.getErrorCode();
                                // 28687 stays as the code when the error code does not parse,
                                // which sends the result to the else branch below.
                                int lastCode = 28687;
                                try {
                                    lastCode = Integer.parseInt(pingceCode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (lastCode == 0 || lastCode == 28676) {
                                    String fluencyScore = result.getFluencyScore();  //流畅度 完整度 声韵 声调
                                    String Integrity_score = result.getAccuracyScore();
                                    String Phone_score =result.getPhone_score();
                                    String Tone_score = result.getTone_score();
                                    // Each of the four sub-scores is rounded to a whole number,
                                    // and an empty one counts as 0. They are joined as fluency,
                                    // accuracy, phone and tone, so 80.0, 90.0, empty and 70.0 give
                                    // "80,90,0,70".
                                    int FScore = 0;
                                    int IScore = 0;
                                    int PScore = 0;
                                    int TScore = 0;
                                    if(!TextUtils.isEmpty(fluencyScore)){
                                        FScore = (int) FormatMathUtil.round(Double.parseDouble(fluencyScore), 0);
                                    }
                                    if(!TextUtils.isEmpty(Integrity_score)){
                                        IScore = (int) FormatMathUtil.round(Double.parseDouble(Integrity_score), 0);
                                    }
                                    if(!TextUtils.isEmpty(Phone_score)){
                                        PScore = (int) FormatMathUtil.round(Double.parseDouble(Phone_score), 0);
                                    }
                                    if(!TextUtils.isEmpty(Tone_score)){
                                        TScore = (int) FormatMathUtil.round(Double.parseDouble(Tone_score), 0);
                                    }
                                    StringBuilder sbbuse=new StringBuilder();
                                    sbbuse.append(String.valueOf(FScore));
                                    sbbuse.append(",");
                                    sbbuse.append(String.valueOf(IScore));
                                    sbbuse.append(",");
                                    sbbuse.append(String.valueOf(PScore));
                                    sbbuse.append(",");
                                    sbbuse.append(String.valueOf(TScore));
                                    complexScore= sbbuse.toString();
                                    // The total score must be numeric here; it is rounded the same
                                    // way and passed as an int.
                                    double dScore=Double.parseDouble(score);
                                    final int needScore=(int) FormatMathUtil.round(dScore, 0);
                                    // The dictated text is read now, on the UI thread, because the
                                    // upload below runs on the executor and only posts back to the
                                    // UI.
                                    final String speechContent=tv_speech_content.getText().toString();
                                    // Runs the same upload request as uploadWavChange inline. On
                                    // success the result screen gets the sub-scores, total, text,
                                    // homework JSON, file path and duration, and the take is
                                    // reset.
                                    getExecutorService().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            RequestParams rp = new RequestParams(HttpUrl.upload_wav_new);
                                            rp.setConnectTimeout(30000);
                                            rp.addBodyParameter("token", currentUser.getToken());
                                            rp.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                                            rp.addBodyParameter("userId", currentUser.getUserId());
                                            rp.addBodyParameter("evalId", currentAudioId);
                                            rp.addBodyParameter("evalType", evalType);
                                            try {
                                                final String result = x.http().postSync(rp, String.class);
                                                System.out.println("result new--:" + result);
                                                getMyActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            JSONObject obj = new JSONObject(result);
                                                            int code = obj.optInt("msgCode", -1);
                                                            if (code == 0) {
                                                                JSONObject obj1 = obj.getJSONObject("data");
                                                                mediaDuration = obj1.getString("time");
                                                                serverWavUrl = obj1.getString("file");
                                                                serverWavUrl=serverWavUrl.replace("\\","/");
                                                                Intent intent=new Intent(getMyActivity(),StuPreviewTopicResultActivity.class);
                                                                intent.putExtra("key_complex_score", complexScore);
                                                                intent.putExtra("key_total_score", needScore);
                                                                intent.putExtra("key_eval_detail", speechContent);
                                                                intent.putExtra("key_homework_detail", detail);
                                                                intent.putExtra("key_wav_url", serverWavUrl);
                                                                intent.putExtra("mediaDuration", mediaDuration);
                                                                startActivity(intent);
                                                                resetData();
                                                            }else{
                                                                // A non-zero msgCode shows the server's message,
                                                                // closes the dialog and resets the take.
                                                                String msg=obj.getString("message");
                                                                System.out.println("msg--:" + msg);
                                                                ToastUtils.showShort(getMyActivity(),msg);
                                                                rtmpDialog.dismiss();
                                                                resetData();
                                                            }
                                                        } catch (Exception e) {
                                                            Log.e("error",e.getMessage());
                                                            if(rtmpDialog!=null){
                                                                rtmpDialog.dismiss();
                                                                resetData();
                                                            }
                                                        }
                                                    }
                                                });
                                            } catch (Throwable e) {
                                                Log.e("error",e.getMessage());
                                                getMyActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(rtmpDialog!=null){
                                                            rtmpDialog.dismiss();
                                                            resetData();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }else{//请重新描述
                                    // Any other code shows the mapped message with a request to
                                    // describe again; the dialog was already dismissed above.
                                    String content=(String) EvaluatingErrorMap.getErrorMap().get(lastCode);
                                    ToastUtils.showShort(getMyActivity(),content+" ,请重新描述");
                                    resetData();
                                }
                            }else{
                                // A null result with budget left retries on the executor after 500
                                // ms; at 0 the take ends with a toast and a reset.
                                if(numInvoke==0){
                                    getMyActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            rtmpDialog.dismiss();
                                            ToastUtils.showShort(getMyActivity(), "没有成功获取评测结果");
                                            resetData();
                                        }
                                    });
                                }else{
                                    getExecutorService().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            SystemClock.sleep(500);
                                            getRecordResult(currentAudioId);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                @Override
                protected void handleFailed(Throwable cause) {
                    // handleFailed retries on the executor after a 500 ms pause. Only the final
                    // failure moves to the UI thread.
                    if(numInvoke==0){
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rtmpDialog.dismiss();
                                resetData();
                                ToastUtils.showShort(getMyActivity(), "没有成功获取评测结果");
                            }
                        });
                    }else{
                        getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(500);
                                getRecordResult(currentAudioId);
                            }
                        });
                    }
                }
            }, getMyActivity(), "正在获取结果,请稍后……", false);
        }
    }
}
