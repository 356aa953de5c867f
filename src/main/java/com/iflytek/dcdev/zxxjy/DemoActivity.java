/*
 * Shows a screen whose back button closes it, and on creation fetches audio categories from the
 * server in a task run through executeTaskOnMonitor. The raw response is parsed on the UI thread,
 * and when its msgCode is not 0 the server's message is shown as a long toast.
 */
package com.iflytek.dcdev.zxxjy;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Demo screen with a back button and a request for audio categories, made when it opens.
 */
public class DemoActivity extends DCFragBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_test);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			MyUtils.addStatusBarView(this);
		}
		// Binding must come after setContentView, since the binder looks the back button up in the
		// inflated layout.
		ButterKnife.bind(this);
		getAudioCategory();
	}
	
	@OnClick(R.id.activity_back)
	void buttonClick(View view){
		switch(view.getId()){
		case R.id.activity_back:
			finish();
			break;
		}
	}
	private void getAudioCategory() {
		DCTaskMonitorCallBack callBack = new DCTaskMonitorCallBack(
				this.getMyActivity(), true, "加载中…") {
			@Override
			protected void handleDone(Object returnVal_bkgThreadCopy) {
				final String result = (String) returnVal_bkgThreadCopy;
				
				System.out.println("audiotype-:"+result);
				
				// The JSON parsing and the toast are posted to the UI thread, so the toast is
				// shown there whichever thread handleDone runs on.
				DemoActivity.this.getMyActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							JSONObject object=new JSONObject(result);
							// A missing msgCode defaults to -1, so a response without it is
							// handled as an error; if message is also absent, getString throws and
							// the catch below only prints the trace.
							int code=object.optInt("msgCode", -1);
							if(code!=0){
								String message=object.getString("message");
								ToastUtils.showLong(DemoActivity.this.getMyActivity(),message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				});
				}
			@Override
			protected void handleFailed(Throwable ex) {
				ex.printStackTrace();
				System.out.println("ThrowableThrowable Throwable");
			}
		};
		
		callBack.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				RequestParams param = MyUtils.buildParams(HttpUrl.langsong2_audio_type);
			 
				try {
					String result = x.http().getSync(param,String.class);
					return result;
				} catch (Throwable e) {
					// getSync is declared to throw Throwable, while call may throw only Exception,
					// so the failure is wrapped.
					throw new Exception(e);
				}
			}
		});
	}
}
