/*
 * Plays one time segment of a media URL passed in the launching intent, with a seek bar covering
 * only that segment. onCreate turns the segment bean's start and end strings into milliseconds and
 * prepares the player asynchronously. Once it is prepared, it seeks to the start, and a handler
 * runnable polls the position every 10 ms to move the bar and release the player near the end. The
 * shared mediaPlayer field is set to null once it is released, at the segment end or in onStop.
 */
package com.iflytek.dcdev.zxxjy;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.studentbean.DuanLuo;
import com.iflytek.dcdev.zxxjy.utils.TimeUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

public class TestPlayFor extends Activity {
    @Bind(R.id.seekBar)
    SeekBar seekBar;
    MediaPlayer mediaPlayer;
    Handler myHander = new Handler();
    long endPlayTime = 0;
    long currentStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testplay_seek);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        DuanLuo duoluo = (DuanLuo) intent.getSerializableExtra("bean");
        String playUrl = intent.getStringExtra("mUrl");
        System.out.println("playUrl--:" + playUrl);
        String stt = duoluo.getSt();
        String ettt = duoluo.getEt();
        // Both time strings get a fractional part before they are passed to timeStrToMillsecond2.
        if (!stt.contains(".")) {
            stt = stt + ".0";
        }
        if (!ettt.contains(".")) {
            ettt = ettt + ".0";
        }
        currentStartTime = TimeUtils.timeStrToMillsecond2(stt);
        System.out.println("currentStartTime--:" + currentStartTime);
        long ttt2 = TimeUtils.timeStrToMillsecond2(ettt);
        endPlayTime = ttt2;
        // The segment length becomes the seek bar maximum. For example, start 12000 and end 15500
        // give a range of 0 to 3500.
        long interval = ttt2 - currentStartTime;
        System.out.println("interval--:" + interval);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mediaPlayermm) {
                    // Seeking waits until prepareAsync has completed, and polling starts only
                    // after start, so the runnable never reads an unprepared player.
                    mediaPlayer.seekTo((int) currentStartTime);
                    mediaPlayer.start();
                    myHander.postDelayed(intervalRunnable, 10);
                }
            });
            mediaPlayer.setOnErrorListener(mOnErrorListener);
            mediaPlayer.setDataSource(TestPlayFor.this, Uri.parse(playUrl));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("PingCeTwo",e.getMessage());
        }
        // The bar is configured even when player setup threw, so it can still be dragged without
        // audio.
        seekBar.setMax((int) (interval));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pro = seekBar.getProgress();
                // Progress is relative to the segment start, so progress 1000 with a start of
                // 12000 seeks to 13000 ms.
                int currentNum = (int) (currentStartTime) + pro;
                // the player is dropped once the segment has finished playing
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(currentNum);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeMediaPlayer();
        // Dropping the pending runnable ends polling once the player is gone.
        myHander.removeCallbacks(intervalRunnable);
    }

    private void closeMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable e) {
            // If stop throws, release is still attempted and the field is cleared.
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable e1) {
                Log.d("PingCeTwo",e.getMessage());
            }
        }
    }
    private Runnable intervalRunnable = new Runnable() {
        public void run() {
            try {
                long cuTime = mediaPlayer.getCurrentPosition();
                // Playback ends 60 ms before endPlayTime. With an end of 15500, it stops once the
                // position reaches 15440, and nothing reschedules the runnable.
                if (cuTime >= (endPlayTime - 60)) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } else {
                    // The bar shows the position relative to the segment start, matching the
                    // offset used when dragging.
                    int ccc = (int) (cuTime - currentStartTime);
                    seekBar.setProgress(ccc);
                    myHander.postDelayed(intervalRunnable, 10);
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
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            ToastUtils.showShort(TestPlayFor.this, "播放异常");
            // Returning true marks the error as handled, so MediaPlayer does not go on to report
            // completion.
            return true;
        }
    };
}
