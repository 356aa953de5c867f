/*
 * Runs one read-aloud exercise for a student: it loads a passage, shows its paragraphs with
 * playback buttons, records the student reading, and sends the recording for scoring. getData
 * fetches the passage and builds the rows; if the content holds more than one section, it hands
 * off to createItemRead, which shows one section at a time. The record button (iv_controll) asks
 * the evaluating service for an audio id and starts recording. A second tap stops recording and
 * converts the raw file to wav. In single mode the wav is uploaded first; in multi mode it is
 * queued in fileUpMap. getMusicResult then polls for the score and opens StuPingCeReport, in multi
 * mode only after the last section, with averaged scores. The state shared across these steps is
 * isFirstRecord (recording in progress), the single mediaPlayer used by every playback path,
 * readCount (the section on screen), and useSelfList, which lines the result codes up with the
 * passage characters.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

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
import android.webkit.ValueCallback;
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
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.TestPlayFor;
import com.iflytek.dcdev.zxxjy.bean.AudioCodecBean;
import com.iflytek.dcdev.zxxjy.bean.MulTiPingCe;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.ConnectSuccess;
import com.iflytek.dcdev.zxxjy.eventbean.FinishPage;
import com.iflytek.dcdev.zxxjy.eventbean.FinishYuXi;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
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
import com.iflytek.dcdev.zxxjy.utils.TimeUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.io.File;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

/**
 * 学生端做课文测评
 */

public class StuWorkPingCeTest extends DCFragBaseActivity {

    private static final int INTERVAL = 700;

