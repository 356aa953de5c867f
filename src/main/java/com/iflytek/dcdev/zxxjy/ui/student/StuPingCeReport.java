/*
 * Shows a student's reading-evaluation result and submits it as homework. onCreate reads every
 * input from Intent extras: it picks a grade icon from the total score, turns the comma-separated
 * dimension scores into Gson JSON, and removes duplicates from the error-word and missed-word
 * lists. It then builds a two-tab pager whose fragments read those same fields. buttonClick plays
 * or stops the server recording, or posts all the prepared fields on a background executor and
 * returns to the UI thread to show the result. The activity is registered on the default EventBus
 * from onCreate until onDestroy, so a FinishYuXi event closes it and MusicComplete resets the play
 * button.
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
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.iflytek.dcdev.zxxjy.eventbean.FinishPage;
import com.iflytek.dcdev.zxxjy.eventbean.FinishYuXi;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.fragment.StuYuXiReportOneFragment;
import com.iflytek.dcdev.zxxjy.fragment.StuYuXiReportTwoFragment;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.DuanLuo;
import com.iflytek.dcdev.zxxjy.studentbean.ErrorInfo;
import com.iflytek.dcdev.zxxjy.studentbean.PingCheScore;
import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;
import com.iflytek.dcdev.zxxjy.usecallback.AlertDialogCallBack;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StuPingCeReport extends DCFragBaseActivity {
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
	@Bind(R.id.ll_wrong_tips)
	View ll_wrong_tips;
	@Bind(R.id.tab_layout)
	TabLayout mTabLayout;
	@Bind(R.id.viewPager)
	public ViewPager mViewPager;
	RePortPagerAdapter mPagerAdapter;
	/**
	 * Holds the StuErrorWord objects from grList with duplicates removed; it feeds the second tab
	 * and is submitted as JSON under errorWord.
	 */
	ArrayList<StuErrorWord> errorList;
	/**
	 * Holds the distinct words of grList in first-seen order, while louDuWordList below does the
	 * same for louduList; both go to the first tab and into evalDetail.
	 */
	ArrayList<String> errorWordList = new ArrayList<String>();
	ArrayList<String> louDuWordList = new ArrayList<String>();
	StuYuXiReportOneFragment oneFrag;
	StuYuXiReportTwoFragment twoFrag;
	String tilte;
	String localRecordUrl;
	String ServerWavUrl;
	String mediaDuration;
	String wenzhangContent;//本次评测文章信息
	String needScore;//本次总分
	String pingceScore;//本次评测各个维度的成绩
	int styleType=0;//题目类型
	ArrayList<DuanLuo> htmlList = new ArrayList<DuanLuo>();//文章文字标题分段和图片信息
	/**
	 * Taken from the extras and passed unchanged to the first tab and into the submitted
	 * ErrorInfo.
	 */
	ArrayList<Integer> ecList = null;
	String homeworkId = null;
	/**
	 * Forwarded as "index" to YuXiWorkShareActivity after a successful submit; stays -1 when the
	 * extra is absent.
	 */
	int kewenIndex=-1;
	User currentUser;
	String homeWorkRecordId;
	/**
	 * Tracks whether playback is active so that iv_play toggles between start and stop; onStop and
	 * MusicComplete reset it to false.
	 */
	boolean isPlay=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.stu_pingce_report);
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			MyUtils.addStatusBarView(this);
		}
		ButterKnife.bind(this);
		// Must come before any event can arrive and is paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		tv_title.getPaint().setFakeBoldText(true);
		tv_bagao.getPaint().setFakeBoldText(true);
		tv_score1.getPaint().setFakeBoldText(true);
		tv_score2.getPaint().setFakeBoldText(true);
		tv_score3.getPaint().setFakeBoldText(true);
		tv_score4.getPaint().setFakeBoldText(true);

		currentUser = MyUtils.getCurrentUser(this);

		Intent intent = getIntent();
		kewenIndex = intent.getIntExtra("index", -1);
		homeWorkRecordId = intent.getStringExtra("homeWorkRecordId");//业务id
		System.out.println("homeWorkRecordId--:"+ homeWorkRecordId);
		homeworkId = intent.getStringExtra("homeworkId");//业务id
		System.out.println("homeworkId--:"+ homeworkId);
		needScore = intent.getStringExtra("needScore");
		System.out.println("needScore--:"+ needScore);
		styleType = intent.getIntExtra("styleType", -1);
		System.out.println("styleType--:"+ styleType);
		// needScore must be an integer string. For "85", the value falls in [80,90) and gets
		// pingjia_bb. Anything below 60 or above 100, such as 55 or 105, falls through to
		// pingjia_ee.
		int needuse = Integer.parseInt(needScore);
		if(needuse>=60&&needuse<70){//D
			iv_grade.setBackgroundResource(R.mipmap.pingjia_dd);
		}else if(needuse>=70&&needuse<80){//C
			iv_grade.setBackgroundResource(R.mipmap.pingjia_cc);
		}else if(needuse>=80&&needuse<90){//B
			iv_grade.setBackgroundResource(R.mipmap.pingjia_bb);
		}else if(needuse>=90&&needuse<=100){//A
			iv_grade.setBackgroundResource(R.mipmap.pingjia_aa);
		}else{//E
			iv_grade.setBackgroundResource(R.mipmap.pingjia_ee);
		}

		tilte = intent.getStringExtra("title");
		tv_title.setText(tilte);

		localRecordUrl = intent.getStringExtra("localRecordUrl");

		pingceScore = intent.getStringExtra("pingceScore");
		System.out.println("pingceScore original--:"+ pingceScore);
		
		ServerWavUrl = intent.getStringExtra("ServerWavUrl");
		System.out.println("ServerWavUrl-report-:"+ ServerWavUrl);

		mediaDuration= intent.getStringExtra("mediaDuration");
		System.out.println("mediaDuration-report-:"+ mediaDuration);

		wenzhangContent = intent.getStringExtra("wenzhangContent");
		System.out.println("wenzhangContent--:"+ wenzhangContent);
		//传过来的pingceScore的格式为流畅性分数,完整度分数,发音分数,声调分数
		//eg. 92,12,12,12
		try {
			// For "88,95,90,85", the four text views show 88, 95, 90 and 85, and the same strings
			// go into the bean in that order. A null value or fewer than four parts throws here,
			// and the catch submits all four as "0". With "88,95", the first two text views keep
			// 88 and 95 before the throw.
			String[] split = pingceScore.split(",");
			tv_score1.setText(split[0]);
			tv_score2.setText(split[1]);
			tv_score3.setText(split[2]);
			tv_score4.setText(split[3]);
			PingCheScore bean=new PingCheScore();
			//流畅
			bean.setFluency(split[0]);
			//完整度
			bean.setIntegraty(split[1]);
			//音素
			bean.setPhonescore(split[2]);
			//声调
			bean.setTonescore(split[3]);
			// pingceScore is replaced here, turning the comma list into JSON, and this JSON form
			// is what buttonClick later sends as dimensionXml.
			pingceScore = new Gson().toJson(bean);
		}catch (Exception e){
			e.printStackTrace();
			PingCheScore bean=new PingCheScore();
			//流畅
			bean.setFluency("0");
			//完整度
			bean.setIntegraty("0");
			//音素
			bean.setPhonescore("0");
			//声调
			bean.setTonescore("0");
			pingceScore = new Gson().toJson(bean);
		}
		

		 ecList = (ArrayList<Integer>) intent.getExtras().getSerializable("ecList");
		 System.out.println("ecList size--:"+ ecList.size());
		 
		 List<DuanLuo> list3 = (List<DuanLuo>) intent.getExtras().getSerializable("htmlList");
         // Copies the extra's list into the field's own list, which is later handed to the first
         // fragment.
         htmlList.clear();
         htmlList.addAll(list3);
		 //错字集合与漏读字集合
		 List<StuErrorWord> list = (List<StuErrorWord>) intent.getExtras().getSerializable("grList");
		 List<StuErrorWord> list2 = (List<StuErrorWord>) intent.getExtras().getSerializable("louduList");
		 ArrayList<String> tempList1 = new ArrayList<String>();
		 for(StuErrorWord stu:list){
			 tempList1.add(stu.getWord());
		 }
		 // Duplicate words are dropped before being added, so ["a","b","a"] becomes ["a","b"].
		 ArrayList<String> stringList1 = removeDuplicateWithOrder(tempList1);
		 errorWordList.addAll(stringList1);
		 
		 ArrayList<String> tempList2 = new ArrayList<String>();
		 for (StuErrorWord bean : list2) {
			 tempList2.add(bean.getWord());
		 }
		 ArrayList<String> stringList2 = removeDuplicateWithOrder(tempList2);
		 louDuWordList.addAll(stringList2);
		 
         errorList=new ArrayList<StuErrorWord>();
		 errorList.addAll(list);
		 // Builds a deduplicated copy first and then refills errorList, because the list cannot be
		 // cleared while it is the input being read.
		 ArrayList<StuErrorWord> mList = removeDuplicateWithOrderVo(errorList);
         errorList.clear();
        errorList.addAll(mList);
		 for (StuErrorWord s:errorList) {
			 System.out.println("word-:"+ s.getWord());
		 }
		mPagerAdapter = new RePortPagerAdapter(getSupportFragmentManager());
		// With only two pages, a limit of 1 keeps both fragments alive whichever tab is shown.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mPagerAdapter);
		// Page 0 shows the error tips and the play button. Page 1 makes the tips INVISIBLE, which
		// keeps their space, and makes the play button GONE; switching pages does not stop
		// playback.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if (position==0) {
					ll_wrong_tips.setVisibility(View.VISIBLE);
					iv_play.setVisibility(View.VISIBLE);
				}else {
					ll_wrong_tips.setVisibility(View.INVISIBLE);
					iv_play.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Called after setAdapter so the tabs take their titles from
		// RePortPagerAdapter.getPageTitle.
		mTabLayout.setupWithViewPager(mViewPager);
		mViewPager.setCurrentItem(0, true);
		// Sets the first page's visibility directly instead of relying on the page listener for
		// the initial page.
		ll_wrong_tips.setVisibility(View.VISIBLE);
	}

	/**
	 * 删除ArrayList中重复元素，保持顺序
	 * @param list
	 * @return
	 */
	public ArrayList<String> removeDuplicateWithOrder(ArrayList<String> list) {
		// HashSet.add returns false for an element already seen, so only the first occurrence is
		// kept and order is preserved. An empty list gives an empty list, and the result is always
		// a new list.
		Set<String> set  = new HashSet<String>();
		ArrayList<String> newList = new ArrayList<String>();
		for (Iterator<String> iter = list.iterator(); iter.hasNext();) {
			String element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		ArrayList<String> returnList = new ArrayList<>();
		returnList.addAll(newList);
		return returnList;
	}
	/**
	 * 删除ArrayList中重复元素，保持顺序
	 * @param list
	 * @return
	 */
	public ArrayList<StuErrorWord> removeDuplicateWithOrderVo(ArrayList<StuErrorWord> list) {
		// Duplicates are judged by StuErrorWord's equals and hashCode, and the first occurrence of
		// each is kept in order.
		Set<StuErrorWord> set  = new HashSet<StuErrorWord>();
		ArrayList<StuErrorWord> newList = new ArrayList<StuErrorWord>();
		for (Iterator<StuErrorWord> iter = list.iterator(); iter.hasNext();) {
			StuErrorWord element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		ArrayList<StuErrorWord> returnList = new ArrayList<>();
		returnList.addAll(newList);
		return returnList;
	}
	/**
	 * Any FinishYuXi event on the default bus closes this screen; the FinishPage event posted
	 * after a successful submit is a different type.
	 */
	@Subscriber
	private void FinishPage(FinishYuXi entity) {
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);		
	}
	@Override
	protected void onStop() {
		// Stopping playback and resetting the icon here means the screen shows the play state
		// again when it returns to the foreground.
		super.onStop();
		isPlay=false;
		iv_play.setBackgroundResource(R.mipmap.ls_play2);
		  // 停止播放
		MusicCommandUtils.stopMusic(getMyActivity());
	}
	 @Subscriber
	private void playFinish(MusicComplete bean){
			isPlay = false;
			iv_play.setBackgroundResource(R.mipmap.ls_play2);
			// 停止播放
			MusicCommandUtils.stopMusic(getMyActivity());
		}
	 
	/**
	 * The activity closes only from the dialog's confirm callback, which first sets result code
	 * 201795 with no data; otherwise the user stays on the page.
	 */
	private void exit(){
				AlertDialog alertDialog2 = MyUtils.createAlertDialog2(getMyActivity(), "您还没有提交作业,确定离开当前页面?", new AlertDialogCallBack() {
				@Override
				public void onConfirm() {
					StuPingCeReport.this.setResult(201795, null);
					StuPingCeReport.this.finish();
				}
			});
			alertDialog2.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the exit dialog and returns true, so the default back handling never
		// runs. Every other key returns false without calling super.
		boolean onKeyDown=false;
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			exit();
			onKeyDown=true;
		} 
		return onKeyDown;
	 }
	/**
	 * 返回、播放或停止录音回放、提交作业
	 * @param v
	 */
	@OnClick({R.id.activity_back,R.id.iv_play,R.id.bt_report})
	void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back:
			exit();
			break;
		case R.id.iv_play:
			// The network check applies only when starting playback; stopping works offline.
			if (!isPlay) {
				if(NetUtils.isConnected(getMyActivity())){
					isPlay =true;
					iv_play.setBackgroundResource(R.mipmap.ls_pause2);
					// 播放录音
					System.out.println("uuu_:"+HttpUrl.RESOURCE_BASE_URL+ServerWavUrl);
					// The recording URL is RESOURCE_BASE_URL with ServerWavUrl appended directly,
					// so the two must already join correctly, with no separator added here.
					MusicCommandUtils.startMusic(getMyActivity(), HttpUrl.RESOURCE_BASE_URL+ServerWavUrl, 1);
				}else{
					ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
				}
			} else {
				isPlay = false;
				iv_play.setBackgroundResource(R.mipmap.ls_play2);
				// 停止播放
				MusicCommandUtils.stopMusic(getMyActivity());
			}
			break;
		case R.id.bt_report:
			// Network access is checked on the UI thread, while building and sending the request
			// happens on the executor so the blocking call stays off the UI thread.
			if(NetUtils.isConnected(getMyActivity())){
			getExecutorService().execute(new Runnable() {
				
				@Override
				public void run() {
					 //将错字集合上传
					 String www = new Gson().toJson(errorList);
					 System.out.println("www-:"+ www);
					 // evalDetail bundles the two deduplicated word lists and ecList into one JSON
					 // object.
					 ErrorInfo errorbean=new ErrorInfo();
					 errorbean.setErrorList(errorWordList);
					 errorbean.setLouduList(louDuWordList);
					 errorbean.setEcList(ecList);
					 final String errorinformation = new Gson().toJson(errorbean);
					 System.out.println("errorinformation--:"+ errorinformation);
					 RequestParams params = new RequestParams(HttpUrl.stu_yuxi_pingce_submit_homework);
					 params.setConnectTimeout(8000);
					 System.out.println("homeWorkRecordId--:"+ homeWorkRecordId);
					 System.out.println("errorinformation--:"+ errorinformation);
					 System.out.println("mediaUrl--:"+ ServerWavUrl);
					 System.out.println("pingceScore-:"+ pingceScore);
					 System.out.println("www-:"+ www);
					 System.out.println("totalScore-:"+ needScore);
					 params.addBodyParameter("id", homeWorkRecordId);//作业答案中的业务id
					 //模块类型
					 params.addBodyParameter("moduleType", "0");
					 //评测明细json串
					 params.addBodyParameter("evalDetail", errorinformation);
					 //没有录音地址时传空字符串
					 if(TextUtils.isEmpty(ServerWavUrl)){
						 ServerWavUrl="";
					 }
					 //评测录音的服务端路径
					 params.addBodyParameter("mediaUrl", ServerWavUrl);
					 //评测录音的时长
					 params.addBodyParameter("mediaDuration", mediaDuration);
					 //评测的各个维度成绩,json格式,维度按顺序为:流畅度，完备性，发音准确性，声调准确性
					 params.addBodyParameter("dimensionXml", pingceScore);
					 //整个段落的关键错字异常情况,格式为json串
					 params.addBodyParameter("errorWord", www);
					 //总成绩
					 params.addBodyParameter("totalScore", needScore);
					 // currentUser comes from MyUtils.getCurrentUser in onCreate and supplies the
					 // user id and token.
					 params.addBodyParameter("userId", currentUser.getUserId());
					 params.addBodyParameter("token", currentUser.getToken());
					 params.addBodyParameter("homeworkId",homeworkId);
					 System.out.println("homeworkId--:"+ homeworkId);
					 params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
	                 try {
						 // Any network or parse failure shows a failure message, and the user can
						 // tap again.
						 String result = x.http().postSync(params, String.class);
						 // A missing msgCode reads as -1, so it takes the failure branch.
						 final JSONObject obj = new JSONObject(result);
						 int code = obj.optInt("msgCode", -1);
						 if (code == 0) {//成功
							 // Toasts, starting activities and finish must run on the UI thread,
							 // so each outcome is posted there from this worker thread.
							 getMyActivity().runOnUiThread(new Runnable() {
								 @Override
								 public void run() {
									 ToastUtils.showShort(getMyActivity(), "提交作业成功");
									 Intent intent = new Intent(getMyActivity(),
											 YuXiWorkShareActivity.class);
									 intent.putExtra("id", homeWorkRecordId);
									 intent.putExtra("index", kewenIndex);
									 startActivity(intent);
									 // The FinishPage event is posted before this activity
									 // finishes itself, so other subscribers can close along with
									 // it.
									 EventBus.getDefault().post(new FinishPage());
									 finish();
								 }
							 });
						 } else {
							 getMyActivity().runOnUiThread(new Runnable() {
								 @Override
								 public void run() {
									 try {
										 // If the response has no "message" key, the JSONException
										 // is caught and no toast appears.
										 String msg = obj.getString("message");
										 ToastUtils.showShort(getMyActivity(), msg);
									 } catch (JSONException e) {
										 e.printStackTrace();
									 }
								 }
							 });

						 }
					 }catch(Throwable ex){
						 ex.printStackTrace();
						 getMyActivity().runOnUiThread(new Runnable() {
							 @Override
							 public void run() {
								 ToastUtils.showShort(getMyActivity(), "提交作业失败");
							 }
						 });
						}
				}
			});
			}else{
				ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
			}
			break;
		}
	}
	
	/**
	 * Provides the two tabs. FragmentPagerAdapter calls getItem only when a page's fragment is not
	 * already held by the FragmentManager, so oneFrag and twoFrag are set only at those moments.
	 */
	private class RePortPagerAdapter extends FragmentPagerAdapter {

		public RePortPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0) {
				// The first tab receives the article data and both word lists as they stand at
				// creation time.
				oneFrag = StuYuXiReportOneFragment.newInstance(styleType,tilte,wenzhangContent,errorWordList,louDuWordList,htmlList,ecList);
				fragment = oneFrag;
			} else if (position == 1) {
				twoFrag = StuYuXiReportTwoFragment.newInstance(errorList);
				fragment = twoFrag;
			}
			// Positions other than 0 and 1 would return null, but getCount limits the pager to
			// these two.
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return position == 0 ? "录音评测" : (position == 1 ? "错字分析" : "");
		}
	}
}
