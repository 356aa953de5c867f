/*
 * Runs a read-aloud evaluation test. A button asks the evaluation service for an audio id for a
 * fixed passage, and once an id arrives a recording instance is started with it. Stream events
 * come in over EventBus: a style-1 connection event configures and starts the speech recognizer
 * and the topic service, and audio bytes arriving as EvaluateEventBean are written into the
 * recognizer. The stop button shuts down playback, the stream and the recognizer, then polls the
 * service for a score within the numInvoke budget. The stream connection opens in onResume and
 * closes in onStop.
 */
package com.iflytek.dcdev.zxxjy;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack;
import com.iflytek.android.rtmp_transfer_service.EvaluatingResult;
import com.iflytek.android.rtmp_transfer_service.EventReceiveBean;
import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultService;
import com.iflytek.android.rtmp_transfer_service.ServiceLocater;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.ConnectSuccess;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 测试
 */
public class TestIflytekActivity extends DCFragBaseActivity implements InitListener,RecognizerListener {
	private SpeechRecognizer recognizer;
	private String mEngineType = "cloud";
	/**
	 * Null until getAudioId's success callback sets it; the stop button later polls for the score
	 * under this id.
	 */
	private String currentAudioId;
	private Dialog dialog4;
	private String taskId;
	private User currentUser;
	/**
	 * Holds the last polled result, including a null one.
	 */
	private EvaluatingResult resultEvaluatingResult;
	/**
	 * Sent to the service as the passage text to evaluate, with its TEXT# prefix kept.
	 */
	private String paper = "TEXT#站在柳丝轻拂的西湖边放眼远眺,只见湖的南北西三面,是层层叠叠连绵起伏的山峦，一山绿，一山青，一山浓，一山淡,好看极了，";

