/*
 * Runs a passage recitation screen. It fetches a passage and shows it as paragraph rows whose play
 * icons replay each paragraph's slice of one reference audio. It then drives an evaluation
 * session: get an audio id, record while the stream is up, stop, upload, poll for the result, and
 * open StuPingCeReportTextCite with scores and error words. A passage holds one or several
 * sections, and `multiMode` decides whether a result opens the report at once or is stored per
 * section for one joint upload at the end. Loading fills `paper` and `useSelfList`, which the
 * session and the result mapping read, so a session should follow a finished load.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_text_recite;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.iflytek.dcdev.zxxjy.eventbean.ReCeiveCommandStart;
import com.iflytek.dcdev.zxxjy.eventbean.StartRecordMP4;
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

import edu.wuwang.codec.camera.CameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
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
 * 课本背诵
 */
public class StuWorkPingCeTwoTextCite extends DCFragBaseActivity {
    /**
     * Scrolled back to the top each time a section is built, and after result code 201795 arrives
     * in onActivityResult.
     */
    @Bind(R.id.scrollmain)
    ScrollView scrollmain;
    /**
     * Loads a bundled HTML asset with JavaScript on and a fully transparent background; initView
     * does the setup.
     */
    @Bind(R.id.activity_webview)
    WebView webView;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * Shows the caller's index extra and the title, so index 3 and title T read "3.  T"; index is
     * -1 when the extra is missing.
     */
    @Bind(R.id.tv_biaoti)
    TextView tv_biaoti;
    /**
     * Read once in onCreate; its user id and token go into each HTTP request this screen makes.
     */
    User currentUser;
    LayoutInflater inflater;
    /**
     * Passage to load, passed to getData and sent as the passageId request parameter.
     */
    String passageId;
    /**
     * Title extra, shown in the heading and forwarded unchanged to the report screen.
     */
    String tilte;
    /**
     * 首行缩进
     */
    String kongge = "        ";
    /**
     * Drives intervalRunnable, which ends a paragraph's playback at its end time. It is separate
     * from myHandler below, which runs the elapsed-time ticker, so removing one runnable never
     * cancels the other.
     */
    Handler myHander = new Handler();
    @Bind(R.id.linear_container)
    LinearLayout linear_container;
    @Bind(R.id.tv_showtime)
    TextView tv_showtime;
    ArrayList<String> usePingCe = new ArrayList<>();
    /**
     * One entry per character of the current section text after punctuation handling. The result
     * handler reads entry i for error code i, so its order has to follow the text that was sent in
     * paper.
     */
    ArrayList<String> useSelfList = new ArrayList<>();
    /**
     * Text sent with getAudioId: the prefix "TEXT#" followed by the section text after punctuation
     * replacement. The single-section load appends to the current value, while createItemRead
     * resets it to the bare prefix before appending, so each section goes out on its own.
     */
    String paper = "TEXT#";
    /**
     * These three names share one timestamp stem set when the stream connects; rawName also names
     * the recording file behind path.
     */
    String spxName = null;
    String rawName = null;
    String wavName = null;
    /**
     * Recording indicator on iv_animation; started when a session starts, stopped on stop, on
     * network loss and in onDestroy, then nulled so the null checks skip it.
     */
    AnimationDrawable ivAnimateDrawable;
    @Bind(R.id.iv_animation)
    ImageView iv_animation;
    @Bind(R.id.iv_controll)
    ImageView iv_controll;
    @Bind(R.id.iv_langduall)
    ImageView iv_langduall;
    @Bind(R.id.rl_maitab1)
    RelativeLayout rl_maitab1;
    @Bind(R.id.rl_maitab2)
    RelativeLayout rl_maitab2;
    @Bind(R.id.linear_nextDuoluo)
    LinearLayout linear_nextDuoluo;
    /**
     * Record id from the intent, sent to the grade lookup and forwarded to the report screen.
     */
    String homeWorkRecordId;
    /**
     * Four rounded sub-scores joined by commas in the order fluency, integrity, phone, tone, such
     * as "80,92,75,88". Multi mode splits it back on the commas and sums each position.
     */
    String pingceScore;
    /**
     * Relative URL of the passage's reference audio; playback prefixes it with RESOURCE_BASE_URL,
     * and each paragraph gets a copy of it.
     */
    String wavUrl;
    /**
     * startDialog covers the initial connection and the wait for results. startDialog2 covers the
     * start of a session until the stream reports style 1 or 4, or the audio id request fails.
     */
    Dialog startDialog;
    Dialog startDialog2;
    Dialog progressDialog;
    /**
     * Absolute path of the take started in connectStreamSuccess; the stop branch of the record
     * button hands this file on.
     */
    private String path;
    private MediaRecorder mRecorder;

    /**
     * Posts dRunnable, the one-second elapsed-time ticker.
     */
    Handler myHandler = new Handler();
    /**
     * True when the passage detail holds more than one section; it decides whether a finished
     * result opens the report directly or is stored under the current section.
     */
    boolean multiMode = false;
    /**
     * Section index to done flag. getData puts false for each section, and a section's result sets
     * it true. When the last index becomes true, the stored files are uploaded together and the
     * combined report opens.
     */
    HashMap<Integer, Boolean> statusMap = new HashMap<>();
    /**
     * Per-section results keyed by section index. Being a TreeMap, iteration runs in section
     * order, so the joined content and summed scores follow the passage.
     */
    TreeMap<Integer, MulTiPingCe> scoreMap = new TreeMap<>();
    /**
     * Per-section recorded files keyed by section index. The sorted order fixes both the
     * "&"-joined wavIndex names and the order of the uploaded files; a second take of the same
     * section replaces the first.
     */
    TreeMap<Integer, AudioCodecBean> fileUpMap = new TreeMap<>();

    /**
     * Last object returned by a result poll, including null when a poll came back empty.
     */
    EvaluatingResult resultEvaluatingResult;
    /**
     * Grade from the server, -1 until getStudentGrade succeeds. A value above 6 picks the youth
     * evaluation category; anything else, including -1, picks pupil.
     */
    int gradeCode = -1;

    public class JsInterface {
        @JavascriptInterface
        public void showToast(String toast) {
        }

        @JavascriptInterface
        public void onSum(int result) {

        }
    }

