/*
 * Shows a finished dubbing recording: it plays the video, animates the score ring, and lets the
 * user save, publish or share the result. onCreate reads the Intent extras and derives the
 * download and share URLs. It then plays a local .mp4 copy from the iflytek_peiyin_selfrecord
 * folder when one exists, and otherwise streams from the resource URL. Once the player is
 * prepared, playback starts and the handler refreshes the seek bar every second until onDestroy;
 * the control panel hides after 5 s without interaction. Every button goes through buttonClick:
 * the share icons act as a one-at-a-time selection, save downloads the .mp4 on the executor, and
 * publish posts the record through a monitored task.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.Pager4Result;
import com.iflytek.dcdev.zxxjy.bean.ShowPicVideo2;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.DetailRefresh;
import com.iflytek.dcdev.zxxjy.eventbean.FinishThisPage;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.time.Utils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.video.VideoView;
import com.iflytek.dcdev.zxxjy.widget.RoundProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class FinishRecordActivity extends DCFragBaseActivity {
	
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
	@Bind(R.id.iv_weixin)
	ImageView iv_weixin;
	@Bind(R.id.iv_qq)
	ImageView iv_qq;
	@Bind(R.id.iv_friend)
	ImageView iv_friend;
	@Bind(R.id.iv_weibo)
	ImageView iv_weibo;
	@Bind(R.id.tv_beat_count)
	TextView tv_beat_count;
	@Bind(R.id.roundProgressBar)
	RoundProgressBar roundProgressBar;
	
	/**
	 * One dialog field is reused for both video preloading and publishing. onPrepared and the
	 * publish callbacks dismiss it and set it to null, so whichever runs first closes it.
	 */
	Dialog yulanDialog;
	
	/**
	 * Mirrors the play and pause icons. Every path that calls start or pause flips this flag and
	 * swaps the icons together, so the toggle logic depends on it staying accurate.
	 */
	private boolean isPlaying = false;
	/**
	 * Set in onDestroy. Once true, the PROGRESS message stops rescheduling itself.
	 */
	private boolean isDestroyed = false;
	
	private Utils utils;//一个工具类, 将毫秒值转换成正常显示的时间格式
	
	private GestureDetector detector;//手势识别器.
	
	private boolean isShowControl = true;//标记,控制面板是否显示
	
	private static final int PROGRESS = 0;	//更新播放进度的message
	/**
	 * Hides the control panel. It is sent 5000 ms after the last interaction and removed whenever
	 * a touch or drag begins.
	 */
	protected static final int MESSAGEDELAYED = 1;
	private static final int FINISH = 2;

	private boolean isBuffering = false;//表示, 是否正在缓冲
	
	private Dialog dialog;
	
	String videoPath = null;
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS:
				int currentPosition = videoView.getCurrentPosition();
				seekbar_vidoe.setProgress(currentPosition);
				
				tv_video_currenttime.setText(utils.stringForTime(currentPosition));
				
				//二级缓存
				if (isNetUri) {
					int bufferPercent = videoView.getBufferPercentage();//0~100
					// The buffered fraction is scaled to the seek bar, whose max is the duration
					// in ms. For example, 40 % of a 60000 ms bar gives 2400000 / 100 = 24000.
					int totalBuffer = bufferPercent * seekbar_vidoe.getMax();
					int secondProgress = totalBuffer / 100;
					seekbar_vidoe.setSecondaryProgress(secondProgress);
				}else {
					//本地视频没有缓存效果
					seekbar_vidoe.setSecondaryProgress(0);
				}
				
				// The message reposts itself each second, so a single PROGRESS started in
				// onPrepared keeps the bar moving. A message already queued before onDestroy still
				// runs once.
				if (!isDestroyed) {
					//每1000毫秒更新一次
					handler.sendEmptyMessageDelayed(PROGRESS, 1000);
				}
				
				break;
			case MESSAGEDELAYED:
				hideControl();
				break;
			case FINISH:
				if (videoView!=null) {
					videoView.stopPlayback();	
				}
				break;
			}
		};
	};
	
	/**
	 * Chooses whether the handler draws buffered progress or clears it to 0.
	 */
	private boolean isNetUri = true;
	
	User currentUser;
	
	String useUrl = null;
	
	ShowPicVideo2 bean = null;
	Pager4Result pagerBean = null;
	
	String bofangUri = null;
	
	Uri myUri;
	String downLoadUrl = null;
	String downLoadFileName = null;
	Dialog progressDialog;
	
	private String shareimgPath;//分享时的图片路径.
	private String shareText;//分享内容.
	private String shareurl;//分享资源的真实地址.
	private String shareimageUrl;
	/**
	 * -1 means no type is passed to the share params. shareToPlatform sets SHARE_WEBPAGE when
	 * shareurl is non-empty, and the value then stays set for later shares.
	 */
	private int shareType = -1;
	Dialog dialogShow;
	Handler postDelay  = new Handler();
	boolean isStartDownLoad = true;
	
	private String shareTitle = "一起读";
	
	/**
	 * After an icon click, at most one of these flags is true, because selecting one icon clears
	 * the other three.
	 */
	boolean shareWeiXin = false;
	boolean shareQQ = false;
	boolean shareFriend = false;
	boolean shareWeBo = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_record);

		if (Build.VERSION.SDK_INT >= 19) {
			// 透明状态栏
			MyUtils.addStatusBarView(this);
		}
		
		// Binding must come before setListener, which attaches listeners to the bound videoView
		// and seek bar.
		ButterKnife.bind(this);
		
		initData();
		setListener();
		currentUser=MyUtils.getCurrentUser(this);
		
		Intent intent=getIntent();
		useUrl=intent.getStringExtra("useUrl");
		avgScore = intent.getStringExtra("avgScore");
		System.out.println("avgScore--:"+avgScore);
		// A score of "0" is shown as 55. avgScore must parse as an int, because onPrepared calls
		// Integer.parseInt on it.
		if ("0".equals(avgScore)) {
			avgScore = "55";
		}
		
		pagerBean = (Pager4Result) intent.getSerializableExtra("pagerBean");
		
		bofangUri = useUrl;
		System.out.println("bofangUri--:"+bofangUri);
		// downLoadUrl still ends in .m3u8; the save handler swaps in .mp4 before downloading.
		// pagerBean and bean are dereferenced without checks, so both extras must be present.
		downLoadUrl = HttpUrl.RESOURCE_BASE_URL +bofangUri;
		shareurl = HttpUrl.BASE_URL + "/share/page.action?videoId="
				+ pagerBean.getId();
		
		bean = (ShowPicVideo2) intent.getSerializableExtra("bean");
		tv_title.setText(bean.getTitle());
		shareText = "我的配音-"+bean.getTitle();
		String imageUrl = bean.getImageUrl();
		System.out.println("imageUrl--:"+imageUrl);
		shareimageUrl = imageUrl;
		
		// Example: "x/y/rec01.m3u8" gives "rec01.m3u8". With no slash, lastIndexOf returns -1 and
		// substring(0) keeps the whole string.
		int indexx = useUrl.lastIndexOf("/");
		final String fileName = useUrl.substring(indexx+1, useUrl.length());
		System.out.println("fileName--:"+fileName);
		
		File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/iflytek_peiyin_selfrecord/");
		if (!extStorage.exists()) {
			extStorage.mkdirs();
		}
		
		
		downLoadFileName = fileName;
		System.out.println("fileName--:"+fileName);
		// split takes a regex, and ".m3u8" matches at the extension, so "rec01.m3u8" becomes
		// "rec01" and then "rec01.mp4". This is the same name the save button writes.
		final String file1name = fileName.split(".m3u8")[0];
		String fileuseName = file1name +".mp4";
		System.out.println("fileuseName--:"+fileuseName);
		File fileuse = new File(extStorage,fileuseName);
		// A saved copy plays from disk and shows no preload dialog. myUri is assigned only in the
		// streaming branch, and onCompletion reloads from it.
		if (fileuse.exists()) {
			videoView.setVideoPath(fileuse.getAbsolutePath());
		}else {
			System.out.println("umuse url-:"+HttpUrl.RESOURCE_BASE_URL +bofangUri);
			myUri = Uri.parse(HttpUrl.RESOURCE_BASE_URL +bofangUri);
			videoView.setVideoURI(myUri);
			
			//显示视频预加载进度条
			yulanDialog = MyUtils.createDialog4(getMyActivity(),"视频预加载中,请稍后…");
			yulanDialog.setCanceledOnTouchOutside(false);
			yulanDialog.setCancelable(true);
			yulanDialog.show();
		}
		
		String defeat = pagerBean.getDefeat();
		String beatText = "你击败了"+defeat+"个人";
		SpannableStringBuilder ssb = new SpannableStringBuilder(beatText);
		MyUtils.setFinishText(tv_beat_count, defeat, ssb);
	}
	
	@OnClick({  
		R.id.bt_play_small,
		R.id.bt_play_big,
		R.id.iv_weixin,
		R.id.iv_qq,
		R.id.iv_friend,
		R.id.iv_weibo,
		R.id.iv_chonglu,
		R.id.iv_baocun,
		R.id.iv_fabu,
		R.id.tv_sharetoall
		})
	void buttonClick(View v){
		switch (v.getId()) {
		// Both play buttons toggle playback and restart the 5 s hide timer. Removing the old
		// message first leaves only one pending hide.
		case R.id.bt_play_small:
			setPlayAndPause();
			removeHideControlMessage();
			sendMessageDelayedHideControl();
			break;
		case R.id.bt_play_big:
			setPlayAndPause();
			removeHideControlMessage();
			sendMessageDelayedHideControl();
			break;
		case R.id.iv_weixin:
			// Tapping a selected icon only deselects it. Tapping an unselected icon selects it,
			// clears the other three, and shares at once through shareToPingTai. The other three
			// icon cases follow the same pattern.
			if (iv_weixin.isSelected()) {
				iv_weixin.setSelected(false);
				shareWeiXin = false;
			}else {
				shareWeiXin = true;
				shareQQ = false;
				shareFriend = false;
				shareWeBo = false;
				
				iv_weixin.setSelected(true);
				iv_qq.setSelected(false);
				iv_friend.setSelected(false);
				iv_weibo.setSelected(false);
				
				shareToPingTai();
			}
			
			break;
		case R.id.iv_qq:
			if (iv_qq.isSelected()) {
				iv_qq.setSelected(false);
				shareQQ = false;
			}else {
				iv_qq.setSelected(true);
				shareQQ = true;
				shareWeiXin = false;
				shareFriend = false;
				shareWeBo = false;
				
				iv_weixin.setSelected(false);
				iv_friend.setSelected(false);
				iv_weibo.setSelected(false);
				
				shareToPingTai();
			}
			
			break;
		case R.id.iv_friend:
			if (iv_friend.isSelected()) {
				iv_friend.setSelected(false);
				shareFriend = false;
			}else {
				iv_friend.setSelected(true);
				shareFriend = true;
				shareWeiXin = false;
				shareQQ = false;
				shareWeBo = false;
				
				iv_weixin.setSelected(false);
				iv_qq.setSelected(false);
				iv_weibo.setSelected(false);
				
				shareToPingTai();
			}
			
			break;
		case R.id.iv_weibo:
			if (iv_weibo.isSelected()) {
				iv_weibo.setSelected(false);
				shareWeBo = false;
			}else {
				iv_weibo.setSelected(true);
				shareWeBo = true;
				shareWeiXin = false;
				shareQQ = false;
				shareFriend = false;
				
				iv_weixin.setSelected(false);
				iv_qq.setSelected(false);
				iv_friend.setSelected(false);
				
				shareToPingTai();
			}
			
			break;
		case R.id.tv_sharetoall:
			// Shares to the currently selected platform. A failed app-installed check returns
			// before any share call and shows a toast.
			if (shareWeiXin || shareQQ || shareFriend || shareWeBo) {
				if (shareWeiXin) {
					if (!MyUtils.isInstallApp(getMyActivity(), "com.tencent.mm")) {
						ToastUtils.showShort(getMyActivity(), "没有安装微信，请先安装微信");
						return;
					}
					shareToPlatform(Wechat.NAME);
				}
				if (shareQQ) {
					shareToPlatform(QQ.NAME);
				}
				if (shareFriend) {
					if (!MyUtils.isInstallApp(getMyActivity(), "com.tencent.mm")) {
						ToastUtils.showShort(getMyActivity(), "没有安装微信，请先安装微信");
						return;
					}
					shareToPlatform(WechatMoments.NAME);
				}
				if (shareWeBo) {
					shareToPlatform(QZone.NAME);
				}
			}else {
				ToastUtils.showShort(getMyActivity(), "请选择分享平台");
			}
			
			break;
		case R.id.iv_chonglu:
			System.out.println("iv_chonglu");
			finish();
			break;
		case R.id.iv_baocun:
			System.out.println("iv_baocun");

			// The network check only warns; the save continues either way.
			if (!NetUtils.isConnected(getMyActivity())) {
				Toast.makeText(getMyActivity(), "当前无网络……", Toast.LENGTH_SHORT).show();
			}
			
			File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/iflytek_peiyin_selfrecord/");
			if (!extStorage.exists()) {
				extStorage.mkdirs();
			}
			// "rec01.m3u8" maps to "rec01.mp4". If that file is already present, the user gets the
			// success toast and no download starts.
			String fileuseName = downLoadFileName.replace(".m3u8", ".mp4");
			System.out.println("fuse-:"+fileuseName);
			File fileuse = new File(extStorage,fileuseName);
			if (fileuse.exists()) {
				ToastUtils.showShort(getMyActivity(), "文件成功保存至SD卡iflytek_peiyin_selfrecord文件目录下");
				return;
			}
			
			System.out.println("downLoadUrl--:"+downLoadUrl);
			
			// The back key can dismiss this dialog. onKeyDown also nulls it, which is why the
			// download callback checks for null.
			progressDialog = MyUtils.createDialog4(getMyActivity(),"下载中,请稍后…");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
			
			// The download runs off the UI thread. The success dialog appears only when
			// downLoadFromUrl saved the file and the screen is still open; a failure shows a toast.
			getExecutorService().execute(new Runnable() {
				
				@Override
				public void run() {
					String fileuseName = downLoadFileName.replace(".m3u8", ".mp4");
					// Fetches the .mp4 at the same path as the stream. Both replace calls are
					// literal, so the URL and the file name keep matching.
					String url = downLoadUrl.replace(".m3u8", ".mp4");
					final boolean saved = downLoadFromUrl(url, fileuseName);
					getMyActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// the dialog may already have been cleared by the back key
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog=null;
							}
							if (!saved) {
								ToastUtils.showShort(getMyActivity(), "保存失败,请重试");
								return;
							}
							if (isFinishing()) {
								return;
							}
							dialogShow = MyUtils.createDialog2(getMyActivity(), "文件成功保存至SD卡iflytek_peiyin_selfrecord文件目录下");
							dialogShow.show();
							
							// Closes the success dialog after 2000 ms; the null check skips it if
							// it is already gone.
							postDelay.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if (dialogShow != null) {
										dialogShow.dismiss();
										dialogShow = null;
									}
								}
							}, 2000);
						}
					});
					
				}
			});
			
			
			
			break;
		case R.id.iv_fabu:
			System.out.println("iv_fabu");
			
			if (!NetUtils.isConnected(getMyActivity())) {
				Toast.makeText(getMyActivity(), "当前无网络……", Toast.LENGTH_SHORT).show();
			}
			
			// Pausing before publishing keeps the icons and isPlaying in step.
			if (isPlaying) {
				videoView.pause();
				//按钮状态--暂停状态
				bt_play_big.setBackgroundResource(R.drawable.play_big);
				bt_play_small.setBackgroundResource(R.drawable.play_small);
				isPlaying = !isPlaying;
			}
			
			publishVideo();
			
			break;
		}
	}
	
	String avgScore;
	/**
	 * Shows the progress dialog, then runs the HTTP request through DCTaskMonitorCallBack.
	 * handleDone and handleFailed switch to the UI thread before touching the dialog or views.
	 */
	private void publishVideo() {
		
		yulanDialog = MyUtils.createDialog4(getMyActivity(),"发布中,请稍后…");
		yulanDialog.setCanceledOnTouchOutside(false);
		yulanDialog.setCancelable(true);
		yulanDialog.show();
		
		DCTaskMonitorCallBack dcTaskMonitor=new DCTaskMonitorCallBack(getMyActivity(),false,"") {
			@Override
			protected void handleDone(Object returnVal) {
				final String result=(String)returnVal;
				System.out.println("publishVideo --:"+returnVal);
				getMyActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(yulanDialog!=null){
							yulanDialog.dismiss();
							yulanDialog=null;
						}
						
						try {
							JSONObject obj=new JSONObject(result);
							// A missing msgCode becomes -1 and falls through to the message
							// branch. If "message" is also absent, getString throws; the catch
							// only prints the error, and the dialog is already closed by then.
							int code=Integer.parseInt(obj.optInt("msgCode", -1)+"");
							if(code==0){
								ToastUtils.showLong(getMyActivity(), "发布成功");
								EventBus.getDefault().post(new DetailRefresh());
								// Posts both events before finish so that listeners refresh their
								// lists and close their own pages.
								EventBus.getDefault().post(new FinishThisPage());
								finish();
							}else if(code==-14||code==-12){
								MyUtils.finishALLAndLogin(getMyActivity());
							}else{
								String msg=obj.getString("message");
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
				// A failure only closes the dialog; the user sees no message.
				cause.printStackTrace();
				
				getMyActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(yulanDialog!=null){
							yulanDialog.dismiss();
							yulanDialog=null;
						}
					}
				});
			}
		};
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			
			@Override
			public Object call() throws Exception {
				// The record is identified by pagerBean's resource, user and record ids, plus the
				// user's token and a device UUID. Throwables are wrapped because call may throw
				// only Exception.
				RequestParams params=MyUtils.buildParams(HttpUrl.fabu_peiyin2);
				params.addBodyParameter("resId", pagerBean.getResId());
				params.addBodyParameter("userId", pagerBean.getUserId());
				params.addBodyParameter("dubShowRecordId", pagerBean.getId());
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				try {
					return MyUtils.getHttpResult(params,getMyActivity());
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}
			}
		});
	}

	//隐藏控制面板
    private void hideControl() {
    	fl_control.setVisibility(View.GONE);
    	isShowControl = false;
    }
    
    //显示控制面板
    private void showControl(){
    	fl_control.setVisibility(View.VISIBLE);
    	isShowControl = true;
    }

    //设置播放和暂停状态
	public void setPlayAndPause() {
		// The toggle follows isPlaying rather than querying the player, so the flag must always
		// match what was last called.
		if (isPlaying) {
			//按钮状态--暂停状态
			videoView.pause();
			bt_play_big.setBackgroundResource(R.drawable.play_big);
			bt_play_small.setBackgroundResource(R.drawable.play_small);
		}else {
			//按钮状态--播放状态
			videoView.start();
			bt_play_big.setBackgroundResource(R.drawable.pause_big);
			bt_play_small.setBackgroundResource(R.drawable.pause_samll);
		}
		isPlaying = !isPlaying;
	}
	//设置播放和暂停状态
	public void stopStatus() {
		// Pauses only if playing, so calling it while paused does nothing.
		if (isPlaying) {
			System.out.println("pause");
			//按钮状态--暂停状态
			videoView.pause();
			bt_play_big.setBackgroundResource(R.drawable.play_big);
			bt_play_small.setBackgroundResource(R.drawable.play_small);
			isPlaying = !isPlaying;
		}
	}
	
	
	//移除延时消息
	private void removeHideControlMessage(){
		handler.removeMessages(MESSAGEDELAYED);
	}
	
	//发送延时消息
	private void sendMessageDelayedHideControl(){
		handler.sendEmptyMessageDelayed(MESSAGEDELAYED, 5000);
	}

	/**
	 * 初始化
	 */
	private void initData() {
		//把毫秒值转换成正常显示时间格式的工具类
		utils = new Utils();
		//2.手势识别器的使用.
		detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
			// A long press toggles playback. A confirmed single tap toggles the panel: hiding
			// cancels the pending hide, and showing schedules one 5 s later.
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
					//显示控制面板
					showControl();
					sendMessageDelayedHideControl();
				}
					
				return super.onSingleTapConfirmed(e);
			}
		});
	}

	/**
	 * 设置控件的监听
	 */
	private void setListener() {
		//返回键监听
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//监听视频文件,准备完成之后的时间
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Closes the preload dialog, or the publish dialog if one is open.
				if (yulanDialog!=null) {
					yulanDialog.dismiss();
					yulanDialog=null;
				}
				
				// isFirstShowScore keeps the animation to once per screen, even though onPrepared
				// runs again after onCompletion reloads the video.
				if (!isFirstShowScore) {
					isFirstShowScore = true;
					useScore = Integer.parseInt(avgScore);
					useNum = 0;
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// Steps by 3 every 100 ms, then clamps. For example, with 55 the ring
							// shows 3, 6, …, 54; the next step is 57, which exceeds 55, so it sets
							// 55 and stops.
							while (useNum <= useScore) {
								useNum = useNum+3;
								if (useNum <= useScore) {
									roundProgressBar.setProgress(useNum);
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}else {
									roundProgressBar.setProgress(useScore);
									break;
								}
							}
						}
					}).start();
				}
				
				//开始播放视频
				//自定义原生播放器.隐藏了正在播放的方法,必须手动播放
				videoView.start();
				isPlaying = true;
				//获取视频文件的播放总时长 === 毫秒值
				int duration  = videoView.getDuration();//以自有和网络视频为准
				//更新播放时长的textView
				tv_video_duration.setText(utils.stringForTime(duration));
				//设置SeekBar的最大值
				seekbar_vidoe.setMax(duration);
				//2.发送更新消息.实时更新视频播放的进度.
				handler.sendEmptyMessage(PROGRESS);
				
				//隐藏控制面板
				hideControl();
				//以移除隐藏控制面板的消息.
				removeHideControlMessage();
			}
		});
		
		//监听播放屏幕的状态变化.
		videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				// Buffering start shows the loading indicator and buffering end hides it.
				// isBuffering lets onSeekComplete clear an indicator left showing.
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					//视频卡顿,开始
					ll_buffering.setVisibility(View.VISIBLE);
					isBuffering = true;
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					//视频卡顿,结束
					ll_buffering.setVisibility(View.GONE);
					isBuffering = false;
					break;
				case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
					//视频或者音频渲染的第一帧,去掉视频的背景.
					videoView.setBackgroundColor(Color.TRANSPARENT);
					break;
				}
				
				// Returning true reports each info event as handled.
				return true;
			}
		});
		
		//设置seek完成监听
		videoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				//滚动完成,影藏视频加载效果
				if (isBuffering) {
					ll_buffering.setVisibility(View.GONE);
					isBuffering = false;
				}
			}
		});
		
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Reloading makes the player prepare again, so onPrepared restarts playback and
				// the progress updates.
				videoView.setVideoURI(myUri);
			}
		});
		
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true reports each error as handled; nothing else is done with it.
				return true;
			}
		});
		
		// 监听拖动条的变化
		seekbar_vidoe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				sendMessageDelayedHideControl();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				removeHideControlMessage();
			}
			/**
			 * 当进度改变的时候回调的方法
			 * progress : 当前的进度值
			 * fromUser : 是否由用户去改变的进度
			 */
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser separates a drag from the handler's once-a-second setProgress, which
				// must not trigger a seek.
				if (fromUser) {
					videoView.seekTo(progress);
				}
			}
		});
	}

	/*****************手势识别器使用步骤***************/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees every touch first. ACTION_DOWN cancels the pending hide, and
		// ACTION_UP schedules a new one 5 s out.
		super.onTouchEvent(event);
		//除了自身处理,也需要由外部的手势识别器进行处理.
		detector.onTouchEvent(event);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//手指按下,移除隐藏面板的消息
			removeHideControlMessage();
			break;
		case MotionEvent.ACTION_UP:
			//开启延时隐藏控制面板的消息
			sendMessageDelayedHideControl();
			break;
		}
		return true;
	}

	/**
	 * Shared between onPrepared and the animation thread that writes the ring's progress.
	 */
	int useScore = 0;
	int useNum = 0;
	boolean isFirstShowScore = false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this flag is set, the next PROGRESS message does not repost itself.
		isDestroyed = true;
		
		System.out.println("onDestroy");
	}
	
	private void shareToPlatform(String platformName) {
		// Only non-empty values are copied into the share params. shareurl serves as both the link
		// and the title link, and a non-empty shareurl makes this a web-page share.
		ShareSDK.initSDK(getMyActivity());
		Platform.ShareParams sp = new Platform.ShareParams();
		if (!TextUtils.isEmpty(shareTitle)) {
			sp.setTitle(shareTitle);
		}
		if (!TextUtils.isEmpty(shareText)) {
			sp.setText(shareText);
		}
		if (!TextUtils.isEmpty(shareimgPath)) {
			sp.setImagePath(shareimgPath);
		}
		if (!TextUtils.isEmpty(shareimageUrl)) {
			sp.setImageUrl(shareimageUrl);
		}
		if (!TextUtils.isEmpty(shareurl)) {
			sp.setUrl(shareurl);
		}
		if (!TextUtils.isEmpty(shareurl)) {
			sp.setTitleUrl(shareurl);
		}
		if (!TextUtils.isEmpty(shareurl)) {
			shareType = Platform.SHARE_WEBPAGE;
		}

		if (shareType != -1) {
			sp.setShareType(shareType);
		}
		Platform share = ShareSDK.getPlatform(platformName);
		share.share(sp);
	}
	
	/**
	 * Streams the response to the file. The connect timeout is 4 s, and no read timeout is set.
	 * A failure is printed, the partly written file is deleted, and false is returned.
	 */
	public boolean downLoadFromUrl(String mUrl,String fileName){
		try {
			URL url =new URL((mUrl));
			 HttpURLConnection conn =(HttpURLConnection) url.openConnection(); 
			 //设置超时间为4秒
			 conn.setConnectTimeout(4*1000);
			//防止屏蔽程序抓取而返回403错误
			 conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");    
			 
			 //得到输入流 
			 InputStream inputStream =conn.getInputStream(); 
			 
			 File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/iflytek_peiyin_selfrecord/");
			 if (!file.exists()) {
				 file.mkdirs();
			 }
			 
			 File mAudioFile = new File(file,fileName);
			 
			 // Opening the stream overwrites any file with the same name. The response is copied
			 // in 1024-byte chunks.
			 FileOutputStream fos=new FileOutputStream(mAudioFile); 
			 byte[] buffer =new byte[1024]; 
			 int len; 
			 while((len = inputStream.read(buffer)) !=-1) { 
			  fos.write(buffer, 0, len); 
			 } 
			 if(fos!=null){ 
			  fos.close(); 
			 } 
			 if(inputStream!=null){ 
			  inputStream.close(); 
			 }
			 return true;
		} catch (Exception e) {
			e.printStackTrace();
			new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/iflytek_peiyin_selfrecord/", fileName).delete();
			return false;
		} 
	}
	
	/**
	 * Reads the whole stream into memory in 1 KB chunks. The caller still owns the input stream
	 * and must close it.
	 */
	private byte[] readInputStream(InputStream inputStream) throws IOException { 
		  byte[] buffer =new byte[1024]; 
		  int len =0; 
		  ByteArrayOutputStream bos =new ByteArrayOutputStream(); 
		  while((len = inputStream.read(buffer)) !=-1) { 
		   bos.write(buffer, 0, len); 
		  } 
		  bos.close(); 
		  return bos.toByteArray(); 
		 } 
	
	 /** 按下键盘上返回按钮 **/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		/** BACK键 **/
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("finish record");
			// Clearing progressDialog lets the download keep running without the dialog. When the
			// download ends, the callback skips the dismiss and returns early once isFinishing is
			// true.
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
	 * Called from icon clicks, where exactly one flag has just been set. A missing app returns
	 * before any share and shows a toast.
	 */
	private void shareToPingTai(){
		if (shareWeiXin || shareQQ || shareFriend || shareWeBo) {
			if (shareWeiXin) {
				if (!MyUtils.isInstallApp(getMyActivity(), "com.tencent.mm")) {
					ToastUtils.showShort(getMyActivity(), "没有安装微信，请先安装微信");
					return;
				}
				shareToPlatform(Wechat.NAME);
			}
			if (shareQQ) {
				shareToPlatform(QQ.NAME);
			}
			if (shareFriend) {
				if (!MyUtils.isInstallApp(getMyActivity(), "com.tencent.mm")) {
					ToastUtils.showShort(getMyActivity(), "没有安装微信，请先安装微信");
					return;
				}
				shareToPlatform(WechatMoments.NAME);
			}
			if (shareWeBo) {
				shareToPlatform(QZone.NAME);
			}
		}else {
			ToastUtils.showShort(getMyActivity(), "请选择分享平台");
		}
	}
	
}
