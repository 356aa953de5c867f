/*
 * Plays one dubbing source video and shows a paged, pull-to-refresh ranking of user dubs for it,
 * with like and unlike on each row. onCreate reads the intent, then either plays a cached copy
 * from external storage or downloads one on a worker thread before playing it. A single Handler
 * drives both the once-per-second progress update and the five-second auto-hide of the control
 * bar; taps, drags and button presses cancel and re-arm that hide timer. getData appends each page
 * to mList, the same list the adapter reads, and advances allPage only when the server answers
 * with msgCode 0. Rotation rebuilds the layout and resumes playback from lastFilepath at
 * globalPosition.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.PPaiHang;
import com.iflytek.dcdev.zxxjy.bean.ShowPicVideo;
import com.iflytek.dcdev.zxxjy.bean.ShowPicVideo2;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.DetailRefresh;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.login.LoginActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.time.Utils;
import com.iflytek.dcdev.zxxjy.usecallback.DownLoadUseCallBack;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.StatusBarUtil;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.video.VideoView;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 视频详情页面
 */

public class VideoDetailActivity extends DCFragBaseActivity implements PagingListView.Pagingable {
    /**
     * Handler message codes. PROGRESS repaints the position every second, MESSAGEDELAYED hides the
     * control bar, and FINISH stops playback. The hide-timer helpers post the literal 1, which
     * equals MESSAGEDELAYED.
     */
    protected static final int MESSAGEDELAYED = 1;
    protected static final int PROGRESS = 0;
    private static final int FINISH = 2;
    /**
     * Number of lines text_content shows while collapsed.
     */
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;
    @Bind(R.id.fl_control)
    RelativeLayout fl_control;//视频播放画面的控制界面
    @Bind(R.id.seekbar_vidoe)
    SeekBar seekbar_vidoe;//播放进度保存视频大小信息
    @Bind(R.id.bt_play_big)
    ImageView bt_play_big;//图片播放按钮，中间大图片
    @Bind(R.id.bt_play_small)
    ImageView bt_play_small;//图片播放按钮，底部小图片
    @Bind(R.id.tv_video_currenttime)
    TextView tv_video_currenttime;//视频当前时间
    @Bind(R.id.tv_video_duration)
    TextView tv_video_duration;//视频总的时间
    @Bind(R.id.tv_title)
    TextView tv_title;//标题
    @Bind(R.id.ll_buffering)
    LinearLayout ll_buffering;//加载视频画面
    @Bind(R.id.videoView)
    VideoView videoView;//视频加载View
    /**
     * Receives touches only through onTouchEvent. It is created in initData.
     */
    private GestureDetector detector;//手势识别器
    /**
     * setPlayAndPause flips this flag and onPrepared sets it to true. The play/pause choice reads
     * this flag, not the player's own state.
     */
    private boolean isPlaying = false;//是否正在播放
    /**
     * Set in onDestroy. It stops the PROGRESS step from posting itself again.
     */
    private boolean isDestroyed = false;
    private boolean isBuffering = false;//是否正在加载视频
    /**
     * When true, the PROGRESS step paints the buffered range as secondary progress; when false, it
     * clears that range.
     */
    private boolean isNetUri = true;//是不是网络资源
    /**
     * Formats millisecond values as time text. It must exist before onPrepared or the PROGRESS
     * step runs, which is why onCreate calls initData before setListener.
     */
    private Utils utils;//工具类
    private static final int SHRINK_UP_STATE = 1;
    private static final int SPREAD_STATE = 2;
    /**
     * Static, so the expanded or collapsed state is shared by every instance and survives
     * recreate(). The click listener on text_content flips it between SHRINK_UP_STATE and
     * SPREAD_STATE.
     */
    private static int mState = SHRINK_UP_STATE;//文本状态
    TextView tv_description;
    TextView tv_movie_title;
    TextView text_content;
    /**
     * Pauses or starts the player and swaps both button icons together, so the large and small
     * buttons always show the same state.
     */
    private void setPlayAndPause() {
        if (isPlaying) {
            //暂停
            videoView.pause();
            bt_play_big.setBackgroundResource(R.drawable.play_big);
            bt_play_small.setBackgroundResource(R.drawable.play_small);
        } else {
            //播放
            videoView.start();
            bt_play_big.setBackgroundResource(R.drawable.pause_big);
            bt_play_small.setBackgroundResource(R.drawable.pause_samll);
        }
        isPlaying = !isPlaying;
    }
    /**
     * Cancels any pending auto-hide. Callers use this while the user is interacting, so the bar
     * does not disappear under their finger.
     */
    private void removeHideControlMessage() {
        handler.removeMessages(1);
    }
    /**
     * Hides the bar five seconds from now. Most callers cancel first, so only the latest
     * interaction's timer remains.
     */
    private void sendMessageDelayedHideControl() {
        handler.sendEmptyMessageDelayed(1, 5000);
    }
    /**
     * Kept in step with fl_control's visibility by hideControl and showControl. The single-tap
     * handler reads it to decide which one to call.
     */
    private boolean isShowControl = true;//是否显示控制画面

