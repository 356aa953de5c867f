/*
 * Runs a screen for recording a recitation over a backing track, previewing a dubbed result and
 * uploading the take. onCreate fetches the text, and an EventBus event supplies the local
 * backing-track path. buttonClick moves between recording, stopped and previewing states kept in
 * isFirstRecord, isHavedRecorded and isPlaying. seekHandler ticks every 100 ms, moving the bar and
 * ending recording or preview once its counter passes the track length. A stopped take is
 * converted from .spx to .wav on a worker thread; saving uploads it with the chosen voice and
 * music levels and opens SaveMusicActivity.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hellsam.doughnutprogress.DoughnutProgress;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.AudioBean;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.bean.WenBenLangSong;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.ReceiveDownSuccessPageActivity;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.service.FileItemLoadService;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.time.Utils;
import com.iflytek.dcdev.zxxjy.usecallback.GetRequestHeaderCallBack;
import com.iflytek.dcdev.zxxjy.utils.DensityUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.MySeekBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

public class LangSongPlayRecordActivity extends DCFragBaseActivity {

    /**
     * Recording indicator, fetched once from iv_animation's background and reused. The cast where
     * it is fetched only works while that background is an animation-list drawable; onDestroy
     * stops it and clears the reference.
     */
    private AnimationDrawable ivAnimateDrawable;
    /**
     * Preview indicator on iv_image_voice. It is rebuilt each time a preview starts and set to
     * null wherever it is stopped, which is why every stop is guarded by a null check.
     */
    AnimationDrawable imageVoiceAnimation;
    /**
     * Every use of this player here is null-checked. It is released and nulled at each teardown
     * point, and the music slider in the volume popup sets its volume.
     */
    MediaPlayer mediaPlayer2;

    /**
     * Upload progress dialog for the save methods. onFinished and the bad-response path both
     * dismiss it and set it to null, so whichever runs second finds null and does nothing.
     */
    Dialog saveDialog;

    @Bind(R.id.linear_chongdu)
    LinearLayout linear_chongdu;

    @Bind(R.id.seekBar)
    MySeekBar seekBar;
    @Bind(R.id.tv_showtime)
    TextView tv_showtime;

    /**
     * What value of the tick message used by seekHandler; removeMessages with this code cancels a
     * pending tick, which is how every stop path halts the bar.
     */
    private static final int Seek_Progress = 1111;

    @Bind(R.id.tv_time1)
    TextView tv_time1;
    @Bind(R.id.tv_time2)
    TextView tv_time2;

    @Bind(R.id.iv_controll)
    ImageView iv_controll;

    @Bind(R.id.tv_show_luyin_status)
    TextView tv_show_luyin_status;
    @Bind(R.id.rl_middle)
    RelativeLayout rl_middle;

    @Bind(R.id.iv_image_voice)
    ImageView iv_image_voice;

    User currentUser;

    @Bind(R.id.tv_show_record_duration)
    TextView tv_show_record_duration;

    @Bind(R.id.linear_controll_left)
    LinearLayout linear_controll_left;

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_author)
    TextView tv_author;
    @Bind(R.id.tv_content1)
    TextView tv_content1;

    @Bind(R.id.tv_music_authoer)
    TextView tv_music_authoer;

    @Bind(R.id.widgt_poughnutProgress)
    DoughnutProgress widgt_poughnutProgress;

    @Bind(R.id.tv_nosound_count)
    TextView tv_nosound_count;

    @Bind(R.id.tv_tiaojie_volume)
    TextView tv_tiaojie_volume;

    /**
     * Wait dialog shown while the backing track is downloaded by FileItemLoadService;
     * ReceiveDownSuccess dismisses it when the download event arrives.
     */
    Dialog yulanDialog;

    @Bind(R.id.iv_animation)
    ImageView iv_animation;

    /**
     * Sent as textId to both the text request and the upload.
     */
    String textid;
    /**
     * The value "NoneSound" selects recording without a backing track: a seconds counter is shown
     * instead of the recording animation, and the volume button is hidden after the take.
     */
    String audioid;
    /**
     * A random UUID with its hyphens stripped (32 hex characters), made once in onCreate, so every
     * upload from this activity instance carries the same sessionId.
     */
    String session;

    private boolean isPlaying = false;
    /**
     * Plays the backing track while recording and the dubbed audio while previewing. Each teardown
     * stops, releases and nulls it, and a fresh instance is created for each new playback or take.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean isDestroyed = false;

    /**
     * Seek-bar max in milliseconds and the base of seekHandler's stop thresholds. It holds the
     * backing-track duration while recording, and the preview duration minus 1000 while
     * previewing.
     */
    long useSeekBar = 0;
    /**
     * Elapsed time counted from ticks, 100 ms per tick, not read from the player. It is reset to 0
     * whenever recording or preview starts or stops.
     */
    long currentPosition = 0;
    private int progressValue = 0;

    Utils utils = new Utils();

    /**
     * spxName, rawName and wavName share one millisecond stem set when a take starts, so the
     * converter pairs the recorded .spx with its .raw and .wav. wavName stays null until the first
     * take, which the save methods check.
     */
    String spxName;
    String rawName;
    String wavName;
    String muicname;
    /**
     * Set on the worker thread once conversion returns; the save button refuses to open the name
     * dialog until it is true.
     */
    boolean isHaveWavFile = false;

    private String playUrl;
    /**
     * Absolute path of the converted .wav. It is written on the worker thread and then read by the
     * runOnUiThread block that measures the duration.
     */
    private String playUrl2;

    /**
     * Local backing-track file used when a take starts. It is set by the download-finished event,
     * or by getAudioData when the file already exists.
     */
    String playerFilePath;

    /**
     * Created while the activity is being built on the main thread, so ticks are handled on the UI
     * thread and may touch views directly.
     */
    private Handler seekHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Seek_Progress:
                    // The time label shows the player's real position, while the bar and the stop
                    // thresholds follow the tick counter below.
                    int currentTime = mediaPlayer.getCurrentPosition();
                    tv_time1.setText(utils.stringForTime(currentTime));
                    currentPosition += 100;
                    progressValue = (int) currentPosition;

                    // Example: recording over a 60000 ms track sets useSeekBar to 60000. After 603
                    // ticks currentPosition is 60300, so the animations and countdown are hidden
                    // here; the full stop below follows at 60700.
                    if (currentPosition >= useSeekBar + 300) {
                        System.out.println("11111111111111");
                        iv_animation.setVisibility(View.GONE);
                        if (ivAnimateDrawable != null && ivAnimateDrawable.isRunning()) {
                            ivAnimateDrawable.stop();
                        }
                        widgt_poughnutProgress.setVisibility(View.GONE);
                        tv_nosound_count.setVisibility(View.GONE);
                        noHandler.removeCallbacks(dRunnable);
                    }

                    // Past useSeekBar plus 700 the session ends here without waiting for the
                    // player. The recorder stops, both players are released and the controls
                    // switch to preview. For a 31000 ms preview, useSeekBar is 30000, so this runs
                    // on the 307th tick.
                    if (currentPosition >= useSeekBar + 700) {
                        System.out.println("22222222222222222222");
                        XFCommandUtils.stopRecord(getMyActivity());
                        // Blocks the UI thread for 200 ms after asking the recorder to stop,
                        // before the players are released and the views reset.
                        SystemClock.sleep(200);

                        currentPosition = 0;
                        seekHandler.removeMessages(Seek_Progress);
                        currentPosition = 0;
                        seekBar.setProgress(0);
                        isDestroyed = false;
                        // Marks the take as finished, so the next iv_controll tap goes to the
                        // preview branch. Unlike the manual stop, no .wav conversion is started
                        // here.
                        isHavedRecorded = true;

                        iv_animation.setVisibility(View.GONE);
                        if (ivAnimateDrawable != null && ivAnimateDrawable.isRunning()) {
                            ivAnimateDrawable.stop();
                        }

                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        if (mediaPlayer2 != null) {
                            mediaPlayer2.stop();
                            mediaPlayer2.release();
                            mediaPlayer2 = null;
                        }
                        isPlaying = false;
                        if (imageVoiceAnimation != null) {
                            imageVoiceAnimation.stop();
                            imageVoiceAnimation = null;
                        }

                        linear_controll_left.setVisibility(View.VISIBLE);
                        tv_showtime.setVisibility(View.GONE);
                        tv_time1.setText("00:00");
                        linear_chongdu.setVisibility(View.GONE);
                        iv_controll.setBackgroundResource(R.mipmap.ls_play2);
                        tv_show_luyin_status.setText("点击预览");

                        // Leaving the switch here skips the reschedule below, so no further ticks
                        // are queued.
                        break;
                    }

                    // While isDestroyed is false the bar moves and the next tick is queued 100 ms
                    // later. Otherwise the bar and recording indicators are reset and the chain
                    // ends.
                    if (!isDestroyed) {
                        seekBar.setProgress(progressValue);
                        seekHandler.sendEmptyMessageDelayed(
                                Seek_Progress, 100);
                    } else {
                        seekBar.setProgress(0);
                        iv_animation.setVisibility(View.GONE);
                        if (ivAnimateDrawable != null && ivAnimateDrawable.isRunning()) {
                            ivAnimateDrawable.stop();
                        }
                        widgt_poughnutProgress.setVisibility(View.GONE);
                        tv_nosound_count.setVisibility(View.GONE);
                        noHandler.removeCallbacks(dRunnable);
                    }

                    break;
            }
        }
    };

    boolean isFirstRecord = false;//是否第一次录音
    boolean isHavedRecorded = false;//是否已经录制

    /**
     * This pattern produces 19 characters, such as the default name put in the save dialog, which
     * fits the 20-character limit checked there.
     */
    SimpleDateFormat simpeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    private String audioDubUrl;//播放的地址
    Dialog MusicDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is showing, so a long recording or
        // preview is not cut by the screen timing out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.langsong_play_record);
        // The status-bar helper is applied only from API 19, the level this check enforces.
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        // Registering here lets ReceiveDownSuccess receive the download event; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
        // Must come before any bound view is used; every field marked @Bind is null until this
        // call fills it.
        ButterKnife.bind(this);


        // Created here, before any click can post dRunnable, because that runnable sends its
        // counts to this handler. arg1 carries the elapsed seconds, for example 3 shows "3s".
        noHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                int dCount = msg.arg1;
                tv_nosound_count.setText(String.valueOf(dCount) + "s");
            }
        };


        currentUser = MyUtils.getCurrentUser(this);

        Intent intent1 = getIntent();
        audioDubUrl = intent1.getStringExtra("audioDubUrl");
        System.out.println("audioDubUrl--:" + audioDubUrl);

        // Shown as the total time only when the extra is non-empty; otherwise the layout's text is
        // kept.
        String totalTime = intent1.getStringExtra("totalTime");
        System.out.println("totalTime--:" + totalTime);
        if (!TextUtils.isEmpty(totalTime)) {
            tv_time2.setText(totalTime);
        }

        textid = intent1.getStringExtra("textid");
        audioid = intent1.getStringExtra("audioid");
        System.out.println("textid-:" + textid);
        System.out.println("audioid-:" + audioid);

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Only printed; headset state does not change any later behaviour in this class.
        boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();
        System.out.println("wiredHeadsetOn--:" + wiredHeadsetOn);

        // One session id per activity instance, reused for every save made from this screen.
        session = UUID.randomUUID().toString().replace("-", "");
        System.out.println("session-:" + session);

        // Needs currentUser, which is read just above, for the token and user id sent in the
        // request.
        getTextData(textid);


    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Called through EventBus once the backing-track download finishes. Storing the path is what
     * lets chongDu play the track, and the wait dialog is closed because the file is now on disk.
     */
    @Subscriber
    private void ReceiveDownSuccess(ReceiveDownSuccessPageActivity entity) {
        playerFilePath = entity.getFilePath();//伴奏的地址
        System.out.println("finish filepath--:" + playerFilePath);
        if (yulanDialog != null) {
            yulanDialog.dismiss();
            yulanDialog = null;
        }

    }

    /**
     * Single click handler for all five bound buttons; the view id selects the branch.
     */
    @OnClick({R.id.activity_back, R.id.iv_controll, R.id.tv_tiaojie_volume, R.id.tv_save, R.id.tv_chonglu})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.tv_chonglu:
                // Re-recording discards the current take only after confirmation. The negative
                // button does nothing beyond the dialog's own dismissal.
                new AlertDialog.Builder(getMyActivity()).setMessage("确定要重新录音吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                chongDu();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                break;

            case R.id.iv_controll:
                // Unless a re-record is in progress, this assignment makes the branch below the
                // one taken, so only a re-recorded take reaches the stop path in the else branch.
                if (!isFirstRecord) {
                    isHavedRecorded = true;//不做录音操作了
                }

                // The stop-recording path in the else branch is reached only when chongDu has left
                // isFirstRecord true and isHavedRecorded false.
                if (isHavedRecorded) {   //第一次不能使用播放录音的功能

                    //已经录制了


                    if (isPlaying) {//目前正在播放
                        //先停止目前播放的
                        if (mediaPlayer != null) {
                            // Tapping during a preview stops and releases the player, clears the
                            // animation and ticks, and resets the bar and countdown, so the next
                            // tap builds a new player from scratch.
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }

                        iv_controll.setBackgroundResource(R.mipmap.ls_play2);
                        tv_show_luyin_status.setText("点击预览");

                        //动画的处理
                        if (imageVoiceAnimation != null) {
                            imageVoiceAnimation.stop();
                            imageVoiceAnimation = null;
                        }
                        seekHandler.removeMessages(Seek_Progress);

                        currentPosition = 0;
                        seekBar.setProgress(0);
                        isDestroyed = false;
                        widgt_poughnutProgress.setVisibility(View.GONE);
                        tv_nosound_count.setVisibility(View.GONE);
                        noHandler.removeCallbacks(dRunnable);

                    } else {//目前暂停播放

                        System.out.println("play play");

                        // The background must be an animation-list drawable for this cast; the
                        // voice animation starts before the audio is ready, so it runs during
                        // buffering too.
                        iv_image_voice.setBackgroundResource(R.drawable.animation_voice);
                        imageVoiceAnimation = (AnimationDrawable) iv_image_voice.getBackground();
                        imageVoiceAnimation.start();

                        try {

                            System.out.println("audioDubUrl-:" + audioDubUrl);

                            // A new player is made for each preview because stopping always
                            // releases the old one.
                            mediaPlayer = new MediaPlayer();

                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayermm) {
                                    if (MusicDialog != null) {
                                        MusicDialog.dismiss();
                                        MusicDialog = null;
                                    }
                                    // Reads the duration only once prepared, since getDuration is
                                    // meaningful only from that point. The wait dialog is
                                    // dismissed here because preparation has finished.
                                    int curruntTotal = mediaPlayer.getDuration();
                                    System.out.println("curruntTotal--:" + curruntTotal);
                                    useSeekBar = curruntTotal;
                                    // Example: a 31000 ms preview gives a bar max of 30000. The
                                    // bar fills 1000 ms early, and seekHandler's stop branch runs
                                    // once the counter reaches 30700.
                                    useSeekBar = useSeekBar - 1000;//缩小范围
                                    seekBar.setMax((int) useSeekBar);
                                    currentPosition = 0;
                                    isDestroyed = false;

                                    // The first tick is queued before start so the bar begins at
                                    // the same time as the sound.
                                    seekHandler.sendEmptyMessage(Seek_Progress);
                                    iv_controll.setBackgroundResource(R.mipmap.ls_pause2);
                                    tv_show_luyin_status.setText("播放中");

                                    mediaPlayer.start();
                                }
                            });


                            // Returning true marks the error as handled, so the completion
                            // callback does not run; the dialog, animation and controls are
                            // reset here instead.
                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    if (MusicDialog != null) {
                                        MusicDialog.dismiss();
                                        MusicDialog = null;
                                    }
                                    if (imageVoiceAnimation != null) {
                                        imageVoiceAnimation.stop();
                                        imageVoiceAnimation = null;
                                    }
                                    seekHandler.removeMessages(Seek_Progress);
                                    currentPosition = 0;
                                    seekBar.setProgress(0);
                                    iv_controll.setBackgroundResource(R.mipmap.ls_play2);
                                    tv_show_luyin_status.setText("点击预览");
                                    isPlaying = false;
                                    mp.release();
                                    if (mediaPlayer == mp) {
                                        mediaPlayer = null;
                                    }
                                    return true;
                                }
                            });

                            // Taking a Uri lets audioDubUrl be either a network address, as set
                            // after a save, or a local one.
                            mediaPlayer.setDataSource(getMyActivity(), Uri.parse(audioDubUrl));


                            // Resets the controls and bar when the preview plays to its end. The
                            // seekHandler stop branch usually ends a preview first, so this runs
                            // only if the track finishes before that.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    System.out.println("onCompletion mediaPlayer");
                                    tv_time1.setText("00:00");

                                    if (mediaPlayer2 != null) {
                                        mediaPlayer2.pause();
                                        mediaPlayer2.stop();
                                        mediaPlayer2.release();
                                        mediaPlayer2 = null;
                                    }

                                    iv_controll.setBackgroundResource(R.mipmap.ls_play2);
                                    tv_show_luyin_status.setText("点击预览");
                                    isPlaying = false;

                                    if (imageVoiceAnimation != null) {
                                        imageVoiceAnimation.stop();
                                        imageVoiceAnimation = null;
                                    }
                                    iv_image_voice.setBackgroundDrawable(null);

                                    seekHandler.removeMessages(Seek_Progress);

                                    currentPosition = 0;
                                    seekBar.setProgress(0);


                                }
                            });


                            // Preparation runs asynchronously so buffering a remote file does not
                            // block the UI thread. The listeners above fire later on this thread,
                            // after the dialog below is already showing.
                            mediaPlayer.prepareAsync();

                            // The null check keeps repeated taps from stacking wait dialogs;
                            // onPrepared, onError and onStop each dismiss the dialog and set it
                            // back to null.
                            if (MusicDialog == null) {
                                MusicDialog = MyUtils.createDialog4(getMyActivity(), "请稍后…");
                                MusicDialog.show();
                            }

                            System.out.println("player 11111111111111111111");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            System.out.println("mediaPlayer catch");
                        }

                    }

                    // Flips once per tap on this branch: false to true when a preview is started,
                    // true to false when one is stopped. The completion and error callbacks also
                    // set it back to false.
                    isPlaying = !isPlaying;

                } else {//未录制过
                    if (!isFirstRecord) {//点击开始录音
                        isFirstRecord = true;

                        // The record-start path sets up the layout: the middle panel is shown, the
                        // left controls are hidden and the time label is shown.
                        rl_middle.setVisibility(View.VISIBLE);

                        //开始录音
                        iv_controll.setBackgroundResource(R.mipmap.ls_recording2);

                        linear_controll_left.setVisibility(View.GONE);
                        tv_showtime.setVisibility(View.VISIBLE);
                        linear_chongdu.setVisibility(View.GONE);

                        iv_animation.setVisibility(View.VISIBLE);
                        //开始录音
                        if (ivAnimateDrawable == null) {
                            // The animation drawable is fetched only once and reused for later
                            // takes.
                            ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
                        }

                        ivAnimateDrawable.start();

                        // With no backing track the indicator swaps to the seconds counter. The
                        // counter starts at 0 and dRunnable first fires after 1000 ms, showing
                        // "1s".
                        if ("NoneSound".equals(audioid)) {
                            iv_animation.setVisibility(View.GONE);
                            if (ivAnimateDrawable != null && ivAnimateDrawable.isRunning()) {
                                ivAnimateDrawable.stop();
                            }
                            widgt_poughnutProgress.setVisibility(View.VISIBLE);
                            tv_nosound_count.setVisibility(View.VISIBLE);
                            noSoundCount = 0;
                            tv_nosound_count.setText("0s");
                            noHandler.postDelayed(dRunnable, 1000);
                            tv_showtime.setVisibility(View.GONE);

                            ToastUtils.showShort(getMyActivity(), "请开始朗诵");
                        } else {
                            tv_showtime.setVisibility(View.VISIBLE);
                        }

                        tv_show_luyin_status.setText("正在录音");

                        long currentTimeMillis = System.currentTimeMillis();
                        // All three names share the same millisecond stem, so the converter finds
                        // the matching .raw and .wav for the .spx recorded below.
                        spxName = currentTimeMillis + ".spx";
                        rawName = currentTimeMillis + ".raw";
                        wavName = currentTimeMillis + ".wav";

                        try {

                            // When setDataSource or prepare throws, the catch skips the seek-bar
                            // setup below, so no ticks run for this take. The recorder is still
                            // started in the next try.
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(playerFilePath);
                            // The backing track plays at 0.4 on both channels. The voice slider
                            // later overrides this through setVolume on the same player.
                            mediaPlayer.setVolume(0.4f, 0.4f);//声音比率
                            mediaPlayer.prepare();
                            mediaPlayer.start();

                            // Setting the listener after start is still in time, because
                            // completion is delivered through this thread's looper only after this
                            // method returns.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {

                                    iv_controll.setBackgroundResource(R.mipmap.ls_play2);
                                    tv_show_luyin_status.setText("点击预览");
                                    isPlaying = false;


                                    iv_animation.setVisibility(View.GONE);
                                    if (ivAnimateDrawable != null && ivAnimateDrawable.isRunning()) {
                                        ivAnimateDrawable.stop();
                                    }
                                    widgt_poughnutProgress.setVisibility(View.GONE);
                                    tv_nosound_count.setVisibility(View.GONE);
                                    noHandler.removeCallbacks(dRunnable);

                                    if (imageVoiceAnimation != null) {
                                        imageVoiceAnimation.stop();
                                        imageVoiceAnimation = null;
                                    }


                                }
                            });

                            // A synchronous prepare has finished by this point, so the duration is
                            // valid. The backing-track length becomes both the bar max and the
                            // base of the stop thresholds.
                            int curruntTotal = mediaPlayer.getDuration();
                            useSeekBar = curruntTotal;
                            seekBar.setMax((int) useSeekBar);

                            currentPosition = 0;
                            isDestroyed = false;

                            seekHandler.sendEmptyMessage(Seek_Progress);

                            String totalDuration = utils.stringForTime(curruntTotal);//播放时间的转换
                            System.out.println("totalDuration-:" + totalDuration);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Kept in its own try so a backing-track failure above does not stop
                        // capture from starting.
                        try {

                            System.out.println("startRecord");

                            // The recorder writes to spxName, the file later read by
                            // MyUtils.spxToRawToWav.
                            XFCommandUtils.startRecord(getMyActivity(), spxName);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {//点击结束录音

                        //结束的操作
                        if ("NoneSound".equals(audioid)) {
                            // For a take without a backing track, the volume button is hidden once
                            // recording stops.
                            tv_tiaojie_volume.setVisibility(View.GONE);
                        }

                        isPlaying = false;
                        // The recorder stop is delayed 1200 ms on the UI thread. The worker below
                        // sleeps 1400 ms, so conversion begins about 200 ms after this stop has
                        // run.
                        noHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("stop stop stop ");
                                XFCommandUtils.stopRecord(getMyActivity());


                            }
                        }, 1200);


                        // Cancels the tick chain and resets the bar so the next preview or take
                        // starts from zero.
                        seekHandler.removeMessages(Seek_Progress);

                        currentPosition = 0;
                        seekBar.setProgress(0);
                        isDestroyed = false;
                        // With isFirstRecord already true, this makes the next tap take the
                        // preview branch and lets the save button check for the .wav.
                        isHavedRecorded = true;

                        iv_animation.setVisibility(View.GONE);
                        if (ivAnimateDrawable != null && ivAnimateDrawable.isRunning()) {
                            ivAnimateDrawable.stop();
                        }
                        widgt_poughnutProgress.setVisibility(View.GONE);
                        tv_nosound_count.setVisibility(View.GONE);
                        noHandler.removeCallbacks(dRunnable);


                        // If stop throws, for example on a player that was never prepared, release
                        // is still attempted when a player exists.
                        try {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        } catch (Exception e) {
                            if (mediaPlayer != null) mediaPlayer.release();
                            mediaPlayer = null;
                        }

                        linear_controll_left.setVisibility(View.VISIBLE);
                        tv_showtime.setVisibility(View.GONE);
                        linear_chongdu.setVisibility(View.GONE);

                        //开始预览
                        iv_controll.setBackgroundResource(R.mipmap.ls_play2);
                        tv_show_luyin_status.setText("点击预览");


                        // Local wait dialog covering the conversion. It is dismissed only after
                        // the duration is read; if that step throws it stays open, though Back can
                        // cancel it.
                        final Dialog saveDialogaaa = MyUtils.createDialog4(getMyActivity(), "请稍后");
                        saveDialogaaa.setCanceledOnTouchOutside(false);
                        saveDialogaaa.setCancelable(true);
                        saveDialogaaa.show();

                        getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Waits past the 1200 ms delayed stop so the .spx file is complete
                                // before conversion reads it.
                                SystemClock.sleep(1400);

                                // Runs on the executor thread because the conversion does file
                                // work; isHaveWavFile and playUrl2 are set only after it returns.
                                MyUtils.spxToRawToWav(spxName, rawName, wavName);

                                isHaveWavFile = true;

                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                                File filewav = new File(file, wavName);        //设置文件源，播放本地文件自解决。
                                playUrl2 = filewav.getAbsolutePath();

                                // Views may be touched only on the UI thread, so the duration is
                                // read and shown inside this posted block.
                                getMyActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A throwaway player prepared only to read the .wav
                                            // length, which is shown in the record-duration label.
                                            MediaPlayer mmPlay = new MediaPlayer();
                                            mmPlay.setDataSource(playUrl2);
                                            mmPlay.prepare();
                                            int shichang = mmPlay.getDuration();
                                            System.out.println("shichang-:" + utils.stringForTime(shichang));
                                            tv_show_record_duration.setText(utils.stringForTime(shichang));
                                            if (saveDialogaaa != null) {
                                                saveDialogaaa.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                        });

                    }
                }

                break;
            // Save opens the name dialog only when nothing is playing and a converted .wav exists.
            case R.id.tv_save://保存

                System.out.println("lllppp-:" + isPlaying);
                System.out.println("musicPercent222-:" + musicPercent);
                System.out.println("personPercent-:" + personPercent);

                if (isPlaying) {
                    ToastUtils.showLong(getMyActivity(), "播放中,请稍后保存…");
                    break;
                }

                // Truth table: before any take, both flags are false, so this passes and the .wav
                // check refuses. During a take (false, true) it is refused. After a stop,
                // isHavedRecorded is true and the .wav check decides.
                if (isHavedRecorded || !isFirstRecord) {//录过音

                    if (isHaveWavFile) {
                        Dialog dialog = showDia(getMyActivity());
                        dialog.show();
                    } else {
                        ToastUtils.showLong(getMyActivity(), "请先配乐朗诵,然后保存");
                    }
                } else {
                    ToastUtils.showLong(getMyActivity(), "请先配乐朗诵,然后保存");
                }


                break;
            case R.id.tv_tiaojie_volume:

                // The volume popup is positioned relative to this button's screen location.
                showPopwindow(tv_tiaojie_volume);

                break;
        }
    }


    /**
     * Ends a take that is still running, like stop1, but without the wait dialog or a try around
     * the conversion. It does nothing unless recording has started and not yet stopped.
     */
    private void processStop() {
        //处理停止的情况


        if (!isHavedRecorded && isFirstRecord) {//正在录音，尚未结束
            // Blocks the calling thread for 300 ms between stopping the recorder and releasing the
            // backing track.
            XFCommandUtils.stopRecord(getMyActivity());
            SystemClock.sleep(300);

            seekHandler.removeMessages(Seek_Progress);

            currentPosition = 0;
            seekBar.setProgress(0);
            isDestroyed = false;
            isHavedRecorded = true;


            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            linear_controll_left.setVisibility(View.VISIBLE);
            tv_showtime.setVisibility(View.GONE);
            linear_chongdu.setVisibility(View.GONE);

            //开始预览
            iv_controll.setBackgroundResource(R.mipmap.ls_play2);
            tv_show_luyin_status.setText("点击预览");

            // The conversion and duration read follow the same two-step pattern as the manual
            // stop: the file work runs on the executor, and the label is updated on the UI thread.
            getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    MyUtils.spxToRawToWav(spxName, rawName, wavName);
                    isHaveWavFile = true;

                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                    File filewav = new File(file, wavName);        //设置文件源，播放本地文件自解决。

                    playUrl2 = filewav.getAbsolutePath();

                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MediaPlayer mmPlay = new MediaPlayer();
                                mmPlay.setDataSource(playUrl2);
                                mmPlay.prepare();
                                int shichang = mmPlay.getDuration();
                                tv_show_record_duration.setText(utils.stringForTime(shichang));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            });
        }
    }


    /**
     * Builds, but does not show, the file-name dialog; the caller calls show. Cancel only hides
     * the keyboard and closes, while Save validates the name before uploading.
     */
    private Dialog showDia(Context context) {


        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.langsong_save_dialog, null);
        final Dialog mDialog = new Dialog(context, R.style.dialogTM);
        mDialog.setContentView(view);

        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);

        final EditText editFile = (EditText) mDialog.findViewById(R.id.et_filename);

        // The name field is prefilled with the current time, 19 characters, so an untouched field
        // passes the length rule.
        String mDate = simpeDate.format(new Date());
        editFile.setText(mDate);

        mDialog.findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editFile.getWindowToken(), 0);

                mDialog.dismiss();

            }
        });
        mDialog.findViewById(R.id.rl_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("rl_save");
                String content = editFile.getText().toString().trim();
                // The input is trimmed before checking, so spaces alone count as empty. Names over
                // 20 characters are refused, and the dialog stays open in both cases.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(getMyActivity(), "请输入文件名称");
                } else if (content.length() > 20) {
                    ToastUtils.showShort(getMyActivity(), "请输入1-20个字符");
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editFile.getWindowToken(), 0);

                    mDialog.dismiss();
                    // The dialog is dismissed first, then saveWav3 shows its own progress dialog
                    // and starts the upload.
                    saveWav3(content);
                }
            }
        });


        return mDialog;
    }


    /**
     * Throws away the current take and starts a new one. It releases both players, cancels ticks,
     * animations and the counter, then sets up recording exactly as a fresh start would, with new
     * file names.
     */
    private void chongDu() {
        //录音前，先停止播放再说
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }
        //先停止播放
        isPlaying = false;
        seekHandler.removeMessages(Seek_Progress);
        seekBar.setProgress(0);
        // Stops the recorder unconditionally, so a take still in progress is ended before the new
        // one begins.
        XFCommandUtils.stopRecord(getMyActivity());

        iv_animation.setVisibility(View.GONE);
        if (ivAnimateDrawable != null && ivAnimateDrawable.isRunning()) {
            ivAnimateDrawable.stop();
        }
        widgt_poughnutProgress.setVisibility(View.GONE);
        tv_nosound_count.setVisibility(View.GONE);
        noHandler.removeCallbacks(dRunnable);


        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }


        // This pair makes the next iv_controll tap take the stop-recording path, keeps the save
        // button refusing, and makes onStop call stop1.
        isHavedRecorded = false;
        isFirstRecord = true;

        rl_middle.setVisibility(View.VISIBLE);

        //开始录音
        iv_controll.setBackgroundResource(R.mipmap.ls_recording2);

        linear_controll_left.setVisibility(View.GONE);
        tv_showtime.setVisibility(View.VISIBLE);
        linear_chongdu.setVisibility(View.GONE);

        tv_show_luyin_status.setText("正在录音");


        //开始录音


        if (!"NoneSound".equals(audioid)) {
            // With a backing track, it is replayed at 0.4 volume. On completion only the controls
            // and isPlaying are reset; the recorder keeps running until stopped.
            try {

                mediaPlayer = new MediaPlayer();

                mediaPlayer.setDataSource(playerFilePath);
                mediaPlayer.setVolume(0.4f, 0.4f);//声音比率
                mediaPlayer.prepare();
                mediaPlayer.start();


                // The listener is added after start; completion is delivered through the UI
                // looper, so it cannot be missed.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                        iv_controll.setBackgroundResource(R.mipmap.ls_play2);
                        tv_show_luyin_status.setText("点击预览");
                        isPlaying = false;

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The recording animation is shown only in the backing-track case; the counter
            // replaces it otherwise.
            iv_animation.setVisibility(View.VISIBLE);

            if (ivAnimateDrawable == null) {
                ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
            }

            ivAnimateDrawable.start();

        } else {
            // Without a backing track the seconds counter restarts at 0 and first updates after
            // 1000 ms.
            widgt_poughnutProgress.setVisibility(View.VISIBLE);
            tv_nosound_count.setVisibility(View.VISIBLE);
            noSoundCount = 0;
            tv_nosound_count.setText("0s");
            noHandler.postDelayed(dRunnable, 1000);

            ToastUtils.showShort(getMyActivity(), "请开始朗诵");
        }

        // 无伴奏时没有播放器
        int curruntTotal = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
        // With no player the max becomes 0, and the tick sent below is cancelled right after for
        // that case.
        useSeekBar = curruntTotal;
        seekBar.setMax((int) useSeekBar);

        currentPosition = 0;
        isDestroyed = false;
        seekHandler.sendEmptyMessage(Seek_Progress);

        // The tick just queued is removed before the looper can deliver it, since both calls
        // happen in this method on the UI thread. The bar stays at 0 and the counter is the only
        // timer.
        if ("NoneSound".equals(audioid)) {
            seekHandler.removeMessages(Seek_Progress);
            seekBar.setProgress(0);
            currentPosition = 0;
            isDestroyed = false;
        }

        // New names for each take, so a re-record writes to fresh files rather than reusing the
        // previous take's names.
        long currentTimeMillis = System.currentTimeMillis();
        spxName = currentTimeMillis + ".spx";
        rawName = currentTimeMillis + ".raw";
        wavName = currentTimeMillis + ".wav";

        // Recording starts last, after the backing track is already playing.
        XFCommandUtils.startRecord(getMyActivity(), spxName);


    }


    /**
     * On leaving the screen, the wait dialog and both players are torn down first. Then an
     * unfinished take goes through stop1, while any other state goes through stop2.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (MusicDialog != null) {
            MusicDialog.dismiss();
            MusicDialog = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }

        // True only between chongDu and a stop, meaning a take is still being recorded.
        if (!isHavedRecorded && isFirstRecord) {
            stop1();
        } else {
            stop2();
        }
        processStop();

    }

    /**
     * EventBus is unregistered to match onCreate. The recorder is stopped again even if onStop
     * already did, and the player and both animations are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        XFCommandUtils.stopRecord(getMyActivity());


        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }


        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }


        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }


    }


    //获取文本
    private void getTextData(final String textId) {
        // Fetches the recitation text and fills the title, author and content views. Failures are
        // only printed, so the views keep their layout text.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // optInt defaults to -1, so a reply without msgCode takes the error
                            // branch.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                final String content = obj.getString("data");
                                Gson gson = new Gson();
                                WenBenLangSong useTrans = gson.fromJson(content, WenBenLangSong.class);

                                tv_author.setText(useTrans.getAuthor());
                                tv_title.setText(useTrans.getTitle());
                                // The content passes through MyUtils.repalceMyString before
                                // display.
                                String ccc = MyUtils.repalceMyString(useTrans.getContent());
                                tv_content1.setText(ccc);

                            } else {
                                // getString throws if the reply has no message field; the catch
                                // below then just prints the error.
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
            }
        };
        // call() performs a blocking postSync with the user's token, device code and id. It can
        // only declare Exception, so a Throwable from xUtils is wrapped.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.langsong_text_single);
                System.out.println("textId--:" + textId);
                params.addBodyParameter("textId", textId);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());

                try {
                    final String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    //获取音频信息
    private void getAudioData(final String audioId) {
        // Resolves the backing-track file for an audio id. It uses the copy already in the
        // download folder, or starts FileItemLoadService and waits for ReceiveDownSuccess to
        // supply the path.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                final String content = obj.getString("data");
                                Gson gson = new Gson();
                                AudioBean audiobean = gson.fromJson(content, AudioBean.class);
                                // The server path may use backslashes; they become forward slashes
                                // before the base URL is prepended.
                                String replace = audiobean.getAudioUrl().replace("\\", "/");


                                playUrl = HttpUrl.RESOURCE_BASE_URL + replace;
                                System.out.println("playUrl-net22-:" + playUrl);


                                // The local file name is the text after the last slash. Example: a
                                // path "a\\b\\c.mp3" becomes ".../a/b/c.mp3", giving "c.mp3".
                                int lastIndexOf = playUrl.lastIndexOf("/");
                                final String fileName = playUrl.substring(lastIndexOf + 1, playUrl.length());
                                System.out.println("net filename -:" + fileName);


                                File files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_download/");
                                if (!files.exists()) {
                                    files.mkdirs();
                                }
                                File use = new File(files, fileName);
                                // Whether the file already exists decides between downloading and
                                // using it at once. playerFilePath is set immediately only in the
                                // second case.
                                if (!use.exists()) {
                                    System.out.println("go to download");
                                    //开启一个服务去下载音频文件
                                    Intent intent = new Intent(getMyActivity(), FileItemLoadService.class);
                                    intent.putExtra("url", playUrl);
                                    startService(intent);
                                    // Kept in yulanDialog so the download-finished handler can
                                    // close it.
                                    yulanDialog = MyUtils.createDialog4(getMyActivity(), "请稍后…");
                                    yulanDialog.setCanceledOnTouchOutside(false);
                                    yulanDialog.setCancelable(true);
                                    yulanDialog.show();
                                } else {
                                    playerFilePath = use.getAbsolutePath();
                                    System.out.println("playerFilePath-:" + playerFilePath);
                                }


                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
                System.out.println(" Throwable no sound");
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.langsong_audio_single);
                System.out.println("audioId--:" + audioId);
                params.addBodyParameter("audioId", audioId);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());

                try {
                    final String result = x.http().postSync(params, String.class);
                    System.out.println("audio content--:" + result);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    //保存文件
    private void saveWav(String saveName) {
        // Uploads the take without voice or music levels and stays on this screen after success.
        // wavName is null until the first take, so that case shows a prompt and sends nothing.
        if (TextUtils.isEmpty(wavName)) {
            ToastUtils.showShort(getMyActivity(), "请录音……");
        } else {
            saveDialog = MyUtils.createDialog4(getMyActivity(), "保存中");
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.setCancelable(true);
            saveDialog.show();
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
            File filewav = new File(file, wavName);        //设置文件源，播放本地文件自解决。

            // timeLength stays null if the .wav cannot be prepared; the upload is still sent.
            String text = null;
            try {
                MediaPlayer mmPlay = new MediaPlayer();
                mmPlay.setDataSource(filewav.getAbsolutePath());
                mmPlay.prepare();
                int shichang = mmPlay.getDuration();
                text = new Utils().stringForTime(shichang);
                System.out.println("text--:" + text);
            } catch (Exception e) {
                e.printStackTrace();
            }

            RequestParams params = new RequestParams(HttpUrl.langsong_combine_wav);
            params.setConnectTimeout(30000);
            params.addBodyParameter("sessionId", session);
            params.addBodyParameter("audioId", audioid);
            params.addBodyParameter("textId", textid);
            params.addBodyParameter("token", currentUser.getToken());
            params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
            params.addBodyParameter("userId", currentUser.getUserId());
            params.addBodyParameter("wavName", saveName);
            params.addBodyParameter("timeLength", text);
            // Multipart encoding is needed because the .wav is attached as a file part below.
            params.setMultipart(true);// 有上传文件时使用多部分表单
            params.addBodyParameter("wavFile", filewav, null);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    System.out.println("upload wav--:" + result);

                    try {
                        JSONObject obj = new JSONObject(result);
                        int code = obj.optInt("msgCode", -1);
                        if (code == 0) {
                            ToastUtils.showShort(getMyActivity(), "保存成功");
                            JSONObject dataObj = obj.getJSONObject("data");
                            String sharePic = dataObj.getString("sharePic");
                            JSONObject entityObj = dataObj.getJSONObject("entity");
                            String mUrl = entityObj.getString("audioDubUrl");
                            // The returned path gets the same slash normalisation and base URL as
                            // the backing-track path, and replaces audioDubUrl, so later previews
                            // play the saved result.
                            audioDubUrl = mUrl.replace("\\", "/");
                            audioDubUrl = HttpUrl.RESOURCE_BASE_URL + audioDubUrl;
                            String id = entityObj.getString("id");
                            Intent intent = new Intent(getMyActivity(), SaveMusicActivity.class);
                            intent.putExtra("audioDubUrl", audioDubUrl);
                            intent.putExtra("sharePic", sharePic);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (saveDialog != null) {
                                    saveDialog.dismiss();
                                    saveDialog = null;
                                }

                                ToastUtils.showLong(getMyActivity(), "服务端返回数据异常,请尝试重新保存");
                            }
                        });
                        System.out.println("throw able throw able");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors are only logged, an HttpException with its code and body, anything
                    // else through MyUtils.exportCause; the dialog is closed in onFinished.
                    if (ex instanceof HttpException) { // 网络错误
                        final HttpException httpEx = (HttpException) ex;
                        final int responseCode = httpEx.getCode();
                        final String responseMsg = httpEx.getMessage();
                        final String errorResult = httpEx.getResult();
                        System.out.println("responseCode--:" + responseCode);
                        System.out.println("responseMsg--:" + responseMsg);
                        System.out.println("errorResult--:" + errorResult);
                        System.out.println("网络错误");
                    } else { // 其他错误
                        System.out.println("其他错误");
                        MyUtils.exportCause(ex);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                // xUtils calls this after success, error or cancel, so the progress dialog is
                // closed on every outcome.
                @Override
                public void onFinished() {
                    if (saveDialog != null) {
                        saveDialog.dismiss();
                        saveDialog = null;
                    }
                }
            });
        }

    }

    /**
     * Save path used by the name dialog. It matches saveWav but also sends the slider levels and
     * finishes this activity once SaveMusicActivity is started.
     */
    private void saveWav3(String saveName) {
        if (TextUtils.isEmpty(wavName)) {
            ToastUtils.showShort(getMyActivity(), "请录音……");
        } else {
            saveDialog = MyUtils.createDialog4(getMyActivity(), "保存中");
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.setCancelable(true);
            saveDialog.show();
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
            File filewav = new File(file, wavName);        //设置文件源，播放本地文件自解决。

            String text = null;
            try {
                MediaPlayer mmPlay = new MediaPlayer();
                mmPlay.setDataSource(filewav.getAbsolutePath());
                mmPlay.prepare();
                int shichang = mmPlay.getDuration();
                text = new Utils().stringForTime(shichang);
                System.out.println("text--:" + text);
            } catch (Exception e) {
                e.printStackTrace();
            }

            RequestParams params = new RequestParams(HttpUrl.langsong_combine_wav);
            params.setConnectTimeout(30000);
            params.addBodyParameter("sessionId", session);
            params.addBodyParameter("audioId", audioid);
            params.addBodyParameter("textId", textid);
            params.addBodyParameter("token", currentUser.getToken());
            params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
            params.addBodyParameter("userId", currentUser.getUserId());
            params.addBodyParameter("wavName", saveName);
            params.addBodyParameter("timeLength", text);
            System.out.println("person_sound-:" + personPercent);
            System.out.println("music_sound-:" + musicPercent);
            // Levels go as the float text of progress divided by 100. Untouched sliders send
            // "1.0", and a slider left at 40 sends "0.4".
            params.addBodyParameter("person_sound", String.valueOf(personPercent));
            params.addBodyParameter("music_sound", String.valueOf(musicPercent));
            params.setMultipart(true);// 有上传文件时使用多部分表单
            params.addBodyParameter("wavFile", filewav, null);

            // beforeRequest and afterRequest only defer to GetRequestHeaderCallBack, so request
            // handling is the same as its superclass.
            x.http().post(params, new GetRequestHeaderCallBack<String>() {
                @Override
                public void beforeRequest(UriRequest request) throws Throwable {
                    super.beforeRequest(request);
                }

                @Override
                public void afterRequest(UriRequest request) throws Throwable {
                    super.afterRequest(request);
                }

                @Override
                public void onSuccess(final String result) {
                    System.out.println("upload wav--:" + result);
                    try {
                        JSONObject obj = new JSONObject(result);
                        int code = obj.optInt("msgCode", -1);
                        // A nonzero msgCode shows nothing here; onFinished still closes the
                        // dialog.
                        if (code == 0) {
                            ToastUtils.showShort(getMyActivity(), "保存成功");
                            JSONObject dataObj = obj.getJSONObject("data");
                            String sharePic = dataObj.getString("sharePic");
                            JSONObject entityObj = dataObj.getJSONObject("entity");
                            String mUrl = entityObj.getString("audioDubUrl");
                            audioDubUrl = mUrl.replace("\\", "/");
                            audioDubUrl = HttpUrl.RESOURCE_BASE_URL + audioDubUrl;
                            String id = entityObj.getString("id");
                            Intent intent = new Intent(getMyActivity(), SaveMusicActivity.class);
                            intent.putExtra("audioDubUrl", audioDubUrl);
                            intent.putExtra("sharePic", sharePic);
                            intent.putExtra("id", id);
                            startActivity(intent);
                            // Finishing after starting the next activity removes this screen from
                            // the back stack.
                            finish();
                        }
                    } catch (Exception e) {
                        // A reply that cannot be parsed closes the dialog early and asks the user
                        // to save again.
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (saveDialog != null) {
                                    saveDialog.dismiss();
                                    saveDialog = null;
                                }

                                ToastUtils.showLong(getMyActivity(), "服务端返回数据异常,请尝试重新保存");
                            }
                        });
                        System.out.println("throw able throw able");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) { // 网络错误
                        final HttpException httpEx = (HttpException) ex;
                        final int responseCode = httpEx.getCode();
                        final String responseMsg = httpEx.getMessage();
                        final String errorResult = httpEx.getResult();
                        System.out.println("responseCode--:" + responseCode);
                        System.out.println("responseMsg--:" + responseMsg);
                        System.out.println("errorResult--:" + errorResult);
                        System.out.println("网络错误");
                    } else { // 其他错误
                        System.out.println("其他错误");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    if (saveDialog != null) {
                        saveDialog.dismiss();
                        saveDialog = null;
                    }
                }
            });
        }

    }

    /**
     * Holds the duration text computed by saveWav2.
     */
    String textaa = null;

    /**
     * Shows the saving dialog and stores the recording's formatted duration in textaa; no request
     * is made.
     */
    private void saveWav2(String saveName) {
        if (TextUtils.isEmpty(wavName)) {
            ToastUtils.showShort(getMyActivity(), "请录音……");
        } else {
            saveDialog = MyUtils.createDialog4(getMyActivity(), "保存中");
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.setCancelable(true);
            saveDialog.show();
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
            File filewav = new File(file, wavName);        //设置文件源，播放本地文件自解决。

            try {
                MediaPlayer mmPlay = new MediaPlayer();
                mmPlay.setDataSource(filewav.getAbsolutePath());
                mmPlay.prepare();
                int shichang = mmPlay.getDuration();
                textaa = new Utils().stringForTime(shichang);
                System.out.println("text--:" + textaa);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Finishes a take still being recorded when the screen stops. It stops the recorder, blocks
     * 300 ms, resets progress and indicators, and releases the backing track. Controls switch to
     * preview, then the .wav is converted behind a wait dialog.
     */
    private void stop1() {
        XFCommandUtils.stopRecord(getMyActivity());
        SystemClock.sleep(300);

        seekHandler.removeMessages(Seek_Progress);

        currentPosition = 0;
        seekBar.setProgress(0);
        isDestroyed = false;
        isHavedRecorded = true;

        iv_animation.setVisibility(View.GONE);
        if (ivAnimateDrawable != null && ivAnimateDrawable.isRunning()) {
            ivAnimateDrawable.stop();
        }
        widgt_poughnutProgress.setVisibility(View.GONE);
        tv_nosound_count.setVisibility(View.GONE);
        noHandler.removeCallbacks(dRunnable);


        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        linear_controll_left.setVisibility(View.VISIBLE);
        tv_showtime.setVisibility(View.GONE);
        linear_chongdu.setVisibility(View.GONE);

        //开始预览
        iv_controll.setBackgroundResource(R.mipmap.ls_play2);
        tv_show_luyin_status.setText("点击预览");

        final Dialog saveDialogaaa = MyUtils.createDialog4(getMyActivity(), "请稍后");
        saveDialogaaa.setCanceledOnTouchOutside(false);
        saveDialogaaa.setCancelable(true);
        saveDialogaaa.show();
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // The try lets the UI step below run even when conversion throws. In that case
                // playUrl2 keeps its previous value, or null before any take.
                try {

                    MyUtils.spxToRawToWav(spxName, rawName, wavName);
                    isHaveWavFile = true;

                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                    File filewav = new File(file, wavName);        //设置文件源，播放本地文件自解决。
                    playUrl2 = filewav.getAbsolutePath();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The duration is read and shown on the UI thread, and the wait dialog is
                // dismissed only if that succeeds.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MediaPlayer mmPlay = new MediaPlayer();
                            mmPlay.setDataSource(playUrl2);
                            mmPlay.prepare();
                            int shichang = mmPlay.getDuration();
                            tv_show_record_duration.setText(utils.stringForTime(shichang));
                            if (saveDialogaaa != null) {
                                saveDialogaaa.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

    }

    /**
     * Only acts if a preview was playing: the player is paused, not released, and the button,
     * animation and bar are reset. From onStop the player has already been released, so the pause
     * is skipped.
     */
    private void stop2() {
        if (isPlaying) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            iv_controll.setBackgroundResource(R.mipmap.ls_play2);
            tv_show_luyin_status.setText("点击预览");

            if (imageVoiceAnimation != null) {
                imageVoiceAnimation.stop();
                imageVoiceAnimation = null;
            }
            seekHandler.removeMessages(Seek_Progress);

            currentPosition = 0;
            seekBar.setProgress(0);
            isDestroyed = false;

        }
    }

    /**
     * Seconds elapsed in a take without a backing track; reset to 0 at each such start.
     */
    int noSoundCount = 0;
    /**
     * Assigned in onCreate; dRunnable both posts through it and sends its counts to it.
     */
    Handler noHandler;

    /**
     * Each run adds one second and reschedules itself 1000 ms later, so it repeats until a stop
     * path calls removeCallbacks.
     */
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {
            noSoundCount++;


            android.os.Message msg = new android.os.Message();
            msg.arg1 = noSoundCount;
            // The count travels in arg1 to noHandler, which writes it to the counter label.
            noHandler.sendMessage(msg);

            noHandler.postDelayed(dRunnable, 1000);
        }
    };

    /**
     * Last slider positions, saved when a drag ends, so the popup can restore them the next time
     * it opens.
     */
    int processPerson = 0;
    int processMusic = 0;

    /**
     * Voice and music levels from 0 to 1, defaulting to full. saveWav3 sends them as text, and
     * showPopwindow uses the exact 1.0 value to decide whether to restore 100.
     */
    float personPercent = 1.0f;
    float musicPercent = 1.0f;


    //调节声音大小的
    private void showPopwindow(View view) {
        // Shows a 260 by 125 dp popup with two sliders. The voice slider sets mediaPlayer's volume
        // and the music slider sets mediaPlayer2's. Each also records its level for the upload.
        View v = getLayoutInflater().inflate(R.layout.langsong_popupwindow, null);
        final PopupWindow window = new PopupWindow(v, DensityUtils.dp2px(getMyActivity(), 260), DensityUtils.dp2px(getMyActivity(), 125));
        window.setFocusable(true);
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        window.setOutsideTouchable(true);

        v.measure(0, 0);

        final SeekBar seekBar_person = (SeekBar) v.findViewById(R.id.seekBar_person);
        final SeekBar seekBar_music = (SeekBar) v.findViewById(R.id.seekBar_music);

        // The listeners are attached before setProgress below, so restoring a position also calls
        // onProgressChanged and reapplies that level to the player and the stored percent.
        seekBar_person.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                String string = String.valueOf(progress);
                // Example: progress 75 becomes "75", then 75.0 divided by 100 gives 0.75. That
                // value is used for both channels and stored for the upload.
                float result = Float.parseFloat(string) / 100f;
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(result, result);
                }
                //人声
                personPercent = result;
                System.out.println("personPercent-f-:" + personPercent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only when a drag ends, so the next popup reopens at the released position.
                processPerson = seekBar.getProgress();
            }
        });
        seekBar_music.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                String string = String.valueOf(progress);
                float result = Float.parseFloat(string) / 100f;

                // The music level is stored even when mediaPlayer2 is null, so the upload still
                // carries the chosen value.
                if (mediaPlayer2 != null) {
                    mediaPlayer2.setVolume(result, result);
                }

                musicPercent = result;
                System.out.println("result-musicPercent-:" + musicPercent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                processMusic = seekBar.getProgress();
            }
        });

        // The max is set to 100 so progress maps directly to a 0 to 1 level by dividing by 100.
        seekBar_person.setMax(100);
        seekBar_music.setMax(100);

        // An exact 1.0 shows full; any other level reopens at the last released position. A level
        // changed without a drag ending keeps the older saved position.
        if (personPercent == 1.0f) {
            seekBar_person.setProgress(100);
        } else {
            seekBar_person.setProgress(processPerson);
        }

        if (musicPercent == 1.0f) {
            seekBar_music.setProgress(100);
        } else {
            seekBar_music.setProgress(processMusic);
        }


        // The popup is placed from the button's top-left corner on screen.
        int[] location = new int[2];
        // The popup is shifted left 110 dp and up by its own height minus 3 dp. Example at density
        // 2 with the button at (500, 1200) px: x is 500 − 220 = 280 and y is 1200 − 250 + 6 = 956.
        view.getLocationOnScreen(location);
        //以按钮的左上角位置为基点，向上移动弹出框的高度，即向上移动窗口的高度
        window.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - DensityUtils.dp2px(getMyActivity(), 110),
                location[1] - window.getHeight() + DensityUtils.dp2px(getMyActivity(), 3));
    }

}
