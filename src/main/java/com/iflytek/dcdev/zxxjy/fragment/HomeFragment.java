/*
 * Drives the home screen: the user's avatar and nickname, an auto-scrolling image carousel loaded
 * from the server, four per-module count badges for role "2" users, and class-circle counters
 * chosen by role. Every network call is a synchronous xUtils request. It runs on the ServiceUtils
 * executor or on a plain thread, and its result is posted back with runOnUiThread before any view
 * is touched. Badge counts are mirrored as JSON in NSharedPreferences under the student_oneTab to
 * student_fourTab keys. EventBus subscribers increment them, and server queries overwrite them.
 * Pull-to-refresh calls refreshContent, which re-fetches the carousel, the badges and the circle
 * counts. onCreateView must run first, because it sets sharesp, currentUser and currentRole, which
 * the other helpers read.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.adapter.ImageAdapter;
import com.iflytek.dcdev.zxxjy.bean.CircleCount;
import com.iflytek.dcdev.zxxjy.bean.ImageBean;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.CloseQiPaoOne;
import com.iflytek.dcdev.zxxjy.eventbean.KeWenReceive;
import com.iflytek.dcdev.zxxjy.eventbean.LangSongReceive;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshFourTabQiPao;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshHead;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshOneTabQiPao;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshThreeTabQiPao;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshTwoTabQiPao;
import com.iflytek.dcdev.zxxjy.eventbean.TopicExpressReceive;
import com.iflytek.dcdev.zxxjy.eventbean.WordReciteRecive;
import com.iflytek.dcdev.zxxjy.global.GlobalParam;
import com.iflytek.dcdev.zxxjy.login.LoginActivity;
import com.iflytek.dcdev.zxxjy.studentbean.FourTabInfo;
import com.iflytek.dcdev.zxxjy.studentbean.OneTabInfo;
import com.iflytek.dcdev.zxxjy.studentbean.ThreeTabInfo;
import com.iflytek.dcdev.zxxjy.studentbean.TwoTabInfo;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.ui.StudentClassCircleActivity;
import com.iflytek.dcdev.zxxjy.ui.TeacherClassCircleActivity;
import com.iflytek.dcdev.zxxjy.ui.peiyinxiu.PeiYinMainActivity;
import com.iflytek.dcdev.zxxjy.ui.peiyuels.PeiYueLangSongNewActivity;
import com.iflytek.dcdev.zxxjy.ui.stu_text_recite.StuKeWenYuXiTextActivity;
import com.iflytek.dcdev.zxxjy.ui.stu_topic_express.StuTopicExpressActivity;
import com.iflytek.dcdev.zxxjy.ui.stu_word_recite.StuWordReciteActivity;
import com.iflytek.dcdev.zxxjy.ui.student.StuKeWenYuXi;
import com.iflytek.dcdev.zxxjy.ui.tea_topic_express.TopicExpressActivity;
import com.iflytek.dcdev.zxxjy.ui.teacher.KeWenYuXiActivity;
import com.iflytek.dcdev.zxxjy.ui.teacher_text_recite.KeWenYuXi_TextReciteActivity;
import com.iflytek.dcdev.zxxjy.ui.teacher_word_recite.CreateWordReciteActivity;
import com.iflytek.dcdev.zxxjy.utils.AESUtils;
import com.iflytek.dcdev.zxxjy.utils.DensityUtils;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.utils.ScreenUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.MyHomeLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Used as a process-wide single instance through newInstance; it listens on EventBus from attach
 * until onDestroy.
 */
public class HomeFragment extends Fragment{

	@Bind(R.id.tv_loginName)
	TextView tv_loginName;//登录名
	@Bind(R.id.tv_yujiaoyule)
	TextView tv_yujiaoyule;//寓教娱乐
	@Bind(R.id.iv_useHead)
	ImageView iv_useHead;//用户头像
	@Bind(R.id.edit_shuru)
	EditText edit_shuru;//输入
	@Bind(R.id.tv_ketangzuoye)
	TextView tv_ketangzuoye;//课堂作业
	@Bind(R.id.tv_banjiquan)
	TextView tv_banjiquan;//班级圈
	@Bind(R.id.tv_showCount1)
	TextView tv_showCount1; //气泡显示一数量
	@Bind(R.id.tv_showCount2)
	TextView tv_showCount2; //气泡显示二数量
	@Bind(R.id.tv_showCount3)
	TextView tv_showCount3; //气泡显示三数量
	@Bind(R.id.tv_showCount4)
	TextView tv_showCount4; //气泡显示四数量
	/**
	 * This view and the two after it are only given fake-bold paint in onCreateView; no text is
	 * set on them here.
	 */
	@Bind(R.id.tv_bottom1)
    TextView tv_bottom1;
	@Bind(R.id.new_nofity_show)
	TextView new_nofity_show;
	@Bind(R.id.tv_bottom3)
	TextView tv_bottom3;
	/**
	 * Passed to the pull-to-refresh check, so a pull only starts refreshing when this scroll view
	 * is at its top.
	 */
	@Bind(R.id.main_scrollView)
	ScrollView main_scrollView;
	/**
	 * refreshComplete is called only from getData and queryAllPush, so those two calls are the
	 * ones that stop the refresh indicator.
	 */
	@Bind(R.id.fragment_ptr_home_ptr_frame)
	PtrFrameLayout mPtrFrameLayout;
	/**
	 * Filled with dynamicCount by both circle-count requests, whatever the role.
	 */
	@Bind(R.id.tv_not_look_dynamic)
	TextView tv_not_look_dynamic;//未查看
	/**
	 * Receives noticeCount for role "2"; for role "1" the same server field goes to
	 * tv_teacher_publish instead.
	 */
	@Bind(R.id.tv_new_notify)
	TextView tv_new_notify;//最新通知
	@Bind(R.id.tv_teacher_publish)
	TextView tv_teacher_publish;//老师发布动态
	/**
	 * Hidden for role "1" in onCreateView.
	 */
	@Bind(R.id.linear_new_notify)
	LinearLayout linear_new_notify;
	/**
	 * Hidden for role "2" in onCreateView.
	 */
	@Bind(R.id.ll_liear2)
	LinearLayout ll_liear2;
	/**
	 * Not bound by ButterKnife. It is looked up by id after inflation and holds the one carousel
	 * FrameLayout, which getData replaces on each load.
	 */
	MyHomeLinearLayout linear_pic;
	
	/**
	 * Set in onCreateView and reassigned by each receive handler; the query callbacks and initTab
	 * write through it, so they depend on one of those having run first.
	 */
	NSharedPreferences sharesp;

	/**
	 * A snapshot of the stored user, loaded in onCreateView and refreshData. The delete requests
	 * and the third-party logins read token, userId, openid and weiboToken from it rather than
	 * reloading.
	 */
	User currentUser;
	/**
	 * Captured only in onCreateView. The login success handlers test this value, not the role the
	 * server just returned, when they decide whether to query badges.
	 */
	private String currentRole;
	