    private void hideControl() {
        fl_control.setVisibility(View.GONE);
        isShowControl = false;
    }

    private void showControl() {
        fl_control.setVisibility(View.VISIBLE);
        isShowControl = true;
    }

    /**
     * 控制按钮的点击事件
     *
     * @param view
     */
    @OnClick({R.id.bt_play_small, R.id.bt_play_big})
    void buttonClick(View view) {
        // Both buttons toggle in the same way. Afterwards the hide timer restarts, so the bar
        // stays for five seconds after the last tap.
        switch (view.getId()) {
            case R.id.bt_play_small:
                setPlayAndPause();
                break;
            case R.id.bt_play_big:
                setPlayAndPause();
                break;
        }
        removeHideControlMessage();
        sendMessageDelayedHideControl();
    }

    /**
     * Path relative to RESOURCE_BASE_URL. Its last segment also names the cached file in external
     * storage.
     */
    String videoUri;
    String id;
    User currentUser;
    /**
     * Created as a field while the activity is constructed on the main thread. Its messages
     * therefore run on the UI thread and may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PROGRESS:
                    int currentPosition = videoView.getCurrentPosition();
                    // Saved so that onConfigurationChanged can seek back to the same spot after
                    // rebuilding the layout.
                    globalPosition = currentPosition;
                    seekbar_vidoe.setProgress(currentPosition);
                    tv_video_currenttime.setText(utils.stringForTime(currentPosition));
                    //设置缓存进度
                    if (isNetUri) {
                        // Scales the 0–100 buffer percentage to the seek bar's millisecond range.
                        // For example, with a max of 200000 and 40 percent, 40 * 200000 = 8000000,
                        // and 8000000 / 100 = 80000. Multiplying before dividing keeps the integer
                        // division from truncating the percentage to 0.
                        int bufferPercentage = videoView.getBufferPercentage();
                        int totalBuffer = bufferPercentage * seekbar_vidoe.getMax();
                        int secondaryProgress = totalBuffer / 100;
                        seekbar_vidoe.setSecondaryProgress(secondaryProgress);
                    } else {
                        seekbar_vidoe.setSecondaryProgress(0);
                    }
                    // Reposts itself every 1000 ms. The loop continues until isDestroyed becomes
                    // true.
                    if (!isDestroyed) {
                        handler.sendEmptyMessageDelayed(PROGRESS, 1000);

                    }
                    break;
                case MESSAGEDELAYED:
                    hideControl();
                    break;
                case FINISH:
                    // The videoView check guards the case where the views are unbound when this
                    // message arrives.
                    if (videoView != null) {
                        videoView.stopPlayback();
                    }
                    break;
            }
        }

    };
    /**
     * Last playback position in milliseconds, written on each PROGRESS step.
     */
    private int globalPosition = 0;
    /**
     * The source resource passed in the intent. Its title, description, detail and id fill the
     * header, key the ranking request, and are forwarded to the dubbing and second detail screens.
     */
    ShowPicVideo2 bean = null;
    String videoPath = null;
    /**
     * Absolute path of the local video. It stays null until a cached file is found or a download
     * completes. Completion and rotation both reload the video from this path.
     */
    String lastFilepath = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because binding looks up the ids in the
        // current content view.
        setContentView(R.layout.video_detail);
         if (android.os.Build.VERSION.SDK_INT >= 19){
             MyUtils.addStatusBarView(this);
        }
        // Registered here and unregistered in onDestroy. While registered, detailRefresh receives
        // DetailRefresh events.
        ButterKnife.bind(this);
        //注册 eventBus
        EventBus.getDefault().register(this);
        System.out.println("onCreate");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        videoUri = intent.getStringExtra("videoUri");
        System.out.println("videoUri-:" + videoUri);
        System.out.println("id-:" + id);
        // Must be non-null. initPortrait, getData and the item-click code all read it.
        bean = (ShowPicVideo2) intent.getSerializableExtra("bean");

