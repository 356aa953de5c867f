/*
 * Runs the screen shown after a student's text preview homework, offering sharing to WeChat, QQ or
 * the class circle, plus navigation away. onCreate reads the record id, module type and lesson
 * index from the intent and builds the share text and links. It then starts background requests
 * for the student's class id and grade. Those requests write stuClassId and studentGrade on the UI
 * thread, and the class-circle dialog and post later read them. Leaving by back posts
 * RefreshStuNewWork, while the home button posts FinishYuXi, each followed by finish.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.GradeData;
import com.iflytek.dcdev.zxxjy.bean.StuClassInfo;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishYuXi;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshStuNewWork;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YuXiWorkShareActivity extends DCFragBaseActivity {

	@Bind(R.id.tv_title)
	TextView tv_title;
	/**
	 * Comes from the "id" extra; it is used in the share link, the grade request and the
	 * class-circle post.
	 */
	String homeworkRecordId = null;
	User currentUser;
	int moduleType = 0;
	/**
	 * Set only when the class request returns msgCode 0, and that request is made only for role
	 * "2"; until then shareContent sends null as classIdList.
	 */
	String stuClassId = null;
	/**
	 * Read from the "index" extra and defaults to -1; it is placed into the dialog's default text.
	 */
	int kewenIndex = -1;
	
	private String shareText;
	private String shareimageUrl;
	private String shareimgPath;
	private String shareurl;
	/**
	 * -1 means no type is set; shareToPlatform changes it to 4 whenever shareurl is non-empty.
	 */
	private int shareType = -1;
	private String shareTitle = "一起读";
	/**
	 * Filled asynchronously by getStudentGrade and read by showDia.
	 */
	String studentGrade = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stu_yuxi_share_activity);
		// The extra status bar view is added only on API 19 (KITKAT) and above.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			MyUtils.addStatusBarView(this);
		}
		// Must come after setContentView so the views exist, and before tv_title is used below.
		ButterKnife.bind(this);
		Intent intent = getIntent();
		// Defaults to -1 when the extra is missing, which replaces the field's initial 0.
		moduleType = intent.getIntExtra("moduleType", -1);
		kewenIndex = intent.getIntExtra("index",-1);
		tv_title.getPaint().setFakeBoldText(true);
		currentUser = MyUtils.getCurrentUser(this);
		homeworkRecordId = intent.getStringExtra("id");
		System.out.println("homeworkRecordId--:"+homeworkRecordId);
		// currentUser is dereferenced at once, so getCurrentUser has to return a user here.
		String nickName = currentUser.getNickName();
		if(!TextUtils.isEmpty(nickName)){
			shareText = nickName+"的课文预习";
		}else{
			shareText="课文预习";
		}
		shareimageUrl = HttpUrl.RESOURCE_BASE_URL + "resources/files/dub/recitation/share/pic/share_test.png";
		// The link is a concatenation of a non-empty base and the query, so shareurl is always
		// non-empty after onCreate.
		shareurl = HttpUrl.BASE_URL + "v2/app/book/preview/share.action?homeworkRecordId="+homeworkRecordId;
		String role = currentUser.getRole();
		// Only role "2" requests the class id, while every role requests the grade.
		if("2".equals(role)){//学生
			getStudentClass(currentUser);
		}
		getStudentGrade();
	}

	@OnClick({ R.id.activity_back, R.id.bt_look_work, R.id.bt_gohome,R.id.iv_weixin, R.id.iv_qq,R.id.iv_banji })
	void buttonClick(View v) {
		switch (v.getId()) {
			case R.id.activity_back:
				exit();
				break;

			case R.id.bt_look_work:// 查看作业
				Intent intent = new Intent(getMyActivity(),StuNewWorkActivity.class);
				intent.putExtra("moduleType", moduleType);
				startActivity(intent);
				break;
			case R.id.bt_gohome:// 返回
				EventBus.getDefault().post(new FinishYuXi());
				finish();
				break;
			case R.id.iv_weixin:
				// Only the WeChat share checks that the package is installed; the QQ branch shares
				// directly.
				boolean isInstallWeixin = MyUtils.isInstallApp(getMyActivity(),"com.tencent.mm");
				if(!isInstallWeixin){
					ToastUtils.showShort(getMyActivity(), "没有安装微信，请先安装微信");
					return;
				}
				shareToPlatform(Wechat.NAME);
				break;
			case R.id.iv_qq:
				shareToPlatform(QQ.NAME);
				break;
			case R.id.iv_banji:
				System.out.println("iv_banji");
				// A new dialog is built on each tap, so the prefilled text reflects the current
				// studentGrade.
				Dialog dialog = showDia(getMyActivity());
				dialog.show();
				break;
			default:
				break;
		}
	}

	/**
	 * Copies each non-empty share field into ShareParams and shares through the named ShareSDK
	 * platform; for example, an empty nickname still yields the fixed preview text.
	 */
	private void shareToPlatform(String platName) {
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
			shareType = 4;
		}
		if (shareType != -1) {
			sp.setShareType(shareType);
		}

		Platform share = ShareSDK.getPlatform(platName);
		share.share(sp);
	
	}
	
	
	/**
	 * Performs a blocking GET on the shared executor, then parses the response on the UI thread,
	 * so stuClassId is only written on the main thread; network errors print a line and leave the
	 * field unchanged.
	 */
	private void getStudentClass(final User user) {
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.get_student_class);
				params.addBodyParameter("userId",user.getUserId());
				params.addBodyParameter("studentId",user.getUserId());				
				params.addBodyParameter("token", user.getToken());
				String collectUUID = MyUtils.getCollectUUID(getMyActivity());
				params.addBodyParameter("macCode", collectUUID);
				try {
					final String result = x.http().getSync(params, String.class);
					System.out.println("student result--:" + result);
					getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject obj = new JSONObject(result);
								int code = obj.optInt("msgCode", -1);
								if (code == 0) {
									// getString throws if "data" is absent, and the catch below
									// handles it without setting stuClassId.
									String content = obj.getString("data");
									StuClassInfo stuClassInfo = new Gson().fromJson(content, StuClassInfo.class);
									stuClassId = stuClassInfo.getId();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Throwable e) {
					System.out.println("cause throwable ");
				}
			}
		});

	}
	
	/**
	 * Uses the same pattern as getStudentClass, keyed by recordId; on msgCode 0 the grade text
	 * goes into studentGrade.
	 */
	private void getStudentGrade() {
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.student_getGradeName);
				params.addBodyParameter("userId",currentUser.getUserId());
				params.addBodyParameter("recordId",homeworkRecordId);	
				params.addBodyParameter("token", currentUser.getToken());
				String collectUUID = MyUtils.getCollectUUID(getMyActivity());
				params.addBodyParameter("macCode", collectUUID);
				try {
					final String result = x.http().getSync(params, String.class);
					getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject obj = new JSONObject(result);
								int code = obj.optInt("msgCode", -1);
								if (code == 0) {
									String content = obj.getString("data");
									GradeData databean = new Gson().fromJson(content, GradeData.class);
									studentGrade = databean.getText();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Throwable e) {
					System.out.println("cause throwable ");
				}
			}
		});

	}
	
	/**
	 * The dialog can be closed with back but not by touching outside it; its edit box is prefilled
	 * from studentGrade and kewenIndex, so an index of 5 shows "第5课".
	 */
	private Dialog showDia(Context context){
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.stu_share_dialog, null);
		final Dialog mDialog = new Dialog(context, R.style.dialogTM);
		mDialog.setContentView(v);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		final EditText editFile = (EditText) mDialog.findViewById(R.id.et_filename);
		editFile.setText("我分享了"+studentGrade+"语文第"+kewenIndex+"课的课文预习,快来看看吧");
		mDialog.findViewById(R.id.rl_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden with editFile's window token before dismissing, so it
				// does not stay up over the activity.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editFile.getWindowToken(), 0);
				mDialog.dismiss();
			}
		});
		mDialog.findViewById(R.id.rl_save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("rl_save");
				String content = editFile.getText().toString().trim();
				// Text is trimmed first, so blank input only shows a toast and keeps the dialog
				// open.
				if(TextUtils.isEmpty(content)){
					ToastUtils.showShort(getMyActivity(), "请输入分享内容");
					return;
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editFile.getWindowToken(), 0);
				mDialog.dismiss();
				shareContent(content);
			}
		});
		return mDialog;
	}
	
	/**
	 * Posts the edited text to the class circle with an 8-second connect timeout; a success toast
	 * shows only for msgCode 0, other codes show nothing, and a thrown request shows a failure
	 * toast.
	 */
	private void shareContent(final String content){
		getExecutorService().execute(new Runnable() {
			
			@Override
			public void run() {
				RequestParams params = new RequestParams(HttpUrl.teacher_circle_notify);
				params.setConnectTimeout(8000);
				params.addBodyParameter("content",content);
				params.addBodyParameter("classIdList",stuClassId);
				// moduleType is sent as the constant "0" rather than the moduleType field.
				params.addBodyParameter("moduleType","0");
				params.addBodyParameter("createrId",currentUser.getUserId());
				params.addBodyParameter("userId",currentUser.getUserId());
				params.addBodyParameter("token",currentUser.getToken());
				params.addBodyParameter("recordId",homeworkRecordId);//题目结果id
				String collectUUID = MyUtils.getCollectUUID(getMyActivity());
				params.addBodyParameter("macCode", collectUUID);
				try {
					final String result = x.http().postSync(params, String.class);
					System.out.println("result share stu--:"+result);
					getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject obj = new JSONObject(result);
								int code = obj.optInt("msgCode", -1);
								if(code == 0){
									ToastUtils.showLong(getMyActivity(), "分享班级圈成功");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Throwable e) {
					e.printStackTrace();
					getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showShort(getMyActivity(), "分享班级圈失败");
						}
					});
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			result = true;
		}
		return result;
	}
	
	/**
	 * Shared by the back button and the back key; it posts RefreshStuNewWork before finishing.
	 */
	private void exit(){
		EventBus.getDefault().post(new RefreshStuNewWork());
		finish();
	}
}
