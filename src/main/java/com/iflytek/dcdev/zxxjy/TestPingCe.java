/*
 * Runs a spoken-reading test against a remote evaluation service. The start button asks the
 * service for an audio id for a fixed text and starts a recording instance with it. A delivered
 * stream event then starts the actual recording and a one-second timer. The stop button ends
 * recording, closes the stream and, after a pause, polls for the evaluation result. Polling
 * retries up to ten times while the result is null or the request fails. The activity's fields are
 * shared state between these steps: the audio id, file names, retry counter and progress dialog.
 */
package com.iflytek.dcdev.zxxjy;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.time.Utils;
import com.iflytek.dcdev.zxxjy.utils.FormatMathUtil;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TestPingCe extends DCFragBaseActivity {
	/**
	 * Created while the activity is constructed, so it posts to that thread's looper. That is why
	 * dRunnable still runs there when it is posted from a background thread.
	 */
	Handler myHandler=new Handler();
	/**
	 * Long text literal sent as the text to evaluate in the getAudioId request. Locally only its
	 * length is printed.
	 */
	String paper="TEXT#A\u7ec4\u5728\u65af\u91cc\u5170\u5361\u9000\u8d5b\u540e\u53ea\u5269\u4e0b3\u652f\u7403\u961f\uff0c\u963f\u66fc2-0\u51fb\u8d25\u4f0a\u6717\u540e\u53d6\u5f972\u8fde\u80dc\u6210\u4e3a\u5c0f\u7ec4\u7b2c1\uff0c\u4f0a\u6717\u79ef3\u5206\u5c0f\u7ec4\u7b2c2\u3002B\u7ec4\uff0c\u4f0a\u62c9\u514b3\u6218\u5168\u80dc\u62ff\u5230\u7b2c1\u3002C\u7ec4\uff0c\u5361\u5854\u5c142\u80dc1\u5e73\u62ff\u5230\u5c0f\u7ec4\u7b2c1\u3002D\u7ec4\u7684\u6bd4\u8d5b\u57287\u670820\u65e5\u5c31\u5df2\u7ecf\u7ed3\u675f\uff0c\u4e4c\u5179\u522b\u514b\u65af\u57663\u6218\u5168\u80dc\u7b2c1\u51fa\u7ebf\u3002E\u7ec4\uff0c\u5df4\u52d2\u65af\u57662\u80dc1\u5e73\u593a\u5f97\u5c0f\u7ec4\u5934\u540d\u3002F\u7ec4\uff0c\u6fb3\u5927\u5229\u4e9a3\u6218\u5168\u80dc\u62ff\u5230\u7b2c1\u51fa\u7ebf\u3002G\u7ec4\u671d\u9c9c2\u80dc1\u5e73\u62ff\u5230\u5c0f\u7ec4\u7b2c1\u3002H\u7ec4\uff0c\u9a6c\u6765\u897f\u4e9a2\u80dc1\u8d1f\u79ef6\u5206\u5c0f\u7ec4\u7b2c1\u51fa\u7ebf\u3002I\u7ec4\uff0c\u97e9\u56fd2\u80dc1\u5e73\u5c0f\u7ec4\u7b2c1\u51fa\u7ebfA\u7ec4\u5728\u65af\u91cc\u5170\u5361\u9000\u8d5b\u540e\u53ea\u5269\u4e0b3\u652f\u7403\u961f\uff0c\u963f\u66fc2-0\u51fb\u8d25\u4f0a\u6717\u540e\u53d6\u5f972\u8fde\u80dc\u6210\u4e3a\u5c0f\u7ec4\u7b2c1\uff0c\u4f0a\u6717\u79ef3\u5206\u5c0f\u7ec4\u7b2c2\u3002B\u7ec4\uff0c\u4f0a\u62c9\u514b3\u6218\u5168\u80dc\u62ff\u5230\u7b2c1\u3002C\u7ec4\uff0c\u5361\u5854\u5c142\u80dc1\u5e73\u62ff\u5230\u5c0f\u7ec4\u7b2c1\u3002D\u7ec4\u7684\u6bd4\u8d5b\u57287\u670820\u65e5\u5c31\u5df2\u7ecf\u7ed3\u675f\uff0c\u4e4c\u5179\u522b\u514b\u65af\u57663\u6218\u5168\u80dc\u7b2c1\u51fa\u7ebf\u3002E\u7ec4\uff0c\u5df4\u52d2\u65af\u57662\u80dc1\u5e73\u593a\u5f97\u5c0f\u7ec4\u5934\u540d\u3002F\u7ec4\uff0c\u6fb3\u5927\u5229\u4e9a3\u6218\u5168\u80dc\u62ff\u5230\u7b2c1\u51fa\u7ebf\u3002G\u7ec4\u671d\u9c9c2\u80dc1\u5e73\u62ff\u5230\u5c0f\u7ec4\u7b2c1\u3002H\u7ec4\uff0c\u9a6c\u6765\u897f\u4e9a2\u80dc1\u8d1f\u79ef6\u5206\u5c0f\u7ec4\u7b2c1\u51fa\u7ebf\u3002I\u7ec4\uff0c\u97e9\u56fd2\u80dc1\u5e73\u5c0f\u7ec4\u7b2c1\u51fa\u7ebfA\u7ec4\u5728\u65af\u91cc\u5170\u5361\u9000\u8d5b\u540e\u53ea\u5269\u4e0b3\u652f\u7403\u961f\uff0c\u963f\u66fc2-0\u51fb\u8d25\u4f0a\u6717\u540e\u53d6\u5f972\u8fde\u80dc\u6210\u4e3a\u5c0f\u7ec4\u7b2c1\uff0c\u4f0a\u6717\u79ef3\u5206\u5c0f\u7ec4\u7b2c2\u3002B\u7ec4\uff0c\u4f0a\u62c9\u514b3\u6218\u5168\u80dc\u62ff\u5230\u7b2c1\u3002C\u7ec4\uff0c\u5361\u5854\u5c142\u80dc1\u5e73\u62ff\u5230\u5c0f\u7ec4\u7b2c1\u3002D\u7ec4\u7684\u6bd4\u8d5b\u57287\u670820\u65e5\u5c31\u5df2\u7ecf\u7ed3\u675f\uff0c\u4e4c\u5179\u522b\u514b\u65af\u57663\u6218\u5168\u80dc\u7b2c1\u51fa\u7ebf\u3002E\u7ec4\uff0c\u5df4\u52d2\u65af\u57662\u80dc1\u5e73\u593a\u5f97\u5c0f\u7ec4\u5934\u540d\u3002F\u7ec4\uff0c\u6fb3\u5927\u5229\u4e9a3\u6218\u5168\u80dc\u62ff\u5230\u7b2c1\u51fa\u7ebf\u3002G\u7ec4\u671d\u9c9c2\u80dc1\u5e73\u62ff\u5230\u5c0f\u7ec4\u7b2c1\u3002H\u7ec4\uff0c\u9a6c\u6765\u897f\u4e9a2\u80dc1\u8d1f\u79ef6\u5206\u5c0f\u7ec4\u7b2c1\u51fa\u7ebf\u3002I\u7ec4\uff0c\u97e9\u56fd2\u80dc1\u5e73\u5c0f\u7ec4\u7b2c1\u51fa\u7ebfA\u7ec4\u5728\u65af\u91cc\u5170\u5361\u9000\u8d5b\u540e\u53ea\u5269\u4e0b3\u652f\u7403\u961f\uff0c\u963f\u66fc2-0\u51fb\u8d25\u4f0a\u6717\u540e\u53d6\u5f972\u8fde\u80dc\u6210\u4e3a\u5c0f\u7ec4\u7b2c1\uff0c\u4f0a\u6717\u79ef3\u5206\u5c0f\u7ec4\u7b2c2\u3002B\u7ec4\uff0c\u4f0a\u62c9\u514b3\u6218\u5168\u80dc\u62ff\u5230\u7b2c1\u3002C\u7ec4\uff0c\u5361\u5854\u5c142\u80dc1\u5e73\u62ff\u5230\u5c0f\u7ec4\u7b2c1\u3002D\u7ec4\u7684\u6bd4\u8d5b\u57287\u670820\u65e5\u5c31\u5df2\u7ecf\u7ed3\u675f\uff0c\u4e4c\u5179\u522b\u514b\u65af\u57663\u6218\u5168\u80dc\u7b2c1\u51fa\u7ebf\u3002E\u7ec4\uff0c\u5df4\u52d2\u65af\u57662\u80dc1\u5e73\u593a\u5f97\u5c0f\u7ec4\u5934\u540d\u3002F\u7ec4\uff0c\u6fb3\u5927\u5229\u4e9a3\u6218\u5168\u80dc\u62ff\u5230\u7b2c1\u51fa\u7ebf\u3002G\u7ec4\u671d\u9c9c2\u80dc1\u5e73\u62ff\u5230\u5c0f\u7ec4\u7b2c1\u3002H\u7ec4\uff0c\u9a6c\u6765\u897f\u4e9a2\u80dc1\u8d1f\u79ef6\u5206\u5c0f\u7ec4\u7b2c1\u51fa\u7ebf\u3002I\u7ec4\uff0c\u97e9\u56fd2\u80dc1\u5e73\u5c0f\u7ec4\u7b2c1\u51fa\u7ebfA\u7ec4\u5728\u65af\u91cc\u5170\u5361\u9000\u8d5b\u540e\u53ea\u5269\u4e0b3\u652f\u7403\u961f\uff0c\u963f\u66fc2-0\u51fb\u8d25\u4f0a\u6717\u540e\u53d6\u5f972\u8fde\u80dc\u6210\u4e3a\u5c0f\u7ec4\u7b2c1\uff0c\u4f0a\u6717\u79ef3\u5206\u5c0f\u7ec4\u7b2c2\u3002B\u7ec4\uff0c\u4f0a\u62c9\u514b3\u6218\u5168\u80dc\u62ff\u5230\u7b2c1\u3002C\u7ec4\uff0c\u5361\u5854\u5c142\u80dc1\u5e73\u62ff\u5230\u5c0f\u7ec4\u7b2c1\u3002D\u7ec4\u7684\u6bd4\u8d5b\u57287\u670820\u65e5\u5c31\u5df2\u7ecf\u7ed3\u675f\uff0c\u4e4c\u5179\u522b\u514b\u65af\u57663\u6218\u5168\u80dc\u7b2c1\u51fa\u7ebf\u3002E\u7ec4\uff0c\u5df4\u52d2\u65af\u57662\u80dc1\u5e73\u593a\u5f97\u5c0f\u7ec4\u5934\u540d\u3002F\u7ec4\uff0c\u6fb3\u5927\u5229\u4e9a3\u6218\u5168\u80dc\u62ff\u5230\u7b2c1\u51fa\u7ebf\u3002G\u7ec4\u671d\u9c9c2\u80dc1\u5e73\u62ff\u5230\u5c0f\u7ec4\u7b2c1\u3002H\u7ec4\uff0c\u9a6c\u6765\u897f\u4e9a2\u80dc1\u8d1f\u79ef6\u5206\u5c0f\u7ec4\u7b2c1\u51fa\u7ebf\u3002";
	/**
	 * Created by the start button only when null. Every path that ends a wait dismisses it and
	 * sets it back to null, so the next start builds a fresh one.
	 */
	Dialog progressDialog;
	EvaluatingResult resultEvaluatingResult;
	/**
	 * Set together from one timestamp each time a style-1 event arrives. Only spxName is passed
	 * on, to startRecordPeiYin.
	 */
	String spxName=null;
	String rawName=null;
	String wavName=null;
	
	/**
	 * Elapsed recording time in milliseconds. It is reset to 0 when recording starts and advanced
	 * 1000 at a time by dRunnable.
	 */
	long countTime=0;
	/**
	 * Each run adds one second, prints the total as formatted by Utils.stringForTime and
	 * reschedules itself one second later. The chain only stops when onDestroy removes it.
	 */
	private Runnable dRunnable = new Runnable() {
		@Override
		public void run() {
			countTime += 1000;
			Utils time = new Utils();
			System.out.println("duration-:" + time.stringForTime((int) countTime));
			myHandler.postDelayed(dRunnable, 1000);
		}
	};
	
	/*继续获取评测结果，直到为0*/
	private int numInvoke=0;
	
	/**
	 * Written by the getAudioId callback on the UI thread and read by the stop button's background
	 * thread when polling starts.
	 */
	String currentAudioId=null;
	/**
	 * Seconds-resolution id made from the current time, sent with the audio-id request.
	 */
	String taskId=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testpingce);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			MyUtils.addStatusBarView(this);
		}
		// Registration lets the @Subscriber method below receive EventReceiveBean events.
		// onDestroy unregisters to match.
		EventBus.getDefault().register(this);
		ButterKnife.bind(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A stream connection is opened on every resume, and onStop stops stream and recording.
		// Returning to the screen therefore reconnects.
		XFCommandUtils.startStreamConnect(this, HttpUrl.PingCe_ServerUrl);
	}

	@Override
	protected void onStop() {
		super.onStop();
		XFCommandUtils.stopStreamAndRecord2(this);
	}

	@Subscriber
	private void connectStreamSuccess1111(EventReceiveBean msg) {
		System.out.println("come into come into");
		// Only style 1 starts recording; other styles are printed and ignored.
		if (msg.getStyle() == 1) {
			// One timestamp gives all three names the same prefix, e.g.
			// "1700000000123_stuyuxi.spx", "…raw" and "…wav".
			String audioIdTime=String.valueOf(System.currentTimeMillis());
			spxName=audioIdTime+"_"+"stuyuxi.spx";
			rawName=audioIdTime+"_"+"stuyuxi.raw";
			wavName=audioIdTime+"_"+"stuyuxi.wav";
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The 300 ms wait happens on a worker thread, so the UI thread is not blocked
					// before recording starts.
					SystemClock.sleep(300);
					XFCommandUtils.startRecordPeiYin(getMyActivity(),spxName);
					countTime=0;
					myHandler.postDelayed(dRunnable, 1000);
				}
			}).start();
		}
	}


	/**获取评测结果
	 * @param audioId
	 */
	private void getMusicResult(String audioId){
		// Decrement first, then test. The stop button sets 10, so calls leave 9, 8, … 0 and each
		// still sends a request. That gives at most ten requests, and the tenth finds numInvoke ==
		// 0 when deciding whether to retry.
		numInvoke--;
		if (numInvoke>=0){
			// Final copy so the anonymous callback can re-send the same id when it retries.
			final String currentAudioId=audioId;
			System.out.println("result audioid--:"+audioId);
			ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.URL_Evaluate, "getresult", audioId, new DCTaskMonitorCallBack() {
				@Override
				protected void handleDone(Object returnVal) {
					// Dialog handling and result processing are moved to the UI thread.
					getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							resultEvaluatingResult = (EvaluatingResult) returnVal;
							// A null result is treated as "not ready yet" and goes to the retry
							// branch below.
							if (resultEvaluatingResult!=null){
								if (progressDialog != null) {
									progressDialog.dismiss();
									progressDialog = null;
								}
								System.out.println("EvaluatingResult--:"+resultEvaluatingResult.toString());
								String score = resultEvaluatingResult.getScore();
								String fluencyScore = resultEvaluatingResult.getFluencyScore();
								String Integrity_score = resultEvaluatingResult.getIntegrity_score();
								String Phone_score = resultEvaluatingResult.getPhone_score();
								String Tone_score = resultEvaluatingResult.getTone_score();
								// Each score string must be numeric, or Double.parseDouble throws.
								// Each value is passed through FormatMathUtil.round with 0 and
								// cast to int.
								int FScore = (int) FormatMathUtil.round(Double.parseDouble(fluencyScore), 0);
								int IScore = (int) FormatMathUtil.round(Double.parseDouble(Integrity_score), 0);
								int PScore = (int) FormatMathUtil.round(Double.parseDouble(Phone_score), 0);
								int TScore = (int) FormatMathUtil.round(Double.parseDouble(Tone_score), 0);


								System.out.println("FScore-:"+FScore);
								System.out.println("IScore-:"+IScore);
								System.out.println("PScore-:"+PScore);
								System.out.println("TScore-:"+TScore);

								ArrayList<ArrayList<Integer>> ecList = resultEvaluatingResult.getEcList();
								ArrayList<ArrayList<String>> pinyinList = resultEvaluatingResult.getPinyinList();

								ArrayList<Integer> useresult=new ArrayList<>();
								ArrayList<String> useresult2=new ArrayList<>();
								// Flattens the nested lists, e.g. [[1,2],[3]] becomes [1,2,3]. The
								// printed sizes let the error-code count be compared with the
								// pinyin count.
								for (ArrayList<Integer> aaa:ecList){
									useresult.addAll(aaa);
								}
								for (ArrayList<String> aaa:pinyinList){
									useresult2.addAll(aaa);
								}
								System.out.println("ec list--:"+useresult);
								System.out.println("pingyin list--:"+useresult2);
								System.out.println("size1--:"+useresult.size());
								System.out.println("size2--:"+useresult2.size());

								double dScore = Double.parseDouble(score);
								dScore = FormatMathUtil.round(dScore, 0);
								// Scales the overall score by 5/4 and caps it at 100. A rounded 72
								// becomes 90, and 80 or more becomes 100.
								dScore = 5 * dScore / 4;
								if (dScore >= 100) {
									dScore = 100;
								}
								// The cast truncates, so 73 scaled to 91.25 gives 91. The value is
								// only printed.
								int needScore=(int) dScore;
								System.out.println("dScore-needScore-:"+needScore);
							}else{
								System.out.println("numInvoke-0000-:"+numInvoke);
								// Retries while attempts remain. When the last attempt also
								// returns null, the dialog is closed instead.
								if (numInvoke!=0){
									getMusicResult(currentAudioId);
									System.out.println("EvaluatingResult 为Null");
								}else if (progressDialog != null) {
									progressDialog.dismiss();
									progressDialog = null;
								}
							}
						}
					});
				}
				@Override
				protected void handleFailed(Throwable cause) {
					System.out.println("handleFailedhandleFailed00000000");
					// Failures follow the same budget as null results: retry while numInvoke is
					// non-zero, otherwise close the dialog on the UI thread. Retries are sent from
					// the callback's own thread.
					if (numInvoke==0){
						System.out.println("handle00000000");
						getMyActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (progressDialog != null) {
									progressDialog.dismiss();
									progressDialog = null;
								}
							}
						});
					}else{
						getMusicResult(currentAudioId);
					}
				}
			}, getMyActivity(), "获取评测结果,请稍后……",false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering and removing dRunnable stop both event delivery and the timer chain once
		// the activity is gone.
		EventBus.getDefault().unregister(this);
		myHandler.removeCallbacks(dRunnable);
	}

	@OnClick({ R.id.bt_start, R.id.bt_stop,})
	void buttonClick(View v) {
		switch (v.getId()) {
			case R.id.bt_start:
				System.out.println("paper--:"+paper.length());
				User currentUser = MyUtils.getCurrentUser(getMyActivity());
				String id=currentUser.getUserId();
				// The first 10 digits of the millisecond clock, e.g. "1700000000123" gives
				// "1700000000", which are whole seconds for 13-digit values.
				taskId=(String.valueOf(System.currentTimeMillis())).substring(0, 10);
				// Prevents a second dialog when start is pressed again while one is still shown.
				if (progressDialog == null) {
					progressDialog = MyUtils.createDialog4(getMyActivity(), "连接服务中,请稍后…");
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setCancelable(true);
					progressDialog.show();
				}
				// Requests an audio id for the current user, task id and paper text. The callback
				// receives the id as its return value.
				ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.URL_Evaluate, "SEE41_cn", id, "read_chapter", taskId, "begineval", paper, new DCTaskMonitorCallBack() {
					@Override
					protected void handleDone(Object returnVal) {
						getMyActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								currentAudioId=(String) returnVal;
								System.out.println("get audioid--------:"+currentAudioId);
								// With no id, no recording instance is started and the dialog
								// stays open.
								if (currentAudioId!=null){
									XFCommandUtils.startRecordInstance(getMyActivity(),currentAudioId,1,1);
								}
							}
						});

					}

					@Override
					protected void handleFailed(Throwable cause) {
						System.out.println("get audioid fail fail");
						// The dialog is dismissed directly in the failure callback, while the
						// toast is posted to the UI thread.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						getMyActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getMyActivity(), "连接服务失败,", Toast.LENGTH_LONG).show();
							}
						});
					}
				}, getMyActivity(), "连接中,请稍后……",true);

				break;
			case R.id.bt_stop:
				// Gives the result polling in getMusicResult its budget of ten requests.
				numInvoke=10;
				// Recording is stopped before the stream is closed.
				XFCommandUtils.stopRecordPeiYin(getMyActivity());
				XFCommandUtils.closeStream(getMyActivity());

				new Thread(new Runnable() {
					@Override
					public void run() {
						// Waits two seconds on a worker thread before the first result request,
						// using the audio id obtained at start.
						SystemClock.sleep(2000);
						getMusicResult(currentAudioId);
					}
				}).start();
				break;
		}

	}

}
