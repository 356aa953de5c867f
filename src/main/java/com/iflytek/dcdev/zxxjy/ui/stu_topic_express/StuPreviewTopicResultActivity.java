/*
 * Shows a student's topic speech evaluation result: a grade image, four dimension scores, the
 * recognized text, playback of the recording and a submit action. In practice mode (KEY_COME_FROM
 * true) the result is fetched from the server by getSingleDetail and rendered once it arrives;
 * otherwise the scores come from intent extras and are rendered at once in onCreate. Playback goes
 * through MusicCommandUtils, and isPlaying plus the play icon are updated by the EventBus
 * subscribers, which is why the activity registers in onCreate and unregisters in onDestroy.
 * Submitting posts the scores and, on msgCode 0, opens the share screen.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.TopicWorkBean;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.eventbean.PlayError;
import com.iflytek.dcdev.zxxjy.eventbean.StopProgressDialog;
import com.iflytek.dcdev.zxxjy.eventbean.StuShowTopicRequirementBean;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.PingCheScore;
import com.iflytek.dcdev.zxxjy.studentbean.SingleBean;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 生成分享结果
 * 
 */
public class StuPreviewTopicResultActivity extends DCFragBaseActivity {

	/**
	 * Intent extra keys. In the non-practice path KEY_COMPLEX_SCORE must hold at least four
	 * comma-separated parts, because onCreate reads indexes 0 to 3.
	 */
	public static final String KEY_WAV_URL = "key_wav_url";
	public static final String KEY_EVAL_DETAIL = "key_eval_detail";
	public static final String KEY_TOTAL_SCORE = "key_total_score";
	public static final String KEY_COMPLEX_SCORE = "key_complex_score";
	public static final String KEY_HOMEWORK_DETAIL = "key_homework_detail";
	// 来自预习评测还是来自练习
	public static final String KEY_COME_FROM = "key_come_from";
	// 学生id
	public static final String KEY_STUDENT_ID = "key_student_id";

	@Bind(R.id.iv_grade)
	ImageView iv_grade;
	@Bind(R.id.tv_score1)
	TextView tv_score1;
	@Bind(R.id.tv_score2)
	TextView tv_score2;
	@Bind(R.id.tv_score3)
	TextView tv_score3;
	@Bind(R.id.tv_score4)
	TextView tv_score4;
	@Bind(R.id.tv_recognize_title)
	TextView tv_recognize_title;
	@Bind(R.id.tv_recognize_content)
	TextView tv_recognize_content;
	@Bind(R.id.iv_play)
	ImageView iv_play;
	@Bind(R.id.bt_report)
	View bt_report;
	@Bind(R.id.rl_tone)
	RelativeLayout rl_tone;
	@Bind(R.id.tv_accuracy_score)
	TextView tv_accuracy_score;
	@Bind(R.id.tv_restart_record)
	TextView tv_restart_record;

	/**
	 * These fields are filled either from intent extras or from the server response, and
	 * initViewData and commitHomework both read them.
	 */
	private String wavUrl;
	/**
	 * JSON of scoreBean, sent as dimensionXml on submit; it is only set in the non-practice path,
	 * where submit is reachable.
	 */
	private String scoreBeanString;
	private int totalScore;
	private String speechContent;
	private String complexScore;// 多项得分以逗号分隔
	private String detail;
	/**
	 * Read from the literal extra "mediaDuration" rather than a KEY_ constant and forwarded
	 * unchanged on submit.
	 */
	private String mediaDuration;

	private User currentUser;
	private PingCheScore scoreBean;

	// 是否正在播放录音
	private boolean isPlaying;
	// 是否来自练习
	private boolean isFromPractice;

