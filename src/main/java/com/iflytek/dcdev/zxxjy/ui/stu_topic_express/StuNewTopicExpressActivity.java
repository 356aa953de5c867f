/*
 * Shows a student's topic-express homework, fetched from the server, in a pull-to-refresh paging
 * list, and opens the matching practice or result screen when a row is tapped. A refresh comes
 * from the delayed auto-refresh in onCreate, from pulling down, or from onRestart; it resets
 * allPage and mList and asks getData for page 1. onLoadMoreItems asks for allPage + 1. getData
 * runs the HTTP request off the UI thread through a task monitor and posts parsing and view
 * updates back to the UI thread, where results are appended to mList, which the adapter shares.
 * Tapping an expired row calls updateStatus, which reloads from page 1 when the server reports
 * success.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.TopicWorkBean;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.StuFinishTopicBean;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 表派练习
 */
public class StuNewTopicExpressActivity extends DCFragBaseActivity 
implements PagingListView.Pagingable{
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.mListView)
	PagingListView mListView;
	@Bind(R.id.fragment_ptr_home_ptr_frame)
	PtrFrameLayout mPtrFrameLayout;
	@Bind(R.id.linear_emptyview)
	LinearLayout linear_emptyview;
    User currentUser;
    NewWorkAdatper mAdapter;
    /**
     * Number of pages loaded so far. It rises only when a page returns at least one item, so the
     * next request is for allPage + 1.
     */
    int allPage = 0;
    /**
     * Sent as the page size, so one request asks for every item. The more-items flag passed to
     * onFinishLoading is false for any real list size; for example, 25 >= 2147483647 is false.
     */
    private int pageSize = Integer.MAX_VALUE;
	/**
	 * The same list object is handed to NewWorkAdatper, so clearing or filling it here changes
	 * what the adapter shows once notifyDataSetChanged is called.
	 */
	ArrayList<TopicWorkBean> mList = new ArrayList<TopicWorkBean>();
	
	 /**
	  * These are resType codes read from TopicWorkBean; getView uses them to pick each row's type
	  * label and the practice screen the row opens.
	  */
	 public static final int STORY_REPEAT = 3001;
	 public static final int IMAGE_EXPRESS = 3002;
	 public static final int ASSIGN_TOPIC = 3003;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stu_newwork);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			MyUtils.addStatusBarView(this);
		}
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout. The EventBus registration is undone in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        tv_title.getPaint().setFakeBoldText(true);
        currentUser = MyUtils.getCurrentUser(this);
        
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            	refreshData();
            }
        });
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        
        allPage = 0;
		mList.clear();
        // The adapter and paging listener are set before the first request, so later
        // notifyDataSetChanged calls in getData have a target.
        mAdapter = new NewWorkAdatper(mList,getMyActivity());
  	    mListView.setAdapter(mAdapter);
  	    mListView.setPagingableListener(this);
  	    mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// Runs 200 ms after onCreate and ends up in onRefreshBegin, which calls
            	// refreshData and loads page 1.
            	mPtrFrameLayout.autoRefresh();
            }
  	    }, 200);

	}
	/**
	 * 下拉刷新监听
	 */
	private void refreshData(){
		// Clearing and notifying before the request empties the screen at once, so page 1 is never
		// appended after stale rows.
		allPage = 0;
		mList.clear();
		mAdapter.notifyDataSetChanged();
		getData(allPage+1);
	}
	/**
	 * Called by EventBus when a StuFinishTopicBean is posted, and closes this screen.
	 */
	@Subscriber
	private void finishSelf(StuFinishTopicBean finishTopicBean) {
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from page 1 each time the activity returns from the stopped state, for example
		// after a practice screen it started is closed.
		refreshData();
	}
	@OnClick(R.id.activity_back)
	void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoadMoreItems() {
		// Called by PagingListView when the list reaches its end; it asks for the page after the
		// last non-empty one.
		getData(allPage+1);
	}
    /**
     * page is 1-based. The callable returns the raw response text, which handleDone parses;
     * handleFailed covers a request that threw.
     */
    private void getData(final int page) {
    	DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
			@Override
			protected void handleDone(Object returnVal) {
				final String result = (String) returnVal;
				// All list and view changes are posted to the UI thread, since they touch views
				// and the adapter's list.
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							// A missing msgCode reads as -1 and takes the error branch; only 0
							// counts as success.
							int code = obj.optInt("msgCode", -1);
							if (code == 0) {
								Class<TopicWorkBean> c = TopicWorkBean.class;
								JSONArray jarray = obj.getJSONArray("dataList");
								// For example, a dataList of 3 entries gives 3 beans. They are
								// appended to mList, and allPage goes from 0 to 1.
								ArrayList<TopicWorkBean> listContent = MyUtils.listData(c,jarray.toString());
								System.out.println("size11-:"+listContent.size());
								if (listContent.size()>0) {

									mPtrFrameLayout.setVisibility(View.VISIBLE);
									allPage++;
									mList.addAll(listContent);
									mAdapter.notifyDataSetChanged();
									// Each branch below stops both the list's loading footer and
									// the pull-to-refresh header.
									mListView.onFinishLoading(listContent.size()>=pageSize);
									mPtrFrameLayout.refreshComplete();
									linear_emptyview.setVisibility(View.GONE);
								} else {
									// An empty page leaves allPage and mList as they are, hides
									// the list frame and shows the empty view, whatever page was
									// requested.
									mAdapter.notifyDataSetChanged();
							        mListView.onFinishLoading(false);
									mPtrFrameLayout.refreshComplete();
									mPtrFrameLayout.setVisibility(View.GONE);
									linear_emptyview.setVisibility(View.VISIBLE);
								}

							} else {
								// getString throws if "message" is absent, which moves control to
								// the catch block.
								String msg = obj.getString("message");
								ToastUtils.showLong(getMyActivity(), msg);
								mListView.onFinishLoading(false);
								mPtrFrameLayout.refreshComplete();
								linear_emptyview.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							System.out.println("Exception ggg");
							// Parse errors end loading and show the empty view the same way a
							// failed request does.
							if(mListView != null){
								mListView.onFinishLoading(false);
								mPtrFrameLayout.refreshComplete();
								linear_emptyview.setVisibility(View.VISIBLE);
							}
							e.printStackTrace();
						}

					}
				});
			}

			@Override
			protected void handleFailed(final Throwable throwable) {
				throwable.printStackTrace();
				System.out.println("ThrowableThrowable Throwable");
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed request ends the loading state without touching mList or
						// allPage, so the next load asks for the same page.
						mListView.onFinishLoading(false);
						mPtrFrameLayout.refreshComplete();
						linear_emptyview.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// The request is built inside the callable, so it runs off the UI thread. status
				// and moduleType are sent as fixed values.
				RequestParams params = MyUtils.buildParams(HttpUrl.stu_request_topic_homework_list);
				params.addBodyParameter("pageNum",String.valueOf(page));
				params.addBodyParameter("pageSize", String.valueOf(pageSize));
				params.addBodyParameter("status", "0");
				params.addBodyParameter("moduleType", "3");
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				params.addBodyParameter("userId", currentUser.getUserId());
				params.addBodyParameter("studentId", currentUser.getUserId());
				try {
					// getSync blocks until the response arrives and can throw a Throwable, so it
					// is wrapped in an Exception to fit Callable.call.
					String result = x.http().getSync(params, String.class);
					return result;
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}
			}
		});
    }
    /**
     * Posts the record id to the status endpoint on the executor. style only decides what happens
     * after a success, and 2 reloads the list.
     */
    private void updateStatus(final String homeWorkRecordId,final int style) {
        getExecutorService().execute(new Runnable() {
					@Override
					public void run() {
						RequestParams params = new RequestParams(HttpUrl.stu_yuxi_workList_updateStatus);
						// 8 * 1000 ms gives an 8 second connect timeout.
						params.setConnectTimeout(8 * 1000);
						params.addBodyParameter("userId", currentUser.getUserId());
						params.addBodyParameter("token", currentUser.getToken());
						params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
						params.addBodyParameter("id", homeWorkRecordId);
						try {
							final String result = x.http().postSync(params,String.class);
							System.out.println("updateStatus-:" + result);
							getMyActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										JSONObject obj = new JSONObject(result);
										int msgCode = obj.optInt("msgCode", -1);
										// A nonzero code or a JSON error leaves the list as it is.
										// With msgCode 0 and style 2, the same reset as
										// refreshData runs and page 1 is requested again.
										if (msgCode == 0) {
											if (style == 2) {
												allPage = 0;
												mList.clear();
												mAdapter.notifyDataSetChanged();
												getData(allPage + 1);
											}
										}

									} catch (Exception e) {

									}
								}
							});
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Renders TopicWorkBean rows and chooses each row's label, icon, colour and click target from
	 * completeStatus, status and resType.
	 */
	private class NewWorkAdatper extends BaseAdapter{
		private Context context;
		private ArrayList<TopicWorkBean> mList;
		public NewWorkAdatper(ArrayList<TopicWorkBean> mList, Context context) {
			// Stores the activity's own list reference, so both see the same items.
			this.mList = mList;
			this.context = context;
		}
		public ArrayList<TopicWorkBean> getList(){
			return mList;
		}
		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public TopicWorkBean getItem(int position) {
			return mList == null ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated only when no recycled view is supplied. The holder kept as the
			// view's tag avoids repeating the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.stu_new_topic_item, parent, false);
				holder = new ViewHolder();
				holder.iv_image_status = (ImageView) convertView.findViewById(R.id.iv_image_status);
				holder.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
				holder.tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
				holder.tv_show_status = (TextView)convertView.findViewById(R.id.tv_show_status);
				holder.itemview = (RelativeLayout) convertView.findViewById(R.id.itemview);
				holder.tv_topic_type = (TextView) convertView.findViewById(R.id.tv_topic_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			final TopicWorkBean bean = getItem(position);
			holder.tv_text1.setText(bean.getResName());
			holder.tv_text3.setText("截止："+bean.getDeadline());
			int status = bean.getStatus();
			int completeStatus = bean.getCompleteStatus();
			int resType = bean.getResType();
			// Codes other than the three constants do not set the type label.
			switch (resType) {
				case STORY_REPEAT:
					holder.tv_topic_type.setText(getString(R.string.story_repeat));
					break;
				case IMAGE_EXPRESS:
					holder.tv_topic_type.setText(getString(R.string.image_express));
					break;
				case ASSIGN_TOPIC:
					holder.tv_topic_type.setText(getString(R.string.assign_topic));
					break;
			}
			// completeStatus 2 is checked first, so a finished row shows as finished whatever its
			// status. For example, status 1 with completeStatus 2 opens the result preview rather
			// than taking the expired branch.
			if(completeStatus ==2 ){//已完成
				//查看结果
				holder.tv_show_status.setText("已完成");
				holder.tv_show_status.setTextColor(Color.parseColor("#83e1a3"));
				holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_jinxingzhong_icon);
				holder.itemview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String json = GsonUtils.objectToJson(bean);
						Intent intent = new Intent(StuNewTopicExpressActivity.this,StuPreviewTopicResultActivity.class);
						// The bean is passed as JSON under key_homework_detail, with key_come_from
						// set to true.
						intent.putExtra("key_come_from",true);
						intent.putExtra("key_homework_detail",json);
						startActivity(intent);
					}
				});
			}else if(status==0 && completeStatus!=2){ //开始答题
				holder.tv_show_status.setText("进行中");
				holder.tv_show_status.setTextColor(Color.parseColor("#83e1a3"));
				holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_jinxingzhong_icon);
				holder.itemview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// resType is read at click time to choose the practice screen, and each
						// screen receives the bean's JSON under key_story_detail.
						int type = bean.getResType();
						String beanJson = GsonUtils.objectToJson(bean);
						if(type==STORY_REPEAT){//开始讲故事
							Intent intent  = new Intent(StuNewTopicExpressActivity.this,StuPracticeStoryRepeatActivity.class);
							intent.putExtra("key_story_detail",beanJson);
							startActivity(intent);
						}else if(type==IMAGE_EXPRESS){//开始看图说话
							Intent intent  = new Intent(StuNewTopicExpressActivity.this,StuPracticeImageExpressActivity.class);
							intent.putExtra("key_story_detail",beanJson);
							startActivity(intent);
						}else if(type==ASSIGN_TOPIC){//开始命题
							Intent intent  = new Intent(StuNewTopicExpressActivity.this,StuPracticePropositionSpeakActivity.class);
							intent.putExtra("key_story_detail",beanJson);
							startActivity(intent);
						}
					}
				});
			}else if(status==1 && completeStatus!=2){//已过期
				holder.tv_show_status.setText("已过期");
				holder.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
				holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);
				holder.itemview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends a status update with style 2, which reloads the list from page 1
						// on success.
						updateStatus(bean.getHomeWorkRecordId(),2);
					}
				});
			}
			return convertView;
		}
		/**
		 * Holds one row's child views. It is created once per inflated row and reused through the
		 * view's tag.
		 */
		class ViewHolder {
			public ImageView iv_image_status;
			public TextView tv_text1;
			public TextView tv_text3;
			public TextView tv_show_status;
			public RelativeLayout itemview;
			public TextView tv_topic_type;
		}
	}
}