    /**
     * Elapsed recording time in milliseconds, reset to 0 when the stream connects.
     */
    long countTime = 0l;
    Utils utils = new Utils();
    /**
     * Adds 1000 ms per tick and reposts itself after 1000 ms, so after three ticks countTime is
     * 3000 and the label shows Utils' formatting of 3000 ms. It ends only when removeCallbacks is
     * called, which happens on stop, on network loss and in onStop.
     */
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {
            countTime = countTime + 1000l;
            tv_showtime.setText(utils.stringForTime((int) countTime));
            myHandler.postDelayed(dRunnable, 1000);
        }
    };

    /**
     * Server path of the uploaded audio with backslashes turned to forward slashes, forwarded to
     * the report screen.
     */
    String ServerWavUrl;

    /**
     * Keeps the screen on, binds views, registers on the event bus and connects the evaluation
     * stream if online. It then reads the intent extras, loads the passage and the grade, and
     * shows a wait dialog that connectSuc or a style-4 stream event closes. ButterKnife.bind has
     * to run before initView and the title setup, which use bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.stu_kewenpingce2_textcite);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Enables the connection-failure toast that connectStreamSuccess shows for style-4 events.
        GlobalParam.isToastConnect = true;
        // Offline, no connection starts here; onNetworkConnected tries again once the network
        // returns.
        if (NetUtils.isConnected(getMyActivity())) {
            XFCommandUtils.startStreamConnect(this, HttpUrl.PingCe_ServerUrl);
        }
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
        tv_title.setText("课文背诵");
        int index = intent.getIntExtra("index", -1);
        tv_biaoti.setText(index + ".  " + tilte);
        initView();
        getData(passageId);

        // Cancelable but not closed by outside touches; it stays up until the stream connects or
        // fails, or the user cancels it.
        startDialog = MyUtils.createDialog4(getMyActivity(),
                "请稍后…");
        startDialog.setCanceledOnTouchOutside(false);
        startDialog.setCancelable(true);
        startDialog.show();

        getStudentGrade();
    }


    /**
     * Fetches the student's grade on the shared executor with a blocking GET and parses the reply
     * on the UI thread. gradeCode changes only when msgCode is 0 and the code parses as an
     * integer; any other outcome keeps -1, which selects the pupil category. A session started
     * before the reply arrives also uses the old value.
     */
    private void getStudentGrade() {
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.student_getGradeName);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("recordId", homeWorkRecordId);
                params.addBodyParameter("token", currentUser.getToken());
                String collectUUID = MyUtils.getCollectUUID(getMyActivity());
                params.addBodyParameter("macCode", collectUUID);
                try {
                    // The blocking call runs on an executor thread, so the UI does not stall; a
                    // thrown failure is only printed and gradeCode stays as it was.
                    String result = x.http().getSync(params, String.class);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    String content = obj.getString("data");
                                    GradeData databean = new Gson().fromJson(content, GradeData.class);
                                    // A code that is not an integer throws NumberFormatException,
                                    // which the catch below prints, leaving gradeCode unchanged.
                                    gradeCode = Integer.parseInt(databean.getCode());
                                    System.out.println("gradeCode--:" + gradeCode);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Throwable e) {
                    System.out.println("cause throwable ");
                }
            }
        });
    }

    /**
     * Closes the screen whenever a FinishPage event is posted on the bus.
     */
    @Subscriber
    private void FinishPage(FinishPage bean) {
        finish();
    }

    /**
     * Lets another component start an evaluation session by posting ReCeiveCommandStart on the
     * bus.
     */
    @Subscriber
    private void receiveStartPingCe(ReCeiveCommandStart bean) {
        sendPingCe();
    }

    /**
     * Sets UTF-8 as the default encoding and enables JavaScript, makes the background transparent
     * with alpha 0, loads the asset page, and attaches JsInterface under "obj".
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
     * Opens the camera screen with request code 101; onActivityResult checks only the result code,
     * not this request code.
     */
    private void startCameraActivity() {
        Intent intent = new Intent(getMyActivity(), CameraActivity.class);
        startActivityForResult(intent, 101);
    }

    /**
     * Closes the initial wait dialog when the stream reports a connection; nulling the field keeps
     * the other handlers' null checks from dismissing it twice.
     */
    @Subscriber
    private void connectSuc(ConnectSuccess bean) {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
    }

    /**
     * Acts on the result code alone. 201795 scrolls to the top after a 300 ms delay posted on the
     * scroll view. 0 clears filename. 19851116 clears filename and, when the path extra is not
     * empty, finishes the session with that file through stopPingce. Any other code only reaches
     * the superclass.
     */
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
        if (resultCode == 0) {
            filename = null;
        } else if (resultCode == 19851116) {
            System.out.println("start stop");
            filename = null;
            String path = data.getStringExtra("path");
            System.out.println("path--:" + path);
            // An empty or missing path skips stopPingce, so no upload or polling starts for that
            // return.
            if (!TextUtils.isEmpty(path)) {
                stopPingce(path);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles stream status events. Style 4 closes both wait dialogs and, while isToastConnect is
     * set, shows a connection-failure toast. Style 1 marks the start of recording: it names files
     * from the clock, starts the raw take when the record button began the session, then on the UI
     * thread closes startDialog2, posts StartRecordMP4 and restarts the ticker from zero. Other
     * styles change nothing.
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
            if (GlobalParam.isToastConnect) {
                ToastUtils.showLong(getMyActivity(), "连接评测服务失败");
            }
        }
        if (style == 1) {
            // The same clock value stems all three names, so 1700000000123 gives
            // 1700000000123.spx, 1700000000123.raw and 1700000000123.wav.
            String currentTimeMillis = String.valueOf(System.currentTimeMillis());
            spxName = currentTimeMillis + ".spx";
            rawName = currentTimeMillis + ".raw";
            wavName = currentTimeMillis + ".wav";
            // A take of the record button is recorded here; the camera records its own.
            if (isFirstRecord) {
                // The file sits in a fixed folder under external storage; path keeps it for the
                // stop branch, and startRecordPeiYin receives only the bare name.
                path = new File(Environment.getExternalStorageDirectory(), "iflytek_zxx2_recordersave/" + rawName).getAbsolutePath();
                XFCommandUtils.startRecordPeiYin(getMyActivity(), rawName);
            }
            // The worker thread only hops back to the UI thread, so the dialog, the bus post and
            // the ticker all run on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (startDialog2 != null) {
                                startDialog2.dismiss();
                                startDialog2 = null;
                            }
                            EventBus.getDefault().post(new StartRecordMP4());
                            // Resetting before posting makes the first tick, one second later,
                            // show 1000 ms.
                            countTime = 0l;
                            myHandler.postDelayed(dRunnable, 1000);
                        }
                    });
                }
            }).start();
        }
    }


    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED, otherwise null, so a
     * caller has to handle null.
     */
    public String getSDPath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().toString();
        } else {
            return null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reconnects the evaluation stream each time the network comes back and is still connected.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        super.onNetworkConnected(type);
        if (NetUtils.isConnected(getMyActivity())) {
            XFCommandUtils.startStreamConnect(this, HttpUrl.PingCe_ServerUrl);
        }
    }

    /**
     * Network loss ends any running session: stops the indicator, shows the interruption toast,
     * clears isFirstRecord, resets the button image, stops the ticker and stops stream and
     * recording. With isFirstRecord cleared, the next record tap starts a new session instead of
     * stopping and uploading.
     */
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


    /**
     * Stops the paragraph end watcher and the ticker, then stops and releases the player.
     * MediaPlayer.stop throws IllegalStateException in some states; the catch then still tries
     * release, so the native player can be freed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        myHander.removeCallbacks(intervalRunnable);
        myHandler.removeCallbacks(dRunnable);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable e) {
            System.out.println("catch stop");
            Log.d("PingCeTwo", String.valueOf(e.getMessage()));
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable e1) {
                System.out.println("catch release");
                Log.d("PingCeTwo", String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Same stop, release and null sequence as onStop, but it leaves intervalRunnable in place;
     * callers that need the watcher gone remove it themselves. With no player it does nothing.
     */
    private void closeMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable e) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable e1) {
                Log.d("PingCeTwo", e.getMessage());
            }
        }
    }


    /**
     * ----------------------------------------------------------------------------\
     * <p/>
     * 语音播放 start声音播放 start
     */


    AnimationDrawable imageVoiceAnimation;
    /**
     * imageVoiceAnimation animates the current paragraph's icon and imageVoiceAnimationFirst the
     * listen-all button; both are stopped and nulled before new playback or recording so an old
     * animation does not keep running.
     */
    AnimationDrawable imageVoiceAnimationFirst;

    /**
     * Builds a plain-text paragraph row, used when styleType is not 1. Its icon replays only this
     * paragraph's slice of the reference audio, from st to et. The row registers its position as
     * not playing; a tap on the same row toggles, a tap on another row switches, and taps closer
     * than INTERVAL to the last accepted one are dropped.
     */
    private View getItemView(final DuanLuo bean, final int position) {
        final int itemPosition = position;
        playStatus.put(position, false);
        System.out.println("sttt--:" + bean.getSt());
        System.out.println("ettttt--:" + bean.getEt());

        // st and et are time strings converted to milliseconds; the start is the seek target, and
        // interval, et minus st, is only printed.
        final long currentStartTime = TimeUtils.timeStrToMillsecond2(bean.getSt());
        long ttt2 = TimeUtils.timeStrToMillsecond2(bean.getEt());
        final long interval = ttt2 - currentStartTime;

        System.out.println("interval-:" + interval);
        View view = inflater.inflate(R.layout.stu_yuxi_pingce_inflaterview, null);
        TextView textview = (TextView) view.findViewById(R.id.tv_textcontent1);
        textview.setText(kongge + bean.getContent());
        final ImageView imgAnimation = (ImageView) view.findViewById(R.id.iv_player_small);
        // A row without a start time hides its icon; a GONE view receives no taps, so the listener
        // below never fires for it.
        if (TextUtils.isEmpty(bean.getSt())) {
            imgAnimation.setVisibility(View.GONE);
        }

        imgAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                } else {
                    // Taps within 700 ms of the last accepted tap are ignored; mExitTime is
                    // updated only for taps that get past the recording check.
                    if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
                        // While isFirstRecord is set, playback is refused with a toast.
                        if (isFirstRecord) {
                            ToastUtils.showShort(getMyActivity(), "录音中,无法播放");
                        } else {
                            // The same row as the last tap toggles its play state; a different row
                            // goes to the switch path below.
                            if (currentPlayPosition == itemPosition) {
                                if (imageVoiceAnimation != null) {
                                    imageVoiceAnimation.stop();
                                    imageVoiceAnimation = null;
                                }
                                if (imageVoiceAnimationFirst != null) {
                                    imageVoiceAnimationFirst.stop();
                                    imageVoiceAnimationFirst = null;
                                }
                                // The row put its position in playStatus when built, so this
                                // lookup finds a flag for a row of the section on screen.
                                if (playStatus.get(currentPlayPosition)) {
                                    playStatus.put(currentPlayPosition, false);
                                    imgAnimation.setBackgroundResource(R.mipmap.bofang_icon);
                                    myHander.removeCallbacks(intervalRunnable);
                                    closeMediaPlayer();
                                } else {
                                    // Playing again on the same row: record its icon, set its
                                    // flag, swap in the animated drawable and read it back as an
                                    // AnimationDrawable to start it.
                                    currentPlayMap.put(currentPlayPosition, imgAnimation);
                                    playStatus.put(currentPlayPosition, true);
                                    imgAnimation.setBackgroundResource(R.drawable.animation_stu_yuxi);
                                    imageVoiceAnimation = (AnimationDrawable) imgAnimation.getBackground();
                                    imageVoiceAnimation.start();
                                    String playurl = HttpUrl.RESOURCE_BASE_URL + bean.getWavUrl();
                                    if (mediaPlayer != null) {
                                        mediaPlayer.reset();
                                        mediaPlayer = null;
                                    }
                                    // Removing the watcher before the new player prepares keeps an
                                    // old end time from stopping this playback early.
                                    myHander.removeCallbacks(intervalRunnable);
                                    try {
                                        mediaPlayer = new MediaPlayer();
                                        // Once prepared, the player seeks to the paragraph start
                                        // and plays. endPlayTime comes from et, with ".0" appended
                                        // when et has no decimal point, so "12" becomes "12.0"
                                        // before conversion. The 10 ms watcher then starts, and
                                        // imageContainer is left holding only this row's icon,
                                        // which the watcher resets at the end.
                                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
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
                                                imageContainer.clear();
                                                imageContainer.add(imgAnimation);
                                            }
                                        });
                                        mediaPlayer.setOnErrorListener(mOnErrorListener);
                                        mediaPlayer.setDataSource(getMyActivity(), Uri.parse(playurl));
                                        // prepareAsync returns at once; the listener above runs
                                        // once the remote stream is ready.
                                        mediaPlayer.prepareAsync();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.d("PingCeTwo", e.getMessage());
                                    }

                                }
                            } else {
                                // Switching rows: this row becomes current, every row's flag is
                                // set false, then this row's set true, so a single row counts as
                                // playing.
                                currentPlayPosition = itemPosition;
                                currentPlayMap.put(currentPlayPosition, imgAnimation);
                                Set<Map.Entry<Integer, Boolean>> me = playStatus.entrySet();
                                Iterator<Map.Entry<Integer, Boolean>> it = me.iterator();
                                while (it.hasNext()) {
                                    Map.Entry<Integer, Boolean> mapValue = it.next();
                                    int postion = mapValue.getKey();
                                    playStatus.put(postion, false);
                                }
                                playStatus.put(currentPlayPosition, true);
                                if (imageVoiceAnimation != null) {
                                    imageVoiceAnimation.stop();
                                    imageVoiceAnimation = null;
                                }
                                if (imageVoiceAnimationFirst != null) {
                                    imageVoiceAnimationFirst.stop();
                                    imageVoiceAnimationFirst = null;
                                }
                                // The previous player is stopped and released before a new one is
                                // built for this row.
                                closeMediaPlayer();
                                imgAnimation.setBackgroundResource(R.drawable.animation_stu_yuxi);
                                imageVoiceAnimation = (AnimationDrawable) imgAnimation.getBackground();
                                imageVoiceAnimation.start();
                                String playurl = HttpUrl.RESOURCE_BASE_URL + bean.getWavUrl();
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
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("PingCeTwo", e.getMessage());
                                }
                            }
                            mExitTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * HTML variant used when styleType is 1: the paragraph's content renders in its own WebView
     * with an inline style giving background #f8f5ec and 18px text in #7e6b5a. Beyond the
     * rendering, it differs from getItemView in three ways: the listener is attached only when st
     * is present, the same-row onPrepared checks the player for null, and that path also sets
     * mOnCompletionListener.
     */
    private View getItemView2(final DuanLuo bean, final int position) {
        final int itemPosition = position;
        playStatus.put(position, false);
        String content = bean.getContent();
        System.out.println("content-:" + content);
        System.out.println("------------------------");

        String CSS_STYLE = "<style>* {background-color:#f8f5ec;}p {color:#7e6b5a;font-size:18px}</style>";

        final long currentStartTime = TimeUtils.timeStrToMillsecond2(bean.getSt());
        long ttt2 = TimeUtils.timeStrToMillsecond2(bean.getEt());
        final long interval = ttt2 - currentStartTime;

        System.out.println("interval-:" + interval);
        View view = inflater.inflate(R.layout.stu_yuxi_pingce_inflaterview2, null);
        WebView textWebView = (WebView) view.findViewById(R.id.tv_textcontent1);
        // With an empty base URL the string renders as given; the style block is simply placed
        // before the paragraph HTML.
        textWebView.loadDataWithBaseURL("", CSS_STYLE + bean.getContent(), "text/html", "utf-8", null);
        final ImageView imgAnimation = (ImageView) view.findViewById(R.id.iv_player_small);
        // Without a start time the icon is hidden and no listener is attached at all.
        if (TextUtils.isEmpty(bean.getSt())) {
            imgAnimation.setVisibility(View.GONE);
        } else {
            imgAnimation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    } else {
                        if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
                            if (isFirstRecord) {
                                ToastUtils.showShort(getMyActivity(), "录音中,无法播放");
                            } else {
                                if (currentPlayPosition == itemPosition) {
                                    if (imageVoiceAnimation != null) {
                                        imageVoiceAnimation.stop();
                                        imageVoiceAnimation = null;
                                    }
                                    if (imageVoiceAnimationFirst != null) {
                                        imageVoiceAnimationFirst.stop();
                                        imageVoiceAnimationFirst = null;
                                    }
                                    if (playStatus.get(currentPlayPosition)) {
                                        playStatus.put(currentPlayPosition, false);
                                        imgAnimation.setBackgroundResource(R.mipmap.bofang_icon);
                                        myHander.removeCallbacks(intervalRunnable);
                                        closeMediaPlayer();
                                    } else {
                                        currentPlayMap.put(currentPlayPosition, imgAnimation);
                                        playStatus.put(currentPlayPosition, true);
                                        imgAnimation.setBackgroundResource(R.drawable.animation_stu_yuxi);
                                        imageVoiceAnimation = (AnimationDrawable) imgAnimation.getBackground();
                                        imageVoiceAnimation.start();
                                        String playurl = HttpUrl.RESOURCE_BASE_URL + bean.getWavUrl();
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
                                                    // Skips the seek and start if the player field was
                                                    // cleared between prepareAsync and this callback.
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
                                                        imageContainer.clear();
                                                        imageContainer.add(imgAnimation);
                                                    }
                                                }
                                            });
                                            mediaPlayer.setOnCompletionListener(mOnCompletionListener);
                                            mediaPlayer.setOnErrorListener(mOnErrorListener);
                                            mediaPlayer.setDataSource(getMyActivity(), Uri.parse(playurl));
                                            mediaPlayer.prepareAsync();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.d("PingCeTwo", e.getMessage());
                                        }

                                    }
                                } else {
                                    currentPlayPosition = itemPosition;
                                    currentPlayMap.put(currentPlayPosition, imgAnimation);
                                    Set<Map.Entry<Integer, Boolean>> me = playStatus.entrySet();
                                    Iterator<Map.Entry<Integer, Boolean>> it = me.iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<Integer, Boolean> mapValue = it.next();
                                        int postion = mapValue.getKey();
                                        playStatus.put(postion, false);
                                    }
                                    playStatus.put(currentPlayPosition, true);
                                    if (imageVoiceAnimation != null) {
                                        imageVoiceAnimation.stop();
                                        imageVoiceAnimation = null;
                                    }
                                    if (imageVoiceAnimationFirst != null) {
                                        imageVoiceAnimationFirst.stop();
                                        imageVoiceAnimationFirst = null;
                                    }
                                    closeMediaPlayer();
                                    imgAnimation.setBackgroundResource(R.drawable.animation_stu_yuxi);
                                    imageVoiceAnimation = (AnimationDrawable) imgAnimation.getBackground();
                                    imageVoiceAnimation.start();
                                    String playurl = HttpUrl.RESOURCE_BASE_URL + bean.getWavUrl();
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
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.d("PingCeTwo", e.getMessage());
                                    }
                                }
                                mExitTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * 移除HTML标签
     */
    public String delHTMLTag(String htmlStr) {
        // Order matters: whole script and style blocks go first, then any remaining tag, since
        // removing tags first would leave script and style bodies behind as text. For example
        // "<p>Hi<style>p{}</style></p>" becomes "Hi". Matching ignores case, and the result is
        // trimmed.
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
        String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        String s = p_script.matcher(htmlStr).replaceAll(""); // 过滤script标签

        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        String s1 = p_style.matcher(s).replaceAll(""); // 过滤style标签

        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        return p_html.matcher(s1).replaceAll("").trim(); // 过滤html标签
    }


    /**
     * A FinishYuXi event also closes the screen; Java tells this handler from the FinishPage one
     * by its parameter type.
     */
    @Subscriber
    private void FinishPage(FinishYuXi entity) {

        finish();

    }

    /**
     * The back key stops stream and recording through exit and reports the event as handled; other
     * keys return false without calling the superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            flag = true;
        }
        return flag;
    }


    /**
     * Stops stream and recording before finishing; the rl_surface_back button finishes without
     * this step, and onDestroy calls the same stop again.
     */
    public void exit() {
        XFCommandUtils.stopStreamAndRecord2(this);
        finish();
    }

    /**
     * Unregisters from the bus so no event reaches a destroyed activity, stops stream and
     * recording, and stops each of the three animations still held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        XFCommandUtils.stopStreamAndRecord2(this);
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
     * Sections parsed from the passage's contentDetail; its length picks single or multi mode and
     * bounds each section index.
     */
    JSONArray arrayObj;

    /**
     * Sends the passage request through a task monitor that shows a loading message and hands back
     * the body. On msgCode 0 it parses a YuXiPingCe: one section is built inline here, more than
     * one hands section 0 to createItemRead. A non-zero code shows the server's message. A parse
     * error or a detail with zero sections leaves the page empty.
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
                                arrayObj = new JSONArray(detailContent);
                                // Single mode: builds the rows, the report text, paper and
                                // useSelfList for the only section, and hides the next-section
                                // button.
                                if (arrayObj.length() == 1) {
                                    multiMode = false;
                                    System.out.println("length-1:");
                                    linear_nextDuoluo.setVisibility(View.GONE);
                                    ArrayList<DuanLuo> listContent = MyUtils.listData(DuanLuo.class, arrayObj.get(0).toString());
                                    // htmlList is cleared before filling here, whereas
                                    // createItemRead appends each section's paragraphs to it.
                                    htmlList.clear();
                                    htmlList.addAll(listContent);

                                    styleType = yuXiPingCe.getType();
                                    System.out.println("styleType--:" + styleType);
                                    wavUrl = yuXiPingCe.getWavUrl();
                                    linear_container.removeAllViews();
                                    StringBuilder sb1 = new StringBuilder();
                                    StringBuilder sbTransfer = new StringBuilder();
                                    playStatus.clear();

                                    // For each paragraph: copy the passage-level wavUrl into it,
                                    // then either strip tags for HTML type and use a WebView row,
                                    // or keep the text, indent it for the report and use a
                                    // TextView row. sb1 gathers the text for evaluation, and
                                    // sbTransfer gathers one line per paragraph for the report.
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
                                    // Punctuation is replaced by a helper before the text joins
                                    // the "TEXT#" prefix in paper. useSelfList comes from a second
                                    // helper pass over that result, and the result handler indexes
                                    // it by the same position as the evaluator's code list.
                                    String use11 = MyUtils.repalceBiaoDian_yingqin(sb1.toString());
                                    // paper is appended to rather than reset, so it holds "TEXT#"
                                    // plus this text as long as it still held only the prefix
                                    // beforehand.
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
                                    // Multi mode: each section starts as not done, so three
                                    // sections give {0:false, 1:false, 2:false}, and section 0 is
                                    // shown first.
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

            // A failed request is only printed; the UI-thread runnable does nothing, so the page
            // stays empty.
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
        // The callable runs the blocking POST on the monitor's worker. postSync throws Throwable,
        // which call may not declare, so it is wrapped in an Exception.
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
     * The passage and the index of the section on screen; the result handler reads both to move on
     * to the next section.
     */
    YuXiPingCe tempYuXiPingCe = null;
    int readCount = 0;

    /**
     * Shows the section at index arrayLength: stores the index in readCount, shows the
     * next-section button unless this is the last section, rebuilds the rows, resets paper to
     * "TEXT#" plus this section's text, and rebuilds useSelfList. An exception is printed, and the
     * scroll to the top runs regardless.
     */
    private void createItemRead(YuXiPingCe yuXiPingCe, final int arrayLength) {
        try {
            tempYuXiPingCe = yuXiPingCe;
            readCount = arrayLength;
            // With three sections, indexes 0 and 1 show the button and index 2 hides it.
            if (arrayLength == arrayObj.length() - 1) {
                linear_nextDuoluo.setVisibility(View.GONE);
            } else {
                linear_nextDuoluo.setVisibility(View.VISIBLE);
            }
            // Replaced each time a section is shown. It refuses to advance until this section's
            // result has set its statusMap flag, then shows readCount + 1 if that index exists.
            linear_nextDuoluo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!statusMap.get(arrayLength)) {
                        ToastUtils.showShort(getMyActivity(), "请先完成本段背诵");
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
            // No clear here, so htmlList accumulates paragraphs across sections and the final
            // report receives all of them.
            htmlList.addAll(listContent);
            styleType = yuXiPingCe.getType();
            System.out.println("styleType--:" + styleType);
            wavUrl = yuXiPingCe.getWavUrl();
            linear_container.removeAllViews();
            StringBuilder sb1 = new StringBuilder();
            StringBuilder sbTransfer = new StringBuilder();

            playStatus.clear();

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
            // Reset so that paper holds only this section; each section is evaluated under its own
            // audio id.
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
        scrollmain.smoothScrollTo(0, 0);
    }


    /**
     * Report text: each paragraph on its own line, with plain-text paragraphs indented.
     */
    String wenzhangContent;
    /**
     * Homework id from the intent, forwarded unchanged to the report screen.
     */
    String homeworkId;

    /**
     * activity_back runs exit, rl_surface_back finishes directly, iv_start_beisong opens the
     * camera screen, iv_controll toggles a recording session, and linear_langduquanwen plays or
     * stops the full reference audio.
     */
    @OnClick({R.id.rl_surface_back, R.id.iv_controll, R.id.linear_langduquanwen, R.id.activity_back, R.id.iv_start_beisong})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                exit();
                break;
            case R.id.rl_surface_back:
                finish();
                break;
            case R.id.iv_start_beisong:
                startCameraActivity();
                break;
            case R.id.iv_controll:
                // Start branch: stops any playback, sets isFirstRecord, starts the indicator,
                // shows startDialog2, then requests an audio id for the text in paper. On success
                // recording starts on that id and the stream later reports style 1; on failure the
                // dialog closes and a toast shows.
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
                    isFirstRecord = true;
                    iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
                    ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
                    ivAnimateDrawable.start();
                    iv_controll.setBackgroundResource(R.mipmap.luzhizhong_btn_n);

                    startDialog2 = MyUtils.createDialog4(getMyActivity(),
                            "请稍后…");
                    startDialog2.setCanceledOnTouchOutside(false);
                    startDialog2.setCancelable(true);
                    startDialog2.show();

                    User currentUser = MyUtils.getCurrentUser(getMyActivity());
                    String id = currentUser.getUserId();
                    String str = String.valueOf(System.currentTimeMillis());
                    // The first 10 digits of the millisecond clock are the whole seconds, so
                    // 1700000000123 gives taskId 1700000000.
                    taskId = str.substring(0, 10);
                    System.out.println("paper--:" + paper);
                    String pStyle = null;
                    // Grade 7 and up use the youth category; grades 1 to 6 and the -1 default use
                    // pupil.
                    if (gradeCode > 6) {
                        System.out.println("111111111");
                        pStyle = "read_chapter.youth";
                    } else {
                        System.out.println("2222222222");
                        pStyle = "read_chapter.pupil";
                    }
                    ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.URL_Evaluate, "SEE41_cn", id, pStyle, taskId, "begineval", paper,
                            new com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack() {
                                @Override
                                protected void handleDone(Object returnVal) {
                                    getMyActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            currentAudioId = (String) returnVal;
                                            System.out.println("get audioid--------:" + currentAudioId);
                                            // A null id starts no recording, and startDialog2
                                            // stays up until a stream event or the user closes it.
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
                } else {
                    // Stop branch: clears the session flag, resets the button, allows 10 result
                    // polls, stops the raw take, the stream and the ticker, and shows the result
                    // dialog. A worker then sleeps 500 ms before handing on the file, so the wait
                    // blocks only that thread.
                    isFirstRecord = false;
                    if (ivAnimateDrawable != null) {
                        ivAnimateDrawable.stop();
                        ivAnimateDrawable = null;
                    }
                    iv_controll.setBackgroundResource(R.mipmap.weikaishiluzhi_btn_n);
                    // getMusicResult decrements before checking, so polls run with numInvoke 9
                    // down to 0; that makes 10 requests, and a further call sends nothing.
                    numInvoke = 10;
                    XFCommandUtils.stopRecordPeiYin(getMyActivity());
                    XFCommandUtils.closeStream(getMyActivity());
                    myHandler.removeCallbacks(dRunnable);
                    startDialog = MyUtils.createDialog4(getMyActivity(),
                            "正在获取评测结果,请稍后…");
                    startDialog.setCanceledOnTouchOutside(false);
                    startDialog.setCancelable(true);
                    startDialog.show();
                    getExecutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(500);
                            if (!multiMode) {
                                // path is the take recorded since the stream came up. The camera
                                // flow through stopPingce passes its own path instead.
                                File fileuu = new File(path);
                                System.out.println("up path--:" + fileuu.getAbsolutePath());
                                uploadWav(new File(path));
                            } else {
                                File filemp4 = new File(path);
                                localRecordUrl = filemp4.getAbsolutePath();
                                System.out.println("localRecordUrl-muitimode-:" + localRecordUrl);
                                String url = localRecordUrl;
                                int lastIndexOf = url.lastIndexOf("/");
                                String name = url.substring(lastIndexOf + 1, url.length()).replace(".mp4", "");
                                System.out.println("recorder file name--:" + name);
                                AudioCodecBean beanvo = new AudioCodecBean();
                                beanvo.setFile(filemp4);
                                beanvo.setFileName(name);
                                fileUpMap.put(readCount, beanvo);
                                getMusicResult(currentAudioId);
                            }
                        }
                    });
                }
                break;
            // Refused offline or while recording. If the player is playing, it is stopped and
            // released and the icon resets, which acts as a stop toggle. Otherwise a new player
            // streams RESOURCE_BASE_URL plus wavUrl from the beginning.
            case R.id.linear_langduquanwen:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                } else {
                    if (isFirstRecord) {
                        ToastUtils.showShort(getMyActivity(), "录音中,无法播放");
                    } else {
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
                                    // This break leaves the switch, so a tap while audio plays
                                    // only stops it.
                                    break;
                                }
                            } catch (Throwable e) {
                                Log.d("pingce", "mesage");
                                try {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    break;
                                } catch (Throwable e1) {
                                    Log.d("pingce", "message");
                                }
                            }
                        }
                        // A leftover player that was not playing is reset and dropped before a new
                        // one is built.
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer = null;
                        }
                        try {
                            mediaPlayer = new MediaPlayer();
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
                    }
                }
                break;
        }
    }

    /**
     * Starts a session for the bus command: stops playback, starts the indicator, shows
     * startDialog2 and requests an audio id with the same arguments as the record button's start
     * branch. It sets neither isFirstRecord nor the button image, so connectStreamSuccess starts
     * no raw take for it.
     */
    private void sendPingCe() {
        if (imageVoiceAnimationFirst != null) {
            imageVoiceAnimationFirst.stop();
            imageVoiceAnimationFirst = null;
        }
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        closeMediaPlayer();

        iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
        ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
        ivAnimateDrawable.start();

        startDialog2 = MyUtils.createDialog4(getMyActivity(),
                "请稍后…");
        startDialog2.setCanceledOnTouchOutside(false);
        startDialog2.setCancelable(true);
        startDialog2.show();

        User currentUser = MyUtils.getCurrentUser(getMyActivity());
        String id = currentUser.getUserId();
        String str = String.valueOf(System.currentTimeMillis());
        taskId = str.substring(0, 10);
        System.out.println("paper--:" + paper);
        String pStyle = null;
        if (gradeCode > 6) {
            System.out.println("111111111");
            pStyle = "read_chapter.youth";
        } else {
            System.out.println("2222222222");
            pStyle = "read_chapter.pupil";
        }
        ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.URL_Evaluate, "SEE41_cn", id, pStyle, taskId, "begineval", paper,
                new com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack() {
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

    /**
     * Finishes a session from the camera flow with the returned file path. It uses the same steps
     * as the record button's stop branch, but with the camera's path.
     */
    private void stopPingce(String filePath) {
        // Unlike the record button's stop branch, it leaves isFirstRecord and the button image as
        // they are.
        System.out.println("stopPingce path --:" + filePath);
        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }
        numInvoke = 10;
        XFCommandUtils.stopRecordPeiYin(getMyActivity());
        XFCommandUtils.closeStream(getMyActivity());
        myHandler.removeCallbacks(dRunnable);
        startDialog = MyUtils.createDialog4(getMyActivity(),
                "正在获取评测结果,请稍后…");
        startDialog.setCanceledOnTouchOutside(false);
        startDialog.setCancelable(true);
        startDialog.show();
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                if (!multiMode) {
                    File fileuu = new File(filePath);
                    System.out.println("up path--:" + fileuu.getAbsolutePath());
                    uploadWav(fileuu);
                } else {
                    File filemp4 = new File(filePath);
                    localRecordUrl = filemp4.getAbsolutePath();
                    System.out.println("localRecordUrl-muitimode-:" + localRecordUrl);
                    String url = localRecordUrl;
                    int lastIndexOf = url.lastIndexOf("/");
                    String name = url.substring(lastIndexOf + 1, url.length()).replace(".mp4", "");
                    System.out.println("recorder file name--:" + name);
                    AudioCodecBean beanvo = new AudioCodecBean();
                    beanvo.setFile(filemp4);
                    beanvo.setFileName(name);
                    fileUpMap.put(readCount, beanvo);
                    getMusicResult(currentAudioId);
                }
            }
        });
    }

    /**
     * Single-mode upload: posts the file as the multipart field "files" with a 30 s connect
     * timeout. On msgCode 0 it stores the server path and starts result polling. On another code
     * or a parse error nothing further happens. On a network error the dialog closes and a toast
     * asks the student to record again.
     */
    private void uploadWav(File file) {
        RequestParams params = new RequestParams(HttpUrl.stu_video_pingjie_single);
        params.setConnectTimeout(30000);
        params.addBodyParameter("token", currentUser.getToken());
        params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
        params.addBodyParameter("userId", currentUser.getUserId());
        params.setMultipart(true);
        params.addBodyParameter("files", file, null);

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
                        ServerWavUrl = obj.getString("data");
                        // A returned "a\b.wav" becomes "a/b.wav".
                        ServerWavUrl = ServerWavUrl.replace("\\", "/");
                        System.out.println("single ServerWavUrl-:" + ServerWavUrl);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Polls the evaluator for the audio id's result while attempts remain. A null result or a
     * failed call retries at once until the count reaches 0, then shows a toast. Error code 0 or
     * 28676 builds the scores and error lists; any other code closes the dialog and shows the
     * mapped message.
     */
    private void getMusicResult(final String currentAudioId) {
        // Decrement first, so the check below admits numInvoke values 9 down to 0 after a stop
        // sets it to 10.
        numInvoke--;
        if (numInvoke >= 0) {
            System.out.println("result audioid--:" + currentAudioId);
            ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.URL_Evaluate, "getresult", currentAudioId
                    , new com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack() {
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
                                        // 28687 is used when the error code is not an integer, and
                                        // it is not one of the two accepted codes, so such a
                                        // result goes to the error branch.
                                        int lastCode = 28687;
                                        try {
                                            lastCode = Integer.parseInt(pingceCode);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (lastCode == 0 || lastCode == 28676) {
                                            String fluencyScore = result.getFluencyScore();
                                            String Integrity_score = result.getIntegrity_score();
                                            String Phone_score = result.getPhone_score();
                                            String Tone_score = result.getTone_score();
                                            int FScore = 0;
                                            int IScore = 0;
                                            int PScore = 0;
                                            int TScore = 0;
                                            // Each sub-score is rounded to 0 decimals with
                                            // FormatMathUtil.round and cast to int; an empty field
                                            // counts as 0. The four values are then joined in
                                            // fluency, integrity, phone, tone order into
                                            // pingceScore.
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
                                            System.out.println("FScore-:" + FScore);
                                            System.out.println("IScore-:" + IScore);
                                            System.out.println("PScore-:" + PScore);
                                            System.out.println("TScore-:" + TScore);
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
                                            // Flattens the nested code and pinyin lists into flat
                                            // lists, so position i can be matched with character i
                                            // of useSelfList.
                                            for (ArrayList<Integer> aaa : useList1) {
                                                useresult.addAll(aaa);
                                            }
                                            for (ArrayList<String> aaa : useList2) {
                                                useresult2.addAll(aaa);
                                            }
                                            System.out.println("ec list--:" + useresult);
                                            System.out.println("selkf list--:" + useSelfList);
                                            System.out.println("pingyin list--:" + useresult2);
                                            final ArrayList<StuErrorWord> errorList = new ArrayList<>();
                                            ArrayList<StuErrorWord> louDuList = new ArrayList<>();
                                            // The first pass collects every code other than 0 and
                                            // 7 as an error word; the second pass collects code 7
                                            // into louDuList. Codes [0, 3, 7, 0] give one error at
                                            // index 1 and one code-7 entry at index 2, each with
                                            // that index's character and pinyin.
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
                                            // The overall score is parsed as a double, rounded to
                                            // 0 decimals and cast; it travels as needScore.
                                            double dScore = Double.parseDouble(score);
                                            dScore = FormatMathUtil.round(dScore, 0);
                                            final int needScore = (int) dScore;
                                            System.out.println("dScore-needScore-:" + needScore);

                                            // Pinyin conversion runs on the executor; the UI
                                            // thread then opens the report in single mode or
                                            // stores the section in multi mode.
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
                                                            if (!multiMode) {
                                                                if (startDialog != null) {
                                                                    startDialog.dismiss();
                                                                    startDialog = null;
                                                                }
                                                                // The report receives the title, scores, text, ids
                                                                // and styleType as extras, and the four lists as
                                                                // Serializable entries in a bundle.
                                                                Intent intent = new Intent(getMyActivity(), StuPingCeReportTextCite.class);
                                                                intent.putExtra("title", tilte);
                                                                intent.putExtra("localRecordUrl", localRecordUrl);
                                                                intent.putExtra("pingceScore", pingceScore);
                                                                intent.putExtra("ServerWavUrl", ServerWavUrl);
                                                                intent.putExtra("homeWorkRecordId", homeWorkRecordId);
                                                                intent.putExtra("needScore", String.valueOf(needScore));
                                                                intent.putExtra("styleType", styleType);
                                                                intent.putExtra("wenzhangContent", wenzhangContent);
                                                                intent.putExtra("homeworkId", homeworkId);

                                                                Bundle bundle = new Bundle();
                                                                bundle.putSerializable("grList", errorList);
                                                                bundle.putSerializable("louduList", louDuList);
                                                                bundle.putSerializable("htmlList", htmlList);
                                                                bundle.putSerializable("ecList", useresult);

                                                                intent.putExtras(bundle);
                                                                startActivityForResult(intent, 0);
                                                            } else {
                                                                // Marks the section done and stores its result under
                                                                // readCount, replacing any earlier result for it.
                                                                statusMap.put(readCount, true);

                                                                MulTiPingCe multiPingce = new MulTiPingCe();
                                                                multiPingce.setNeedScore(needScore);
                                                                multiPingce.setPingceScore(pingceScore);
                                                                multiPingce.setWenzhangContent(wenzhangContent);
                                                                multiPingce.setErrorList(errorList);
                                                                multiPingce.setLouDuList(louDuList);
                                                                multiPingce.setEcList(useresult);
                                                                scoreMap.put(readCount, multiPingce);

                                                                // Until the last section is done, the screen moves
                                                                // on to readCount + 1.
                                                                int useJust = arrayObj.length() - 1;
                                                                if (!statusMap.get(useJust)) {
                                                                    ToastUtils.showShort(getMyActivity(), "请继续下一段");
                                                                    int num = readCount + 1;
                                                                    if (num < arrayObj.length()) {
                                                                        createItemRead(tempYuXiPingCe, num);
                                                                    }
                                                                }

                                                                // Once the last section is done, the file names are
                                                                // joined in section order with "&", such as
                                                                // 111&222&333, and sent as wavIndex along with each
                                                                // stored file in one request.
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

                                                                    String wavindex = uuu.toString();
                                                                    // Cuts off the trailing "&" added after the last
                                                                    // name.
                                                                    int rrr = wavindex.lastIndexOf("&");
                                                                    String timestrans = wavindex.substring(0, rrr);
                                                                    System.out.println("timestrans-:" + timestrans);


                                                                    RequestParams paramup = new RequestParams(HttpUrl.stu_video_pingjie);
                                                                    paramup.setConnectTimeout(30000);
                                                                    paramup.addBodyParameter("wavIndex", timestrans);
                                                                    paramup.addBodyParameter("userId", currentUser.getUserId());
                                                                    paramup.addBodyParameter("token", currentUser.getToken());
                                                                    paramup.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                                                                    paramup.setMultipart(true);
                                                                    Set<Map.Entry<Integer, AudioCodecBean>> me2 = fileUpMap.entrySet();
                                                                    it = me2.iterator();
                                                                    while (it.hasNext()) {
                                                                        Map.Entry<Integer, AudioCodecBean> mapValue = it.next();
                                                                        paramup.addBodyParameter("files", mapValue.getValue().getFile(), null);
                                                                    }
                                                                    x.http().post(paramup, new CommProgressCallBack() {
                                                                        @Override
                                                                        public void onStarted() {
                                                                            // Shows a new result dialog if the one below was
                                                                            // already closed before the upload started.
                                                                            if (startDialog == null) {
                                                                                startDialog = MyUtils.createDialog4(getMyActivity(),
                                                                                        "正在获取评测结果,请稍后…");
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
                                                                            System.out.println("upload success");
                                                                            System.out.println("result--:" + result);
                                                                            if (startDialog != null) {
                                                                                startDialog.dismiss();
                                                                                startDialog = null;
                                                                            }

                                                                            try {
                                                                                JSONObject obj = new JSONObject(result);
                                                                                int code = obj.optInt("msgCode", -1);
                                                                                if (code == 0) {
                                                                                    ServerWavUrl = obj.getString("data");
                                                                                    ServerWavUrl = ServerWavUrl.replace("\\", "/");
                                                                                    System.out.println("tow ServerWavUrl-:" + ServerWavUrl);
                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                                Log.d("pingcetwo", e.getMessage());
                                                                            }

                                                                            System.out.println("跳转 页面22222 跳转 页面22222");

                                                                            // Sums each of the four sub-scores and the overall
                                                                            // score across sections, then divides by the number
                                                                            // of sections in integer arithmetic. Fluency 80 and
                                                                            // 75 over two sections gives 155 / 2 = 77, the
                                                                            // fraction dropped.
                                                                            int scoreSize = scoreMap.size();
                                                                            System.out.println("scoreMap-size--:" + scoreSize);
                                                                            int totalFScore = 0;
                                                                            int totalIScore = 0;
                                                                            int totalPScore = 0;
                                                                            int totalTScore = 0;
                                                                            int totalNeed = 0;
                                                                            StringBuilder builder = new StringBuilder();
                                                                            // The combined lists are cleared and refilled from
                                                                            // scoreMap, so a repeated upload does not double
                                                                            // their entries.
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
                                                                                // Each section's report text is prefixed with the
                                                                                // indent again and ends with a line break.
                                                                                String suse1 = kongge + bean.getWenzhangContent();
                                                                                builder.append(suse1);
                                                                                builder.append("\n");
                                                                                String[] split = pppp.split(",");
                                                                                totalFScore = totalFScore + Integer.parseInt(split[0]);
                                                                                totalIScore = totalIScore + Integer.parseInt(split[1]);
                                                                                totalPScore = totalPScore + Integer.parseInt(split[2]);
                                                                                totalTScore = totalTScore + Integer.parseInt(split[3]);
                                                                            }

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
                                                                            Intent intent = new Intent(getMyActivity(), StuPingCeReportTextCite.class);
                                                                            intent.putExtra("title", tilte);
                                                                            intent.putExtra("localRecordUrl", localRecordUrl);
                                                                            intent.putExtra("pingceScore", lastPingceScore);
                                                                            intent.putExtra("ServerWavUrl", ServerWavUrl);
                                                                            intent.putExtra("homeWorkRecordId", homeWorkRecordId);
                                                                            intent.putExtra("needScore", String.valueOf(eee));
                                                                            System.out.println("more needscore--:" + eee);

                                                                            intent.putExtra("styleType", styleType);
                                                                            intent.putExtra("wenzhangContent", lastWenzhangContent);
                                                                            intent.putExtra("homeworkId", homeworkId);

                                                                            Bundle bundle = new Bundle();
                                                                            bundle.putSerializable("grList", lastErrorList);
                                                                            bundle.putSerializable("louduList", lastLouDuList);
                                                                            bundle.putSerializable("htmlList", lastHtmlList);
                                                                            bundle.putSerializable("ecList", lastEcList);

                                                                            intent.putExtras(bundle);
                                                                            startActivityForResult(intent, 0);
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
                                                                // Closes the result dialog in multi mode; the
                                                                // upload's onStarted shows a new one when the field
                                                                // is null.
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
                                            if (startDialog != null) {
                                                startDialog.dismiss();
                                                startDialog = null;
                                            }
                                            // Looks up the message for the error code and asks the
                                            // student to recite again.
                                            String content = (String) EvaluatingErrorMap.getErrorMap().get(lastCode);
                                            ToastUtils.showShort(getMyActivity(), content + " ,请重新背诵");
                                        }
                                    } else {
                                        System.out.println("numInvoke-0000-:" + numInvoke);
                                        // At 0 no attempts remain, so polling stops with a toast;
                                        // otherwise it polls again at once.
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
                    }
                    , getMyActivity(), "正在获取结果,请稍后……", false);
        }
    }


    /**
     * Minimum gap in milliseconds between accepted paragraph play taps.
     */
    private static final int INTERVAL = 700;
    private long mExitTime;
    private Camera camera;

    /**
     * Checks the position every 10 ms and stops playback once it is within 20 ms of endPlayTime,
     * so an end of 4000 stops at 3980 or later. It then restores the icon held in imageContainer
     * and clears the row's play flag. Any exception makes it release the player and stop
     * rescheduling.
     */
    private Runnable intervalRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                long cuTime = mediaPlayer.getCurrentPosition();
                if (cuTime >= (endPlayTime - 20)) {
                    imageContainer.getFirst().setBackgroundResource(R.mipmap.bofang_icon);
                    playStatus.put(currentPlayPosition, false);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } else {
                    myHander.postDelayed(this, 10);
                }
            } catch (Throwable e) {
                System.out.println("catch stop");
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Throwable e1) {
                    Log.d("PingCeTwo", "mesage");
                    System.out.println("catch release");
                }
            }
        }
    };

    /**
     * Empty; paragraph ends are handled by intervalRunnable instead.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    };


    /**
     * Restores the listen-all button's static icon and stops its animation when the full reference
     * audio ends.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListenerFirst = new MediaPlayer.OnCompletionListener() {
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
     * 错误监听
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return true;
        }
    };

    /**
     * Passage type from the server: 1 means HTML paragraphs in WebViews, any other value plain
     * text in TextViews.
     */
    int styleType = 0;
    /**
     * Paragraphs shown so far; the report receives them.
     */
    ArrayList<DuanLuo> htmlList = new ArrayList<>();
    /**
     * Row position to playing flag for the rows on screen; cleared whenever the rows are rebuilt.
     */
    HashMap<Integer, Boolean> playStatus = new HashMap<>();
    /**
     * Row position to its play icon, written when a row starts playing.
     */
    HashMap<Integer, ImageView> currentPlayMap = new HashMap<>();
    /**
     * -1 until a row is tapped, so the first tap takes the switch path.
     */
    int currentPlayPosition = -1;

    String filename = null;
    /**
     * Holds only the icon of the row now playing; intervalRunnable resets that icon when the
     * paragraph ends.
     */
    LinkedList<ImageView> imageContainer = new LinkedList<>();
    MediaPlayer mediaPlayer;
    /**
     * End of the current paragraph in milliseconds, set in onPrepared and read by
     * intervalRunnable.
     */
    long endPlayTime = 0l;

    /**
     * Result polls still allowed; set to 10 when a session stops.
     */
    private int numInvoke = 0;
    /**
     * Audio id returned by getAudioId; recording and result polling both use it.
     */
    String currentAudioId = null;
    String taskId = null;
    /**
     * True while a session started by the record button runs; it blocks playback and decides
     * whether the button starts or stops.
     */
    boolean isFirstRecord = false;
    /**
     * Set only in multi mode, to the current section's file path, and forwarded to the report;
     * single mode sends null.
     */
    String localRecordUrl = null;

    /**
     * Combined multi-mode error, code-7, code and paragraph lists handed to the final report.
     */
    ArrayList<StuErrorWord> lastErrorList = new ArrayList<>();
    ArrayList<StuErrorWord> lastLouDuList = new ArrayList<>();
    ArrayList<Integer> lastEcList = new ArrayList<>();
    ArrayList<DuanLuo> lastHtmlList = new ArrayList<>();
    /**
     * Characters of the current section's text after punctuation handling; useSelfList is built
     * from it.
     */
    char[] charContent;
}