	private TopicWorkBean topicWorkBean;
	/**
	 * Created lazily on the first play tap and reused afterwards.
	 */
	private Dialog loadingDialog;
	private String studentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_stu_preview_topic);
		if (Build.VERSION.SDK_INT >= 19) { // 沉浸状态栏
			MyUtils.addStatusBarView(StuPreviewTopicResultActivity.this);
		}
		// Binding must happen before any view field is used below; registration lets the playback
		// event subscribers receive events.
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);

		currentUser = MyUtils
				.getCurrentUser(StuPreviewTopicResultActivity.this);
		Intent intent = getIntent();
		detail = intent.getStringExtra(KEY_HOMEWORK_DETAIL);
		mediaDuration = intent.getStringExtra("mediaDuration");
		System.out.println("mediaDuration-:" + mediaDuration);
		isFromPractice = intent.getBooleanExtra(KEY_COME_FROM, false);
		studentId = intent.getStringExtra(KEY_STUDENT_ID);
		// A missing or empty extra falls back to the signed-in user, so a student viewing their
		// own result needs no id.
		if (TextUtils.isEmpty(studentId)) {
			studentId = currentUser.getUserId();
		}

		// The homework JSON supplies the title and the homework and record ids used in both
		// requests.
		topicWorkBean = GsonUtils.jsonToObject(detail, TopicWorkBean.class);
		topicWorkBean.getResType();

		rl_tone.setVisibility(View.GONE);
		tv_accuracy_score.setText(getString(R.string.accuracy_score));

		// Practice mode hides submit and re-record, and the score views stay empty until
		// getSingleDetail calls initViewData.
		if (isFromPractice) {
			getSingleDetail();
			bt_report.setVisibility(View.GONE);
			tv_restart_record.setVisibility(View.GONE);
		} else {
			totalScore = intent.getIntExtra(KEY_TOTAL_SCORE, -1);
			wavUrl = intent.getStringExtra(KEY_WAV_URL);
			speechContent = intent.getStringExtra(KEY_EVAL_DETAIL);
			complexScore = intent.getStringExtra(KEY_COMPLEX_SCORE);
			// Example: "85,90,78,88" gives fluency 85, integraty 90, phonescore 78 and tonescore
			// 88.
			String[] split = complexScore.split(",");
			scoreBean = new PingCheScore();
			scoreBean.setFluency(split[0]);
			scoreBean.setIntegraty(split[1]);
			scoreBean.setPhonescore(split[2]);
			scoreBean.setTonescore(split[3]);

			scoreBeanString = GsonUtils.objectToJson(scoreBean);
			initViewData();
		}
	}

	private void initViewData() {
		tv_recognize_title.setText(topicWorkBean.getResName());
		tv_recognize_content.setText(speechContent);

		// Bands are checked in order: 75 gives pingjia_cc and 100 gives pingjia_aa, while 101 or
		// the -1 default for a missing extra fall through to pingjia_ee.
		if (totalScore >= 60 && totalScore < 70) {
			iv_grade.setBackgroundResource(R.mipmap.pingjia_dd);
		} else if (totalScore >= 70 && totalScore < 80) {
			iv_grade.setBackgroundResource(R.mipmap.pingjia_cc);
		} else if (totalScore >= 80 && totalScore < 90) {
			iv_grade.setBackgroundResource(R.mipmap.pingjia_bb);
		} else if (totalScore >= 90 && totalScore <= 100) {
			iv_grade.setBackgroundResource(R.mipmap.pingjia_aa);
		} else {
			// 0-60分 不及格
			iv_grade.setBackgroundResource(R.mipmap.pingjia_ee);
		}

		tv_score1.setText(scoreBean.getFluency());
		tv_score2.setText(scoreBean.getIntegraty());
		tv_score3.setText(scoreBean.getPhonescore());
		tv_score4.setText(scoreBean.getPhonescore());
	}

	@Override
	protected void onStop() {
		// Stopping on leaving the screen and resetting the icon keeps the button state consistent
		// with the stopped player when the user returns.
		super.onStop();
		MusicCommandUtils.stopMusic(getMyActivity());
		iv_play.setImageResource(R.drawable.bofang_btn_n);
		isPlaying = false;
	}

	@OnClick({ R.id.activity_back, R.id.iv_play, R.id.bt_report, R.id.tv_restart_record })
	void buttonClick(View view) {
		switch (view.getId()) {
		// Re-record falls through to the back case: both stop playback, notify subscribers of
		// StuShowTopicRequirementBean and close this screen.
		case R.id.tv_restart_record:
		case R.id.activity_back:// 返回
			// 如果正在播放需要停止播放
			if (isPlaying) {
				MusicCommandUtils.stopMusic(getMyActivity());
			}
			EventBus.getDefault().post(new StuShowTopicRequirementBean());
			finish();
			break;
		case R.id.iv_play:
			if (!NetUtils.isConnected(getMyActivity())) {
				ToastUtils.showShort(getMyActivity(),
						getString(R.string.net_disconnect));
				break;
			}
			// With no recording URL a tap does nothing, not even a toast.
			if (!TextUtils.isEmpty(wavUrl)) {
				if (isPlaying) {
					MusicCommandUtils.stopMusic(getMyActivity());
					iv_play.setImageResource(R.drawable.bofang_btn_n);
					isPlaying = false;

				} else {
					if (loadingDialog == null) {
						loadingDialog = MyUtils.createDialog4(getMyActivity(),
								getString(R.string.loading));
					}
					// The dialog stays up until the prepared or playError subscriber dismisses it.
					loadingDialog.show();
					// wavUrl is a path relative to RESOURCE_BASE_URL.
					MusicCommandUtils.startMusic(getMyActivity(),
							HttpUrl.RESOURCE_BASE_URL + wavUrl, 1);
				}

			}
			break;
		case R.id.bt_report: // 递交结果
			if (!NetUtils.isConnected(getMyActivity())) {
				ToastUtils.showShort(getMyActivity(),
						getString(R.string.net_disconnect));
				break;
			}
			if (isPlaying) {
				MusicCommandUtils.stopMusic(getMyActivity());
				isPlaying = false;
			}
			commitHomework();
			break;
		}
	}

	/**
	 * Sends the result on a worker task and handles the reply on the UI thread. Only a reply with
	 * msgCode 0 opens StuShareTopicExpressActivity and finishes this screen; any other code, a
	 * missing msgCode (optInt default -1) or unparsable text shows the failure toast.
	 */
	private void commitHomework() {
		DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(
				getMyActivity(), true, getString(R.string.loading)) {

			@Override
			protected void handleDone(Object returnVal) {
				final String result = (String) returnVal;
				StuPreviewTopicResultActivity.this.getMyActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject jsonObject = new JSONObject(result);
							int msgCode = jsonObject.optInt("msgCode", -1);
							if (msgCode == 0) {
								// 跳转页面
								Intent intent = new Intent(
										StuPreviewTopicResultActivity.this,
										StuShareTopicExpressActivity.class);
								// Forwards the same homework JSON this screen received.
								intent.putExtra("detail", detail);
								StuPreviewTopicResultActivity.this.startActivity(intent);
								StuPreviewTopicResultActivity.this.finish();
							} else {
								ToastUtils.showShort(StuPreviewTopicResultActivity.this.getMyActivity(),
										getString(R.string.commit_homework_failed));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort(StuPreviewTopicResultActivity.this.getMyActivity(),
									getString(R.string.commit_homework_failed));
						}
					}
				});

			}

			@Override
			protected void handleFailed(Throwable cause) {
				StuPreviewTopicResultActivity.this.getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showShort(StuPreviewTopicResultActivity.this.getMyActivity(),
								getString(R.string.commit_homework_failed));
					}
				});

			}
		};
		// The callable's return value is what handleDone receives as returnVal.
		dcTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				String result = "";
				RequestParams params = MyUtils
						.buildParams(HttpUrl.stu_commit_topic_express_result);
				params.addBodyParameter("token", currentUser.getToken());
				String macCode = MyUtils
						.getCollectUUID(getMyActivity());
				params.addBodyParameter("macCode", macCode);
				params.addBodyParameter("userId", currentUser.getUserId());
				params.addBodyParameter("dimensionXml", scoreBeanString);
				// 个人最新成绩
				params.addBodyParameter("totalScore",
						String.valueOf(totalScore));
				// 音频路径
				params.addBodyParameter("mediaUrl", wavUrl);
				// 学生id ,自己的用户id
				params.addBodyParameter("studentId", currentUser.getUserId());
				// 作业id
				params.addBodyParameter("homeworkId", topicWorkBean.getId());
				// id carries the homework record id, while homeworkId carries the homework's own
				// id.
				params.addBodyParameter("id",
						topicWorkBean.getHomeWorkRecordId());
				params.addBodyParameter("evalDetail", speechContent);

				// 添加录音时间
				params.addBodyParameter("mediaDuration", mediaDuration);
				// 预习评测moduleType=3
				params.addBodyParameter("moduleType", "3");

				// A request error is swallowed and "" is returned, so it reaches handleDone, where
				// new JSONObject("") throws JSONException and the failure toast is shown.
				try {
					result = x.http().postSync(params, String.class);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return result;
			}
		});
	}

	/**
	 * Fetches one stored result for homeworkId and studentId, so a result belonging to another
	 * student can be shown. On msgCode 0 it fills scoreBean, totalScore, speechContent and wavUrl
	 * from the data object and then renders through initViewData.
	 */
	private void getSingleDetail() {
		DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(
				getMyActivity(), true, getString(R.string.loading)) {

			@Override
			protected void handleDone(Object returnVal) {
				final String result = (String) returnVal;
				StuPreviewTopicResultActivity.this.getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsonObject = new JSONObject(result);
							int msgCode = jsonObject.optInt("msgCode", -1);
							if (msgCode == 0) {
								String data = jsonObject.optString("data");
								SingleBean singleBean = GsonUtils.jsonToObject(
										data, SingleBean.class);
								String dimensionXml = singleBean
										.getDimensionXml();
								// dimensionXml holds the PingCheScore JSON, the same shape that
								// commitHomework submits under that name.
								scoreBean = GsonUtils.jsonToObject(
										dimensionXml, PingCheScore.class);

								totalScore = singleBean.getTotalScore();
								speechContent = singleBean.getEvalDetail();
								wavUrl = singleBean.getMediaUrl();

								initViewData();
							} else {
								ToastUtils.showShort(StuPreviewTopicResultActivity.this.getMyActivity(),
										getString(R.string.request_failed));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort(StuPreviewTopicResultActivity.this.getMyActivity(),
									getString(R.string.request_failed));
						}
					}
				});

			}

			@Override
			protected void handleFailed(Throwable cause) {
				StuPreviewTopicResultActivity.this.getMyActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The error toast is shown only while connected, so a failure while
						// offline stays silent.
						if (NetUtils.isConnected(StuPreviewTopicResultActivity.this.getMyActivity())) {
							ToastUtils.showShort(StuPreviewTopicResultActivity.this.getMyActivity(),
									getString(R.string.request_failed));
						}

					}
				});

			}
		};
		dcTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				String result = "";
				RequestParams params = MyUtils
						.buildParams(HttpUrl.stu_yuxi_pingce_getHomework_single);
				params.addBodyParameter("homeworkId", topicWorkBean.getId());
				params.addBodyParameter("studentId", studentId);
				params.addBodyParameter("token", currentUser.getToken());
				String macCode = MyUtils
						.getCollectUUID(getMyActivity());
				params.addBodyParameter("macCode", macCode);
				params.addBodyParameter("userId", currentUser.getUserId());

				try {
					// As in commitHomework, an error leaves result empty and is reported through
					// handleDone's JSONException branch.
					result = x.http().getSync(params, String.class);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return result;
			}
		});

	}

	/**
	 * Runs on the StopProgressDialog event, marking playback as started: the loading dialog closes
	 * and the icon switches to the playing image.
	 */
	@Subscriber
	private void prepared(StopProgressDialog stop) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		isPlaying = true;
		iv_play.setImageResource(R.drawable.bofangzhong_btn_n);
	}

	@Subscriber
	private void playError(PlayError playError) {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
		isPlaying = false;
		iv_play.setImageResource(R.drawable.bofang_btn_n);
		ToastUtils.showShort(getMyActivity(), "播放失败");
	}

	@Subscriber
	private void playFinish(MusicComplete bean) {
		isPlaying = false;
		iv_play.setImageResource(R.drawable.bofang_btn_n);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isPlaying) {
				MusicCommandUtils.stopMusic(getMyActivity());
			}
			EventBus.getDefault().post(new StuShowTopicRequirementBean());
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so the subscribers stop receiving events once the
		// screen is gone.
		EventBus.getDefault().unregister(this);
	}

}
