/*
 * Lets the user pick a topic-express item from a dropdown list filled from the server, type a
 * requirement capped at 150 characters, and move on to PublishTopicExpressActivity. onCreate binds
 * the views, registers with EventBus, builds the popup around allData, starts the network load,
 * and then attaches the length watcher. The load fills allData on the UI thread and refreshes the
 * adapter. A tap on a row sets currentBean, which the next button needs. A FinishTeacherPublish
 * event closes the screen.
 */
package com.iflytek.dcdev.zxxjy.ui.tea_topic_express;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.adapter.PopupAdapter;
import com.iflytek.dcdev.zxxjy.bean.TopicExpressBean;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishTeacherPublish;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @desc 教师作业之题目表达
 */
public class CreateAssignTopicActivity extends DCFragBaseActivity {
	@Bind(R.id.tv_story) TextView tv_story;
	@Bind(R.id.iv_arrow) ImageView iv_arrow;
	@Bind(R.id.et_work_require) EditText et_work_require;
	@Bind(R.id.rl_choose_story) RelativeLayout rl_choose_story;
	@Bind(R.id.tv_limit) TextView tv_limit;

	/**
	 * Set in onCreate before getData, whose background request reads the token and user id from
	 * it.
	 */
	private User currentUser;
	/**
	 * Set true when the load fails, returns a nonzero msgCode, or holds malformed JSON.
	 */
	private boolean dataIsEmpty = false;
	private ListView lv_data;
	private PopupWindow popupWindow;
	private PopupAdapter popupAdapter;
	/**
	 * Given to PopupAdapter at construction and later filled with addAll. Row clicks index into it
	 * by position.
	 */
	private List<TopicExpressBean> allData = new ArrayList<>();
	/**
	 * Stays null until a row is tapped, and the next button refuses to continue while it is null.
	 */
	private TopicExpressBean currentBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign_topic);

		if (Build.VERSION.SDK_INT >= 19) {
			MyUtils.addStatusBarView(this);
		}
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);

		currentUser = MyUtils.getCurrentUser(this);

		// Runs before getData because handleDone calls notifyDataSetChanged on the adapter created
		// here.
		initPopup();
		getData();
		initEdit();
	}

	private void initPopup() {
		View inflate = LayoutInflater.from(getMyActivity()).inflate(R.layout.popup_topic_express, null);
		lv_data = (ListView) inflate.findViewById(R.id.lv_data);
		popupAdapter = new PopupAdapter(getMyActivity(), allData);
		lv_data.setAdapter(popupAdapter);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentBean = allData.get(position);
				popupWindow.dismiss();
				tv_story.setText(currentBean.getResName());
			}
		});
		popupWindow = new PopupWindow(inflate);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A fixed height in pixels keeps a long list scrolling inside the popup.
		popupWindow.setHeight(520);
		// A transparent background is set together with outside-touchable, so a tap outside closes
		// the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the arrow icon that was swapped when the popup opened, whether the
				// popup closed from a row tap or an outside touch.
				iv_arrow.setImageResource(R.drawable.gushi_xiala_icon);
			}
		});
	}

	private void initEdit() {
		et_work_require.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Leading and trailing spaces do not count toward the limit.
				String trim = s.toString().trim();
				int length = trim.length();
				// With 151 characters, the text is cut to its first 150 and the counter reads
				// 150/150. setText fires this watcher again with 150 characters, and that pass
				// takes the else branch.
				if (length > 150) {
					ToastUtils.showLong(getMyActivity(), getString(R.string.over_limit));
					String content = et_work_require.getText().toString().trim();
					String substring = content.substring(0, 150);
					et_work_require.setText(substring);
					// Moves the cursor to the end of the cut text, since setText would otherwise
					// reset it.
					et_work_require.setSelection(substring.length());
					tv_limit.setText("150/150");
				} else {
					tv_limit.setText(String.valueOf(trim.length()) + "/150");
				}
			}
		});
	}



	@OnClick({R.id.activity_back, R.id.bt_next, R.id.rl_choose_story})
	 void buttonClick(View view) {
		switch (view.getId()) {
			case R.id.activity_back:
				finish();
				break;

			case R.id.bt_next:
				if (currentBean == null) {
					ToastUtils.showShort(getMyActivity(), "请先选择一个题目");
					return;
				}

				String requirement = et_work_require.getText().toString();
				String beanJson = GsonUtils.objectToJson(currentBean);
				Intent intent = new Intent(this, PublishTopicExpressActivity.class);
				intent.putExtra("key_topic_express_info", beanJson);
				// The same type code is sent as topicType in the load request.
				intent.putExtra("key_topic_express_type", "3003");
				intent.putExtra("key_topic_requirement", requirement);
				startActivity(intent);
				break;

			case R.id.rl_choose_story:
				// Opens the list only when it is closed, swapping the arrow icon. The dismiss
				// listener swaps it back.
				if (!popupWindow.isShowing()) {
					iv_arrow.setImageResource(R.drawable.gushi_shouqi_icon);
					popupWindow.showAsDropDown(rl_choose_story, 0, 15);
					popupWindow.update();
				}
				break;
		}
	}

	private void getData() {
		DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中...") {
			@Override
			protected void handleDone(final Object returnVal) {
				final String result = (String) returnVal;
				// The handlers post to the UI thread before touching views or allData.
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// A reply without msgCode reads as -1 and takes the failure branch.
							int msgCode = jsonObject.optInt("msgCode", -1);

							if (msgCode == 0) {
								String data = jsonObject.optString("data");
								// An empty data field returns quietly, leaving the list empty and
								// showing no toast.
								if (TextUtils.isEmpty(data)) {
									return;
								}

								JSONObject dataObj = new JSONObject(data);
								String list = dataObj.optString("list");
								List<TopicExpressBean> beanList = JSON.parseArray(list, TopicExpressBean.class);
								if (MyUtils.isListEmpty(beanList)) {
									return;
								}

								// resPath holds its own JSON object keyed by file name, and four
								// of its entries are copied onto the bean. A JSONException in any
								// item stops the loop before addAll, so no items are added.
								for (int i = 0; i < beanList.size(); i++) {
									TopicExpressBean topicExpressBean = beanList.get(i);
									String resPath = topicExpressBean.getResPath();
									JSONObject object = new JSONObject(resPath);
									String content = object.optString("content.txt");
									topicExpressBean.setContent(content);
									String img = object.optString("img.jpg");
									topicExpressBean.setImg(img);
									String lines = object.optString("lines.ppr");
									topicExpressBean.setLines(lines);
									String soundTrack = object.optString("soundtrack.mp3");
									topicExpressBean.setSoundTrack(soundTrack);
								}

								// Items are appended only after every one of them has parsed.
								allData.addAll(beanList);
								popupAdapter.notifyDataSetChanged();
							} else {
								dataIsEmpty = true;
								ToastUtils.showShort(getMyActivity(), getString(R.string.request_failed));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dataIsEmpty = true;
						}
					}
				});
			}

			@Override
			protected void handleFailed(Throwable cause) {
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dataIsEmpty = true;
						// The toast tells a dropped connection apart from a server or request
						// failure.
						if (NetUtils.isConnected(getMyActivity())) {
							ToastUtils.showShort(getMyActivity(), getString(R.string.request_failed));
						} else {
							ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
						}
					}
				});
			}
		};

		dcTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// Stays empty if the request throws, so handleDone runs rather than handleFailed.
				String result = "";
				RequestParams params = MyUtils.buildParams(HttpUrl.tea_request_topic_express_data);
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				params.addBodyParameter("userId", currentUser.getUserId());
				params.addBodyParameter("topicType", "3003");
				try{
					// A blocking call, made inside the task passed to the monitor.
					result = x.http().getSync(params, String.class);
				}catch (Throwable throwable){
					throwable.printStackTrace();
				}
				return  result;
			}
		});
	}

	@Subscriber
	private void finishSelf(FinishTeacherPublish finishTeacherPublish) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
