/*
 * Plays the clips of one dubbing exercise and drives the per-clip record, upload and final mixing
 * steps. onCreate reads a ShowPicVideo2 from the intent and fetches its clip list on a background
 * thread. It then resolves local file paths under the iflytek_peiyin_combine folder and starts a
 * download service for any of the first two clips that are missing; once the first clip is on disk
 * the pager and VideoView are set up. Subscribed EventBus handlers start, stop and replay clips
 * and take in download results, while itemStatusMap and itemScoreMap collect per-clip outcomes.
 * buttonClick checks that every clip succeeded, averages the scores and asks the server to mux the
 * result before opening FinishRecordActivity.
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
import com.iflytek.dcdev.zxxjy.eventbean.FinishThisPage;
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
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 视频练  播放
 * 
 */
public class PeiYinPageActivity extends DCFragBaseActivity implements ViewPager.OnPageChangeListener {
	
	/**
	 * Time of the last preview click that passed the checks and sent a mux request; buttonClick
	 * ignores iv_yulanpeiyin clicks within INTERVAL of it.
	 */
	private long mEClickTime;
	
	
	/**播放*/
	@Bind(R.id.iv_yulanpeiyin)
	public ImageView iv_yulanpeiyin;
	
	
	
	/**视频名称*/
	@Bind (R.id.tv_title)
	TextView tv_title;
	
	
	
	/**视频播放view*/
	@Bind (R.id.videoView)
	VideoView videoView;
	
	/**播放暂停大按钮*/
	@Bind (R.id.bt_play_big)
	ImageView bt_play_big;
	
	/**播放暂停小按钮*/
	@Bind(R.id.bt_play_small)
	ImageView bt_play_small;
	
	/**当前播放时间*/
	@Bind(R.id.tv_video_currenttime)
	TextView tv_video_currenttime;
	
	/**视频总时长*/
	@Bind(R.id.tv_video_duration)
	TextView tv_video_duration;
	
	/**播放进度*/
	@Bind(R.id.seekbar_vidoe)
	MySeekBar seekbar_vidoe;
	
	
	/**控制面板*/
	@Bind(R.id.fl_control)
	RelativeLayout fl_control;
	
	
	/**显示网络缓冲*/
	@Bind(R.id.ll_buffering)
	LinearLayout ll_buffering;
	
	/**
	 * 是否正在播放
	 */
	private boolean isPlaying =false;
	
	
	
	
	/**
	 * 是否推出了
	 */
	private boolean isDestroyed = false;
	
	
	/**
	 * 是否正在缓冲
	 */
	private boolean isBuffering = false;
	
	
	/**
	 * When true, the PROGRESS tick shows the buffered share of the clip as the seekbar's secondary
	 * progress; when false that progress is kept at zero.
	 */
	private boolean isNetUri = true;
	
	
	/**
	 * Message codes for handler: PROGRESS refreshes the seekbar and time once a second,
	 * MESSAGEDELAYED hides the control panel, FINISH stops playback.
	 */
	private final static int PROGRESS = 0;
	protected final static int MESSAGEDELAYED = 1;
	private final static int FINISH = 2;
	
	String videoPath = null;
	
	/**
	 * Minimum gap in milliseconds between two accepted preview clicks.
	 */
	private static final int INTERVAL = 2000;
	
	
	/**
	 * 控制面版是否显示
	 */
	private boolean isShowControl = true;
	
	
	/**
	 * 格式化工具
	 */
	private Utils utils;
	private GestureDetector detector;
	/**
	 * Created during field setup on the main thread, so handleMessage runs there and may update
	 * views directly.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case PROGRESS:
				//获取当前视频的播放位置
				int currentPosition = videoView.getCurrentPosition();
				//设置seekbar的当前位置
				seekbar_vidoe.setProgress(currentPosition);
				//设置播放时间
				tv_video_currenttime.setText(utils.stringForTime(currentPosition));
				
				
				
				// Secondary progress is the buffered fraction of the seekbar range, e.g. max 60000
				// and 50 percent buffered give 60000 * 50 / 100 = 30000.
				if(isNetUri){
					
					int bufferPercentage =videoView.getBufferPercentage();
					int totalBuffer =seekbar_vidoe.getMax()*bufferPercentage;
					int secondaryProgress =totalBuffer/100;
					seekbar_vidoe.setSecondaryProgress(secondaryProgress);
				}else {
					seekbar_vidoe.setSecondaryProgress(0);
				}
				
				
				// Reschedules itself every 1000 ms; setting isDestroyed in onDestroy is what ends
				// the loop.
				if (!isDestroyed) {
					handler.sendEmptyMessageDelayed(PROGRESS,1000);
				}
				break;
				
			case MESSAGEDELAYED:
				//隐藏控制面板
				hideControl();
				
				break;
				
			case FINISH:
				if (videoView !=null) {
					videoView.stopPlayback();
				}
				break;

			default:
				break;
			}
			
		}
		
	};

	private GalleryViewPager	mViewPager;
	/**
	 * Video URL and title of the whole exercise, copied from the intent bean in onCreate.
	 */
	public String originalUrl;
	public String videoTitle;
	private String lastFilepath;
	
	
    /**
     * Clips in server order; an index here is the page position, the key of itemStatusMap and the
     * position carried by the playback events.
     */
    private ArrayList<PeiYinBean> mList = new ArrayList<PeiYinBean>();
	
