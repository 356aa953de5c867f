/*
 * Plays one video streamed from the resource server, with a seek bar, time labels and a play/pause
 * button. onCreate builds the URI from the "mUrl" extra, registers the player listeners, sets the
 * source and shows a wait dialog. onPrepared closes the dialog, starts playback, sizes the seek
 * bar to the duration and starts the handler's once-a-second progress loop. The listeners, the
 * handler and the button code share the flags isPlaying, isBuffering and isDestroyed, and
 * onDestroy sets isDestroyed to end the loop.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_text_recite;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.time.Utils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.video.VideoView;

public class PlayVideoActivity extends DCFragBaseActivity {
    @Bind(R.id.videoView)
    VideoView videoView;
    @Bind(R.id.bt_play_small)
    ImageView bt_play_small;
    @Bind(R.id.tv_video_currenttime)
    TextView tv_video_currenttime;
    @Bind(R.id.tv_video_duration)
    TextView tv_video_duration;
    @Bind(R.id.seekbar_vidoe)
    SeekBar seekbar_vidoe;
    @Bind(R.id.ll_buffering)
    LinearLayout ll_buffering;

    private Utils utils;
    /**
     * Starts true because onPrepared starts playback by itself. setPlayAndPause reads it to choose
     * pause or resume, then flips it.
     */
    private boolean isPlaying = true;
    private boolean isDestroyed = false;
    private boolean isBuffering = false;
    /**
     * Always true here, so the handler always shows the buffering percentage as secondary
     * progress.
     */
    private boolean isNetUri = true;
    /**
     * Wait dialog shown until the first prepare, and set to null once it is dismissed.
     */
    Dialog progressDialog;
    Uri myUri;
    String mUrl;


    /**
     * Message codes for the handler. PROGRESS drives the repeating refresh.
     */
    protected static final int PROGRESS = 0;
    protected static final int MESSAGEDELAYED = 1;

    private static final int FINISH = 2;


    /**
     * 定义个handler，用于操作视频进度条
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS:
                    // Positions are in milliseconds, which matches the seek bar range set in
                    // onPrepared.
                    int currentPosition = videoView.getCurrentPosition();// 取出视频当前位置
                    seekbar_vidoe.setProgress(currentPosition);
                    tv_video_currenttime.setText(utils
                            .stringForTime(currentPosition));

                    // 将联网缓冲进度显示在副进度条
                    if (isNetUri) {
                        int percentage = videoView.getBufferPercentage();
                        // The buffer percentage is scaled to the bar's range. For example, 40% of
                        // a 150000 ms video gives 40 * 150000 / 100 = 60000. Multiplying before
                        // dividing keeps precision that dividing first would lose in integer math.
                        int secondaryProgress = percentage
                                * seekbar_vidoe.getMax();
                        seekbar_vidoe.setSecondaryProgress(secondaryProgress / 100);
                    } else {
                        seekbar_vidoe.setSecondaryProgress(0);
                    }

                    // Each PROGRESS message schedules the next one 1000 ms later, so the refresh
                    // continues until isDestroyed is set. A message already queued at that point
                    // still runs once.
                    if (!isDestroyed) {// 发消息更新当前播放进度
                        handler.sendEmptyMessageDelayed(PROGRESS, 1000);
                    }
                    break;

                case FINISH:
                    if (videoView != null) {
                        videoView.stopPlayback();
                    }
                    break;

                default:
                    break;
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_text_playvideo);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        mUrl = getIntent().getStringExtra("mUrl");
        // The extra is a path relative to RESOURCE_BASE_URL. setPlayAndPause rebuilds the same
        // concatenation.
        myUri = Uri.parse(HttpUrl.RESOURCE_BASE_URL + mUrl);
        utils = new Utils();
        // 监听视频播放准备事件，只有在准备好的时候才开始显示视频
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The dialog is set to null after dismissing, so a later prepare does not dismiss
                // it a second time. That prepare happens after setPlayAndPause sets the URI again.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                videoView.start();
                isPlaying = true;
                // 获取视频文件的总时长，以毫秒为单位
                int duration = videoView.getDuration();
                // 传入总时长
                tv_video_duration.setText(utils.stringForTime(duration));
                // With the maximum equal to the duration in ms, each progress value is directly a
                // playback position, which onProgressChanged passes to seekTo.
                seekbar_vidoe.setMax(duration);// 设置视频进度条的最大进度为视频流的最大进度
                // 发消息更新播放进度
                handler.sendEmptyMessage(PROGRESS);
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start shows the buffering layout and buffering end hides it. Other
                // info codes are ignored but still reported as handled by returning true.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 开始缓冲
                        ll_buffering.setVisibility(View.VISIBLE);
                        isBuffering = true;
                        break;

                    case MediaPlayer.MEDIA_INFO_BUFFERING_END: // 结束缓冲
                        ll_buffering.setVisibility(View.GONE);
                        isBuffering = false;
                        break;
                }

                return true;
            }
        });

        videoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // A finished seek also clears the buffering state, so the layout is hidden even
                // without a buffering-end info.
                if (isBuffering) {
                    ll_buffering.setVisibility(View.GONE);
                    isBuffering = false;
                }

            }

        });

        // 监听视频播放完毕的事件
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the video the button shows the play icon and the position returns
                // to 0.
                bt_play_small.setBackgroundResource(R.drawable.play_small);
                isPlaying = true;
                videoView.seekTo(0);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true reports every error as handled, and the listener does nothing
                // else.
                return true;
            }
        });

        // 设置进度条状态改变的事件
        seekbar_vidoe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            /**
             * 当进度条的进度值发生改变的时候调用的方法
             *
             * @param seekBar
             * @param progress 当前该进度条的进度值
             * @param fromUser 该方法如果是用户引起的为true，如果是程序引起的为false
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // fromuser-true 用户拖动
                if (fromUser) {
                    // Only user drags cause a seek. The handler's own setProgress calls arrive
                    // with fromUser false and do not seek.
                    videoView.seekTo(progress);
                }

            }

            /**
             * 当手指触碰到该进度条的时候调用
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            /**
             * 当手指离开该进度条的时候调用
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // 设置视频路径,设置VideoView播放的数据源
        videoView.setVideoURI(myUri);
        // The dialog is shown after the source is set and closed in onPrepared. Back can cancel
        // it, but a touch outside cannot.
        progressDialog = MyUtils.createDialog4(getMyActivity(), "请稍后…");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * 视频的播放和暂停
     */

    private void setPlayAndPause() {
        // Pausing keeps the position, and resuming continues playback from that position; a
        // stream that failed to load is set again.
        if (isPlaying) {
            videoView.pause();
            bt_play_small.setBackgroundResource(R.drawable.play_small);
        } else {

            myUri = Uri.parse(HttpUrl.RESOURCE_BASE_URL + mUrl);
            // A negative duration is taken to mean the source never loaded, so the URI is set
            // again and onPrepared restarts playback. Otherwise start resumes from the paused
            // position.
            if (videoView.getDuration() < 0) {
                videoView.setVideoURI(myUri);
            } else {
                videoView.start();
            }
            bt_play_small.setBackgroundResource(R.drawable.pause_samll);
        }
        isPlaying = !isPlaying;
    }

    /**
     * 标记页面已销毁，停止进度刷新
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the flag is set here. The handler loop stops when its next PROGRESS message sees
        // it.
        isDestroyed = true;
    }

    @OnClick({R.id.rl_back, R.id.bt_play_small})
    void buttonClick(View view) {
        // Routes clicks by view id: the back area closes the activity and the play button toggles
        // playback.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_play_small:
                setPlayAndPause();
                break;
            default:
                break;
        }
    }
}