	/**
	 * All three names share one millisecond timestamp stem, set on each style-1 event; spxName is
	 * passed to startTopicExpressService.
	 */
	private String spxName;
	private String rawName;
	private String wavName;
	/**
	 * Upper limit on calls to getMusicResult per stop; every call takes one, including calls that
	 * end early.
	 */
	private int numInvoke = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_ilytek);
		if (Build.VERSION.SDK_INT>=19){
			MyUtils.addStatusBarView(this);
		}
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		currentUser = MyUtils.getCurrentUser(this);
		recognizer = SpeechRecognizer.createRecognizer(TestIflytekActivity.this, TestIflytekActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		XFCommandUtils.startStreamConnect(this,HttpUrl.PingCe_ServerUrl);//服务端地址
	}

	@Override
	protected void onStop() {
		super.onStop();
		XFCommandUtils.stopStreamAndRecord2(this);//断开连接和播录音
	}

	@OnClick({R.id.bt_click,R.id.bt_stop})
	void buttonClick(View v){

		switch(v.getId()){

			case R.id.bt_click:
				// With no recognizer, the click does nothing and no request is sent.
				if (recognizer != null){
					// The loading dialog is created once and reused on later clicks.
					if (dialog4 == null){
						dialog4 =  MyUtils.createDialog4(this, "加载中...");
					}
					dialog4.show();
					getAudioId();
				}

			break;
			case R.id.bt_stop:
				XFCommandUtils.stopTopicExpressService(getMyActivity());//停止播放
				XFCommandUtils.closeStream(getMyActivity());//停止录音，停止Stream
				recognizer.stopListening();//讯飞的
				// Blocks the UI thread for 2 s before polling begins.
				SystemClock.sleep(2000);
				numInvoke = 10;
				// Polls with currentAudioId, not taskId, as the task passed to getresult.
				getMusicResult(currentAudioId);
				break;
			default:break;
		}
	}
	//Http请求
	private void getAudioId() {

		String id = currentUser.getUserId();
		// Keeps the first 10 digits of the millisecond clock, which is the time in seconds:
		// 1500000000123 becomes "1500000000".
		taskId = String.valueOf(System.currentTimeMillis()).substring(0,10);

		ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.URL_Evaluate,"SEE41_cn",id,"read_chapter",taskId,"begineval",paper,new DCTaskMonitorCallBack() {
			@Override
			protected void handleDone(final Object returnVal) {
				// The success path does not close the dialog; that happens on ConnectSuccess or on
				// a style-1 event. With a null id, no recording starts.
				TestIflytekActivity.this.getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						currentAudioId = (String) returnVal;
						System.out.println("get audioid--------:"+currentAudioId);
						if (currentAudioId != null) {
							XFCommandUtils.startRecordInstance(TestIflytekActivity.this.getMyActivity(),
									currentAudioId, 1, 1);
						}
					}
				});
			}

			@Override
			protected void handleFailed(Throwable cause) {
				TestIflytekActivity.this.getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (dialog4 != null) {
							dialog4.dismiss();
						}
						Toast.makeText(TestIflytekActivity.this.getMyActivity(),"连接服务失败," , Toast.LENGTH_LONG).show();
					}
				});
			}
		},this.getMyActivity(),"连接中,请稍后……",false);
	}

	//--------------------------------讯飞Begin---------------------------

	/**
	 EventBus传来的音频数据
	 */
	@Subscriber
	private void  getBytes(EvaluateEventBean evaluateEventBean){
		byte[] bytes = evaluateEventBean.getBytes();
		recognizer.writeAudio(bytes,0,bytes.length);//讯飞评测的,需要进行录音
	}

	/**
		收到连接服务端成功的事件后关闭加载对话框
	 */
	@Subscriber
	private void connectSuc(ConnectSuccess connectSuccess){
		if (dialog4 != null) {
			dialog4.dismiss();
		}
	}

	@Subscriber
	private void connectStreamSuccess(EventReceiveBean eventReceiveBean){
		// Only style 1 is handled, and every other style is ignored.
		int a = eventReceiveBean.getStyle();
		if (a == 1){//现在保持链接了
			String pcmName = System.currentTimeMillis()+"";
			spxName = pcmName+ ".spx";
			rawName = pcmName + ".raw";
			wavName = pcmName + ".wav";
			if (dialog4 != null) {
				dialog4.dismiss();
			}
			setParam();
			int listenResult = recognizer.startListening(this);
			// A nonzero code is reported in a toast and the topic service is not started.
			if (listenResult !=0){
				ToastUtils.showShort(getMyActivity(),"识别失败 listenResult = "+listenResult);
			}else {//开始录音
				new Thread(new Runnable() {
					@Override
					public void run() {

						// This only queues the second setParam on the UI thread, so
						// startTopicExpressService on the worker thread may run before it.
						TestIflytekActivity.this.getMyActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (recognizer != null) {
									setParam();
								}
							}
						});
						XFCommandUtils.startTopicExpressService(TestIflytekActivity.this.getMyActivity(),spxName);
					}
				}).start();
			}
		}
	}

	@Override
	public void onInit(int code) {
		// Code 0 means the SDK started; any other code is only reported in a toast.
		if (code != 0) {
			ToastUtils.showShort(getMyActivity(),"SDK初始化失败");
		}
	}

	public void setParam() {
		// 清空之前的参数
		recognizer.setParameter("params", null);
		// 设置听写引擎
		recognizer.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		recognizer.setParameter("result_type", "json");

		recognizer.setParameter("language", "zh_cn");
		recognizer.setParameter("accent", "mandarin");

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		recognizer.setParameter("vad_bos", "10000");

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		recognizer.setParameter("vad_eos", "10000");

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		recognizer.setParameter("asr_ptt", "1");

		// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		recognizer.setParameter("audio_format", "wav");
		// The recording is saved to one fixed path under external storage, the same for every
		// session.
		recognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/msc/iat.wav");
		recognizer.setParameter("audio_source","-1");
	}
	@Override
	public void onVolumeChanged(int i, byte[] bytes) {
	}

	@Override
	public void onBeginOfSpeech() {
		Log.i("onResult","onBeginOfSpeech = 可以开始录音了");
	}

	@Override
	public void onEndOfSpeech() {
		Log.i("onResult","onEndOfSpeech = ");
	}

	@Override
	public void onResult(RecognizerResult recognizerResult, boolean b) {
		// Results are only logged; nothing here stores or shows them.
		Log.i("onResult","onResult = "+recognizerResult.getResultString());
	}

	@Override
	public void onEvent(int i, int i1, int i2, Bundle bundle) {

	}

	@Override
	public void onError(SpeechError speechError) {
		Log.i("onError","onError = "+speechError.getPlainDescription(true));
	}

	//获取评测结果
	private void getMusicResult(final String taskid) {
		// Decremented before the check, so with a start of 10 at most 10 requests are sent per
		// stop; the stop button resets the count.
		numInvoke = numInvoke-1;
		if (numInvoke < 0){
			return;
		}
		// Both callbacks use numInvoke as already lowered by this call, so the budget is checked
		// again before any retry.
		ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.URL_Evaluate,"getresult",taskid,new DCTaskMonitorCallBack() {
			@Override
			protected void handleDone(final Object returnVal) {
				TestIflytekActivity.this.getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						EvaluatingResult result = (EvaluatingResult) returnVal;
						resultEvaluatingResult = result;
						// A non-null result ends polling; a null result (no score yet) polls
						// again until numInvoke reaches 0.
						if (result == null){
							System.out.println("numInvoke-0000-:"+numInvoke);
							// With 10 as the start, the tenth request's handler sees 0 and stops,
							// so a call that would drop the count to -1 is never made; a null
							// result then ends quietly.
							if (numInvoke == 0){
									TestIflytekActivity.this.getMyActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
										}
									});

							}else {
								getMusicResult(taskid);
								System.out.println("EvaluatingResult 为Null");
							}
						}
					}
				});
			}

			@Override
			protected void handleFailed(Throwable cause) {
				System.out.println("handleFailedhandleFailed00000000");
				// On failure the request is retried directly from the callback's thread until the
				// budget reaches 0, and then a toast reports that no result was obtained.
				if (numInvoke == 0){
					System.out.println("handle00000000");
					TestIflytekActivity.this.getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showShort(TestIflytekActivity.this.getMyActivity(),"没有成功获取评测结果");
						}
					});
				}else {
					getMusicResult(taskid);
				}
			}
		}, this.getMyActivity(), "正在获取结果,请稍后……", false);
	}


	//--------------------------------讯飞End---------------------------
}