	/**
	 * The carousel is made half this tall; for example a width of 1080 px gives a 540 px banner.
	 */
	int screenWidth = 0;
	/**
	 * Holds the lazily created instance returned by newInstance.
	 */
	private static HomeFragment frag;		
	/**
	 * Synchronized on the class, so concurrent callers get the same object; once created, it is
	 * returned for every later call.
	 */
	public static synchronized HomeFragment newInstance()
	{
		if(frag==null)
		{
			frag = new HomeFragment();
		}
		return frag;
	}

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);
		// Registers the @Subscriber methods below; unregistration happens only in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * Reloads the user from storage and resolves the avatar address by prefix: known external
	 * hosts are used as is, a "cycore" value carries the address after its first '|', and anything
	 * else is a path under RESOURCE_BASE_URL. For example "head/a.png" becomes RESOURCE_BASE_URL +
	 * "head/a.png". The nickname is then shown unchanged.
	 */
	@Subscriber
	private void refreshHead(RefreshHead entity)
	{
		User currentUser = MyUtils.getCurrentUser(getActivity());
		String img = currentUser.getHeadImageUrl();
		String useheadImage = null;
		if(img!=null)
		{
			// Absolute addresses on the two hosts tested here are used unchanged; other absolute
			// addresses fall to the last branch and get the base prefix.
			if(img.startsWith("http://q.qlogo.cn/qqapp")||img.startsWith("http://tva4.sinaimg.cn"))
			{
				useheadImage = img;
			}
			else if(img.startsWith("cycore"))
			{
				try {
					// The pipe is escaped because split takes a regex. A "cycore" value with no
					// '|' yields a single element, so index 1 throws; the exception is caught and
					// useheadImage stays null.
					useheadImage = img.split("\\|")[1];
					System.out.println("cy useheadImage-:"+useheadImage);
				}catch (Exception e)			{
					Log.d("homefrag",e.getMessage());
					e.printStackTrace();
				}
			}
			else
			{
				useheadImage = HttpUrl.RESOURCE_BASE_URL+img;
			}
		}
		System.out.println("home refreshHead--:"+useheadImage);
		// The default-head options from ImageUtils are passed with the address, including when the
		// address is null.
		ImageLoader.getInstance().displayImage(useheadImage,iv_useHead, ImageUtils.getDefaultHead());
		tv_loginName.setText(currentUser.getNickName());
	}

	/**
	 * Hides badge 1 only; the stored student_oneTab count is left unchanged.
	 */
	@Subscriber
	private void closeqipao(CloseQiPaoOne entity)
	{
		tv_showCount1.setVisibility(View.GONE);
	}

	/**
	 * Handles a module-0 arrival. It asks the server to drop that push, then adds one to the
	 * stored badge-1 count and shows it. For example, a stored count of 2 displays 3 and saves 3,
	 * and an empty preference starts the count at 1.
	 */
	@Subscriber
	private void kewenReceive(KeWenReceive entity)
	{
		String homeworkId = entity.getHomeworkId();
		// Runs on the executor; the local increment below does not wait for it or depend on its
		// result.
		deleteSinglePush(homeworkId);
		// Fetched again here so the update does not depend on the field having been set earlier.
		sharesp = NSharedPreferences.getInstance(getActivity());
		String strstyle  = sharesp.get("student_oneTab", "");
		if(TextUtils.isEmpty(strstyle))
		{
			OneTabInfo bean = new OneTabInfo();
			bean.setCount(1);
			String updateContent = new Gson().toJson(bean);
			sharesp.update("student_oneTab", updateContent);
			tv_showCount1.setVisibility(View.VISIBLE);
			tv_showCount1.setText(String.valueOf(bean.getCount()));
		}
		else
		{
			Gson  gg = new Gson();
			OneTabInfo bean = gg.fromJson(strstyle,OneTabInfo.class);
			tv_showCount1.setVisibility(View.VISIBLE);
			int count = bean.getCount()+1;
			tv_showCount1.setText(String.valueOf(count));
			bean.setCount(count);
			String update = gg.toJson(bean);
			sharesp.update("student_oneTab", update);
		}
	}

	/**
	 * Same flow as kewenReceive for module "1": it deletes the push with moduleType "1" and
	 * increments student_twoTab and badge 2.
	 */
	@Subscriber
	private void wordReciteReceive(WordReciteRecive wordReciteRecive)
	{
		String homeworkId = wordReciteRecive.getHomeworkId();
		// Uses the shared delete helper, passing the module number explicitly.
		deleteWordRecitePush(homeworkId,"1");
		sharesp = NSharedPreferences.getInstance(getActivity());
		String strstyle  = sharesp.get("student_twoTab", "");
		if(TextUtils.isEmpty(strstyle))
		{
			TwoTabInfo bean = new TwoTabInfo();
			bean.setCount(1);
			String updateContent = new Gson().toJson(bean);
			sharesp.update("student_twoTab", updateContent);

			tv_showCount2.setVisibility(View.VISIBLE);
			tv_showCount2.setText(String.valueOf(bean.getCount()));
		}
		else
		{
			Gson  gg = new Gson();
			TwoTabInfo bean = gg.fromJson(strstyle,TwoTabInfo.class);
			tv_showCount2.setVisibility(View.VISIBLE);
			int count = bean.getCount()+1;
			tv_showCount2.setText(String.valueOf(count));
			bean.setCount(count);
			String update = gg.toJson(bean);
			sharesp.update("student_twoTab", update);
		}
	}

	/**
	 * Same flow for module "2": deleteSinglePush3 sends moduleType "2", and the handler increments
	 * student_threeTab and badge 3.
	 */
	@Subscriber
	private void langSongReceive(LangSongReceive langSongReceive)
	{
		String homeworkId = langSongReceive.getHomeworkId();
		deleteSinglePush3(homeworkId);
		sharesp = NSharedPreferences.getInstance(getActivity());
		String strstyle  = sharesp.get("student_threeTab", "");
		if(TextUtils.isEmpty(strstyle))
		{

			ThreeTabInfo bean = new ThreeTabInfo();
			bean.setCount(1);
			String updateContent = new Gson().toJson(bean);
			sharesp.update("student_threeTab", updateContent);

			tv_showCount3.setVisibility(View.VISIBLE);
			tv_showCount3.setText(String.valueOf(bean.getCount()));
		}
		else
		{
			Gson  gg = new Gson();
			ThreeTabInfo bean = gg.fromJson(strstyle,ThreeTabInfo.class);
			tv_showCount3.setVisibility(View.VISIBLE);
			int count = bean.getCount()+1;
			tv_showCount3.setText(String.valueOf(count));
			bean.setCount(count);
			String update = gg.toJson(bean);
			sharesp.update("student_threeTab", update);
		}
	}

	/**
	 * Same flow for module "3": it deletes with moduleType "3" and increments student_fourTab and
	 * badge 4.
	 */
	@Subscriber
	private void topicExpressReceive(TopicExpressReceive topicExpressReceive)
	{
		String homeworkId = topicExpressReceive.getHomeworkId();
		deleteWordRecitePush(homeworkId,"3");
		sharesp = NSharedPreferences.getInstance(getActivity());
		String strstyle  = sharesp.get("student_fourTab", "");
		if(TextUtils.isEmpty(strstyle))
		{
			FourTabInfo bean = new FourTabInfo();
			bean.setCount(1);
			String updateContent = new Gson().toJson(bean);
			sharesp.update("student_fourTab", updateContent);
			tv_showCount4.setVisibility(View.VISIBLE);
			tv_showCount4.setText(String.valueOf(bean.getCount()));
		}
		else
		{
			Gson  gg = new Gson();
			FourTabInfo bean = gg.fromJson(strstyle,FourTabInfo.class);
			tv_showCount4.setVisibility(View.VISIBLE);
			int count = bean.getCount()+1;
			tv_showCount4.setText(String.valueOf(count));
			bean.setCount(count);
			String update = gg.toJson(bean);
			sharesp.update("student_fourTab", update);
		}
	}

	/**
	 * Fire-and-forget POST to stu_delete_single_push for module "0". The response is only printed,
	 * and any failure is swallowed, so the caller's badge update proceeds either way.
	 */
	private void deleteSinglePush(final String homeworkId)
	{
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.stu_delete_single_push);
				System.out.println("userid--:"+currentUser.getUserId());
				params.addBodyParameter("homeworkId",homeworkId);
				params.addBodyParameter("token",currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
				params.addBodyParameter("userId",currentUser.getUserId());
				// Module "0" pairs with badge 1 and the student_oneTab key throughout this class.
				params.addBodyParameter("moduleType","0");
				try {
					String result = x.http().postSync(params,String.class);
					System.out.println("result deleteSinglePush-:"+result);
				} catch (Throwable e) {
					System.out.println("deleteSinglePush -Throwable");
				}
			}
		});
	}

	/**
	 * The general form of the delete request; the caller supplies moduleType ("1" and "3" are used
	 * here). It posts to the same endpoint as deleteSinglePush.
	 */
	private void deleteWordRecitePush(final String homeworkId,final String moduleType)
	{
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.stu_delete_single_push);
				System.out.println("userid--:"+currentUser.getUserId());
				params.addBodyParameter("homeworkId",homeworkId);
				params.addBodyParameter("token",currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
				params.addBodyParameter("userId",currentUser.getUserId());
				params.addBodyParameter("moduleType",moduleType);
				try {
					String result = x.http().postSync(params,String.class);
					System.out.println("result deleteSinglePush-:"+result);
				} catch (Throwable e) {
					System.out.println("deleteSinglePush -Throwable");
				}
			}
		});
	}

	
	/**
	 * Identical to deleteSinglePush except for the fixed moduleType "2", which pairs with badge 3.
	 */
	private void deleteSinglePush3(final String homeworkId)
	{
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.stu_delete_single_push);
				System.out.println("userid--:"+currentUser.getUserId());
				params.addBodyParameter("homeworkId",homeworkId);
				params.addBodyParameter("token",currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
				params.addBodyParameter("userId",currentUser.getUserId());
				params.addBodyParameter("moduleType","2");
				try {
					String result = x.http().postSync(params,String.class);
					System.out.println("result deleteSinglePush3-:"+result);
				} catch (Throwable e) {
					System.out.println("deleteSinglePush -Throwable");
				}
			}
		});
	}
    /**
     * Fetches the server's count for module "0" and overwrites badge 1 and student_oneTab. A count
     * above 0 shows the badge and a count of 0 hides it. A missing or negative "data" value, or a
     * msgCode other than 0, changes nothing. This is the only badge query that also ends the
     * pull-to-refresh.
     */
    private void queryAllPush()
    {
    	// The user is read on the calling thread and captured as final for the background request.
    	final User user = MyUtils.getCurrentUser(getActivity());
    	ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.stu_get__all_push);
				params.addBodyParameter("token",user.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
				params.addBodyParameter("userId",user.getUserId());
				params.addBodyParameter("moduleType","0"); //模块类型
				try {
					final String result = x.http().postSync(params,String.class);
					System.out.println("result queryAllPush-:"+result);
					final Activity activity = getActivity();
					// The fragment may be detached by the time the blocking request returns, in
					// which case no UI work is queued.
					if(activity==null) return;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Bound views are cleared by ButterKnife.unbind in onDestroyView, so a
							// null badge means the view is gone and the update is skipped.
							if(tv_showCount1==null) return;

							try {
								// The refresh indicator is stopped before parsing, so it ends
								// whatever the body contains.
								if(mPtrFrameLayout!=null)
								mPtrFrameLayout.refreshComplete();

								JSONObject obj = new JSONObject(result);
								int code = obj.optInt("msgCode",-1);
								if(code==0)
								{
									// optInt falls back to -1 when "data" is absent or cannot be
									// read as a number, which matches neither branch below.
									int count = obj.optInt("data",-1);
									if(count>0)
									{
										tv_showCount1.setVisibility(View.VISIBLE);
										tv_showCount1.setText(String.valueOf(count));

										OneTabInfo   bean = new OneTabInfo();
										bean.setCount(count);

										String updateContent = new Gson().toJson(bean);
										sharesp.update("student_oneTab", updateContent);
									}
									else if(count==0)
									{
										tv_showCount1.setText(String.valueOf(count));

										OneTabInfo   bean = new OneTabInfo();
										bean.setCount(count);

										String updateContent = new Gson().toJson(bean);
										sharesp.update("student_oneTab", updateContent);
										tv_showCount1.setVisibility(View.GONE);
									}
								}
							} catch (Exception e) {
								Log.d("homefrag",e.getMessage());
								e.printStackTrace();
								if(mPtrFrameLayout!=null)
								mPtrFrameLayout.refreshComplete();
							}
						}
					});

				} catch (Throwable e) {

					// String.valueOf keeps a null exception message from reaching Log.d.
					Log.d("homefrag",String.valueOf(e.getMessage()));

					// Network failure still has to stop the refresh indicator, which needs the UI
					// thread and therefore a live activity.
					final Activity activity = getActivity();
					if(activity==null) return;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(mPtrFrameLayout!=null)
							mPtrFrameLayout.refreshComplete();
						}
					});

				}
			}
		});
    }
    
   /**
    * The module "1" variant of queryAllPush: it writes badge 2 and student_twoTab. It does not
    * touch the refresh indicator.
    */
   private void queryWordRecitePush()
   {
	   final User user = MyUtils.getCurrentUser(getActivity());
	   ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
		@Override
		public void run() {
			 RequestParams params = MyUtils.buildParams(HttpUrl.stu_get__all_push);
			 params.addBodyParameter("token",user.getToken());
			 params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
			 params.addBodyParameter("userId",user.getUserId());
			 params.addBodyParameter("moduleType","1");  //模块类型
			 try {
				 final String result = x.http().postSync(params,String.class);
				System.out.println("result queryAllPush-:"+result);
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {


							JSONObject obj = new JSONObject(result);
							int code = obj.optInt("msgCode",-1);
							if(code==0)
							{
								// Same rules as queryAllPush: positive shows, 0 hides and saves 0,
								// and -1 from a missing value is ignored.
								int count = obj.optInt("data",-1);
								if(count>0)
								{
									tv_showCount2.setVisibility(View.VISIBLE);
									tv_showCount2.setText(String.valueOf(count));

									TwoTabInfo   bean = new TwoTabInfo();
									bean.setCount(count);

									String updateContent = new Gson().toJson(bean);
									sharesp.update("student_twoTab", updateContent);
								}
								else if(count==0)
								{
									tv_showCount2.setText(String.valueOf(count));

									TwoTabInfo   bean = new TwoTabInfo();
									bean.setCount(count);

									String updateContent = new Gson().toJson(bean);
									sharesp.update("student_twoTab", updateContent);
									tv_showCount2.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							Log.d("homefrag",e.getMessage());
							e.printStackTrace();
						}
					}
				});
			} catch (Throwable e) {
				System.out.println("result queryAllPush-Throwable");
				Log.d("homefrag",String.valueOf(e.getMessage()));
			}
		}
	});
   }

	/**
	 * The module "3" variant: it writes badge 4 and student_fourTab with the same positive, zero
	 * and ignore rules.
	 */
	private void queryTopicExpressPush()
	{
		final User user = MyUtils.getCurrentUser(getActivity());
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.stu_get__all_push);
				params.addBodyParameter("token",user.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
				params.addBodyParameter("userId",user.getUserId());
				params.addBodyParameter("moduleType","3");  //模块类型
				try {
					final String result = x.http().postSync(params,String.class);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject obj = new JSONObject(result);
								int code = obj.optInt("msgCode",-1);
								if(code==0)
								{
									int count = obj.optInt("data",-1);
									if(count>0)
									{
										tv_showCount4.setVisibility(View.VISIBLE);
										tv_showCount4.setText(String.valueOf(count));

										FourTabInfo   bean = new FourTabInfo();
										bean.setCount(count);

										String updateContent = new Gson().toJson(bean);
										sharesp.update("student_fourTab", updateContent);
									}
									else if(count==0)
									{
										tv_showCount4.setText(String.valueOf(count));

										FourTabInfo   bean = new FourTabInfo();
										bean.setCount(count);

										String updateContent = new Gson().toJson(bean);
										sharesp.update("student_fourTab", updateContent);
										tv_showCount4.setVisibility(View.GONE);
									}
								}
							} catch (Exception e) {
								Log.d("homefrag",e.getMessage());
								e.printStackTrace();
							}
						}
					});
				} catch (Throwable e) {
					System.out.println("result queryAllPush-Throwable");
					Log.d("homefrag",String.valueOf(e.getMessage()));
				}
			}
		});
	}
    
    /**
     * The module "2" variant: it writes badge 3 and student_threeTab with the same rules as the
     * other badge queries.
     */
    private void queryAllPush3()
    {
    	final User user = MyUtils.getCurrentUser(getActivity());
    	ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.stu_get__all_push);
				params.addBodyParameter("token",user.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
				params.addBodyParameter("userId",user.getUserId());
				params.addBodyParameter("moduleType","2");  //模块类型
				try {
					final String result = x.http().postSync(params,String.class);
					System.out.println("result queryAllPush3-:"+result);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject obj = new JSONObject(result);
								int code = obj.optInt("msgCode",-1);
								if(code==0)
								{
									int count = obj.optInt("data",-1);
									if(count>0)
									{
										tv_showCount3.setVisibility(View.VISIBLE);
										tv_showCount3.setText(String.valueOf(count));

										ThreeTabInfo   bean = new ThreeTabInfo();
										bean.setCount(count);

										String updateContent = new Gson().toJson(bean);
										sharesp.update("student_threeTab", updateContent);
									}
									else if(count==0)
									{
										tv_showCount3.setText(String.valueOf(count));

										ThreeTabInfo   bean = new ThreeTabInfo();
										bean.setCount(count);

										String updateContent = new Gson().toJson(bean);
										sharesp.update("student_threeTab", updateContent);
										tv_showCount3.setVisibility(View.GONE);
									}
								}
							} catch (Exception e) {
								Log.d("homefrag",e.getMessage());
								e.printStackTrace();
							}
						}
					});
				} catch (Throwable e) {
					System.out.println("result queryAllPush-Throwable");
					Log.d("homefrag",String.valueOf(e.getMessage()));
				}
			}
		});
    }
    
    
    /**
     * The overloads are told apart by event type. Each one only hides its badge and leaves the
     * stored count as it was, so a later receive event continues from the old stored number.
     */
    @Subscriber
    private void refresh(RefreshOneTabQiPao entity)
    {
    	tv_showCount1.setVisibility(View.GONE);	
    }
    
    @Subscriber
    private void refresh(RefreshTwoTabQiPao entity)
    {
    	tv_showCount2.setVisibility(View.GONE);
    }
    
    @Subscriber
    private void refresh(RefreshThreeTabQiPao entity)
    {
    	tv_showCount3.setVisibility(View.GONE);
    }
	@Subscriber
	private void refresh(RefreshFourTabQiPao entity)
	{
		tv_showCount4.setVisibility(View.GONE);
	}

	/**
	 * The pull-to-refresh entry point. It reloads the carousel when the stored token is non-empty
	 * and refreshes all four badges for role "2". It then fetches circle counts for the teacher or
	 * student side, chosen by role.
	 */
	private void refreshContent()
	{
		User user = MyUtils.getCurrentUser(getActivity());
		if(!TextUtils.isEmpty(user.getToken()))
		{
			System.out.println("token");
			// getData blocks on postSync, so it is given its own thread instead of the executor
			// used by the other requests.
			new Thread(new Runnable() {
				@Override
				public void run() {
					getData(HttpUrl.homeUlr,0,0,0);
				}
			}).start();	
		}
		if(TextUtils.equals(user.getRole(),"2"))
		{
			queryAllPush();
			queryWordRecitePush();
			queryAllPush3();
			queryTopicExpressPush();
		}
		String role = user.getRole();
		if("1".equals(role))
		{
			getTeacherCircleCount(user);
		}
		else if("2".equals(role))
		{
			getStudentCircleCount(user);
		}
	}
	/**
	 * Binds the views, wires pull-to-refresh, paints the user header and starts the silent
	 * re-login, the carousel load and the delayed push-id registration. It finishes by hiding one
	 * panel according to the role.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("onCreateView homeFragment");
		// Set before anything that may write preferences, because the query callbacks use this
		// field without checking it.
		sharesp = NSharedPreferences.getInstance(getActivity());
		View view = inflater.inflate(R.layout.homefrag, container, false);
		// Must come before any use of the @Bind fields, which are null until bound.
		ButterKnife.bind(this, view);

		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// The check is made against main_scrollView rather than the content view passed
				// in.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, main_scrollView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshContent();
			}
		});

		// Keeps horizontal swipes, such as on the carousel, from starting a pull-to-refresh.
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		
		screenWidth = ScreenUtils.getScreenWidth(getActivity());
		currentUser = MyUtils.getCurrentUser(getActivity());
		// Role "1" and role "2" select different panels, login follow-ups and circle-count
		// requests throughout this class.
		currentRole = currentUser.getRole();

		tv_yujiaoyule.getPaint().setFakeBoldText(true);
		tv_loginName.getPaint().setFakeBoldText(true);
		tv_bottom1.getPaint().setFakeBoldText(true);
		new_nofity_show.getPaint().setFakeBoldText(true);
		tv_bottom3.getPaint().setFakeBoldText(true);
		tv_ketangzuoye.getPaint().setFakeBoldText(true);
		tv_banjiquan.getPaint().setFakeBoldText(true);
		System.out.println(new StringBuilder().append("currentUser homefragment--:").append(currentUser).toString());
		// Publishes the user id in a static global for other code to read.
		GlobalParam.currentUserId = currentUser.getUserId();
		String nickname = currentUser.getNickName();
		String img = currentUser.getHeadImageUrl();
		
		System.out.println("home img--:"+img);
		String useheadImage = null;
		if(img!=null)
		{
			if(img.startsWith("http://q.qlogo.cn/qqapp")||img.startsWith("http://tva4.sinaimg.cn"))
			{
				useheadImage = img;
			}
			else if(img.startsWith("cycore"))
			{
				try {
					useheadImage = img.split("\\|")[1];
					System.out.println("cy useheadImage-:"+useheadImage);
				}catch (Exception e)			{
					e.printStackTrace();
					Log.d("homefrag",e.getMessage());
				}
			}
			else
			{
				useheadImage = HttpUrl.RESOURCE_BASE_URL+img;
			}
		}
		ImageLoader.getInstance().displayImage(useheadImage,iv_useHead, ImageUtils.getDefaultHead());
		if(!TextUtils.isEmpty(nickname))
		{
			tv_loginName.setText(nickname);
		}
		else
		{
			tv_loginName.setText("");
		}

		String telePhone= currentUser.getTelePhone();
		boolean qqLogin = currentUser.isQqLogin();
		boolean weiboLogin = currentUser.isWeiboLogin();
		String userPassword = currentUser.getUserPassword();
		// With no phone and neither third-party flag set, the user counts as not logged in; the
		// prompt text replaces the nickname shown above. gotoLogin applies the same test.
		if(TextUtils.isEmpty(telePhone)&&!qqLogin&&!weiboLogin)
		{
			tv_loginName.setText("请登录");
		}


		// Silent re-login order: a stored password wins, then the qqLogin flag, then the
		// weiboLogin flag, and at most one request is made.
		if(!TextUtils.isEmpty(userPassword))
		{
			System.out.println("user password login");
			userLogin(currentUser.getLoginName(), userPassword);
		}
		else if (qqLogin)
		{
			System.out.println("qqLogin");
			userLoginTwo();
		}
		else if (weiboLogin)
		{
			System.out.println("weiboLogin");
			userLoginThree();
		}

		// Found before the carousel thread below is started, so getData's UI step always sees this
		// container set.
		linear_pic = (MyHomeLinearLayout) view.findViewById(R.id.linear_pic);
		// Only Enter key-down is acted on: the keyboard closes, and empty input shows a toast
		// while non-empty input is printed. Returning false lets the EditText still handle the key
		// itself.
		edit_shuru.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                if(keyCode==KeyEvent.KEYCODE_ENTER&& event.getAction()==KeyEvent.ACTION_DOWN)
                {
                	MyUtils.closeInputMethod(getActivity());
                	String content = edit_shuru.getText().toString().trim();
                	if(TextUtils.isEmpty(content))
                	{
                		ToastUtils.showShort(getActivity(), "请输入内容");
                	}
                	else
                	{
                		System.out.println("content--:"+content);
                	}
                }
                return false;
            }
        });

        // First carousel load; getData is blocking, so it runs on its own thread.
        new Thread(new Runnable() {
			@Override
			public void run() {

					getData(HttpUrl.homeUlr, 0, 0, 0);
			}
		}).start();
		

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Waits two seconds on this background thread before registering the push id and
				// fetching the student's class.
				SystemClock.sleep(2*1000);
				User user = MyUtils.getCurrentUser(getActivity());
				// postRegistID blocks on this thread, while getStudentClass only hands its request
				// to the executor.
				postRegistID(user);
				getStudentClass(user);
			}
		}).start();


		// Role "1" hides the notification panel and role "2" hides ll_liear2; any other role keeps
		// both.
		if("1".equals(currentRole))
		{
			linear_new_notify.setVisibility(View.GONE);
		}
		else if("2".equals(currentRole))
		{
			ll_liear2.setVisibility(View.GONE);
		}
		return view;
	}
    //检索学生班级
	private void getStudentClass(final User user) {
		// GET to get_student_class with the user id sent both as userId and studentId. The result
		// is only printed.
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.get_student_class);
				params.addBodyParameter("userId",user.getUserId());
				params.addBodyParameter("studentId",user.getUserId());
				params.addBodyParameter("token",user.getToken());
				String collectUUID = MyUtils.getCollectUUID(getActivity());
				params.addBodyParameter("macCode", collectUUID);
				try{
					String result  = x.http().getSync(params,String.class);
					System.out.println("student result--:"+result);
				}catch (Throwable e)
				{
					System.out.println("cause throwable ");
				}
			}
		});
	}

	/**
	 * GET for the role "2" circle counters. On msgCode 0 the "data" JSON becomes a CircleCount,
	 * whose dynamicCount goes to tv_not_look_dynamic and noticeCount to tv_new_notify. It runs on
	 * every onResume and pull-to-refresh.
	 */
	private void getStudentCircleCount(final User user)
	{
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.student_cirlce_dynamic);
				params.addBodyParameter("userId",user.getUserId());
				params.addBodyParameter("studentId",user.getUserId());
				params.addBodyParameter("token",user.getToken());
				String collectUUID = MyUtils.getCollectUUID(getActivity());
				params.addBodyParameter("macCode", collectUUID);
				try {
					final String result  = x.http().getSync(params,String.class);
					System.out.println("StudentCircleCount result--:"+result);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject obj = new JSONObject(result);
								int code = obj.optInt("msgCode",-1);
								if(code==0)
								{
									// getString throws when "data" is absent; the catch below
									// leaves both counters as they were.
									String content  = obj.getString("data");
									CircleCount bean = new Gson().fromJson(content,CircleCount.class);
									tv_not_look_dynamic.setText(String.valueOf(bean.getDynamicCount()));
									tv_new_notify.setText(String.valueOf(bean.getNoticeCount()));
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}catch (Throwable e)
				{
					System.out.println("cause throwable ");
				}
			}
		});
	}

	/**
	 * Role "1" counterpart of getStudentCircleCount: it sends the id as teacherId, hits
	 * teacher_cirlce_dynamic, and shows noticeCount in tv_teacher_publish.
	 */
	private void getTeacherCircleCount(final User user)
	{
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.teacher_cirlce_dynamic);
				params.addBodyParameter("userId",user.getUserId());
				params.addBodyParameter("teacherId",user.getUserId());
				params.addBodyParameter("token",user.getToken());
				String collectUUID = MyUtils.getCollectUUID(getActivity());
				params.addBodyParameter("macCode", collectUUID);
				try {
					final String result  = x.http().getSync(params,String.class);
					System.out.println("TeacherCircleCount result--:"+result);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject obj = new JSONObject(result);
								int code = obj.optInt("msgCode",-1);
								if(code==0)
								{
									String content  = obj.getString("data");
									CircleCount bean = new Gson().fromJson(content,CircleCount.class);
									tv_not_look_dynamic.setText(String.valueOf(bean.getDynamicCount()));
									tv_teacher_publish.setText(String.valueOf(bean.getNoticeCount()));
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}catch (Throwable e)
				{
					System.out.println("cause throwable ");
				}
			}
		});
	}

	/**
	 * Fire-and-forget POST that clears the circle status. The counters on screen are not reset
	 * here; they change only at the next count fetch, for example on onResume.
	 */
	private void clearCircleCount(final User user)
	{
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.clear_cirlce_status);
				params.addBodyParameter("userId",user.getUserId());
				params.addBodyParameter("token",user.getToken());
				String collectUUID = MyUtils.getCollectUUID(getActivity());
				params.addBodyParameter("macCode", collectUUID);
				try {
					String result  = x.http().postSync(params,String.class);
					System.out.println("clearCircleCount result--:"+result);
				}catch (Throwable e)
				{
					System.out.println("cause throwable ");
				}
			}
		});
	}