    /**
     * ButterKnife.bind in onCreate fills these view fields, so they are null before it runs and
     * must not be touched earlier.
     */
    @Bind(R.id.iv_controll)
    ImageView iv_controll;
    @Bind(R.id.iv_animation)
    ImageView iv_animation;
    @Bind(R.id.linear_container)
    LinearLayout linear_container;
    @Bind(R.id.scrollmain)
    ScrollView scrollmain;

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_biaoti)
    TextView tv_biaoti;

    @Bind(R.id.iv_langduall)
    ImageView iv_langduall;

    /**
     * Created in onCreate; getItemView and getItemView2 use it to inflate each paragraph row, so
     * rows can only be built after onCreate has set it.
     */
    LayoutInflater inflater;

    /**
     * Stopped and set to null by the player error listener, by the record and whole-text buttons,
     * and by onDestroy; every use checks for null first.
     */
    AnimationDrawable imageVoiceAnimation;
    //录音时的动画
    AnimationDrawable ivAnimateDrawable;
    /**
     * Animation on iv_langduall while the whole-passage audio plays. It is started by the
     * whole-text button and stopped by the completion listener, by the error listener, by a tap on
     * a paragraph play icon and by onDestroy.
     */
    AnimationDrawable imageVoiceAnimationFirst;

    /**
     * startDialog is the general waiting dialog: it is shown on creation, when recording stops and
     * during the combined upload. startDialog2 is shown only while a recording is starting. Each
     * is dismissed and then set to null, so the null checks elsewhere tell whether it is still up.
     */
    Dialog startDialog, startDialog2;

    /**
     * myHander drives only intervalRunnable, the paragraph end check. myHandler below drives the
     * recording timer and the scroll-to-top. Each removeCallbacks call must target the handler
     * that posted the runnable.
     */
    Handler myHander = new Handler();
    ArrayList<String> usePingCe = new ArrayList<>();

    /**
     * One entry per character of the punctuation-processed passage text. getMusicResult reads
     * entry i for result position i, so this list has to line up one-to-one with the evaluator's
     * ec and pinyin lists.
     */
    ArrayList<String> useSelfList = new ArrayList<>();

    /**
     * Text sent to getAudioId: the prefix "TEXT#" followed by the processed passage. getData
     * appends to the current value, while createItemRead first resets it to the prefix, so each
     * section's request carries only that section's text.
     */
    String paper = "TEXT#";
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
        }
    };
    /**
     * Set together in connectStreamSuccess from one timestamp. rawName names the file the
     * recording is started with; wavName names the file rawToWav writes and the stop path then
     * uploads or queues.
     */
    String spxName = null;
    String rawName = null;
    String wavName = null;

    /**
     * Button that moves to the next section. It is hidden in single mode and on the last section,
     * and createItemRead sets it up again each time a section is shown.
     */
    @Bind(R.id.linear_nextDuoluo)
    LinearLayout linear_nextDuoluo;

    /**
     * Shows the elapsed recording time that dRunnable updates once per second.
     */
    @Bind(R.id.tv_showtime)
    TextView tv_showtime;

    /**
     * Posts dRunnable for the recording timer and the delayed scroll in createItemRead.
     */
    Handler myHandler = new Handler();

    /**
     * True when the passage has more than one section. It decides whether a finished recording is
     * uploaded at once or queued, and whether a result opens the report directly or is stored for
     * averaging.
     */
    boolean multiMode = false;


    /**
     * Maps each section index to whether its result has arrived. getData fills it with false for
     * every section. When the last index turns true, the combined upload starts.
     */
    HashMap<Integer, Boolean> statusMap = new HashMap<>();

    /**
     * Per-section results, keyed by readCount. It is a TreeMap, so the averaging loop walks
     * sections in index order, and a section read twice keeps only its newest result.
     */
    TreeMap<Integer, MulTiPingCe> scoreMap = new TreeMap<>();

    /**
     * Recorded wav per section, keyed by readCount. Being a TreeMap, it joins file names and
     * attaches files in section order, for example keys 0 and 1 give "name0&name1". A re-recorded
     * section replaces its entry.
     */
    TreeMap<Integer, AudioCodecBean> fileUpMap = new TreeMap<>();

    /**
     * Section number from the intent; it defaults to -1. It is shown before the title and passed
     * on to the report.
     */
    int index = -1;
    /**
     * Milliseconds recorded so far. It is reset to 0 when recording starts and raised by 1000 on
     * each dRunnable tick.
     */
    long countTime = 0;
    Utils utils = new Utils();

    /**
     * Ticks once per second by re-posting itself on myHandler until onStop or the stop tap removes
     * it. After three ticks countTime is 3000 and the label shows utils.stringForTime(3000).
     */
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {
            countTime = countTime + 1000;
            tv_showtime.setText(utils.stringForTime((int) countTime));
            myHandler.postDelayed(dRunnable, 1000);
        }
    };


    /**
     * Page loaded from the app's assets with JavaScript on. getMusicResult calls its sumn function
     * through evaluateJavascript to convert the pinyin of wrongly read characters.
     */
    @Bind(R.id.activity_webview)
    WebView webView;
    /**
     * A row's play button is compared with this value. When they match, the paragraph plays
     * inline; otherwise playback opens TestPlayFor.
     */
    int currentPlayPosition = -1;
    /**
     * Holds the single row icon whose playback intervalRunnable is watching. onPrepared clears it
     * and adds the new icon, so getFirst() is always the icon of the latest started paragraph.
     */
    LinkedList<ImageView> imageContainer = new LinkedList<>();
    long currentPlayTime = 0;
    /**
     * End of the playing paragraph in milliseconds, taken from its et value in onPrepared;
     * intervalRunnable compares the player position with it.
     */
    long endPlayTime = 0;

    /**
     * Polls every 10 ms while a paragraph plays and stops the player once the position is within
     * 60 ms of endPlayTime. For example, with endPlayTime 12500 it stops at 12440 or later, then
     * resets the icon and marks the row not playing. Any Throwable, including a null mediaPlayer
     * after another path cleared it, ends in the catch. There it tries release, and that attempt's
     * own failure is only logged, so polling does not continue after an error.
     */
    private Runnable intervalRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long cuTime = mediaPlayer.getCurrentPosition();
                // The 60 ms margin ends playback just before the paragraph boundary, so the next
                // paragraph does not start sounding while the 10 ms poll catches up.
                if (cuTime >= endPlayTime - 60) {
                    mediaPlayer.stop();
                    mediaPlayer = null;
                    imageContainer.getFirst().setBackgroundResource(R.mipmap.langdu_play);
                    playStatus.put(currentPlayPosition, false);
                } else {
                    myHander.postDelayed(intervalRunnable, 10);
                }
            } catch (Throwable e) {
                System.out.println("catch stop");
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Throwable E) {
                    Log.d("PingCeTwo", "mesage");
                    System.out.println("catch release");
                }
            }
        }
    };

    /**
     * Completion listener for whole-passage playback: it restores the play icon and stops the
     * animation.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListenerFirst = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            iv_langduall.setBackgroundResource(R.mipmap.bofang_icon);
            if (imageVoiceAnimationFirst != null) {
                imageVoiceAnimationFirst.stop();
                imageVoiceAnimationFirst = null;
            }
        }
    };
    /**
     * The one player shared by paragraph and whole-passage playback. Each path resets or stops the
     * previous player and sets this to null before creating a new one, so a non-null value means a
     * player is set up.
     */
    MediaPlayer mediaPlayer;
    /**
     * Returning true tells MediaPlayer the error is handled, so the completion listener is not
     * called as well. The "play failed" toast shows only when the prepare dialog is visible, which
     * happens in plain-text rows only.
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
     * Time of the last accepted row tap. A tap within 700 ms of it is ignored: with a tap accepted
     * at 1000, a tap at 1500 is dropped and one at 1800 goes through.
     */
    private long mExitTime;
    String homeWorkRecordId;
    /**
     * Passage type from the server. Value 1 renders rows as HTML in a WebView and strips tags from
     * the text that is evaluated; any other value uses plain TextView rows.
     */
    int styleType = 0;
    /**
     * Paragraphs passed to the report. getData replaces its contents, while createItemRead appends
     * each section it shows without clearing, so the list grows as sections are shown.
     */
    ArrayList<DuanLuo> htmlList = new ArrayList<>();
    /**
     * Row position to whether that row is playing. Every row is entered as false when built, which
     * the play toggles depend on when they unbox the value.
     */
    HashMap<Integer, Boolean> playStatus = new HashMap<>();
    HashMap<Integer, ImageView> currentPlayMap = new HashMap<>();
    /**
     * Play icons of every row in the current section, including hidden ones. Whole-passage
     * playback resets each of them to the play image.
     */
    LinkedList<ImageView> containerList = new LinkedList<>();
    /**
     * Sections parsed from contentDetail. Its length selects single or multi mode, and its indexes
     * are the section numbers used in readCount, statusMap, fileUpMap and scoreMap.
     */
    JSONArray arrayObj;

    /**
     * Index of the section on screen. A finished recording and its result are stored under this
     * key, so it must not change between the stop tap and the arrival of that result.
     */
    int readCount = 0;
    /**
     * Passage data kept so the result handler can call createItemRead for the next section.
     */
    YuXiPingCe tempYuXiPingCe = null;
    User currentUser;
    String passageId;

    /**
     * Called by EventBus when a FinishPage event is posted; it closes this screen. Registration
     * happens in onCreate and unregistration in onDestroy.
     */
    @Subscriber
    private void FinishPage(FinishPage bean) {
        finish();
    }

    /**
     * Sets up the screen and starts loading. Binding and EventBus registration must come before
     * anything that touches views or relies on events. The waiting dialog shown at the end stays
     * up until connectSuc or a style-4 stream event dismisses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible, so the screen does not sleep during a
        // long reading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.stu_kewenpingce2test);
        // API level 19 and above get the extra status-bar view from MyUtils.
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(StuWorkPingCeTest.this);
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(this);
        tv_title.getPaint().setFakeBoldText(true);
        currentUser = MyUtils.getCurrentUser(StuWorkPingCeTest.this);
        Intent intent = getIntent();
        passageId = intent.getStringExtra("passageId");
        System.out.println("passageId--:" + passageId);
        homeWorkRecordId = intent.getStringExtra("homeWorkRecordId");
        System.out.println("homeWorkRecordId--:" + homeWorkRecordId);
        homeworkId = intent.getStringExtra("homeworkId");
        tilte = intent.getStringExtra("title");
        tv_title.setText("课文预习");
        index = intent.getIntExtra("index", -1);
        // For example, index 3 and title "Spring" give "3.  Spring"; with no index extra it reads
        // "-1.  Spring".
        tv_biaoti.setText(index + ".  " + tilte);
        initView();

        /**
         * 获取评测的数据
         */
        getData(passageId);
        startDialog = MyUtils.createDialog4(getMyActivity(), "请稍后…");
        startDialog.setCanceledOnTouchOutside(false);
        startDialog.setCancelable(true);
        startDialog.show();
    }


    /**
     * Prepares the asset WebView whose page script getMusicResult calls. JavaScript must be
     * enabled or evaluateJavascript has nothing to run. The transparent background keeps the page
     * from showing over the layout, and JsInterface is exposed to the page as "obj".
     */
    private void initView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/ll.html");
        webView.addJavascriptInterface(new JsInterface(), "obj");
    }

    /**
     * On a ConnectSuccess event, closes the startup dialog if it is still open.
     */
    @Subscriber
    private void connectSuc(ConnectSuccess bean) {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
    }

    /**
     * Task id sent with getAudioId: the first ten digits of the current time in milliseconds, i.e.
     * whole seconds.
     */
    String taskId = null;
    /**
     * Handles stream events. Style 4 closes both waiting dialogs. Style 1 picks new file names and
     * starts recording to the raw file.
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
            if (startDialog != null) {
                startDialog.dismiss();
                startDialog = null;
            }
        }
        // The recording files share one millisecond timestamp, for example 1700000000000.raw and
        // .wav: RecorderService writes the raw PCM, which is then wrapped into the wav by name. A
        // new timestamp per recording keeps earlier paragraph recordings from being overwritten
        // while they wait in fileUpMap.
        if (style == 1) {
            String currentTimeMillis = String.valueOf(System.currentTimeMillis());
            spxName = currentTimeMillis + ".spx";
            rawName = currentTimeMillis + ".raw";
            wavName = currentTimeMillis + ".wav";
            // Runs on its own thread so the 1.3 s wait after startRecordPeiYin does not block the
            // UI. The dialog, toast and timer start are posted back to the main thread, because
            // views and myHandler belong to it.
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
                            // Restarting from 0 means each take's timer counts only that
                            // recording.
                            countTime = 0;
                            myHandler.postDelayed(dRunnable, 1000);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Reconnects the stream whenever the screen comes to the front. This pairs with onStop, which
     * stops the stream and any recording when the screen leaves.
     */
    @Override
    protected void onResume() {
        super.onResume();
        XFCommandUtils.startStreamConnect(StuWorkPingCeTest.this, HttpUrl.PingCe_ServerUrl);
    }

    /**
     * Leaving the screen ends all activity: the stream and any recording stop, the paragraph end
     * check and the recording timer are removed, and the player is stopped. If stop throws, a
     * release is tried and its failure is only logged.
     */
    @Override
    protected void onStop() {
        super.onStop();
        XFCommandUtils.stopStreamAndRecord2(StuWorkPingCeTest.this);
        myHander.removeCallbacks(intervalRunnable);
        myHandler.removeCallbacks(dRunnable);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer = null;
            }
        } catch (Throwable e) {
            System.out.println("catch stop");
            Log.d("PingCeTwo", String.valueOf(e.getMessage()));
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable E) {
                System.out.println("catch release");
                Log.d("PingCeTwo", String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Stops and drops the shared player and does nothing when it is already null. If stop throws,
     * the player is released instead; a failure there is only logged.
     */
    private void closeMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer = null;
            }
        } catch (Throwable e) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable E) {
                Log.d("PingCeTwo", String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Created on first use in a plain-text row and reused after that. It is dismissed in
     * onPrepared or by the error listener.
     */
    private Dialog prepareDialog;


    /**
     * Builds a plain-text paragraph row with a play icon that plays just this paragraph's span of
     * the passage audio. Both st and et must be non-null, because contains is called on them. An
     * empty st hides the icon.
     */
    private View getItemView(final DuanLuo bean, final int position) {
        playStatus.put(position, false);
        System.out.println("sttt--:" + bean.getSt());
        System.out.println("ettttt--:" + bean.getEt());
        String stt = bean.getSt();
        String ettt = bean.getEt();
        // A time without a dot gets ".0" appended, so "00:05" is passed on as "00:05.0"; a value
        // that already has a fraction passes unchanged.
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
        // The eight spaces in kongge indent the paragraph text.
        textview.setText(kongge + bean.getContent());

        final ImageView imgAnimation = (ImageView) view.findViewById(R.id.iv_player_small);
        containerList.add(imgAnimation);
        imgAnimation.setBackgroundResource(R.mipmap.langdu_play);
        // A paragraph without a start time cannot be located in the audio. Its icon is hidden, so
        // the listener below can never fire for it.
        if (TextUtils.isEmpty(bean.getSt())) {
            imgAnimation.setVisibility(View.GONE);
        }

        // A tap is ignored within 700 ms of the last accepted one and while recording. For the row
        // matching currentPlayPosition, it toggles inline playback; any other row opens
        // TestPlayFor with this paragraph and the full audio URL.
        imgAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - mExitTime > 700) {
                    if (isFirstRecord) {
                        ToastUtils.showShort(getMyActivity(), "录音中,无法播放");
                    } else {
                        if (currentPlayPosition == position) {
                            if (imageVoiceAnimationFirst != null) {
                                imageVoiceAnimationFirst.stop();
                                imageVoiceAnimationFirst = null;
                            }
                            // Stopping: the row is marked idle, the end check is removed so it
                            // cannot act on a later player, and the shared player is closed.
                            if (playStatus.get(currentPlayPosition)) {
                                playStatus.put(currentPlayPosition, false);
                                imgAnimation.setBackgroundResource(R.mipmap.langdu_play);
                                myHander.removeCallbacks(intervalRunnable);
                                closeMediaPlayer();
                            } else {
                                // Starting: the icon switches to pause before the audio is ready,
                                // and the prepare dialog covers the wait.
                                currentPlayMap.put(currentPlayPosition, imgAnimation);
                                playStatus.put(currentPlayPosition, true);
                                imgAnimation.setBackgroundResource(R.mipmap.langdu_pause);
                                final String playurl = HttpUrl.RESOURCE_BASE_URL + bean.getWavUrl();
                                // A previous player is reset and dropped, so only one paragraph
                                // sounds at a time.
                                if (mediaPlayer != null) {
                                    mediaPlayer.reset();
                                    mediaPlayer = null;
                                }
                                // Removing a pending end check here keeps an old intervalRunnable
                                // from stopping the new playback early.
                                myHander.removeCallbacks(intervalRunnable);
                                try {
                                    mediaPlayer = new MediaPlayer();
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayermm) {
                                            // onPrepared arrives later through the main thread's
                                            // looper, so prepareDialog has already been created
                                            // and shown by the code after prepareAsync.
                                            if (prepareDialog.isShowing()) {
                                                prepareDialog.dismiss();
                                            }
                                            // The field can have been cleared by onStop, another
                                            // tap or an error path while the audio was preparing.
                                            // In that case the icon goes back to play and an error
                                            // toast is shown instead of starting.
                                            if (mediaPlayer == null) {
                                                imgAnimation.setBackgroundResource(R.mipmap.langdu_play);
                                                ToastUtils.showShort(getMyActivity(), "播放异常");
                                            } else {
                                                imgAnimation.setBackgroundResource(R.mipmap.langdu_pause);
                                                // Jumps to the paragraph start, since every
                                                // paragraph shares one passage-length audio file.
                                                mediaPlayer.seekTo((int) currentStartTime);
                                                mediaPlayer.start();
                                                System.out.println("interval--:" + interval);
                                                String ettt = bean.getEt();
                                                if (!ettt.contains(".")) {
                                                    ettt = ettt + ".0";
                                                }
                                                // The end is derived from et with the same ".0" rule
                                                // used when the row was built, so the stop point
                                                // matches the paragraph boundary.
                                                endPlayTime = TimeUtils.timeStrToMillsecond2(ettt);
                                                System.out.println("endPlayTime--:" + endPlayTime);
                                                myHander.postDelayed(intervalRunnable, 10);
                                                imageContainer.clear();
                                                imageContainer.add(imgAnimation);
                                            }
                                        }
                                    });
                                    mediaPlayer.setOnErrorListener(mOnErrorListener);
                                    // If an exception is thrown here, the catch only logs it, so
                                    // the icon and playStatus keep the playing state set above.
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
                        } else {
                            System.out.println("aaaaaaa");
                            String playurl22 = HttpUrl.RESOURCE_BASE_URL + bean.getWavUrl();
                            Intent intent = new Intent(getMyActivity(), TestPlayFor.class);
                            intent.putExtra("bean", bean);
                            intent.putExtra("mUrl", playurl22);
                            startActivity(intent);
                        }
                        // Only taps that got past the recording check update the debounce time.
                        mExitTime = System.currentTimeMillis();
                    }
                }
            }
        });
        return view;
    }


    /**
     * HTML version of getItemView for styleType 1: the paragraph is rendered in its own WebView.
     * The play listener is attached only when st is present. Inline playback works like the plain
     * row but shows no prepare dialog and only starts if the player field is still set when
     * preparation finishes.
     */
    private View getItemView2(final DuanLuo bean, final int position) {
        String wavUrl = bean.getWavUrl();
        System.out.println("wavUrl--:" + wavUrl);
        playStatus.put(position, false);
        String content = bean.getContent();
        System.out.println("content-:" + content);
        System.out.println("------------------------");
        // Inline CSS gives every element the page background colour and paragraph text the row
        // text colour, so the WebView blends with the list.
        String CSS_STYLE = "<style>* {background-color:#f8f5ec;}p {color:#7e6b5a;}</style>";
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
        // The HTML is loaded with an empty base URL, so only the CSS and markup inlined here are
        // shown.
        textWebView.loadDataWithBaseURL("", CSS_STYLE + bean.getContent(),
                "text/html", "utf-8", null);

        final ImageView imgAnimation = (ImageView) view.findViewById(R.id.iv_player_small);
        containerList.add(imgAnimation);
        imgAnimation.setBackgroundResource(R.mipmap.langdu_play);
        if (TextUtils.isEmpty(bean.getSt())) {
            imgAnimation.setVisibility(View.GONE);
        } else {
            imgAnimation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (System.currentTimeMillis() - mExitTime > 700) {
                        if (isFirstRecord) {
                            ToastUtils.showShort(getMyActivity(), "录音中,无法播放");
                        } else {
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
                                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mediaPlayermm) {
                                                // If the shared player was cleared while preparing,
                                                // nothing starts and the icon stays as it was set on
                                                // the tap.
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
                                String playurl22 = HttpUrl.RESOURCE_BASE_URL + bean.getWavUrl();
                                Intent intent = new Intent(getMyActivity(), TestPlayFor.class);
                                intent.putExtra("bean", bean);
                                intent.putExtra("mUrl", playurl22);
                                startActivity(intent);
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
     * Eight spaces used as an indent: before plain row text, before each plain-style line of
     * wenzhangContent, and before each section when the multi-section report text is built.
     */
    String kongge = "        ";

    /**
     * Turns HTML into plain text in three passes: whole script blocks, then whole style blocks,
     * then any remaining tag, and finally trims the result. Script and style go first so their
     * inner code is dropped rather than left behind as text. For example, "<p>ab<b>c</b></p>"
     * becomes "abc"; entities such as &amp; are left as they are.
     */
    public String delHTMLTag(String htmlStr) {
        // The lazy [\s\S]*? matches across line breaks and stops at the first closing tag, so two
        // separate script blocks are removed without the text between them.
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式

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
     * Paragraph text, one line per paragraph, passed to the report.
     */
    String wenzhangContent;

    /**
     * Overload for FinishYuXi events. EventBus picks the subscriber by parameter type, so either
     * event closes the screen.
     */
    @Subscriber
    private void FinishPage(FinishYuXi entity) {
        finish();
    }

    /**
     * Unregisters from EventBus and stops every animation that may still run. Playback and
     * recording have already been stopped in onStop.
     */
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

    Dialog progressDialog;

    String tilte;
    String homeworkId;

    /**
     * Fetches the passage for passageId in the background and builds the reading view from it.
     * handleDone moves parsing onto the main thread, because it adds views. A msgCode of 0 means
     * data holds a YuXiPingCe whose contentDetail is a JSON array of sections, each a JSON array
     * of paragraphs. Any other code shows the server message, and parse exceptions are only
     * printed.
     */
    private void getData(final String passageId) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
                getMyActivity(), false, "加载中…") {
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
                                arrayObj = new JSONArray(detailContent);
                                // One section: build all rows here and keep the next-section
                                // button hidden. With more than one, createItemRead shows section
                                // 0; an empty array builds nothing.
                                if (arrayObj.length() == 1) {
                                    multiMode = false;
                                    System.out.println("length-1:");
                                    linear_nextDuoluo.setVisibility(View.GONE);
                                    // The section is turned back into a JSON string so
                                    // MyUtils.listData can map it to DuanLuo objects.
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
                                    for (int x = 0; x < listContent.size(); x++) {
                                        DuanLuo s = listContent.get(x);
                                        System.out.println(s.getContent());
                                        System.out.println("st start-:" + s.getSt());
                                        System.out.println("et start-:" + s.getEt());
                                        String mtime = s.getEt();
                                        long ttt = TimeUtils.timeStrToMillsecond2(mtime);
                                        System.out.println("ttt--:" + ttt);
                                        System.out.println("------------------");
                                        // Each paragraph is given the passage-level audio URL, so
                                        // a row's play button seeks inside that one file.
                                        s.setWavUrl(yuXiPingCe.getWavUrl());
                                        // For HTML passages the tags are stripped before the text
                                        // is joined, so the evaluator and the report see plain
                                        // text while the row still renders the HTML.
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
                                    // Punctuation is processed twice: the first result goes into
                                    // paper for the evaluator, and the second, further processed
                                    // one is split into single chars for useSelfList. A result
                                    // "abc" gives ["a","b","c"]; a character outside the Basic
                                    // Multilingual Plane would take two entries, since toCharArray
                                    // splits into UTF-16 units.
                                    String use11 = MyUtils.repalceBiaoDian_yingqin(sb1.toString());
                                    StringBuilder buildPaper = new StringBuilder(paper);
                                    buildPaper.append(use11);
                                    paper = buildPaper.toString();
                                    System.out.println("paper--:" + paper);
                                    String use22 = MyUtils.repalceBiaoDianSelf(use11);
                                    useSelfList.clear();
                                    charContent = use22.toCharArray();
                                    for (int i = 0; i < charContent.length; i++) {
                                        useSelfList.add(String.valueOf(charContent[i]));
                                    }
                                } else if (arrayObj.length() > 1) {
                                    // Every section starts as not read, so the last section's flag
                                    // turns true only when its result has arrived.
                                    statusMap.clear();
                                    for (int i = 0; i < arrayObj.length(); i++) {
                                        statusMap.put(i, false);
                                    }
                                    multiMode = true;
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

            // On failure the cause is only printed and the posted runnable does nothing.
            // startDialog stays until a connect event closes it or the user cancels it.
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

        // The Callable posts passageId, token, device code and userId. Its string result reaches
        // handleDone, and any Throwable is wrapped in an Exception so call() can declare it.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.stu_yuxi_getworkcontent);
                params.addBodyParameter("passageId", passageId);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Shows section itemIndex: it records the section and the passage, rebuilds the rows, and
     * resets paper and useSelfList to this section's text alone. A following recording is then
     * evaluated against just this section. A parse failure is only printed; the scroll to the top
     * is still posted.
     */
    private void createItemRead(final YuXiPingCe yuXiPingCe, final int itemIndex) {
        try {
            tempYuXiPingCe = yuXiPingCe;
            readCount = itemIndex;
            // With three sections, itemIndex 2 hides the button, while 0 and 1 show it.
            if (itemIndex == arrayObj.length() - 1) {
                linear_nextDuoluo.setVisibility(View.GONE);
            } else {
                linear_nextDuoluo.setVisibility(View.VISIBLE);
            }
            // The listener reads readCount when tapped, so it always moves one past the section
            // currently shown; past the last index it does nothing.
            linear_nextDuoluo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("new nextDuoluo");
                    int num = readCount + 1;
                    System.out.println("arrayObj.length()--:" + arrayObj.length());
                    if (num < arrayObj.length()) {
                        createItemRead(yuXiPingCe, num);
                    }
                }
            });
            System.out.println("arrayObj >1");
            ArrayList<DuanLuo> listContent = MyUtils.listData(DuanLuo.class, arrayObj.get(itemIndex).toString());
            // Appends without clearing, so htmlList collects every section shown so far for the
            // report.
            htmlList.addAll(listContent);
            styleType = yuXiPingCe.getType();
            System.out.println("styleType--:" + styleType);
            wavUrl = yuXiPingCe.getWavUrl();
            linear_container.removeAllViews();
            StringBuilder sb1 = new StringBuilder();
            StringBuilder sbTransfer = new StringBuilder();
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
            String use11 = MyUtils.repalceBiaoDian_yingqin(sb1.toString());
            // paper is reset to its prefix, so the audio id requested next describes only this
            // section.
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
            System.out.println("useSelfList--:" + useSelfList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The 300 ms delay lets the new rows be laid out before the list scrolls back to the top.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollmain.smoothScrollTo(0, 0);
            }
        }, 300);
    }

    /**
     * Handles back, the record toggle and whole-passage playback. isFirstRecord decides whether
     * the record button starts or stops a take.
     */
    @OnClick({R.id.activity_back
            , R.id.iv_controll
            , R.id.linear_langduquanwen})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.iv_controll:
                // Starting a take: any playback and its animations stop first, and the network is
                // checked before any state changes, so an offline tap leaves the screen idle.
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
                        return;
                    }
                    // Set before the audio id request, so a tap made while the id is pending
                    // already takes the stop branch.
                    isFirstRecord = true;
                    iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
                    ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
                    ivAnimateDrawable.start();
                    iv_controll.setBackgroundResource(R.mipmap.ls_recording2);
                    startDialog2 = MyUtils.createDialog4(getMyActivity(), "请稍后…");
                    startDialog2.setCanceledOnTouchOutside(false);
                    startDialog2.setCancelable(true);
                    startDialog2.show();

                    User currentUser = MyUtils.getCurrentUser(getMyActivity());
                    String id = currentUser.getUserId();
                    String str = String.valueOf(System.currentTimeMillis());
                    // For a millisecond time of 1700000000123, taskId becomes "1700000000".
                    taskId = str.substring(0, 10);
                    System.out.println("paper--:" + paper);
                    // Asks the evaluating service for an audio id, giving the evaluation URL, the
                    // engine and mode strings, the user, taskId, "begineval" and paper. With an
                    // id, the recording instance starts; without one, or on failure, the record
                    // control goes back to idle and a toast reports that connecting failed.
                    ServiceLocater
                            .getService(IEvaluatingResultService.class)
                            .getAudioId(HttpUrl.URL_Evaluate, "SEE41_cn", id,
                                    "read_chapter", taskId, "begineval",
                                    paper,
                                    new com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack() {
                                        @Override
                                        protected void handleDone(final Object returnVal) {
                                            getMyActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    currentAudioId = (String) returnVal;
                                                    System.out.println("get audioid--------:" + currentAudioId);
                                                    // A null id means no evaluation session exists, so
                                                    // recording is not started and the control is reset.
                                                    if (currentAudioId != null) {
                                                        XFCommandUtils.startRecordInstance(getMyActivity(), currentAudioId, 1, 1);
                                                    } else {
                                                        resetRecordState();
                                                        Toast.makeText(getMyActivity(), "连接服务失败,", Toast.LENGTH_LONG).show();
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
                                                    resetRecordState();
                                                    Toast.makeText(getMyActivity(), "连接服务失败,", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    }, getMyActivity(), "连接中,请稍后……", false);
                } else {
                    // Stopping a take: numInvoke is set to 10, which allows up to ten result
                    // polls. Recording, stream and timer then stop before the results dialog
                    // appears.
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
                    // The work after stopping runs on a worker thread. It waits 500 ms before
                    // wrapping the raw recording into a wav, which lets the recorder finish
                    // writing the raw file first.
                    getExecutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(500);
                            // Single mode uploads the wav, and the upload's success starts
                            // polling. Multi mode keeps the file under readCount for the combined
                            // upload and polls at once.
                            if (!multiMode) {
                                rawToWav();
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                                File filewav = new File(file, wavName);
                                localRecordUrl = filewav.getAbsolutePath();
                                System.out.println("localRecordUrl--:" + localRecordUrl);
                                uploadWav(filewav);
                            } else {
                                rawToWav();
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                                File filewav = new File(file, wavName);
                                localRecordUrl = filewav.getAbsolutePath();
                                System.out.println("localRecordUrl-muitimode-:" + localRecordUrl);
                                String url = localRecordUrl;
                                int lastIndexOf = url.lastIndexOf("/");
                                // The stored name is the file name without ".wav", for example
                                // ".../1700000000000.wav" gives "1700000000000". These names are
                                // later joined into wavIndex.
                                String name = url.substring(lastIndexOf + 1, url.length()).replace(".wav", "");
                                AudioCodecBean beanvo = new AudioCodecBean();
                                beanvo.setFile(filewav);
                                beanvo.setFileName(name);
                                fileUpMap.put(readCount, beanvo);
                                getMusicResult(currentAudioId);
                            }
                        }
                    });
                }
                break;
            // Finishing also runs onStop, which stops the stream and any recording.
            case R.id.activity_back:
                finish();
                break;
            // Toggles whole-passage playback, which is refused while recording. Every row icon is
            // reset and the animation restarted first. If something is already playing, the tap
            // only stops it and returns, and this covers paragraph playback as well, since the
            // player is shared.
            case R.id.linear_langduquanwen:
                if (isFirstRecord) {
                    ToastUtils.showShort(getMyActivity(), "录音中,无法播放");
                    return;
                }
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
                // The animation started just above is stopped again here, so a stop tap ends with
                // the plain play icon.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer = null;
                            if (imageVoiceAnimationFirst != null) {
                                imageVoiceAnimationFirst.stop();
                                imageVoiceAnimationFirst = null;
                            }
                            iv_langduall.setBackgroundResource(R.mipmap.bofang_icon);
                            return;
                        }
                    } catch (Throwable e) {
                        Log.d("pingce", "mesage");
                        try {
                            mediaPlayer.release();
                            mediaPlayer = null;
                            return;
                        } catch (Throwable e1) {
                            Log.d("pingce", "message");
                        }
                    }
                }
                // A player that exists but is not playing is reset and dropped before a new one is
                // made.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer = null;
                }
                try {
                    mediaPlayer = new MediaPlayer();
                    // onPrepared starts the player it is handed, not the field, so it starts even
                    // if the field was changed meanwhile.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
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
                break;
        }
    }

    /**
     * Ends a take the same way as the stop branch of buttonClick. It sets the poll budget, stops
     * recording and stream, shows the results dialog, then after 500 ms converts the raw file and
     * either uploads it or queues it under readCount and polls.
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
                    rawToWav();
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                    File filewav = new File(file, wavName);
                    localRecordUrl = filewav.getAbsolutePath();
                    System.out.println("localRecordUrl--:" + localRecordUrl);
                    uploadWav(filewav);
                } else {
                    rawToWav();
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                    File filewav = new File(file, wavName);
                    localRecordUrl = filewav.getAbsolutePath();
                    System.out.println("localRecordUrl-muitimode-:" + localRecordUrl);
                    String url = localRecordUrl;
                    int lastIndexOf = url.lastIndexOf("/");
                    String name = url.substring(lastIndexOf + 1, url.length()).replace(".wav", "");
                    AudioCodecBean beanvo = new AudioCodecBean();
                    beanvo.setFile(filewav);
                    beanvo.setFileName(name);
                    fileUpMap.put(readCount, beanvo);
                    getMusicResult(currentAudioId);
                }
            }
        });
    }

    /** Returns the record control to its idle state when no recording was started. */
    private void resetRecordState() {
        // Used when getAudioId returns no id or fails. Unlike the stop path, it sends no stop
        // command, converts no file and polls nothing, because no recording was started.
        isFirstRecord = false;
        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }
        iv_controll.setBackgroundResource(R.mipmap.ls_start_record2);
        if (startDialog2 != null) {
            startDialog2.dismiss();
            startDialog2 = null;
        }
    }

    /** Wraps the take that RecorderService wrote as raw PCM (rawName) into wavName. */
    private void rawToWav() {
        // Both files live in the same recorder folder on external storage. An IOException is only
        // printed, so the callers still go on to use wavName.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
        try {
            MyUtils.writeWav(new File(dir, rawName), new File(dir, wavName));
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Absolute path of the latest wav; in multi mode the report receives the path of the last
     * section recorded.
     */
    String localRecordUrl = null;
    String wavUrl;

    /**
     * Server copy of the recording. Single mode sets it from the upload response. Multi mode sets
     * it from the combined upload's data, with backslashes turned into slashes.
     */
    String ServerWavUrl;

    /**
     * Uploads one wav as the multipart field "media" together with token, device code and userId,
     * with a 30 s connect timeout. Only a msgCode of 0 leads to getMusicResult.
     */
    private void uploadWav(File file) {
        RequestParams params = new RequestParams(HttpUrl.stu_yuxi_pingce_wav_upload);
        params.setConnectTimeout(30 * 1000);
        params.addBodyParameter("token", currentUser.getToken());
        params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
        params.addBodyParameter("userId", currentUser.getUserId());
        params.setMultipart(true);
        params.addBodyParameter(
                "media",
                file,
                null);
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
                    // When msgCode is not 0, or the response cannot be parsed, nothing follows: no
                    // polling starts and startDialog stays open.
                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("msgCode", -1);
                    // The returned data's file is stored as the server copy of the recording and
                    // passed to the report as ServerWavUrl.
                    if (code == 0) {
                        ServerWavUrl = obj.getJSONObject("data").getString("file");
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
                // The dialog and toast are posted to the main thread, so this error path does not
                // depend on which thread the callback runs on.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (startDialog != null) {
                            startDialog.dismiss();
                            startDialog = null;
                        }
                        ToastUtils.showShort(getMyActivity(),
                                "上传音频失败,请重新录音");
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
     * The four sub-scores as rounded ints joined by commas, in the order fluency, integrity,
     * phone, tone, for example "84,90,78,88". The multi-section averaging splits this string back
     * apart by position.
     */
    String pingceScore;
    EvaluatingResult resultEvaluatingResult;
    /**
     * Audio id of the current take from getAudioId; getMusicResult asks for the result under it.
     */
    String currentAudioId = null;
    /**
     * Remaining poll budget: it is set to 10 on stop and decreased at the start of each
     * getMusicResult. When it drops below 0, the call does nothing.
     */
    private int numInvoke = 0;
    /**
     * True from a record start tap until the stop tap, or until resetRecordState. While it is set,
     * paragraph and whole-passage playback are refused.
     */
    boolean isFirstRecord = false;

    /**
     * Polls for the result of currentAudioId. Each call spends one unit of numInvoke. A null
     * result or a failure retries after 500 ms on a worker thread until the budget is used up.
     * With a budget of 10, calls leave 9 down to 0, so at most ten requests are made, and the one
     * that leaves 0 shows the "no result" toast.
     */
    private void getMusicResult(final String currentAudioId) {
        numInvoke--;
        if (numInvoke >= 0) {
            System.out.println("result audioid--:" + currentAudioId);
            ServiceLocater
                    .getService(IEvaluatingResultService.class)
                    .getEvaluatingResult(HttpUrl.URL_Evaluate, "getresult", currentAudioId,
                            new com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack() {
                                @Override
                                protected void handleDone(final Object returnVal) {
                                    getMyActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            EvaluatingResult result = (EvaluatingResult) returnVal;
                                            resultEvaluatingResult = result;
                                            if (result != null) {
                                                System.out.println("EvaluatingResult--:" + result.toString());

                                                String score = result.getScore();
                                                String pingceCode = result.getErrorCode();
                                                // The default applies when the error code is missing
                                                // or not a number. It is non-zero, so such a result
                                                // is treated as an error and its message is looked
                                                // up in EvaluatingErrorMap.
                                                int lastCode = 28687;
                                                try {
                                                    lastCode = Integer.parseInt(pingceCode);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (lastCode != 0) {
                                                    if (startDialog != null) {
                                                        startDialog.dismiss();
                                                        startDialog = null;
                                                    }
                                                    String content = (String) EvaluatingErrorMap.getErrorMap().get(lastCode);
                                                    ToastUtils.showShort(getMyActivity(), content + " ,请重新朗读");
                                                } else {
                                                    String fluencyScore = result.getFluencyScore();
                                                    String Integrity_score = result.getIntegrity_score();
                                                    String Phone_score = result.getPhone_score();
                                                    String Tone_score = result.getTone_score();
                                                    int FScore = 0;
                                                    int IScore = 0;
                                                    int PScore = 0;
                                                    int TScore = 0;
                                                    // An empty sub-score counts as 0. Each value is
                                                    // rounded with FormatMathUtil.round to 0 digits and
                                                    // then cast, so "84.0" becomes 84.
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
                                                    // Nested per-sentence lists are flattened in order,
                                                    // so position i in useresult and useresult2 refers
                                                    // to the i-th character, matching useSelfList.
                                                    for (ArrayList<Integer> aaa : useList1) {
                                                        useresult.addAll(aaa);

                                                    }
                                                    for (ArrayList<String> aaa : useList2) {
                                                        useresult2.addAll(aaa);
                                                    }

                                                    System.out.println("ec list--:" + useresult.size());
                                                    System.out.println("selkf list--:" + useSelfList.size());
                                                    System.out.println("pingyin list--:" + useresult2.size());
                                                    final ArrayList<StuErrorWord> errorList = new ArrayList<>();
                                                    final ArrayList<StuErrorWord> louDuList = new ArrayList<>();
                                                    int i;
                                                    // Every code other than 0 and 7 is a wrong reading;
                                                    // the next loop collects code 7 separately. For ec
                                                    // [0,3,7] and chars ["a","b","c"], "b" with type 3
                                                    // goes to errorList and "c" to louDuList.
                                                    for (i = 0; i < useresult.size(); i++) {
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
                                                    for (i = 0; i < useresult.size(); i++) {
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

                                                    // The overall score must be a number string; it is
                                                    // rounded to a whole number and passed as needScore.
                                                    double dScore = Double.parseDouble(score);
                                                    dScore = FormatMathUtil.round(dScore, 0);
                                                    final int needScore = (int) dScore;
                                                    System.out.println("dScore-needScore-:" + needScore);

                                                    /**
                                                     * 通过页面脚本转换错字的拼音
                                                     */
                                                    for (final StuErrorWord word : errorList) {
                                                        String pin = word.getPinyin();
                                                        // JSONObject.quote turns the pinyin into a valid
                                                        // JavaScript string literal, and String.valueOf
                                                        // turns a null pinyin into "null". The call is
                                                        // asynchronous: each callback rewrites its word's
                                                        // pinyin later, on the main thread.
                                                        webView.evaluateJavascript("sumn(" + JSONObject.quote(String.valueOf(pin)) + ")", new ValueCallback<String>() {
                                                            @Override
                                                            public void onReceiveValue(String value) {
                                                                // The callback value is a JSON array of two strings.
                                                                // For ["A","B"], the split gives ["A" and "B"], the
                                                                // brackets and quotes are stripped, and the pinyin
                                                                // becomes "AB". A reply without a comma would make
                                                                // split[1] throw.
                                                                String[] split = value.split(",");
                                                                String aaa = split[0].replace("[", "");
                                                                String bbb = split[1].replace("]", "");
                                                                String xxx = MyUtils.convertUnicode(aaa);
                                                                String yyy = MyUtils.convertUnicode(bbb);
                                                                xxx = xxx.replace("\"", "");
                                                                yyy = yyy.replace("\"", "");
                                                                System.out.println("xxxyyy-:" + xxx + "" + yyy);
                                                                word.setPinyin(xxx + yyy);
                                                            }
                                                        });
                                                    }
                                                    getExecutorService().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The 2 s pause on a worker thread gives the sumn
                                                            // callbacks time to update the pinyin before the
                                                            // error list is passed on. The code has no other
                                                            // wait on those callbacks.
                                                            SystemClock.sleep(2000);
                                                            getMyActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Single mode goes straight to the report, with the
                                                                    // error, missed, paragraph and code lists placed in
                                                                    // the Bundle.
                                                                    if (!multiMode) {
                                                                        if (startDialog != null) {
                                                                            startDialog.dismiss();
                                                                            startDialog = null;
                                                                        }
                                                                        Intent intent2 = new Intent(getMyActivity(), StuPingCeReport.class);
                                                                        intent2.putExtra("title", tilte);
                                                                        intent2.putExtra("localRecordUrl", localRecordUrl);
                                                                        intent2.putExtra("pingceScore", pingceScore);
                                                                        intent2.putExtra("ServerWavUrl", ServerWavUrl);
                                                                        intent2.putExtra("homeWorkRecordId", homeWorkRecordId);
                                                                        intent2.putExtra("needScore", String.valueOf(needScore));
                                                                        intent2.putExtra("styleType", styleType);
                                                                        intent2.putExtra("index", index);
                                                                        intent2.putExtra("wenzhangContent", wenzhangContent);
                                                                        intent2.putExtra("homeworkId", homeworkId);
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putSerializable("grList", errorList);
                                                                        bundle.putSerializable("louduList", louDuList);
                                                                        bundle.putSerializable("htmlList", htmlList);
                                                                        bundle.putSerializable("ecList", useresult);
                                                                        intent2.putExtras(bundle);
                                                                        startActivity(intent2);
                                                                    } else {
                                                                        // Multi mode: the section is marked read and its
                                                                        // result stored under readCount. Until the last
                                                                        // section has a result, the student is moved to the
                                                                        // next one.
                                                                        statusMap.put(readCount, true);
                                                                        MulTiPingCe multiPingce = new MulTiPingCe();
                                                                        multiPingce.setNeedScore(needScore);
                                                                        multiPingce.setPingceScore(pingceScore);
                                                                        multiPingce.setWenzhangContent(wenzhangContent);
                                                                        multiPingce.setErrorList(errorList);
                                                                        multiPingce.setLouDuList(louDuList);
                                                                        multiPingce.setEcList(useresult);
                                                                        scoreMap.put(readCount, multiPingce);

                                                                        // Only the last section's flag is checked, so the
                                                                        // combined upload starts once the last section has a
                                                                        // result, whichever sections came before.
                                                                        int useJust = arrayObj.length() - 1;
                                                                        if (!statusMap.get(useJust)) {
                                                                            ToastUtils.showLong(getMyActivity(), "请继续朗读下一段");
                                                                            int num = readCount + 1;
                                                                            if (num < arrayObj.length()) {
                                                                                createItemRead(tempYuXiPingCe, num);
                                                                            }
                                                                        }
                                                                        if (statusMap.get(useJust)) {
                                                                            StringBuilder uuu = new StringBuilder();
                                                                            Set<Map.Entry<Integer, AudioCodecBean>> memmm = fileUpMap.entrySet();
                                                                            Iterator<Map.Entry<Integer, AudioCodecBean>> it = memmm.iterator();
                                                                            while (it.hasNext()) {
                                                                                Map.Entry<Integer, AudioCodecBean> mapValue = it.next();

                                                                                AudioCodecBean bean = mapValue.getValue();
                                                                                uuu.append(bean.getFileName());
                                                                                uuu.append("&");

                                                                            }
                                                                            // Names are joined with "&" and the trailing one is
                                                                            // cut off, so "a&b&" becomes "a&b". fileUpMap has at
                                                                            // least the current section's file here, because the
                                                                            // stop path adds it before polling, so lastIndexOf
                                                                            // finds a separator.
                                                                            String wavindex = uuu.toString();
                                                                            int rrr = wavindex.lastIndexOf("&");
                                                                            String timestrans = wavindex.substring(0, rrr);
                                                                            System.out.println("timestrans-:" + timestrans);
                                                                            RequestParams paramup = new RequestParams(HttpUrl.stu_audio_pingjie);
                                                                            paramup.addBodyParameter("wavIndex", timestrans);
                                                                            paramup.addBodyParameter("userId", currentUser.getUserId());
                                                                            paramup.addBodyParameter("token", currentUser.getToken());
                                                                            paramup.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                                                                            paramup.setMultipart(true);
                                                                            Set<Map.Entry<Integer, AudioCodecBean>> me2 = fileUpMap.entrySet();
                                                                            it = me2.iterator();
                                                                            while (it.hasNext()) {
                                                                                Map.Entry<Integer, AudioCodecBean> mapValue = it.next();
                                                                                // Every queued wav is attached under the same
                                                                                // "files" field, in section order, matching the
                                                                                // order of names in wavIndex.
                                                                                paramup.addBodyParameter(
                                                                                        "files",
                                                                                        mapValue.getValue().getFile(),
                                                                                        null);
                                                                            }
                                                                            x.http().post(paramup, new CommProgressCallBack() {
                                                                                @Override
                                                                                public void onStarted() {
                                                                                    // A new dialog is made only when none is held at
                                                                                    // that moment, since the code after this post
                                                                                    // dismisses the result dialog.
                                                                                    if (startDialog == null) {
                                                                                        startDialog = MyUtils.createDialog4(getMyActivity(), "正在获取评测结果,请稍后…");
                                                                                        startDialog.setCanceledOnTouchOutside(false);
                                                                                        startDialog.setCancelable(true);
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
                                                                                    System.out.println("result--:" + result);
                                                                                    if (startDialog != null) {
                                                                                        startDialog.dismiss();
                                                                                        startDialog = null;
                                                                                    }
                                                                                    try {
                                                                                        JSONObject obj = new JSONObject(result);
                                                                                        int code = obj.optInt("msgCode", -1);
                                                                                        if (code == 0) {
                                                                                            // The combined file path comes back in data;
                                                                                            // backslashes are turned into slashes so it can be
                                                                                            // used as a URL path.
                                                                                            ServerWavUrl = obj.getString("data");
                                                                                            ServerWavUrl = ServerWavUrl.replace("\\", "/");
                                                                                            System.out.println("tow ServerWavUrl-:" + ServerWavUrl);
                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                        Log.d("pingcetwo", e.getMessage());
                                                                                    }
                                                                                    System.out.println("跳转 页面2222222 跳转 页面2222222");
                                                                                    // The report is built even when msgCode is not 0,
                                                                                    // using whatever ServerWavUrl holds. scoreSize is at
                                                                                    // least 1, because the current section was just
                                                                                    // stored, so the divisions below cannot be by zero.
                                                                                    int scoreSize = scoreMap.size();
                                                                                    System.out.println("scoreMap-size--:" + scoreSize);
                                                                                    int totalFScore = 0;
                                                                                    int totalIScore = 0;
                                                                                    int totalPScore = 0;
                                                                                    int totalTScore = 0;
                                                                                    int totalNeed = 0;
                                                                                    StringBuilder builder = new StringBuilder();
                                                                                    // The aggregate lists are fields reused across runs,
                                                                                    // so they are cleared before the sections are merged
                                                                                    // in index order.
                                                                                    lastErrorList.clear();
                                                                                    lastLouDuList.clear();
                                                                                    lastEcList.clear();
                                                                                    lastHtmlList.clear();
                                                                                    lastHtmlList.addAll(htmlList);
                                                                                    Iterator<Map.Entry<Integer, MulTiPingCe>> it = scoreMap.entrySet().iterator();
                                                                                    while (it.hasNext()) {
                                                                                        Map.Entry<Integer, MulTiPingCe> mapValue = it.next();
                                                                                        int postion = mapValue.getKey();
                                                                                        System.out.println("map position--" + postion);
                                                                                        MulTiPingCe bean = mapValue.getValue();
                                                                                        String pppp = bean.getPingceScore();
                                                                                        totalNeed = totalNeed + bean.getNeedScore();
                                                                                        lastErrorList.addAll(bean.getErrorList());
                                                                                        lastLouDuList.addAll(bean.getLouDuList());
                                                                                        lastEcList.addAll(bean.getEcList());
                                                                                        String suse1 = kongge + bean.getWenzhangContent();
                                                                                        builder.append(suse1);
                                                                                        builder.append("\n");
                                                                                        String[] split = pppp.split(",");
                                                                                        totalFScore = totalFScore + Integer.parseInt(split[0]);
                                                                                        totalIScore = totalIScore + Integer.parseInt(split[1]);
                                                                                        totalPScore = totalPScore + Integer.parseInt(split[2]);
                                                                                        totalTScore = totalTScore + Integer.parseInt(split[3]);
                                                                                    }
                                                                                    // Integer division truncates. For two sections
                                                                                    // "80,90,70,60" and "85,95,75,65", the totals
                                                                                    // 165,185,145,125 give "82,92,72,62"; need scores 80
                                                                                    // and 85 give 82.
                                                                                    int aaa = totalFScore / scoreSize;
                                                                                    int bbb = totalIScore / scoreSize;
                                                                                    int ccc = totalPScore / scoreSize;
                                                                                    int ddd = totalTScore / scoreSize;
                                                                                    int eee = totalNeed / scoreSize;
                                                                                    System.out.println("more aaa--:" + aaa);
                                                                                    System.out.println("more bbb--:" + bbb);
                                                                                    System.out.println("more ccc--:" + ccc);
                                                                                    System.out.println("more ddd--:" + ddd);
                                                                                    System.out.println("more eee--:" + eee);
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

                                                                                    Intent intent2 = new Intent(getMyActivity(), StuPingCeReport.class);
                                                                                    intent2.putExtra("title", tilte);
                                                                                    intent2.putExtra("localRecordUrl", localRecordUrl);
                                                                                    intent2.putExtra("pingceScore", lastPingceScore);
                                                                                    intent2.putExtra("ServerWavUrl", ServerWavUrl);
                                                                                    intent2.putExtra("homeWorkRecordId", homeWorkRecordId);
                                                                                    intent2.putExtra("needScore", String.valueOf(eee));
                                                                                    System.out.println("more needscore--:" + eee);
                                                                                    intent2.putExtra("styleType", styleType);
                                                                                    intent2.putExtra("index", index);
                                                                                    intent2.putExtra("wenzhangContent", lastWenzhangContent);
                                                                                    intent2.putExtra("homeworkId", homeworkId);
                                                                                    Bundle bundle = new Bundle();
                                                                                    bundle.putSerializable("grList", lastErrorList);
                                                                                    bundle.putSerializable("louduList", lastLouDuList);
                                                                                    bundle.putSerializable("htmlList", lastHtmlList);
                                                                                    bundle.putSerializable("ecList", lastEcList);
                                                                                    intent2.putExtras(bundle);
                                                                                    startActivity(intent2);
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
                                                                        // Closes the result dialog once the multi-section
                                                                        // branch is done, whether or not an upload was
                                                                        // posted.
                                                                        if (startDialog != null) {
                                                                            startDialog.dismiss();
                                                                            startDialog = null;
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            } else {
                                                System.out.println("numInvoke-0000-:" + numInvoke);
                                                // Reaching 0 means the last allowed poll returned
                                                // nothing, so the dialog closes and the student is
                                                // asked to record again.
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
                                                    getExecutorService().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            SystemClock.sleep(500);
                                                            getMusicResult(currentAudioId);
                                                        }
                                                    });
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
                                        getExecutorService().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                SystemClock.sleep(500);
                                                getMusicResult(currentAudioId);
                                            }
                                        });
                                    }

                                }
                            }, getMyActivity(), "正在获取结果,请稍后……", false);
        }
    }

    /**
     * Merged lists for the multi-section report. They are fields so they survive between results,
     * and they are cleared at the start of each merge.
     */
    ArrayList<StuErrorWord> lastErrorList = new ArrayList<>();
    ArrayList<StuErrorWord> lastLouDuList = new ArrayList<>();
    ArrayList<Integer> lastEcList = new ArrayList<>();
    ArrayList<DuanLuo> lastHtmlList = new ArrayList<>();

    /**
     * Object the asset page sees as "obj". Both methods have empty bodies, so calls from the page
     * have no effect here.
     */
    public class JsInterface {

        @JavascriptInterface
        public void showToast(String toast) {
        }

        @JavascriptInterface
        public void onSum(final int result) {
        }
    }

    /**
     * Characters of the processed passage text from which useSelfList is rebuilt whenever a
     * section or passage is loaded.
     */
    char[] charContent;


}
