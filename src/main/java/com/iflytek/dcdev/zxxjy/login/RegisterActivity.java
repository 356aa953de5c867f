/*
 * Registration screen that collects phone, SMS code and password. The register button is enabled
 * only while all three fields hold text, and a click re-checks each field and its format before
 * sending. Requesting a code runs on the shared executor and, when the server returns msgCode 0,
 * starts a 90-second countdown driven by the handler. Registering runs through a
 * DCTaskMonitorCallBack and closes the screen when msgCode is 0. Results arrive on worker threads,
 * so each view change is posted with runOnUiThread.
 */
package com.iflytek.dcdev.zxxjy.login;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.AESUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Registration by phone number, opened from the login screen: request an SMS code, then send
 * phone, code and password together; on success the screen closes back to login.
 */
public class RegisterActivity extends DCFragBaseActivity implements View.OnClickListener {

	EditText edit_phone;
	EditText edit_code;
	EditText edit_passcode;
	TextView tv_get_yanzhengma;
	Button bt_register;
	/**
	 * Taps on the code button within 2000 ms of the last accepted one are ignored.
	 */
	private static final int INTERVAL = 2000;
	/**
	 * Time of the last accepted tap; it starts at 0, so the first tap always passes the interval
	 * check.
	 */
	private long mLastCodeTime;
	/**
	 * Length of the resend countdown in seconds.
	 */
	private static final int SECOND = 90;
	/**
	 * Seconds left on the countdown; set by the code-request result and lowered by countDown, both
	 * on the main thread.
	 */
	int countNum = 0;
	/**
	 * Built while the activity is created on the main thread, so countDown runs there and may
	 * touch the views.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			MyUtils.addStatusBarView(this);
		}
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
		edit_passcode = (EditText) findViewById(R.id.edit_passcode);
		tv_get_yanzhengma = (TextView) findViewById(R.id.tv_get_yanzhengma);
		bt_register = (Button) findViewById(R.id.bt_register);
		findViewById(R.id.activity_back).setOnClickListener(this);
		tv_get_yanzhengma.setOnClickListener(this);
		bt_register.setOnClickListener(this);

		// Register is enabled only while phone, code and password are all filled in.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateRegisterButton();
			}
		};
		edit_phone.addTextChangedListener(watcher);
		edit_code.addTextChangedListener(watcher);
		edit_passcode.addTextChangedListener(watcher);
		// Sets the button state once before any typing, since no text change has fired yet.
		updateRegisterButton();
	}

	private void updateRegisterButton() {
		boolean filled = !TextUtils.isEmpty(MyUtils.getEditTextContent(edit_phone))
				&& !TextUtils.isEmpty(MyUtils.getEditTextContent(edit_code))
				&& !TextUtils.isEmpty(MyUtils.getEditTextContent(edit_passcode));
		bt_register.setEnabled(filled);
		bt_register.setBackgroundResource(filled ? R.drawable.dialog_login_corner_on
				: R.drawable.dialog_login_corner_off);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			finish();
			break;
		case R.id.tv_get_yanzhengma:
			MyUtils.closeInputMethod(getMyActivity());
			// With the last accepted tap at t, a tap at t+1500 is ignored and one at t+2500 is
			// accepted. The time is stored before the checks, so a tap rejected for a bad number
			// still starts a new 2000 ms window.
			if (System.currentTimeMillis() - mLastCodeTime > INTERVAL) {
				mLastCodeTime = System.currentTimeMillis();
				String phone = MyUtils.getEditTextContent(edit_phone);
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.showLong(getMyActivity(), "请输入手机号码");
					return;
				}
				// A 1 followed by exactly ten digits, eleven in all; a ten-digit number or one
				// starting with 2 is rejected.
				if (!phone.matches("^(1\\d{10})$")) {
					ToastUtils.showLong(getMyActivity(), "请输入正确的手机号码");
					return;
				}
				// The button stays enabled until the server answers, so the 2000 ms gap is the
				// only limit on repeat requests meanwhile.
				getVerifyCode(phone);
			}
			break;
		case R.id.bt_register:
			MyUtils.closeInputMethod(getMyActivity());
			// The fields are checked again here even though the button is enabled only when all
			// are filled.
			String phone = MyUtils.getEditTextContent(edit_phone);
			String code = MyUtils.getEditTextContent(edit_code);
			String passcode = MyUtils.getEditTextContent(edit_passcode);
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showLong(getMyActivity(), "请输入手机号码");
			} else if (TextUtils.isEmpty(code)) {
				ToastUtils.showLong(getMyActivity(), "请输入验证码");
			} else if (TextUtils.isEmpty(passcode)) {
				ToastUtils.showLong(getMyActivity(), "请输入密码");
			} else if (!phone.matches("^(1\\d{10})$")) {
				ToastUtils.showLong(getMyActivity(), "请输入正确的手机号码");
			} else if (!passcode.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$")) {
				ToastUtils.showLong(getMyActivity(), "请输入6-18位字母数字组合密码");
			} else {
				register(phone, code, passcode);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码; the countdown starts only once the server has accepted the request.
	 */
	private void getVerifyCode(final String phone) {
		getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.getVefiry_code);
				params.addBodyParameter("phoneNum", phone);
				try {
					// A blocking request, run on the executor thread rather than the UI thread.
					String result = MyUtils.getHttpResult(params, getMyActivity());
					final JSONObject obj = new JSONObject(result);
					// A missing msgCode reads as -1, so only an explicit 0 counts as success.
					final int code = obj.optInt("msgCode", -1);
					getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (code == 0) {
								// Shows 90 first; each countDown run then shows 89, 88 and so on
								// down to 1, and the button is enabled again about 90 seconds
								// after the answer.
								countNum = SECOND;
								tv_get_yanzhengma.setEnabled(false);
								tv_get_yanzhengma.setText("剩余(" + countNum + ")");
								handler.postDelayed(countDown, 1000);
								ToastUtils.showLong(getMyActivity(), "获取验证码成功,请稍后短信查收");
							} else {
								ToastUtils.showLong(getMyActivity(), obj.optString("message"));
							}
						}
					});
				} catch (Throwable e) {
					// A network or parse failure is only logged: no toast and no countdown, so the
					// user can tap again once 2000 ms have passed.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Takes one second off the countdown each run; at 0 the code button is usable again.
	 */
	private Runnable countDown = new Runnable() {
		public void run() {
			countNum = countNum - 1;
			// Checking at or below 0 rather than only at 0 still resets the button if the count
			// ever drops past zero.
			if (countNum <= 0) {
				tv_get_yanzhengma.setText("获取验证码");
				tv_get_yanzhengma.setEnabled(true);
			} else {
				tv_get_yanzhengma.setText("剩余(" + countNum + ")");
				handler.postDelayed(countDown, 1000);
			}
		}
	};

	/**
	 * 注册; the password is sent AES-encoded, as on login and reset.
	 */
	private void register(final String phone, final String code, final String passcode) {
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后") {
			@Override
			protected void handleDone(Object returnVal) {
				// The value returned by the Callable below, the response text from getHttpResult.
				final String result = (String) returnVal;
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							int msgCode = obj.optInt("msgCode", -1);
							if (msgCode == 0) {
								ToastUtils.showLong(getMyActivity(), "注册成功,请登录");
								// Closing the screen returns to the one below it, where the user
								// signs in.
								finish();
							} else {
								ToastUtils.showLong(getMyActivity(), obj.getString("message"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			protected void handleFailed(Throwable cause) {
				cause.printStackTrace();
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The server's message is not read on this path; the user only sees a
						// generic failure toast.
						ToastUtils.showLong(getMyActivity(), "注册失败,请稍后重试");
					}
				});
			}
		};
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				RequestParams params = MyUtils.buildParams(HttpUrl.register_user);
				params.addBodyParameter("phoneNum", phone);
				params.addBodyParameter("authCode", code);
				params.addBodyParameter("password", AESUtils.encode(passcode));
				try {
					return MyUtils.getHttpResult(params, getMyActivity());
				} catch (Throwable throwable) {
					// Wrapped so the Throwable caught here can leave call, which may only throw
					// Exception.
					throw new Exception(throwable);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so countDown never runs against the views of a destroyed
		// screen.
		handler.removeCallbacks(countDown);
	}

}
