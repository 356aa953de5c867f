/*
 * Shows a student's reading-evaluation report: a grade badge, four dimension scores, a playable
 * recording, and a two-tab pager with the article text and an error-word analysis. Loading is a
 * chain of three requests started in onCreate. getSingleWork fills the scores and word lists, then
 * calls getErrorWordList, which fills errorList and calls getData, which builds the article text
 * and only then installs the pager adapter. The adapter reads the fields filled along this chain,
 * so it must not be created earlier. Playback state lives in isPlay and is reset by a second tap,
 * by onStop, or by a MusicComplete event.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.fragment.StuYuXiReportOneFragment;
import com.iflytek.dcdev.zxxjy.fragment.StuYuXiReportTwoFragment;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.DuanLuo;
import com.iflytek.dcdev.zxxjy.studentbean.ErrorInfo;
import com.iflytek.dcdev.zxxjy.studentbean.PingCheScore;
import com.iflytek.dcdev.zxxjy.studentbean.SingleBean;
import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;
import com.iflytek.dcdev.zxxjy.studentbean.YuXiPingCe;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评测返回报告
 */
public class StuPingCeReportTwo extends DCFragBaseActivity {
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.iv_play)
	ImageView iv_play;
	@Bind(R.id.iv_grade)
	ImageView iv_grade;
	@Bind(R.id.tv_bagao)
	TextView tv_bagao;
	@Bind(R.id.tv_score1)
	TextView tv_score1;
	@Bind(R.id.tv_score2)
	TextView tv_score2;
	@Bind(R.id.tv_score3)
	TextView tv_score3;
	@Bind(R.id.tv_score4)
	TextView tv_score4;
	@Bind(R.id.ll_words_analyze)
	View ll_words_analyze;
	@Bind(R.id.tab_layout)
	TabLayout mTabLayout;
	@Bind(R.id.viewPager)
	public ViewPager mViewPager;
	/**
	 * Created lazily by RePortPagerAdapter.getItem, so they stay null until the pager asks for
	 * each page.
	 */
	StuYuXiReportOneFragment oneFrag;
	StuYuXiReportTwoFragment twoFrag;
	User currentUser;
	/**
	 * passageId drives getData, homeWorkRecordId drives getErrorWordList, and tilte is passed to
	 * the first fragment.
	 */
	String passageId, homeWorkRecordId,tilte;
	ErrorInfo errorInfo;
	PingCheScore pingCheScore;
	ArrayList<StuErrorWord> errorList;
	/**
	 * Set from the single-work response; buttonClick plays RESOURCE_BASE_URL followed by this
	 * relative path.
	 */
	String MediaUrl;
	String localRecordUrl, wenzhangContent;
	String ServerWavUrl;
	String pingceScore;
	/**
	 * Filled from ErrorInfo in getSingleWork and passed to the first fragment; entries are
	 * appended with addAll, not replaced.
	 */
	ArrayList<String> errorWordList = new ArrayList<>();
	ArrayList<String> louDuWordList = new ArrayList<>();
	ArrayList<Integer> ecList = new ArrayList<>();
	/**
	 * Picks the grade badge in getSingleWork.
	 */
	int totalScore;
	String studentId;
	/**
	 * Read from the "style" extra with -1 as default; only 2 makes getSingleWork send the intent's
	 * studentId instead of the current user's id.
	 */
	int mstyle=0;
	/**
	 * All DuanLuo paragraphs of the article, handed to the first fragment together with the
	 * flattened text.
	 */
	ArrayList<DuanLuo> transList = new ArrayList<>();
	/**
	 * Prefixed to each paragraph as indentation when type is not 1.
	 */
	String kongge="      ";
	/**
	 * Content type from YuXiPingCe; 1 means paragraph text has HTML tags stripped and no indent.
	 */
	int type=0;
	JSONArray arrayObj=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the report is shown, for example during playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.stu_pingce_report2);
		if (Build.VERSION.SDK_INT >= 19) {
			MyUtils.addStatusBarView(this);
		}
		// Binding must come before any field use below. Registering makes playFinish receive
		// MusicComplete events until onDestroy unregisters.
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		// Must exist before getErrorWordList appends to it.
		errorList = new ArrayList<>();
		tv_title.getPaint().setFakeBoldText(true);
		tv_bagao.getPaint().setFakeBoldText(true);
		tv_score1.getPaint().setFakeBoldText(true);
		tv_score2.getPaint().setFakeBoldText(true);
		tv_score3.getPaint().setFakeBoldText(true);
		tv_score4.getPaint().setFakeBoldText(true);
		currentUser = MyUtils.getCurrentUser(this);
		Intent intent = getIntent();
		String idd = intent.getStringExtra("id");
		mstyle = intent.getIntExtra("style", -1);
		studentId = intent.getStringExtra("studentId");
		System.out.println("studentId-:" + studentId);
		passageId = intent.getStringExtra("passageId");
		homeWorkRecordId = intent.getStringExtra("homeWorkRecordId");
		// Starts the three-step load; passageId and homeWorkRecordId, which later steps read, are
		// already set at this point.
		getSingleWork(idd);
		tilte = intent.getStringExtra("title");
		tv_title.setText(tilte);
		pingceScore = intent.getStringExtra("pingceScore");

		ServerWavUrl = intent.getStringExtra("ServerWavUrl");
		System.out.println("ServerWavUrl--:" + ServerWavUrl);
	}

	boolean isPlay = false;

	/**
	 * Called through EventBus when playback finishes; puts the icon and isPlay back to the stopped
	 * state.
	 */
	@Subscriber
	private void playFinish(MusicComplete bean) {
		isPlay = false;
		iv_play.setBackgroundResource(R.mipmap.ls_play2);
		MusicCommandUtils.stopMusic(getMyActivity());
	}

	@Override
	protected void onStop() {
		// Stops playback whenever the screen leaves the foreground, so audio does not keep running
		// in the background.
		super.onStop();
		isPlay = false;
		iv_play.setBackgroundResource(R.mipmap.ls_play2);
		MusicCommandUtils.stopMusic(getMyActivity());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Last step of the chain: fetches the article content, flattens it into wenzhangContent and
	 * sets up the pager and tabs.
	 */
	private void getData(final String passageId) {
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
			// 成功的回调
			@Override
			protected void handleDone(Object returnVal) {
				final String result = (String) returnVal;
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							// A missing msgCode becomes -1 and falls through to the message toast.
							int code = obj.optInt("msgCode", -1);
							if (code == 0) {
								String datam = obj.getString("data");
								YuXiPingCe yuXiPingCe = new Gson().fromJson(datam, YuXiPingCe.class);
								type=yuXiPingCe.getType();
								System.out.println("type--:"+type);
								// contentDetail is a JSON array of groups, each group itself an
								// array of DuanLuo paragraphs.
								arrayObj = new JSONArray(yuXiPingCe.getContentDetail());
								// Single group: each paragraph becomes one line. Example with type
								// 0 and paragraphs "A" and "B": "      A\n      B\n". With type 1,
								// tags are stripped and there is no indent.
								if (arrayObj.length() == 1) {
									System.out.println("ti-:"+yuXiPingCe.getTitle());
									Class<DuanLuo> cobj2 = DuanLuo.class;
									ArrayList<DuanLuo> listContent = MyUtils.listData(cobj2, arrayObj.get(0).toString());
									transList.clear();
									transList.addAll(listContent);
									StringBuilder sbTransfer = new StringBuilder();
									for (DuanLuo s : listContent) {
										if(type==1){
											String mContent = MyUtils.delHTMLTag(s.getContent());
											String suse1 = mContent;
											sbTransfer.append(suse1);
											sbTransfer.append("\n");
										}else{
											String suse1 = kongge + s.getContent();
											sbTransfer.append(suse1);
											sbTransfer.append("\n");
										}
								    }
									wenzhangContent = sbTransfer.toString();
									System.out.println("wenzhangContent-:" + wenzhangContent);

									// The adapter is created only now, after the text and lists it
									// reads have been filled.
									mPagerAdapter = new RePortPagerAdapter(getSupportFragmentManager());
									// With two pages, a limit of 1 keeps both fragments alive
									// while either is shown.
									mViewPager.setOffscreenPageLimit(1);
									mViewPager.setAdapter(mPagerAdapter);
									// Shows the word-analysis panel and play icon only on the
									// first tab. This listener is attached only in the
									// single-group branch.
									mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
										@Override
										public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

										}

										@Override
										public void onPageSelected(int position) {
											if (position == 0) {
												ll_words_analyze.setVisibility(View.VISIBLE);
												iv_play.setVisibility(View.VISIBLE);
											} else {
												ll_words_analyze.setVisibility(View.INVISIBLE);
												iv_play.setVisibility(View.GONE);
											}
										}

										@Override
										public void onPageScrollStateChanged(int state) {

										}
									});
									mTabLayout.setupWithViewPager(mViewPager);
									mViewPager.setCurrentItem(0, true);
									ll_words_analyze.setVisibility(View.VISIBLE);

								} else if (arrayObj.length() > 1) {
									StringBuilder sBuild = new StringBuilder();
									for (int i = 0; i < arrayObj.length(); i++) {
										Class<DuanLuo> cobj2 = DuanLuo.class;
										ArrayList<DuanLuo> listContent = MyUtils.listData(cobj2, arrayObj.get(i).toString());
										transList.addAll(listContent);
										StringBuilder sbTransfer = new StringBuilder();
										for (DuanLuo s : listContent) {
											if(type==1){
												String mContent = MyUtils.delHTMLTag(s.getContent());
												String suse1 = mContent;
												sbTransfer.append(suse1);
												sbTransfer.append("\n");
											}else{
												String suse1 = kongge + s.getContent();
												sbTransfer.append(suse1);
												sbTransfer.append("\n");
											}
										}
										String wenzhangContentTest = sbTransfer.toString();
										sBuild.append(wenzhangContentTest);
										sBuild.append("\n");
									}
									wenzhangContent = sBuild.toString();
									System.out.println("wenzhangContent2222-:" + wenzhangContent);
									mPagerAdapter = new RePortPagerAdapter(getSupportFragmentManager());
									mViewPager.setOffscreenPageLimit(1);
									mViewPager.setAdapter(mPagerAdapter);
									mTabLayout.setupWithViewPager(mViewPager);
									mViewPager.setCurrentItem(0, true);
								}

							} else {
								String msg = obj.getString("message");
								ToastUtils.showLong(getMyActivity(), msg);
							}
						} catch (Exception e) {
							System.out.println("Exception ggg");
							e.printStackTrace();
							ToastUtils.showShort(getMyActivity(), getString(R.string.request_failed));
						}
					}
				});
			}

			// 失败的回调
			@Override
			protected void handleFailed(Throwable cause) {
				cause.printStackTrace();
				System.out.println("ThrowableThrowable Throwable");
				getMyActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtils.showShort(getMyActivity(), getString(R.string.request_failed));
					}
				});
			}
		};
		// 通过监控类执行，返回异步任务对象
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// 在这里发出请求并进行同步解析
				RequestParams params = MyUtils.buildParams(HttpUrl.stu_yuxi_getworkcontent);
				params.addBodyParameter("passageId", passageId);
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				params.addBodyParameter("userId", currentUser.getUserId());
				try {
					String result = x.http().postSync(params, String.class);
					return result;
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}
			}
		});
	}

	@OnClick({ R.id.activity_back, R.id.iv_play })
	void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			finish();
			break;
		case R.id.iv_play:
			if (!isPlay) {
				// Connectivity is checked only when starting playback, since stopping needs no
				// network.
				if (!NetUtils.isConnected(getMyActivity())) {
					ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
					return;
				}
				isPlay = true;
				iv_play.setBackgroundResource(R.mipmap.ls_pause2);
				System.out.println("neturl-:" + HttpUrl.RESOURCE_BASE_URL + MediaUrl);
				// Plays RESOURCE_BASE_URL plus MediaUrl; MediaUrl is null until getSingleWork has
				// succeeded.
				MusicCommandUtils.startMusic(getMyActivity(), HttpUrl.RESOURCE_BASE_URL + MediaUrl, 1);
			} else {
				isPlay = false;
				iv_play.setBackgroundResource(R.mipmap.ls_play2);
				MusicCommandUtils.stopMusic(getMyActivity());
			}
			break;
		default:

			break;
		}
	}

	/**
	 * First step of the chain: fetches the graded homework, shows the grade and the four scores,
	 * collects the error, missed-word and ec lists, then calls getErrorWordList.
	 */
	private void getSingleWork(final String homeworkId) {
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
			protected void handleDone(Object returnVal) {
				final String result = (String) returnVal;
				System.out.println("getData -getSingleWork-:" + result);
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							int code = obj.optInt("msgCode", -1);
							if (code == 0) {
								String str = obj.getString("data");
								Gson gson = new Gson();
								SingleBean singleBean = gson.fromJson(str, SingleBean.class);
								String dimensionXml = singleBean.getDimensionXml();
								String EvalDetail = singleBean.getEvalDetail();
								MediaUrl = singleBean.getMediaUrl();
								totalScore = singleBean.getTotalScore();
								System.out.println("totalScore--:" + totalScore);
								// Badge bands: 60–69 dd, 70–79 cc, 80–89 bb, 90–100 aa, and
								// anything else, below 60 or above 100, ee. Example: 85 gives bb.
								int needuse = totalScore;
								if(needuse>=60&&needuse<70){
									iv_grade.setBackgroundResource(R.mipmap.pingjia_dd);
								}else if(needuse>=70&&needuse<80){
									iv_grade.setBackgroundResource(R.mipmap.pingjia_cc);
								}else if(needuse>=80&&needuse<90){
									iv_grade.setBackgroundResource(R.mipmap.pingjia_bb);
								}else if(needuse>=90&&needuse<=100){
									iv_grade.setBackgroundResource(R.mipmap.pingjia_aa);
								}else{
									iv_grade.setBackgroundResource(R.mipmap.pingjia_ee);
								}

								// dimensionXml is parsed as JSON with Gson into the four dimension
								// scores.
								pingCheScore = gson.fromJson(dimensionXml, PingCheScore.class);
								tv_score1.setText(pingCheScore.getFluency());
								tv_score2.setText(pingCheScore.getIntegraty());
								tv_score3.setText(pingCheScore.getPhonescore());
								tv_score4.setText(pingCheScore.getTonescore());
								errorInfo = gson.fromJson(EvalDetail, ErrorInfo.class);
								System.out.println("pingCheScore--:" + pingCheScore);
								System.out.println("errorInfo--:" + errorInfo);
								// Appended to the lists the first fragment will receive; the same
								// list objects are passed later, not copies made here.
								ecList.addAll(errorInfo.getEcList());
								errorWordList.addAll(errorInfo.getErrorList());
								louDuWordList.addAll(errorInfo.getLouduList());
								// The chain continues only on a successful parse; on a nonzero
								// msgCode or an exception it stops here.
								getErrorWordList(homeWorkRecordId);
							} else {
								// 错误
								String msg = obj.getString("message");
								ToastUtils.showLong(getMyActivity(), msg);
							}
						} catch (Exception e) {
							System.out.println("Exception ggg");
							ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.request_failed));
							e.printStackTrace();
						}
					}
				});
			}

			// 失败的回调
			@Override
			protected void handleFailed(Throwable cause) {
				cause.printStackTrace();
				System.out.println("ThrowableThrowable Throwable");
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.request_failed));
					}
				});
			}
		};
		// 通过监控类执行，返回异步任务对象
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				RequestParams params = MyUtils.buildParams(HttpUrl.stu_yuxi_pingce_getHomework_single);
				params.addBodyParameter("homeworkId", homeworkId);
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				// Style 2 reports on the student given in the intent. Otherwise the current user
				// is sent as both userId and studentId.
				if (mstyle == 2) {
					params.addBodyParameter("studentId", studentId);
					params.addBodyParameter("userId", currentUser.getUserId());
				} else {
					params.addBodyParameter("userId", currentUser.getUserId());
					params.addBodyParameter("studentId", currentUser.getUserId());
				}
				try {
					// This step uses a synchronous GET, while getData posts.
					String result = x.http().getSync(params, String.class);
					return result;
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}
			}
		});
	}

	/**
	 * 错字分析接口.
	 */

	private void getErrorWordList(final String homeworkrecordId) {
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
			// 成功的回调
			@Override
			protected void handleDone(Object returnVal) {
				final String result = (String) returnVal;
				System.out.println("getData -getErrorWordList-:" + result);
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							int code = obj.optInt("msgCode", -1);
							if (code == 0) {
								Class<StuErrorWord> c = StuErrorWord.class;
								// Reads dataList, not data as the other two steps do.
								JSONArray jarray = obj.getJSONArray("dataList");
								ArrayList<StuErrorWord> listContent = MyUtils.listData(c, jarray.toString());
								errorList.addAll(listContent);
								System.out.println("repost tow--:" + errorList);
								getData(passageId);
							} else {
								String msg = obj.getString("message");
								ToastUtils.showLong(getMyActivity(), msg);
							}
						} catch (Exception e) {
							System.out.println("Exception ggg");
							e.printStackTrace();
						}
					}
				});
			}

			// 失败的回调
			@Override
			protected void handleFailed(Throwable cause) {
				cause.printStackTrace();
				System.out.println("ThrowableThrowable Throwable");
				getMyActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
					}
				});
			}
		};
		// 通过监控类执行，返回异步任务对象
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// 在这里发出请求并进行同步解析
				RequestParams params = MyUtils.buildParams(HttpUrl.stu_yuxi_pingce_getErrorWords);
				params.addBodyParameter("homeworkrecordId", homeworkrecordId);
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				params.addBodyParameter("userId", currentUser.getUserId());
				try {
					String result = x.http().getSync(params, String.class);
					return result;
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}
			}
		});
	}

	/**
	 * Two fixed pages: recording evaluation and error-word analysis.
	 */
	private class RePortPagerAdapter extends FragmentPagerAdapter {
		public RePortPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int step) {
			Fragment mFragment = null;

			switch (step) {
			case 0:
				oneFrag = StuYuXiReportOneFragment.newInstance(type,tilte,wenzhangContent, errorWordList,
            louDuWordList, transList, ecList);
				mFragment = oneFrag;
				break;

			case 1:
				twoFrag = StuYuXiReportTwoFragment.newInstance(errorList);
				mFragment = twoFrag;
				break;

			default:
				break;
			}

			return mFragment;
		}

		@Override
		public int getCount() {
			// Fixed at two, so getItem's default branch, which returns null, is never reached
			// through the pager.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (position == 0) {
				return "录音评测";
			} else if (position == 1) {
				return "错字分析";
			} else {
				return "";
			}
		}

	}

	/**
	 * Assigned in getData once the article content has been parsed.
	 */
	RePortPagerAdapter mPagerAdapter;
}