//	上传推送注册id
	private void postRegistID(User currentUser)
	{
		// Blocking POST that runs on the caller's thread, so it must not be called from the main
		// thread; onCreateView calls it from the delayed background thread.
		RequestParams params = MyUtils.buildParams(HttpUrl.post_RegistID);
		String regId = currentUser.getRegistrationID();
		System.out.println("regId--:"+regId);
		// An empty registration id is left out of the request entirely rather than sent as an
		// empty parameter.
		if(!TextUtils.isEmpty(regId))
		{
			params.addBodyParameter("regId",regId);
		}
		params.addBodyParameter("userId",currentUser.getUserId());
		params.addBodyParameter("token",currentUser.getToken());
		String collectUUID = MyUtils.getCollectUUID(getActivity());
		params.addBodyParameter("macCode", collectUUID);
		try {
			String result  = x.http().postSync(params,String.class);
			System.out.println("post regid result--:"+result);
		}catch (Throwable e)
		{
			System.out.println("cause throwable ");
		}
	}

	/**
	 * Restores badges 1 to 3 from the three stored JSON strings: a count above 0 shows it and 0 or
	 * less hides the badge. An empty string instead stores a freshly built bean under that key and
	 * leaves the badge as it is.
	 */
	private void initTab(String strstyle, String wordReciteStyle, String langSongStyle)
	{
		if(!TextUtils.isEmpty(strstyle))
		{
			OneTabInfo bean  = new Gson().fromJson(strstyle,OneTabInfo.class);
			if(bean.getCount()>0)
			{
				tv_showCount1.setVisibility(View.VISIBLE);
				tv_showCount1.setText(String.valueOf(bean.getCount()));
			}
			else
			{
				tv_showCount1.setVisibility(View.GONE);
			}
		}
		else
		{
			OneTabInfo bean  = new OneTabInfo();
			String updateContent = new Gson().toJson(bean);
			sharesp.update("student_oneTab", updateContent);
		}

		if(!TextUtils.isEmpty(wordReciteStyle))
		{
			TwoTabInfo bean  = new Gson().fromJson(wordReciteStyle,TwoTabInfo.class);
			if(bean.getCount()>0)
			{
				tv_showCount2.setVisibility(View.VISIBLE);
				tv_showCount2.setText(String.valueOf(bean.getCount()));
			}
			else
			{
				tv_showCount2.setVisibility(View.GONE);
			}
		}
		else
		{
			TwoTabInfo bean  = new TwoTabInfo();
			String updateContent = new Gson().toJson(bean);
			sharesp.update("student_twoTab", updateContent);
		}

		if(!TextUtils.isEmpty(langSongStyle))
		{
			ThreeTabInfo bean  = new Gson().fromJson(langSongStyle,ThreeTabInfo.class);
			if(bean.getCount()>0)
			{
				tv_showCount3.setVisibility(View.VISIBLE);
				tv_showCount3.setText(String.valueOf(bean.getCount()));
			}
			else
			{
				tv_showCount3.setVisibility(View.GONE);
			}
		}
		else
		{
			ThreeTabInfo bean  = new  ThreeTabInfo();
			String updateContent = new Gson().toJson(bean);
			sharesp.update("student_threeTab", updateContent);  
		}
		
	}
	/**
	 * Public re-sync with the stored user. It refreshes currentUser, the header and the nickname
	 * prompt, and repeats the same silent re-login choice as onCreateView. The stored head image
	 * value goes to ImageLoader as is.
	 */
	public  void refreshData()
	{
		currentUser = MyUtils.getCurrentUser(getActivity());
		String nickname = currentUser.getNickName();
		String img = currentUser.getHeadImageUrl();
		System.out.println("img"+img);
		ImageLoader.getInstance().displayImage(img,iv_useHead, ImageUtils.getDefaultHead());
		if(!TextUtils.isEmpty(nickname))
		{
			tv_loginName.setText(nickname);
		}
		else
		{
			tv_loginName.setText("");
		}

		String telePhone= currentUser.getTelePhone();
		boolean qqLogin = currentUser.isQqLogin();
		boolean weiboLogin = currentUser.isWeiboLogin();
		String userPassword = currentUser.getUserPassword();
		if(TextUtils.isEmpty(telePhone)&&!qqLogin&&!weiboLogin)
		{
			tv_loginName.setText("请登录");
		}
		
		if(!TextUtils.isEmpty(userPassword))
		{
			userLogin(currentUser.getLoginName(), userPassword);
		}
		else if (qqLogin)
		{
			userLoginTwo();
		}
		else if (weiboLogin)
		{
			userLoginThree();
		}
		String role = currentUser.getRole();
		// For any role other than "2" all four badges become INVISIBLE, which keeps their space in
		// the layout, unlike the GONE used elsewhere.
		if(!TextUtils.equals("2",role))
		{
			tv_showCount1.setVisibility(View.INVISIBLE);
			tv_showCount2.setVisibility(View.INVISIBLE);
			tv_showCount3.setVisibility(View.INVISIBLE);
			tv_showCount4.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Every branch first calls gotoLogin; when it returns true the login screen has been started
	 * and nothing else happens. Otherwise most entries route by stored role: "1" and "2" open
	 * different activities, and any other role shows a toast.
	 */
	@OnClick({R.id.iv_kewenyuxi,R.id.iv_zicilangdu,R.id.rl_langsong,R.id.rl_peiyinxiu,R.id.iv_huatibiaoshu
			,R.id.iv_useHead,R.id.tv_loginName,R.id.iv_kewen_recite,R.id.lookall})
	void buttonMyClick(View view)
	{
		switch (view.getId()) {
			case R.id.iv_useHead: //用户头像点击 侧滑菜单展开、合并
				if(!gotoLogin())
				{
					MainActivity main = (MainActivity) getActivity();
					// isDirection_left is MainActivity's flag for the drawer state, and the tap
					// toggles the drawer between open and closed.
					if(!main.isDirection_left)
					{
						main.drawer_layout.openDrawer(main.leftfragment);
					}
					else
					{
						main.drawer_layout.closeDrawer(main.leftfragment);
					}
				}
				break;

			// A nickname tap only triggers the login redirect for a user who is not logged in.
			case R.id.tv_loginName: //用户昵称点击
				if(!gotoLogin())
				{
					
				}
				break;

			case R.id.rl_langsong:
				if(!gotoLogin())
				{
					Intent intent = new Intent(getActivity(),PeiYueLangSongNewActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.rl_peiyinxiu:
				if(!gotoLogin())
				{
					Intent intent = new Intent(getActivity(),PeiYinMainActivity.class);
					startActivity(intent);
					System.out.println("rl_peiyinxiu");
				}
				break;

			// Role "1" opens KeWenYuXiActivity and role "2" opens StuKeWenYuXi.
			case R.id.iv_kewenyuxi://课文预习
				if(!gotoLogin())
				{
					String role = MyUtils.getCurrentUser(getActivity()).getRole();
					System.out.println("role-:"+role);
					if("1".equals(role))
					{
						System.out.println("老师");
						Intent intent = new Intent(getActivity(), KeWenYuXiActivity.class);
						startActivity(intent);
					}
					else if("2".equals(role))
					{
						System.out.println("学生");
						Intent intent = new Intent(getActivity(), StuKeWenYuXi.class);
						startActivity(intent);
					}
					else
					{
						System.out.println("散客");
						ToastUtils.showShort(getActivity(), "请您使用学生或者老师的账号登录");
					}
				}
				break;

			// Role "1" opens CreateWordReciteActivity and role "2" opens StuWordReciteActivity.
			case R.id.iv_zicilangdu:
				if(!gotoLogin())
				{
					System.out.println("iv_zicilangdu");
					String role = MyUtils.getCurrentUser(getActivity()).getRole();
					if("1".equals(role))
					{
						System.out.println("老师");
						Intent intent = new Intent(getActivity(), CreateWordReciteActivity.class);
						startActivity(intent);
					}
					else if("2".equals(role))
					{
						System.out.println("学生");
						Intent intent = new Intent(getActivity(),StuWordReciteActivity.class);
						startActivity(intent);
					}
					else
					{
						System.out.println("散客");
						ToastUtils.showShort(getActivity(), "请您使用学生或者老师的账号登录");
						
					}
				}
				break;

			// Role "1" opens KeWenYuXi_TextReciteActivity and role "2" opens
			// StuKeWenYuXiTextActivity.
			case R.id.iv_kewen_recite:

				if(!gotoLogin())
				{
					String role = MyUtils.getCurrentUser(getActivity()).getRole();
					System.out.println("role-:"+role);
					if("1".equals(role))
					{
						System.out.println("老师");
						Intent intent = new Intent(getActivity(), KeWenYuXi_TextReciteActivity.class);
						startActivity(intent);
					}
					else if("2".equals(role))
					{
						System.out.println("学生");
						Intent intent = new Intent(getActivity(), StuKeWenYuXiTextActivity.class);
						startActivity(intent);
					}
					else
					{
						System.out.println("散客");
						ToastUtils.showShort(getActivity(), "请您使用学生或者老师的账号登录");
					}
				}
				break;


			// Role "1" opens TopicExpressActivity and role "2" opens StuTopicExpressActivity.
			case R.id.iv_huatibiaoshu:
				if(!gotoLogin())
				{
					System.out.println("iv_huatibiaoshu");
					String role = MyUtils.getCurrentUser(getActivity()).getRole();
					if("1".equals(role))
					{
						System.out.println("老师");
						Intent intent = new Intent(getActivity(),TopicExpressActivity.class);
						startActivity(intent);
					}
					else if("2".equals(role))
					{
						System.out.println("学生");
						Intent intent = new Intent(getActivity(), StuTopicExpressActivity.class);
						startActivity(intent);
					}
					else
					{
						System.out.println("散客");
						ToastUtils.showShort(getActivity(), "请您使用学生或者老师的账号登录");
					}
				}
				break;

			case R.id.lookall:
				if(!gotoLogin())
				{

					User currentUser = MyUtils.getCurrentUser(getActivity());
					String roleall = currentUser.getRole();
					System.out.println("role-:"+roleall);
					// The clear request is sent before the role check, so it goes out even when
					// the role matches neither "1" nor "2".
					clearCircleCount(currentUser);
					if("1".equals(roleall))
					{
						System.out.println("老师");
						Intent intent = new Intent(getActivity(), TeacherClassCircleActivity.class);
						startActivity(intent);
					}
					else if("2".equals(roleall))
					{
						System.out.println("学生");
						Intent intent = new Intent(getActivity(), StudentClassCircleActivity.class);
						startActivity(intent);
					}
					else
					{
						System.out.println("散客");
						ToastUtils.showShort(getActivity(), "请您使用学生或者老师的账号登录");
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Returns true after starting LoginActivity with a fade/hold transition when the stored user
	 * has no phone and neither third-party flag set; otherwise returns false and does nothing.
	 */
	private boolean gotoLogin()
	{
		boolean isnexT = false;
		User user= MyUtils.getCurrentUser(getActivity());
		String phone= user.getTelePhone();
		boolean isQQLogin= user.isQqLogin();
		boolean weiboLogin =user.isWeiboLogin();
		if(TextUtils.isEmpty(phone)&&!isQQLogin&&!weiboLogin)
		{
			Intent intent2=new Intent();
			intent2.setClass(getActivity(), LoginActivity.class);
			startActivity(intent2);
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			isnexT = true;
		}
		return  isnexT;
	}



	/**
	 * Blocking carousel fetch that must run off the main thread. It posts resourceType "3" with
	 * the user's id, token and device code, then reads data.list into ImageBean objects. Any
	 * failure, whether from the network, the JSON or a missing key, only ends the refresh and
	 * keeps the previous carousel.
	 */
	private void getData(String Url, final int type, int pageIndex, int pageSize) {
		System.out.println("Url--:"+Url);
		RequestParams params = new RequestParams(String.valueOf(Url));
		// An 8000 ms connect timeout is set on this request.
		params.setConnectTimeout(8000);
		params.addBodyParameter("resourceType", "3");
		User user  = MyUtils.getCurrentUser(getActivity());
		params.addBodyParameter("userId", user.getUserId());
		params.addBodyParameter("token",user.getToken());
		params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
		try {
			String result  = x.http().postSync(params,String.class);
			System.out.println("homepic--:"+result);
			Class<ImageBean> c = ImageBean.class;
			JSONObject  obj = new JSONObject(result);
			JSONObject obb = obj.getJSONObject("data");
			JSONArray jay = obb.getJSONArray("list");
			// MyUtils.listData turns the JSON array text into ImageBean objects.
			final ArrayList<ImageBean> imageList = MyUtils.listData(c,jay.toString());
			for (ImageBean bean:imageList) {
				// Backslashes become slashes before prefixing; for example "img\a.jpg" becomes
				// RESOURCE_BASE_URL + "img/a.jpg".
				String replace = bean.getImageUrl().replace("\\", "/");
				String uuu = HttpUrl.RESOURCE_BASE_URL+replace;
				System.out.println("uuu-:"+uuu);
				bean.setImageUrl(uuu);
			}
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The old carousel is removed first so the container only ever holds one
					// banner.
					linear_pic.removeAllViews();
					linear_pic.addView(refreshPagerLayout(imageList));
					if(mPtrFrameLayout!=null)
					mPtrFrameLayout.refreshComplete();
				}
			});

		}catch (Throwable e)
		{
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mPtrFrameLayout!=null)
					mPtrFrameLayout.refreshComplete();
				}
			});

		}
	}
	@Override
	public void onStart() {
		super.onStart();
		System.out.println("homefrag--- onStart ");
	}

	/**
	 * Circle counters are re-fetched each time the fragment resumes, which is how the clear
	 * request sent from lookall shows up on screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("homefrag--- onResume onResume onResume onResume ");
		User user  = MyUtils.getCurrentUser(getActivity());
		String role = user.getRole();
		if("1".equals(role))
		{
			getTeacherCircleCount(user);
		}
		else if("2".equals(role))
		{
			getStudentCircleCount(user);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("homefrag--- onStop ");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("homefrag--- onDestroyView ");
		// Unbinding clears the bound fields, which is why several background callbacks check a
		// view for null before using it.
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so no EventBus event reaches a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Builds the banner: a ViewFlow over ImageAdapter inside a FrameLayout half the screen width
	 * tall, with a CircleFlowIndicator laid over its bottom centre. Auto-advance starts
	 * immediately.
	 */
	private FrameLayout refreshPagerLayout(ArrayList<ImageBean> imageUrls)
	{
		FrameLayout layout = new FrameLayout(getActivity());
		layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenWidth*1/2));
		ViewFlow viewFlow = new ViewFlow(getActivity());
		viewFlow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,screenWidth*1/2));
		final ImageAdapter imgAdatper = new ImageAdapter(getActivity(),imageUrls);
		// The side buffer equals the number of images.
		viewFlow.setmSideBuffer(imageUrls.size());
		viewFlow.setAdapter(imgAdatper);

		View view = getActivity().getLayoutInflater().inflate(R.layout.circle_indicator,null);
		CircleFlowIndicator indic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		// 2500 ms between automatic advances.
		viewFlow.setTimeSpan(2500);
		// Starts at a large multiple of the list size; for example, 4 images give position 4000.
		viewFlow.setSelection(imageUrls.size() * 1000); // 设置初始位置
		viewFlow.startAutoFlowTimer(); // 启动自动播
		
		layout.addView(viewFlow);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		// The margins are converted from dp: 10 on the left and 5 at the bottom.
		params.leftMargin=DensityUtils.dp2px(getActivity(), 10);
		params.bottomMargin=DensityUtils.dp2px(getActivity(), 5);
		view.setLayoutParams(params);
		layout.addView(view);

		return layout;
	}

	/**
	 * Re-login with stored credentials through DCTaskMonitorCallBack, which runs the Callable and
	 * hands its returned string to handleDone. On msgCode 0 the server's profile fields are merged
	 * into the stored user, which is saved as JSON. Role "2", as captured, then refreshes all four
	 * badges. Any other code, or a missing field, leaves the stored user unchanged.
	 */
	private void userLogin(final String loginName, final String userPassword) {
			DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), false, "") {
				@Override
				protected void handleDone(Object returnVal) {
					// The Callable below returns the raw response string, so this cast holds for
					// every successful run.
					final String result = (String) returnVal;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject obj = new JSONObject(result);
								int code = obj.optInt("msgCode",-1);
								if(code==0)
								{
									try{
										System.out.println("登录成功");
										JSONObject jobject = obj.getJSONObject("data");
										User user = MyUtils.getCurrentUser(getActivity());
										// Every field is read with getString, so one missing key
										// throws and skips the whole merge and save.
										String gender = jobject.getString("gender");
										String id = jobject.getString("id");
										String mobile = jobject.getString("mobile");
										String nickName = jobject.getString("nickName");
										String token = jobject.getString("token");
										String role = jobject.getString("role");
										String signature = jobject.getString("signature");
										String userName = jobject.getString("userName");
										
										String userPhoto = jobject.getString("userPhoto");
										String birthDate = jobject.getString("birthDate");
										String gradeCode = jobject.getString("gradeCode");
										
										tv_loginName.setText(nickName);
										// The submitted credentials are stored again so the next
										// start can repeat this re-login.
										user.setUserPassword(userPassword);
										user.setLoginName(loginName);
										user.setSex(gender);
										user.setUserId(id);
										user.setTelePhone(mobile);
										user.setNickName(nickName);
										user.setToken(token);
										user.setRole(role);
										user.setSignature(signature);
										user.setUsername(userName);
										user.setHeadImageUrl(userPhoto);
										System.out.println(new StringBuilder().append("userPhoto").append(userPhoto).toString());
										user.setGradeCode(gradeCode);

										try{
											// Keeps the text before the first space of birthDate,
											// and a value without a space is kept whole.
											user.setBirthday(birthDate.split(" ")[0]);
										}catch (Exception e)
										{
											user.setBirthday("");
										}

										String userString = new Gson().toJson(user);
 										// Persists the merged user as JSON under this key.
 										NSharedPreferences.getInstance(getActivity()).update("user_info_iflytek_zxx_dvdev", userString);

										// Tests the role captured in onCreateView, not the role
										// this response just stored.
										if(TextUtils.equals(currentRole,"2"))
										{
											queryAllPush();
											queryWordRecitePush();
											queryAllPush3();
											queryTopicExpressPush();
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}

				// Failure is only logged; the header and the stored user stay as they were.
				@Override
				protected void handleFailed(Throwable cause) {
					System.out.println("cause-:"+cause.getLocalizedMessage());
					cause.printStackTrace();
				}
			};
			dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
				@Override
				public Object call() throws Exception {

					RequestParams params = MyUtils.buildParams(HttpUrl.login_user);
					params.addBodyParameter("loginName", loginName);
					String collectUUID = MyUtils.getCollectUUID(getActivity());
					params.addBodyParameter("macCode", collectUUID);
					// The password is sent AES-encoded by AESUtils, never as plain text.
					String encode = AESUtils.encode(userPassword);
					params.addBodyParameter("userPassword", encode);
					try {
						String result = x.http().postSync(params,String.class);
						return result;
					} catch (Throwable e) {
						// Callable.call may only throw Exception, so the Throwable from postSync
						// is wrapped.
						throw new Exception(e);
					}

				}
			});
	}

	/**
	 * Third-party re-login with the stored openid and source "11". On success it sets qqLogin,
	 * merges the profile as userLogin does, and refreshes badges 1 to 3 for role "2". A non-zero
	 * msgCode shows the server's "message" as a toast.
	 */
	private void userLoginTwo()
	{
			DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), false, "") {
				@Override
				protected void handleDone(Object returnVal) {
					final String result = (String) returnVal;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject obj = new JSONObject(result);
								int code = obj.optInt("msgCode",-1);
								if(code==0)
								{
									try
									{
										System.out.println("登录成功 two");
										JSONObject jobject = obj.getJSONObject("data");
										User user = MyUtils.getCurrentUser(getActivity());
										user.setQqLogin(true);
										user.setOpenid(user.getOpenid());
										String gender = jobject.getString("gender");
										String id = jobject.getString("id");
										String mobile = jobject.getString("mobile");
										String nickName = jobject.getString("nickName");
										String token = jobject.getString("token");
										String role = jobject.getString("role");
										String signature = jobject.getString("signature");
										String userName = jobject.getString("userName");
										String userPhoto = jobject.getString("userPhoto");
										String birthDate = jobject.getString("birthDate");
										String gradeCode = jobject.getString("gradeCode");

										tv_loginName.setText(nickName);
										user.setSex(gender);
										user.setUserId(id);
										user.setTelePhone(mobile);
										user.setNickName(nickName);
										user.setToken(token);
										user.setRole(role);
										user.setSignature(signature);
										user.setUsername(userName);
										user.setHeadImageUrl(userPhoto);
										user.setGradeCode(gradeCode);
										try{
											user.setBirthday(birthDate.split(" ")[0]);
										}catch (Exception e)
										{
											user.setBirthday("");
										}
										String userString = new Gson().toJson(user);

										NSharedPreferences.getInstance(getActivity()).update("user_info_iflytek_zxx_dvdev", userString);
										if(TextUtils.equals(currentRole,"2"))
										{
											queryAllPush();
											queryWordRecitePush();
											queryAllPush3();
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
								else
								{
									System.out.println("aaaaa");
									// A response without "message" throws here and is caught
									// below, so no toast appears.
									String msg =  obj.getString("message");
									ToastUtils.showShort(getActivity(),msg);
								}
						}
						catch (Exception e)
								{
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
					RequestParams params = MyUtils.buildParams(HttpUrl.other_login);
					// The account comes from the currentUser snapshot rather than a fresh read of
					// storage.
					params.addBodyParameter("account", currentUser.getOpenid());
					String collectUUID = MyUtils.getCollectUUID(getActivity());
					params.addBodyParameter("macCode", collectUUID);
					// A fixed key string is AES-encoded and sent as the key parameter.
					String encode = AESUtils.encode("YOUR_OTHER_LOGIN_KEY");
					params.addBodyParameter("key", encode);
					params.addBodyParameter("photoUrl", currentUser.getHeadImageUrl());
					params.addBodyParameter("nickName", currentUser.getNickName());
					// The source value is "11" here and "13" in userLoginThree; that is the only
					// request difference apart from the account field.
					params.addBodyParameter("source","11");
					try {
						String result = x.http().postSync(params,String.class);
						return result;
					} catch (Throwable e) {
						throw new Exception(e);
						
					}
				}
			});
	}

	/**
	 * Third-party re-login with the stored weiboToken as the account and source "13". Success and
	 * failure handling match userLoginTwo, except that the login flags are switched.
	 */
	private void userLoginThree()
	{
			DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), false, "") {
				@Override
				protected void handleDone(Object returnVal) {
					final String result = (String) returnVal;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject obj = new JSONObject(result);
								int code = obj.optInt("msgCode",-1);
								if(code==0)
								{
									try{
										System.out.println("登录成功 three");
										JSONObject jobject = obj.getJSONObject("data");
										User user = MyUtils.getCurrentUser(getActivity());
										// Clearing qqLogin and openid means the next re-login,
										// with no password stored, takes the weiboLogin branch.
										user.setQqLogin(false);
										user.setOpenid("");
										user.setWeiboLogin(true);
										user.setWeiboToken(user.getWeiboToken());

										String gender = jobject.getString("gender");
										String id = jobject.getString("id");
										String mobile = jobject.getString("mobile");
										String nickName = jobject.getString("nickName");
										String token = jobject.getString("token");
										String role = jobject.getString("role");
										String signature = jobject.getString("signature");
										String userName = jobject.getString("userName");
										String userPhoto = jobject.getString("userPhoto");
										String birthDate = jobject.getString("birthDate");
										String gradeCode = jobject.getString("gradeCode");

										tv_loginName.setText(nickName);
										user.setSex(gender);
										user.setUserId(id);
										user.setTelePhone(mobile);
										user.setNickName(nickName);
										user.setToken(token);
										user.setRole(role);
										user.setSignature(signature);
										user.setUsername(userName);
										user.setHeadImageUrl(userPhoto);
										user.setGradeCode(gradeCode);
										try{
											user.setBirthday(birthDate.split(" ")[0]);
										}catch (Exception e)
										{
											user.setBirthday("");
										}
										String userString = new Gson().toJson(user);
										NSharedPreferences.getInstance(getActivity()).update("user_info_iflytek_zxx_dvdev", userString);

										// As in userLoginTwo, only badges 1 to 3 are refreshed
										// here; badge 4 waits for a pull-to-refresh.
										if(TextUtils.equals(currentRole,"2"))
										{
											queryAllPush();
											queryWordRecitePush();
											queryAllPush3();
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
								else
								{
									System.out.println("aaaaa");
									String msg =  obj.getString("message");
									ToastUtils.showShort(getActivity(),msg);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								Log.d("homefrag",e.getMessage());
							}
						}
					});
				}

				@Override
				protected void handleFailed(Throwable cause) {
					cause.printStackTrace();
					Log.d("homefrag",cause.getMessage());
				}
			};

			dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					RequestParams params = MyUtils.buildParams(HttpUrl.other_login);
					// The account is the stored weibo token from the currentUser snapshot.
					params.addBodyParameter("account", currentUser.getWeiboToken());
					String collectUUID = MyUtils.getCollectUUID(getActivity());
					params.addBodyParameter("macCode", collectUUID);
					String encode = AESUtils.encode("YOUR_OTHER_LOGIN_KEY");
					params.addBodyParameter("key", encode);
					params.addBodyParameter("photoUrl", currentUser.getHeadImageUrl());
					params.addBodyParameter("nickName", currentUser.getNickName());
					params.addBodyParameter("source","13");
					try {
						String result = x.http().postSync(params,String.class);
						return result;
					} catch (Throwable e) {
						throw new Exception(e);
					}
				}
			});
	}
}
