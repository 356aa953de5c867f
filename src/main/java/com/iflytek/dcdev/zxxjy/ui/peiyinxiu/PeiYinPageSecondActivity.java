/*
 * Shows one dubbing resource as a paged gallery of snippets sharing one video player, tracks
 * per-snippet recording results, and submits the whole dubbing for mixing. onCreate fetches the
 * snippet list on a worker thread and fills mList, giving local paths to snippets already on
 * external storage. It queues downloads of the first two missing files through
 * FileItemLoadPeiYinService, then builds the pager at once if the first snippet is local;
 * otherwise itemDownFinish builds it when the download event arrives. Event-bus subscribers switch
 * the player between a snippet, its silent track, or muted playback during recording. Upload
 * outcomes land in itemStatusMap and itemScoreMap, which the preview button checks before
 * requesting the mixed video and opening FinishRecordActivity.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.rtmp_transfer_service.EventReceiveBean;
import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.Pager4Result;
import com.iflytek.dcdev.zxxjy.bean.PeiYinBean;
import com.iflytek.dcdev.zxxjy.bean.ShowPicVideo2;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.AllStopSeek;
import com.iflytek.dcdev.zxxjy.eventbean.ItemFileDownLoad;
import com.iflytek.dcdev.zxxjy.eventbean.PlayWavBean;
import com.iflytek.dcdev.zxxjy.eventbean.ProcessUpLoadFail;
import com.iflytek.dcdev.zxxjy.eventbean.ReceiveDownSuccessPageActivity2;
import com.iflytek.dcdev.zxxjy.eventbean.StartRecodBean;
import com.iflytek.dcdev.zxxjy.eventbean.StopRecodBean;
import com.iflytek.dcdev.zxxjy.eventbean.StopWavBean;
import com.iflytek.dcdev.zxxjy.eventbean.UpLoadSuccess;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.global.GlobalParam;
import com.iflytek.dcdev.zxxjy.pager.DepthPageTransformer;
import com.iflytek.dcdev.zxxjy.pager.GalleryViewPager;
import com.iflytek.dcdev.zxxjy.pager.ItemFragment;
import com.iflytek.dcdev.zxxjy.service.FileItemLoadPeiYinService;
import com.iflytek.dcdev.zxxjy.time.Utils;
import com.iflytek.dcdev.zxxjy.usecallback.CommProgressCallBack;
import com.iflytek.dcdev.zxxjy.usecallback.DownLoadUseCallBack;
import com.iflytek.dcdev.zxxjy.utils.DensityUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.StatusBarUtil;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.video.VideoView;
import com.iflytek.dcdev.zxxjy.widget.MySeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Also acts as its own pager's page-change listener; of the three callbacks, only onPageSelected
 * does work.
 */
