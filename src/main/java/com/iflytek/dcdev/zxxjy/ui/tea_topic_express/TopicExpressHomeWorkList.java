/*
 * Shows a teacher a paged list of topic-express homework with a slide-down filter panel for class,
 * status and topic type. onCreate binds views, wires LookHomeAdatper to mList and the paging list,
 * then starts the first page request and the class-list request. getData runs each request through
 * DCTaskMonitorCallBack and appends results on the UI thread, while onLoadMoreItems asks for the
 * page after allPage. The three grid adapters write the tapped option into versionList1,
 * versionList2 and topicList, and the confirm button reads index 0 of each to reset the list and
 * reload from page 1. closePop and the filter button animate the panel height between 0 and the
 * BottomHeight measured once after layout.
 */
package com.iflytek.dcdev.zxxjy.ui.tea_topic_express;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.barryzhang.temptyview.TEmptyView;
import com.barryzhang.temptyview.TViewUtil;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.TopicExpressBean;
import com.iflytek.dcdev.zxxjy.bean.TopicWorkBean;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.TeacherClass;
import com.iflytek.dcdev.zxxjy.utils.AnimtorUtils;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the PagingListView's load-more listener; it must be registered in onCreate for
 * onLoadMoreItems to be called.
 */
public class TopicExpressHomeWorkList extends DCFragBaseActivity implements
PagingListView.Pagingable  {
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.my_grid1)
	GridView my_grid1;
	@Bind(R.id.my_grid2)
	GridView my_grid2;
	@Bind(R.id.linear_popwindow)
	LinearLayout linear_popwindow;
	@Bind(R.id.my_type_grid)
	GridView my_type_grid;
	@Bind(R.id.rl_blur)
	RelativeLayout rl_blur;
	// 请求数据的列表
	@Bind(R.id.mListView)
	PagingListView mListView;
	// 选中的班级
	ArrayList<TeacherClass> versionList1 = new ArrayList<TeacherClass>();

	/**
	 * Wraps mList itself, so adding to or clearing mList and then calling notifyDataSetChanged is
	 * how the list is refreshed.
	 */
	private LookHomeAdatper mAdapter;

	// 选中的状态
	ArrayList<TeacherClass> versionList2 = new ArrayList<TeacherClass>();
	/**
	 * Holds the chosen topic type; TopicTypeAdapter replaces its contents on each tap, and the
	 * confirm button reads index 0 as resType.
	 */
	List<TopicExpressBean> topicList = new ArrayList<TopicExpressBean>();
	
	/**
	 * Read inside the background request callables for userId, teacherId and token, so it must be
	 * set before any request starts.
	 */
	User currentUser;

	/**
	 * Panel height in pixels, captured once after the first layout pass; both animations run
	 * between 0 and this value, so it stays 0 until the class list has loaded.
	 */
	int BottomHeight = 0;
	/**
	 * Set while the panel is shown, so taps on the shaded backdrop close the panel only while it
	 * is open.
	 */
	boolean isOpenWindow = false;
	/**
	 * Number of non-empty pages loaded so far; every request asks for allPage + 1, and it rises
	 * only when a page returns rows.
	 */
	int allPage = 0;
	ArrayList<TopicWorkBean> mList = new ArrayList<TopicWorkBean>();
	/**
	 * Current filters sent with every page request, load-more pages included, so paging keeps the
	 * last confirmed filter.
	 */
	private String classId = null;
	private String status = null;
	/**
	 * Left at the int default 0 until the filter is confirmed; 0 stands for all types and makes
	 * getData send a null topicType.
	 */
	private int resType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before ButterKnife.bind, since binding looks the views up
		// in it.
		this.setContentView(R.layout.teacher_topic_express_list);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			MyUtils.addStatusBarView(this);
		}

		// After this every @Bind field holds its view, so any use of tv_title or mListView has to
		// come later.
		ButterKnife.bind(this);

		TViewUtil.EmptyViewBuilder builder = TViewUtil.EmptyViewBuilder.getInstance(getMyActivity());
		builder.setIconDrawable(getResources().getDrawable(R.drawable.quesheng_bg))
		.setEmptyText(getString(R.string.sorry_for_no_content))
		.setShowText(true)
		.setShowIcon(true);
		TEmptyView.init(builder);

		tv_title.getPaint().setFakeBoldText(true);
		currentUser = MyUtils.getCurrentUser(getMyActivity());
		// The adapter and the activity share the same mList object, so later appends and clears
		// reach the list.
		mAdapter = new LookHomeAdatper(mList, getMyActivity());
		mListView.setAdapter(mAdapter);
		mListView.setPagingableListener(this);
		TViewUtil.setEmptyView(mListView);

		// Empty strings mean all classes and all statuses, matching the first entries the filter
		// grids mark selected.
		classId = "";//全部传空字符串
		status = "";//全部传空字符串
		allPage = 0;

		// Page numbers start at 1, so the first request passes allPage + 1 = 1.
		getData(allPage+1, classId, status, resType);

		getTeacherBanJiData();

	}



	/**
	 * Fetches the teacher's classes by POST and builds the three filter grids from them plus fixed
	 * status and type options; nothing is built unless msgCode is 0.
	 */
	private void getTeacherBanJiData() {
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
			@Override
			protected void handleDone(Object returnVal) {

				final String result = (String) returnVal;
				System.out.println("getTeacherBanJiData-:" + result);
				// Parsing and adapter setup run on the UI thread because they touch views.
				getMyActivity().runOnUiThread(new Runnable() {
					private TopicTypeAdapter topicTypeAdapter;

					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							int code = obj.optInt("msgCode", -1);
							// Any other code, or a missing msgCode read as -1, leaves the grids
							// without adapters and BottomHeight at 0.
							if (code == 0) {
								ArrayList<TeacherClass> listContent = MyUtils.listData(TeacherClass.class, obj.getJSONArray("dataList").toString());

								// An extra first entry with an empty classId stands for every
								// class; it is marked selected and put in versionList1, so
								// confirming without a tap sends no classId.
								TeacherClass toptop = new TeacherClass();
								toptop.setClassId("");
								toptop.setClassName("全部班级");
								listContent.add(0, toptop);

								TeacherClass teacherClass = listContent.get(0);
								teacherClass.setSelected(true);
								
								versionList1.add(teacherClass);

								GridUseAdatper adapter1 = new GridUseAdatper(listContent, getMyActivity());

								// 创建展示的数据
								ArrayList<TeacherClass> listContent2 = new ArrayList<TeacherClass>();
								// Status options are fixed: "" for all, then "0" and "1", the same
								// codes getView reads from each homework item's status.
								TeacherClass t1 = new TeacherClass();
								TeacherClass t2 = new TeacherClass();
								TeacherClass t3 = new TeacherClass();
								t1.setClassName("全部状态");
								t1.setStatus("");
								t2.setClassName("进行中");
								t2.setStatus("0");
								t3.setClassName("已结束");
								t3.setStatus("1");
								listContent2.add(t1);
								listContent2.add(t2);
								listContent2.add(t3);

								TeacherClass teacherClass2 = listContent2.get(0);
								teacherClass2.setSelected(true);
								versionList2.add(teacherClass2);

								// Type options use resType 0 for all and 3001 to 3003, the same
								// values getView maps to labels in the homework list.
								List<TopicExpressBean> topicTypeList = new ArrayList<TopicExpressBean>();
								
								TopicExpressBean allType = new TopicExpressBean();
								allType.setResType(0);
								allType.setResName(getString(R.string.all));
								allType.setSelected(true);
								topicTypeList.add(0, allType);
								
								
								// Seeds topicList with the preselected all-types entry, so a
								// confirm without a type tap reads resType 0.
								topicList.add(allType);
								
								TopicExpressBean storyType = new TopicExpressBean();
								storyType.setResType(3001);
								storyType.setResName(getString(R.string.story_repeat));
								topicTypeList.add(storyType);
								
								TopicExpressBean imageType = new TopicExpressBean();
								imageType.setResType(3002);
								imageType.setResName(getString(R.string.image_express));
								topicTypeList.add(imageType);
								
								
								TopicExpressBean propositionType = new TopicExpressBean();
								propositionType.setResType(3003);
								propositionType.setResName(getString(R.string.assign_topic));
								topicTypeList.add(propositionType);
								
								
								 topicTypeAdapter = new TopicTypeAdapter(topicTypeList, getMyActivity());
								
								my_type_grid.setAdapter(topicTypeAdapter);

								GridUseAdatper2 adapter2 = new GridUseAdatper2(listContent2, getMyActivity());

								

								my_grid1.setAdapter(adapter1);
								my_grid2.setAdapter(adapter2);


								// Runs after the panel has been laid out, so getHeight returns its
								// full size; the panel is then hidden until the filter button
								// opens it.
								linear_popwindow.post(new Runnable() {
									@Override
									public void run() {
										BottomHeight = linear_popwindow.getHeight();
										linear_popwindow.setVisibility(View.GONE);
										// Giving the panel a click listener makes it consume taps,
										// so taps on the panel itself do nothing.
										linear_popwindow.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
											}
										});
									}
								});
							}

						} catch (Exception e) {
							// A parse error is only printed; the filter grids are then left unset.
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
		// The request uses the blocking postSync inside the callable; Throwables are wrapped
		// because Callable.call may throw only Exception.
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {

				RequestParams params = MyUtils.buildParams(HttpUrl.teacher_get_banji);
				params.addBodyParameter("userId", currentUser.getUserId());
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				params.addBodyParameter("roleName", "zxx_teacher");
				params.addBodyParameter("gradeId", "");
				try {
					String result = x.http().postSync(params, String.class);
					return result;
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}
			}
		});

	}

	//pageNum 页码    从1开始
	private void getData(final int page, final String classId, final String status, final int resType) {
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
			@Override
			protected void handleDone(Object returnVal) {

				final String result = (String) returnVal;
				System.out.println("getData -lishi-:" + result);
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							int code = obj.optInt("msgCode", -1);
							if (code == 0) {
								ArrayList<TopicWorkBean> listContent = MyUtils.listData(TopicWorkBean.class, obj.getJSONArray("dataList").toString());


								// Only a non-empty page advances allPage and appends; e.g. page 1
								// returning 10 rows sets allPage to 1 and keeps loading enabled,
								// while a later page of 4 rows sets it to 2 and stops further
								// loads.
								if (listContent.size() > 0) {//服务器端有数据返回
									allPage++;
									mList.addAll(listContent);
									mAdapter.notifyDataSetChanged();
									// A full page of 10, the pageSize sent below, means more rows
									// may follow; a shorter page ends paging.
									mListView.onFinishLoading(listContent.size() >= 10);
								} else {
									mListView.onFinishLoading(false);
								}
							} else {
								// A non-zero msgCode stops paging and shows the server's message
								// field in a toast.
								mListView.onFinishLoading(false);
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
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Clears the loading state on failure; allPage and the rows already shown
						// are unchanged.
						mListView.onFinishLoading(false);
					}
				});
			}
		};
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {

				RequestParams params = MyUtils.buildParams(HttpUrl.tea_request_topic_homework_list);
				System.out.println("userid--:" + currentUser.getUserId());

				// page is a captured argument, not read from allPage, so the request asks for the
				// page computed when getData was called.
				params.addBodyParameter("pageNum", String.valueOf(page));
				params.addBodyParameter("pageSize", "10");
				params.addBodyParameter("teacherId", currentUser.getUserId());
				//classId传空字符串则代表全部班级
				if(!TextUtils.isEmpty(classId)){
					// An empty classId, the all-classes case, leaves the parameter out entirely,
					// whereas an empty status is still sent.
					params.addBodyParameter("classId", classId);	
				}
				//status传空字符串则代表全部
				params.addBodyParameter("status", status);
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				params.addBodyParameter("userId", currentUser.getUserId());
				params.addBodyParameter("moduleType", "3");
					// resType 0 sends null for topicType, otherwise its decimal string, e.g. 3002
					// sends "3002".
					params.addBodyParameter("topicType", resType == 0 ? null : String.valueOf(resType));
				try {
					// This list is fetched with GET, unlike the class list, which is POSTed.
					String result = x.http().getSync(params, String.class);
					return result;
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}
			}
		});

	}




	/**
	 * Single handler for the four ids bound in the view binder; each case is picked by the tapped
	 * view's id.
	 */
	@OnClick({ R.id.activity_back,R.id.rl_blur, R.id.bt_saixuan, R.id.bt_sure })
	void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			this.finish();
			break;
		case R.id.rl_blur:// 阴影部分
			// Because closePop clears the flag at once, a backdrop tap during the closing
			// animation is ignored.
			if (isOpenWindow) {
				closePop();
			}
			break;
			
		case R.id.bt_sure:// 确定按钮

			// Checks run in order: network, then class, then status; any failure shows a toast and
			// leaves the panel open and the list untouched.
			if (!NetUtils.isConnected(getMyActivity())) {
				ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
				return;
			}

			if (versionList1.size() == 0) {
				ToastUtils.showShort(getMyActivity(), "请选择班级");
				return;
			}

			if (versionList2.size() == 0) {
				ToastUtils.showShort(getMyActivity(), "请选择状态");
				return;
			}
			// Filters are copied from the single selections only here, so grid taps have no effect
			// on requests until confirmed.
			closePop();
			classId = versionList1.get(0).getClassId();
			status = versionList2.get(0).getStatus();
			resType = topicList.get(0).getResType();
			// Clears the shared list and resets allPage so the reload starts at page 1 and rows
			// from the old filter are not kept.
			mList.clear();
			allPage = 0;
			mAdapter.notifyDataSetChanged();
			getData(allPage+1, classId, status, resType);
			break;
		case R.id.bt_saixuan:// 筛选按钮
			// Both views are made visible before animating, since the panel was set GONE after
			// measuring.
			linear_popwindow.setVisibility(View.VISIBLE);
			rl_blur.setVisibility(View.VISIBLE);
			isOpenWindow = true;
			// 背景颜色的动画
			AnimtorUtils.color(rl_blur, 0x00000000, 0x88000000);
			// 高度的动画
			ValueAnimator moveInaa = ValueAnimator.ofInt(0, BottomHeight);
			// Opening grows the panel height from 0 to BottomHeight over 500 ms while the backdrop
			// fades in.
			moveInaa.setDuration(500);
			moveInaa.addUpdateListener(new AnimUpdateListener(linear_popwindow));
			moveInaa.start();
			break;
		}
	}



	/**
	 * Reverse of opening: fades the backdrop out and shrinks the panel from BottomHeight to 0 over
	 * 500 ms, then hides both views.
	 */
	private void closePop() {
		// 背景颜色的动画
		isOpenWindow = false;
		AnimtorUtils.color(rl_blur, 0x88000000, 0x00000000);
		// 高度的动画
		ValueAnimator moveIn = ValueAnimator.ofInt(BottomHeight, 0);
		moveIn.setDuration(500);
		moveIn.addUpdateListener(new AnimUpdateListener(linear_popwindow));
		moveIn.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Restores the full height after hiding, so the panel's layout holds BottomHeight
				// again when it is next shown.
				linear_popwindow.getLayoutParams().height = BottomHeight;
				linear_popwindow.requestLayout();
				linear_popwindow.setVisibility(View.GONE);
				rl_blur.setVisibility(View.GONE);
			};
		});
		moveIn.start();
	}

	// 分页加载更多
	@Override
	public void onLoadMoreItems() {
		System.out.println("index-:" + (allPage + 1));
		// Uses the last confirmed filters, so extra pages match the rows already shown.
		getData(allPage+1, classId, status, resType);
	}

	// 作业列表适配器
	private class LookHomeAdatper extends BaseAdapter {
		/**
		 * The same list object as the activity's mList, not a copy.
		 */
		private ArrayList<TopicWorkBean> mList;
		private Context context;

		public LookHomeAdatper(ArrayList<TopicWorkBean> mList, Context context) {
			this.mList = mList;
			this.context = context;
		}

		public ArrayList<TopicWorkBean> getList() {
			return mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public TopicWorkBean getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Each row's children are found once and cached in a ViewHolder tag; recycled rows
			// reuse them.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.tea_topic_express_item, parent, false);
				holder = new ViewHolder();
				holder.iv_image_status = (ImageView) convertView.findViewById(R.id.iv_image_status);
				holder.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
				holder.tv_text2 = (TextView) convertView.findViewById(R.id.tv_text2);
				holder.tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
				holder.tv_show_status = (TextView) convertView.findViewById(R.id.tv_show_status);
				holder.tv_topic_type = (TextView)convertView.findViewById(R.id.tv_topic_type);
				holder.rl_itemview = (RelativeLayout) convertView.findViewById(R.id.rl_itemview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final TopicWorkBean bean = getItem(position);



			List<TopicWorkBean.ClassListBean> classList = bean.getClassList();
			StringBuilder sb = new StringBuilder();
			// Joins class names with "、" and then drops the trailing one: names A and B give
			// "A、B、", then "A、B"; an empty class list gives "".
			for (TopicWorkBean.ClassListBean aaa : classList) {
				String mm = aaa.getClassName();
				sb.append(mm);
				sb.append("、");
			}
			String mmContent = sb.toString();	
			// 去掉末尾的分隔符
			String usetext = mmContent.length() > 0 ? mmContent.substring(0,mmContent.length() - 1) : mmContent;

			holder.tv_text1.getPaint().setFakeBoldText(true);
			holder.tv_text1.setText(bean.getResName());
			holder.tv_text2.setText("班级:" + usetext);
			holder.tv_text3.setText("截止:" + bean.getDeadline());

			// Status 0 and 1 pick the label, color and icon; only status 1 rows open the report
			// screen.
			int status = bean.getStatus();
			if (status == 0) {
				holder.tv_show_status.setText("进行中");
				holder.tv_show_status.setTextColor(Color.parseColor("#83e1a3"));
				holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_jinxingzhong_icon);
				holder.rl_itemview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
			} else if (status == 1) {
				holder.tv_show_status.setText("已结束");
				holder.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
				holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);
				// The tapped row's bean is passed to TopicExpressReportActivity as JSON under
				// "key_work_detail".
				holder.rl_itemview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(TopicExpressHomeWorkList.this,TopicExpressReportActivity.class);
						String jsonString = GsonUtils.objectToJson(bean);
						intent.putExtra("key_work_detail", jsonString);
						startActivity(intent);
						
					}
				});
			}
		
			// resType 3001 to 3003 maps to the same strings used for the type filter; other values
			// leave the text as it was.
			int resType = bean.getResType();
			switch (resType) {
			case 3001:
				holder.tv_topic_type.setText(getString(R.string.story_repeat));
				break;
			case 3002:
				holder.tv_topic_type.setText(getString(R.string.image_express));
				break;
			case 3003:
				holder.tv_topic_type.setText(getString(R.string.assign_topic));
				break;

			default:
				break;
			}
			
			return convertView;
		}

		class ViewHolder {
			ImageView iv_image_status;
			TextView tv_text1;
			TextView tv_text2;
			TextView tv_text3;
			TextView tv_show_status;
			TextView tv_topic_type;
			RelativeLayout rl_itemview;
		}

	}

	// 班级选择适配器
	private class GridUseAdatper extends BaseAdapter {
		/**
		 * The list passed in, which includes the leading all-classes entry.
		 */
		private ArrayList<TeacherClass> mList;
		private Context context;

		public GridUseAdatper(ArrayList<TeacherClass> mList, Context context) {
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.select_keben_item2, parent, false);
				holder = new ViewHolder();
				holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TeacherClass bean = getItem(position);
			holder.tv_show.setText(bean.getClassName());
			if (bean.isSelected()) {
				holder.tv_show.setTextColor(getResources().getColor(R.color.white));
				holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on);
			} else {
				holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
				holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off);
			}

			holder.tv_show.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// versionList1 is cleared first so it keeps exactly one class, the one the
					// confirm button reads at index 0.
					versionList1.clear();
					versionList1.add(bean);

					// Clearing every flag before setting the tapped one leaves a single
					// highlighted option after the refresh.
					for (TeacherClass tc : mList) {
						tc.setSelected(false);
					}
					bean.setSelected(true);
					// 这里需要刷新列表
					GridUseAdatper.this.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class ViewHolder {
			public TextView tv_show;
		}

	}

	// 状态选择适配器
	private class GridUseAdatper2 extends BaseAdapter {
		private ArrayList<TeacherClass> mList;
		private Context context;

		public GridUseAdatper2(ArrayList<TeacherClass> mList, Context context) {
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.select_keben_item3, parent, false);

				holder = new ViewHolder();
				holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TeacherClass bean = getItem(position);
			holder.tv_show.setText(bean.getClassName());
			if (bean.isSelected()) {
				holder.tv_show.setTextColor(getResources().getColor(R.color.white));
				holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on);
			} else {
				holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
				holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off);
			}

			holder.tv_show.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same single-selection rule as the class grid, writing to versionList2.
					versionList2.clear();
					versionList2.add(bean);
					for (TeacherClass tc : mList) {
						tc.setSelected(false);
					}
					bean.setSelected(true);
					// 这里需要刷新列表
					GridUseAdatper2.this.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class ViewHolder {
			public TextView tv_show;
		}

	}
	
	/**
	 * Type grid adapter; it shares the item layout and selection styling of the status grid.
	 */
	private class TopicTypeAdapter extends BaseAdapter {
		private List<TopicExpressBean> mList;
		private Context context;

		public TopicTypeAdapter(List<TopicExpressBean> mList, Context context) {
			this.mList = mList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public TopicExpressBean getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.select_keben_item3, parent, false);

				holder = new ViewHolder();
				holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TopicExpressBean bean = getItem(position);
			holder.tv_show.setText(bean.getResName());
			if (bean.isSelected()) {
				holder.tv_show.setTextColor(getResources().getColor(R.color.white));
				holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on);
			} else {
				holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
				holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off);
			}

			holder.tv_show.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// topicList keeps only the tapped type, which the confirm button reads as
					// resType.
					topicList.clear();
					topicList.add(0,bean);
					for (TopicExpressBean tc : mList) {
						tc.setSelected(false);
					}
					bean.setSelected(true);
					// 这里需要刷新列表
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class ViewHolder {
			public TextView tv_show;
		}
	}
	// 动画监听
	private class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		LinearLayout vp;

		public AnimUpdateListener(LinearLayout vp) {
			this.vp = vp;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			// Each frame writes the animated int as the panel's height in pixels and requests
			// layout so the change shows.
			vp.getLayoutParams().height = (int) animation.getAnimatedValue();
			vp.requestLayout();
		}
	}

	

}