	private GalleryAdapter				adapter;
	
	
	/**
	 * Exercise whose clips are shown; its id is sent with every request.
	 */
	ShowPicVideo2 bean = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.transparencyBar(this);
		setContentView(R.layout.peiyin_main);
		if (Build.VERSION.SDK_INT >= 19) {
			MyUtils.addStatusBarView(this);
		}
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		
		
		
		
		
		// These listeners replace the buttonClick listeners that ButterKnife.bind attached just
		// above, so the two play buttons only toggle playback and restart the five-second hide
		// timer.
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
		currentUser = MyUtils.getCurrentUser(this);
		// A fresh 32-character session id, a UUID with its four dashes removed, is stored on the
		// user and later sent with each upload and the mux request.
		session = UUID.randomUUID().toString().replace("-", "");
		currentUser.setUserSession(session);
		userId = currentUser.getUserId();
		
		System.out.println("session-:"+session);
		System.out.println("userId-:"+userId);
		
		
		
		
        
		
		Intent intent = getIntent();
		
		// The caller must put a ShowPicVideo2 under "bean"; without it the next line throws.
		bean = (ShowPicVideo2)intent.getSerializableExtra("bean");
        
		System.out.println("original url-:"+bean.getVideoUrl());
		originalUrl = bean.getVideoUrl();
		lastFilepath = intent.getStringExtra("lastFilepath");
		
		System.out.println("lastFilepath:"+lastFilepath);
		
		tv_title.setText(bean.getTitle());
		videoTitle = bean.getTitle();
		
		
		
		initData();
		setListener();
		
		
		
		
        
		
		
