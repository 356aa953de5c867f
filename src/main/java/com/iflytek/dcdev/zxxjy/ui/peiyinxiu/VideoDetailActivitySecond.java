/*
 * Plays one video with a control bar that hides itself, a seek bar, a buffering indicator and a
 * landscape/portrait toggle. It also holds helpers for a ranking list whose rows can be liked and
 * unliked. onCreate reads the Intent extras, binds views, wires listeners and starts streaming
 * behind a preload dialog. onPrepared dismisses that dialog, starts playback and begins a PROGRESS
 * loop on the Handler that runs once per second, updating the seek bar and saving globalPosition.
 * Delayed MESSAGEDELAYED messages hide the controls, and touches cancel or reschedule them. A
 * configuration change swaps the layout, rebinds views and reloads the video at globalPosition.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.PaiHang;
import com.iflytek.dcdev.zxxjy.bean.ShowPicVideo;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.login.LoginActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.time.Utils;
import com.iflytek.dcdev.zxxjy.usecallback.DownLoadUseCallBack;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.StatusBarUtil;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.video.VideoView;
import com.iflytek.dcdev.zxxjy.widget.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoDetailActivitySecond extends DCFragBaseActivity {

    /**
     * Handler message codes: MESSAGEDELAYED hides the control bar and PROGRESS refreshes the
     * playback position.
     */
    protected static final int MESSAGEDELAYED = 1;
    protected static final int PROGRESS = 0;
    /**
     * Handling FINISH stops playback if the video view exists.
     */
    private static final int FINISH = 2;
    private static int mState = 1;
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;
    //展开
    private static final int SPREAD_STATE = 2;
    //收起状态
    private static final int SHRINK_UP_STATE = 1;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.videoView)
    VideoView videoView;
    @Bind(R.id.bt_play_big)
    ImageView bt_play_big;
    @Bind(R.id.bt_play_small)
    ImageView bt_play_small;
    @Bind(R.id.tv_video_currenttime)
    TextView tv_video_currenttime;
    @Bind(R.id.tv_video_duration)
    TextView tv_video_duration;
    @Bind(R.id.seekbar_vidoe)
    SeekBar seekbar_vidoe;
    @Bind(R.id.fl_control)
    RelativeLayout fl_control;
    @Bind(R.id.ll_buffering)
    LinearLayout ll_buffering;
    /**
     * Decides whether setPlayAndPause pauses or starts playback. onPrepared sets it to true
     * because it starts playback itself.
     */
    private boolean isPlaying = false;
    private Utils utils;
    /**
     * Set in onDestroy so the PROGRESS loop stops rescheduling itself.
     */
    private boolean isDestroyed = false;
    /**
     * True from MEDIA_INFO_BUFFERING_START until BUFFERING_END or a completed seek.
     */
    private boolean isBuffering = false;
    private GestureDetector detector;
    /**
     * When true, PROGRESS shows the buffered amount as secondary progress; otherwise that amount
     * is reset to 0.
     */
    private boolean isNetUri = true;
    String videoUri;
    /**
     * Stream URI built once in onCreate and reused on completion and on rotation when there is no
     * local file.
     */
    Uri myUri;
    String videoPath = null;

    /**
     * Mirrors fl_control visibility; a confirmed single tap toggles based on it.
     */
    private boolean isShowControl = true;
    TextView tv_movie_title;

    TextView tv_description;
    TextView text_content;


    String id;
    String title;

    /**
     * A no-argument Handler uses the looper of the thread that creates it, the activity's main
     * thread, so handleMessage can touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS:
                    // The seek bar max is set to the duration, so the position is used directly as
                    // progress.
                    int currentPosition = videoView.getCurrentPosition();
                    // Saved so onConfigurationChanged can seek back to this point after the layout
                    // is rebuilt.
                    globalPosition = currentPosition;
                    seekbar_vidoe.setProgress(currentPosition);
                    tv_video_currenttime.setText(utils.stringForTime(currentPosition));
                    if (isNetUri) {
                        int percentage = videoView.getBufferPercentage();
                        // Multiplying before dividing keeps precision. With 33 percent and max
                        // 1000, 33*1000/100 = 330, while dividing 33/100 first would give 0.
                        int totalBuffer = percentage * seekbar_vidoe.getMax();
                        int secondaryProgress = totalBuffer / 100;
                        seekbar_vidoe.setSecondaryProgress(secondaryProgress);
                    } else {
                        seekbar_vidoe.setSecondaryProgress(0);
                    }
                    // Reschedules itself every 1000 ms until onDestroy sets isDestroyed; messages
                    // already queued are not removed.
                    if (!isDestroyed) {
                        handler.sendEmptyMessageDelayed(PROGRESS, 1000);
                    }
                    break;

                // Arrives 5000 ms after sendMessageDelayedHideControl unless
                // removeHideControlMessage cancelled it first.
                case MESSAGEDELAYED:
                    hideControl();
                    break;
                case FINISH:
                    if (videoView != null) {
                        videoView.stopPlayback();
                    }
                    break;
            }
        }
    };
    /**
     * progressDialog exists only while a download runs (created in onStarted, nulled on success or
     * error). yulanDialog is the preload dialog, nulled on the first onPrepared.
     */
    Dialog progressDialog;
    Dialog yulanDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail2);
        // An extra status bar view is added only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        System.out.println("onCreate");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        // videoUri must be non-null: lastIndexOf below and the stream URI both use it. The bean
        // extra is needed by initPortrait.
        videoUri = intent.getStringExtra("videoUri");
        bean = (ShowPicVideo) intent.getSerializableExtra("bean");
        currentUser = MyUtils.getCurrentUser(this);
        initData();
        setListener();
        // bt_change is looked up directly rather than bound; in the starting layout it asks for
        // landscape.
        findViewById(R.id.bt_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        initPortrait();
        // Takes the last path segment. For example, "a/b/c.mp4" gives index 3 and fileName
        // "c.mp4".
        int indexx = videoUri.lastIndexOf("/");
        String fileName = videoUri.substring(indexx + 1, videoUri.length());

        File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_peiyin_combine/");
        if (!extStorage.exists()) {
            extStorage.mkdirs();
        }
        // videoUri is appended to the resource base URL, so it is expected to be a relative path.
        myUri = Uri.parse(HttpUrl.RESOURCE_BASE_URL + videoUri);
        videoView.setVideoURI(myUri);

        // The back key can dismiss the preload dialog, but a touch outside it cannot.
        yulanDialog = MyUtils.createDialog3(getMyActivity(), "视频预加载中,请稍后…");
        yulanDialog.setCanceledOnTouchOutside(false);
        yulanDialog.setCancelable(true);
        yulanDialog.show();
    }

    /**
     * taskCancel holds the running download so it can be cancelled. isStartDownLoad makes
     * onLoading show the dialog only once per download and is reset on success or error.
     */
    Callback.Cancelable taskCancel = null;
    boolean isStartDownLoad = true;

    /**
     * Posts to mUrl and saves the response under the combine directory. On success it plays the
     * local file and records lastFilepath, so a later rotation reloads that copy instead of the
     * stream.
     */
    private void downLoadFile(String mUrl, String fileName) {
        RequestParams paramsd = new RequestParams(mUrl);
        File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_peiyin_combine/");
        if (!extStorage.exists()) {
            extStorage.mkdirs();
        }
        final File ff = new File(extStorage, fileName);
        System.out.println(ff.getAbsolutePath());

        paramsd.setSaveFilePath(ff.getAbsolutePath());
        taskCancel = x.http().post(paramsd, new DownLoadUseCallBack() {
            @Override
            public void onWaiting() {
                super.onWaiting();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                System.out.println("onCancelledonCancelledonCancelled");
                super.onCancelled(cex);
            }

            @Override
            public void onStarted() {
                progressDialog = MyUtils.createDialog(getMyActivity(), "请稍后");
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.show();

                super.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // onLoading fires repeatedly; the flag limits the show call to the first progress
                // update.
                if (isStartDownLoad) {
                    isStartDownLoad = false;
                    progressDialog.show();
                }

                super.onLoading(total, current, isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                System.out.println("hecheng  success");
                isStartDownLoad = true;
                progressDialog.dismiss();
                progressDialog = null;
                // Remembered so onConfigurationChanged prefers the downloaded file over the stream
                // URI.
                lastFilepath = ff.getAbsolutePath();
                videoView.setVideoPath(ff.getAbsolutePath());

                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("hecheng  onError");
                isStartDownLoad = true;
                // The dialog is nulled here, so a later download creates a new one in onStarted.
                progressDialog.dismiss();
                progressDialog = null;

                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Portrait mode takes the title from the bean; the landscape branch uses the title extra
     * instead.
     */
    private void initPortrait() {
        tv_title.setText(bean.getTitle());
    }

    /**
     * Creates the time formatter used by the progress loop and onPrepared, and the gesture
     * detector that onTouchEvent feeds.
     */
    private void initData() {
        utils = new Utils();
        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                // A long press toggles play and pause.
                setPlayAndPause();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Hiding also cancels any pending hide. Showing schedules a hide 5 seconds later,
                // so the controls disappear again on their own.
                if (isShowControl) {
                    hideControl();
                    removeHideControlMessage();
                } else {
                    showControl();
                    sendMessageDelayedHideControl();
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    /**
     * Runs again after each configuration change, because the rebound views need new listeners.
     */
    private void setListener() {
        this.findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 添加视频播放器监听事件
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // onPrepared starts playback itself, which is why isPlaying becomes true without
                // calling setPlayAndPause.
                bt_play_big.setVisibility(View.VISIBLE);
                System.out.println("OnPrepared ok OnPrepared ok OnPrepared ok");
                if (yulanDialog != null) {
                    yulanDialog.dismiss();
                    yulanDialog = null;
                }
                videoView.start();
                isPlaying = true;
                int duration = videoView.getDuration();
                tv_video_duration.setText(utils.stringForTime(duration));
                // Setting max to the duration makes seek bar progress equal to the playback
                // position.
                seekbar_vidoe.setMax(duration);
                // Starts the once-per-second PROGRESS loop.
                handler.sendEmptyMessage(PROGRESS);
                // Controls start hidden once the video is ready, and no delayed hide is left
                // pending.
                hideControl();
                removeHideControlMessage();
            }
        });// 底层视频库加载完后回调该方法

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Info codes other than buffering start and end are ignored but still reported as
                // handled.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        ll_buffering.setVisibility(View.VISIBLE);
                        isBuffering = true;
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        ll_buffering.setVisibility(View.GONE);
                        isBuffering = false;
                        break;
                }
                return true;
            }
        });
        // 监听底层卡顿状况
        videoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // A finished seek also clears the buffering indicator.
                if (isBuffering) {
                    ll_buffering.setVisibility(View.GONE);
                    isBuffering = false;
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reloads the stream URI rather than lastFilepath, even when a local file was
                // playing.
                videoView.setVideoURI(myUri);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true reports the error as handled, so MediaPlayer does not go on to
                // call the completion listener.
                return true;
            }
        });

        seekbar_vidoe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dragging cancels the pending hide and releasing schedules a new one, so the
                // controls stay up during a drag.
                sendMessageDelayedHideControl();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                removeHideControlMessage();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The progress loop's setProgress calls report fromUser as
                // false, so they cause no seek.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the gesture detector for taps and long presses. Then a touch down
        // cancels the pending hide and a touch up reschedules it.
        super.onTouchEvent(event);
        detector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeHideControlMessage();
                break;
            case MotionEvent.ACTION_UP:
                sendMessageDelayedHideControl();
                break;
        }
        return true;

    }

    /**
     * Icons show the action the button will take next: after pausing they show play, after
     * starting they show pause.
     */
    private void setPlayAndPause() {
        if (isPlaying) {
            videoView.pause();
            bt_play_big.setBackgroundResource(R.drawable.play_big);
            bt_play_small.setBackgroundResource(R.drawable.play_small);
        } else {
            videoView.start();
            bt_play_big.setBackgroundResource(R.drawable.pause_big);
            bt_play_small.setBackgroundResource(R.drawable.pause_samll);
        }
        isPlaying = !isPlaying;

    }


    /**
     * Both buttons do the same thing; after toggling, the 5-second hide timer restarts.
     */
    @OnClick({R.id.bt_play_small, R.id.bt_play_big})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.bt_play_small:
                setPlayAndPause();
                break;
            case R.id.bt_play_big:
                setPlayAndPause();
                break;

        }
        // removeMessages drops every pending hide first, so repeated taps leave exactly one hide
        // message queued.
        removeHideControlMessage();
        sendMessageDelayedHideControl();
    }

    private void removeHideControlMessage() {
        handler.removeMessages(MESSAGEDELAYED);
    }

    private void sendMessageDelayedHideControl() {
        handler.sendEmptyMessageDelayed(MESSAGEDELAYED, 5000);
    }

    private void hideControl() {
        fl_control.setVisibility(View.GONE);
        isShowControl = false;
    }

    private void showControl() {
        fl_control.setVisibility(View.VISIBLE);
        isShowControl = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the flag is set. The PROGRESS loop stops the next time it runs and finds
        // isDestroyed true.
        isDestroyed = true;
        System.out.println("onDestroy");
    }

    /**
     * Last playback position written by the PROGRESS loop, used to restore position after
     * rotation.
     */
    private int globalPosition = 0;

    /**
     * Android calls this only when the manifest lets the activity handle the change itself, so the
     * same instance and its fields survive.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        StatusBarUtil.transparencyBar(this);
        // 检测屏幕的方向：纵向或横向
        this.setContentView(R.layout.video_detail);
        if (bean == null) {
            bean = (ShowPicVideo) getIntent().getSerializableExtra("bean");
        }
        ButterKnife.bind(this);
        initData();

        setListener();
        fl_control.setVisibility(View.VISIBLE);
        isShowControl = true;
        // Prefers the downloaded local copy when one exists, otherwise streams again.
        if (lastFilepath != null) {
            videoView.setVideoPath(lastFilepath);
        } else {
            videoView.setVideoURI(myUri);
        }
        // Seeks to the saved position. onPrepared then starts playback and restarts the progress
        // loop.
        videoView.seekTo(globalPosition);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            System.out.println("land  land");
            // In landscape the title comes from the Intent, and bt_change in the new layout
            // returns to portrait.
            tv_title.setText(title);
            findViewById(R.id.bt_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                }
            });
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            System.out.println("portrait portrait portrait");
            // In portrait the title comes from the bean again, and bt_change asks for landscape.
            initPortrait();
            findViewById(R.id.bt_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                }
            });
        }

    }

    ShowPicVideo bean = null;
    String lastFilepath = null;

    /**
     * Fetches the ranking for the bean's id and the current user on a monitored background task.
     * The result is parsed on the UI thread.
     */
    private void getData() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(result);
                            System.out.println("getData --:" + result);
                            // A missing msgCode becomes -1 and falls into the error branch, which
                            // shows the server's message.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {

                                try {
                                    Gson gson = new Gson();
                                    PaiHang paiHang = gson.fromJson(result, PaiHang.class);
                                    List<PaiHang.DataBean.ListBean> list = paiHang.getData().getList();
                                    // Entries are appended rather than replacing the list, so
                                    // repeated calls accumulate rows.
                                    if (list != null && list.size() > 0) {
                                        mList.addAll(list);
                                        mAdapter.notifyDataSetChanged();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getMyActivity(), msg);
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
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.getTopList);
                params.addBodyParameter("resId", bean.getId());
                String userId = MyUtils.getCurrentUser(getMyActivity()).getUserId();
                // TextUtils.isEmpty also treats null as empty, so a null userId is sent as "".
                if (TextUtils.isEmpty(userId)) {
                    userId = "";
                }
                params.addBodyParameter("userId", userId);
                try {
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    // Wrapped because Callable.call may only throw Exception, not an arbitrary
                    // Throwable.
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * Adapter for ranking rows. It keeps the list reference it is given, so changes made by the
     * caller show up after notifyDataSetChanged.
     */
    private class DetailAdatper extends BaseAdapter {
        private ArrayList<PaiHang.DataBean.ListBean> mList;
        private Context context;

        public DetailAdatper(ArrayList<PaiHang.DataBean.ListBean> list, Context c) {
            mList = list;
            context = c;
        }

        public ArrayList<PaiHang.DataBean.ListBean> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public PaiHang.DataBean.ListBean getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            ViewHolder holder;
            // Inflates a row only when no recycled view is given, caching its child views in a
            // ViewHolder tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.detail_item, viewGroup, false);
                holder = new ViewHolder();
                holder.img_paiwei = (ImageView) view.findViewById(R.id.img_paiwei);
                holder.img_head = (ImageView) view.findViewById(R.id.img_head);
                holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
                holder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
                holder.tv_zan_count = (TextView) view.findViewById(R.id.tv_zan_count);
                holder.iv_dianzan = (ImageView) view.findViewById(R.id.iv_dianzan);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final PaiHang.DataBean.ListBean bean = mList.get(position);
            holder.tv_nickname.setText(bean.getAppUser().getNickName());
            ImageLoader.getInstance().displayImage(bean.getAppUser().getUserPhoto(), holder.img_head, ImageUtils.getDefaultHead());

            String giveFlag = bean.getGiveFlag();
            // Exactly "0" means not liked: it shows the like icon and a tap likes. Any other value
            // shows the liked icon and a tap cancels the like.
            if ("0".equals(giveFlag)) {
                holder.iv_dianzan.setBackgroundResource(R.mipmap.zan);
                holder.iv_dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zan(String.valueOf(bean.getId()), bean);
                    }
                });

            } else {
                holder.iv_dianzan.setBackgroundResource(R.mipmap.zan2);
                holder.iv_dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zan_cancel(String.valueOf(bean.getId()), bean);
                    }
                });
            }

            // The first three positions get medal images and the rest show their rank number; for
            // example, position 3 shows "4".
            if (position == 0) {
                holder.img_paiwei.setVisibility(View.VISIBLE);
                holder.tv_num.setVisibility(View.GONE);
                holder.img_paiwei.setBackgroundResource(R.mipmap.num1);

            } else if (position == 1) {
                holder.img_paiwei.setVisibility(View.VISIBLE);
                holder.tv_num.setVisibility(View.GONE);
                holder.img_paiwei.setBackgroundResource(R.mipmap.num2);
            } else if (position == 2) {
                holder.img_paiwei.setVisibility(View.VISIBLE);
                holder.tv_num.setVisibility(View.GONE);
                holder.img_paiwei.setBackgroundResource(R.mipmap.num3);
            } else {
                holder.img_paiwei.setVisibility(View.GONE);
                holder.tv_num.setVisibility(View.VISIBLE);
                holder.tv_num.setText(String.valueOf(position + 1));
            }
            holder.tv_score.setText(String.valueOf(bean.getScore()) + "分");
            holder.tv_zan_count.setText(String.valueOf(bean.getThumb()));

            return view;
        }


        class ViewHolder {
            public ImageView img_paiwei;
            public ImageView img_head;
            public TextView tv_num;
            public TextView tv_nickname;
            public TextView tv_score;
            public TextView tv_zan_count;
            public ImageView iv_dianzan;
        }
    }

    User currentUser;
    private ArrayList<PaiHang.DataBean.ListBean> mList = new ArrayList<>();
    DetailAdatper mAdapter;
    MyListView mListView;

    /**
     * Without a phone number on the current user, opens LoginActivity and returns. Otherwise posts
     * the like on the executor. On msgCode 0 it increments the row's count and marks it liked on
     * the UI thread; other codes show the server message.
     */
    private void zan(final String dubId, final PaiHang.DataBean.ListBean bean) {
        final User user = MyUtils.getCurrentUser(getMyActivity());
        String phone = user.getTelePhone();
        if (TextUtils.isEmpty(phone)) {
            Intent intent2 = new Intent();
            intent2.setClass(getMyActivity(), LoginActivity.class);
            startActivity(intent2);
            getMyActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
            return;
        }
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.dianzan);

                params.addBodyParameter("dubId", dubId);
                params.addBodyParameter("userId", user.getUserId());
                params.addBodyParameter("token", user.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    String result = x.http().postSync(params, String.class);
                    System.out.println("zan-" + result);
                    final JSONObject obj = new JSONObject(result);
                    // A missing msgCode becomes -1 and is treated as a failure.
                    final int code = obj.optInt("msgCode", -1);

                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (code == 0) {
                                int num = bean.getThumb() + 1;
                                bean.setThumb(num);
                                // Any value other than "0" counts as liked in getView, so the row
                                // switches to the cancel action.
                                bean.setGiveFlag("aaa");
                                mAdapter.notifyDataSetChanged();
                            } else {
                                try {
                                    String msg = obj.getString("message");
                                    ToastUtils.showShort(getMyActivity(), msg);
                                } catch (Exception e1) {

                                }
                            }
                        }
                    });
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Mirrors zan against the cancel endpoint. On msgCode 0 it decrements the count and sets the
     * flag back to "0", so the row offers liking again.
     */
    private void zan_cancel(final String dubId, final PaiHang.DataBean.ListBean bean) {
        final User user = MyUtils.getCurrentUser(getMyActivity());
        String phone = user.getTelePhone();
        if (TextUtils.isEmpty(phone)) {
            Intent intent2 = new Intent();
            intent2.setClass(getMyActivity(), LoginActivity.class);
            startActivity(intent2);
            getMyActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
            return;
        }
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.dianzan_cancel);
                params.addBodyParameter("dubId", dubId);
                params.addBodyParameter("userId", user.getUserId());
                params.addBodyParameter("token", user.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    String result = x.http().postSync(params, String.class);
                    System.out.println("zan-cancel:" + result);
                    final JSONObject obj = new JSONObject(result);
                    final int code = obj.optInt("msgCode", -1);

                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0) {
                                int num = bean.getThumb() - 1;
                                bean.setThumb(num);
                                bean.setGiveFlag("0");
                                mAdapter.notifyDataSetChanged();
                            } else {
                                try {
                                    String msg = obj.getString("message");
                                    ToastUtils.showShort(getMyActivity(), msg);
                                } catch (Exception e1) {

                                }
                            }
                        }
                    });
                } catch (Throwable e) {
                }
            }
        });
    }

}
