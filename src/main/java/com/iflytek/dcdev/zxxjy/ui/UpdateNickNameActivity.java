/*
 * Edits the current user's nickname. onCreate binds the field and fills it with the stored
 * nickname. The save click accepts 1 to 10 characters and passes them to updateNickName. That
 * method builds the request on a background executor, waits for the HTTP result, and then returns
 * to the UI thread to act on msgCode. On success it writes the updated user to shared preferences
 * and posts RefreshHead on the event bus. It then hides the keyboard and closes the screen.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshHead;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class UpdateNickNameActivity extends DCFragBaseActivity {

	@Bind(R.id.edit_nick)
	EditText edit_nick;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_nickname);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			MyUtils.addStatusBarView(this);
		}
		ButterKnife.bind(this);
		User currentUser = MyUtils.getCurrentUser(this);
		edit_nick.setText(currentUser.getNickName());
	}
	
	
	@OnClick({R.id.activity_back,R.id.bt_save})
	void buttonClick(View view){
		switch(view.getId()){
		case R.id.activity_back:
			finish();
			break;
		case R.id.bt_save:   
			System.out.println("bt_save");
			// The empty case and the length check share one toast. For example, an 11-character
			// name is rejected, while "a" or 10 characters go on to the request.
			final String name = MyUtils.getEditTextContent(edit_nick);
			if(TextUtils.isEmpty(name)){
				ToastUtils.showShort(getMyActivity(), "昵称请输入1-10个字符");
			}else if(name.length()>10){
				ToastUtils.showShort(getMyActivity(), "昵称请输入1-10个字符");
			}else{
				updateNickName(name);
			}
			break;
		}
	}

	private void updateNickName(final String nickname) {
		getExecutorService().execute(new Runnable() {
			public void run() {
				// The user is reloaded on the worker thread instead of reusing the copy from
				// onCreate; this object gets the new nickname and is serialized back on success.
				final User currentUser = MyUtils.getCurrentUser(getMyActivity());
				String token = currentUser.getToken();
				RequestParams params = MyUtils.buildParams(HttpUrl.update_user);
				params.addBodyParameter("token", token);
				params.addBodyParameter("nickName", nickname);
				params.addBodyParameter("userId", currentUser.getUserId());
				params.addBodyParameter("macCode",
						MyUtils.getCollectUUID(getMyActivity()));
				try {
					// An exception thrown from getHttpResult is only printed by the outer catch,
					// so the screen stays open with no message.
					final String mContent = MyUtils.getHttpResult(params,
							getMyActivity());
					System.out.println("name update--" + mContent);
					getMyActivity().runOnUiThread(new Runnable() {
						public void run() {
							try {
								JSONObject jsonObject = new JSONObject(mContent);
								// A msgCode of 0 saves the name and closes the screen, while -14
								// or -12 hand over to finishALLAndLogin. A missing or non-integer
								// msgCode becomes -1 and shows the failure toast. A body that is
								// not valid JSON lands in the catch and shows nothing.
								int mCode = jsonObject.optInt("msgCode", -1);
								if(mCode == 0){
									currentUser.setNickName(nickname);
									Gson gson = new Gson();
									// The whole user, not just the nickname, is written as Gson
									// JSON under the preference key below.
									String userString = gson.toJson(currentUser);
									NSharedPreferences.getInstance(getMyActivity()).update(
											"user_info_iflytek_zxx_dvdev", userString);
									ToastUtils.showShort(getMyActivity(), "修改成功");
									EventBus.getDefault().post(new RefreshHead());
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									// Hides the keyboard before finish, using the edit field's
									// window token while the field is still attached.
									imm.hideSoftInputFromWindow(edit_nick.getWindowToken(), 0); 
									finish();
								}else if(mCode==-14 || mCode==-12)
									MyUtils.finishALLAndLogin(getMyActivity());
								else
									ToastUtils.showShort(getMyActivity(), "修改失败");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Throwable e) { e.printStackTrace();
				}
			}
		});
	}
}
