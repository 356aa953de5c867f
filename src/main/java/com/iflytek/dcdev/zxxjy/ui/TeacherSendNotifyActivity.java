/*
 * Lets a teacher write and publish a notice of up to 300 characters for the class whose id arrives
 * in the launching intent. onCreate inflates the layout, binds the views through ButterKnife and
 * loads the current user. It also installs a watcher that keeps a character counter and cuts off
 * oversized input. The publish click checks connectivity, a two-second repeat guard and non-empty
 * text. It then posts the form synchronously on a background executor and returns to the UI thread
 * to finish with a result code on success, or shows a toast if the request throws.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherSendNotifyActivity extends DCFragBaseActivity {

	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.tv_content)
	TextView tv_content;
	@Bind(R.id.et_content)
	EditText et_content;
	@Bind(R.id.tv_adviceleft)
	TextView tv_adviceleft;
	

	/**
	 * Comes from the "currentClassId" intent extra and is sent as classIdList; it is null when the
	 * launching intent lacks that extra.
	 */
	String currentClassId;
	User currentUser;
	/**
	 * Result code handed to setResult after a successful publish, so the launching screen can tell
	 * that a notice went out.
	 */
	public static final int SEND_NOTIFY = 20178;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_send_notify);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			MyUtils.addStatusBarView(this);
		}
		// Must run before the field accesses below, since the view fields stay null until
		// ButterKnife binds them.
		ButterKnife.bind(this);
		currentUser = MyUtils.getCurrentUser(getMyActivity());
		tv_title.getPaint().setFakeBoldText(true);
		tv_content.getPaint().setFakeBoldText(true);
		currentClassId = getIntent().getStringExtra("currentClassId");
		System.out.println("currentClassId-:" + currentClassId);
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter and the limit use trimmed text, so outer whitespace is not counted:
				// 305 characters that include 5 trailing spaces count as 300 and are not cut.
				String str = s.toString().trim();
				if (!TextUtils.isEmpty(str)) {

				}
				int num = str.length();
				if (num > 300) {
					ToastUtils.showLong(getMyActivity(), "输入字数已大于300");
					// Keeps the first 300 trimmed characters. setText fires this watcher again,
					// and that nested pass sees length 300 and writes the counter through the else
					// branch; setSelection then puts the cursor at the end.
					String substring = et_content.getText().toString().trim()
							.substring(0, 300);
					et_content.setText(substring);
					et_content.setSelection(substring.length());
					tv_adviceleft.setText("300/300");
				} else {
					tv_adviceleft.setText(String.valueOf(str.length()) + "/300");
				}
			}
		});
	}

	/**
	 * Time of the last queued publish request; it starts at 0, so the first valid click always
	 * passes the guard.
	 */
	private long mExitTime;
	private static final int INTERVAL = 2000;

	@OnClick({ R.id.activity_back, R.id.bt_fabu })
	void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			MyUtils.closeInputMethod(getMyActivity());
			finish();
			break;
		case R.id.bt_fabu:
			if (!NetUtils.isConnected(getMyActivity())) {
				ToastUtils.showShort(getMyActivity(), "当前无网络……");
				return;
			}
			// Clicks within 2000 ms of the last queued request are ignored without a message. For
			// example, a request at t blocks a click at t+1500, but a click at t+2500 sends again.
			// Empty-text clicks return before the timestamp is set, so they never start the
			// window.
			if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
				final String subContent = MyUtils.getEditTextContent(et_content);
				if (TextUtils.isEmpty(subContent)) {
					ToastUtils.showShort(getMyActivity(), "请输入通知内容");
					return;
				}
				getExecutorService().execute(new Runnable() {
					public void run() {
						RequestParams params = new RequestParams(
								HttpUrl.teacher_circle_notify);
						params.setConnectTimeout(8000);
						params.addBodyParameter("content", subContent);
						params.addBodyParameter("classIdList", currentClassId);
						params.addBodyParameter("moduleType", "4");
						params.addBodyParameter("createrId",
								currentUser.getUserId());
						params.addBodyParameter("userId", currentUser.getUserId());
						params.addBodyParameter("token", currentUser.getToken());
						String collectUUID = MyUtils
								.getCollectUUID(getMyActivity());
						params.addBodyParameter("macCode", collectUUID);
						try {
							// postSync blocks this executor thread until the response arrives,
							// with an 8000 ms connect timeout; any exception it throws goes to the
							// Throwable catch below, which shows the failure toast.
							final String result = x.http().postSync(params,
									String.class);
							System.out.println("result sendnotify--:" + result);
							// Only msgCode 0 closes the screen. Any other code or a parse error
							// leaves the screen open with no message; a network error shows a toast.
							getMyActivity().runOnUiThread(new Runnable() {
								public void run() {
									try {
										JSONObject jsonObject = new JSONObject(
												result);
										int mCode = jsonObject.optInt("msgCode",
												-1);
										if (mCode == 0) {
											ToastUtils.showLong(getMyActivity(),"发布通知成功");
											et_content.setText("");
											// setResult is called before finish so that the caller
											// receives SEND_NOTIFY.
											setResult(SEND_NOTIFY, null);
											finish();
										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						} catch (Throwable e) {
							e.printStackTrace();
							getMyActivity().runOnUiThread(new Runnable() {
								public void run() {
									ToastUtils.showShort(getMyActivity(), "发布通知失败，请重试");
								}
							});
						}
					}
				});
				mExitTime = System.currentTimeMillis();
			}
			
			
			break;

		default:
			break;
		}
	}
}
