/*
 * Shows the current user's published dubbing records as a paged list, ten records per request with
 * state 1, and lets the user mark rows and delete them. onCreateView resets the list and loads
 * page one, and the list view calls onLoadMoreItems for each later page. PeiYinNotify events
 * switch edit mode by showing or hiding every row's select marker, and tapping a marker flips that
 * row's selection and posts ChangeCount. deleteResource joins the selected ids and posts them to
 * the server; on success it asks the host activity to reload and posts PublishSuccess and
 * RefreshHead.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.ResultBeanSimple;
import com.iflytek.dcdev.zxxjy.bean.ShowPicVideo;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.ChangeCount;
import com.iflytek.dcdev.zxxjy.eventbean.PeiYinNotify;
import com.iflytek.dcdev.zxxjy.eventbean.PublishSuccess;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshHead;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.ui.peiyinxiu.MyPeiYinActivity;
import com.iflytek.dcdev.zxxjy.ui.peiyinxiu.VideoDetailActivitySecond;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 已成功发布
 * 
 */
public class PeiYinResultFragment extends Fragment implements
		PagingListView.Pagingable {
	/**
	 * Filled by the view binder in onCreateView and set to null again in onDestroyView.
	 */
	@Bind(R.id.mListView)
	PagingListView mListView;
	/**
	 * The adapter holds this same list instance, so adding rows here and calling
	 * notifyDataSetChanged is enough to show them; the select and show flags live on the beans
	 * themselves.
	 */
	ArrayList<ResultBeanSimple> mList = new ArrayList<ResultBeanSimple>();
	FaBuAdatper mAdapter;
	LayoutInflater inflatermm;
	// Activity
	MyPeiYinActivity mainActivity;
	/**
	 * Created on the first call to newInstance and returned by every later call.
	 */
	private static PeiYinResultFragment frag;
	/**
	 * Read in onCreateView; both the page request and the delete request take the user id and
	 * token from it, so they need onCreateView to have run first.
	 */
	User currentUser;
	public static synchronized PeiYinResultFragment newInstance() {
		if (frag == null) {
			frag = new PeiYinResultFragment();
		}
		return frag;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		System.out.println("ResultFragment--- onAttach ");
		EventBus.getDefault().register(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("ResultFragment--- onCreate ");
		// The host must be a MyPeiYinActivity or this cast throws; after a delete it is asked to
		// reload the data.
		mainActivity = (MyPeiYinActivity) getActivity();
		EventBus.getDefault().register(this);
	}
	/**
	 * Counts the rows whose select flag is set, e.g. 3 marked rows out of 10 give 3; an empty list
	 * gives 0.
	 */
	public int getSelectCount(){
		int count=0;
		for (ResultBeanSimple bean : mList) {
			if (bean.isSelect()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Joins the selected ids with commas, e.g. ids 5 and 9 give "5,9,", and the substring below
	 * drops the last comma to send "5,9". With nothing selected the string is empty, and the user
	 * is asked to pick something instead.
	 */
	public void deleteResource() {
		StringBuilder sb = new StringBuilder();
		for (ResultBeanSimple bean : mList) {
			if (bean.isSelect()) {
				sb.append(String.valueOf(bean.getId()));
				sb.append(",");
			}
		}
		String iduse = sb.toString();
		System.out.println("iduse--:" + iduse);
		if (TextUtils.isEmpty(iduse)) {
			ToastUtils.showShort(getActivity(), "请选择要删除的内容");
		} else {
			String deleteContent = iduse.substring(0, iduse.length() - 1);
			deleteVideo(deleteContent);
		}
	}

	/**
	 * The request runs on the shared executor, off the main thread, and its reply is handled back
	 * on the UI thread. Both steps call getActivity(), so they rely on the fragment still being
	 * attached when the reply arrives.
	 */
	private void deleteVideo(final String delete_ids) {
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				System.out.println("delete_ids-:" + delete_ids);
				try {
					RequestParams params = MyUtils.buildParams(HttpUrl.delete_peiyin2);
					params.addBodyParameter("userId", currentUser.getUserId());
					params.addBodyParameter("recordId", delete_ids);
					params.addBodyParameter("token", currentUser.getToken());
					params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
					final String result = MyUtils.getHttpResult(params, getActivity());
					System.out.println("result--:" + result);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
							JSONObject obj=new JSONObject(result);
							// A missing msgCode becomes -1, so only an explicit 0 counts as
							// success.
							int code=obj.optInt("msgCode",-1);
								if (code==0){
									// The reload goes through the host activity rather than this
									// fragment's own list.
									mainActivity.getPagerData();
									EventBus.getDefault().post(new PublishSuccess());
									EventBus.getDefault().post(new RefreshHead());
									ToastUtils.showShort(getActivity(), "删除成功");
								}else{
									String msg = obj.getString("message");
									ToastUtils.showShort(getActivity(), msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				} catch (Throwable e) {
				}
			}
		});
	}

	@Subscriber()
	private void refreshState(PeiYinNotify entity) {
		int position = entity.getPosition();
		if (position==0){//p编辑
			for (ResultBeanSimple bean : mList) {
				bean.setShow(true);
			}
			mAdapter.notifyDataSetChanged();
		}else if (position==1){//p取消全选
			for (ResultBeanSimple simple : mList) {
				simple.setShow(false);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		System.out.println("ResultFragment--- onCreateView ");
		View view = inflater.inflate(R.layout.peiyin_resultone, container,
				false);
		// Must come before any use of mListView, which is null until bound.
		ButterKnife.bind(this, view);
		inflatermm = inflater;
		currentUser = MyUtils.getCurrentUser(getActivity());
		// Clearing the list and resetting allPage lets a recreated view start again from page 1
		// without duplicate rows.
		mList.clear();
		mAdapter = new FaBuAdatper(mList, getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setPagingableListener(this);
		allPage = 0;
		getPagerData(allPage + 1);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("ResultFragment--- onStart ");
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("ResultFragment--- onResume ");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("ResultFragment--- onStop ");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("ResultFragment--- onDestroyView ");
		// Sets mListView back to null.
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy() {
		System.out.println("ResultFragment--- onDestroy ");
		// Ends the EventBus subscription started when the fragment attached.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Number of pages that have returned rows so far; the next request asks for allPage + 1.
	 */
	private int allPage = 0;

	/**
	 * The Callable below posts the request synchronously on the monitor's worker. handleDone
	 * parses the reply on the UI thread and appends the rows. If the fragment is already detached,
	 * the result is dropped.
	 */
	public void getPagerData(final int page) {
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
				getActivity(), false, "") {
			@Override
			protected void handleDone(Object returnVal) {
				final String result = (String) returnVal;
				System.out.println("yijingfabu data-:" + result);
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.optInt("msgCode", -1);
							if (code == 0) {
								Class<ResultBeanSimple> c = ResultBeanSimple.class;
								JSONArray jarray = jsonObject.getJSONObject(
										"data").getJSONArray("list");
								ArrayList<ResultBeanSimple> listContent = MyUtils
										.listData(c, jarray.toString());
								// allPage advances only when a page returns rows; an empty page
								// ends paging.
								if (listContent.size() > 0) {
									allPage = allPage + 1;
									mList.addAll(listContent);
									mAdapter.notifyDataSetChanged();
									// The 10 matches the pageSize sent in the request, so a full
									// page keeps paging on. For example, 10 rows allow another
									// load, while 7 rows end it.
									mListView
											.onFinishLoading(
													listContent.size() >= 10 ? true
															: false);
								} else {
									mListView.onFinishLoading(false);
								}
							} else {
								// A server error stops paging and shows the server's message.
								mListView.onFinishLoading(false);
								String msg = jsonObject.getString("message");
								ToastUtils.showShort(getActivity(), msg);
							}
						} catch (Throwable e) {

						}

					}
				});
			}

			@Override
			protected void handleFailed(Throwable cause) {
				final Activity activity = getActivity();
				if (activity == null) {
					cause.printStackTrace();
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mListView.onFinishLoading(false);
					}
				});
				cause.printStackTrace();

			}
		};

		// Any Throwable from postSync is wrapped in an Exception, the only checked type call() may
		// throw.
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				RequestParams params = MyUtils.buildParams(HttpUrl.history_peiyin);
				params.addBodyParameter("userId", currentUser.getUserId());
				params.addBodyParameter("state","1");
				// Pages are numbered from 1, because callers pass allPage + 1 and allPage starts
				// at 0.
				params.addBodyParameter("pageNum", String.valueOf(page));
				params.addBodyParameter("pageSize", "10");
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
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
	 * Asks for the page after the last one that returned rows; after two full pages, for example,
	 * it asks for page 3.
	 */
	@Override
	public void onLoadMoreItems() {
		getPagerData(allPage + 1);
	}

	/**
	 * Works on the fragment's own list instance, and each item's id is simply its position.
	 */
	private class FaBuAdatper extends BaseAdapter {

		private ArrayList<ResultBeanSimple> mList;
		private Context context;

		public FaBuAdatper(ArrayList<ResultBeanSimple> mList, Context context) {
			this.mList = mList;
			this.context = context;
		}

		public ArrayList<ResultBeanSimple> getList() {
			return mList;
		}

		@Override
		public int getCount() {
			return this.mList.size();
		}

		@Override
		public ResultBeanSimple getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows through the ViewHolder stored in the view's tag. Click listeners are set
		 * again on every call, so each one captures the item now shown in that row.
		 */
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.peiyin_result_item, parent, false);
				holder = new ViewHolder();
				holder.iv_select = (ImageView) view
						.findViewById(R.id.iv_select);
				holder.iv_video_bg = (ImageView) view
						.findViewById(R.id.iv_video_bg);
				holder.iv_upload_up = (ImageView) view
						.findViewById(R.id.iv_upload_up);
				holder.tv_video_title = (TextView) view
						.findViewById(R.id.tv_video_title);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.liear_click = (LinearLayout) view
						.findViewById(R.id.liear_click);
				holder.rl_select = (RelativeLayout) view
						.findViewById(R.id.rl_select);
				holder.show_time = (TextView) view.findViewById(R.id.show_time);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final ResultBeanSimple item = getItem(position);
			holder.show_time.setText(item.getUpdateTime());
			  final String videourlaaa = item.getFileUrl();
			    // Turns backslashes into forward slashes, e.g. "a\b.mp4" becomes "a/b.mp4", and
			    // the result is passed on as videoUri.
			    String replace = videourlaaa.replace("\\", "/");
			    final String finalVideourlaaa = replace;
			    // Tapping either the thumbnail or the row body opens the same detail screen with
			    // the same extras.
			    holder.iv_video_bg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowPicVideo bean = new ShowPicVideo();
						bean.setTitle(item.getTitle());
						bean.setDetail(item.getDetail());
						bean.setDescription(item.getDescription());
						bean.setId("" + item.getId());
						Intent intent = new Intent(getActivity(),
								VideoDetailActivitySecond.class);
						intent.putExtra("id", item.getId());
						intent.putExtra("videoUri", finalVideourlaaa);
						intent.putExtra("bean", bean);
						intent.putExtra("title", bean.getTitle());
						getActivity().startActivity(intent);
					}
				});
			holder.liear_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowPicVideo bean = new ShowPicVideo();
					bean.setTitle(item.getTitle());
					bean.setDetail(item.getDetail());
					bean.setDescription(item.getDescription());
					bean.setId("" + item.getId());
					Intent intent = new Intent(getActivity(),
							VideoDetailActivitySecond.class);
					intent.putExtra("id", item.getId());
					intent.putExtra("videoUri", finalVideourlaaa);
					intent.putExtra("bean", bean);
					intent.putExtra("title", bean.getTitle());
					getActivity().startActivity(intent);
				}
			});
			// The marker's background shows the row's current selection.
			if (item.isSelect()) {
				holder.iv_select.setBackgroundResource(R.mipmap.presult_select);
			} else {
				holder.iv_select.setBackgroundResource(R.mipmap.presult_select_not);
			}
			// Flips the row's selection and redraws the list, then posts ChangeCount so
			// subscribers learn the selected count has changed.
			holder.rl_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.isSelect()) {
						item.setSelect(false);
					} else {
						item.setSelect(true);
					}
					notifyDataSetChanged();
					EventBus.getDefault().post(new ChangeCount());
				}

			});
			// The show flag set by refreshState decides whether the marker is visible.
			if (item.isShow()) {
				holder.iv_select.setVisibility(View.VISIBLE);
			} else {
				holder.iv_select.setVisibility(View.GONE);
			}
			holder.tv_video_title.setText(item.getTitle());
			// A null duration throws here and is caught, which leaves the time text as it was
			// before.
			try {
				String lengthTime = item.getLengthTime();
				// Duration is cut at the first dot, e.g. "01:23.45" shows "01:23". A value with no
				// dot is shown whole.
				int index = lengthTime.indexOf(".");
				String showDuration = index >= 0 ? lengthTime.substring(0, index) : lengthTime;
				holder.tv_time.setText(showDuration);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The image path is relative: its slashes are normalised and it is prefixed with the
			// resource base URL, with the empty image as the default.
			String replace2 = item.getImageUrl().replace("\\", "/");
			ImageLoader.getInstance().displayImage(HttpUrl.RESOURCE_BASE_URL+replace2,
					holder.iv_video_bg,
					ImageUtils.getDefaultDio(R.mipmap.empty));
			return view;
		}

		/**
		 * Caches the row's child views so recycled rows skip the findViewById calls.
		 */
		class ViewHolder {
			public TextView tv_video_title, tv_time, show_time;
			public ImageView iv_video_bg, iv_upload_up, iv_select;
			public LinearLayout liear_click;
			public RelativeLayout rl_select;
		}
	}
}
