/*
 * Lists the student's past assignments page by page. onCreate builds the adapter over mList, hands
 * the PagingListView's load-more callback to this activity, and requests page 1. getData posts
 * pageIndex, pageSize 10, status 1 and moduleType as a monitored background task, then on the UI
 * thread appends the returned dataList to mList, advances allPage, and tells the list whether more
 * pages may follow. The adapter draws each StuYuXiWork with its creation date split into parts, a
 * deadline and a status, and the status decides what tapping the row does; completed rows open
 * StuPingCeReportTwo. getSingleWork fetches one assignment by id with a GET and shows a toast for
 * error responses.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.barryzhang.temptyview.TEmptyView;
import com.barryzhang.temptyview.TViewUtil;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.StuYuXiWork;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Describe:历史作业列表
 */
public class StuLiShiHomeWork extends DCFragBaseActivity implements PagingListView.Pagingable {

	@Bind(R.id.mListView)
	PagingListView mListView;
	@Bind(R.id.tv_title)
	TextView tv_title;

	/**
	 * This counts the pages loaded so far. Every request asks for allPage + 1, and the count grows
	 * only when a page returns at least one item.
	 */
	int allPage = 0;
	/**
	 * The adapter holds this same list instance, so addAll here is what it shows after
	 * notifyDataSetChanged.
	 */
	ArrayList<StuYuXiWork> mList = new ArrayList<StuYuXiWork>();
	StuLiShiAdatper mAdapter;
	User currentUser;
	int moduleType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stu_lishizuoye);
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			MyUtils.addStatusBarView(this);
		}
		ButterKnife.bind(this);

		tv_title.getPaint().setFakeBoldText(true);

		// A missing extra and an explicit -1 both become 0.
		moduleType = getIntent().getIntExtra("moduleType",0);
		if(moduleType == -1) {
			moduleType = 0;
		}
		System.out.println("moduleType-:"+moduleType);
		currentUser = MyUtils.getCurrentUser(getMyActivity());
		mAdapter = new StuLiShiAdatper(mList, getMyActivity());
		mListView.setAdapter(mAdapter);
		mListView.setPagingableListener(this);
		// This requests the first page; later pages come through onLoadMoreItems.
		getData(allPage + 1, moduleType);

		TViewUtil.EmptyViewBuilder instance =
				TViewUtil.EmptyViewBuilder.getInstance(getMyActivity());
		instance.setIconDrawable(getResources().getDrawable(R.drawable.quesheng_bg))
				.setEmptyText(getString(R.string.sorry_for_no_content))
				.setShowText(true).setShowIcon(true);
		TEmptyView.init(instance);
		// Attaches the placeholder icon and text configured above, so an empty list shows them.
		TViewUtil.setEmptyView(mListView);
	}

	@OnClick({ R.id.activity_back })
	void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取历史作业列表
	 *
	 * @param page
	 * @param moduleType
	 */
	private void getData(final int page, final int moduleType) {

		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {

			@Override
			protected void handleDone(Object returnVal) {
				// Parsing and list updates are posted with runOnUiThread, so mList and the adapter
				// change on the UI thread.
				final String result = (String) returnVal;
				System.out.println("getData -lishi-:" + result);
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							// A missing msgCode reads as -1 and takes the error path, which shows
							// the server's message as a toast.
							int code = obj.optInt("msgCode", -1);
							if (code == 0) {
								ArrayList<StuYuXiWork> listContent = MyUtils
										.listData(StuYuXiWork.class, obj.getJSONArray("dataList").toString());
								if (listContent.size() > 0) {
									allPage += 1;
									mList.addAll(listContent);
									mAdapter.notifyDataSetChanged();
									// A full page tells the list that more may follow, and a short
									// page ends paging. For example, 10 items lets a scroll load
									// the next page, while 7 items stops it. An empty page leaves
									// allPage unchanged and also stops paging.
									mListView.onFinishLoading(listContent.size() >= 10 ? true : false);
								} else {
									mAdapter.notifyDataSetChanged();
									mListView.onFinishLoading(false);
								}
							} else {
								mListView.onFinishLoading(false);
								String msg = obj.getString("message");
								ToastUtils.showLong(getMyActivity(),msg);
							}
						} catch (Exception e) {
							System.out.println("Exception ggg");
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
						// Ends paging after the request fails.
						mListView.onFinishLoading(false);
					}
				});
			}
		};
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// pageIndex starts at 1 because callers pass allPage + 1 and allPage starts at 0;
				// pageSize 10 matches the full-page test in handleDone.
				RequestParams params = MyUtils.buildParams(HttpUrl.stu_yuxi_listwork);
				params.addBodyParameter("pageIndex", String.valueOf(page));
				params.addBodyParameter("pageSize", "10");
				params.addBodyParameter("status", "1");
				params.addBodyParameter("moduleType", String.valueOf(moduleType));
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				params.addBodyParameter("userId", currentUser.getUserId());
				try {
					String result = x.http().postSync(params, String.class);
					return result;
				} catch (Throwable throwable) {
					// Wrapping the Throwable lets call's throws Exception clause carry any error
					// from xUtils.
					throw new Exception(throwable);
				}
			}
		});
	}

	/**
	 * 获取单个作业
	 *
	 * @param homeworkId
	 */
	private void getSingleWork(final String homeworkId) {

		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {

			@Override
			protected void handleDone(Object returnVal) {
				final String result = (String) returnVal;
				System.out.println("getData -getSingleWork-:" + result);
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							int code = obj.optInt("msgCode", -1);
							if (code == 0) {
							} else {
								String msg = obj.getString("message");
								ToastUtils.showLong(getMyActivity(),msg);
							}
						} catch (Exception e) {
							System.out.println("Exception ggg");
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
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				RequestParams params = MyUtils.buildParams(HttpUrl.stu_yuxi_pingce_getHomework_single);
				params.addBodyParameter("homeworkId",homeworkId);
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				params.addBodyParameter("userId", currentUser.getUserId());
				try {
					// Unlike getData, this request is a GET, though it sends the same credential
					// parameters.
					String result = x.http().getSync(params, String.class);
					return result;
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}
			}
		});
	}

	/**
	 * PagingListView calls this when it wants more rows; it requests the page after the last one
	 * that returned items.
	 */
	@Override
	public void onLoadMoreItems() {
		getData(allPage + 1, moduleType);
	}

	/**
	 * The constructor stores the caller's list reference rather than copying it, so the activity's
	 * appends show up here.
	 */
	private class StuLiShiAdatper extends BaseAdapter {

		/**
		 * Holds the row's child views so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			public ImageView iv_image_status;
			public ImageView iv_shijian;
			public ImageView iv_teacher_zan;
			public TextView tv_text1;
			public TextView tv_text3;
			public TextView tv_show_status;
			public RelativeLayout itemview;
			public TextView tv_riqi1;
			public TextView tv_riqi2;
			public TextView tv_riqi3;

		}

		private ArrayList<StuYuXiWork> mList = null;
		private Context context = null;

		public StuLiShiAdatper(ArrayList<StuYuXiWork> mList, Context context) {
			this.mList = mList;
			this.context = context;
		}

		public ArrayList<StuYuXiWork> getList() {
			return mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public StuYuXiWork getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means no recycled row is available, so a new row is inflated and
			// its holder stored as the tag; recycled rows reuse that tag.
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.student_yuxi_lishi_item, parent, false);
				holder = new ViewHolder();
				holder.iv_image_status = (ImageView)convertView.findViewById(R.id.iv_image_status);
				holder.iv_shijian = (ImageView)convertView.findViewById(R.id.iv_shijian);
				holder.iv_teacher_zan = (ImageView)convertView.findViewById(R.id.iv_teacher_zan);
				holder.tv_text1 = (TextView)convertView.findViewById(R.id.tv_text1);
				holder.tv_text3 = (TextView)convertView.findViewById(R.id.tv_text3);
				holder.tv_show_status = (TextView)convertView.findViewById(R.id.tv_show_status);
				holder.itemview = (RelativeLayout)convertView.findViewById(R.id.itemview);
				holder.tv_riqi1 = (TextView)convertView.findViewById(R.id.tv_riqi1);
				holder.tv_riqi2 = (TextView)convertView.findViewById(R.id.tv_riqi2);
				holder.tv_riqi3 = (TextView)convertView.findViewById(R.id.tv_riqi3);


				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			final StuYuXiWork bean = getItem(position);

			// Visibility is set in both branches so a recycled row does not keep the previous
			// item's icon; a thumbStatus of 1 shows the icon, and any other value hides it.
			int thumbStatus = bean.getThumbStatus();
			if(thumbStatus == 1) {
				holder.iv_teacher_zan.setVisibility(View.VISIBLE);
			} else {
				holder.iv_teacher_zan.setVisibility(View.GONE);
			}
            holder.tv_text1.setText(bean.getTitle());
			String createTime = bean.getCreateTime();
			// createTime must start with a year-month-day part joined by dashes and ended by the
			// first space. parseInt drops leading zeros, so a month part "03" shows as "3月". A
			// null value, a missing part or a non-number throws, is caught and printed, and the
			// three date views are then not set for this row.
			try {
				String[] times = createTime.split(" ");
				String date = times[0];
				String[] dates = date.split("-");
				String yearStr = dates[0];
				String monthStr = dates[1];
				String dayStr = dates[2];

				int year = Integer.parseInt(yearStr);
				int month = Integer.parseInt(monthStr);
				int day = Integer.parseInt(dayStr);
				holder.tv_riqi1.setText(String.valueOf(year));
				holder.tv_riqi2.setText(month+"月");
				holder.tv_riqi3.setText(day+"日");

			} catch (Exception e) {
				e.printStackTrace();
			}

			holder.tv_text3.setText("截止:"+bean.getDeadline());
			final String status = bean.getStatus();
			final String completeStatus = bean.getCompleteStatus();
			System.out.println("completeStatus--:"+completeStatus);

			// completeStatus "2" is checked first, so a finished item shows as done whatever its
			// status. Status "1" without completion shows as expired, and any other combination
			// only replaces the row's click listener.
			if ("2".equals(completeStatus)) {
				//已完成
				holder.tv_show_status.setText("已完成");
				holder.tv_show_status.setTextColor(Color.parseColor("#54da88"));
				holder.iv_image_status.setBackgroundResource(R.mipmap.lishi_yiwancheng_icon);
				// Passes the record's id, homework record id, passage resource id and title to the
				// report screen.
				holder.itemview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						System.out.println("completeStatus--:"+completeStatus);
						Intent intent = new Intent(getMyActivity(),StuPingCeReportTwo.class);
						intent.putExtra("id",bean.getId());
						intent.putExtra("homeWorkRecordId",bean.getHomeWorkRecordId());
						intent.putExtra("passageId",bean.getPassageResourceId());
						intent.putExtra("title",bean.getTitle());
						startActivity(intent);
					}
				});
			} else if("1".equals(status) && !"2".equals(completeStatus)) {
				//过期未完成
				holder.tv_show_status.setText("过期未完成");
				holder.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
				holder.iv_image_status.setBackgroundResource(R.mipmap.lishi_weiwancheng_icon);
				// Expired rows, and rows in the final branch, get a listener that only prints,
				// which replaces any listener left from a recycled completed row.
				holder.itemview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						System.out.println("completeStatus--:"+completeStatus);

					}
				});
			} else {
				holder.itemview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						System.out.println("completeStatus--:"+completeStatus);

					}
				});
			}

			return convertView;

		}

	}
}
