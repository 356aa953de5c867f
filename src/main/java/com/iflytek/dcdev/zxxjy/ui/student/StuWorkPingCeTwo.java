/*
 * Runs a read-aloud screen. It loads a passage, plays reference audio for single paragraphs or the
 * whole text, records the student through a streaming evaluation service, and opens
 * StuPingCeReport with scores and error words. onCreate starts getData and getStudentGrade;
 * getData builds the paragraph views and the paper text, whose characters in useSelfList line up
 * with the result's ec and pinyin lists. When the passage has more than one section, multiMode
 * shows one section at a time through createItemRead, with per-section state in statusMap,
 * scoreMap and fileUpMap. Recording starts on iv_controll and needs an audio id plus a style 1
 * stream event; stopping writes a WAV file and polls getMusicResult.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.EvaluatingResult;
import com.iflytek.android.rtmp_transfer_service.EventReceiveBean;
import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultService;
import com.iflytek.android.rtmp_transfer_service.ServiceLocater;
import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.AudioCodecBean;
import com.iflytek.dcdev.zxxjy.bean.GradeData;
import com.iflytek.dcdev.zxxjy.bean.MulTiPingCe;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.ConnectSuccess;
import com.iflytek.dcdev.zxxjy.eventbean.FinishPage;
import com.iflytek.dcdev.zxxjy.eventbean.FinishYuXi;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.global.GlobalParam;
import com.iflytek.dcdev.zxxjy.studentbean.DuanLuo;
import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;
import com.iflytek.dcdev.zxxjy.studentbean.YuXiPingCe;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.time.Utils;
import com.iflytek.dcdev.zxxjy.usecallback.CommProgressCallBack;
import com.iflytek.dcdev.zxxjy.usecallback.GetRequestHeaderCallBack;
import com.iflytek.dcdev.zxxjy.utils.EvaluatingErrorMap;
import com.iflytek.dcdev.zxxjy.utils.FormatMathUtil;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.PhoneticHelper;
import com.iflytek.dcdev.zxxjy.utils.TimeUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

public class StuWorkPingCeTwo extends DCFragBaseActivity {

    /**
     * Scrolled back to the top 300 ms after a section is shown by createItemRead, and again when
     * the report screen returns result code 201795.
     */
    @Bind(R.id.scrollmain)
    ScrollView scrollmain;

    Dialog progressDialog;

    @Bind(R.id.activity_webview)
    WebView webView;

    LayoutInflater inflater;

    @Bind(R.id.tv_biaoti)
    TextView tv_biaoti;
    @Bind(R.id.tv_showtime)
    TextView tv_showtime;

    /**
     * Created lazily on the first paragraph play in getItemView and then reused. It is shown right
     * after prepareAsync and closed either in onPrepared or by mOnErrorListener. getItemView2
     * never shows it, so the HTML style plays without a wait dialog.
     */
    private Dialog prepareDialog;

    @Bind(R.id.iv_controll)
    ImageView iv_controll;

    /**
     * Four rounded sub-scores joined by commas in the order fluency, integrity, phone, tone, for
     * example "85,90,78,88". In multi mode this string is stored per section and later split on
     * commas to average each position.
     */
    String pingceScore;

    /**
     * Server-side path of the uploaded recording, taken from the "file" field of an upload
     * response; backslashes are replaced by forward slashes before the path is passed to the
     * report.
     */
    String ServerWavUrl;

    /**
     * The "time" field of the same upload response, passed on unchanged to the report screen.
     */
    String mediaDuration;

    /**
     * Reference audio path of the whole passage, relative to HttpUrl.RESOURCE_BASE_URL; the
     * full-passage button plays base plus this value from the start.
     */
    String wavUrl;

    /**
     * contentDetail parsed as a JSON array, one element per section, each element itself an array
     * of paragraphs. Its length picks single mode (exactly 1) or multi mode (more than 1), and it
     * bounds section indexes in createItemRead and getMusicResult.
     */
    JSONArray arrayObj;

    User currentUser;

    String homeworkId;

    String homeWorkRecordId;

    /**
     * Eight spaces prefixed to plain-text paragraphs, both on screen and in wenzhangContent, to
     * indent the first line; HTML paragraphs in style 1 get no prefix when stored per section.
     */
    String kongge = "        ";

    @Bind(R.id.linear_container)
    LinearLayout linear_container;

    /**
     * Recording animation on iv_animation, started when a recording begins and stopped on stop,
     * network loss and destroy; the field is cleared to null after stopping so later checks skip
     * it.
     */
    AnimationDrawable ivAnimateDrawable;

    @Bind(R.id.iv_animation)
    ImageView iv_animation;

    @Bind(R.id.tv_title)
    TextView tv_title;

    /**
     * One player shared by paragraph clips and full-passage playback; each new play resets or
     * releases the previous instance first, so at most one clip sounds at a time.
     */
    MediaPlayer mediaPlayer;

    String passageId;
    String tilte;

    /**
     * Handler for intervalRunnable, which ends paragraph clips; kept apart from myHandler so
     * removeCallbacks on one never cancels the other's timer.
     */
    Handler myHander = new Handler();

    ArrayList<String> usePingCe = new ArrayList<>();

    /**
     * Last non-null or null result received by getMusicResult, stored before any checks on it.
     */
    EvaluatingResult resultEvaluatingResult;

    /**
     * One string per character of the processed passage text, in order. getMusicResult reads
     * useSelfList.get(i) for each index i of the flattened ec list, so both must come from the
     * same text and this list must be at least as long as the ec list.
     */
    ArrayList<String> useSelfList = new ArrayList<>();
    /**
     * Evaluation text sent with getAudioId: the literal "TEXT#" followed by the
     * punctuation-processed passage. createItemRead resets it to "TEXT#" before appending each
     * section, so in multi mode it holds only the current section.
     */
    String paper = "TEXT#";

    /**
     * The three names share one millisecond timestamp t set on each style 1 event, giving t.spx,
     * t.raw and t.wav. The raw file is captured by XFCommandUtils and the wav file is written from
     * it by copyWaveFile after recording stops.
     */
    String spxName = null;

    String rawName = null;

    String wavName = null;
    /**
     * Sample rate in Hz written into the WAV header; with mono 16-bit samples this gives the 32000
     * bytes per second used as byteRate in copyWaveFile.
     */
    public static final int AUDIO_SAMPLE_RATE = 16000;

    /**
     * Main-thread handler for the one-second recording timer dRunnable and the delayed scroll in
     * createItemRead.
     */
    Handler myHandler = new Handler();

    /**
     * Position passed in by the caller, default -1; shown before the title and sent on to the
     * report.
     */
    int index=-1;

    /**
     * startDialog first covers the stream connection (closed by ConnectSuccess or a style 4 event)
     * and is later reused as the wait dialog for results; startDialog2 covers the time from
     * pressing record until recording really begins or fails.
     */
    Dialog startDialog;
    Dialog startDialog2;

    /**
     * True when arrayObj has more than one section; it decides whether a finished result opens the
     * report at once or is stored until the last section is done.
     */
    boolean multiMode = false;

    /**
     * Section index to finished flag, all false after load; a section turns true only when its
     * result arrives in getMusicResult. The next-section button and the last-section upload both
     * read it.
     */
    HashMap<Integer, Boolean> statusMap = new HashMap<>();

    /**
     * Per-section results keyed by section index; TreeMap iteration is in ascending key order, so
     * the averaged report text is built in reading order.
     */
    TreeMap<Integer, MulTiPingCe> scoreMap = new TreeMap<>();

    /**
     * Recorded audio per section index, ordered like scoreMap. Re-recording a section puts under
     * the same key and replaces the earlier entry, so the joined evalIds list holds one id per
     * section.
     */
    TreeMap<Integer, AudioCodecBean> fileUpMap = new TreeMap<>();

    /**
     * Grade from getStudentGrade, -1 until the request succeeds. Values above 6 select
     * "read_chapter.youth" and anything else, including -1 when the request failed or has not
     * returned yet, selects "read_chapter.pupil".
     */
    int gradeCode = -1;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole time the activity is shown, so it does not sleep while
        // the student reads or records.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.stu_kewenpingce2);
        // On API 19 and above MyUtils adds an extra view for the status bar area.
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        // Must run before any @Bind field is used; the tv_title call below would fail otherwise.
        ButterKnife.bind(this);
        // Registers the @Subscriber methods for FinishPage, FinishYuXi, ConnectSuccess and
        // EventReceiveBean; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Lets a style 4 stream event show its failure toast.
        GlobalParam.isToastConnect = true;
        inflater = LayoutInflater.from(this);
        tv_title.getPaint().setFakeBoldText(true);
        currentUser = MyUtils.getCurrentUser(this);
        Intent intent = getIntent();
        passageId = intent.getStringExtra("passageId");
        System.out.println("passageId--:" + passageId);
        homeWorkRecordId = intent.getStringExtra("homeWorkRecordId");
        System.out.println("homeWorkRecordId--:" + homeWorkRecordId);
        homeworkId = intent.getStringExtra("homeworkId");
        tilte = intent.getStringExtra("title");
        tv_title.setText("课文预习");
        index = intent.getIntExtra("index",-1);
        // Shows the index, a dot and two spaces before the title; for index 3 and title "Spring"
        // this reads "3.  Spring", and with no extra it shows "-1.  ".
        tv_biaoti.setText(index+".  "+tilte);
        // The WebView and inflater must be ready before getData starts inflating paragraph rows.
        initView();
        getData(passageId);
        // This dialog stays up until the stream service reports ConnectSuccess or a style 4
        // failure; it can be closed with back but not by touching outside.
        startDialog = MyUtils.createDialog4(getMyActivity(), "请稍后…");
        startDialog.setCanceledOnTouchOutside(false);
        startDialog.setCancelable(true);
        startDialog.show();
        // Runs in parallel with getData; a recording started before it returns uses the pupil
        // style because gradeCode is still -1.
        getStudentGrade();
    }





    /**
     * Fetches the student's grade on the shared executor with a blocking GET, then parses on the
     * UI thread. Only msgCode 0 sets gradeCode, from the integer in data.code; a bad code string
     * or JSON error is printed and gradeCode keeps its old value. Network failures are only
     * printed.
     */
    private void getStudentGrade() {
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.student_getGradeName);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("recordId", homeWorkRecordId);
                params.addBodyParameter("token", currentUser.getToken());
                final String collectUUID = MyUtils.getCollectUUID(getMyActivity());
                params.addBodyParameter("macCode", collectUUID);
                try {
                    final String result = x.http().getSync(params, String.class);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A missing msgCode counts as -1 and is ignored like any other
                                // non-zero code.
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    String content = obj.getString("data");
                                    GradeData databean = new Gson().fromJson(content, GradeData.class);
                                    gradeCode = Integer.parseInt(databean.getCode());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Throwable throwable) {
                    System.out.println("cause throwable ");
                }
            }
        });
    }


    /**
     * Closes this screen when any component posts a FinishPage event on the default bus.
     */
    @Subscriber
    private void FinishPage(FinishPage bean) {
        this.finish();
    }



    /**
     * Prepares the top WebView: UTF-8 text, a fully transparent background, JavaScript on, the
     * bundled asset page ll.html, and JsInterface exposed to the page's scripts as "obj".
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // 获取webview的设置
        WebSettings webSettings = webView.getSettings();
        // 设置当前webview页面编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // 添加透明背景
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webSettings.setJavaScriptEnabled(true);
        // 加载本地Html文件
        webView.loadUrl("file:///android_asset/ll.html");
        /** 参数1 ：接口对象  参数2：别名*/
        webView.addJavascriptInterface(new JsInterface(), "obj");

    }

    /**
     * 连接成功后关闭等待框
     */
    @Subscriber
    private void connectSuc(ConnectSuccess bean) {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
    }


    /**
     * style 4：连接失败，style 1：开始录音
     */
    @Subscriber
    private void connectStreamSuccess(EventReceiveBean bean) {
        System.out.println("come into yuxi stu pingce");
        int style = bean.getStyle();
        if (style == 4) {
            if (startDialog2 != null) {
                startDialog2.dismiss();
                startDialog2 = null;
            }
            if(startDialog != null){
                startDialog.dismiss();
                startDialog = null;
            }
            if (GlobalParam.isToastConnect) {
                ToastUtils.showLong(getMyActivity(), "连接评测服务失败");
            }
        }
        if (style == 1) {
            // All three names come from one timestamp, so the later conversion finds the wav name
            // that matches the raw file just captured.
            String currentTimeMillis = String.valueOf(System.currentTimeMillis());
            spxName = currentTimeMillis + ".spx";
            rawName = currentTimeMillis + ".raw";
            wavName = currentTimeMillis + ".wav";
            // Capture and the 1300 ms wait run on a plain thread so the UI is not blocked; the UI
            // work is posted back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    XFCommandUtils.startRecordPeiYin(getMyActivity(), rawName);
                    SystemClock.sleep(1300);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (startDialog2 != null) {
                                startDialog2.dismiss();
                                startDialog2 = null;
                            }
                            ToastUtils.showShort(getMyActivity(), "请开始录音");
                            countTime=0;
                            myHandler.postDelayed(dRunnable, 1000);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Reconnects to the evaluation stream every time the screen comes to the front while online;
     * onStop disconnects, so the two calls are paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetUtils.isConnected(getMyActivity())) {
            XFCommandUtils.startStreamConnect(this, HttpUrl.PingCe_ServerUrl);
        }
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        super.onNetworkConnected(type);
        if (NetUtils.isConnected(getMyActivity())) {
            XFCommandUtils.startStreamConnect(this, HttpUrl.PingCe_ServerUrl);
        }
    }

    @Override
    protected void onNetworkDisConnected() {
        super.onNetworkDisConnected();
        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }
        ToastUtils.showShort(getMyActivity(), getString(R.string.net_interrupt));
        isFirstRecord = false;
        iv_controll.setBackgroundResource(R.mipmap.ls_start_record2);
        myHandler.removeCallbacks(dRunnable);
        XFCommandUtils.stopStreamAndRecord2(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XFCommandUtils.stopStreamAndRecord2(this);
        myHander.removeCallbacks(intervalRunnable);
        myHandler.removeCallbacks(dRunnable);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable throwable) {
            System.out.println("catch stop");
            Log.d("PingCeTwo", String.valueOf(throwable.getMessage()));
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable releaseThrow) {
                System.out.println("catch release");
                Log.d("PingCeTwo", String.valueOf(throwable.getMessage()));

            }
        }
    }

    /**
     * Stops and releases the shared player and clears the field; if stop fails it still tries
     * release. A null player is left untouched.
     */
    private void closeMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable throwable) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable releaseThrow) {
                Log.d("PingCeTwo", String.valueOf(throwable.getMessage()));
            }
        }
    }


    /**
     * Recording time in milliseconds, reset to 0 when capture starts and advanced by 1000 on each
     * dRunnable tick.
     */
    long countTime = 0L;

    Utils utils = new Utils();

    /**
     * Timer tick: adds one second, shows the total through Utils.stringForTime and reposts itself,
     * so it runs until removeCallbacks is called on myHandler. After 65 ticks countTime is 65000.
     */
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {
            countTime += 1000;
            tv_showtime.setText(utils.stringForTime((int) countTime));
            myHandler.postDelayed(dRunnable, 1000);
        }
    };


    /**
     * 当前播放的段落位置
     */
    int currentPlayPosition = -1;

    /**
     * Holds only the icon of the clip now playing; onPrepared clears it and adds one icon, and
     * intervalRunnable resets that first icon when the clip ends.
     */
    LinkedList<ImageView> imageContainer = new LinkedList<>();

    long currentPlayTime = 0;

    /**
     * 记录一个intervalRunnable 什么时候停止
     */
    long endPlayTime = 0;

    /**
     * Polls the player every 10 ms and ends the clip once the position is within 60 ms of
     * endPlayTime. With endPlayTime 12500 the clip stops at the first poll at or after 12440 ms.
     * On stop it frees the player, resets the icon and marks the paragraph as not playing. Any
     * exception, such as a player already released elsewhere, ends the polling after a release
     * attempt.
     */
    private Runnable intervalRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long cuTime = mediaPlayer.getCurrentPosition();
                if (cuTime >= endPlayTime - 60) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    imageContainer.getFirst().setBackgroundResource(R.mipmap.langdu_play);
                    playStatus.put(currentPlayPosition, false);
                } else {
                    myHander.postDelayed(intervalRunnable, 10);
                }
            } catch (Throwable throwable) {
                System.out.println("catch stop");
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Throwable releaseThrow) {
                    Log.d("PingCeTwo", "mesage");
                    System.out.println("catch release");
                }
            }
        }
    };


    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer
            .OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    };


    AnimationDrawable imageVoiceAnimation;

    /**
     * 放第一种样式的图片
     */
    AnimationDrawable imageVoiceAnimationFirst;

    /**
     * Full-passage play button; its background switches between the idle image and the
     * animation_stu_yuxi animation.
     */
    @Bind(R.id.iv_langduall)
    ImageView iv_langduall;

    /**
     * Next-section button, used only in multi mode; createItemRead hides it on the last section
     * and sets a new click listener for each section.
     */
    @Bind(R.id.linear_nextDuoluo)
    LinearLayout linear_nextDuoluo;


    /**
     * Runs when full-passage playback reaches its end: restores the idle icon and stops and clears
     * the playing animation.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListenerFirst = new MediaPlayer
            .OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            iv_langduall.setBackgroundResource(R.mipmap.bofang_icon);
            if (imageVoiceAnimationFirst != null) {
                imageVoiceAnimationFirst.stop();
                imageVoiceAnimationFirst = null;
            }
        }
    };


    /**
     * Handles any player error: closes the preparing dialog with a toast when it is showing, and
     * stops both playing animations. Returning true marks the error as handled, so MediaPlayer
     * does not go on to call the completion listener.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (prepareDialog != null && prepareDialog.isShowing()) {
                prepareDialog.dismiss();
                ToastUtils.showShort(getMyActivity(), "播放失败");
            }
            if (imageVoiceAnimation != null) {
                imageVoiceAnimation.stop();
                imageVoiceAnimation = null;
            }
            if (imageVoiceAnimationFirst != null) {
                imageVoiceAnimationFirst.stop();
                imageVoiceAnimationFirst = null;
            }
            return true;
        }
    };

    /**
     * Time of the last accepted play click; clicks less than 700 ms after it are ignored, so fast
     * repeat taps cannot start two players.
     */
    private long mExitTime;

    /**
     * Passage type from the server. Type 1 means paragraph content is HTML, shown in a WebView by
     * getItemView2 and stripped of tags for the evaluation text; other values are shown as plain
     * text by getItemView.
     */
    int styleType = 0;

    /**
     * Paragraphs passed to the report. Single mode clears it first; createItemRead appends without
     * clearing, so in multi mode it gathers every section shown so far.
     */
    ArrayList<DuanLuo> htmlList = new ArrayList<>();
    /**
     * Paragraph index to playing flag; each row puts false for its index when built, so get on any
     * shown index returns a value.
     */
    HashMap<Integer, Boolean> playStatus = new HashMap<>();


    HashMap<Integer, ImageView> currentPlayMap = new HashMap<>();

    /**
     * Play icons of the rows now on screen, cleared whenever rows are rebuilt; used to reset every
     * icon to the play image before another clip starts.
     */
    LinkedList<ImageView> containerList = new LinkedList<>();
    /**
     * Section index now on screen in multi mode; it keys statusMap, scoreMap and fileUpMap, so it
     * must not change between stopping a recording and receiving its result.
     */
    int readCount = 0;

    /**
     * The passage object kept so getMusicResult can call createItemRead for the next section.
     */
    YuXiPingCe tempYuXiPingCe = null;

    /**
     * Builds a plain-text paragraph row whose button plays only this paragraph's slice of the
     * passage audio. Start and end times are read from st and et, and the shared player seeks to
     * st and is stopped near et by intervalRunnable.
     */
    private View getItemView(final DuanLuo bean, final int position) {
        playStatus.put(position, false);
        System.out.println("sttt--:" + bean.getSt());
        System.out.println("ettttt--:" + bean.getEt());
        String stt = bean.getSt();
        String ettt = bean.getEt();
        // A time without a decimal point gets ".0" appended before conversion, so "12" becomes
        // "12.0" while "12.5" is left as is.
        if (!stt.contains(".")) {
            stt = stt + ".0";
        }
        if (!ettt.contains(".")) {
            ettt = ettt + ".0";
        }
        final long currentStartTime = TimeUtils.timeStrToMillsecond2(stt);
        System.out.println("currentStartTime--:" + currentStartTime);
        long ttt2 = TimeUtils.timeStrToMillsecond2(ettt);
        System.out.println("endtime--:" + ttt2);
        final long interval = ttt2 - currentStartTime;
        System.out.println("interval-:" + interval);
        View view = inflater.inflate(R.layout.stu_yuxi_pingce_inflaterview, null);
        TextView textview = (TextView) view.findViewById(R.id.tv_textcontent1);
        // The leading spaces give the plain-text paragraph a first-line indent.
        textview.setText(kongge + bean.getContent());
        final ImageView imgAnimation = (ImageView) view.findViewById(R.id.iv_player_small);
        // Registered even when hidden, so the icon reset loops still cover it.
        containerList.add(imgAnimation);
        // Paragraphs without a start time have no clip to play, so their button is hidden.
        if (TextUtils.isEmpty(bean.getSt())) {
            imgAnimation.setVisibility(View.GONE);
        }
        imgAnimation.setBackgroundResource(R.mipmap.langdu_play);
        imgAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order of checks: network first, then the 700 ms debounce, then a block while
                // recording; only a click passing all three updates mExitTime.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                } else {
                    /**
                     * 判断时间间隔
                     */
                    if (System.currentTimeMillis() - mExitTime > 700) {
                        if (isFirstRecord) {
                            ToastUtils.showShort(getMyActivity(), "录音中,无法播放");
                            return;
                        }
                        /**
                         * 1,记录上次播放位置，2 这次播放位置，3如果相同，暂停播放
                         */
                        if (currentPlayPosition == position) {
                            if (imageVoiceAnimationFirst != null) {
                                imageVoiceAnimationFirst.stop();
                                imageVoiceAnimationFirst = null;
                            }
                            if (playStatus.get(currentPlayPosition)) {
                                playStatus.put(currentPlayPosition, false);
                                imgAnimation.setBackgroundResource(R.mipmap.langdu_play);
                                myHander.removeCallbacks(intervalRunnable);
                                closeMediaPlayer();
                            } else {
                                currentPlayMap.put(currentPlayPosition, imgAnimation);
                                playStatus.put(currentPlayPosition, true);
                                imgAnimation.setBackgroundResource(R.mipmap.langdu_pause);
                                // Every paragraph's wav url was set to the passage audio in
                                // getData or createItemRead, so all clips stream the same file and
                                // differ only by the seek position and endPlayTime.
                                String playurl = HttpUrl.RESOURCE_BASE_URL + bean.getWavUrl();
                                // The old player is dropped and the old end check removed before a
                                // new player starts, so a pending intervalRunnable cannot stop the
                                // new clip.
                                if (mediaPlayer != null) {
                                    mediaPlayer.reset();
                                    mediaPlayer = null;
                                }
                                myHander.removeCallbacks(intervalRunnable);
                                try {
                                    mediaPlayer = new MediaPlayer();
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer
                                            .OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayermm) {
                                            if (prepareDialog.isShowing()) {
                                                prepareDialog.dismiss();
                                            }
                                            if (mediaPlayer == null) {
                                                imgAnimation.setBackgroundResource(R.mipmap.langdu_play);
                                                ToastUtils.showShort(getMyActivity(), "播放异常");
                                                return;
                                            } else {
                                                imgAnimation.setBackgroundResource(R.mipmap.langdu_pause);
                                            }
                                            mediaPlayer.seekTo((int) currentStartTime);
                                            mediaPlayer.start();
                                            System.out.println("interval--:" + interval);
                                            String ettt = bean.getEt();
                                            if (!ettt.contains(".")) {
                                                ettt = ettt + ".0";
                                            }
                                            endPlayTime = TimeUtils.timeStrToMillsecond2(ettt);
                                            System.out.println("endPlayTime--:" + endPlayTime);
                                            myHander.postDelayed(intervalRunnable, 10);
                                            imageContainer.clear();
                                            imageContainer.add(imgAnimation);
                                        }
                                    });
                                    mediaPlayer.setOnErrorListener(mOnErrorListener);
                                    mediaPlayer.setDataSource(getMyActivity(), Uri.parse(playurl));
                                    mediaPlayer.prepareAsync();
                                    // The preparing dialog is built once and reused; it is shown
                                    // after prepareAsync and closed by onPrepared or the error
                                    // listener.
                                    if (prepareDialog == null) {
                                        prepareDialog = MyUtils.createDialog4(getMyActivity(), "准备中...");
                                    }
                                    prepareDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("PingCeTwo", e.getMessage());
                                }
                            }
                        } else {
                            System.out.println("aaaaaaa");
                            for (ImageView item : containerList) {
                                item.setBackgroundResource(R.mipmap.langdu_play);
                            }
                            imgAnimation.setBackgroundResource(R.mipmap.langdu_pause);
                            currentPlayPosition = position;
                            currentPlayMap.put(currentPlayPosition, imgAnimation);
                            // Putting a new value under an existing key is not a structural change
                            // to a HashMap, so this loop can write while iterating without a
                            // ConcurrentModificationException.
                            Set<Map.Entry<Integer, Boolean>> me = playStatus.entrySet();
                            Iterator<Map.Entry<Integer, Boolean>> it = me.iterator();
                            while (it.hasNext()) {
                                Map.Entry<Integer, Boolean> mapValue = it.next();
                                int postion = mapValue.getKey();
                                playStatus.put(postion, false);
                            }
                            playStatus.put(currentPlayPosition, true);

                            if (imageVoiceAnimationFirst != null) {
                                imageVoiceAnimationFirst.stop();
                                imageVoiceAnimationFirst = null;
                            }
                            closeMediaPlayer();
                            String playurl = HttpUrl.RESOURCE_BASE_URL + bean.getWavUrl();
                            if (mediaPlayer != null) {
                                mediaPlayer.reset();
                                mediaPlayer = null;
                            }
                            myHander.removeCallbacks(intervalRunnable);
                            try {
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setOnPreparedListener(new MediaPlayer
                                        .OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayermm) {
                                        if (prepareDialog.isShowing()) {
                                            prepareDialog.dismiss();
                                        }
                                        if (mediaPlayer == null) {
                                            imageVoiceAnimation.stop();
                                            ToastUtils.showShort(getMyActivity(), "播放异常");
                                            return;
                                        } else {
                                            imgAnimation.setBackgroundResource(R.mipmap.langdu_pause);
                                        }
                                        mediaPlayer.seekTo((int) currentStartTime);
                                        mediaPlayer.start();
                                        System.out.println("interval--:" + interval);
                                        String ettt = bean.getEt();
                                        if (!ettt.contains(".")) {
                                            ettt = ettt + ".0";
                                        }
                                        endPlayTime = TimeUtils.timeStrToMillsecond2(ettt);
                                        System.out.println("endPlayTime--:" + endPlayTime);
                                        myHander.postDelayed(intervalRunnable, 10);
                                        imageContainer.clear();
                                        imageContainer.add(imgAnimation);
                                    }
                                });
                                mediaPlayer.setOnErrorListener(mOnErrorListener);
                                mediaPlayer.setDataSource(getMyActivity(), Uri.parse(playurl));
                                mediaPlayer.prepareAsync();
                                if (prepareDialog == null) {
                                    prepareDialog = MyUtils.createDialog4(getMyActivity(), "准备中...");
                                }
                                prepareDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("PingCeTwo", e.getMessage());
                            }
                        }
                        mExitTime = System.currentTimeMillis();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Same play logic as getItemView, but the paragraph is HTML shown in its own small WebView
     * with a fixed background and text style. The click listener is attached only when st is not
     * empty, and no preparing dialog is shown.
     */
    private View getItemView2(final DuanLuo bean, final int position) {
        String wavUrl = bean.getWavUrl();
        System.out.println("wavUrl--:" + wavUrl);
        playStatus.put(position, false);
        final String content = bean.getContent();
        System.out.println("content-:" + content);
        System.out.println("------------------------");
        // Inline CSS placed before the paragraph HTML sets the page background and the paragraph
        // color and size.
        String CSS_STYLE = "<style>* {background-color:#f8f5ec;}p {color:#7e6b5a;font-size:18px}</style>";
        System.out.println("st-:" + bean.getSt());
        System.out.println("ett-:" + bean.getEt());
        String stt = bean.getSt();
        String ettt = bean.getEt();
        if (!stt.contains(".")) {
            stt = stt + ".0";
        }
        if (!ettt.contains(".")) {
            ettt = ettt + ".0";
        }
        final long currentStartTime = TimeUtils.timeStrToMillsecond2(stt);
        System.out.println("currentStartTime--:" + currentStartTime);
        long ttt2 = TimeUtils.timeStrToMillsecond2(ettt);
        System.out.println("ttt2--:" + ttt2);
        final long interval = ttt2 - currentStartTime;
        System.out.println("interval-:" + interval);
        View view = inflater.inflate(R.layout.stu_yuxi_pingce_inflaterview2, null);
        WebView textWebView = (WebView) view.findViewById(R.id.tv_textcontent1);
        // The paragraph is loaded as an HTML string with an empty base URL and UTF-8 encoding.
        textWebView.loadDataWithBaseURL("", CSS_STYLE + bean.getContent(), "text/html", "utf-8", null);
        final ImageView imgAnimation = (ImageView) view.findViewById(R.id.iv_player_small);
        containerList.add(imgAnimation);
        imgAnimation.setBackgroundResource(R.mipmap.langdu_play);
        if (TextUtils.isEmpty(bean.getSt())) {
            imgAnimation.setVisibility(View.GONE);
        } else {
            imgAnimation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    } else {
                        /**
                         * 判断时间间隔
                         */
                        if (System.currentTimeMillis() - mExitTime > 700) {
                            if (isFirstRecord) {
                                ToastUtils.showShort(getMyActivity(), "录音中,无法播放");
                                return;
                            }
                            /**
                             * 1,记录上次播放位置，2 这次播放位置，3如果相同，暂停播放
                             */
                            if (currentPlayPosition == position) {
                                if (imageVoiceAnimationFirst != null) {
                                    imageVoiceAnimationFirst.stop();
                                    imageVoiceAnimationFirst = null;
                                }
                                if (playStatus.get(currentPlayPosition)) {
                                    playStatus.put(currentPlayPosition, false);
                                    imgAnimation.setBackgroundResource(R.mipmap.langdu_play);
                                    closeMediaPlayer();
                                    myHander.removeCallbacks(intervalRunnable);
                                } else {
                                    imgAnimation.setBackgroundResource(R.mipmap.langdu_pause);
                                    currentPlayMap.put(currentPlayPosition, imgAnimation);
                                    playStatus.put(currentPlayPosition, true);
                                    String playurl = HttpUrl.RESOURCE_BASE_URL + bean.getWavUrl();
                                    System.out.println("playurl-:" + playurl);
                                    if (mediaPlayer != null) {
                                        mediaPlayer.reset();
                                        mediaPlayer = null;
                                    }
                                    myHander.removeCallbacks(intervalRunnable);
                                    try {
                                        mediaPlayer = new MediaPlayer();
                                        mediaPlayer.setOnPreparedListener(new MediaPlayer
                                                .OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mediaPlayermm) {
                                                // The start runs only if the player field is still
                                                // set when preparation finishes.
                                                if (mediaPlayer != null) {
                                                    mediaPlayer.seekTo((int) currentStartTime);
                                                    mediaPlayer.start();
                                                    System.out.println("interval--:" + interval);
                                                    String ettt = bean.getEt();
                                                    if (!ettt.contains(".")) {
                                                        ettt = ettt + ".0";
                                                    }
                                                    endPlayTime = TimeUtils.timeStrToMillsecond2(ettt);
                                                    System.out.println("endPlayTime--:" + endPlayTime);
                                                    myHander.postDelayed(intervalRunnable, 10);
                                                    imgAnimation.setBackgroundResource(R.mipmap.langdu_pause);
                                                    imageContainer.clear();
                                                    imageContainer.add(imgAnimation);
                                                }
                                            }
                                        });
                                        mediaPlayer.setOnErrorListener(mOnErrorListener);
                                        mediaPlayer.setDataSource(getMyActivity(), Uri.parse(playurl));
                                        mediaPlayer.prepareAsync();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.d("PingCeTwo", e.getMessage());
                                    }
                                }
                            } else {
                                for (ImageView item : containerList) {
                                    item.setBackgroundResource(R.mipmap.langdu_play);
                                }
                                imgAnimation.setBackgroundResource(R.mipmap.langdu_pause);
                                currentPlayPosition = position;
                                currentPlayMap.put(currentPlayPosition, imgAnimation);
                                Set<Map.Entry<Integer, Boolean>> me = playStatus.entrySet();
                                Iterator<Map.Entry<Integer, Boolean>> it = me.iterator();
                                while (it.hasNext()) {
                                    Map.Entry<Integer, Boolean> mapValue = it.next();
                                    int postion = mapValue.getKey();
                                    playStatus.put(postion, false);
                                }
                                playStatus.put(currentPlayPosition, true);
                                if (imageVoiceAnimationFirst != null) {
                                    imageVoiceAnimationFirst.stop();
                                    imageVoiceAnimationFirst = null;
                                }
                                closeMediaPlayer();
                                String playurl = HttpUrl.RESOURCE_BASE_URL + bean.getWavUrl();
                                if (mediaPlayer != null) {
                                    mediaPlayer.reset();
                                    mediaPlayer = null;
                                }
                                myHander.removeCallbacks(intervalRunnable);
                                try {
                                    mediaPlayer = new MediaPlayer();
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer
                                            .OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayermm) {
                                            mediaPlayer.seekTo((int) currentStartTime);
                                            mediaPlayer.start();
                                            System.out.println("interval--:" + interval);
                                            String ettt = bean.getEt();
                                            if (!ettt.contains(".")) {
                                                ettt = ettt + ".0";
                                            }
                                            endPlayTime = TimeUtils.timeStrToMillsecond2(ettt);
                                            System.out.println("endPlayTime--:" + endPlayTime);
                                            myHander.postDelayed(intervalRunnable, 10);
                                            imgAnimation.setBackgroundResource(R.mipmap.langdu_pause);
                                            imageContainer.clear();
                                            imageContainer.add(imgAnimation);
                                        }
                                    });
                                    mediaPlayer.setOnErrorListener(mOnErrorListener);
                                    mediaPlayer.setDataSource(getMyActivity(), Uri.parse(playurl));
                                    mediaPlayer.prepareAsync();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("PingCeTwo", e.getMessage());
                                }
                            }
                            mExitTime = System.currentTimeMillis();
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * Strips script and style blocks with their content first, then every remaining tag. For
     * example, "<p>好<b>的</b></p>" becomes "好的". Entities such as &nbsp; are left as they are.
     */
    public String delHTMLTag(String htmlStr) {
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式

        // Script and style blocks are removed with their bodies first; if the generic tag pattern
        // ran first it would remove only their tags and leave script or CSS text in the result.
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); //过滤script标签

        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); //过滤style标签

        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); //过滤html标签

        return htmlStr.trim(); //返回文本字符串
    }

    /**
     * Closes this screen when a FinishYuXi event is posted on the default bus.
     */
    @Subscriber
    private void FinishPage(FinishYuXi entity) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }
        if (imageVoiceAnimationFirst != null) {
            imageVoiceAnimationFirst.stop();
            imageVoiceAnimationFirst = null;
        }
    }

    /**
     * Loads the passage by id with a blocking POST inside DCTaskMonitorCallBack, then builds the
     * screen on the UI thread. One section fills the page at once and prepares paper, useSelfList
     * and wenzhangContent; several sections reset statusMap and hand section 0 to createItemRead.
     * A non-zero msgCode shows the server message; a parse error is only printed.
     */
    private void getData(final String passageId) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false,
                "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("getData -passageId-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                String datam = obj.getString("data");
                                YuXiPingCe yuXiPingCe = new Gson().fromJson(datam, YuXiPingCe.class);
                                System.out.println("ti-:" + yuXiPingCe.getTitle());
                                String detailContent = yuXiPingCe.getContentDetail();
                                // contentDetail is itself a JSON string holding the section array,
                                // so it needs a second parse after Gson.
                                arrayObj = new JSONArray(detailContent);
                                if (arrayObj.length() == 1) {
                                    multiMode = false;
                                    System.out.println("length-1:");
                                    linear_nextDuoluo.setVisibility(View.GONE);
                                    // The single section's paragraph array is turned into DuanLuo
                                    // objects.
                                    ArrayList<DuanLuo> listContent = MyUtils.listData(DuanLuo.class, arrayObj.get(0).toString());
                                    htmlList.clear();
                                    htmlList.addAll(listContent);
                                    styleType = yuXiPingCe.getType();
                                    System.out.println("styleType--:" + styleType);
                                    wavUrl = yuXiPingCe.getWavUrl();
                                    linear_container.removeAllViews();
                                    StringBuilder sb1 = new StringBuilder();
                                    StringBuilder sbTransfer = new StringBuilder();
                                    containerList.clear();
                                    playStatus.clear();
                                    // For each paragraph the passage audio url is copied in, the
                                    // text is added to the evaluation text and to wenzhangContent,
                                    // and a row view of the matching style is appended.
                                    for (int x = 0; x < listContent.size(); x++) {
                                        DuanLuo s = listContent.get(x);
                                        System.out.println(s.getContent());
                                        System.out.println("st start-:" + s.getSt());
                                        System.out.println("et start-:" + s.getEt());
                                        String mtime = s.getEt();
                                        long ttt = TimeUtils.timeStrToMillsecond2(mtime);
                                        System.out.println("ttt--:" + ttt);
                                        System.out.println("------------------");
                                        s.setWavUrl(yuXiPingCe.getWavUrl());
                                        // For HTML content the tags are stripped, so the text sent
                                        // for evaluation and the report text hold only the
                                        // readable characters.
                                        if (styleType == 1) {
                                            String mContent = delHTMLTag(s.getContent());
                                            sb1.append(mContent);
                                            String suse1 = mContent;
                                            sbTransfer.append(suse1);
                                            sbTransfer.append("\n");
                                            linear_container.addView(getItemView2(s, x));
                                        } else {
                                            sb1.append(s.getContent());
                                            String suse1 = kongge + s.getContent();
                                            sbTransfer.append(suse1);
                                            sbTransfer.append("\n");
                                            linear_container.addView(getItemView(s, x));
                                        }
                                    }
                                    // Paragraphs joined with a newline after each one; plain-text
                                    // paragraphs carry the eight-space indent.
                                    wenzhangContent = sbTransfer.toString();
                                    String use1 = sb1.toString();
                                    // MyUtils.repalceBiaoDian_yingqin rewrites the joined text
                                    // before it is appended to paper; the result is what the
                                    // evaluation service receives.
                                    String use11 = MyUtils.repalceBiaoDian_yingqin(use1);
                                    // In single mode the text is appended to the current paper
                                    // value, which starts as "TEXT#".
                                    StringBuilder buildPaper = new StringBuilder(paper);
                                    buildPaper.append(use11);
                                    paper = buildPaper.toString();
                                    System.out.println("paper--:" + paper);
                                    // repalceBiaoDianSelf further reshapes the sent text, and each
                                    // character of its output becomes one entry of useSelfList,
                                    // the list that error words are read from by ec index.
                                    String use22 = MyUtils.repalceBiaoDianSelf(use11);
                                    useSelfList.clear();
                                    String attr1 = use22;
                                    charContent = attr1.toCharArray();
                                    for (int i = 0; i < charContent.length; i++) {
                                        useSelfList.add(String.valueOf(charContent[i]));
                                    }

                                } else if (arrayObj.length() > 1) {


                                    // Every section starts as not finished; the result handler
                                    // flips one entry per completed section.
                                    statusMap.clear();
                                    for (int i = 0; i < arrayObj.length(); i++){
                                        statusMap.put(i,false);
                                    }


                                    multiMode = true;
                                    // Section 0 is shown first; later sections follow through the
                                    // next button or automatically after each result.
                                    createItemRead(yuXiPingCe, 0);
                                }
                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ggg");
                            e.printStackTrace();
                            Log.d("pingce", "message");
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        };
        // The request runs in the task monitor; Callable.call can only throw Exception, so any
        // Throwable from xUtils is wrapped.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.stu_yuxi_getworkcontent);
                params.addBodyParameter("passageId", passageId);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    return x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    String currentAudioId = null;
    String taskId = null;

    /**
     * Shows the section at index arrayLength (0 for the first) in multi mode: it rebuilds the
     * rows, resets paper to "TEXT#" plus this section's text, refills useSelfList and
     * wenzhangContent, wires the next button for this index, then scrolls to the top after 300 ms.
     * Errors while building are only printed.
     */
    private void createItemRead(final YuXiPingCe yuXiPingCe, final int arrayLength) {
        try {
            tempYuXiPingCe = yuXiPingCe;
            readCount = arrayLength;
            // The next button is hidden on the last section; with three sections it is hidden for
            // index 2.
            if (arrayLength == arrayObj.length() - 1) {
                linear_nextDuoluo.setVisibility(View.GONE);
            } else {
                linear_nextDuoluo.setVisibility(View.VISIBLE);
            }
            // The listener captures this section's index. If the section is not finished, a
            // running recording is stopped (its result later advances the page) or the user is
            // told to finish reading first; if it is finished, the next section is shown.
            linear_nextDuoluo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!statusMap.get(arrayLength)) {
                        if (isFirstRecord) {
                            stopEvaluate();
                        } else {
                            ToastUtils.showShort(getMyActivity(), "请先完成本段朗读");
                        }
                    } else {
                        System.out.println("new nextDuoluo");
                        int num = readCount + 1;
                        System.out.println("arrayObj.length()--:" + arrayObj.length());
                        if (num < arrayObj.length()) {
                            createItemRead(yuXiPingCe, num);
                        }
                    }
                }
            });
            System.out.println("arrayObj >1");
            ArrayList<DuanLuo> listContent = MyUtils.listData(DuanLuo.class, arrayObj.get(arrayLength).toString());
            // Appends rather than replaces, so the report receives the paragraphs of every section
            // shown.
            htmlList.addAll(listContent);
            styleType = yuXiPingCe.getType();
            System.out.println("styleType--:" + styleType);
            wavUrl = yuXiPingCe.getWavUrl();
            linear_container.removeAllViews();
            StringBuilder sb1 = new StringBuilder();
            StringBuilder sbTransfer = new StringBuilder();
            // Row state is rebuilt for this section only, so paragraph indexes start again at 0.
            playStatus.clear();
            containerList.clear();
            for (int x = 0; x < listContent.size(); x++) {
                DuanLuo s = listContent.get(x);
                System.out.println(s.getContent());
                System.out.println(s.getEt());
                String mtime = s.getEt();
                long ttt = TimeUtils.timeStrToMillsecond2(mtime);
                System.out.println("ttt--:" + ttt);
                System.out.println("------------------");
                s.setWavUrl(yuXiPingCe.getWavUrl());
                if (styleType == 1) {
                    String mContent = delHTMLTag(s.getContent());
                    sb1.append(mContent);
                    String suse1 = mContent;
                    sbTransfer.append(suse1);
                    sbTransfer.append("\n");
                    linear_container.addView(getItemView2(s, x));
                } else {
                    sb1.append(s.getContent());
                    String suse1 = kongge + s.getContent();
                    sbTransfer.append(suse1);
                    sbTransfer.append("\n");
                    linear_container.addView(getItemView(s, x));
                }
            }
            wenzhangContent = sbTransfer.toString();
            String use1 = sb1.toString();
            String use11 = MyUtils.repalceBiaoDian_yingqin(use1);
            // 重置paper
            paper = "TEXT#";
            StringBuilder buildPaper = new StringBuilder(paper);
            buildPaper.append(use11);
            paper = buildPaper.toString();
            System.out.println("paper--:" + paper);
            String use22 = MyUtils.repalceBiaoDianSelf(use11);
            charContent = use22.toCharArray();
            useSelfList.clear();
            for (int i = 0; i < charContent.length; i++) {
                useSelfList.add(String.valueOf(charContent[i]));
            }
            System.out.println("useSelfList--:" + useSelfList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scroll runs 300 ms later, after the old rows have been removed and the new ones
        // added.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollmain.smoothScrollTo(0, 0);
            }
        }, 300);
    }


    /**
     * Back closes the screen; linear_langduquanwen plays or stops the full passage; iv_controll
     * starts or stops a recording depending on isFirstRecord.
     */
    @OnClick({R.id.activity_back, R.id.iv_controll, R.id.linear_langduquanwen})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;

            case R.id.linear_langduquanwen:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                } else {
                    // Playback is refused while a recording is running.
                    if (isFirstRecord) {
                        ToastUtils.showShort(getMyActivity(), "录音中,无法播放");
                        return;
                    }
                    // Paragraph icons are reset and the full-passage animation started before the
                    // player is checked.
                    for (ImageView image : containerList) {
                        image.setBackgroundResource(R.mipmap.langdu_play);
                    }
                    if (imageVoiceAnimationFirst != null) {
                        imageVoiceAnimationFirst.stop();
                        imageVoiceAnimationFirst = null;
                    }
                    if (imageVoiceAnimation != null) {
                        imageVoiceAnimation.stop();
                        imageVoiceAnimation = null;
                    }

                    iv_langduall.setBackgroundResource(R.drawable.animation_stu_yuxi);
                    imageVoiceAnimationFirst = (AnimationDrawable) iv_langduall.getBackground();
                    imageVoiceAnimationFirst.start();

                    // If anything is playing, a paragraph clip or the full passage, the tap only
                    // stops it, clears the animation and returns; a second tap then starts the
                    // full passage.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        try {
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                                if (imageVoiceAnimationFirst != null) {
                                    imageVoiceAnimationFirst.stop();
                                    imageVoiceAnimationFirst = null;
                                }
                                iv_langduall.setBackgroundResource(R.mipmap.bofang_icon);
                                return;
                            }
                        } catch (Throwable throwable) {
                            Log.d("pingce", "mesage");
                            try {
                                mediaPlayer.release();
                                mediaPlayer = null;
                                return;
                            } catch (Throwable releaseThrow) {
                                Log.d("pingce", "message");
                            }

                        }
                    }
                    // A player that exists but is not playing is reset and dropped before a new
                    // one is made.
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer = null;
                    }
                    try {
                        mediaPlayer = new MediaPlayer();
                        // Full-passage playback starts from the beginning as soon as preparation
                        // ends and runs to completion, which mOnCompletionListenerFirst handles.
                        mediaPlayer.setOnPreparedListener(new MediaPlayer
                                .OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.start();
                            }
                        });
                        mediaPlayer.setOnCompletionListener(mOnCompletionListenerFirst);
                        mediaPlayer.setOnErrorListener(mOnErrorListener);
                        System.out.println("net url-:" + HttpUrl.RESOURCE_BASE_URL + wavUrl);
                        mediaPlayer.setDataSource(getMyActivity(), Uri.parse(HttpUrl.RESOURCE_BASE_URL + wavUrl));
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("pingce", "mesage");
                    }
                }
                break;

            case R.id.iv_controll:
                // Not recording yet: stop any playback first, then, if online, mark recording,
                // start the animation, show startDialog2 and request an audio id from the
                // evaluation service.
                if (!isFirstRecord) {
                    if (imageVoiceAnimationFirst != null) {
                        imageVoiceAnimationFirst.stop();
                        imageVoiceAnimationFirst = null;
                    }
                    if (imageVoiceAnimation != null) {
                        imageVoiceAnimation.stop();
                        imageVoiceAnimation = null;
                    }
                    closeMediaPlayer();
                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    } else {
                        // Set before the audio id arrives, so paragraph and full-passage playback
                        // are blocked at once.
                        isFirstRecord = true;
                        iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
                        ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
                        ivAnimateDrawable.start();
                        iv_controll.setBackgroundResource(R.mipmap.ls_recording2);
                        startDialog2 = MyUtils.createDialog4(getMyActivity(), "请稍后…");
                        startDialog2.show();
                        User currentUser = MyUtils.getCurrentUser(getMyActivity());
                        String id = currentUser.getUserId();
                        String str = String.valueOf(System.currentTimeMillis());
                        // The first 10 digits of a 13-digit millisecond value are whole seconds,
                        // so taskId is the current time in seconds.
                        taskId = str.substring(0, 10);
                        System.out.println("paper--:" + paper);
                        // gradeCode above 6 selects the youth style, anything else the pupil
                        // style; the chosen pStyle is also sent as evalType when the recording is
                        // uploaded.
                        if (gradeCode > 6) {
                            System.out.println("11111");
                            pStyle ="read_chapter.youth";
                        } else {
                            System.out.println("2222222222");
                            pStyle ="read_chapter.pupil";
                        }

                        // getAudioId is called with the evaluation URL, the fixed "SEE41_cn", the
                        // user id, pStyle, taskId, "begineval" and paper. On success the returned
                        // id is stored and recording is started under it; a null id starts
                        // nothing. Local file capture and the timer are started separately, by the
                        // style 1 event in connectStreamSuccess.
                        ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.URL_Evaluate, "SEE41_cn", id, pStyle, taskId, "begineval", paper, new com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack() {
                            @Override
                            protected void handleDone(Object returnVal) {
                                getMyActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentAudioId = (String) returnVal;
                                        System.out.println("get audioid--------:" + currentAudioId);
                                        if (currentAudioId != null) {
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
                                        if (startDialog2 != null) {
                                            startDialog2.dismiss();
                                            startDialog2 = null;
                                        }
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                        }
                                        Toast.makeText(getMyActivity(), "连接服务失败,", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }, getMyActivity(), "连接中,请稍后……", false);
                    }


                } else {
                    // Already recording: end it, reset the button, allow ten result attempts, stop
                    // capture and close the stream, stop the timer and show the result wait
                    // dialog.
                    isFirstRecord = false;
                    if (ivAnimateDrawable != null) {
                        ivAnimateDrawable.stop();
                        ivAnimateDrawable = null;
                    }
                    iv_controll.setBackgroundResource(R.mipmap.ls_start_record2);
                    // getMusicResult decrements before checking, so 10 gives attempts at counts 9
                    // down to 0, ten in all.
                    numInvoke = 10;
                    XFCommandUtils.stopRecordPeiYin(getMyActivity());
                    XFCommandUtils.closeStream(getMyActivity());
                    myHandler.removeCallbacks(dRunnable);
                    startDialog = MyUtils.createDialog4(getMyActivity(), "正在获取评测结果,请稍后…");
                    startDialog.show();

                    // Off the UI thread, after a 500 ms wait, the raw capture is turned into a WAV
                    // file and the result is requested.
                    getExecutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(500);
                            if (!multiMode) {
                                // Both files live in a fixed folder on external storage and use
                                // the names chosen on the last style 1 event.
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "iflytek_zxx2_recordersave/");
                                File fileRaw1 = new File(file, rawName);
                                File filewav = new File(file, wavName);
                                copyWaveFile(fileRaw1.getAbsolutePath(), filewav.getAbsolutePath());
                                localRecordUrl = filewav.getAbsolutePath();
                                getMusicResult(currentAudioId);
                            } else {
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "iflytek_zxx2_recordersave/");
                                File fileRaw1 = new File(file, rawName);
                                File filewav = new File(file, wavName);
                                String path1 = fileRaw1.getAbsolutePath();
                                String path2 = filewav.getAbsolutePath();
                                copyWaveFile(path1, path2);
                                localRecordUrl = filewav.getAbsolutePath();
                                System.out.println("localRecordUrl-muitimode-:" + localRecordUrl);
                                // 往map里面放数据
                                String url = localRecordUrl;
                                int lastIndexOf = url.lastIndexOf("/");
                                // The bean's file name is the last path part without ".wav";
                                // ".../t.wav" gives "t".
                                String name = url.substring(lastIndexOf + 1, url.length()).replace(".wav", "");
                                AudioCodecBean beanvo = new AudioCodecBean();
                                beanvo.setFile(filewav);
                                beanvo.setFileName(name);
                                beanvo.setAudioId(currentAudioId);
                                // Keyed by the current section, so the upload after the last
                                // section finds one audio id per section in index order.
                                fileUpMap.put(readCount, beanvo);
                                getMusicResult(currentAudioId);
                            }
                        }
                    });
                }
                break;
        }
    }


    /**
     * Same stop sequence as the stop branch of iv_controll, used by the next-section button while
     * recording; here the wait dialog cannot be closed by touching outside it.
     */
    private void stopEvaluate() {
        isFirstRecord = false;
        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }
        iv_controll.setBackgroundResource(R.mipmap.ls_start_record2);
        numInvoke = 10;
        XFCommandUtils.stopRecordPeiYin(getMyActivity());
        XFCommandUtils.closeStream(getMyActivity());
        myHandler.removeCallbacks(dRunnable);
        startDialog = MyUtils.createDialog4(getMyActivity(), "正在获取评测结果,请稍后…");
        startDialog.setCanceledOnTouchOutside(false);
        startDialog.setCancelable(true);
        startDialog.show();

        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                if (!multiMode) {
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "iflytek_zxx2_recordersave/");
                    File fileRaw1 = new File(file, rawName);
                    File filewav = new File(file, wavName);
                    String path1 = fileRaw1.getAbsolutePath();
                    String path2 = filewav.getAbsolutePath();
                    copyWaveFile(path1, path2);
                    localRecordUrl = filewav.getAbsolutePath();
                    System.out.println("localRecordUrl--:" + localRecordUrl);
                    getMusicResult(currentAudioId);
                } else {
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "iflytek_zxx2_recordersave/");
                    File fileRaw1 = new File(file, rawName);
                    File filewav = new File(file, wavName);
                    String path1 = fileRaw1.getAbsolutePath();
                    String path2 = filewav.getAbsolutePath();
                    copyWaveFile(path1, path2);
                    localRecordUrl = filewav.getAbsolutePath();
                    System.out.println("localRecordUrl-muitimode-:" + localRecordUrl);
                    // 往map里面放数据
                    String url = localRecordUrl;
                    int lastIndexOf = url.lastIndexOf("/");
                    String name = url.substring(lastIndexOf + 1, url.length()).replace(".wav", "");
                    AudioCodecBean beanvo = new AudioCodecBean();
                    beanvo.setFile(filewav);
                    beanvo.setFileName(name);
                    beanvo.setAudioId(currentAudioId);
                    fileUpMap.put(readCount, beanvo);
                    getMusicResult(currentAudioId);
                }
            }
        });
    }

    /**
     * Uploads a local file as multipart field "media" with user credentials and a 30 s connect
     * timeout. On msgCode 0 it stores the returned time and file and requests the result; a
     * request error closes the wait dialog and asks the user to record again.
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
                System.out.println("upload wav-stupingce-:" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("msgCode", -1);
                    if (code == 0) {
                        JSONObject obj2 = obj.getJSONObject("data");
                        mediaDuration = obj2.getString("time");
                        ServerWavUrl = obj2.getString("file");
                        System.out.println("mediaDuration-:" + mediaDuration);
                        System.out.println("ServerWavUrl-file:" + ServerWavUrl);
                        getMusicResult(currentAudioId);
                    }
                } catch (Exception e) {
                    System.out.println("throw able throw able");
                    e.printStackTrace();
                    Log.d("pingce", "mesage");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (startDialog != null) {
                            startDialog.dismiss();
                            startDialog = null;
                        }
                        ToastUtils.showShort(getMyActivity(), "上传音频失败,请重新录音");
                    }
                });
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Asks the server on the shared executor to store the recording for evalId and evalType. On
     * msgCode 0 it saves time and file (with slashes normalized) and requests the result; any
     * other code shows the server message and closes the wait dialog, as does a parse or network
     * error.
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
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    JSONObject obj2 = obj.getJSONObject("data");
                                    mediaDuration = obj2.getString("time");
                                    ServerWavUrl = obj2.getString("file");
                                    ServerWavUrl = ServerWavUrl.replace("\\", "/");
                                    getMusicResult(currentAudioId);
                                } else {
                                    String msg = obj.getString("message");
                                    ToastUtils.showShort(getMyActivity(), msg);
                                    if (startDialog != null) {
                                        startDialog.dismiss();
                                        startDialog = null;
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("error", e.getMessage());
                                if (startDialog != null) {
                                    startDialog.dismiss();
                                    startDialog = null;
                                }
                            }

                        }
                    });

                } catch (Throwable e) {
                    Log.e("error", e.getMessage());
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (startDialog != null) {
                                startDialog.dismiss();
                                startDialog = null;
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Remaining result attempts. It starts at 0, so getMusicResult does nothing until a stop sets
     * it to 10.
     */
    private int numInvoke = 0;

    /**
     * Absolute path of the last WAV written, sent to the report; in multi mode this is the last
     * section's file.
     */
    String localRecordUrl = null;

    char[] charContent;

    /**
     * Text handed to the report; set per section by getData or createItemRead.
     */
    String wenzhangContent;

    String pStyle = null;

    /**
     * True from pressing record until stop or network loss; it blocks playback and picks the start
     * or stop branch of iv_controll.
     */
    boolean isFirstRecord = false;


    /**
     * Requests the evaluation result for an audio id with "getresult". A null result or a failed
     * request retries at once until the attempt made at count 0. A non-null result is checked for
     * its error code, turned into scores and error words, then either uploaded and shown in the
     * report (single mode) or stored for its section (multi mode).
     */
    private void getMusicResult(final String currentAudioId) {
        numInvoke--;
        if (numInvoke >= 0) {
            System.out.println("result audioid--:" + currentAudioId);
            ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.URL_Evaluate, "getresult", currentAudioId, new com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack() {
                @Override
                protected void handleDone(Object returnVal) {
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EvaluatingResult result = (EvaluatingResult) returnVal;
                            resultEvaluatingResult = result;
                            if (result != null) {
                                System.out.println("EvaluatingResult--:" + result.toString());
                                final String score = result.getScore();
                                String pingceCode = result.getErrorCode();
                                // 28687 is the fallback when errorCode is not an integer, so an
                                // unparsable code also takes the error branch below. Only 0 and
                                // 28676 go on to scoring.
                                int lastCode = 28687;
                                try {
                                    lastCode = Integer.parseInt(pingceCode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Any other code closes the wait dialog and shows the message
                                // mapped for that code, asking for another reading; no retry
                                // follows.
                                if (lastCode != 0 && lastCode != 28676) {
                                    if (startDialog != null) {
                                        startDialog.dismiss();
                                        startDialog = null;
                                    }
                                    String content = EvaluatingErrorMap.getErrorMap().get(lastCode);
                                    ToastUtils.showShort(getMyActivity(), content + " ,请重新朗读");
                                    return;
                                }
                                String fluencyScore = result.getFluencyScore();
                                String Integrity_score = result.getIntegrity_score();
                                String Phone_score = result.getPhone_score();
                                String Tone_score = result.getTone_score();
                                int FScore = 0;
                                int IScore = 0;
                                int PScore = 0;
                                int TScore = 0;
                                // Each sub-score is rounded by FormatMathUtil.round to 0 places
                                // and cast to int; an empty value stays 0.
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
                                StringBuilder sbbuse = new StringBuilder();
                                sbbuse.append(String.valueOf(FScore));
                                sbbuse.append(",");
                                sbbuse.append(String.valueOf(IScore));
                                sbbuse.append(",");
                                sbbuse.append(String.valueOf(PScore));
                                sbbuse.append(",");
                                sbbuse.append(String.valueOf(TScore));
                                pingceScore = sbbuse.toString();
                                System.out.println("pingceScore=:" + pingceScore);
                                ArrayList<ArrayList<Integer>> useList1 = result.getEcList();
                                ArrayList<ArrayList<String>> useList2 = result.getPinyinList();

                                ArrayList<Integer> useresult = new ArrayList<>();
                                ArrayList<String> useresult2 = new ArrayList<>();

                                // The nested ec and pinyin lists are flattened in order, so index
                                // i in both refers to the same character as useSelfList.get(i).
                                for (ArrayList<Integer> aaa : useList1) {
                                    useresult.addAll(aaa);
                                }
                                for (ArrayList<String> aaa : useList2) {
                                    useresult2.addAll(aaa);
                                }

                                System.out.println("ec list--:" + useresult.size());
                                System.out.println("selkf list--:" + useSelfList.size());
                                System.out.println("pingyin list--:" + useresult2);

                                final ArrayList<StuErrorWord> errorList = new ArrayList<>();

                                ArrayList<StuErrorWord> louDuList = new ArrayList<>();


                                // Every ec value other than 0 and 7 becomes an entry in errorList
                                // with its character and pinyin. For ec values [0,3,7,0], index 1
                                // goes here with useSelfList[1] and pinyin[1].
                                for (int i = 0; i < useresult.size(); i++) {
                                    StuErrorWord error = new StuErrorWord();
                                    int value = useresult.get(i);
                                    if (value != 0 && value != 7) {
                                        error.setErrorType(value);
                                        String word = useSelfList.get(i);
                                        error.setWord(word);
                                        String pingyin = useresult2.get(i);
                                        error.setPinyin(pingyin);
                                        errorList.add(error);
                                    }
                                }

                                // Ec value 7 is collected separately into louDuList; in the
                                // example above index 2 goes here.
                                for (int i = 0; i < useresult.size(); i++) {
                                    StuErrorWord error = new StuErrorWord();
                                    int value = useresult.get(i);
                                    if (value == 7) {
                                        error.setErrorType(value);
                                        String word = useSelfList.get(i);
                                        error.setWord(word);
                                        String pingyin = useresult2.get(i);
                                        error.setPinyin(pingyin);
                                        louDuList.add(error);
                                    }
                                }


                                System.out.println("errorList-size-:" + errorList.size());
                                System.out.println("errorList--:" + errorList);

                                // The overall score is rounded to 0 places and passed on as an
                                // integer string.
                                double dScore = Double.parseDouble(score);
                                dScore = FormatMathUtil.round(dScore, 0);
                                final int needScore = (int) dScore;
                                System.out.println("dScore-needScore-:" + needScore);
                                // Pinyin of errorList entries is converted with PhoneticHelper on
                                // a worker thread; louDuList entries keep the raw pinyin.
                                getExecutorService().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (StuErrorWord word : errorList) {
                                            String pingyin = PhoneticHelper.convertPhonetic2Standard(word.getPinyin());
                                            word.setPinyin(pingyin);
                                        }
                                        getMyActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Single mode: close the wait dialog, then register
                                                // the recording with upload_wav_new using the audio
                                                // id and pStyle; on msgCode 0 the report opens with
                                                // the scores, texts and lists of this one reading.
                                                if (!multiMode) {
                                                    if (startDialog != null) {
                                                        startDialog.dismiss();
                                                        startDialog = null;
                                                    }
                                                    getExecutorService().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            RequestParams params = new RequestParams(HttpUrl.upload_wav_new);
                                                            params.setConnectTimeout(30000);
                                                            params.addBodyParameter("token", currentUser.getToken());
                                                            params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                                                            params.addBodyParameter("userId", currentUser.getUserId());
                                                            params.addBodyParameter("evalId", currentAudioId);
                                                            params.addBodyParameter("evalType", pStyle);
                                                            try {
                                                                final String result = x.http().postSync(params, String.class);
                                                                System.out.println("result new--:" + result);
                                                                getMyActivity().runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            JSONObject obj = new JSONObject(result);
                                                                            int code = obj.optInt("msgCode", -1);
                                                                            if (code == 0) {
                                                                                JSONObject obj2 = obj.getJSONObject("data");
                                                                                mediaDuration = obj2.getString("time");
                                                                                ServerWavUrl = obj2.getString("file");
                                                                                ServerWavUrl = ServerWavUrl.replace("\\", "/");
                                                                                Intent intent2 = new Intent(getMyActivity() , StuPingCeReport.class);
                                                                                intent2.putExtra("title",tilte);
                                                                                intent2.putExtra("localRecordUrl", localRecordUrl);
                                                                                intent2.putExtra("pingceScore", pingceScore);
                                                                                intent2.putExtra("ServerWavUrl", ServerWavUrl);
                                                                                intent2.putExtra("mediaDuration", mediaDuration);
                                                                                intent2.putExtra("homeWorkRecordId", homeWorkRecordId);
                                                                                intent2.putExtra("needScore", String.valueOf(needScore));
                                                                                intent2.putExtra("styleType", styleType);
                                                                                intent2.putExtra("index",index);
                                                                                intent2.putExtra("wenzhangContent", wenzhangContent);
                                                                                intent2.putExtra("homeworkId", homeworkId);
                                                                                Bundle bundle = new Bundle();
                                                                                bundle.putSerializable("grList", errorList);
                                                                                bundle.putSerializable("louduList", louDuList);
                                                                                bundle.putSerializable("htmlList", htmlList);
                                                                                bundle.putSerializable("ecList", useresult);
                                                                                intent2.putExtras(bundle);
                                                                                // Request code 0; onActivityResult reacts only to
                                                                                // the result code.
                                                                                startActivityForResult(intent2, 0);
                                                                            } else {
                                                                                String msg = obj.getString("message");
                                                                                ToastUtils.showShort(getMyActivity(), msg);
                                                                                if (startDialog != null) {
                                                                                    startDialog.dismiss();
                                                                                    startDialog = null;
                                                                                }
                                                                            }
                                                                        } catch (Exception e) {
                                                                            Log.e("error", e.getMessage());
                                                                            if (startDialog != null) {
                                                                                startDialog.dismiss();
                                                                                startDialog = null;
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                            } catch (Throwable e) {
                                                                Log.e("error", e.getMessage());
                                                                getMyActivity().runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (startDialog != null) {
                                                                            startDialog.dismiss();
                                                                            startDialog = null;
                                                                        }
                                                                    }
                                                                });
                                                            }

                                                        }
                                                    });
                                                } else {
                                                    // Multi mode: mark this section done and store its
                                                    // scores, text and lists under readCount.
                                                    statusMap.put(readCount, true);
                                                    MulTiPingCe multiPingce = new MulTiPingCe();
                                                    multiPingce.setNeedScore(needScore);
                                                    multiPingce.setPingceScore(pingceScore);
                                                    multiPingce.setWenzhangContent(wenzhangContent);
                                                    multiPingce.setErrorList(errorList);
                                                    multiPingce.setLouDuList(louDuList);
                                                    multiPingce.setEcList(useresult);
                                                    scoreMap.put(readCount, multiPingce);
                                                    // 最后一段还没读完时，继续下一段
                                                    int useJust = arrayObj.length() - 1;


                                                    // While the last section is not done, the page moves
                                                    // on to the next index after readCount. Finishing
                                                    // section 0 of three shows section 1.
                                                    if (!statusMap.get(useJust)) {
                                                        ToastUtils.showLong(getMyActivity(), "请继续朗读下一段");
                                                        int num = readCount + 1;
                                                        if (num < arrayObj.length()) {
                                                            createItemRead(tempYuXiPingCe, num);
                                                        }
                                                    }

                                                    /**
                                                     * 读完最后一段的话，上传
                                                     */
                                                    if (statusMap.get(useJust)) {
                                                        // All stored audio ids are joined in section order
                                                        // with "#" and the trailing "#" is removed, so ids
                                                        // a, b and c become "a#b#c".
                                                        StringBuilder uuu = new StringBuilder();
                                                        Set<Map.Entry<Integer, AudioCodecBean>> memmm = fileUpMap.entrySet();
                                                        Iterator<Map.Entry<Integer, AudioCodecBean>> it = memmm.iterator();
                                                        while (it.hasNext()) {
                                                            Map.Entry<Integer, AudioCodecBean> mapValue = it.next();
                                                            AudioCodecBean bean = mapValue.getValue();
                                                            uuu.append(bean.getAudioId());
                                                            uuu.append("#");
                                                        }
                                                        String wavindex = uuu.toString();
                                                        int rrr = wavindex.lastIndexOf("#");
                                                        String timestrans = wavindex.substring(0, rrr);
                                                        System.out.println("timestrans-:" + timestrans);
                                                        RequestParams paramup = new RequestParams(HttpUrl.upload_multi_wav_new);
                                                        paramup.addBodyParameter("evalIds", timestrans);
                                                        paramup.addBodyParameter("userId", currentUser.getUserId());
                                                        paramup.addBodyParameter("evalType", pStyle);
                                                        paramup.addBodyParameter("token", currentUser.getToken());
                                                        paramup.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                                                        // Sends the joined ids to upload_multi_wav_new
                                                        // asynchronously. onStarted shows a wait dialog if
                                                        // none is open; onSuccess stores time and file when
                                                        // msgCode is 0, then opens the report whatever the
                                                        // code.
                                                        x.http().post(paramup, new CommProgressCallBack() {
                                                            @Override
                                                            public void onStarted() {
                                                                if (startDialog == null) {
                                                                    startDialog = MyUtils.createDialog4(getMyActivity(), "正在获取评测结果,请稍后…");
                                                                    startDialog.show();
                                                                }
                                                                super.onStarted();
                                                            }

                                                            @Override
                                                            public void onLoading(long total, long current, boolean isDownloading) {
                                                                super.onLoading(total, current, isDownloading);
                                                            }

                                                            @Override
                                                            public void onSuccess(String result) {
                                                                System.out.println("result-multi-wav-new:" + result);
                                                                if (startDialog != null) {
                                                                    startDialog.dismiss();
                                                                    startDialog = null;
                                                                }
                                                                try {
                                                                    JSONObject obj = new JSONObject(result);
                                                                    int code = obj.optInt("msgCode", -1);
                                                                    if (code == 0) {
                                                                        JSONObject obj2 = obj.getJSONObject("data");
                                                                        mediaDuration = obj2.getString("time");
                                                                        ServerWavUrl = obj2.getString("file");
                                                                        ServerWavUrl = ServerWavUrl.replace("\\", "/");
                                                                        System.out.println("tow ServerWavUrl-:" + ServerWavUrl);
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    Log.d("pingcetwo", e.getMessage());
                                                                }

                                                                System.out.println("跳转 页面22222 跳转 页面22222");
                                                                // Each sub-score and the overall score are averaged
                                                                // over the stored sections with integer division;
                                                                // fluency 80, 85 and 91 give 256 / 3 = 85.
                                                                int scoreSize = scoreMap.size();
                                                                System.out.println("scoreMap-size--:" + scoreSize);
                                                                int totalFScore = 0;
                                                                int totalIScore = 0;
                                                                int totalPScore = 0;
                                                                int totalTScore = 0;
                                                                int totalNeed = 0;
                                                                StringBuilder builder = new StringBuilder();
                                                                // The combined lists are cleared before filling, so
                                                                // a second run does not duplicate entries.
                                                                lastErrorList.clear();
                                                                lastLouDuList.clear();
                                                                lastEcList.clear();
                                                                lastHtmlList.clear();
                                                                lastHtmlList.addAll(htmlList);
                                                                Set<Map.Entry<Integer, MulTiPingCe>> msentry = scoreMap.entrySet();
                                                                Iterator<Map.Entry<Integer, MulTiPingCe>> it = msentry.iterator();
                                                                while (it.hasNext()) {
                                                                    Map.Entry<Integer, MulTiPingCe> mapValue = it.next();
                                                                    int postion = mapValue.getKey();
                                                                    System.out.println("map position--" + postion);
                                                                    MulTiPingCe bean = mapValue.getValue();
                                                                    String pppp = bean.getPingceScore();
                                                                    totalNeed += bean.getNeedScore();
                                                                    lastErrorList.addAll(bean.getErrorList());
                                                                    lastLouDuList.addAll(bean.getLouDuList());
                                                                    lastEcList.addAll(bean.getEcList());
                                                                    // Each section's text gets the eight-space prefix
                                                                    // and a trailing newline, in section order.
                                                                    String suse1 = kongge + bean.getWenzhangContent();
                                                                    builder.append(suse1);
                                                                    builder.append("\n");
                                                                    // The stored score string splits into four numbers
                                                                    // in the fixed order fluency, integrity, phone,
                                                                    // tone.
                                                                    String[] split = pppp.split(",");
                                                                    totalFScore += Integer.parseInt(split[0]);
                                                                    totalIScore += Integer.parseInt(split[1]);
                                                                    totalPScore += Integer.parseInt(split[2]);
                                                                    totalTScore += Integer.parseInt(split[3]);
                                                                }
                                                                int aaa= totalFScore/scoreSize;
                                                                int bbb= totalIScore/scoreSize;
                                                                int ccc= totalPScore/scoreSize;
                                                                int ddd= totalTScore/scoreSize;
                                                                int eee= totalNeed/scoreSize;
                                                                StringBuilder sbbuse = new StringBuilder();
                                                                sbbuse.append(String.valueOf(aaa));
                                                                sbbuse.append(",");
                                                                sbbuse.append(String.valueOf(bbb));
                                                                sbbuse.append(",");
                                                                sbbuse.append(String.valueOf(ccc));
                                                                sbbuse.append(",");
                                                                sbbuse.append(String.valueOf(ddd));
                                                                String lastPingceScore = sbbuse.toString();
                                                                String lastWenzhangContent = builder.toString();
                                                                System.out.println("more lastPingceScore--:" + lastPingceScore);
                                                                System.out.println("more lastWenzhangContent--:" + lastWenzhangContent);

                                                                // The report receives the averaged scores, the
                                                                // joined text and the merged lists; localRecordUrl
                                                                // still points at the last section's file.
                                                                Intent intent2 = new Intent(getMyActivity(), StuPingCeReport.class);
                                                                intent2.putExtra("title",tilte);
                                                                intent2.putExtra("localRecordUrl", localRecordUrl);
                                                                intent2.putExtra("pingceScore", lastPingceScore);
                                                                intent2.putExtra("ServerWavUrl", ServerWavUrl);
                                                                intent2.putExtra("mediaDuration", mediaDuration);
                                                                intent2.putExtra("homeWorkRecordId", homeWorkRecordId);
                                                                intent2.putExtra("needScore", String.valueOf(eee));
                                                                System.out.println("more needscore--:" + eee);
                                                                intent2.putExtra("styleType", styleType);
                                                                intent2.putExtra("index",index);
                                                                intent2.putExtra("wenzhangContent", lastWenzhangContent);
                                                                intent2.putExtra("homeworkId", homeworkId);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putSerializable("grList", lastErrorList);
                                                                bundle.putSerializable("louduList", lastLouDuList);
                                                                bundle.putSerializable("htmlList", lastHtmlList);
                                                                bundle.putSerializable("ecList", lastEcList);
                                                                intent2.putExtras(bundle);
                                                                startActivityForResult(intent2, 0);
                                                                super.onSuccess(result);
                                                            }

                                                            @Override
                                                            public void onError(Throwable ex, boolean isOnCallback) {
                                                                System.out.println("upload onError");
                                                                if (startDialog != null) {
                                                                    startDialog.dismiss();
                                                                    startDialog = null;
                                                                }
                                                                super.onError(ex, isOnCallback);
                                                            }

                                                            @Override
                                                            public void onFinished() {
                                                                System.out.println("upload onFinished");
                                                                super.onFinished();
                                                            }


                                                        });
                                                    }


                                                    // Closes the wait dialog left open from the stop
                                                    // press once this section's result is handled.
                                                    if (startDialog != null) {
                                                        startDialog.dismiss();
                                                        startDialog = null;
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                // Null result: after the attempt at count 0 the user is asked to
                                // record again; before that the request is repeated.
                                System.out.println("numInvoke-0000-:" + numInvoke);
                                if (numInvoke == 0) {
                                    getMyActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (startDialog != null) {
                                                startDialog.dismiss();
                                                startDialog = null;
                                            }
                                            ToastUtils.showShort(getMyActivity(), "没有成功获取评测结果,请重新录音评测");
                                        }
                                    });
                                } else {
                                    getMusicResult(currentAudioId);
                                    System.out.println("EvaluatingResult 为Null");
                                }
                            }

                        }
                    });
                }

                @Override
                protected void handleFailed(Throwable cause) {
                    System.out.println("handleFailedhandleFailed00000000");
                    if (numInvoke == 0) {
                        System.out.println("handle00000000");
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (startDialog != null) {
                                    startDialog.dismiss();
                                    startDialog = null;
                                }
                                ToastUtils.showShort(getMyActivity(), "没有成功获取评测结果");
                            }
                        });

                    } else {
                        getMusicResult(currentAudioId);
                    }

                }
            }, getMyActivity(), "正在获取结果,请稍后……", false);


        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 201795) {
            scrollmain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollmain.smoothScrollTo(0, 0);
                }
            }, 300);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class JsInterface {
        @JavascriptInterface
        public void showToast(String toast) {
        }

        @JavascriptInterface
        public void onSum(int result) {
        }

    }

    /**
     * Turns raw PCM capture into a playable WAV file: writes a 44-byte header built from the raw
     * file size, then copies the raw bytes after it in 1280-byte chunks. I/O errors are printed
     * and the method returns.
     */
    private void copyWaveFile(String inFilename, String outFilename) {
        FileInputStream in = null;
        FileOutputStream out = null;
        long totalAudioLen = 0;
        // Placeholder values, replaced once the raw file size is known.
        long totalDataLen = totalAudioLen + 36;
        long longSampleRate = AUDIO_SAMPLE_RATE;
        int channels = 1;
        // 16000 samples per second times 1 channel times 2 bytes per 16-bit sample gives 32000
        // bytes per second.
        long byteRate = 16000 * 1 * 2;

        byte[] data = new byte[1280];
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            // The raw file holds only samples, so its size is the data size; the RIFF size adds
            // the 36 header bytes after the first 8. A 32000-byte recording (one second) gives
            // data size 32000, RIFF size 32036 and a 32044-byte file.
            totalAudioLen = in.getChannel().size();
            totalDataLen = totalAudioLen + 36;

            WriteWaveFileHeader(out, totalAudioLen, totalDataLen,
                    longSampleRate, channels, byteRate);
            int len;
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }

            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the standard 44-byte PCM WAV header; every multi-byte number is written little-endian,
     * lowest byte first.
     */
    private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen,
                                     long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {
        byte[] header = new byte[44];
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // RIFF size as four little-endian bytes; 32036 is 0x7D24 and is written as 0x24, 0x7D, 0,
        // 0.
        header[4] = (byte) (totalDataLen & 0xff);// 数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W';// WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';// WAVE
        // FMT Chunk
        header[12] = 'f'; // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // fmt块大小
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // 编码方式 1为PCM编码格式
        header[20] = 1;
        header[21] = 0;
        //通道数
        header[22] = (byte) channels;
        header[23] = 0;
        //采样率，每个通道的播放速度
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        // 音频数据传送速率,采样率*通道数*采样深度/8
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // 块对齐
        header[32] = (byte) (channels * 16 / 8);
        header[33] = 0;
        header[34] = 16;// 每个采样点的位数
        header[35] = 0;
        //Data chunk
        header[36] = 'd';//data
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // Size of the sample data that follows the header, in the same little-endian layout.
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

        // The header goes out before any samples, so the copy loop in copyWaveFile appends audio
        // starting at byte 44.
        out.write(header, 0, 44);
    }

    /**
     * Combined results of all sections, refilled in the multi-mode upload callback and handed to
     * the report.
     */
    ArrayList<StuErrorWord> lastErrorList = new ArrayList<>();
    ArrayList<StuErrorWord> lastLouDuList = new ArrayList<>();
    ArrayList<Integer> lastEcList = new ArrayList<>();
    ArrayList<DuanLuo> lastHtmlList = new ArrayList<>();
}
