/*
 * Lets a user reset a password by phone: enter a number, request an SMS code, then submit the code
 * with a new password. Text watchers on the three input fields enable the reset button only while
 * all three hold text. The code request runs on the executor from getExecutorService. When the
 * reply's msgCode is 0 it starts a countdown in which dRunnable decrements countNum once a second
 * and handler rewrites the request label. Submitting validates the inputs, then resetPass sends
 * the phone, the code and the AES-encoded password, and closes the screen when msgCode is 0.
 */
package com.iflytek.dcdev.zxxjy.login;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class ResetPasswordActivity extends DCFragBaseActivity {

	@Bind(R.id.edit_phone)
	EditText edit_phone;
	@Bind(R.id.edit_code)
	EditText edit_code;
	@Bind(R.id.edit_passcode)
	EditText edit_passcode;
	@Bind(R.id.bt_reset)
	Button bt_reset;
	@Bind(R.id.tv_get_yanzhengma)
	TextView tv_get_yanzhengma;
	Dialog dialogShow;
	/**
	 * INTERVAL and mExitTime throttle the code request: a tap within 2000 ms of the last accepted
	 * tap is ignored.
	 */
	private static final int INTERVAL = 2000;
	private long mExitTime;
	Handler handler;
	/**
	 * countNum holds the seconds left in the current countdown and is loaded from SECOND when a
	 * request starts.
	 */
	private static int SECOND = 90;// 秒
	int countNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			MyUtils.addStatusBarView(this);
		}
		ButterKnife.bind(this);
		// Start disabled because all three fields are empty; the watchers below turn the button on
		// later.
		bt_reset.setEnabled(false);
		bt_reset.setBackgroundResource(R.drawable.dialog_login_corner_off);
		// Runs on the main thread, so dRunnable's messages can safely change the label. arg1 is
		// the seconds left. At 0 the label reads "获取验证码" again and becomes clickable; any other
		// value, e.g. 89, shows "剩余(89)" and keeps it disabled.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				int dCount = msg.arg1;

				if (dCount == 0) {
					tv_get_yanzhengma.setText("获取验证码");
					tv_get_yanzhengma.setEnabled(true);

				} else {
					tv_get_yanzhengma.setEnabled(false);
					tv_get_yanzhengma.setText("剩余(" + dCount + ")");

				}

			}
		};
		// Each of the three watchers repeats the same rule from its own field's view. The button
		// is enabled only when this field's trimmed text and both other fields are non-empty, and
		// the background drawable switches with it.
		edit_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString().trim();
				String codeContent = MyUtils.getEditTextContent(edit_code);
				String passcode = MyUtils.getEditTextContent(edit_passcode);

				if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(codeContent)
						&& !TextUtils.isEmpty(passcode)) {
					bt_reset.setEnabled(true);
					bt_reset.setBackgroundResource(R.drawable.dialog_login_corner_on);
				} else {
					bt_reset.setEnabled(false);
					bt_reset.setBackgroundResource(R.drawable.dialog_login_corner_off);
				}

			}
		});
		edit_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString().trim();
				String phoneContent = MyUtils.getEditTextContent(edit_phone);
				String passcode = MyUtils.getEditTextContent(edit_passcode);
				if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(phoneContent)
						&& !TextUtils.isEmpty(passcode)) {
					bt_reset.setEnabled(true);
					bt_reset.setBackgroundResource(R.drawable.dialog_login_corner_on);
				} else {
					bt_reset.setEnabled(false);
					bt_reset.setBackgroundResource(R.drawable.dialog_login_corner_off);
				}

			}
		});
		edit_passcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// 去除密码中的空格
				if (s.toString().contains(" ")) {
					String[] str = s.toString().split(" ");
					String str2 = "";
					for (int i = 0; i < str.length; i++) {
						str2 += str[i];
					}
					edit_passcode.setText(str2);
					edit_passcode.setSelection(start);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString().trim();
				String codeContent = MyUtils.getEditTextContent(edit_code);
				String phoneContent = MyUtils.getEditTextContent(edit_phone);
				if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(codeContent)
						&& !TextUtils.isEmpty(phoneContent)) {
					bt_reset.setEnabled(true);
					bt_reset.setBackgroundResource(R.drawable.dialog_login_corner_on);

				} else {
					bt_reset.setEnabled(false);
					bt_reset.setBackgroundResource(R.drawable.dialog_login_corner_off);

				}

			}
		});
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		// The HTTP call blocks, so it runs off the main thread, and its outcome is posted back
		// with runOnUiThread.
		getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				RequestParams params = MyUtils.buildParams(HttpUrl.getVefiry_code);
				final String phone = edit_phone.getText().toString().trim();
				System.out.println("phone--:" + phone);
				params.addBodyParameter("phoneNum", phone);
				try {
					String result = MyUtils.getHttpResult(params, getMyActivity());
					System.out.println("result p -:" + result);
					final JSONObject obj = new JSONObject(result);
					// msgCode defaults to -1 when absent, so a reply without it is treated as an
					// error and its "message" is shown.
					final int code = obj.optInt("msgCode", -1);
					getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (code == 0) {
								// The first tick fires after one second. countNum was already set
								// to SECOND in buttonClick, so the label shows 89 first.
								handler.postDelayed(dRunnable, 1000);
								ToastUtils.showLong(getMyActivity(), "获取验证码成功,请稍后短信查收");
							} else {
								try {
									String msg = obj.getString("message");
									ToastUtils.showLong(getMyActivity(), msg);
								} catch (Exception e) {
								}
							}
						}
					});
				} catch (Throwable e) {
				}
			}
		});

	}

	@OnClick({ R.id.activity_back, R.id.rl_twotwo, R.id.tv_get_yanzhengma, R.id.rl_three, R.id.rl_one,
			R.id.bt_reset })
	void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			finish();
			break;
		case R.id.rl_one:
			edit_phone.setFocusable(true);
			edit_phone.setFocusableInTouchMode(true);
			edit_phone.requestFocus();
			break;
		case R.id.rl_twotwo:
			edit_code.setFocusable(true);
			edit_code.setFocusableInTouchMode(true);
			edit_code.requestFocus();
			break;
		case R.id.tv_get_yanzhengma:
			MyUtils.closeInputMethod(getMyActivity());
			// mExitTime is updated before the phone check, so even a rejected tap starts a new
			// 2-second window.
			if (System.currentTimeMillis() - mExitTime > INTERVAL) {
				String code = MyUtils.getEditTextContent(edit_phone);
				mExitTime = System.currentTimeMillis();
				if (TextUtils.isEmpty(code)) {
					ToastUtils.showLong(getMyActivity(), "请输入手机号码");
					return;
				}
				// Accepts 11 digits starting with 1 whose second digit is 3, 4, 5, 7 or 8, e.g.
				// 13812345678.
				if (!code.matches("^1[34578](\\d{9})$")) {
					// 输入的手机号格式错误
					ToastUtils.showLong(getMyActivity(), "请输入正确的手机号码");
					return;
				}
				// Loaded before the request, so the countdown has its starting value when a
				// success reply posts dRunnable.
				countNum = SECOND;
				getVerifyCode();
			}
			break;
		case R.id.rl_three:
			edit_passcode.setFocusable(true);
			edit_passcode.setFocusableInTouchMode(true);
			edit_passcode.requestFocus();
			break;
		case R.id.bt_reset:
			MyUtils.closeInputMethod(getMyActivity());
			String phone = MyUtils.getEditTextContent(edit_phone);
			String code = MyUtils.getEditTextContent(edit_code);
			String passcode = MyUtils.getEditTextContent(edit_passcode);
			// Checks run in order and stop at the first failure, so only one message is shown. The
			// submit check for the phone accepts any 11 digits that begin with 1.
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showLong(getMyActivity(), "请输入手机号码");
				return;
			} else if (TextUtils.isEmpty(code)) {
				ToastUtils.showLong(getMyActivity(), "请输入验证码");
				return;
			} else if (TextUtils.isEmpty(passcode)) {
				ToastUtils.showLong(getMyActivity(), "请输入密码");
				return;
			} else if (!phone.matches("^(1\\d{10})$")) {
				// 输入的手机号格式错误
				ToastUtils.showLong(getMyActivity(), "请输入正确的手机号码");
				return;
			} else if (!passcode.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$")) {
				ToastUtils.showLong(getMyActivity(), "请输入6-18位字母数字组合密码");
				return;
			}
			System.out.println("bt_reset");
			resetPass();
			break;

		default:
			break;
		}
	}

	/**
	 * Each run decrements countNum and sends it to handler, then reposts itself one second later
	 * until it reaches 0. Starting from 90 the label counts 89 down to 0 over about 90 seconds.
	 */
	private Runnable dRunnable = new Runnable() {
		public void run() {

			countNum = countNum - 1;
			Message msg = new Message();
			msg.arg1 = countNum;
			handler.sendMessage(msg);
			if (countNum == 0) {
				handler.removeCallbacks(dRunnable);
			} else {
				handler.postDelayed(dRunnable, 1000);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending dRunnable keeps the countdown from posting to a destroyed
		// activity's views.
		if (handler != null) {
			handler.removeCallbacks(dRunnable);
		}
	}

	/**
	 * 重置密码
	 */
	private void resetPass() {
		// handleDone casts returnVal to String, which matches what the callable below returns.
		// Parsing and toasts then run on the UI thread.
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后") {
			@Override
			protected void handleDone(Object returnVal) {
				final String result = (String) returnVal;
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							System.out.println("resetPass --:"+result);
							int code = obj.optInt("msgCode", -1);
							if (code == 0) {
								try {
									ToastUtils.showLong(getMyActivity(), "重置密码成功");
									// The screen closes only when msgCode is 0. Any other code
									// shows the server's "message" and keeps the entered values.
									finish();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								String msg = obj.getString("message");
								ToastUtils.showLong(getMyActivity(), msg);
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
			}
		};
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				RequestParams params = MyUtils.buildParams(HttpUrl.reset_password);
				String phone = MyUtils.getEditTextContent(edit_phone);
				String code = MyUtils.getEditTextContent(edit_code);
				String passcode = MyUtils.getEditTextContent(edit_passcode);
				params.addBodyParameter("phoneNum", phone);
				params.addBodyParameter("authCode", code);
				// Only the password is passed through AESUtils.encode. The phone and code are sent
				// as entered.
				String encode = AESUtils.encode(passcode);
				params.addBodyParameter("password", encode);
				try {
					String res = MyUtils.getHttpResult(params, getMyActivity());
					return res;
				} catch (Throwable throwable) {
					// Callable.call may only throw Exception, so any Throwable from the request is
					// wrapped to fit that signature.
					throw new Exception(throwable);
				}
			}
		});
	}

}
