/*
 * Runs one recite-over-music session: it loads a text and a music track from the server, records
 * the user's voice through XFCommandUtils while the music plays quietly, converts the recorded
 * .spx file to .wav, plays voice and music together at chosen volumes for preview, and uploads the
 * take. buttonClick gives iv_controll three meanings (start recording, stop recording, toggle
 * preview), chosen by the flags isFirstRecord, isHavedRecorded and isPlaying. seekHandler ticks
 * every 100 ms to move the progress bar and ends recording or preview once the count passes the
 * track length. Players, flags, file names and timers are fields shared by the click handler, the
 * lifecycle methods and background runnables.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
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
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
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

public class LangSongZhongThirdActivity extends DCFragBaseActivity {

    /**
     * Message code for the 100 ms progress tick; removeMessages with this code is how every path
     * stops the tick loop.
     */
    private static final int Seek_Progress = 1111;
    @Bind(R.id.linear_chongdu)
    LinearLayout linear_chongdu;

    @Bind(R.id.seekBar)
    MySeekBar seekBar;
    @Bind(R.id.tv_showtime)
    TextView tv_showtime;
    @Bind(R.id.iv_controll)
    ImageView iv_controll;
    @Bind(R.id.tv_show_luyin_status)
    TextView tv_show_luyin_status;
    @Bind(R.id.rl_middle)
    RelativeLayout rl_middle;
    @Bind(R.id.iv_image_voice)
    ImageView iv_image_voice;
    @Bind(R.id.tv_show_record_duration)
    TextView tv_show_record_duration;
    @Bind(R.id.linear_controll_left)
    LinearLayout linear_controll_left;

    @Bind(R.id.tv_katong)
    ImageView tv_katong;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_author)
    TextView tv_author;
    @Bind(R.id.tv_content1)
    TextView tv_content1;

    @Bind(R.id.tv_music_authoer)
    TextView tv_music_authoer;
    @Bind(R.id.second_seekBar)
    SeekBar second_seekBar;
    @Bind(R.id.widgt_poughnutProgress)
    DoughnutProgress widgt_poughnutProgress;
    @Bind(R.id.tv_nosound_count)
    TextView tv_nosound_count;
    @Bind(R.id.tv_tiaojie_volume)
    TextView tv_tiaojie_volume;
    @Bind(R.id.iv_animation)
    ImageView iv_animation;
    /**
     * Frame animation taken from iv_animation's background the first time music-backed recording
     * starts; it is reused afterwards and stopped on each path that ends recording.
     */
    private AnimationDrawable ivAnimateDrawable;

    /**
     * Created in onCreate. It shows msg.arg1 as a seconds count for any message it receives, and
     * it also carries the delayed stopRecord call and the dRunnable counter.
     */
    Handler noHandler;

    /*
    * 1 先去判断标志位，是否显示第二个layout
    * 2.1 第一次点击：变按钮，进度条显示 --开始点击 --录音完毕--播放中
    * 2.2 开始录音，录音完毕，播放已录音
    * */
    boolean isFirstRecord = false;
    /**
     * Set once a take has finished. With isFirstRecord it gives iv_controll its meaning: both
     * false means not started, only isFirstRecord true means recording, and isHavedRecorded true
     * means preview mode.
     */
    boolean isHavedRecorded = false;
    /**
     * Local path of the music track, from the download cache in getAudioData or from the download
     * event; it stays null until one of these sets it.
     */
    String playerFilePath;
    /**
     * True while a preview is playing. Save is refused while this is set, and a tap on iv_controll
     * pauses instead of playing.
     */
    private boolean isPlaying = false;
    /**
     * Holds the music during recording and the recorded voice during preview. Every release path
     * sets it to null, so callers check for null first.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * When true, the next tick resets the bar instead of rescheduling; every reset path in this
     * class writes false.
     */
    private boolean isDestroyed = false;

    /**
     * Length in ms that the ticks count toward: the music duration while recording, or the voice
     * duration minus 1000 in preview.
     */
    long useSeekBar = 0;
    /**
     * Elapsed time counted by the tick loop, 100 per tick. It is not read from a player, so the
     * bar follows tick count, not playback position.
     */
    long currentPosition = 0;
    private int progressValue = 0;
    Utils utils = new Utils();
    /**
     * wavName, spxName and rawName share one timestamp base set when recording starts: the
     * recorder writes the .spx file, and the conversion produces the .raw and .wav files, which
     * are then read from the recordersave directory.
     */
    String wavName;
    String spxName;
    String rawName;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may touch views directly.
     */
    private Handler seekHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Seek_Progress:
                    // The time label shows the player's real position, while the progress bar
                    // below uses the tick count.
                    int currentTime = mediaPlayer.getCurrentPosition();
                    tv_showtime.setText(utils.stringForTime(currentTime));

                    // After 25 ticks currentPosition is 2500, and that value becomes the bar
                    // progress.
                    currentPosition += 100;
                    progressValue = (int) currentPosition;

                    // First threshold, 300 ms past the target. With a 60000 ms track the
                    // animations and the no-music counter are hidden at the tick that reaches
                    // 60300.
                    if (currentPosition >= useSeekBar + 300) {
                        System.out.println("11111111111111");
                        iv_animation.setVisibility(View.GONE);
                        if(ivAnimateDrawable!=null&&ivAnimateDrawable.isRunning()){
                            ivAnimateDrawable.stop();
                        }
                        widgt_poughnutProgress.setVisibility(View.GONE);
                        tv_nosound_count.setVisibility(View.GONE);
                        noHandler.removeCallbacks(dRunnable);
                    }
                    // Second threshold, 700 ms past the target, for example 60700 for a 60000 ms
                    // track. It ends the session whether it was recording or previewing, so in
                    // preview mode this branch also stops the recorder, releases both players and
                    // converts the file again.
                    if (currentPosition >= useSeekBar + 700) {
                        System.out.println("22222222222222222222");
                        // stopRecord is followed by a 200 ms sleep on the main thread before the
                        // recorder's .spx output is used.
                        XFCommandUtils.stopRecord(getMyActivity());
                        SystemClock.sleep(200);

                        currentPosition = 0;
                        seekHandler.removeMessages(Seek_Progress);

                        currentPosition = 0;
                        seekBar.setProgress(0);
                        isDestroyed = false;

                        isHavedRecorded = true;
                        iv_animation.setVisibility(View.GONE);
                        if(ivAnimateDrawable!=null&&ivAnimateDrawable.isRunning()){
                            ivAnimateDrawable.stop();
                        }

                        // Both players are released and nulled here, so later code that tests for
                        // null does not reuse them.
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
                        // The recording controls are swapped for the preview controls: the left
                        // controls and re-record row are shown, and the time label is hidden.
                        linear_controll_left.setVisibility(View.VISIBLE);
                        tv_showtime.setVisibility(View.GONE);
                        linear_chongdu.setVisibility(View.VISIBLE);

                        iv_controll.setBackgroundResource(R.mipmap.ls_play2);
                        tv_show_luyin_status.setText("点击预览");
                        // The conversion runs on the shared executor, off the main thread. The
                        // file's length is read there and only the label update is posted back to
                        // the UI thread.
                        getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                MyUtils.spxToRawToWav(spxName, rawName, wavName);
                                // isHaveWavFile is set before the duration check, so save is
                                // allowed even if measuring the file fails.
                                isHaveWavFile = true;

                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                                File filewav = new File(file, wavName);
                                playUrl2 = filewav.getAbsolutePath();
                                try {

                                    MediaPlayer mmPlay = new MediaPlayer();
                                    // A separate throwaway player is prepared only to read the
                                    // file's duration; it is neither started nor kept.
                                    mmPlay.setDataSource(playUrl2);
                                    mmPlay.prepare();
                                    final int shichang = mmPlay.getDuration();
                                    getMyActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_show_record_duration.setText(utils.stringForTime(shichang));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("heome", e.getMessage());
                                }
                            }
                        });
                    } else if (!isDestroyed) {
                        // While the target is not reached, the bar is updated and the next tick is
                        // scheduled 100 ms later, which keeps the loop running.
                        seekBar.setProgress(progressValue);
                        seekHandler.sendEmptyMessageDelayed(Seek_Progress, 100);
                    } else {
                        // Reset path taken when isDestroyed is true: the bar returns to 0 and no
                        // further tick is scheduled.
                        seekBar.setProgress(0);
                        iv_animation.setVisibility(View.GONE);
                        if(ivAnimateDrawable!=null&&ivAnimateDrawable.isRunning()){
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
    String muicname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole screen's life so a recording is not cut short by the
        // display timing out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮的一行代码
        setContentView(R.layout.langsong_start3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        // Registers before the audio request starts, so the download-finished event from
        // FileItemLoadService can reach ReceiveDownSuccess; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Binding must happen before any view field is used; tv_music_authoer is set a few lines
        // below.
        ButterKnife.bind(this);

        // Created before any recording can start, because dRunnable and the stop path post to this
        // handler.
        noHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int dCount = msg.arg1;
                tv_nosound_count.setText(String.valueOf(dCount) + "s");
            }
        };

        currentUser = MyUtils.getCurrentUser(this);
        Intent intent1 = getIntent();
        textid = intent1.getStringExtra("textid");
        audioid = intent1.getStringExtra("audioid");
        System.out.println("textid-:" + textid);
        System.out.println("audioid-:" + audioid);
        muicname = intent1.getStringExtra("muicname");
        // Strips the extension for display, for example "song.wav" becomes "song"; the extra must
        // be present or replace fails.
        muicname=muicname.replace(".wav","");
        tv_music_authoer.setText(muicname);


        // Headset state is only read and logged; no branch depends on it.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();
        System.out.println("wiredHeadsetOn--:" + wiredHeadsetOn);

        // A random UUID has 36 characters with four dashes; removing them leaves 32 characters,
        // sent as sessionId with each upload from this screen.
        session = UUID.randomUUID().toString().replace("-", "");
        System.out.println("session-:" + session);

        getTextData(textid);
        // The "NoneSound" audio id means recording without music: the audio request is sent with
        // an empty id, so no music path is cached from it.
        if ("NoneSound".equals(audioid)) {
            System.out.println("NoneSound NoneSound");
            isShowWav = false;
            getAudioData("");
        } else {
            getAudioData(audioid);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * EventBus calls this when the music download finishes. It records the file path that the
     * recording and preview players read, and closes the wait dialog that getAudioData opened.
     */
    @Subscriber
    private void ReceiveDownSuccess(ReceiveDownSuccessPageActivity entity) {
        playerFilePath = entity.getFilePath();
        System.out.println("finish filepath--:" + playerFilePath);
        if (yulanDialog != null) {
            yulanDialog.dismiss();
            yulanDialog = null;
        }
    }

    String textid;
    String audioid;
    private String playUrl;
    User currentUser;
    boolean isShowWav = true;

    @OnClick({R.id.iv_controll, R.id.activity_back, R.id.tv_save, R.id.tv_tiaojie_volume,R.id.tv_chonglu})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // Save checks run in this order: a preview must not be playing, a recording must
                // not be in progress, and a converted .wav must exist; only then does the
                // file-name dialog open.
                System.out.println("lllppp-:" + isPlaying);
                System.out.println("musicPercent222-:" + musicPercent);
                System.out.println("personPercent-:" + personPercent);
                if(isPlaying){
                    ToastUtils.showLong(getMyActivity(),"播放中,请稍后保存…");
                    return;
                }

                // This pair of flags means recording has started but not finished, so there is no
                // complete take to save.
                if (!isHavedRecorded && isFirstRecord) {
                    ToastUtils.showLong(getMyActivity(), "请先配乐朗诵,然后保存");
                    return;
                }

                if (isHaveWavFile) {
                    Dialog dialog = showDia(getMyActivity());
                    dialog.show();
                } else {
                    ToastUtils.showLong(getMyActivity(), "请先配乐朗诵,然后保存");
                }

                break;
            case R.id.activity_back:
                finish();

                break;
            case R.id.tv_chonglu:
                // Re-recording discards the current take, so the user is asked to confirm; only
                // the positive button calls chongDu.
                new AlertDialog.Builder(getMyActivity()).setMessage("确定要重新录音吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                chongDu();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
                break;
                
            case R.id.tv_tiaojie_volume:
                showPopwindow(tv_tiaojie_volume);

                break;
            case R.id.iv_controll:
                // In preview mode a tap either pauses or plays, and then returns so the recording
                // branches below are not reached.
                if (isHavedRecorded) {
                    if (isPlaying) {
                        // Pause does not resume later: the next tap builds both players afresh and
                        // starts from the beginning.
                        mediaPlayer2.pause();
                        mediaPlayer.pause();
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

                        widgt_poughnutProgress.setVisibility(View.GONE);
                        tv_nosound_count.setVisibility(View.GONE);
                        noHandler.removeCallbacks(dRunnable);
                    } else {
                        System.out.println("lllppp-:" + isPlaying);

                        //播放录音

                        System.out.println("play play");

                        // Setting the animation resource as background and reading it back gives
                        // the AnimationDrawable to start; the reference is kept so the pause and
                        // end paths can stop it.
                        iv_image_voice.setBackgroundResource(R.drawable.animation_voice);
                        imageVoiceAnimation = (AnimationDrawable) iv_image_voice.getBackground();
                        imageVoiceAnimation.start();

                        try {
                            System.out.println("playerFilePath 0-:" + playerFilePath);
                            // mediaPlayer2 plays the music track. It is set up in its own try, so
                            // a failure here still lets the voice play below.
                            mediaPlayer2 = new MediaPlayer();
                            mediaPlayer2.reset();
                            mediaPlayer2.setDataSource(playerFilePath);
                            // The volume is musicPercent, which stays 1 until the volume popup
                            // changes it.
                            if (musicPercent != 1) {
                                mediaPlayer2.setVolume(musicPercent, musicPercent);
                            } else {
                                mediaPlayer2.setVolume(1, 1);
                            }
                            mediaPlayer2.prepare();
                            mediaPlayer2.start();
                            System.out.println("player 000000000000");
                        } catch (Exception e) {
                            System.out.println("mediaPlayer2 catch");
                            e.printStackTrace();
                        }


                        try {
                            System.out.println("playUrl2-:" + playUrl2);
                            // mediaPlayer plays the recorded voice from playUrl2 at personPercent
                            // volume, so the preview mixes the two tracks.
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(playUrl2);
                            mediaPlayer.prepare();
                            if (personPercent != 1) {
                                mediaPlayer.setVolume(personPercent, personPercent);
                            } else {
                                mediaPlayer.setVolume(1, 1);
                            }

                            mediaPlayer.start();
                            // The voice decides when preview ends: on completion the music player
                            // is released, the controls are reset and the tick loop is stopped.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    //修改图标
                                    System.out.println("onCompletion mediaPlayer");
                                    mediaPlayer2.pause();
                                    mediaPlayer2.stop();
                                    mediaPlayer2.release();
                                    mediaPlayer2 = null;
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
                            System.out.println("player 11111111111111111111");
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("mediaPlayer catch");
                        }


                        // The tick target is the voice length minus 1000. For a 45000 ms voice the
                        // bar max is 44000, animations hide at 44300 and the stop branch runs at
                        // 44700.
                        int curruntTotal = mediaPlayer.getDuration();
                        useSeekBar = curruntTotal;
                        useSeekBar -= 1000;
                        seekBar.setMax((int) useSeekBar);
                        currentPosition = 0;
                        isDestroyed = false;


                        seekHandler.sendEmptyMessage(Seek_Progress);


                        iv_controll.setBackgroundResource(R.mipmap.ls_pause2);
                        tv_show_luyin_status.setText("播放中");

                    }
                    // Runs after either branch, so pausing sets isPlaying false and playing sets
                    // it true.
                    isPlaying = !isPlaying;


                    return;
                }

                // First tap: the music starts quietly and the recorder starts, with the UI
                // switched to recording mode.
                if (!isFirstRecord) {
                    //开始录制,第一个点击,开始录音
                    System.out.println("fisrt time fisrt time");
                    isFirstRecord = true;
                    rl_middle.setVisibility(View.VISIBLE);
                    tv_katong.setVisibility(View.VISIBLE);
                    iv_controll.setBackgroundResource(R.mipmap.ls_recording2);


                    linear_controll_left.setVisibility(View.GONE);
                    tv_showtime.setVisibility(View.VISIBLE);
                    linear_chongdu.setVisibility(View.GONE);

                    iv_animation.setVisibility(View.VISIBLE);
                    // The drawable is read from iv_animation's background once and cached, so
                    // later runs reuse the same instance.
                    if(ivAnimateDrawable==null){
                        ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
                    }

                    ivAnimateDrawable.start();

                    // Without music the wave animation is replaced by a counter: dRunnable adds
                    // one every 1000 ms and shows the seconds recorded.
                    if ("NoneSound".equals(audioid)) {
                        iv_animation.setVisibility(View.GONE);
                        if(ivAnimateDrawable!=null&&ivAnimateDrawable.isRunning()){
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

                    // If currentTimeMillis returns N, the files are named N.spx, N.raw and N.wav,
                    // so each take gets new names that share one base.
                    long currentTimeMillis = System.currentTimeMillis();
                    spxName = currentTimeMillis + ".spx";
                    rawName = currentTimeMillis + ".raw";
                    wavName = currentTimeMillis + ".wav";

                    // The music plays at 0.4 volume during recording. If any step here throws,
                    // including a missing music path, the tick loop below is never started and
                    // only the recorder runs.
                    try {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(playerFilePath);
                        mediaPlayer.setVolume(0.4f, 0.4f);


                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        // When the music ends, this resets the icon and animations but does not
                        // stop the recorder; the tick handler's 700 ms branch does that.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                //修改图标
                                iv_controll.setBackgroundResource(R.mipmap.ls_play2);
                                tv_show_luyin_status.setText("点击预览");
                                isPlaying = false;

                                iv_animation.setVisibility(View.GONE);
                                if(ivAnimateDrawable!=null&&ivAnimateDrawable.isRunning()){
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

                        int curruntTotal = mediaPlayer.getDuration();
                        // While recording, the tick target is the full music length, with no 1000
                        // ms reduction as in preview.
                        useSeekBar = curruntTotal;

                        seekBar.setMax((int) useSeekBar);
                        currentPosition = 0;
                        isDestroyed = false;


                        seekHandler.sendEmptyMessage(Seek_Progress);
                        String totalDuration = utils.stringForTime(curruntTotal);
                        System.out.println("totalDuration-:" + totalDuration);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        System.out.println("startRecord");
                        // The recorder is started after the music, in its own try, so a music
                        // failure does not prevent recording.
                        XFCommandUtils.startRecord(getMyActivity(), spxName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    //录音ing,点击,停止录音,播放录音--获取录音文件
                    //停止录音
                    if ("NoneSound".equals(audioid)) {
                        // With no music there is no track to balance, so the volume button is
                        // hidden once the take ends.
                        tv_tiaojie_volume.setVisibility(View.GONE);
                    }
                    isPlaying = false;

                    // stopRecord is delayed by 1200 ms on noHandler rather than called at once.
                    noHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("stop stop stop ");

                            XFCommandUtils.stopRecord(getMyActivity());
                        }
                    }, 1200);


                    // The tick loop and its count are reset at once, even though the recorder is
                    // still running until the delayed stop.
                    seekHandler.removeMessages(Seek_Progress);
                    currentPosition = 0;
                    seekBar.setProgress(0);
                    isDestroyed = false;

                    isHavedRecorded = true;
                    iv_animation.setVisibility(View.GONE);

                    if(ivAnimateDrawable!=null&&ivAnimateDrawable.isRunning()) {
                        ivAnimateDrawable.stop();
                    }

                    widgt_poughnutProgress.setVisibility(View.GONE);
                    tv_nosound_count.setVisibility(View.GONE);
                    noHandler.removeCallbacks(dRunnable);
                    try {
                        // With NoneSound mediaPlayer may be null, so it is only stopped and
                        // released when it exists.
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                        }
                        mediaPlayer = null;
                    } catch (Exception e) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = null;
                    }

                    linear_controll_left.setVisibility(View.VISIBLE);
                    tv_showtime.setVisibility(View.GONE);
                    linear_chongdu.setVisibility(View.VISIBLE);

                    iv_controll.setBackgroundResource(R.mipmap.ls_play2);
                    tv_show_luyin_status.setText("点击预览");

                    // Wait dialog shown while the file is converted; the UI runnable below
                    // dismisses it once the length has been read.
                    final Dialog saveDialogaaa = MyUtils.createDialog4(getMyActivity(), "请稍后");
                    saveDialogaaa.setCanceledOnTouchOutside(false);
                    saveDialogaaa.setCancelable(true);
                    saveDialogaaa.show();

                    getExecutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The 1400 ms sleep lasts longer than the 1200 ms delayed stop, so
                            // conversion begins after stopRecord has been issued.
                            SystemClock.sleep(1400);
                            MyUtils.spxToRawToWav(spxName, rawName, wavName);
                            isHaveWavFile = true;

                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                            File filewav = new File(file, wavName);
                            playUrl2 = filewav.getAbsolutePath();
                            // The duration probe and label update run on the UI thread; if
                            // preparing the file throws, the dialog is not dismissed here and the
                            // user can cancel it.
                            getMyActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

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


                break;
        }
    }

    /**
     * Finishes a recording that is still in progress. It acts only when recording has started but
     * not finished, and then follows the same stop, controls and convert sequence as the tick
     * handler.
     */
    private void processStop() {
        if (isHavedRecorded) {

        } else {
            if (isFirstRecord) {
                XFCommandUtils.stopRecord(getMyActivity());
                // The 300 ms sleep on the calling thread comes after stopRecord and before the
                // recorder's file is converted.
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
                linear_chongdu.setVisibility(View.VISIBLE);

                iv_controll.setBackgroundResource(R.mipmap.ls_play2);
                tv_show_luyin_status.setText("点击预览");


                getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        MyUtils.spxToRawToWav(spxName, rawName, wavName);
                        isHaveWavFile = true;

                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                        File filewav = new File(file, wavName);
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
    }

    /**
     * Re-record: releases both players, stops the recorder, tick loop and animations, then starts
     * a new take under new file names. It returns the flags to the recording state, so save is
     * refused until this take ends.
     */
    private void chongDu() {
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
        seekHandler.removeMessages(Seek_Progress);
        seekBar.setProgress(0);
        XFCommandUtils.stopRecord(getMyActivity());
        iv_animation.setVisibility(View.GONE);
        if(ivAnimateDrawable!=null&&ivAnimateDrawable.isRunning()){
            ivAnimateDrawable.stop();
        }
        widgt_poughnutProgress.setVisibility(View.GONE);
        tv_nosound_count.setVisibility(View.GONE);
        noHandler.removeCallbacks(dRunnable);
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }

        isHavedRecorded = false;
        // isFirstRecord stays true, so the next tap on iv_controll takes the stop-recording branch
        // rather than starting again.
        isFirstRecord = true;
        rl_middle.setVisibility(View.VISIBLE);
        iv_controll.setBackgroundResource(R.mipmap.ls_recording2);

        linear_controll_left.setVisibility(View.GONE);
        tv_showtime.setVisibility(View.VISIBLE);
        linear_chongdu.setVisibility(View.GONE);
        tv_show_luyin_status.setText("正在录音");

        // With music, a new quiet player restarts the track from the start; without music, the
        // seconds counter is restarted from 0.
        if (!"NoneSound".equals(audioid)) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(playerFilePath);
                mediaPlayer.setVolume(0.4f, 0.4f);
                mediaPlayer.prepare();
                mediaPlayer.start();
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

            iv_animation.setVisibility(View.VISIBLE);
            if(ivAnimateDrawable==null){
                ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
            }
            ivAnimateDrawable.start();
        } else {
            widgt_poughnutProgress.setVisibility(View.VISIBLE);
            tv_nosound_count.setVisibility(View.VISIBLE);
            noSoundCount = 0;
            tv_nosound_count.setText("0s");
            noHandler.postDelayed(dRunnable, 1000);

            ToastUtils.showShort(getMyActivity(), "请开始朗诵");
        }

        // 无配乐时没有播放器
        int curruntTotal = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
        // With no music the target is 0. The loop sent below is removed straight away by the
        // NoneSound block, so no tick reaches the stop branch.
        useSeekBar = curruntTotal;
        seekBar.setMax((int) useSeekBar);
        currentPosition = 0;
        isDestroyed = false;

        seekHandler.sendEmptyMessage(Seek_Progress);

        if ("NoneSound".equals(audioid)) {
            seekHandler.removeMessages(Seek_Progress);
            seekBar.setProgress(0);
            currentPosition = 0;
            isDestroyed = false;
        }

        // New timestamp names, so the earlier take's files are not overwritten.
        long currentTimeMillis = System.currentTimeMillis();
        spxName = currentTimeMillis + ".spx";
        rawName = currentTimeMillis + ".raw";
        wavName = currentTimeMillis + ".wav";

        XFCommandUtils.startRecord(getMyActivity(), spxName);
    }

    /**
     * Leaving the screen releases both players, then either finishes a recording in progress
     * (stop1) or resets an active preview (stop2).
     */
    @Override
    protected void onStop() {
        super.onStop();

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

        // Recording started but not finished counts as in progress; any other state goes to stop2.
        if (!isHavedRecorded && isFirstRecord) {
            stop1();
        } else {
            stop2();
        }

        // After stop1 has set isHavedRecorded, processStop finds a finished take and returns
        // without action.
        processStop();
    }

    /**
     * Stops the recorder again on destroy, releases the voice or music player still held, and
     * stops both animations.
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

        if(ivAnimateDrawable!=null){
            ivAnimateDrawable.stop();
            ivAnimateDrawable=null;
        }
    }

    /**
     * Fetches the reading text by id and fills the title, author and body views. The Callable
     * posts synchronously and returns the raw response string, which handleDone parses on the UI
     * thread.
     */
    private void getTextData(final String textId) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode reads as -1, so it is treated as an error. The
                            // server's message is then shown, and if the message key is missing
                            // the exception is caught and only logged.
                            int code = obj.optInt("msgCode", -1);

                            if (code == 0) {
                                String content = obj.getString("data");

                                WenBenLangSong useTrans = new Gson().fromJson(content, WenBenLangSong.class);

                                tv_author.setText(useTrans.getAuthor());
                                tv_title.setText(useTrans.getTitle());

                                String ccc = MyUtils.repalceMyString(useTrans.getContent());
                                tv_content1.setText(ccc);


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
                System.out.println("ThrowableThrowable Throwable");
            }
        };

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
                    String result = x.http().postSync(params, String.class);

                    return result;
                } catch (Throwable throwable) {
                    // Any Throwable from the blocking post is wrapped in an Exception so it fits
                    // Callable.call's signature and reaches handleFailed.
                    throw new Exception(throwable);
                }

            }
        });
    }


    /**
     * Fetches the music record, builds its download URL, and either uses the cached local file or
     * starts FileItemLoadService and waits for ReceiveDownSuccess. Failures are only logged, so
     * playerFilePath can stay null.
     */
    private void getAudioData(final String audioId) {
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
                                String content = obj.getString("data");

                                AudioBean audiobean = new Gson().fromJson(content, AudioBean.class);

                                // Backslashes in the server path become slashes before the base
                                // URL is prefixed; for example "a\b.wav" gives RESOURCE_BASE_URL +
                                // "a/b.wav", and the cache file name is "b.wav".
                                String replace = audiobean.getAudioUrl().replace("\\", "/");
                                playUrl = HttpUrl.RESOURCE_BASE_URL + replace;

                                System.out.println("playUrl-net22-:" + HttpUrl.RESOURCE_BASE_URL + replace);

                                int lastIndexOf = playUrl.lastIndexOf("/");
                                String fileName = playUrl.substring(lastIndexOf + 1, playUrl.length());
                                System.out.println("net filename -:" + fileName);

                                File files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_download/");
                                if (!files.exists()) {
                                    files.mkdirs();
                                }
                                File use = new File(files, fileName);

                                // The cache is keyed only by file name in the download directory,
                                // so two URLs ending in the same name share one local file.
                                if (!use.exists()) {
                                    System.out.println("go to download");
                                    Intent intent = new Intent(getMyActivity(), FileItemLoadService.class);
                                    intent.putExtra("url", playUrl);
                                    startService(intent);

                                    //开启下载service ,然后 进行 弹框
                                    yulanDialog = MyUtils.createDialog4(getMyActivity(), "请稍后…");
                                    yulanDialog.setCanceledOnTouchOutside(false);
                                    yulanDialog.setCancelable(true);
                                    yulanDialog.show();
                                } else {
                                    //文件存在,直接使用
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
                    String result = x.http().postSync(params, String.class);
                    System.out.println("audio content--:" + result);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }

            }
        });
    }


    String session;

    Dialog saveDialog;

    /**
     * Uploads the current .wav with its length, session and ids; on success it opens
     * SaveMusicActivity. Unlike saveWav3 it sends no volume levels and leaves this screen open.
     */
    private void saveWav(final String saveName) {
        if (TextUtils.isEmpty(wavName)) {
            ToastUtils.showShort(getMyActivity(), "请录音……");

        } else {

            saveDialog = MyUtils.createDialog4(getMyActivity(), "保存中");
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.setCancelable(true);
            saveDialog.show();

            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
            File filewav = new File(file, wavName);

            // A throwaway player reads the file length. If that fails, text stays null and
            // timeLength is sent as null.
            MediaPlayer mediaPlay = null;
            String text = null;
            try {
                mediaPlay = new MediaPlayer();
                mediaPlay.setDataSource(filewav.getAbsolutePath());
                mediaPlay.prepare();
                int shichang = mediaPlay.getDuration();
                text = new Utils().stringForTime(shichang);
                System.out.println("text--:" + text);
            } catch (Exception e) {
                e.printStackTrace();
            }

            RequestParams params = new RequestParams(HttpUrl.langsong_combine_wav);
            params.setConnectTimeout(30 * 1000);

            params.addBodyParameter("sessionId", session);
            params.addBodyParameter("audioId", audioid);
            params.addBodyParameter("textId", textid);

            params.addBodyParameter("token", currentUser.getToken());
            params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
            params.addBodyParameter("userId", currentUser.getUserId());
            params.addBodyParameter("wavName", saveName);
            params.addBodyParameter("timeLength", text);


            // Multipart is needed to send the wav file; a null content type leaves the choice of
            // content type to the library.
            params.setMultipart(true);
            params.addBodyParameter("wavFile", filewav, null);


            // On success the server's audioDubUrl is made into a full URL and passed on with
            // sharePic and the record id. A non-zero code gives no message; onFinished only closes
            // the dialog.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("upload wav--:" + result);
                    try {
                        JSONObject obj = new JSONObject(result);
                        int code = obj.optInt("msgCode", -1);

                        if (code == 0) {
                            ToastUtils.showShort(getMyActivity(), "保存成功");
                            JSONObject dataObj = obj.getJSONObject("data");
                            String sharePic = dataObj.getString("sharePic");
                            JSONObject dataObj22 = dataObj.getJSONObject("entity");
                            String mUrl = dataObj22.getString("audioDubUrl");
                            audioDubUrl = mUrl.replace("\\", "/");
                            audioDubUrl = HttpUrl.RESOURCE_BASE_URL + audioDubUrl;

                            String id = dataObj22.getString("id");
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
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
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

    SimpleDateFormat simpeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String audioDubUrl;
    Dialog yulanDialog;

    /**
     * Builds the file-name dialog. Its save button checks network, then name length, and calls
     * saveWav3; cancel only hides the keyboard and closes the dialog.
     */
    private Dialog showDia(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.langsong_save_dialog, null);

        final Dialog mDialog = new Dialog(context,
                R.style.dialogTM);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);

        final EditText editFile = (EditText) mDialog.findViewById(R.id.et_filename);
        String mDate;
        // The default name is the current time in "yyyy-MM-dd HH:mm:ss" form, which is 19
        // characters and fits the 20-character limit.
        mDate = simpeDate.format(new Date());
        editFile.setText(mDate);

        View rl_cancel = mDialog.findViewById(R.id.rl_cancel);
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editFile.getWindowToken(), 0);
                mDialog.dismiss();
            }
        });

        View rl_save = mDialog.findViewById(R.id.rl_save);
        rl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("rl_save");
                // Without a network the dialog stays open, so the name is not lost.
                if (!NetUtils.isConnected(getMyActivity())) {

                    ToastUtils.showShort(getMyActivity(), "当前无网络……");

                    return;
                }

                String content = editFile.getText().toString().trim();

                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(getMyActivity(), "请输入文件名称");
                    return;
                } else {
                    // The limit counts characters after trimming: an empty name is refused above,
                    // and 21 or more characters are refused here.
                    if (content.length() > 20) {
                        ToastUtils.showShort(getMyActivity(), "请输入1-20个字符");
                        return;
                    } else {
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editFile.getWindowToken(), 0);
                        mDialog.dismiss();

                        saveWav3(content);
                    }
                }

            }
        });


        return mDialog;
    }

    String textaa = null;

    /**
     * Shows the saving dialog and stores the recording's formatted length in textaa; it sends
     * nothing and dismisses nothing.
     */
    private void saveWav2(final String saveName) {
        if (TextUtils.isEmpty(wavName)) {
            ToastUtils.showShort(getMyActivity(), "请录音……");
        } else {
            saveDialog = MyUtils.createDialog4(getMyActivity(), "保存中");
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.setCancelable(true);
            saveDialog.show();
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
            File filewav = new File(file, wavName);
            try {
                MediaPlayer mediaPlay = new MediaPlayer();
                mediaPlay.setDataSource(filewav.getAbsolutePath());
                mediaPlay.prepare();
                int shichang = mediaPlay.getDuration();
                textaa = new Utils().stringForTime(shichang);
                System.out.println("text--:" + textaa);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The upload used by the save dialog. It sends the wav with its length, ids, session and the
     * two volume levels, and on success opens SaveMusicActivity and closes this screen.
     */
    private void saveWav3(final String saveName) {
        if (TextUtils.isEmpty(wavName)) {
            ToastUtils.showShort(getMyActivity(), "请录音……");
        } else {
            saveDialog = MyUtils.createDialog4(getMyActivity(), "保存中");
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.setCancelable(true);
            saveDialog.show();
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
            File filewav = new File(file, wavName);
            MediaPlayer mediaPlay;
            String text = null;
            // The length is read from the file itself; if preparing fails, timeLength goes out as
            // null.
            try {
                mediaPlay = new MediaPlayer();
                mediaPlay.setDataSource(filewav.getAbsolutePath());
                mediaPlay.prepare();
                int shichang = mediaPlay.getDuration();
                text = new Utils().stringForTime(shichang);
                System.out.println("text--:" + text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams(HttpUrl.langsong_combine_wav);
            params.setConnectTimeout(30 * 1000);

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
            // Volumes are sent as float text: 1 gives "1.0" and a slider at 35 gives "0.35".
            params.addBodyParameter("person_sound", String.valueOf(personPercent));
            params.addBodyParameter("music_sound", String.valueOf(musicPercent));

            params.setMultipart(true);
            params.addBodyParameter("wavFile", filewav, null);


            // GetRequestHeaderCallBack's hooks are overridden only to call super, so the request
            // runs with whatever that class adds.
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
                    System.out.println("upload wav--:" + result);
                    try {
                        JSONObject obj = new JSONObject(result);
                        int code = obj.optInt("msgCode", -1);

                        // Only msgCode 0 leads on; any other code ends with onFinished closing the
                        // dialog and no message.
                        if (code == 0) {
                            ToastUtils.showShort(getMyActivity(), "保存成功");
                            JSONObject dataObj = obj.getJSONObject("data");
                            String sharePic = dataObj.getString("sharePic");
                            JSONObject dataObj22 = dataObj.getJSONObject("entity");
                            String mUrl = dataObj22.getString("audioDubUrl");
                            audioDubUrl = mUrl.replace("\\", "/");
                            audioDubUrl = HttpUrl.RESOURCE_BASE_URL + audioDubUrl;

                            String id = dataObj22.getString("id");
                            // The displayed duration text is passed on only when non-empty, so
                            // SaveMusicActivity gets no totalTime extra if the length was never
                            // read.
                            String totalTime = tv_show_record_duration.getText().toString().trim();

                            Intent intent = new Intent(getMyActivity(), SaveMusicActivity.class);
                            if(!TextUtils.isEmpty(totalTime)){
                                intent.putExtra("totalTime", totalTime);
                            }

                            intent.putExtra("audioDubUrl", audioDubUrl);
                            intent.putExtra("textid", textid);
                            intent.putExtra("audioid", audioid);

                            intent.putExtra("sharePic", sharePic);
                            intent.putExtra("id", id);
                            startActivity(intent);
                            // finish closes this screen once the saved record is handed off, so
                            // back does not return to this take.
                            finish();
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
                    // Errors are only logged; onFinished, which runs after every outcome, closes
                    // the dialog.
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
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
     * Music player used only during preview; the music slider in the volume popup changes it live.
     */
    MediaPlayer mediaPlayer2;
    /**
     * Absolute path of the converted .wav, set after each conversion and read by the preview
     * player.
     */
    private String playUrl2;
    AnimationDrawable imageVoiceAnimation;

    /**
     * Counts seconds of a no-music recording: each run increments noSoundCount, hands it to
     * noHandler to display, and posts itself again 1000 ms later until removeCallbacks stops it.
     */
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {
            noSoundCount++;
            Message msg = new Message();
            msg.arg1 = noSoundCount;
            noHandler.sendMessage(msg);
            noHandler.postDelayed(dRunnable, 1000);
        }
    };
    /**
     * Set after a conversion; save needs it before opening the name dialog.
     */
    boolean isHaveWavFile = false;
    int noSoundCount = 0;


    /**
     * Ends an unfinished recording when the screen stops: it stops the recorder, switches to the
     * preview controls, converts the file off the main thread and shows its length, with a wait
     * dialog until then.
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
        if(ivAnimateDrawable!=null&&ivAnimateDrawable.isRunning()) {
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
        linear_chongdu.setVisibility(View.VISIBLE);

        iv_controll.setBackgroundResource(R.mipmap.ls_play2);
        tv_show_luyin_status.setText("点击预览");

        final Dialog saveDialogaaa = MyUtils.createDialog4(getMyActivity(), "请稍后");
        saveDialogaaa.setCanceledOnTouchOutside(false);
        saveDialogaaa.setCancelable(true);
        saveDialogaaa.show();


        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Conversion errors are caught so the UI runnable still posts; if the .wav is
                    // missing, probing playUrl2 throws there and the dialog stays until cancelled.
                    MyUtils.spxToRawToWav(spxName, rawName, wavName);
                    isHaveWavFile = true;

                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                    File filewav = new File(file, wavName);
                    playUrl2 = filewav.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }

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
     * Last slider positions (0–100) kept so the popup reopens where the user left it.
     */
    int processPerson = 0;
    int processMusic = 0;

    /**
     * Resets an active preview when the screen stops; if no preview is playing, nothing changes.
     */
    private void stop2() {
        if (isPlaying) {
            // onStop has already released and nulled this player, so the check prevents a call on
            // null.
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
            isPlaying = false;
        }
    }

    /**
     * Volume factors from 0 to 1 applied to the voice and music players and sent with the upload;
     * 1 means never changed.
     */
    float personPercent = 1;
    float musicPercent = 1;

    /**
     * Opens a 260 by 125 dp popup with voice and music sliders. Moving either slider changes the
     * matching preview player at once and stores the factor for later plays and the upload.
     */
    private void showPopwindow(View v) {

        View view = getLayoutInflater().inflate(R.layout.langsong_popupwindow, null);


        PopupWindow window = new PopupWindow(view, DensityUtils.dp2px(getMyActivity(), 260), DensityUtils.dp2px(getMyActivity(), 125));

        window.setFocusable(true);
        // A background drawable lets the PopupWindow close on outside touches and back presses on
        // older platform versions.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);

        view.measure(0, 0);


        SeekBar seekBar_person = (SeekBar) view.findViewById(R.id.seekBar_person);
        SeekBar seekBar_music = (SeekBar) view.findViewById(R.id.seekBar_music);

        seekBar_person.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0–100 becomes a factor, so 35 gives 0.35; a player is only changed if
                // one exists.
                float result = Float.parseFloat(String.valueOf(progress)) / 100;
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(result, result);
                }
                personPercent = result;
                System.out.println("personPercent-f-:" + personPercent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stored when the drag ends, for restoring the slider next time.
                processPerson = seekBar.getProgress();
            }
        });
        seekBar_music.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float result = Float.parseFloat(String.valueOf(progress)) / 100;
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

        seekBar_person.setMax(100);
        seekBar_music.setMax(100);

        // A factor of exactly 1 shows 100. Otherwise the stored position is shown; with music at
        // 40 the slider reopens at 40.
        if (personPercent == 1) {
            seekBar_person.setProgress(100);
        } else {
            seekBar_person.setProgress(processPerson);
        }

        if (musicPercent == 1) {
            seekBar_music.setProgress(100);
        } else {
            seekBar_music.setProgress(processMusic);
        }


        int[] location = new int[2];
        // The popup goes above the anchor: x is the anchor's screen x minus 110 dp, and y is the
        // anchor's y minus the popup height plus 3 dp, so the two overlap by 3 dp.
        v.getLocationOnScreen(location);


        // 设置好参数之后再show
        window.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - DensityUtils.dp2px(getMyActivity(), 110), location[1] - window.getHeight() + DensityUtils.dp2px(getMyActivity(), 3));

    }


}
