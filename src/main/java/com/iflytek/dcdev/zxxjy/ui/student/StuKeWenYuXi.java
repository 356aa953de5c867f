/*
 * Shows a student screen with a badge that reflects a count cached as JSON under the preference
 * key student_oneTab, and routes clicks to the new-work or history screens. onCreate binds views,
 * registers with EventBus, reads the cached OneTabInfo to show or hide the badge, and asks for
 * storage permission when write access is missing. Opening new work zeroes the cached count,
 * writes it back, posts RefreshOneTabQiPao, and fires a background request to the delete-all-push
 * endpoint before starting StuNewWorkActivity. A FinishYuXi event closes the screen, and onDestroy
 * unregisters from EventBus to balance the registration in onCreate.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishYuXi;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshOneTabQiPao;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.OneTabInfo;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 课文预习
 */
public class StuKeWenYuXi extends DCFragBaseActivity {

	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.tv_newwork_qipao)
	TextView tv_newwork_qipao;

	NSharedPreferences sharesp;
	User currentUser;
	/**
	 * Both storage permissions are requested together under request code 12, but onCreate checks
	 * only the write permission before asking.
	 */
	private String[] current_use_permission = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stu_kewenyuxi);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			MyUtils.addStatusBarView(this);
		}
		// The bound views are null until this runs, so it must come before any use of tv_title or
		// tv_newwork_qipao.
		ButterKnife.bind(this);
		// Without this registration FinishPage would never receive FinishYuXi.
		EventBus.getDefault().register(this);

		tv_title.getPaint().setFakeBoldText(true);
		currentUser = MyUtils.getCurrentUser(StuKeWenYuXi.this);
		sharesp = NSharedPreferences.getInstance(getMyActivity());
		String strstyle = sharesp.get("student_oneTab", "");
		// With no cached JSON the badge keeps the visibility the layout gives it. For example, a
		// stored count of 3 shows the badge with the text "3", and a count of 0 hides it.
		if (!TextUtils.isEmpty(strstyle)){
			OneTabInfo oneTabInfo = new Gson().fromJson(strstyle,OneTabInfo.class);

			if (oneTabInfo.getCount() > 0) {
				tv_newwork_qipao.setVisibility(View.VISIBLE);
				tv_newwork_qipao.setText(String.valueOf(oneTabInfo.getCount()));
			} else {
				tv_newwork_qipao.setVisibility(View.GONE);
			}
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			System.out.println("没有权限  没有权限");
			// The user's answer arrives in onRequestPermissionsResult under code 12.
			ActivityCompat.requestPermissions(this, current_use_permission, 12);
		}

	}

	/**
	 * EventBus calls this when any FinishYuXi is posted, so another screen can close this one.
	 */
	@Subscriber
	private void FinishPage(FinishYuXi entity){
		finish();
	}


	@OnClick({R.id.activity_back, R.id.rl_newwork, R.id.rl_lishiwork})
	void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			finish();
			break;
		case R.id.rl_newwork:
			// The badge is hidden and the cached count is set to 0 together, so the screen and the
			// stored value agree. A missing cache becomes a fresh OneTabInfo, so a zero count is
			// still written.
			tv_newwork_qipao.setVisibility(View.GONE);
			String strstyle = sharesp.get("student_oneTab", "");
			OneTabInfo oneTabInfo = TextUtils.isEmpty(strstyle) ? new OneTabInfo() : new Gson().fromJson(strstyle,OneTabInfo.class);
			oneTabInfo.setCount(0);
			String update = new Gson().toJson(oneTabInfo);
			sharesp.update("student_oneTab",update);
			// This is posted after the update, so any subscriber that reads student_oneTab sees 0.
			EventBus.getDefault().post(new RefreshOneTabQiPao());
			// deleteAllPush returns at once because its request runs on the executor, so the next
			// screen opens without waiting for it.
			deleteAllPush();
			startActivity(StuNewWorkActivity.class);
			break;
		case R.id.rl_lishiwork:
			startActivity(StuLiShiHomeWork.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the token, device code, user id and moduleType 0 synchronously on the shared executor
	 * thread. The result is only printed, and any Throwable is caught and ignored, so the screen
	 * is never told whether the request succeeded.
	 */
	private void deleteAllPush() {
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.stu_delete_all_push);
				System.out.println("userid--:"+ currentUser.getUserId());
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				params.addBodyParameter("userId", currentUser.getUserId());
				params.addBodyParameter("moduleType", "0");
				try {
					String result = x.http().postSync(params, String.class);
					System.out.println("result deleteAllPush-:" + result);
				} catch (Throwable throwable) {

				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only the first result is checked; it belongs to the write permission, which comes first
		// in current_use_permission.
		switch (requestCode) {
			case 12: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0]
						== PackageManager.PERMISSION_GRANTED) {
					System.out.println("权限通过 权限通过权限通过权限通过");
				} else {
					ToastUtils.showLong(getMyActivity(), "手机存储权限被禁止,可能无法录音哦");
				}
				return;
			}
			default:
				// Other request codes go to the base class unchanged.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;

		}

	}
}
