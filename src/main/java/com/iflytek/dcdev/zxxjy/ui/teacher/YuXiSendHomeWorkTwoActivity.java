/*
 * Screen for publishing a preview assignment for one lesson. On creation it reads the grade,
 * lesson title and passage resource id from the intent and fetches the teacher's classes into a
 * grid. The teacher toggles classes into useSelect and picks a deadline. Publish then posts the
 * assignment on a background thread and, on success, sends a push for the returned homework id,
 * posts a FinishTeacherPublish event and opens LookHomeWorkActivity. Network calls run on executor
 * threads, and results are handled back on the UI thread, where PublishDialog and the views are
 * touched.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishTeacherPublish;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.TeaYuXiPushMessage;
import com.iflytek.dcdev.zxxjy.teacherbean.TeacherClass;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YuXiSendHomeWorkTwoActivity extends DCFragBaseActivity {

	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.my_grid)
	GridView my_grid;
	@Bind(R.id.set_time)
	TextView set_time;
	@Bind(R.id.title_banji)
	TextView title_banji;
	@Bind(R.id.tv_showtime)
	TextView tv_showtime;
	@Bind(R.id.tv_show_kewen)
	TextView tv_show_kewen;
	User currentUser;
	Dialog PublishDialog;
	/**
	 * Classes the teacher has ticked in the grid; the adapter adds and removes entries, and the
	 * publish button reads it to build the class id list.
	 */
	ArrayList<TeacherClass> useSelect = new ArrayList<>();
	private static final int INTERVAL = 2000;
	/**
	 * Time of the last publish attempt; it starts at 0, so the first tap always passes the
	 * INTERVAL check.
	 */
	private long mExitTime;
	private long lastTime = 0L;
	String passageResourceId;
	String teacher_gradeid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_yuxi_sendwork2);
		// API 19及以上添加状态栏视图
		if (Build.VERSION.SDK_INT >= 19) {
			MyUtils.addStatusBarView(this);
		}
		// Must run after setContentView, or the bound fields below stay null and the bold-text
		// calls fail.
		ButterKnife.bind(this);
		tv_title.getPaint().setFakeBoldText(true);// 加粗
		set_time.getPaint().setFakeBoldText(true);// 加粗
		title_banji.getPaint().setFakeBoldText(true);// 加粗
		Intent intent = getIntent();
		// Defaults to -1 when the caller passes no index; it only appears in the lesson label.
		int index = intent.getIntExtra("index", -1);
		teacher_gradeid = intent.getStringExtra("teacher_gradeid");
		System.out.println("teacher_gradeid--:" + teacher_gradeid);
		String tilte = intent.getStringExtra("tilte");
		passageResourceId = intent.getStringExtra("passageResourceId");
		System.out.println("passageResourceId--:" + passageResourceId);
		if (!TextUtils.isEmpty(tilte)) {
			tv_show_kewen.setText("第" + index + "课    " + tilte);
		}
		// The class request built in getTeacherBanJiData reads currentUser, so the user must be
		// loaded before that call.
		currentUser = MyUtils.getCurrentUser(getMyActivity());
		getTeacherBanJiData();
	}

	/**
	 * time is the deadline as yyyy-MM-dd HH:mm:ss and classId the pipe-joined class ids built in
	 * buttonClick.
	 */
	private void publish(String time, String classId) {
		if (!NetUtils.isConnected(getMyActivity())) {
			ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
			return;
		}
		// The dialog is kept in a field so the background callbacks below can dismiss it and clear
		// it.
		PublishDialog = MyUtils.createDialog4(getMyActivity(), "正在发布,请稍后…");
		PublishDialog.show();
		getExecutorService().execute(new Runnable() {

			@Override
			public void run() {
				RequestParams params = new RequestParams(HttpUrl.teacher_yuxi_fabu);
				params.setConnectTimeout(30 * 1000);
				params.addBodyParameter("userId", currentUser.getUserId());
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				params.addBodyParameter("moduleType", "0");
				params.addBodyParameter("passageResourceId", passageResourceId);
				params.addBodyParameter("teacherId", currentUser.getUserId());
				params.addBodyParameter("deadline", time);
				params.addBodyParameter("classId", classId);
				try {
					// postSync blocks this executor thread until the server answers or the 30 s
					// connect timeout fails it.
					String result = x.http().postSync(params, String.class);
					System.out.println("publish-:" + result);
					getMyActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (PublishDialog != null) {
								PublishDialog.dismiss();
								PublishDialog = null;
							}
							try {
								// A response that is not JSON, or that lacks data or message,
								// throws here; it is only printed, and the dialog has already been
								// dismissed.
								JSONObject obj = new JSONObject(result);
								int code = obj.optInt("msgCode", -1);
								// msgCode 0 means success, and data then holds the new homework id
								// used for the push.
								if (code == 0) {
									ToastUtils.showLong(getMyActivity(), "发布成功");
									String homeid = obj.getString("data");
									System.out.println("homeid--:" + homeid);
									if (!TextUtils.isEmpty(homeid)) {
										startPush(classId, homeid);
									}

									EventBus.getDefault().post(new FinishTeacherPublish());
									startActivity(LookHomeWorkActivity.class);
									finish();

								} else {
									String msg = obj.getString("message");
									ToastUtils.showLong(getMyActivity(), msg);

								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				} catch (Throwable e) {
					System.out.println("Throwable Throwable");
					// On a network failure only the dialog is dismissed; no message is shown and
					// the screen stays open.
					getMyActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (PublishDialog != null) {
								PublishDialog.dismiss();
								PublishDialog = null;
							}

						}
					});

				}
			}
		});
	}

	// 消息推送
	private void startPush(String classId, String homeworkId) {
		System.out.println("startPush");
		getExecutorService().execute(new Runnable() {

			@Override
			public void run() {
				TeaYuXiPushMessage teamsg = new TeaYuXiPushMessage();
				teamsg.setStyle(1);
				teamsg.setMsgCode(2);
				teamsg.setContent("课文预习老师发布作业");
				String pushMessage = new Gson().toJson(teamsg);
				System.out.println("pushMessage-:" + pushMessage);

				RequestParams params = new RequestParams(HttpUrl.teacher_yuxi_report_push);
				params.setConnectTimeout(8000);
				params.addBodyParameter("userId", currentUser.getUserId());
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				params.addBodyParameter("moduleType", "0");
				params.addBodyParameter("homeworkId", homeworkId);
				params.addBodyParameter("teacherId", currentUser.getUserId());
				// Receives the same pipe-joined id string that publish sent as classId.
				params.addBodyParameter("classIdList", classId);
				params.addBodyParameter("pushMessage", pushMessage);
				params.addBodyParameter("pushTitle", "");
				try {
					String result = x.http().postSync(params, String.class);
					System.out.println("result-startPush-:" + result);
				} catch (Throwable e) {
					System.out.println("Throwable start push");
					e.printStackTrace();
				}

			}
		});
	}

	private void getTeacherBanJiData() {
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {

			@Override
			protected void handleDone(Object returnVal) {
				// handleDone receives the String that the Callable below returns.
				final String result = (String) returnVal;
				System.out.println("getTeacherBanJiData-:" + result);
				// The adapter is set on the UI thread because my_grid is a view; a non-zero
				// msgCode leaves the grid empty.
				getMyActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							int code = obj.optInt("msgCode", -1);
							if (code == 0) {
								JSONArray jarray2 = obj.getJSONArray("dataList");
								ArrayList<TeacherClass> listContent = MyUtils.listData(TeacherClass.class,
										jarray2.toString());
								GridAdatper adatper = new GridAdatper(listContent, getMyActivity());
								my_grid.setAdapter(adatper);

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
				System.out.println("ThrowableThrowable Throwable");
				getMyActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {

					}
				});
			}
		};
		// The request runs inside the Callable; gradeId comes from the launching intent and may be
		// null.
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				RequestParams params = MyUtils.buildParams(HttpUrl.teacher_get_banji);
				System.out.println("userId-:" + currentUser.getUserId());
				params.addBodyParameter("userId", currentUser.getUserId());
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				params.addBodyParameter("roleName", "zxx_teacher");
				System.out.println("gradeId--:" + teacher_gradeid);
				params.addBodyParameter("gradeId", teacher_gradeid);
				try {
					String result = x.http().postSync(params, String.class);
					return result;
				} catch (Throwable e) {
					// Callable.call can only throw Exception, so the Throwable from postSync is
					// wrapped to pass it on.
					throw new Exception(e);
				}
			}

		});

	}

	@OnClick({ R.id.activity_back, R.id.rl_poptime, R.id.bt_fabu })
	void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back: {
			finish();
			break;
		}
		case R.id.rl_poptime: {
			// Times are formatted with fixed-width, zero-padded fields, so comparing the strings
			// orders them the same way as the times.
			SimpleDateFormat sdf111 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Calendar calendar = Calendar.getInstance();
			// 当前时间
			final String currenttime = sdf111.format(calendar.getTime());
			System.out.println("currenttime--:" + currenttime);
			// 默认截止到当天23:59
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			TimePickerView aa = new TimePickerView(getMyActivity(), TimePickerView.Type.ALL);
			aa.setCyclic(false);
			aa.setTime(calendar.getTime());
			aa.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String ccc = sdf.format(date);
					// Comparison is to the minute: a pick equal to the current minute gives 0 and
					// is rejected, and only a later minute is accepted.
					int aaa = ccc.compareTo(currenttime);
					if (aaa > 0) {// 时间要大于当前时间
						tv_showtime.setText(sdf.format(date));
					} else {
						ToastUtils.showShort(getMyActivity(), "时间要大于当前时间");
					}
				}
			});
			aa.show();
			break;
		}
		case R.id.bt_fabu: {
			String ttime;
			String deleteContent;
			System.out.println(useSelect);
			// Guarantees at least one id below, so the trailing-separator trim never runs on an
			// empty string.
			if (useSelect.size() < 1) {
				ToastUtils.showShort(getMyActivity(), "请选择班级");
				return;
			}
			String time = tv_showtime.getText().toString().trim();
			if (TextUtils.isEmpty(time)) {
				ToastUtils.showShort(getMyActivity(), "请设置截止时间");
				return;
			}
			if (!NetUtils.isConnected(getMyActivity())) {
				ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
				return;
			}
			ttime = tv_showtime.getText().toString().trim();
			StringBuilder subbuild = new StringBuilder(ttime);
			// The picker yields yyyy-MM-dd HH:mm, and seconds are added to send yyyy-MM-dd
			// HH:mm:ss.
			subbuild.append(":00");
			ttime = subbuild.toString();
			System.out.println("you my you");
			StringBuilder sb = new StringBuilder();
			for (TeacherClass bean : useSelect) {
				sb.append(bean.getClassId()).append("|");
			}
			String iduse = sb.toString();  // 删除最后一个分隔符
			// For example, classes with ids 7 and 9 build 7|9|, and cutting the last character
			// leaves 7|9.
			deleteContent = iduse.substring(0, iduse.length() - 1);

			System.out.println("deleteContent-:" + deleteContent);
			System.out.println("ttime-:" + ttime);
			// Taps within 2000 ms of the last publish are ignored, which prevents duplicate posts
			// from repeated taps.
			if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
				publish(ttime, deleteContent);
				mExitTime = System.currentTimeMillis();
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Each cell toggles its class in useSelect; the TextView's selected state is restored from
	 * useSelect whenever a cell is bound.
	 */
	private class GridAdatper extends BaseAdapter {

		private ArrayList<TeacherClass> mList;
		private Context context;

		public GridAdatper(ArrayList<TeacherClass> mList, Context context) {
			this.mList = mList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public TeacherClass getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so each bind reuses the holder stored in the tag instead of
			// calling findViewById again.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.select_banji_item, parent, false);
				holder = new ViewHolder();
				holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final TeacherClass geXingXuQiu = mList.get(position);
			holder.tv_show.setText(geXingXuQiu.getClassName());
			// contains relies on TeacherClass.equals; restoring state here keeps a recycled cell
			// from showing the previous row's selection.
			boolean chosen = useSelect.contains(geXingXuQiu);
			holder.tv_show.setSelected(chosen);
			holder.tv_show.setTextColor(getResources().getColor(chosen ? R.color.white : R.color.new_color_gray));
			// The anonymous listener needs a final reference, and holder is reassigned above, so
			// it is copied.
			final ViewHolder itemHolder = holder;
			holder.tv_show.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cell's selected flag decides the toggle, and it stays in step with
					// useSelect because bind sets it from that list.
					if (itemHolder.tv_show.isSelected()) {
						itemHolder.tv_show.setSelected(false);
						itemHolder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
						if (useSelect.contains(geXingXuQiu)) {
							useSelect.remove(geXingXuQiu);
						}
					} else {
						itemHolder.tv_show.setSelected(true);
						itemHolder.tv_show.setTextColor(getResources().getColor(R.color.white));
						useSelect.add(geXingXuQiu);
					}

				}
			});

			return convertView;
		}

		class ViewHolder {
			public TextView tv_show;
		}
	}
}
