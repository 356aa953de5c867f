/*
 * Signs a user in by phone number and password, or through a QQ or Weibo account, and stores the
 * resulting user record before opening MainActivity. Two text watchers keep the login button
 * enabled only while both input fields hold text. Each sign-in path posts to the server off the UI
 * thread through DCTaskMonitorCallBack, treats msgCode 0 as success, copies the returned "data"
 * fields into the User from MyUtils.getCurrentUser, saves it as Gson JSON in NSharedPreferences,
 * broadcasts a finish-all action and starts MainActivity. The QQ and Weibo paths first fetch a
 * profile, which fills the shared openid, weiboToken and nickName fields that the later request
 * reads, so those fields must be set before userLoginTwo or userLoginThree runs.
 */
package com.iflytek.dcdev.zxxjy.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.AESUtils;
import com.iflytek.dcdev.zxxjy.utils.AnimtorUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends DCFragBaseActivity {
	@Bind(R.id.edit_phone)
	EditText edit_phone;
	@Bind(R.id.edit_passcode)
	EditText edit_passcode;
	@Bind(R.id.menu_container)
	FrameLayout menu_container;
	@Bind(R.id.bt_login)
	Button bt_login;
	/**
	 * Static, so one Tencent instance outlives activity recreation; the static initOpenidAndToken
	 * also uses it, so it must be created in onCreate before any QQ callback arrives.
	 */
	public static Tencent mTencent;
	/**
	 * Written by initOpenidAndToken after a QQ login; userLoginTwo reads it both for the saved
	 * user and for the "account" request parameter.
	 */
	private static String openid = null;// 用户身份的标识
	private UserInfo mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginfirst);
		// The extra status bar view is only added on API 19 and above.
		if (Build.VERSION.SDK_INT >= 19) {
			MyUtils.addStatusBarView(LoginActivity.this);
		}
		ButterKnife.bind(LoginActivity.this);
		// Created only when the static field is still null, so later instances reuse the first
		// one.
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		// Created here because the Weibo popup option and onActivityResult both use it;
		// onActivityResult still checks it for null.
		mSsoHandler = new SsoHandler(getMyActivity());
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		if (mAccessToken.isSessionValid()) {
		} else {
		}
		// The button starts disabled, and only the watchers below enable it, once both fields hold
		// text.
		bt_login.setEnabled(false);
		bt_login.setBackgroundResource(R.drawable.dialog_login_corner_off);

		// Enables the button only when both fields are non-empty. For example, a phone entered
		// while the password is blank leaves the button disabled and grey; typing the first
		// password character then triggers the other watcher, which enables it.
		edit_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(@NonNull Editable s) {
				// Trimmed, so a field holding only spaces counts as empty and keeps the button
				// disabled.
				String content = s.toString().trim();
				System.out.println("edit_phone-:" + content);
				String otherContent = MyUtils
						.getEditTextContent(edit_passcode);
				if (!TextUtils.isEmpty(content)
						&& !TextUtils.isEmpty(otherContent)) {
					bt_login.setEnabled(true);
					bt_login.setBackgroundResource(R.drawable.dialog_login_corner_on);
				} else {
					bt_login.setEnabled(false);
					bt_login.setBackgroundResource(R.drawable.dialog_login_corner_off);
				}

			}
		});

		// Mirrors the phone watcher with the two fields swapped; both are needed so that editing
		// either field re-evaluates the button.
		edit_passcode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(@NonNull Editable s) {
				String content = s.toString().trim();
				String otherContent = MyUtils.getEditTextContent(edit_phone);
				if (!TextUtils.isEmpty(content)
						&& !TextUtils.isEmpty(otherContent)) {
					bt_login.setEnabled(true);
					bt_login.setBackgroundResource(R.drawable.dialog_login_corner_on);
				} else {
					bt_login.setEnabled(false);
					bt_login.setBackgroundResource(R.drawable.dialog_login_corner_off);
				}

			}
		});
		// Request code 11 must match the check in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(LoginActivity.this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			System.out.println("没有权限  没有权限");
			ActivityCompat.requestPermissions(LoginActivity.this,
					new String[] { Manifest.permission.READ_PHONE_STATE }, 11);
		}
		// Read once at creation. The success handlers copy it onto the user only when it is
		// non-empty, so a blank value never overwrites a stored ID.
		RegistrationID = JPushInterface.getRegistrationID(getApplicationContext());
		System.out.println("RegistrationID--" + RegistrationID);
	}
	private String RegistrationID;
	@Override
	protected void onStop() {
		super.onStop();
		// Hides the soft keyboard whenever the screen stops being visible.
		MyUtils.closeInputMethod(getMyActivity());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// An empty grantResults array means the request was cancelled and is treated as a denial.
		// A denial only shows a warning toast; it does not block login.
		if (requestCode == 11) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				System.out.println("权限通过 权限通过权限通过权限通过");
			} else {
				ToastUtils.showLong(getMyActivity(),
						"获取手机识别码权限被禁止,可能无法登录哦");
			}

		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@OnClick({ R.id.bt_login, R.id.forgetmima, R.id.tv_register,
			R.id.activity_back, R.id.qitafangshi,R.id.rl_one,R.id.rl_two })
	void buttonClick(View view) {
		// One handler serves every clickable view listed in the annotation, and dispatches on the
		// view id.
		switch (view.getId()) {
		case R.id.rl_one:
			// The view is made focusable before requestFocus, because requestFocus does nothing on
			// a view that cannot take focus. Tapping the surrounding row therefore moves the
			// cursor into the field.
			edit_phone.setFocusable(true);
			edit_phone.setFocusableInTouchMode(true);
			edit_phone.requestFocus();
			break;
		case R.id.rl_two:
			edit_passcode.setFocusable(true);
			edit_passcode.setFocusableInTouchMode(true);
			edit_passcode.requestFocus();
			break;
		case R.id.activity_back:
			finish();
			break;
		case R.id.tv_register:
			startActivity(RegisterActivity.class);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.bt_login:
			if(!NetUtils.isConnected(getMyActivity())){
				ToastUtils.showLong(getMyActivity(),"当前无网络……");
			}
			MyUtils.closeInputMethod(getMyActivity());
			String phoneInput = MyUtils.getEditTextContent(edit_phone);
			String passcodeInput = MyUtils.getEditTextContent(edit_passcode);
			// The checks run in order, and each one stops at the first failure: empty phone, then
			// empty password, then phone format.
			if (TextUtils.isEmpty(phoneInput)) {
				ToastUtils.showLong(getMyActivity(), "请输入手机号码");
				break;
			}
			if (TextUtils.isEmpty(passcodeInput)) {
				ToastUtils.showLong(getMyActivity(), "请输入密码");
				break;
			}
			// Accepts exactly 11 digits starting with 1. For example, "13800000000" matches,
			// "23800000000" fails on the first digit, and "1380000000" fails because it has only
			// ten digits.
			String format = "^(1\\d{10})$";
			if (!phoneInput.matches(format)) {
				ToastUtils.showLong(getMyActivity(),
						"请输入正确的手机号码");
				break;
			}
			System.out.println("bt_loginbt_login");
			String phone = MyUtils.getEditTextContent(edit_phone);
			String pass = MyUtils.getEditTextContent(edit_passcode);
			userLogin(phone, pass);
			break;
		case R.id.forgetmima:
			startActivity(ResetPasswordActivity.class);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.qitafangshi:
			MyUtils.closeInputMethod(getMyActivity());
			// The 300 ms wait runs on a worker thread so the UI thread is never blocked. The popup
			// is then shown through runOnUiThread, because views may only be touched on the UI
			// thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					SystemClock.sleep(300);
					getMyActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showPopwindow();
						}
					});
				}
			}).start();
			break;
		}
	}

	/**
	 * Passed both to mTencent.login and to Tencent.onActivityResultData. BaseUiListener.onComplete
	 * calls doComplete only for a non-empty JSON response; doComplete then stores the token and
	 * openid before fetching the QQ profile, which updateUserInfo needs a valid session for.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			System.out.println("doComplete 登录成功");
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};

	/**
	 * Password login. The Callable passed to executeTaskOnMonitor runs the blocking POST, and
	 * handleDone receives the response string it returns.
	 */
	private void userLogin(final String loginName, final String userPassword) {

		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
				getMyActivity(), true, "正在登录") {

			@Override
			protected void handleDone(Object returnVal) {
				System.out.println("login-:" + returnVal);
				final String result = (String) returnVal;
				// Parsing and all view, toast and activity work are moved to the UI thread.
				getMyActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							System.out.println("loing two two ooo--:" + result);
							// A missing msgCode defaults to -1 and so follows the error branch;
							// only 0 counts as success.
							int code = obj.optInt("msgCode", -1);
							if (0 == code) {
								try {
									ToastUtils.showLong(getMyActivity(),
											"登录成功");
									// getString throws if any of these keys is missing. Control
									// then jumps to the inner catch, so nothing is saved and
									// MainActivity is not started.
									JSONObject jobject = obj
											.getJSONObject("data");
									User user = MyUtils
											.getCurrentUser(getMyActivity());
									String gender = jobject.getString("gender");
									String id = jobject.getString("id");
									String mobile = jobject.getString("mobile");
									String nickName = jobject
											.getString("nickName");
									String token = jobject.getString("token");
									String role = jobject.getString("role");
									String signature = jobject
											.getString("signature");
									String userName = jobject
											.getString("userName");
									String userPhoto = jobject
											.getString("userPhoto");
									String birthDate = jobject
											.getString("birthDate");
									// Only in this path is gradeCode optional: a missing key
									// leaves it as "". The QQ and Weibo paths read it with
									// getString outside any inner try.
									String gradeCode = "";
									try {
										gradeCode = jobject
												.getString("gradeCode");
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Marks the account as a non-QQ login and keeps the typed
									// login name and password on the user record.
									user.setUserPassword(userPassword);
									user.setLoginName(loginName);
									user.setQqLogin(false);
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
									// Keeps any registration ID the stored user already has when
									// JPush has not yet returned one.
									if (!TextUtils.isEmpty(RegistrationID)) {
										user.setRegistrationID(RegistrationID);
									}
									// Keeps the text before the first space, so "yyyy-MM-dd
									// HH:mm:ss" becomes "yyyy-MM-dd". A value made only of spaces
									// splits into an empty array, and indexing it throws; the
									// catch then stores "".
									try {
										user.setBirthday(birthDate.split(" ")[0]);
									} catch (Exception e) {
										user.setBirthday("");
									}
									// Serializes the whole User and replaces whatever JSON was
									// stored under this key.
									String userString = new Gson()
											.toJson(user);
									NSharedPreferences.getInstance(
											getMyActivity()).update(
											"user_info_iflytek_zxx_dvdev",
											userString);

									System.out.println("login -reisi-:"
											+ RegistrationID);

									getMyActivity()
											.sendBroadcast(
													(new Intent(
															"com.iflytek_zxx2.finishall.activity")));
									SystemClock.sleep(500);
									Intent intent = new Intent(
											getMyActivity(),
											MainActivity.class);
									// CLEAR_TOP reuses an existing MainActivity in the task and
									// removes the activities above it.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("direct", "direct");
									startActivity(intent);
									overridePendingTransition(R.anim.fade,
											R.anim.hold);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// errorMsg
								String msg = obj.getString("message");
								ToastUtils.showShort(getMyActivity(), msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}

			@Override
			protected void handleFailed(Throwable cause) {
				System.out.println("cause-:" + cause.getLocalizedMessage());
				cause.printStackTrace();
			}
		};
		// Runs off the UI thread. The password is sent AES-encoded through AESUtils.encode,
		// together with the device code from getCollectUUID. postSync throws Throwable, so it is
		// wrapped in an Exception, the only checked type Callable.call may declare.
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

			@Override
			public Object call() throws Exception {
				RequestParams params = MyUtils
						.buildParams(HttpUrl.login_user);
				params.addBodyParameter("loginName", loginName);
				String collectUUID = MyUtils
						.getCollectUUID(getMyActivity());
				params.addBodyParameter("macCode", collectUUID);
				String encode = AESUtils.encode(userPassword);
				params.addBodyParameter("userPassword", encode);

				try {
					String result = x.http().postSync(params, String.class);
					return result;
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}
			}
		});
	}

	/**
	 * QQ login. It relies on the static openid set by initOpenidAndToken and on the nickName field
	 * set by updateUserInfo before that method posts this call.
	 */
	private void userLoginTwo(final String photoUrl) {
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
				getMyActivity(), true, "登录中") {

			@Override
			protected void handleDone(Object returnVal) {
				System.out.println("login-:" + returnVal);
				final String result = (String) returnVal;
				getMyActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							System.out.println("loing success--:" + result);
							int code = obj.optInt("msgCode", -1);
							if (0 == code) {
								try {
									JSONObject jobject = obj
											.getJSONObject("data");
									User user = MyUtils
											.getCurrentUser(getMyActivity());
									// Marks a QQ login with the current openid, and clears the
									// stored password, because none was entered.
									user.setQqLogin(true);
									user.setOpenid(openid);

									String gender = jobject.getString("gender");
									String id = jobject.getString("id");
									String mobile = jobject.getString("mobile");
									String nickName = jobject
											.getString("nickName");
									String token = jobject.getString("token");
									String role = jobject.getString("role");
									String signature = jobject
											.getString("signature");
									String userName = jobject
											.getString("userName");
									String userPhoto = jobject
											.getString("userPhoto");
									System.out
											.println("userPhotouserPhoto-:" + userPhoto);
									String birthDate = jobject
											.getString("birthDate");
									// Required in this path: a missing gradeCode throws and aborts
									// the save.
									String gradeCode = jobject
											.getString("gradeCode");
									user.setUserPassword("");
									user.setSex(gender);
									user.setUserId(id);
									user.setTelePhone(mobile);
									user.setNickName(nickName);
									user.setToken(token);
									System.out.println("role-:" + role);
									user.setRole(role);
									user.setSignature(signature);
									user.setUsername(userName);
									user.setHeadImageUrl(userPhoto);
									user.setGradeCode(gradeCode);
									if (!TextUtils.isEmpty(RegistrationID)) {
										user.setRegistrationID(RegistrationID);
									}
									try {
										user.setBirthday(birthDate.split(" ")[0]);
									} catch (Exception e) {
										user.setBirthday("");
									}
									String userString = new Gson()
											.toJson(user);
									NSharedPreferences.getInstance(
											getMyActivity()).update(
											"user_info_iflytek_zxx_dvdev",
											userString);

									getMyActivity()
											.sendBroadcast(
													(new Intent(
															"com.iflytek_zxx2.finishall.activity")));
									SystemClock.sleep(500);
									Intent intent = new Intent(
											getMyActivity(),
											MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("direct", "direct");
									startActivity(intent);
									overridePendingTransition(R.anim.fade,
											R.anim.hold);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// errorMsg
								System.out.println("aaaaa");
								String msg = obj.getString("message");
								ToastUtils.showShort(getMyActivity(), msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}

			@Override
			protected void handleFailed(Throwable cause) {
				System.out.println("cause-:" + cause.getLocalizedMessage());
				cause.printStackTrace();
			}
		};
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

			@Override
			public Object call() throws Exception {
				RequestParams params = MyUtils
						.buildParams(HttpUrl.other_login);
				// The QQ openid is the account identifier. The same other_login request is used
				// for Weibo, with only "account" and "source" differing.
				params.addBodyParameter("account", openid);
				System.out.println("start getCollectUUID");
				String collectUUID = MyUtils
						.getCollectUUID(getMyActivity());
				params.addBodyParameter("macCode", collectUUID);
				System.out.println("end--:" + collectUUID);
				String encode = AESUtils.encode("YOUR_OTHER_LOGIN_KEY");

				params.addBodyParameter("key", encode);
				System.out.println("photoUrl--:" + photoUrl);
				params.addBodyParameter("photoUrl", photoUrl);
				// Reads the shared field rather than a parameter; updateUserInfo assigns it before
				// posting this call.
				System.out.println("nickName-params-:" + nickName);
				params.addBodyParameter("nickName", nickName);
				params.addBodyParameter("source", "11");

				try {
					String result = x.http().postSync(params, String.class);
					return result;
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}
			}
		});
	}

	/**
	 * Weibo login. It sends the Weibo access token held in weiboToken as the account, along with
	 * the screen name that SelfWbAuthListener stored in nickName.
	 */
	private void userLoginThree(final String photoUrl) {
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
				getMyActivity(), true, "登录中") {

			@Override
			protected void handleDone(Object returnVal) {
				final String result = (String) returnVal;
				getMyActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							System.out.println("loing success-weibo-:" + result);
							int code = obj.optInt("msgCode", -1);
							if (0 == code) {
								try {
									ToastUtils.showLong(getMyActivity(),
											"登录成功");
									JSONObject jobject = obj
											.getJSONObject("data");
									User user = MyUtils
											.getCurrentUser(getMyActivity());
									// Clears the QQ markers and records a Weibo login with its
									// token, so a user record left over from a QQ login no longer
									// carries the QQ flag or openid.
									user.setQqLogin(false);
									user.setOpenid("");
									user.setWeiboToken(weiboToken);
									user.setWeiboLogin(true);

									String gender = jobject.getString("gender");
									String id = jobject.getString("id");
									String mobile = jobject.getString("mobile");
									String nickName = jobject
											.getString("nickName");
									String token = jobject.getString("token");
									String role = jobject.getString("role");
									String signature = jobject
											.getString("signature");
									String userName = jobject
											.getString("userName");
									String userPhoto = jobject
											.getString("userPhoto");
									String birthDate = jobject
											.getString("birthDate");
									String gradeCode = jobject
											.getString("gradeCode");
									user.setUserPassword("");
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
									if (!TextUtils.isEmpty(RegistrationID)) {
										user.setRegistrationID(RegistrationID);
									}
									try {
										user.setBirthday(birthDate.split(" ")[0]);
									} catch (Exception e) {
										user.setBirthday("");
									}
									String userString = new Gson()
											.toJson(user);
									NSharedPreferences.getInstance(
											getMyActivity()).update(
											"user_info_iflytek_zxx_dvdev",
											userString);

									getMyActivity()
											.sendBroadcast(
													(new Intent(
															"com.iflytek_zxx2.finishall.activity")));
									SystemClock.sleep(500);
									Intent intent = new Intent(
											getMyActivity(),
											MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("direct", "direct");
									startActivity(intent);
									overridePendingTransition(R.anim.fade,
											R.anim.hold);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// errorMsg
								System.out.println("aaaaa");
								String msg = obj.getString("message");
								ToastUtils.showShort(getMyActivity(), msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}

			@Override
			protected void handleFailed(Throwable cause) {
				System.out.println("cause-:" + cause.getLocalizedMessage());
				cause.printStackTrace();
			}
		};
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

			@Override
			public Object call() throws Exception {
				RequestParams params = MyUtils
						.buildParams(HttpUrl.other_login);
				params.addBodyParameter("account", weiboToken);
				String collectUUID = MyUtils
						.getCollectUUID(getMyActivity());
				params.addBodyParameter("macCode", collectUUID);
				String encode = AESUtils.encode("YOUR_OTHER_LOGIN_KEY");
				params.addBodyParameter("key", encode);
				System.out.println("photoUrl--:" + photoUrl);
				params.addBodyParameter("photoUrl", photoUrl);
				System.out.println("nickName--:" + nickName);
				params.addBodyParameter("nickName", nickName);
				// The source value is the only request field besides account that differs from the
				// QQ request.
				params.addBodyParameter("source", "13");

				try {
					String result = x.http().postSync(params, String.class);
					return result;
				} catch (Throwable throwable) {
					System.out.println("cause throwable login three");
					throw new Exception(throwable);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	String nickName = null;
	String photoUrl = null;

	private void showPopwindow() {
		// Darkens the menu container from transparent to 0x88000000 while the popup is shown; the
		// dismiss listener reverses it.
		AnimtorUtils.color(menu_container, 0, 0x88000000);
		View view = getLayoutInflater()
				.inflate(R.layout.login_qq_weixin, null);
		final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A focusable popup with a background drawable is closed by the back key and by touches
		// outside it.
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		// measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size.
		// showAsDropDown normally places the popup below the anchor, and the negative y offset
		// lifts it by its own height. A 300 px tall popup therefore ends with its bottom edge on
		// rl_main's bottom edge.
		view.measure(0, 0);
		int popupWidth = view.getMeasuredWidth();
		// poupwindow的高度 就是contentview的高度
		int popupHeight = view.getMeasuredHeight();
		window.showAsDropDown(findViewById(R.id.rl_main), 0, -popupHeight);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				AnimtorUtils.color(menu_container, 0x88000000, 0);
			}
		});
		view.findViewById(R.id.rl_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						window.dismiss();
					}
				});
		view.findViewById(R.id.rl_qqlogin).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						System.out.println("rl_qqlogin");
						// The QQ login starts only when there is no valid session; otherwise this
						// click just closes the popup.
						if (!mTencent.isSessionValid()) {
							mTencent.login(getMyActivity(), "all",
									loginListener);
						}
						window.dismiss();
					}
				});
		view.findViewById(R.id.rl_weixin_login).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						System.out.println("rl_weixin_login");
					}
				});
		view.findViewById(R.id.rl_weibo).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// For SSO, the result comes back through onActivityResult, which must
						// forward it to mSsoHandler.authorizeCallBack.
						mSsoHandler.authorize(new SelfWbAuthListener());
						window.dismiss();
					}
				});
	}

	/**
	 * Static so that listeners can call it. Any missing key throws, and the exception is
	 * swallowed. Because access_token is read first, a missing token leaves openid unchanged. The
	 * Tencent session is set only when all three values are non-empty, so updateUserInfo then
	 * finds no valid session and stops.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			openid = openId;
			System.out.println("PARAM_EXPIRES_IN:" + expires);
			System.out.println("PARAM_OPEN_ID:" + openId);
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// QQ login results go to the Tencent SDK with loginListener. Every result is then also
		// offered to the Weibo SSO handler, because both SDKs report back through this activity.
		if (requestCode == Constants.REQUEST_LOGIN
				|| requestCode == Constants.REQUEST_APPBAR) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
		}

		super.onActivityResult(requestCode, resultCode, data);

		if (mSsoHandler != null) {

			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);

		}

	}

	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	/**
	 * Set in SelfWbAuthListener.onSuccess and read later by userLoginThree.
	 */
	private String weiboToken;

	/**
	 * 微博认证授权回调类。 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用
	 * {@link SsoHandler#authorizeCallBack} 后， 该回调才会被执行。 2. 非 SSO
	 * 授权时，当授权结束后，该回调就会被执行。 当授权成功后，请保存该 access_token、expires_in、uid 等信息到
	 * SharedPreferences 中。
	 */
	private class SelfWbAuthListener implements WbAuthListener {
		@Override
		public void onSuccess(final Oauth2AccessToken token) {
			getMyActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Stores the token on the UI thread before the worker is queued, so the worker
					// and userLoginThree both see the new token.
					mAccessToken = token;
					weiboToken = mAccessToken.getToken();
					// The Weibo profile request blocks, so it runs on the executor service; the
					// token check below runs without waiting for it.
					getExecutorService().execute(new Runnable() {

						@Override
						public void run() {
							// 获取用户信息 接口
							RequestParams params = MyUtils
									.buildParams("https://api.weibo.com/2/users/show.json");
							params.addBodyParameter("access_token",
									mAccessToken.getToken());
							params.addBodyParameter("uid",
									mAccessToken.getUid());

							try {
								final String result = x.http().getSync(params,
										String.class);
								System.out.println("result-weibo-:" + result);
								JSONObject obj = new JSONObject(result);
								// The screen name goes into the shared nickName field before
								// userLoginThree is posted, because that request reads the field.
								// Any failure in this block is only printed, so the login stops
								// without a toast.
								nickName = obj.getString("screen_name");
								System.out.println("nickName-ww-:" + nickName);
								final String profile_image_url = obj
										.getString("profile_image_url");
								System.out.println("profile_image_url--:"
										+ profile_image_url);
								getMyActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										userLoginThree(profile_image_url);
									}
								});
							} catch (Throwable e) {
								System.out.println("微博 接口 throwable");
							}
						}
					});

					// The token is persisted only when it is still valid. onCreate reads it back
					// through AccessTokenKeeper.
					if (mAccessToken.isSessionValid()) {
						// 保存 Token 到 SharedPreferences
						AccessTokenKeeper.writeAccessToken(getMyActivity(),
								mAccessToken);
						System.out.println("微博 授权 成功");
					}
				}
			});
		}

		@Override
		public void cancel() {
			System.out.println("微博 授权 取消");
		}

		@Override
		public void onFailure(WbConnectErrorMessage errorMessage) {
			System.out.println("微博 授权 onFailure");
		}

	}

	/**
	 * A null response, or a JSON object with no keys, counts as failure and shows a toast.
	 * Otherwise a success toast is shown and the response goes to doComplete, which does nothing
	 * unless a subclass overrides it.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				ToastUtils.showShort(getMyActivity(), "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				ToastUtils.showShort(getMyActivity(), "登录失败");
				return;
			}
			ToastUtils.showShort(getMyActivity(), "登录成功");
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			System.out.println("登录 失败 UiError");
		}

		@Override
		public void onCancel() {
			System.out.println("登录 onCancel");
		}
	}

	/**
	 * Does nothing unless initOpenidAndToken has set a valid session. Otherwise it requests the QQ
	 * profile, parses it on a new thread, fills photoUrl and nickName, and then posts userLoginTwo
	 * to the UI thread. Errors and cancellation from the SDK are ignored.
	 */
	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {

				}

				@Override
				public void onComplete(
						final Object response) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								JSONObject json = (JSONObject) response;
								System.out.println("json--:" + json);
								String figureurl_qq_1 = json
										.getString("figureurl_qq_1");
								String figureurl_qq_2 = json
										.getString("figureurl_qq_2");

								// Prefers figureurl_qq_2 and falls back to figureurl_qq_1 only
								// when figureurl_qq_2 is empty. For example, with figureurl_qq_2
								// set to "", the first URL is used.
								if (TextUtils.isEmpty(figureurl_qq_2)) {
									photoUrl = figureurl_qq_1;
								} else {
									photoUrl = figureurl_qq_2;
								}
								System.out.println("photoUrl---:" + photoUrl);
								nickName = json.getString("nickname");
								System.out.println("nickName-before-:"
										+ nickName);
								// An empty nickname is normalized to "" before it is sent as the
								// nickName request parameter.
								if (TextUtils.isEmpty(nickName)) {
									nickName = "";
								}
								getMyActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										userLoginTwo(photoUrl);
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}

				@Override
				public void onCancel() {

				}
			};
			// The UserInfo is built from the token that initOpenidAndToken placed on mTencent.
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}
}