		// The clip list is fetched with a blocking post, so it runs on the shared executor and
		// hands UI work back through runOnUiThread.
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			
			@Override
			public void run() {
				// The request is keyed by the exercise id and allows 8000 ms to connect.
				RequestParams params = new RequestParams(HttpUrl.peiyinUlr);
				params.setConnectTimeout(8000);
				
				
				params.addBodyParameter("resId", bean.getId());
				
				try {
					
					// The path maps and mList are emptied first, so after a failed request they
					// stay empty rather than holding old entries.
					recordItemFileMap.clear();
					recordItemFileMap_not_sound.clear();
					mList.clear();
					String result = x.http().postSync(params, String.class);
				
					
					System.out.println("result net peiyin-:"+result);
					
					JSONObject obj1 = new JSONObject(result);
					
					
					// A response without a dataList array throws here and ends in the catch
					// block's toast.
					JSONArray jay = obj1.getJSONArray("dataList");
					
					showPicVideos = null;
					
					showPicVideos = MyUtils.listData(PeiYinBean.class, jay.toString());
					
					System.out.println("showPicVideos size--:"+showPicVideos.size());
					
					
					// Every clip starts as not dubbed; buttonClick needs each entry to become true
					// before mixing.
					getMyActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							for (int i = 0; i < showPicVideos.size(); i++) {
								itemStatusMap.put(i, false);
							}
							
						}
					});
					
					
					
					
					// Server paths may use backslashes, which are turned into slashes, and each
					// clip gets a silent-version URL, e.g. "res/a/clip1.mp4" becomes
					// "res/a/clip1_back.mp4".
					for (PeiYinBean ssss : showPicVideos) {
						String mUrl = ssss.getSnippetUrl();
						mUrl = mUrl.replace("\\", "/");
						
						System.out.println("item video Url-:"+mUrl);
						
						String use = mUrl;
						
						ssss.setSnippetUrl(use);
						
						
						String stiraa = mUrl.split(".mp4")[0];
						//合成的静音文件的地址
						String videoUrl_no_sound = stiraa+"_back.mp4";
						ssss.setVideoUrl_no_sound(videoUrl_no_sound);
					}
					
					
					
					
					
					// An existing local file sets both local paths at once, while a missing file
					// for the first two clips only records its future paths for itemDownFinish to
					// apply; every clip is added to mList either way.
					for (int i = 0; i < showPicVideos.size(); i++) {
						PeiYinBean ssss = showPicVideos.get(i);
						String mUrl = ssss.getSnippetUrl();
						int indexx = mUrl.lastIndexOf("/");
						String fileName = mUrl.substring(indexx+1, mUrl.length());
						
						File extStorage = new File (Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/iflytek_peiyin_combine/");
						if(!extStorage.exists()){
							extStorage.mkdirs();
						}
						// The silent file name keeps the text before the first dot, e.g.
						// "clip1.mp4" gives "clip1_back.mp4".
						String filenot =fileName.split("\\.")[0];
						String fileName_NotS = filenot+"_back.mp4";
						
						File fileuse = new File(extStorage, fileName);
						File fileuse_not = new File(extStorage,fileName_NotS);
						
						if (fileuse.exists()) {
							String lastFilepath = fileuse.getAbsolutePath();
							ssss.setLocalVideoPath(lastFilepath);
							ssss.setLocalVideoPath_no_sound(fileuse_not.getAbsolutePath());
						}else if (i==0||i==1) {
							System.out.println("not  exitst");
							System.out.println("iiiii value--:"+i);
							
							String lastFilepath = fileuse.getAbsolutePath();
							
							System.out.println("iiiii path--:"+lastFilepath);
							
							recordItemFileMap.put(i, lastFilepath);
							
							recordItemFileMap_not_sound.put(i, fileuse_not.getAbsolutePath());
						}
						mList.add(ssss);
					}
					
					
					
					
					// Queues downloads for at most the first two fragments.
					for (int i = 0; i < 2 && i < showPicVideos.size(); i++) {
						PeiYinBean ssss = showPicVideos.get(i);
						String mUrl = ssss.getSnippetUrl();
						int indexx = mUrl.lastIndexOf("/");
						String fileName = mUrl.substring(indexx+1, mUrl.length());
						
						
						File extStorage = new File (Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/iflytek_peiyin_combine/");
						if(!extStorage.exists()){
							extStorage.mkdirs();
						}
						
						
						File fileuse = new File(extStorage, fileName);
						
						// The service receives the full download URL, the raw path, the file name
						// and the 0-based position of the clip.
						if(!fileuse.exists()){
							System.out.println("file not file not");
							//单独的播放文件不存在，是要开启服务
							Intent intent = new Intent (getMyActivity(), FileItemLoadPeiYinService.class);
							intent.putExtra("fileName", fileName);
							intent.putExtra("position", i);
							intent.putExtra("onlystart", false);
							intent.putExtra("url", HttpUrl.RESOURCE_BASE_URL+mUrl);
							intent.putExtra("noturl", mUrl);
							PeiYinPageActivity.this.startService(intent);
						 }
						
					}
					
					// If the first clip is still downloading, a dialog waits for itemDownFinish to
					// build the pager; otherwise the pager and player are set up here in the same
					// way.
					getMyActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							final PeiYinBean bean = mList.get(0);
							if (TextUtils.isEmpty(bean.getLocalVideoPath())) {
								
								progressDialog = MyUtils.createDialog4(getMyActivity(), "下载中,请稍后…");
								progressDialog.setCanceledOnTouchOutside(false);
								progressDialog.setCancelable(true);
								progressDialog.show();
								
							}else {
								
								
								GlobalParam.recordMap.clear();
								GlobalParam.recordStateMap.clear();
								mViewPager = (GalleryViewPager) findViewById(R.id.view_pager);
								mViewPager.setAdapter(adapter = new GalleryAdapter(getSupportFragmentManager()));
								mViewPager.setPageMargin(DensityUtils.dp2px(getMyActivity(), 15));
								mViewPager.setOffscreenPageLimit(1);
								mViewPager.setCurrentItem(0);
								mViewPager.setPageTransformer(true,new DepthPageTransformer());
								mViewPager.setOnPageChangeListener(PeiYinPageActivity.this);
								
								for (int i = 0; i < mList.size(); i++) {
									// recordStateMap uses 1-based keys, one per clip, all starting
									// false.
									GlobalParam.recordStateMap.put(i+1, false);
								}
								
								videoView.setVideoPath(bean.getLocalVideoPath());
								isSelfRecord = false;
								
								// Reloading the same path on completion makes onPrepared start it
								// again, so the clip loops.
								videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										videoView.setVideoPath(bean.getLocalVideoPath());
									}
								});
								
								
							}
						}
					});
					
					
				} catch (Throwable e) {
				
					System.out.println("throwablethrowable 2222222222222222222");
					e.printStackTrace();
					// Any failure while fetching or parsing only shows a toast; the pager is not
					// built.
					getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showLong(getMyActivity(), "加载失败,请返回后重试");
						}
					});
					
				}
				
			}
		});
        
		
		// Request code 13 is the one onRequestPermissionsResult checks; a denial only warns that
		// dubbing may not work.
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        		!=PackageManager.PERMISSION_GRANTED){
        	
        	System.out.println("没有权限  没有权限");
        	
        	ActivityCompat.requestPermissions(this,current_use_permission, 13);
        	
		}
		
		
		
	}
	
	@Subscriber
	private void connectStreamFail(EventReceiveBean bean){
		bean.getStyle();
	}
	
	
	/**
	 * Any FinishThisPage event closes this activity.
	 */
	@Subscriber
	private void finishThisPage(FinishThisPage bean){
		getMyActivity().finish();
	}
	
	
	private String[] current_use_permission ={Manifest.permission.RECORD_AUDIO};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode==13) {
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				
            	System.out.println("权限通过 权限通过权限通过权限通过");
            	
            	
            }else {
				ToastUtils.showLong(getMyActivity(), "手机录音权限被禁止,可能无法配音哦");
			}
			
		}else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	
	
	/**
	 * Set to true only by startRecord; onPrepared mutes the clip while it is true, and every other
	 * clip loader resets it to false.
	 */
	boolean isSelfRecord = false;
	
	
	/**
	 * Stores the paths of a clip downloaded later; the position indexes mList, so it must fall
	 * within the loaded list.
	 */
	@Subscriber
	private void ReceiveDownSuccess(ReceiveDownSuccessPageActivity2 entity){
		
		System.out.println("ReceiveDownSuccess ReceiveDownSuccess");
		
		int position = entity.getPosition();
		
		String localVideoPath = entity.getLocalVideoPath();
		
		String  localVideoPath_no_sound = entity.getLocalVideoPath_no_sound();
		
		PeiYinBean peiYinBean = mList.get(position);
		peiYinBean.setLocalVideoPath(localVideoPath);
		peiYinBean.setLocalVideoPath_no_sound(localVideoPath_no_sound);
	}
	
	
	
	/**
	 * Uploads one recorded audio file as multipart form data together with the exercise id, user,
	 * session, totalNum and the given clip order number.
	 */
	public void uploadFile(String filepath,String audioIndex,final int currentPianduan){
		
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
		
		
		// The video URL is sent with backslashes, e.g. "a/b.mp4" becomes "a\b.mp4".
		String replace = bean.getVideoUrl().replace("/", "\\");
		System.out.println("shipingziyuan--:"+replace);
		paramup.addBodyParameter("resVideoUrl", replace);
		
		paramup.setMultipart(true);
		paramup.addBodyParameter("wavFile", ffup, null);
		
		x.http().post(paramup, new CommProgressCallBack(){
			@Override
			public void onStarted() {
				super.onStarted();
			}
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				
				// The first progress callback clears isStartUpLoad; onError sets it back to true.
				if(isStartUpLoad){
					isStartUpLoad = false;
				}
				
				super.onLoading(total, current, isDownloading);
			}
			@Override
			public void onSuccess(String result) {
				
				System.out.println(result);
				
				try {
					
					
					JSONObject obj = new JSONObject(result);
					
					// msgCode 0 marks the clip dubbed and posts UpLoadSuccess; -14 or -12 end all
					// screens and go to login; any other code, or a missing one read as -1, marks
					// the clip failed.
					int codee = obj.optInt("msgCode", -1);
					if (codee==0) {
						EventBus.getDefault().post(new UpLoadSuccess(currentPianduan));
						itemStatusMap.put(currentPianduan, true);
					}else if(codee==-14||codee==-12){
						MyUtils.finishALLAndLogin(getMyActivity());
					}else {
						ToastUtils.showShort(getMyActivity(), "配音失败");
						EventBus.getDefault().post(new ProcessUpLoadFail(currentPianduan));
						itemStatusMap.put(currentPianduan, false);
					}
				} catch (Exception e) {
					// A body that is not JSON is only logged, leaving the clip's status unchanged.
					e.printStackTrace();
				}
				
				super.onSuccess(result);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
				// A transport error marks the clip failed and closes any open dialog.
				ToastUtils.showShort(getMyActivity(), "配音失败,请尝试重新录制…");
				EventBus.getDefault().post(new ProcessUpLoadFail(currentPianduan));
				itemStatusMap.put(currentPianduan, false);
				
				System.out.println("upload onError");
				isStartUpLoad =true;
				
				if (progressDialog !=null) {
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
	
	/**
	 * Pending local paths, by 0-based position, for the first two clips whose files were missing
	 * at load; itemDownFinish copies them into mList.
	 */
	public HashMap<Integer,String> recordItemFileMap = new HashMap<Integer,String>();
	public HashMap<Integer,String> recordItemFileMap_not_sound = new HashMap<Integer,String>();
	
	/**
	 * Per-clip result by 0-based position: false from load or failure, true after a successful
	 * upload or recording.
	 */
	public HashMap<Integer,Boolean> itemStatusMap = new HashMap<Integer,Boolean>();
	
	/**
	 * Per-clip scores set by recordPianDuanSuccess; buttonClick averages them over the clips that
	 * have one.
	 */
	public HashMap<Integer,Integer> itemScoreMap = new HashMap<Integer,Integer>();
	
	
	
	/**
	 * Downloads mUrl into the local clip folder under fileName and, on success, sets that path as
	 * the bean's local video path.
	 */
	private void downLoadFile(String mUrl,String fileName,final PeiYinBean bean){
		
		
		RequestParams paramsd = new RequestParams(mUrl);
		
		
		File extStorage = new File (Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/iflytek_peiyin_combine/");
		
		if(!extStorage.exists()){
			extStorage.mkdirs();
		}
		
		final File ff = new File(extStorage, fileName);
		
		paramsd.setSaveFilePath(ff.getAbsolutePath());
		x.http().post(paramsd, new DownLoadUseCallBack(){
			@Override
			public void onWaiting() {
				super.onWaiting();
			}
			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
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
				
				
				bean.setLocalVideoPath(ff.getAbsolutePath());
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
	 * Handles a finished download by dismissing the wait dialog, applying the pending paths and
	 * building the pager. Each event rebuilds the adapter and reloads the first clip, whatever
	 * page was showing.
	 */
	@Subscriber
	private void itemDownFinish (ItemFileDownLoad entity){
		if (progressDialog!=null) {
			progressDialog.dismiss();
			progressDialog=null;
		}
		
		System.out.println("itemDownFinish");
		
		
		Set<Map.Entry<Integer, String>> me = recordItemFileMap.entrySet();
		Iterator<Map.Entry<Integer, String>> it = me.iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, String> mapValue = it.next();
			int postion = mapValue.getKey();
			String filepath = mapValue.getValue();
			PeiYinBean peiYinBean = mList.get(postion);
			peiYinBean.setLocalVideoPath(filepath);
		}
		
		
		Set<Map.Entry<Integer, String>> me2 = recordItemFileMap_not_sound.entrySet();
		it = me2.iterator();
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
		
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setCurrentItem(0);
		mViewPager.setPageTransformer(true,new DepthPageTransformer());
		mViewPager.setOnPageChangeListener(this);
		
		for (int i = 0; i < mList.size(); i++) {
			GlobalParam.recordStateMap.put(i+1, false);
		}
		
		// Playback restarts on the first clip with sound and loops through its completion
		// listener.
		final PeiYinBean bean = mList.get(0);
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
	 * Only the iv_yulanpeiyin case does any work; the two play button ids fall to the default
	 * case.
	 */
	@OnClick({R.id.bt_play_big,R.id.iv_yulanpeiyin,R.id.bt_play_small})
	void buttonClick(View view){
		switch (view.getId()) {
		
		case R.id.iv_yulanpeiyin:
			
			
			
			// Clicks within INTERVAL (2000 ms) of the last accepted one are ignored; the time is
			// stamped only after a mux request is queued, so a click rejected by the checks starts
			// no wait.
			if (System.currentTimeMillis()-mEClickTime>INTERVAL) {
				
				
				// Being offline only shows a toast; the checks continue.
				if(!NetUtils.isConnected(getMyActivity())){
					Toast.makeText(getMyActivity(), "当前无网络……", Toast.LENGTH_SHORT).show();
				}
				
				
				ArrayList<Integer> mListSuc = new ArrayList<Integer>();
				
				//检查status
				boolean isPass = true;
				Set<Map.Entry<Integer, Boolean>> me = itemStatusMap.entrySet();
				Iterator<Map.Entry<Integer, Boolean>> it = me.iterator();
				
				// Collects the 0-based positions of clips not yet dubbed successfully.
				while (it.hasNext()) {
					Map.Entry<Integer, Boolean> mapValue = it.next();
					int postion = mapValue.getKey();
					
					System.out.println("itemStatusMap postion--:"+postion);
					
					boolean isSucessRecord = mapValue.getValue();
					
					if(!isSucessRecord){
						isPass = false;
						mListSuc.add(postion);
					}
					
				}
				
				if (!isPass) {
					
					// Positions are turned 1-based for the message and sorted, since HashMap order
					// is not guaranteed; the smallest minus one is the page shown. E.g. failures
					// at 1 and 2 give [2, 3], the pager moves to page 1 and the toast lists [2,
					// 3].
					for (int i = 0; i < mListSuc.size(); i++) {
						int aa = mListSuc.get(i);
						mListSuc.set(i, aa+1);
					}
					
					// itemStatusMap holds an entry for every loaded clip, so equal sizes mean none
					// succeeded; then only a general prompt is shown and the pager stays put.
					if (showPicVideos.size()==mListSuc.size()) {
						ToastUtils.showLong(getMyActivity(),
								"片段没有配音,请配音……");
						return;
					}
					
					Collections.sort(mListSuc);
					
					int use = mListSuc.get(0);
					use--;
					mViewPager.setCurrentItem(use, true);
					
					
					ToastUtils.showLong(getMyActivity(),
							"片段"+mListSuc+"没有配音成功,请配音或者重新配音…");
					return;
				}
				
				/**
				 * 音频合成中
				 */
				isGoToPeiyin = true;
				
				System.out.println("iv_yulanpeiyin");
				
				// isGoToPeiyin, set just above, makes onResume reload the selected page's clip
				// when the user returns; the dialog can be cancelled with back but not by touching
				// outside.
				progressDialog = MyUtils.createDialog4(getMyActivity(), "音频合成中,请稍后…");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(true);
				progressDialog.show();
				
				
				
				//计算
				int totalScore = 0;
				Set<Map.Entry<Integer, Integer>> me2 = itemScoreMap.entrySet();
				Iterator<Map.Entry<Integer, Integer>> it1 = me2.iterator();
				
				while (it1.hasNext()) {
					Map.Entry<Integer, Integer> mapValue = it1.next();
					int postion = mapValue.getKey();
					
					System.out.println("itemScoreMap postion--:"+postion);
					
					int useScore = mapValue.getValue();
					totalScore+=useScore;
				}
				
				
				final int count = itemScoreMap.size();
				// Integer average of the uploaded scores, e.g. 80, 90 and 95 give 265 / 3 = 88. If
				// itemScoreMap is empty the average is 0.
				final int avgScore = count == 0 ? 0 : totalScore/count;
				
				System.out.println("avgScore--:"+avgScore);
				
				// The mux request blocks for up to 30 s, so it runs on the executor; the dialog is
				// dismissed on the UI thread whatever the outcome.
				ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
					
					@Override
					public void run() {
						
						RequestParams params = new RequestParams(HttpUrl.MuxVideoUlr2);
						params.setConnectTimeout(1000*30);
						
						params.addBodyParameter("resId", bean.getId());
						params.addBodyParameter("userId", userId);
						params.addBodyParameter("sessionId", session);
						params.addBodyParameter("argScore", String.valueOf(avgScore));
						
						
						params.addBodyParameter("evalType", "read_chapter.youth");
						
						params.addBodyParameter("token", currentUser.getToken());
						params.addBodyParameter("macCode", MyUtils.getCollectUUID(PeiYinPageActivity.this.getMyActivity()));
						try {
							String useUrl = null;
							String result = x.http().postSync(params, String.class);
							System.out.println("result mix--:" +result);
							
							JSONObject obj = new JSONObject(result);
							Pager4Result pagerBean = null;
							
							// Only msgCode 0 yields a result: its filePath, with backslashes
							// turned into slashes, becomes useUrl and the rest fills a
							// Pager4Result. A filePath or id missing from data throws and goes to
							// the catch block.
							int codee = obj.optInt("msgCode", -1);
							if (codee==0) {
								pagerBean = new Pager4Result();
								
								JSONObject useObj = obj.getJSONObject("data");
								
								int defeat = useObj.optInt("defeat", -1);
								String videoUrl= useObj.getString("filePath");
								System.out.println("filePath"+videoUrl);
								String id= useObj.getString("id");
								useUrl = videoUrl.replace("\\", "/");
								pagerBean.setId(id);
								pagerBean.setFilePath(videoUrl);
								pagerBean.setDefeat(String.valueOf(defeat));
								pagerBean.setResId(bean.getId());
								pagerBean.setUserId(userId);
								System.out.println(pagerBean);
							}else if(codee==-14||codee==-12){
								MyUtils.finishALLAndLogin(getMyActivity());
							}
							
							
							getMyActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (progressDialog!=null) {
										progressDialog.dismiss();
										progressDialog = null;
									}
								}
							});
							
							
							
							// useUrl is still null for any non-zero msgCode, which ends in the
							// "please dub first" toast instead of opening the result screen.
							if (TextUtils.isEmpty(useUrl)) {
								getMyActivity().runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										ToastUtils.showShort(getMyActivity(), "请先配音…");
									}
								});
								
								
								return;
							}else {
								// FinishRecordActivity receives the playable URL, the server
								// record, the exercise and the average score as a string.
								Intent intent = new Intent(PeiYinPageActivity.this.getMyActivity(), FinishRecordActivity.class);
								intent.putExtra("useUrl", useUrl);
								intent.putExtra("pagerBean", pagerBean);
								
								intent.putExtra("bean", bean);
								
								intent.putExtra("avgScore", String.valueOf(avgScore));
								
								startActivity(intent);
							}
							
							
						} catch (Throwable e) {
							
							System.out.println("Throwable");
							
							e.printStackTrace();
							
							
							// Any failure, including a timeout, closes the dialog and asks the
							// user to press preview again; mEClickTime was stamped when the
							// request was queued, so that press must come after INTERVAL.
							getMyActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									
									if (progressDialog!=null) {
										progressDialog.dismiss();
										progressDialog = null;
									}
									
									
									ToastUtils.showLong(getMyActivity(), "网络连接超时异常,请重新点击预览配音");

								}
							});
							
							
							
						}
					}
				});
				mEClickTime = System.currentTimeMillis();
			}		
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Toggles between pause and start based on isPlaying and swaps both button icons to match;
	 * onPrepared also sets isPlaying, so a clip that starts itself counts as playing.
	 */
	public void setPlayAndPause() {
		
		
		if (isPlaying) {
			
			videoView.pause();
			
			bt_play_big.setBackgroundResource(R.drawable.play_big);
			bt_play_small.setBackgroundResource(R.drawable.play_small);
			
			
		}else {
			videoView.start();
			
			bt_play_big.setBackgroundResource(R.drawable.pause_big);
			bt_play_small.setBackgroundResource(R.drawable.pause_samll);
			
		}
		isPlaying = !isPlaying;
		
	}
	
	/**
	 * Loads the clip for recording with isSelfRecord set, so onPrepared mutes it; the empty
	 * completion listener keeps the clip from looping. If the clip is not downloaded yet only a
	 * wait toast is shown.
	 */
	@Subscriber
	private void startRecord(StartRecodBean entity){
		isSelfRecord = true;
		
		
		int position = entity.getPosition();
		
		PeiYinBean peiYinBean = mList.get(position);
		String localVideoPath = peiYinBean.getLocalVideoPath();
		
		System.out.println("startRecordstartRecord");
		
		System.out.println("localVideoPath--:"+localVideoPath);
		
		if (TextUtils.isEmpty(localVideoPath)) {
			ToastUtils.showShort(getMyActivity(), "请稍后…");
			return;
		}else {
			videoView.setVideoPath(localVideoPath);
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			});
		}
	}
	
	@Subscriber
	private void stopRecord(StopRecodBean entity){
		videoView.pause();
	}
	
	
	/**
	 * Loads the silent version of the clip for playback with the recorded audio, shows the play
	 * icons and rebinds both buttons. The first press on either button after this, shared through
	 * the one-element array, also switches back to the clip with sound; onPageSelected later
	 * restores the plain listeners.
	 */
	@Subscriber
	private void playWav(PlayWavBean entity){
		int position = entity.getPosition();
		final PeiYinBean peiYinBean = mList.get(position);
		isSelfRecord = false;
		videoView.setVideoPath(peiYinBean.getLocalVideoPath_no_sound());
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
			}
		});
		
		
		isPlaying =false;
		bt_play_big.setBackgroundResource(R.drawable.play_big);
		bt_play_small.setBackgroundResource(R.drawable.play_small);
		
		final boolean[] switched = {false};
		bt_play_big.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPlayAndPause();
				removeHideControlMessage();
				sendMessageDelayedHideControl();
				if (!switched[0]) {
					switched[0] = true;
					videoView.setVideoPath(peiYinBean.getLocalVideoPath());
				}
			}
			
		});
		bt_play_small.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPlayAndPause();
				removeHideControlMessage();
				sendMessageDelayedHideControl();
				if (!switched[0]) {
					switched[0] = true;
					videoView.setVideoPath(peiYinBean.getLocalVideoPath());
				}
			}
		});
	}
	
	@Subscriber
	private void stopWav(StopWavBean entity){
		videoView.pause();
	}
	
	/**
	 * Pauses only when playing, so calling it twice leaves the state unchanged.
	 */
	public void stopStatus(){
		if (isPlaying) {
			System.out.println("pause");
			videoView.pause();
			
			bt_play_big.setBackgroundResource(R.drawable.play_big);
			bt_play_small.setBackgroundResource(R.drawable.play_small);
			isPlaying = !isPlaying;
		}
	}
	
	//移除控制面板消失消息
	private void removeHideControlMessage(){
		handler.removeMessages(MESSAGEDELAYED);
	}
	//延迟消失控制面板
	private void sendMessageDelayedHideControl(){
		// The control panel hides 5000 ms after the last interaction unless
		// removeHideControlMessage cancels it first.
		handler.sendEmptyMessageDelayed(MESSAGEDELAYED,5000);
	}
	
	private void initData() {
		//实例格式化工具
		utils = new Utils();
		
		// A long press toggles playback; a confirmed single tap either hides the panel and cancels
		// its timer, or shows it and schedules the hide.
		detector = new GestureDetector(this,new GestureDetector.SimpleOnGestureListener(){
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
					
				}else {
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
		// Stops the stream and recording each time the activity leaves the screen; onResume
		// connects it again.
		XFCommandUtils.stopStreamAndRecord2(this);
		
	}
	
	private void setListener() {
		
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		//设置视频预备好了的监听
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Every loaded clip starts as soon as it is prepared, muted while isSelfRecord is
				// set. The seekbar max is the clip duration, so PROGRESS can pass the current
				// position straight to setProgress.
				if (isSelfRecord) {
					mp.setVolume(0, 0);
				}
				videoView.start();
				isPlaying =true;
				
				//获取视频的总时长
				int duration = videoView.getDuration();
				//设置视频总时长
				tv_video_duration.setText(utils.stringForTime(duration));
				//设置seekbar的最大值
				seekbar_vidoe.setMax(duration);
				//开始更新播放进度
				handler.sendEmptyMessage(PROGRESS);
				//隐藏控制面板
				hideControl();
				//移除控制面板消失消息
				removeHideControlMessage();
			}
		});
		
		//监听视频播放信息的变化

		videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Buffering start and end show and hide the buffering panel; returning true
				// reports the info as handled.
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					
					ll_buffering.setVisibility(View.VISIBLE);
					
					isBuffering =true;
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					
					ll_buffering.setVisibility(View.GONE);
					isBuffering =false;
					
					break;

				default:
					break;
				}
				return true;
			}
		});
		
		//监听网络视频拖动完成
		videoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				// A seek can finish while buffering is shown, so the panel is hidden here too.
				if (isBuffering) {
					ll_buffering.setVisibility(View.GONE);
					isBuffering =false;
				}
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
		// 3、设置错误监听器,播放出错了的时候,回调的方法
				videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					// Returning true marks every playback error as handled; nothing else is done
					// with it.
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						return true;
					}
				});
		//设置seekbar改变监听
		seekbar_vidoe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				//延迟隐藏控制面板
				sendMessageDelayedHideControl();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				//移除控制面板消失消息
				removeHideControlMessage();
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Only user drags seek, so the PROGRESS handler's setProgress calls do not move
				// the video.
				if (fromUser) {
					//设置视频播放的位置
					videoView.seekTo(progress);
				}
			}
		});
		
	}
	
	
	boolean isStartUpLoad = true;
	
	
	/**
	 * Touches reach the pager, once it exists, and the gesture detector; finger down cancels the
	 * hide timer and finger up restarts it. Returning true consumes every event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//接管触屏事件，使之有手势识别
		super.onTouchEvent(event);
		if (mViewPager != null) {
			mViewPager.onTouchEvent(event);
		}
		
		detector.onTouchEvent(event);
		switch (event.getAction()) {
		//当手指按下的时候
		case MotionEvent.ACTION_DOWN:
			//移除控制面板消失消息
			removeHideControlMessage();
			break;
		case MotionEvent.ACTION_UP:
			//延迟隐藏控制面板
			sendMessageDelayedHideControl();
			break;

		default:
			break;
		}
		return true;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the PROGRESS loop at its next tick and stops event delivery to this activity.
		isDestroyed =true;
		EventBus.getDefault().unregister(this);
		System.out.println("onDestroy");
	}
	
	/**
	 * 隐藏控制面板
	 */
	private void hideControl() {
		fl_control.setVisibility(View.GONE);
		isShowControl = false;
	}
	/**
	 * 显示控制面板
	 */
	private void showControl() {
		fl_control.setVisibility(View.VISIBLE);
		isShowControl = true;
	}
	
	
	
	

	@Override
	public void onPageScrollStateChanged(int state) {}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	/**
	 * Posts AllStopSeek and reloads the page's clip with sound and looping; unlike onPageSelected
	 * it does not check that the path is set.
	 */
	private void refreshContent(int position) {
		
		ll_buffering.setVisibility(View.GONE);
		EventBus.getDefault().post(new AllStopSeek());
		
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
	
	
	boolean isGoToPeiyin = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		
		System.out.println("onResume");
		
		
		
		// The stream connects on every resume and is stopped again in onStop.
		XFCommandUtils.startStreamConnect(this,HttpUrl.PingCe_ServerUrl);
		
		// After a mux request was sent, returning to this screen replays the page that was
		// selected.
		if(isGoToPeiyin){
			refreshContent(pageSelectPosition);
		}
		
	}
	
	
	public void updateStartingRecord() {
		
		
		
		
	}
	
	
	int pageSelectPosition = 0;

	/**
	 * Restores plain play listeners, which drops the switch set by playWav, and records the page
	 * for onResume. It then posts AllStopSeek and loads the page's clip with looping; a page whose
	 * clip is not on disk yet keeps the previous clip.
	 */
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
		
		
		
        pageSelectPosition  = position;
		System.out.println("select position-:"+pageSelectPosition);
		
		ll_buffering.setVisibility(View.GONE);
		EventBus.getDefault().post(new AllStopSeek());
		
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
	
	/**
	 * 录制新片段成功
	 * @param postion
	 * @param score 
	 */
	public void recordPianDuanSuccess(int postion, int score) {
		// Marks a clip dubbed and keeps its score for the average; the same position reported
		// again overwrites the earlier score.
		EventBus.getDefault().post(new UpLoadSuccess(postion));
		itemStatusMap.put(postion, true);
		itemScoreMap.put(postion, score);
	}
	/**
	 * 录制新片段失败
	 * @param postion
	 */
	public void recordPianDuanFail(int postion) {
		// Marks a clip failed without touching itemScoreMap.
		EventBus.getDefault().post(new ProcessUpLoadFail(postion));
		itemStatusMap.put(postion, false);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes any open dialog and finishes right away, consuming the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("KEYCODE_BACKKEYCODE_BACK2222");
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Clip count sent with each upload, taken from the snippetNum of the most recently created
	 * pager fragment.
	 */
	private int totalNum = 0;
	
	public String session = null;
	
	String userId = null;
	
	
	/**
	 * Pager pages are ItemFragments built from mList, each given its position and the clip count.
	 */
	private class GalleryAdapter extends FragmentPagerAdapter {
		public GalleryAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			
			PeiYinBean peiYinBean = mList.get(position);
			
			// A snippetNum that is not a number throws NumberFormatException here.
			totalNum = Integer.parseInt(peiYinBean.getSnippetNum());
			
			
			ItemFragment fragment = (ItemFragment) ItemFragment.create(position, mList.size(),peiYinBean);
			return fragment;
		}
		@Override
		public int getCount() {
			return mList.size();
		}
	}

	Dialog dialogShow;
	/**
	 * Holds either the download or the mux wait dialog; each path that closes it also sets it to
	 * null.
	 */
	Dialog progressDialog;
	User currentUser;
	
	
	
	
	/**
	 * Clip list parsed from the server response; each fetch replaces it, while mList holds the
	 * same beans for the pager.
	 */
	ArrayList<PeiYinBean> showPicVideos;
	
	Uri myUri;
	
	
}