        // Storage permission is requested here; without it the download below is not started, and
        // the screen is recreated once the permission is granted, which starts it then.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            System.out.println("没有权限  没有权限");
            //申请权限
            ActivityCompat.requestPermissions(this, current_use_permission, 12);
        }


        currentUser = MyUtils.getCurrentUser(this);


        //使用自定义的视频播放器播放视频
        myUri = Uri.parse(HttpUrl.RESOURCE_BASE_URL + videoUri);
        // initData must run before setListener: it creates utils and detector, which the player
        // listeners and onTouchEvent use.
        initData();//和控制界面相关的操作
        //设置按钮的点击事件
        setListener();


        //全屏旋转屏幕
        findViewById(R.id.bt_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to landscape only when not already landscape. onConfigurationChanged
                // later replaces this listener with the matching direction.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

        // Builds the header and list, then starts loading ranking page 1.
        initPortrait();

        // Takes the last path segment as the file name. For example, "res/video/a1.mp4" has its
        // last slash at index 9, giving "a1.mp4". With no slash, lastIndexOf returns -1 and
        // substring(0) keeps the whole string.
        int indexx_lg = videoUri.lastIndexOf("/");
        String fileName_lg = videoUri.substring(indexx_lg + 1, videoUri.length());
        // Cache directory. downLoadFromUrl and downLoadFile build the same path, so all of them
        // read and write the same file.
        File extStorage_lg = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/iflytek_peiyin_combine/");
        if (!extStorage_lg.exists()) {
            extStorage_lg.mkdirs();
        }
        final  File fileuse_lg = new File(extStorage_lg, fileName_lg);

        System.out.println("aaaaaaaaaaaa1111111111111111111");
        // An existing file is played with no network use. Failed downloads delete their partial
        // file, so a file found here came from a completed copy.
        if (fileuse_lg.exists() ) {
            lastFilepath = fileuse_lg.getAbsolutePath();
            System.out.println("lastFilepath-:" + lastFilepath);
            videoView.setVideoPath(fileuse_lg.getAbsolutePath());

        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            //下载原始视频
            System.out.println("path--:" + HttpUrl.RESOURCE_BASE_URL + videoUri);
            System.out.println("filename--:" + fileName_lg);

            // The dialog can be cancelled with back, but the worker keeps downloading. The UI
            // runnable below therefore checks progressDialog for null before dismissing it.
            progressDialog = MyUtils.createDialog4(getMyActivity(), "下载中,请稍后…");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.show();

            // The blocking download runs on the executor; when it ends, the dialog is dismissed and
            // the file is played, or, if the download failed, a message is shown instead.
            getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    downLoadFromUrl(HttpUrl.RESOURCE_BASE_URL + videoUri, fileName_lg);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            // downLoadFromUrl sets lastFilepath only after the whole stream has
                            // been copied. A null value here therefore means the download failed.
                            if (lastFilepath == null) {
                                ToastUtils.showLong(getMyActivity(), "视频下载失败,请返回后重试");
                                return;
                            }
                            // Rebuilds the same path as fileuse_lg, because that local variable is
                            // not used inside this nested runnable.
                            File extStorage_lg = new File(Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/iflytek_peiyin_combine/");
                            if (!extStorage_lg.exists()) {
                                extStorage_lg.mkdirs();
                            }
                            File mAudioFile = new File(extStorage_lg, fileName_lg);
                            videoView.setVideoPath(mAudioFile.getAbsolutePath());
                        }
                    });

                }
            });


        }


        System.out.println("video--detali--:" + HttpUrl.BASE_URL + videoUri);


    }
    /**
     * Reacts to a DetailRefresh event by triggering the pull-to-refresh header. That calls
     * onRefreshBegin, then refreshData, which reloads the ranking from page 1.
     */
    @Subscriber
    private void detailRefresh(DetailRefresh bean) {
        System.out.println("DetailRefresh");
        // 建议使用 postDelayed() 方法执行刷新操作，可以帮助你看得更明白
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 200);

    }
    /**
     * Both storage permissions are requested together under request code 12.
     */
    private String[] current_use_permission = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",};
    /**
     * Request code 12 matches the request made in onCreate; only the first result (write storage)
     * is checked. A grant recreates the screen so that onCreate starts the download.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
         if (requestCode == 12) {
             //存储权限申请结果
             if (grantResults.length > 0 && grantResults[0] == 0) {
                 System.out.println("权限通过 权限通过权限通过权限通过");
                 recreate();
             } else {
                 // On denial, only a warning is shown. No download starts, so nothing plays unless
                 // a cached file already exists.
                 ToastUtils.showLong(getMyActivity(), "手机存储权限被禁止,可能无法播放视频哦");
             }
         } else {
             // Results for any other request code are passed to the base class.
             super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         }

     }
    /**
     * Alternative download path through xUtils. setSaveFilePath makes the library write the
     * response body to the cache file. onStarted shows a dialog, onSuccess records lastFilepath
     * and plays the file, and onError dismisses the dialog.
     */
    private void downLoadFile(String mUrl, String fileName) {
        RequestParams paramsd = new RequestParams(mUrl);
        File extStorage = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/iflytek_peiyin_combine/");
        if (!extStorage.exists()) {
            extStorage.mkdirs();
        }
       final File ff = new File(extStorage, fileName);
        System.out.println(ff.getAbsolutePath());
        paramsd.setSaveFilePath(ff.getAbsolutePath());
        x.http().post(paramsd, new DownLoadUseCallBack() {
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
                progressDialog = MyUtils.createDialog4(getMyActivity(), "请稍后");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(true);
                progressDialog.show();
                super.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The dialog is re-shown only on the first progress callback. The flag is reset to
                // true on success or error, so the next download shows the dialog again.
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
                lastFilepath  = ff.getAbsolutePath();
                videoView.setVideoPath(ff.getAbsolutePath());
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("hecheng  onError");
                isStartDownLoad = true;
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

    View headView;
    /**
     * Each call inflates a fresh header and looks up the list views in the current content view.
     * This lets the portrait branch of onConfigurationChanged call it again after setContentView
     * has replaced the views.
     */
    private void initPortrait() {
        tv_title.setText(bean.getTitle());
        headView = getLayoutInflater().inflate(R.layout.video_detail_header, null);
        fenxiang_renshu = (TextView) headView.findViewById(R.id.fenxiang_renshu);
        tv_description = (TextView) headView.findViewById(R.id.tv_description);
        tv_movie_title = (TextView) headView.findViewById(R.id.tv_movie_title);

        tv_description.setText(bean.getDescription());
        tv_movie_title.setText(bean.getTitle());


        text_content = (TextView) headView.findViewById(R.id.text_content);
        text_content.setText(bean.getDetail());


        //监听文本变换

        text_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing restores the two-line limit and the down arrow. Expanding removes the
                // limit and shows the up arrow.
                if (mState == SPREAD_STATE) {

                    text_content.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    //放到紧接着执行，刷新控件
                    text_content.requestLayout();
                    //设置文字从展开到收起状态
                    mState = SHRINK_UP_STATE;

                    Drawable drawable = getResources().getDrawable(R.mipmap.textdown);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    text_content.setCompoundDrawables(null, null, drawable, null);

                } else if (mState == SHRINK_UP_STATE) {
                    //获取图片资源
                    Drawable drawable = getResources().getDrawable(R.mipmap.textup);
                    //保证控件正常显示
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    //在内容"text_content"的右边加上资源文件
                    text_content.setCompoundDrawables(null, null, drawable, null);
                    //设置文本现实行数最大值
                    text_content.setMaxLines(Integer.MAX_VALUE);
                    text_content.requestLayout();
                    mState = SPREAD_STATE;

                }
            }
        });


        // These views are not bound by ButterKnife, so they are looked up here each time the
        // layout is built.
        mListView = (PagingListView) findViewById(R.id.mListView);

        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.fragment_ptr_home_ptr_frame);
        // The header is added before setAdapter; older Android versions require this order.
        // Because the header takes list position 0, item clicks subtract one.
        mListView.addHeaderView(headView);
        // The adapter receives the same mList reference. Appending to mList and then calling
        // notifyDataSetChanged is enough to show new rows.
        mAdapter = new DetailAdatper(mList, this);
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        // 默认实现，根据实际情况做改动
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        // The list is cleared and the page counter reset, so getData asks for page 1.
        mList.clear();
        allPage = 0;
        //获取数据
        getData(allPage + 1);

        // The user counts as logged in if they have a phone number or a QQ or Weibo login.
        // Otherwise the login screen opens. lastFilepath is passed on even when still null, i.e.
        // no local copy exists yet.
        headView.findViewById(R.id.goto_peiyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isConnected(getMyActivity())) {
                    Toast.makeText(getMyActivity(), "当前无网络……", Toast.LENGTH_SHORT).show();
                }
                User user = MyUtils.getCurrentUser(getMyActivity());
                String telePhone = user.getTelePhone();
                boolean isQQLogin = user.isQqLogin();
                boolean weiboLogin = user.isWeiboLogin();
                //判断用户是否登陆了
                if (TextUtils.isEmpty(telePhone) && (!isQQLogin) && (!weiboLogin)) {
                    //未登录,跳到登录页面
                    Intent intent2 = new Intent();
                    intent2.setClass(getMyActivity(), LoginActivity.class);
                    startActivity(intent2);
                    getMyActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
                } else {
                    //去配音
                    Intent intent = new Intent();
                    intent.setClass(getMyActivity(), PeiYinPageActivity.class);
                    intent.putExtra("lastFilepath",lastFilepath);
                    intent.putExtra("bean",bean);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Clears the rows and notifies at once, so the list shows empty while page 1 loads. Resetting
     * allPage makes the next load-more request page 2.
     */
    private void refreshData() {
        mList.clear();
        mAdapter.notifyDataSetChanged();
        allPage = 0;
        getData(allPage + 1);
    }

    PtrFrameLayout mPtrFrameLayout;
    TextView fenxiang_renshu;//排行
    /**
     * Ranking rows shared with the adapter. getData appends to it; refreshData and initPortrait
     * clear it.
     */
    private ArrayList<PPaiHang.DataBean.ListBean> mList = new ArrayList<>();
    PagingListView mListView;
    DetailAdatper mAdapter;
    private void initData() {
        utils = new Utils();
        //手势识别器
        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            //长按
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                setPlayAndPause();
            }

            //双击
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            //单击
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the double-tap window has passed. Hiding
                // cancels the timer; showing arms it, so the bar disappears again after five
                // seconds.
                if (isShowControl) {
                    hideControl();
                    //移除消息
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
     * 设置按钮的点击事件
     */
    private void setListener() {
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closes the screen the same way as the back key, but without dismissing
               // progressDialog first.
               finish();
            }
        });
        //设置视频加载完毕的监听
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts automatically whenever a path is prepared. The initial load, the
                // reload on completion, and rotation therefore all autoplay.
                videoView.start();//开始播放，播放动作
                isPlaying = true;

                int duration = videoView.getDuration();
                //设置视频总时间
                tv_video_duration.setText(utils.stringForTime(duration));


                //设置视频拖动的最大值SeekBar控件的长度，进度，最大刻度值
                seekbar_vidoe.setMax(duration);//seekBar对应控件的进度，最大值，和视频走的真实进度联系上了

                //开始循环更新播放进度
                handler.sendEmptyMessage(PROGRESS);


                //手动隐藏播放画面
                hideControl();
                removeHideControlMessage(); // 移除消息

            }
        });
        //监听播放异常，可能出现卡顿的状态等等
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    //在开始卡顿去加载
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        ll_buffering.setVisibility(View.VISIBLE);
                        isBuffering = true;
                        break;
                    //结束卡顿加载完毕
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        ll_buffering.setVisibility(View.GONE);
                        isBuffering = false;

                        break;

                }
                return true;
            }
        });
        //进行快进的时候
        videoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // A completed seek also clears the overlay, in case buffering started during the
                // seek.
                if (isBuffering) {
                    ll_buffering.setVisibility(View.GONE);
                    isBuffering = false;

                }
            }
        });
        //通过此方法取的，视频什么时候播放完成
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放完成后重新加载本地视频
                    videoView.setVideoPath(lastFilepath);


            }
        });
        //监听播放出错的
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true reports the error as handled under the
                // MediaPlayer.OnErrorListener contract. No message is shown to the user.
                return true;
            }
        });

        //设置SeekBar监听
        seekbar_vidoe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //停止
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The hide timer is re-armed only when the drag ends. onStartTrackingTouch
                // cancelled it at the start.
                sendMessageDelayedHideControl();
            }

            //准备
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //屏幕不消失
                removeHideControlMessage();
            }

            //进度改变的时候,请注意改变的方式，用户拖动（会变化），还是由于输出播放，
            // fromUser，为true用户拖动，为false用户拖动导致的变化
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The PROGRESS step's setProgress also triggers this callback, with fromUser
                // false. Seeking only for user drags keeps the player from seeking to its own
                // position every second.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the gesture detector. ACTION_DOWN cancels the hide timer so the bar
        // stays while a finger is down, and ACTION_UP re-arms it. Returning true consumes the
        // whole gesture.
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
     * Shared by both download paths and null when no dialog is shown. onKeyDown and download
     * completion dismiss it and set it back to null.
     */
    Dialog progressDialog;
    boolean isStartDownLoad = true;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog is dismissed before finish(), so it does not outlive the activity window.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            finish();
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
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
        // Stops the PROGRESS loop at its next tick.
        isDestroyed = true;

        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);

        System.out.println("onDestroy");

    }

    /**
     * Remote URI of the video, built in onCreate from RESOURCE_BASE_URL plus videoUri.
     */
    Uri myUri;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs when the system delivers a configuration change to this activity instead of
        // recreating it. The layout is set again, so the bound fields, the gesture detector and
        // the player listeners are all rebuilt before playback resumes.
        super.onConfigurationChanged(newConfig);
        StatusBarUtil.transparencyBar(this);//透明状态栏
        setContentView(R.layout.video_detail);
        //注册ButterKnife，否则不生效
        ButterKnife.bind(this);
        initData();
        setListener(); //和控制界面内的按钮相关的动作
        fl_control.setVisibility(View.VISIBLE);
        isShowControl = true;
        // Reloads the local file and seeks to the last saved position. onPrepared then starts
        // playback again.
        videoView.setVideoPath(lastFilepath);
        videoView.seekTo(globalPosition);
        // The landscape layout has no ranking list. Only the title and a rotate-back button are
        // set up.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            System.out.println("land  land");
            tv_title.setText(bean.getTitle());
            findViewById(R.id.bt_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            System.out.println("portrait portrait portrait");
            // Resetting allPage here, and clearing mList inside initPortrait, makes the new list
            // load from page 1.
            allPage = 0;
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
    /**
     * DCTaskMonitorCallBack runs the Callable below and passes its result to handleDone or its
     * error to handleFailed. Both callbacks switch to the UI thread before touching views.
     */
    private void getData(final int page) {
        System.out.println("page---:" + page);
        final DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "") {
            @Override
            protected void handleDone(Object returnVal) {
                String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            System.out.println("getData --:" + result);
                            // A response without msgCode reads as -1 and goes down the error
                            // branch.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                try {
                                    // refreshComplete is called on every path, so the pull header
                                    // never stays open.
                                    mPtrFrameLayout.refreshComplete();
                                    // allPage counts pages answered with msgCode 0. It is
                                    // incremented before the body is parsed.
                                    allPage++;
                                    Gson gson = new Gson();
                                    PPaiHang paiHang = gson.fromJson(result, PPaiHang.class);
                                    List<PPaiHang.DataBean.ListBean> list = paiHang.getData().getList();
                                    if (list != null && list.size() > 0) {
                                        System.out.println("11111xx222");
                                        mList.addAll(list);
                                        mAdapter.notifyDataSetChanged();
                                        // More pages are expected only after a full page. With
                                        // listSize 10, a page of 10 rows keeps paging on, and a
                                        // page of 7 stops it.
                                        mListView.onFinishLoading(list.size() >= 10);
                                    } else {
                                        System.out.println("11111xx");
                                        mAdapter.notifyDataSetChanged();
                                        mListView.onFinishLoading(false);
                                    }
                                    // Shows the participant total from the response in the header.
                                    fenxiang_renshu.setText("参与人数" + paiHang.getData().getTotal());

                                      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                                                try {

                                                    System.out.println("item position-:" + position);
                                                    //列表有头部，位置减一
                                                    PPaiHang.DataBean.ListBean listBean = mList.get(position-1);
                                                    listBean.getAppUser().getNickName();
                                                    String id = String.valueOf(listBean.getId());
                                                    String videoUrl = listBean.getFileUrl();
                                                    System.out.println("id--" + id);
                                                    //有一个反斜杠
                                                    videoUrl = videoUrl.replace("\\", "/");


                                                    final String finalVideourlaaa = videoUrl;
                                                    // The new bean copies the source resource's title,
                                                    // detail and description but carries the chosen
                                                    // dub's id.
                                                    ShowPicVideo beanaaa = new ShowPicVideo();
                                                    beanaaa.setTitle(bean.getTitle());
                                                    beanaaa.setDetail(bean.getDetail());
                                                    beanaaa.setDescription(bean.getDescription());
                                                    beanaaa.setId(id);
                                                    Intent intent = new Intent(getMyActivity(),VideoDetailActivitySecond.class);
                                                    intent.putExtra("id",id);
                                                    intent.putExtra("videoUri",finalVideourlaaa);
                                                    intent.putExtra("bean",beanaaa);
                                                    intent.putExtra("title",beanaaa.getTitle());
                                                    startActivity(intent);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                } catch (Exception e) {
                                    System.out.println("11111xx222ccc");
                                    e.printStackTrace();
                                    mPtrFrameLayout.refreshComplete();
                                    mListView.onFinishLoading(false);
                                }
                            } else {
                                // A non-zero msgCode stops paging and shows the server's message.
                                mListView.onFinishLoading(false);
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getMyActivity(), msg);
                                mPtrFrameLayout.refreshComplete();
                            }
                        } catch (Exception e) {
                            // Malformed JSON, or any other failure in this block, ends both the
                            // refresh and the paging.
                            System.out.println("11111xx222ccc Exception");
                            mListView.onFinishLoading(false);
                            mPtrFrameLayout.refreshComplete();
                            e.printStackTrace();
                        }

                    }
                });

            }

            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrameLayout.refreshComplete();
                        mListView.onFinishLoading(false);
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Requests one page of 10 rows for this resource.
                RequestParams params = MyUtils.buildParams(HttpUrl.getTopList);
                params.addBodyParameter("resId", bean.getId());
                params.addBodyParameter("pageNum", String.valueOf(page));
                params.addBodyParameter("listSize", "10");
                String userId = MyUtils.getCurrentUser(getMyActivity()).getUserId();
                // A missing user id is sent as an empty string rather than left out.
                if (TextUtils.isEmpty(userId)) {
                    userId = "";
                }
                params.addBodyParameter("userId", userId);
                try {
                    // postSync blocks until the response arrives. Throwable is wrapped because
                    // call() may only throw Exception; the wrapped error reaches handleFailed.
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Number of pages loaded so far. The next request is always for allPage + 1.
     */
    private int allPage = 0;
    @Override
    public void onLoadMoreItems() {
        // PagingListView calls this near the end of the list, while onFinishLoading last reported
        // more pages. It asks for the next page.
        getData(allPage + 1);
    }

    private class DetailAdatper extends BaseAdapter {
        private ArrayList<PPaiHang.DataBean.ListBean> mList;
        public ArrayList<PPaiHang.DataBean.ListBean> getList() { return mList; }
        private Context context;

        public DetailAdatper(ArrayList<PPaiHang.DataBean.ListBean> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Counts only the mList rows. The header is added by the ListView and is not part of
            // this adapter.
            return mList.size();
        }

        @Override
        public PPaiHang.DataBean.ListBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids change whenever rows are cleared.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // Reuses a recycled row's holder when one is available, so the child views are looked
            // up only once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.detail_item, parent, false);

                holder = new ViewHolder();
                holder.img_paiwei = (ImageView) convertView.findViewById(R.id.img_paiwei);
                holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
                holder.tv_zan_count = (TextView) convertView.findViewById(R.id.tv_zan_count);
                holder.iv_dianzan = (ImageView) convertView.findViewById(R.id.iv_dianzan);
                holder.rl_dianzan = (RelativeLayout) convertView.findViewById(R.id.rl_dianzan);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // This local bean is the ranking row, not the activity's source bean field that it
            // shadows.
            final PPaiHang.DataBean.ListBean bean = mList.get(position);

            holder.tv_score.setText("" + bean.getScore());
            holder.tv_nickname.setText(bean.getAppUser().getNickName());
            ImageLoader.getInstance().displayImage(HttpUrl.RESOURCE_BASE_URL + bean.getAppUser().getUserPhoto(), holder.img_head, ImageUtils.getDefaultHead());
            String giveFlag = bean.getGiveFlag();
            // A giveFlag of "0" means not yet liked, so a tap likes. Any other value means liked,
            // so a tap cancels.
            if ("0".equals(giveFlag)) {
                holder.iv_dianzan.setBackgroundResource(R.mipmap.zan);
                holder.rl_dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zan(String.valueOf(bean.getId()),bean);
                    }
                });
            } else {
                holder.iv_dianzan.setBackgroundResource(R.mipmap.zan2);
                holder.rl_dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zan_cancel(String.valueOf(bean.getId()),bean);
                    }
                });
            }

            //设置排行对应的奖牌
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
                // Other rows show a 1-based rank. Position 3, for example, shows "4".
                int num = position + 1;
                holder.tv_num.setText(String.valueOf(num));
            }

            // Replaces the text set earlier, adding the score suffix.
            holder.tv_score.setText(String.valueOf(bean.getScore()) + "分");
            holder.tv_zan_count.setText(String.valueOf(bean.getThumb()));

            return convertView;
        }
        class ViewHolder {
            public ImageView img_paiwei;//排位图片
            public TextView tv_num;
            public ImageView img_head;//头像
            public TextView tv_nickname;//用户名字
            public TextView tv_score;//分数评定
            public TextView tv_zan_count;//点赞数量
            public ImageView iv_dianzan;//点赞爱心
            public RelativeLayout rl_dianzan;//点赞红心
        }
    }

    private void zan(final String dubId, final PPaiHang.DataBean.ListBean bean) {
        // Without a network this only shows a toast; the login check and request still run.
        if (!NetUtils.isConnected(this)) {
            Toast.makeText(this, "当前无网络……", Toast.LENGTH_SHORT).show();
        }
        final User user = MyUtils.getCurrentUser(getMyActivity());
        String phone = user.getTelePhone();
        boolean isQQLogin = user.isQqLogin();
        boolean weiboLogin = user.isWeiboLogin();
        //判断用户是否登陆了
        if (TextUtils.isEmpty(phone) && (!isQQLogin) && (!weiboLogin)) {
            //未登录,跳到登录页面
            Intent intent2 = new Intent();
            intent2.setClass(getMyActivity(), LoginActivity.class);
            startActivity(intent2);
            getMyActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
            return;
        }
        // The blocking request runs on the executor, and its result is applied on the UI thread.
        // Parse errors and network errors are discarded, leaving the row unchanged.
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
                    JSONObject obj = new JSONObject(result);
                    final int code = obj.optInt("msgCode", -1);

                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (code == 0) {
                                //点赞成功
                                int num = bean.getThumb() + 1;
                                bean .setThumb(num);
                                bean.setGiveFlag("aaa");
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // For these two codes the app finishes every screen and opens the
                                // login screen. Other codes show the server's message.
                                if (code == -14 || code == -12) {//被挤下线
                                    MyUtils.finishALLAndLogin(getMyActivity());
                                } else {
                                    try {
                                        String msg = obj.getString("message");
                                        ToastUtils.showShort(getMyActivity(), msg);
                                    } catch (Exception e) {
                                    }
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
     * Mirror of zan against the cancel endpoint. On success it decrements the like count and sets
     * giveFlag back to "0", so the next tap likes again.
     */
    private void zan_cancel(final String dubId, final PPaiHang.DataBean.ListBean bean) {

        if (!NetUtils.isConnected(this)) {
            Toast.makeText(this, "当前无网络……", Toast.LENGTH_SHORT).show();
        }
        final User user = MyUtils.getCurrentUser(getMyActivity());
        String phone = user.getTelePhone();
        boolean isQQLogin = user.isQqLogin();
        boolean weiboLogin = user.isWeiboLogin();
        //判断用户是否登陆了
        if (TextUtils.isEmpty(phone) && (!isQQLogin) && (!weiboLogin)) {
            //未登录,跳到登录页面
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
                    JSONObject obj = new JSONObject(result);
                    final int code = obj.optInt("msgCode", -1);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0) {
                                //取消点赞成功
                                int  num = bean.getThumb() -1;
                                bean .setThumb(num);
                                bean.setGiveFlag("0");
                                mAdapter.notifyDataSetChanged();
                            } else {
                                if (code == -14 || code == -12) {//被挤下线
                                    MyUtils.finishALLAndLogin(getMyActivity());
                                } else {
                                    try {
                                        String msg = obj.getString("message");
                                        ToastUtils.showShort(getMyActivity(), msg);
                                    } catch (Exception e) {
                                    }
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
     * Blocking download that streams the file to storage. It runs on a worker thread. A failure is
     * logged, the partly written file is deleted, and lastFilepath is left unchanged.
     */
    public void downLoadFromUrl(String mUrl, String fileName) {
        try {
            URL url = new URL(mUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置超时间为4秒
            conn.setConnectTimeout(4 * 1000);
            //防止屏敝程序抓取而返回403错误
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            //得到输入流
            InputStream inputStream = conn.getInputStream();
            //文件保存位置
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_peiyin_combine/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File mAudioFile = new File(file, fileName);
            FileOutputStream fos = new FileOutputStream(mAudioFile);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream. Each write copies only len bytes, so the last
            // short chunk is written without padding.
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            if (fos != null) {
                fos.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            // Set only after the whole stream has been written. The onCreate runnable treats a
            // null value as a failed download.
            lastFilepath  = mAudioFile.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
            // The partly written file is deleted so that the next onCreate does not find it and
            // play it as a cached copy.
            new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_peiyin_combine/", fileName).delete();
        }


    }
    /**
     * 从输入流中获取字节数组
     *
     * @param inputStream
     * @return
     * @throws IOException
     */
    private byte[] readInputStream(InputStream inputStream) throws IOException {
        // Reads the entire stream into memory in 1024-byte chunks and returns it as one array.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }
}