public class PeiYinPageSecondActivity extends DCFragBaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * The annotated view fields are filled by ButterKnife.bind in onCreate and must not be touched
     * before that call.
     */
    @Bind(R.id.iv_yulanpeiyin)
    public ImageView iv_yulanpeiyin;
    @Bind(R.id.tv_title)
    TextView tv_title;

    private ViewPager mViewPager;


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
    MySeekBar seekbar_vidoe;
    @Bind(R.id.fl_control)
    RelativeLayout fl_control;
    @Bind(R.id.ll_buffering)
    LinearLayout ll_buffering;
    /**
     * Whether playback is running as far as the buttons know; setPlayAndPause flips it, and
     * onPrepared sets it true because every loaded video starts by itself.
     */
    private boolean isPlaying = false;
    /**
     * Set in onDestroy; the PROGRESS handler checks it to stop rescheduling its one-second
     * refresh.
     */
    private boolean isDestroyed = false;
    /**
     * Message codes for handler: PROGRESS refreshes the seek bar and time label, MESSAGEDELAYED
     * hides the controls, FINISH stops playback.
     */
    protected static final int MESSAGEDELAYED = 1;
    private static final int PROGRESS = 0;
    private static final int FINISH = 2;
    /**
     * True between MEDIA_INFO_BUFFERING_START and either BUFFERING_END or the next completed seek;
     * onSeekComplete uses it to decide whether to hide the buffering indicator.
     */
    private boolean isBuffering = false;
    /**
     * Chooses whether PROGRESS draws buffered progress as the seek bar's secondary progress; with
     * false the secondary bar is held at zero.
     */
    private boolean isNetUri = true;
    private static final int INTERVAL = 2000;
    private Utils utils;
    private GestureDetector detector;
    String videoPath = null;
    public String originalUrl;
    public String videoTitle;
    private String lastFilepath;

    /**
     * Mirrors the visibility of fl_control; a confirmed single tap hides or shows the controls
     * based on it.
     */
    private boolean isShowControl = true;
    Uri myUri;

    /**
     * Logged-in user read in onCreate; its token is sent with every upload and with the mix
     * request.
     */
    User currentUser;
    Dialog dialogShow;


    /**
     * Created during construction on the main thread, so all three message codes update views from
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS:
                    int currentPosition = videoView.getCurrentPosition();
                    seekbar_vidoe.setProgress(currentPosition);
                    tv_video_currenttime.setText(utils.stringForTime(currentPosition));
                    if (isNetUri) {
                        int bufferPercentage = videoView.getBufferPercentage();
                        // Secondary progress is the buffered share of the bar's maximum. With a
                        // maximum of 60000 ms and 40 percent buffered, 60000 * 40 = 2400000, and
                        // dividing by 100 gives 24000.
                        int totalBuffer = seekbar_vidoe.getMax() * bufferPercentage;
                        int secondaryProgress = totalBuffer / 100;
                        seekbar_vidoe.setSecondaryProgress(secondaryProgress);
                    } else {
                        seekbar_vidoe.setSecondaryProgress(0);

                    }
                    // Reschedules itself every second until the activity is destroyed; onPrepared
                    // posts PROGRESS after each video is prepared.
                    if (!isDestroyed) {
                        handler.sendEmptyMessageDelayed(PROGRESS, 1000);
                    }
                    break;
                case MESSAGEDELAYED:
                    // Posted by sendMessageDelayedHideControl 5000 ms ahead and cancelled by
                    // removeHideControlMessage, so the controls vanish after five seconds without
                    // interaction.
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

    private GalleryAdapter adapter;
    /**
     * Snippets in server order. Index i is both the pager position and the key used by the record
     * and status maps. The list is filled on the worker thread in onCreate and later receives
     * local paths from download events.
     */
    private ArrayList<PeiYinBean> mList = new ArrayList<PeiYinBean>();


    /**
     * Resource passed in the launching intent; its id goes with the snippet fetch, each upload and
     * the mix request.
     */
    ShowPicVideo2 bean = null;
    /**
     * Parsed server list; mList holds the same item objects, so path updates through either reach
     * both.
     */
    ArrayList<PeiYinBean> showPicVideos;
    /**
     * Planned local paths, keyed by position, for the first two snippets that were not on disk at
     * fetch time; itemDownFinish copies them into mList.
     */
    public HashMap<Integer, String> recordItemFileMap = new HashMap<>();
    /**
     * Same as recordItemFileMap, but for the silent _back.mp4 companion of each of those snippets.
     */
    public HashMap<Integer, String> recordItemFileMap_not_sound = new HashMap<>();
    /**
     * Per-position flag for whether a snippet's recording was accepted. It is seeded false for
     * every snippet after the fetch and checked by the preview button before mixing.
     */
    public HashMap<Integer, Boolean> itemStatusMap = new HashMap<>();
    /**
     * Score per accepted position, filled only by recordPianDuanSuccess and averaged into argScore
     * for the mix request.
     */
    public HashMap<Integer, Integer> itemScoreMap = new HashMap<>();
    /**
     * Last selected page, reloaded in onResume once a preview has been requested.
     */
    int pageSelectPosition = 0;

    private String[] current_use_permission = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * When true, onPrepared sets the player volume to zero, so the snippet plays silently.
     * startRecord sets it, and every other path that loads a video clears it.
     */
    boolean isSelfRecord = false;

    /**
     * Becomes true when the mix request is sent; from then on onResume reloads the selected page's
     * video.
     */
    boolean isGoToPeiyin = false;

    //片段总数量
    private int totalNum = 0;
    /**
     * Time of the last click that passed every check on the preview button; clicks within 2000 ms
     * of it are ignored.
     */
    private long mEClickTime;
    /**
     * A random UUID with its four dashes removed, giving 32 hex characters. It is created once per
     * onCreate and sent with every upload and with the mix request.
     */
    public String session = null;
    String userId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.peiyin_main_test);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(PeiYinPageSecondActivity.this);
        }
        // Fields must be bound before the listener setup and data loading below, which use the
        // views directly.
        ButterKnife.bind(this);
        org.simple.eventbus.EventBus.getDefault().register(this);
        // Replaces the listener ButterKnife installed, so a tap toggles playback and restarts the
        // five-second auto-hide instead of calling buttonClick.
        bt_play_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlayAndPause();
                removeHideControlMessage();
                sendMessageDelayedHideControl();
            }
        });
        bt_play_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlayAndPause();
                removeHideControlMessage();
                sendMessageDelayedHideControl();
            }
        });

        itemScoreMap.clear();
        System.out.println("onCreate");
        currentUser = MyUtils.getCurrentUser(PeiYinPageSecondActivity.this);
        session = UUID.randomUUID().toString().replace("-", "");
        // The new session is stored on the shared user object as well as in this activity's field.
        currentUser.setUserSession(session);
        userId = currentUser.getUserId();
        System.out.println("session-:" + session);
        System.out.println("userId-:" + userId);
        Intent intent = getIntent();
        // The intent must carry a ShowPicVideo2 under "bean"; its video URL, title and id are read
        // from it straight away.
        bean = (ShowPicVideo2) intent.getSerializableExtra("bean");
        System.out.println("original url-:" + bean.getVideoUrl());
        originalUrl = bean.getVideoUrl();
        lastFilepath = intent.getStringExtra("lastFilepath");
        System.out.println("lastFilepath:" + lastFilepath);
        tv_title.setText(bean.getTitle());
        videoTitle = bean.getTitle();
        initData();
        setListener();


        // Network and disk work runs on the shared executor; anything that touches views or the
        // pager is posted back with runOnUiThread.
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.peiyinUlr);
                params.setConnectTimeout(8000);
                params.addBodyParameter("resId", bean.getId());

                try {
                    recordItemFileMap.clear();
                    recordItemFileMap_not_sound.clear();
                    mList.clear();
                    String result = x.http().postSync(params, String.class);
                    System.out.println("result net peiyin-:" + result);
                    JSONObject obj1 = new JSONObject(result);
                    JSONArray jay = obj1.getJSONArray("dataList");
                    showPicVideos = null;
                    showPicVideos = MyUtils.listData(PeiYinBean.class, jay.toString());

                    System.out.println("showPicVideos size--:" + showPicVideos.size());
                    // Seeds a false status for every fetched position on the UI thread, where the
                    // preview button later reads the map.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < showPicVideos.size(); i++) {
                                itemStatusMap.put(i, false);
                            }
                        }
                    });

                    // Normalises each snippet URL to forward slashes and derives the silent
                    // track's URL by inserting _back before .mp4. For example, a/b/s1.mp4 becomes
                    // a/b/s1_back.mp4.
                    for (PeiYinBean item : showPicVideos) {
                        String mUrl = item.getSnippetUrl();
                        String replace = mUrl.replace("\\", "/");
                        System.out.println("item video Url-:" + replace);
                        String url = replace;
                        item.setSnippetUrl(url);
                        String baseUrl = replace.split(".mp4")[0];
                        String videoUrl_no_sound = baseUrl + "_back.mp4";
                        item.setVideoUrl_no_sound(videoUrl_no_sound);
                    }

                    for (int i = 0; i < showPicVideos.size(); i++) {
                        PeiYinBean item = showPicVideos.get(i);
                        String mUrl = item.getSnippetUrl();
                        // The file name is the text after the last slash. Its silent companion is
                        // the text before the first dot plus _back.mp4, so s1.mp4 pairs with
                        // s1_back.mp4, both under iflytek_peiyin_combine on external storage.
                        int indexx = mUrl.lastIndexOf("/");
                        String fileName = mUrl.substring(indexx + 1, mUrl.length());
                        File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_peiyin_combine/");
                        if (!extStorage.exists()) {
                            extStorage.mkdirs();
                        }
                        String filenot = fileName.split("\\.")[0];
                        String fileName_NotS = filenot + "_back.mp4";
                        File fileuse = new File(extStorage, fileName);
                        File fileuse_not = new File(extStorage, fileName_NotS);

                        // A snippet counts as local when its sound file exists; the silent path is
                        // set beside it without its own existence check.
                        if (fileuse.exists()) {
                            String lastFilepath = fileuse.getAbsolutePath();
                            item.setLocalVideoPath(lastFilepath);
                            item.setLocalVideoPath_no_sound(fileuse_not.getAbsolutePath());
                        } else {// 如果不存在,上来就下载第一个和第二个
                            // Only positions 0 and 1 get planned paths, matching the downloads
                            // queued below. Later snippets get local paths only through
                            // ReceiveDownSuccess.
                            if (i == 0 || i == 1) {
                                System.out.println("not  exitst");
                                System.out.println("iiiii value--:" + i);
                                String lastFilepath = fileuse.getAbsolutePath();
                                System.out.println("iiiii path--:" + lastFilepath);
                                recordItemFileMap.put(i, lastFilepath);
                                recordItemFileMap_not_sound.put(i, fileuse_not.getAbsolutePath());
                            }
                        }
                        // Every snippet is added in server order, whether or not it is already on
                        // disk.
                        mList.add(item);
                    }

                    // Queues downloads for at most the first two snippets.
                    for (int i = 0; i < 2 && i < showPicVideos.size(); i++) {
                        PeiYinBean item = showPicVideos.get(i);
                        String mUrl = item.getSnippetUrl();
                        int indexx = mUrl.lastIndexOf("/");
                        String fileName = mUrl.substring(indexx + 1, mUrl.length());
                        File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_peiyin_combine/");
                        if (!extStorage.exists()) {
                            extStorage.mkdirs();
                        }
                        File fileuse = new File(extStorage, fileName);
                        if (!fileuse.exists()) {
                            System.out.println("file not file not");
                            // Each missing file gets its own service start carrying the file name,
                            // the position, the full URL (RESOURCE_BASE_URL plus the relative
                            // path) and the relative path, with onlystart set to false.
                            Intent intent = new Intent(getMyActivity(), FileItemLoadPeiYinService.class);
                            intent.putExtra("fileName", fileName);
                            intent.putExtra("position", i);
                            intent.putExtra("onlystart", false);
                            intent.putExtra("url", HttpUrl.RESOURCE_BASE_URL + mUrl);
                            intent.putExtra("noturl", mUrl);
                            startService(intent);
                        }

                    }

                    // The pager is built here only when the first snippet is already local.
                    // Otherwise a progress dialog waits for the ItemFileDownLoad event, whose
                    // handler builds the pager instead.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PeiYinBean bean = mList.get(0);
                            if (!TextUtils.isEmpty(bean.getLocalVideoPath())) {

                                // The GlobalParam record maps are reset for this resource.
                                // recordStateMap is keyed from 1, so snippet i is stored under key
                                // i + 1.
                                GlobalParam.recordMap.clear();
                                GlobalParam.recordStateMap.clear();
                                mViewPager = (ViewPager) findViewById(R.id.view_pager);
                                mViewPager.setAdapter(adapter = new GalleryAdapter(getSupportFragmentManager()));
                                mViewPager.setPageMargin(DensityUtils.dp2px(getMyActivity(), 15));
                                mViewPager.setOffscreenPageLimit(2);
                                mViewPager.setCurrentItem(0);
                                mViewPager.setPageTransformer(true, new DepthPageTransformer());
                                mViewPager.setOnPageChangeListener(PeiYinPageSecondActivity.this);

                                for (int i = 0; i < mList.size(); i++) {
                                    GlobalParam.recordStateMap.put(i + 1, false);
                                }

                                videoView.setVideoPath(bean.getLocalVideoPath());
                                isSelfRecord = false;
                                // When the first snippet ends it is loaded again and onPrepared
                                // restarts it, so it loops until another video is chosen.
                                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        videoView.setVideoPath(bean.getLocalVideoPath());
                                    }
                                });
                            } else {
                                progressDialog = MyUtils.createDialog4(getMyActivity(), "下载中,请稍后…");
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setCancelable(true);
                                progressDialog.show();
                            }
                        }
                    });
                } catch (Throwable e) {
                    System.out.println("throwablethrowable 2222222222222222222");
                    e.printStackTrace();
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong(getMyActivity(), "加载失败,请返回后重试");
                        }
                    });
                }
            }
        });
        // Requests audio recording with request code 13 when it is missing;
        // onRequestPermissionsResult handles that code.
        if (ContextCompat.checkSelfPermission(PeiYinPageSecondActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("没有权限  没有权限");
            ActivityCompat.requestPermissions(PeiYinPageSecondActivity.this, current_use_permission, 13);
        }
    }


    @Subscriber
    private void connectStreamFail(EventReceiveBean bean) {
        bean.getStyle();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 13 is handled here; a denial shows a warning toast but leaves the
        // screen usable.
        if (requestCode == 13) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("权限通过 权限通过权限通过权限通过");
            } else {
                ToastUtils.showLong(getMyActivity(), "手机录音权限被禁止,可能无法配音哦");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }


    @Subscriber
    private void ReceiveDownSuccess(ReceiveDownSuccessPageActivity2 entity) {
        System.out.println("ReceiveDownSuccess ReceiveDownSuccess");
        int position = entity.getPosition();
        String localVideoPath = entity.getLocalVideoPath();
        String localVideoPath_no_sound = entity.getLocalVideoPath_no_sound();
        PeiYinBean peiYinBean = mList.get(position);
        peiYinBean.setLocalVideoPath(localVideoPath);
        peiYinBean.setLocalVideoPath_no_sound(localVideoPath_no_sound);
    }

    @Subscriber
    private void itemDownFinish(ItemFileDownLoad entity) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        System.out.println("itemDownFinish");
        Set<Map.Entry<Integer, String>> entries = recordItemFileMap.entrySet();
        Iterator<Map.Entry<Integer, String>> it = entries.iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> mapValue = it.next();
            int postion = mapValue.getKey();
            String filepath = mapValue.getValue();
            PeiYinBean peiYinBean = mList.get(postion);
            peiYinBean.setLocalVideoPath(filepath);
        }


        Set<Map.Entry<Integer, String>> entries2 = recordItemFileMap_not_sound.entrySet();
        it = entries2.iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> mapValue = it.next();
            int postion = mapValue.getKey();
            String filepath = mapValue.getValue();
            PeiYinBean peiYinBean = mList.get(postion);
            peiYinBean.setLocalVideoPath_no_sound(filepath);
        }

        GlobalParam.recordMap.clear();
        GlobalParam.recordStateMap.clear();
        mViewPager = (GalleryViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(adapter = new GalleryAdapter(getSupportFragmentManager()));
        mViewPager.setPageMargin(DensityUtils.dp2px(getMyActivity(), 15));
        // Keeps one page on each side alive, against two in the setup inside onCreate.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        mViewPager.setOnPageChangeListener(PeiYinPageSecondActivity.this);

        for (int i = 0; i < mList.size(); i++) {
            GlobalParam.recordStateMap.put(i + 1, false);
        }
        PeiYinBean bean = mList.get(0);
        isSelfRecord = false;
        videoView.setVideoPath(bean.getLocalVideoPath());
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                videoView.setVideoPath(bean.getLocalVideoPath());
            }
        });

    }

    /**
     * Downloads mUrl by POST into iflytek_peiyin_combine under fileName and, on success, stores
     * the saved path on bean; the other callbacks only defer to DownLoadUseCallBack.
     */
    private void downLoadFile(String mUrl, final String fileName, final PeiYinBean bean) {
        RequestParams paramsd = new RequestParams(mUrl);
        File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_peiyin_combine/");
        if (!extStorage.exists()) {
            extStorage.mkdirs();
        }
        File ff = new File(extStorage, fileName);
        paramsd.setSaveFilePath(ff.getAbsolutePath());
        final File finalFf = ff;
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
                super.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                // The stored path comes from the requested save location rather than from the File
                // passed in.
                bean.setLocalVideoPath(finalFf.getAbsolutePath());
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("hecheng  onError");
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }


    /**
     * Hides the playback controls and records that in isShowControl, which the single-tap handler
     * reads.
     */
    private void hideControl() {
        fl_control.setVisibility(View.GONE);
        isShowControl = false;
    }

    private void showControl() {
        fl_control.setVisibility(View.VISIBLE);
        isShowControl = true;
    }

    /**
     * One dialog slot shared by the download wait and the mix wait; whoever dismisses it also
     * nulls the field so later checks skip it.
     */
    Dialog progressDialog;

    @OnClick({
            R.id.iv_yulanpeiyin, R.id.bt_play_big, R.id.bt_play_small
    })
    void buttonClick(View view) {
        switch (view.getId()) {

            case R.id.iv_yulanpeiyin:
                // Clicks within 2000 ms of the last recorded time are ignored. The time is
                // recorded only when this check passes and no snippet is missing.
                if ((System.currentTimeMillis() - mEClickTime) > 2000) {
                    // With no network a toast is shown, but the checks below still run.
                    if (!NetUtils.isConnected(getMyActivity())) {

                        Toast.makeText(getMyActivity(),
                                "当前无网络……", Toast.LENGTH_SHORT).show();
                    }

                    ArrayList<Integer> mListSuc = new ArrayList<>();
                    boolean isPass = true;
                    // Collects every position whose recording is not marked as accepted.
                    Set<Map.Entry<Integer, Boolean>> entries = itemStatusMap.entrySet();
                    Iterator<Map.Entry<Integer, Boolean>> it = entries.iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, Boolean> mapValue = it.next();
                        int postion = mapValue.getKey();
                        System.out.println("itemStatusMap postion--:" + postion);
                        boolean isSucessRecord = mapValue.getValue();
                        if (!isSucessRecord) {
                            isPass = false;
                            mListSuc.add(postion);
                        }
                    }

                    if (!isPass) {
                        // Positions are shifted to 1-based numbers for the message, so missing 0
                        // and 2 become [1, 3]. After sorting, the pager moves to the first one, 1
                        // - 1 = 0.
                        for (int i = 0; i < mListSuc.size(); i++) {
                            int aa = mListSuc.get(i);
                            mListSuc.set(i, aa + 1);
                        }
                        // When no snippet at all is accepted, only the please-dub toast is shown
                        // and the pager stays where it is.
                        if (showPicVideos.size() == mListSuc.size()) {
                            ToastUtils.showLong(getMyActivity(), "片段没有配音,请配音……");
                            break;
                        }
                        Collections.sort(mListSuc);
                        int use = mListSuc.get(0);
                        use = use - 1;
                        mViewPager.setCurrentItem(use, true);
                        ToastUtils.showLong(getMyActivity(), "片段" + mListSuc + "没有配音成功,请配音或者重新配音…");
                        break;

                    } else {
                        isGoToPeiyin = true;
                        System.out.println("iv_yulanpeiyin");
                        progressDialog = MyUtils.createDialog4(getMyActivity(), "音频合成中,请稍后…");
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(true);
                        progressDialog.show();


                        // The average covers only the positions in itemScoreMap. Scores 80 and 91
                        // give 171 / 2 = 85 by integer division, and an empty map gives 0.
                        int totalScore = 0;
                        Set<Map.Entry<Integer, Integer>> scoreEntries = itemScoreMap.entrySet();
                        Iterator<Map.Entry<Integer, Integer>> scoreIt = scoreEntries.iterator();
                        while (scoreIt.hasNext()) {
                            Map.Entry<Integer, Integer> mapValue = scoreIt.next();
                            int postion = mapValue.getKey();
                            System.out.println("itemScoreMap postion--:" + postion);
                            int useScore = mapValue.getValue();
                            totalScore = totalScore + useScore;
                        }
                        int count = itemScoreMap.size();
                        final int avgScore = count == 0 ? 0 : totalScore / count;
                        System.out.println("avgScore--:" + avgScore);

                        // The mix request is sent synchronously on the executor with a 30-second
                        // connect timeout.
                        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                RequestParams params = new RequestParams(HttpUrl.MuxVideoUlr2);
                                params.setConnectTimeout(30 * 1000);

                                params.addBodyParameter("resId", bean.getId());
                                params.addBodyParameter("userId", userId);
                                params.addBodyParameter("sessionId", session);
                                params.addBodyParameter("argScore", String.valueOf(avgScore));
                                params.addBodyParameter("evalType", "read_chapter");
                                params.addBodyParameter("token", currentUser.getToken());
                                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                                try {
                                    String useUrl = null;
                                    String result = x.http().postSync(params, String.class);
                                    System.out.println("result mix--:" + result);
                                    JSONObject obj = new JSONObject(result);
                                    Pager4Result pagerBean = null;
                                    // msgCode 0 carries the mixed video's path, id and defeat
                                    // figure. Codes -14 and -12 send the user to login through
                                    // finishALLAndLogin. Any other code leaves useUrl null.
                                    int codee = obj.optInt("msgCode", -1);
                                    if (codee == 0) {
                                        pagerBean = new Pager4Result();
                                        JSONObject useObj = obj.getJSONObject("data");
                                        int defeat = useObj.optInt("defeat", -1);
                                        String filePath = useObj.getString("filePath");
                                        System.out.println("filePath" + filePath);
                                        String id = useObj.getString("id");
                                        String videoUrl = filePath;
                                        // The server path may use backslashes; they are turned
                                        // into forward slashes for playback.
                                        useUrl = videoUrl.replace("\\", "/");
                                        pagerBean.setId(id);
                                        pagerBean.setFilePath(filePath);
                                        pagerBean.setDefeat(String.valueOf(defeat));
                                        pagerBean.setResId(bean.getId());
                                        pagerBean.setUserId(userId);
                                        System.out.println(pagerBean);
                                    } else if (codee == -14 || codee == -12) {
                                        MyUtils.finishALLAndLogin(getMyActivity());
                                    }

                                    // The dialog is dismissed on the UI thread whatever the
                                    // outcome, before choosing between the toast and the result
                                    // screen.
                                    getMyActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog = null;
                                            }
                                        }
                                    });

                                    // A null or empty useUrl, from any non-zero code, shows a
                                    // toast instead of opening the result screen.
                                    if (TextUtils.isEmpty(useUrl)) {
                                        getMyActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showShort(getMyActivity(), "请先配音…");
                                            }
                                        });

                                    } else {
                                        // FinishRecordActivity receives the normalised URL, the
                                        // parsed result, the resource and the average score as a
                                        // string.
                                        Intent intent = new Intent(getMyActivity(), FinishRecordActivity.class);
                                        intent.putExtra("useUrl", useUrl);
                                        intent.putExtra("pagerBean", pagerBean);
                                        intent.putExtra("bean", bean);
                                        intent.putExtra("avgScore", String.valueOf(avgScore));
                                        startActivity(intent);
                                    }

                                } catch (Throwable e) {
                                    // Timeouts, non-JSON replies and missing fields all land here:
                                    // the dialog is closed and the user is asked to press preview
                                    // again.
                                    System.out.println("Throwable");
                                    e.printStackTrace();
                                    getMyActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog = null;
                                            }
                                            ToastUtils.showLong(getMyActivity(), "网络连接超时异常,请重新点击预览配音");

                                        }
                                    });

                                }
                            }
                        });
                    }

                    mEClickTime = System.currentTimeMillis();

                }

                break;
        }
    }

    /**
     * Pauses or starts according to isPlaying and swaps both buttons' icons to show the next
     * action; the flag is flipped only after the switch.
     */
    public void setPlayAndPause() {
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

    @Subscriber
    private void startRecord(StartRecodBean entity) {
        isSelfRecord = true;
        int position = entity.getPosition();
        PeiYinBean peiYinBean = mList.get(position);
        String localVideoPath = peiYinBean.getLocalVideoPath();
        System.out.println("startRecordstartRecord");
        System.out.println("localVideoPath--:" + localVideoPath);

        if (TextUtils.isEmpty(localVideoPath)) {
            ToastUtils.showShort(getMyActivity(), "请稍后…");
        } else {
            videoView.setVideoPath(localVideoPath);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        }

    }

    @Subscriber
    private void stopRecord(StopRecodBean entity) {
        // Pauses the current video when recording stops, without updating isPlaying or the button
        // icons.
        videoView.pause();
    }

    @Subscriber
    private void playWav(PlayWavBean entity) {
        int position = entity.getPosition();
        final PeiYinBean peiYinBean = mList.get(position);
        isSelfRecord = false;
        videoView.setVideoPath(peiYinBean.getLocalVideoPath_no_sound());
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });
        isPlaying = false;
        bt_play_big.setBackgroundResource(R.drawable.play_big);
        bt_play_small.setBackgroundResource(R.drawable.play_small);
        bt_play_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlayAndPause();
                removeHideControlMessage();
                sendMessageDelayedHideControl();
                videoView.setVideoPath(peiYinBean.getLocalVideoPath());

            }
        });

        bt_play_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlayAndPause();
                removeHideControlMessage();
                sendMessageDelayedHideControl();
                videoView.setVideoPath(peiYinBean.getLocalVideoPath());
            }
        });
    }

    @Subscriber
    private void stopWav(StopWavBean entity) {
        videoView.pause();
    }

    /**
     * Pauses and resets the icons and flag only if playing; otherwise it does nothing.
     */
    public void stopStatus() {
        if (isPlaying) {
            System.out.println("pause");
            videoView.pause();
            bt_play_big.setBackgroundResource(R.drawable.play_big);
            bt_play_small.setBackgroundResource(R.drawable.play_small);
            isPlaying = !isPlaying;
        }
    }

    private void removeHideControlMessage() {
        // Cancels any pending auto-hide so the controls stay visible while the user interacts.
        handler.removeMessages(MESSAGEDELAYED);
    }

    private void sendMessageDelayedHideControl() {
        // Queues a hide of the controls 5000 ms from now; callers that restart the timer remove
        // the pending one first.
        handler.sendEmptyMessageDelayed(MESSAGEDELAYED, 5000);
    }

    private void initData() {
        // Creates the time formatter used by PROGRESS and onPrepared, and the gesture detector fed
        // from onTouchEvent. A long press toggles playback. A confirmed single tap toggles the
        // controls: hiding cancels the pending auto-hide, showing schedules one.
        utils = new Utils();
        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                setPlayAndPause();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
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

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the stream and recording connection whenever the screen leaves view; onResume
        // connects it again.
        XFCommandUtils.stopStreamAndRecord2(PeiYinPageSecondActivity.this);
    }

    private void setListener() {
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every setVideoPath in this class ends here. Playback starts automatically, the duration
        // in milliseconds becomes the seek bar maximum, the progress refresh begins and the
        // controls are hidden. During recording, the volume is first set to zero on both channels.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (isSelfRecord) {
                    mp.setVolume(0f, 0f);
                }
                videoView.start();
                isPlaying = true;
                int duration = videoView.getDuration();
                tv_video_duration.setText(utils.stringForTime(duration));
                seekbar_vidoe.setMax(duration);
                handler.sendEmptyMessage(PROGRESS);
                hideControl();
                removeHideControlMessage();
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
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
                // Returning true marks every info event as handled.
                return true;
            }
        });

        videoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (isBuffering) {
                    ll_buffering.setVisibility(View.GONE);
                    isBuffering = false;
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors are reported as handled and otherwise ignored.
                return true;
            }
        });

        seekbar_vidoe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendMessageDelayedHideControl();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                removeHideControlMessage();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; progress set by PROGRESS arrives with fromUser
                // false and is ignored.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }
        });
    }

    public void updateStartingRecord() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // mViewPager is only set after the snippet list loads; a touch before that skips it.
        if (mViewPager != null) {
            mViewPager.onTouchEvent(event);
        }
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A PROGRESS message already queued still runs once but no longer reschedules; bus events
        // also stop arriving.
        isDestroyed = true;
        org.simple.eventbus.EventBus.getDefault().unregister(this);
        System.out.println("onDestroy");

    }


    @Override
    public void onPageSelected(int position) {
        bt_play_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlayAndPause();
                removeHideControlMessage();
                sendMessageDelayedHideControl();
            }
        });
        bt_play_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlayAndPause();
                removeHideControlMessage();
                sendMessageDelayedHideControl();
            }
        });
        pageSelectPosition = position;
        System.out.println("select position-:" + position);
        ll_buffering.setVisibility(View.GONE);
        org.simple.eventbus.EventBus.getDefault().post(new AllStopSeek());
        final PeiYinBean peiYinBean = mList.get(position);
        isSelfRecord = false;
        String path = peiYinBean.getLocalVideoPath();
        if (!TextUtils.isEmpty(path)) {
            videoView.setVideoPath(peiYinBean.getLocalVideoPath());
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.setVideoPath(peiYinBean.getLocalVideoPath());
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Reloads the snippet at position so it loops, like onPageSelected but without the empty-path
     * check or the listener reset; onResume uses it after a preview.
     */
    private void refreshContent(int position) {
        ll_buffering.setVisibility(View.GONE);
        org.simple.eventbus.EventBus.getDefault().post(new AllStopSeek());
        final PeiYinBean peiYinBean = mList.get(position);
        isSelfRecord = false;
        videoView.setVideoPath(peiYinBean.getLocalVideoPath());
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.setVideoPath(peiYinBean.getLocalVideoPath());
            }
        });

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onResume");
        XFCommandUtils.startStreamConnect(PeiYinPageSecondActivity.this, HttpUrl.PingCe_ServerUrl);
        if (isGoToPeiyin) {
            refreshContent(pageSelectPosition);
        }
    }


    /**
     * Supplies one ItemFragment per snippet, built from its position, the total count and its
     * bean.
     */
    private class GalleryAdapter extends FragmentPagerAdapter {
        public GalleryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PeiYinBean peiYinBean = mList.get(position);
            // snippetNum must be an integer string. totalNum holds the value from the page created
            // most recently and is sent with each upload.
            totalNum = Integer.parseInt(peiYinBean.getSnippetNum());
            ItemFragment fragment = (ItemFragment)
                    ItemFragment.create(position, mList.size(), peiYinBean);

            return fragment;
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }


    /**
     * Posts UpLoadSuccess for the position and marks it accepted with its score, which lets the
     * preview check pass and counts the score in the average.
     */
    public void recordPianDuanSuccess(int currentPianduan, int score) {
        org.simple.eventbus.EventBus.getDefault().post(new UpLoadSuccess(currentPianduan));
        itemStatusMap.put(currentPianduan, true);
        itemScoreMap.put(currentPianduan, score);
    }

    public void recordPianDuanFail(int currentPianduan) {
        // Posts ProcessUpLoadFail and marks the position as not accepted; any stored score for it
        // stays in itemScoreMap.
        org.simple.eventbus.EventBus.getDefault().post(new ProcessUpLoadFail(currentPianduan));
        itemStatusMap.put(currentPianduan, false);

    }


    /**
     * Cleared at the first progress callback of an upload and set again on an upload error.
     */
    boolean isStartUpLoad = true;

    /**
     * Uploads one recorded WAV as multipart, along with the resource, user, session, totalNum and
     * audioIndex as orderNum. msgCode 0 marks currentPianduan accepted without a score. Codes -14
     * or -12 force a new login. Other codes and transport errors mark the position failed and post
     * ProcessUpLoadFail.
     */
    public void uploadFile(String filepath, String audioIndex, final int currentPianduan) {
        RequestParams paramup = new RequestParams(HttpUrl.uploadUlr);
        File ffup = new File(filepath);

        paramup.addBodyParameter("resId", bean.getId());
        paramup.addBodyParameter("userId", userId);
        paramup.addBodyParameter("session", session);
        paramup.addBodyParameter("totalNum", String.valueOf(totalNum));
        paramup.addBodyParameter("orderNum", audioIndex);
        paramup.addBodyParameter("isFail", "-1");
        paramup.addBodyParameter("token", currentUser.getToken());
        paramup.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));


        // resVideoUrl is sent with backslashes, the reverse of the normalisation used elsewhere:
        // a/b.mp4 becomes a\b.mp4.
        String replace = bean.getVideoUrl().replace("/", "\\");
        System.out.println("shipingziyuan--:" + replace);
        paramup.addBodyParameter("resVideoUrl", replace);
        paramup.setMultipart(true);
        paramup.addBodyParameter("wavFile", ffup, null);
        x.http().post(paramup, new CommProgressCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (isStartUpLoad) {
                    isStartUpLoad = false;
                }
                super.onLoading(total, current, isDownloading);
            }

            @Override
            public void onSuccess(String result) {
                System.out.println(result);

                // A reply that is not JSON is only logged, and the position's status stays as it
                // was.
                try {
                    int codee = new JSONObject(result).optInt("msgCode", -1);
                    if (codee == 0) {
                        org.simple.eventbus.EventBus.getDefault().post(new UpLoadSuccess(currentPianduan));
                        itemStatusMap.put(currentPianduan, true);
                    } else if (codee == -14 || codee == -12) {
                        MyUtils.finishALLAndLogin(getMyActivity());
                    } else {
                        ToastUtils.showShort(getMyActivity(), "配音失败");
                        org.simple.eventbus.EventBus.getDefault().post(new ProcessUpLoadFail(currentPianduan));
                        itemStatusMap.put(currentPianduan, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort(getMyActivity(), "配音失败,请尝试重新录制…");
                org.simple.eventbus.EventBus.getDefault().post(new ProcessUpLoadFail(currentPianduan));
                itemStatusMap.put(currentPianduan, false);
                System.out.println("upload onError");
                isStartUpLoad = true;
                // Also closes whichever progress dialog is still open.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes any open progress dialog before finishing, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("KEYCODE_BACKKEYCODE_BACK2222");
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
