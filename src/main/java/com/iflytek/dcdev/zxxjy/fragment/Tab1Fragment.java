/*
 * Shows a home tab with three two-column video lists inside a pull-to-refresh scroll view, each
 * filled from a server request. onResume and each pull-down give the same three blocking POSTs to
 * a background executor, which runs them one after another. Each request parses data.list into
 * beans and rewrites their URLs, then posts to the UI thread to set an adapter of at most four
 * items on mListView1, mListView2 or mListView3, chosen by type code. The refresh indicator ends
 * when the first list is shown or when any request fails. The UI-thread steps check the bound
 * views for null because onDestroyView unbinds them while requests may still be running.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.ShowPicVideo;
import com.iflytek.dcdev.zxxjy.bean.ShowPicVideo2;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.ui.peiyinxiu.DongHuaActivity;
import com.iflytek.dcdev.zxxjy.ui.peiyinxiu.MovieActivity;
import com.iflytek.dcdev.zxxjy.ui.peiyinxiu.VideoDetailActivity;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ScreenUtils;
import com.iflytek.dcdev.zxxjy.widget.MyHomeLinearLayout;
import com.iflytek.dcdev.zxxjy.widget.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Tab1Fragment extends Fragment {

	@Bind(R.id.mListView1)
	MyListView mListView1;
	@Bind(R.id.mListView2)
	MyListView mListView2;
	@Bind(R.id.mListView3)
	MyListView mListView3;

	@Bind(R.id.main_scrollView)
	ScrollView main_scrollView;

	@Bind(R.id.fragment_ptr_home_ptr_frame)
	PtrFrameLayout mPtrFrameLayout;

	MyHomeLinearLayout linear_pic;
	private static Tab1Fragment frag;
	/**
	 * Set in onCreateView from ScreenUtils; it stays 0 until then.
	 */
	int screenWidth = 0;
	/**
	 * Kept from onCreateView so the adapters can inflate their rows; getView depends on it being
	 * set first.
	 */
	LayoutInflater inflatermm;
	/**
	 * Filled only by getData, which clears it before each refill.
	 */
	ArrayList<String> mUrls = new ArrayList<>();
	/**
	 * Set in onAttach(Activity); getData2 posts its successful result through it.
	 */
	private Activity mActivity;
	/**
	 * Read in onCreateView; numberCount sends its user id and token.
	 */
	User currentUser;

	/**
	 * Creates the fragment on the first call and returns that same object on every later call,
	 * since nothing shown resets frag. It is synchronized so two threads calling at once cannot
	 * each create one.
	 */
	public static synchronized Tab1Fragment newInstance() {
		if (frag == null) {
			frag = new Tab1Fragment();
		}
		return frag;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		System.out.println("tab1--- onAttach ");
		// Registers with the default EventBus, onCreate registers again, and onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// In the support Fragment, super.onAttach(context) calls this overload when the host is an
		// Activity, which is how mActivity gets set.
		mActivity = activity;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("tab1--- onCreate ");
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("tab1--- onCreateView ");
		inflatermm = inflater;
		screenWidth = ScreenUtils.getScreenWidth(getActivity());

		// Inflating with a null parent drops the root element's layout_ attributes from the XML.
		View viewHead = inflatermm.inflate(R.layout.homeheadviewtwo, null);

		// Must run before mPtrFrameLayout and main_scrollView are used below; it fills the five
		// @Bind fields from viewHead.
		ButterKnife.bind(this, viewHead);
		currentUser = MyUtils.getCurrentUser(getActivity());

		// pull-to-refresh
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Tests main_scrollView rather than the content view passed in, so a pull can
				// start a refresh only when the scroll view is already at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, main_scrollView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The indicator stays up until refreshComplete is called, by getDataDayRecommd on
				// success or by a failing request.
				refreshData();
			}
		});

		// Mostly horizontal drags are not treated as pulls, so sideways gestures are left to the
		// children.
		mPtrFrameLayout.disableWhenHorizontalMove(true);

		linear_pic = (MyHomeLinearLayout)viewHead.findViewById(R.id.linear_pic);
		return viewHead;
	}

	/**
	 * Runs all three loads inside one executor task, so the blocking postSync calls happen in
	 * order and off the main thread. Putting the day-recommend load first makes it the first to
	 * reach the UI thread.
	 */
	private void refreshData(){
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {

			@Override
			public void run() {
				getDataDayRecommd(HttpUrl.homeUlr_day_recommd, 20001, 1, 10);
				getData2(HttpUrl.homeUlr2, 30001, 1, 10);
				getData2(HttpUrl.homeUlr2, 40001, 1, 10);
			}
		});
	}

	@OnClick({R.id.textView_more1,R.id.textView_more2})
	void buttonMyClick(View view){
		// Both "more" labels are routed here by the binder; any other id falls through the switch
		// and does nothing.
		switch (view.getId()){
			case R.id.textView_more1://更多
				Intent intent = new Intent(getActivity(), MovieActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.textView_more2:
				Intent intent2 = new Intent(getActivity(), DongHuaActivity.class);
				getActivity().startActivity(intent2);
				break;
		}
	}

	/**
	 * Posts type, pageIndex and pageSize with a blocking call, so it must run off the main thread.
	 * It parses data.list into ShowPicVideo beans and refills mUrls with their full image URLs. A
	 * failure is only printed, and if it happens mid-loop mUrls keeps the URLs added so far.
	 */
	private  void getData(String Url, int type, int pageIndex, int pageSize) {
		RequestParams params = new RequestParams(String.valueOf(Url));
		params.setConnectTimeout(8000);
		params.addBodyParameter("type", String.valueOf(type));
		params.addBodyParameter("pageIndex", String.valueOf(pageIndex));
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		try {
			String result = x.http().postSync(params, String.class);
			System.out.println("result all -:" + result);
			Class<ShowPicVideo> c = ShowPicVideo.class;
			JSONObject obj1 = new JSONObject(result);
			JSONObject obj2 = obj1.getJSONObject("data");
			JSONArray jay = obj2.getJSONArray("list");
			ArrayList<ShowPicVideo> showPicVideos = MyUtils.listData(c, jay.toString());
			mUrls.clear();
			for (ShowPicVideo bean : showPicVideos) {
				String mUrl = bean.getImageUrl();
				// Backslashes become forward slashes before the base is prefixed, so a path
				// "img\a.jpg" becomes RESOURCE_BASE_URL + "img/a.jpg".
				String replace = mUrl.replace("\\", "/");
				String use = HttpUrl.RESOURCE_BASE_URL + replace;
				mUrls.add(use);
				System.out.println("use--:" + use);
			}
		} catch (Throwable throwable) {
			System.out.println("throwablethrowable");
		}
	}
	/**
	 * Same blocking POST as getData, but it sends the page as pageNum plus two fixed ordering
	 * fields. The parsed ShowPicVideo2 beans are rewritten in place and handed to the UI thread.
	 */
	private void getData2(String Url, final int type, int pageIndex, int pageSize) {
		RequestParams params = new RequestParams(String.valueOf(Url));
		params.setConnectTimeout(8000);
		params.addBodyParameter("type", String.valueOf(type));
		params.addBodyParameter("pageNum", String.valueOf(pageIndex));
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		params.addBodyParameter("orderCondition", "0");
		params.addBodyParameter("dubShowOrderStyle", "1");
		try {
			String result = x.http().postSync(params, String.class);
			System.out.println("result all 222-:" + result);
			Class<ShowPicVideo2> c = ShowPicVideo2.class;
			JSONObject obj1 = new JSONObject(result);
			JSONObject obj2 = obj1.getJSONObject("data");
			JSONArray jay = obj2.getJSONArray("list");
			final ArrayList<ShowPicVideo2> showPicVideos = MyUtils.listData(c, jay.toString());
			for (ShowPicVideo2 bean : showPicVideos) {
				String mUrl = bean.getImageUrl();
				String replace = mUrl.replace("\\", "/");
				String use = HttpUrl.RESOURCE_BASE_URL + replace;
				// Only the image URL gets the base prefix; the video URL below is slash-normalized
				// and stored without it.
				bean.setImageUrl(use);
				String mUrl2 = bean.getVideoUrl();
				String replace2 = mUrl2.replace("\\", "/");
				String use2 =  replace2;
				bean.setVideoUrl(use2);
			}
			// A successful load here never calls refreshComplete; that is left to
			// getDataDayRecommd.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// mListView2 is null once onDestroyView has unbound the views, so a late
					// result is dropped. The same check covers mListView3, which unbind clears at
					// the same time.
					if (mListView2 == null) {
						return;
					}
					// Type 20001 is accepted but not shown here; mListView1 is filled by
					// getDataDayRecommd.
					if (type == 20001) {

					} else if (type == 30001) {
						// show at most four items
						ArrayList<ShowPicVideo2> use = new ArrayList<ShowPicVideo2>();
						// Keeps at most four items: 10 results keep items 0 to 3, which makes two
						// rows of two. 3 results are all kept, which makes two rows with the
						// second slot of row 1 hidden.
						if (showPicVideos.size() > 4) {
							use.add(showPicVideos.get(0));
							use.add(showPicVideos.get(1));
							use.add(showPicVideos.get(2));
							use.add(showPicVideos.get(3));
						} else {
							use.addAll(showPicVideos);
						}

						// A new adapter replaces the old one on every load, so no change
						// notification is needed.
						HomeAdapterSecond mAdpater2 = new HomeAdapterSecond(use);
						mListView2.setAdapter(mAdpater2);
					} else if (type == 40001) {
						// Same four-item cap as the 30001 branch, but the result goes to
						// mListView3.
						ArrayList<ShowPicVideo2> use = new ArrayList<ShowPicVideo2>();
						if (showPicVideos.size() > 4) {
							use.add(showPicVideos.get(0));
							use.add(showPicVideos.get(1));
							use.add(showPicVideos.get(2));
							use.add(showPicVideos.get(3));
						} else {
							use.addAll(showPicVideos);
						}

						HomeAdapterSecond mAdpater3 = new HomeAdapterSecond(use);
						mListView3.setAdapter(mAdpater3);
					}
				}
			});
		} catch (Throwable throwable) {
			// On any failure (network, timeout or bad JSON) the refresh indicator is only stopped
			// and the lists keep what they showed. getActivity() is null once the fragment is
			// detached, so nothing is posted then.
			Activity activity = getActivity();
			if (activity != null) activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mPtrFrameLayout != null) {
						mPtrFrameLayout.refreshComplete();
					}

				}
			});

			System.out.println("throwablethrowable");
		}
	}
	/**
	 * Fills mListView1 with the same request shape as getData2, but without the two ordering
	 * fields. Its UI step is the only success path that ends the pull-to-refresh.
	 */
	private void getDataDayRecommd(String Url, final int type, int pageIndex, int pageSize) {
		System.out.println("net use url--:" + Url);
		RequestParams params = new RequestParams(String.valueOf(Url));
		params.setConnectTimeout(8000);
		params.addBodyParameter("type", String.valueOf(type));
		params.addBodyParameter("pageNum", String.valueOf(pageIndex));
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		try {
			String result = x.http().postSync(params, String.class);
			System.out.println("result recommd-:" + result);
			Class<ShowPicVideo2> c = ShowPicVideo2.class;
			JSONObject obj1 = new JSONObject(result);
			JSONObject obj2 = obj1.getJSONObject("data");
			JSONArray jay = obj2.getJSONArray("list");
			final ArrayList<ShowPicVideo2> showPicVideos = MyUtils.listData(c, jay.toString());
			// An empty list makes get(0) throw here. Control then goes to the catch, which only
			// ends the refresh and leaves mListView1 unchanged.
			System.out.println("showPicVideos--:"+showPicVideos.size()+showPicVideos.get(0).getImageUrl());
			for (ShowPicVideo2 bean : showPicVideos) {
				String mUrl = bean.getImageUrl();
				String replace = mUrl.replace("\\", "/");
				String use = HttpUrl.RESOURCE_BASE_URL + replace;
				bean.setImageUrl(use);
				String mUrl2 = bean.getVideoUrl();
				String replace2 = mUrl2.replace("\\", "/");
				String use2 =  replace2;
				bean.setVideoUrl(use2);
			}
			// A null activity means the fragment is detached, and the parsed result is dropped.
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mListView1 == null) {
						return;
					}
					// Only type 20001 is rendered here; for any other type the parsed list is
					// discarded.
					if (type == 20001) {
						ArrayList<ShowPicVideo2> use = new ArrayList<ShowPicVideo2>();
						if (showPicVideos.size() > 4) {
							use.add(showPicVideos.get(0));
							use.add(showPicVideos.get(1));
							use.add(showPicVideos.get(2));
							use.add(showPicVideos.get(3));
						} else {
							use.addAll(showPicVideos);
						}

						HomeAdapterSecond mAdpater1 = new HomeAdapterSecond(use);
						mListView1.setAdapter(mAdpater1);
						// Stops the pull indicator and scrolls back to the top so the refreshed
						// first list is in view.
						mPtrFrameLayout.refreshComplete();
						main_scrollView.smoothScrollTo(0,0);
					}
				}
			});
		} catch (Throwable throwable) {
			// Same failure handling as getData2: the indicator is stopped if the view is still
			// bound.
			Activity activity = getActivity();
			if (activity != null) activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mPtrFrameLayout != null) {
						mPtrFrameLayout.refreshComplete();
					}

				}
			});

			System.out.println("throwablethrowable");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("tab1--- onStart ");
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("tab1--- onResume ");
		// Reloads all three lists on every resume in the same order as refreshData, without
		// waiting for a pull gesture.
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				getDataDayRecommd(HttpUrl.homeUlr_day_recommd, 20001, 1, 10);
				getData2(HttpUrl.homeUlr2, 30001, 1, 10);
				getData2(HttpUrl.homeUlr2, 40001, 1, 10);
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("tab1--- onStop ");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("tab1--- onDestroyView ");
		// Sets the @Bind fields to null; the null checks in the UI-thread runnables rely on this.
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy, pairing with the registrations made on attach and
		// create.
		EventBus.getDefault().unregister(this);
		System.out.println("tab1--- onDestroy ");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Reports one play of resourceId. The Callable posts it with the current user's id, token and
	 * a device code, and returns the response text. Any request error is rethrown wrapped in an
	 * Exception.
	 */
	public void numberCount( final String resourceId) {

			DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), false, "") {
				@Override
				protected void handleDone(Object returnVal) {
					// The response is parsed only as a JSON check; nothing from it is used, and a
					// parse error is ignored.
					final String result = (String) returnVal;
					System.out.println(" count result-:"+result);
					Tab1Fragment.this.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject obj1 = new JSONObject(result);
							} catch (Throwable e) {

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
					// currentUser was read in onCreateView, and its id and token are read when
					// this task runs.
					RequestParams params = MyUtils.buildParams(HttpUrl.videoPlayCount);
					params.addBodyParameter("dubShowResourceId", resourceId);
					params.addBodyParameter("userId",currentUser.getUserId());
					params.addBodyParameter("token",currentUser.getToken());
					params.addBodyParameter("macCode",MyUtils.getCollectUUID(getActivity()));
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
	 * Shows ShowPicVideo beans two per row: row n uses items 2n and 2n+1, and a last odd item gets
	 * a row with its second slot hidden.
	 */
	private class HomeAdapter extends BaseAdapter{
		private ArrayList<ShowPicVideo> al_product;

		public HomeAdapter(ArrayList<ShowPicVideo> al_product) {
			super();
			this.al_product = al_product;
		}

		public ArrayList<ShowPicVideo>getList(){
			return al_product;
		}
		// two items per row
		@Override
		public int getCount() {
			// The row count is the item count halved and rounded up: 5 items give 2+1 = 3 rows, 4
			// give 2, and an empty list gives 0.
			int count = al_product.size();
			if(al_product==null||count<1){
				return 0;
			}
			if(count%2 == 0){
				return count/2;
			}else{
				return count/2+1;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the row index, not a bean; the data itself is reached through getList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row inflates home_item and caches its child views in a
			// ViewHolder tag, and a reused row reads them back.
			if (convertView == null) {
				convertView = inflatermm.inflate(R.layout.home_item, parent,false);
				holder = new ViewHolder();
				holder.image1 = (ImageView)convertView.findViewById(R.id.image1);
				holder.tv_title1 = (TextView)convertView.findViewById(R.id.tv_title1);
				holder.tv_des1 = (TextView)convertView.findViewById(R.id.tv_des1);
				holder.tv_count1 = (TextView)convertView.findViewById(R.id.tv_count1);
				holder.tv_count2 = (TextView)convertView.findViewById(R.id.tv_count2);
				holder.image2 = (ImageView)convertView.findViewById(R.id.image2);
				holder.tv_title2 = (TextView)convertView.findViewById(R.id.tv_title2);
				holder.tv_des2 = (TextView)convertView.findViewById(R.id.tv_des2);
				holder.rl_zezao1 = (RelativeLayout) convertView.findViewById(R.id.rl_zezao1);
				holder.rl_zezao2 = (RelativeLayout) convertView.findViewById(R.id.rl_zezao2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ShowPicVideo bean1 = al_product.get(position*2);
			holder.tv_title1.getPaint().setFakeBoldText(true);
			holder.tv_title2.getPaint().setFakeBoldText(true);

			// The row is single when its second index is past the end. With 5 items, row 2 uses
			// index 4 and 5 >= 5, so only the left slot shows.
			if ((position*2 + 1) >= al_product.size()) {
				holder.image2.setVisibility(View.GONE);
				holder.tv_title2.setVisibility(View.GONE);
				holder.tv_des2.setVisibility(View.GONE);
				holder.rl_zezao2.setVisibility(View.GONE);
				holder.tv_title1.setText(bean1.getTitle());
				holder.tv_des1.setText(bean1.getDescription());
				System.out.println("bean1.getImageUrl()-:"+bean1.getImageUrl());
				ImageLoader.getInstance().displayImage(bean1.getImageUrl(), holder.image1, ImageUtils.getRoundDefaultDio(R.mipmap.empty));

				String lengthTime = bean1.getLengthTime();
				// Shows the duration text up to the first "."; for example "12.5" shows as "12". A
				// value with no "." is shown whole.
				int index = lengthTime.indexOf(".");
				String showDuration = index >= 0 ? lengthTime.substring(0, index) : lengthTime;
				holder.tv_count1.setText(showDuration);
				// Listeners are set again on every bind, so a recycled row never opens the item of
				// the row it showed before.
				holder.image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowPicVideo buyCarBean = al_product.get(position*2);
						Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
						intent.putExtra("id",buyCarBean.getId());
						intent.putExtra("videoUri",buyCarBean.getVideoUrl());
						System.out.println(buyCarBean.getVideoUrl());
						intent.putExtra("bean",buyCarBean);
						getActivity().startActivity(intent);
					}
				});

			} else {
				// The second slot is made visible again because a recycled row may have had it
				// hidden.
				holder.image2.setVisibility(View.VISIBLE);
				holder.tv_title2.setVisibility(View.VISIBLE);
				holder.tv_des2.setVisibility(View.VISIBLE);
				holder.rl_zezao2.setVisibility(View.VISIBLE);
				holder.tv_title1.setText(bean1.getTitle());
				holder.tv_des1.setText(bean1.getDescription());
				ImageLoader.getInstance().displayImage(bean1.getImageUrl(), holder.image1, ImageUtils.getRoundDefaultDio(R.mipmap.empty));

				// The duration is cut at the first "." here as well.
				String lengthTime = bean1.getLengthTime();
				int index = lengthTime.indexOf(".");
				String showDuration = index >= 0 ? lengthTime.substring(0, index) : lengthTime;

				holder.tv_count1.setText(showDuration);

				ShowPicVideo bean2 = al_product.get(position*2 + 1);
				holder.tv_title2.setText(bean2.getTitle());
				holder.tv_des2.setText(bean2.getDescription());
				ImageLoader.getInstance().displayImage(bean2.getImageUrl(), holder.image2, ImageUtils.getRoundDefaultDio(R.mipmap.empty));

				String lengthTime2 = bean2.getLengthTime();
				int index2 = lengthTime2.indexOf(".");
				String showDuration2 = index2 >= 0 ? lengthTime2.substring(0, index2) : lengthTime2;
				holder.tv_count2.setText(showDuration2);

				holder.image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowPicVideo buyCarBean = al_product.get(position*2);
						Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
						intent.putExtra("id",buyCarBean.getId());
						intent.putExtra("videoUri",buyCarBean.getVideoUrl());
						intent.putExtra("bean",buyCarBean);
						getActivity().startActivity(intent);
					}
				});

				holder.image2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowPicVideo buyCarBean = al_product.get(position*2 + 1);
						Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
						intent.putExtra("id",buyCarBean.getId());
						intent.putExtra("videoUri",buyCarBean.getVideoUrl());
						intent.putExtra("bean",buyCarBean);
						getActivity().startActivity(intent);
					}
				});
			}

			return convertView;
		}


		/**
		 * Holds a row's child views so getView does not search the row on each reuse.
		 */
		private class ViewHolder {
			public ImageView image1;
			public TextView tv_title1,tv_des1,tv_count1;
			public ImageView image2;
			public TextView tv_title2,tv_des2,tv_count2;
			public RelativeLayout rl_zezao1;
			public RelativeLayout rl_zezao2;
		}
	}
	/**
	 * The adapter all three lists use, laying out ShowPicVideo2 beans two per row. It differs from
	 * HomeAdapter by showing getUsageTime as the count and by reporting a play through numberCount
	 * on each tap.
	 */
	private class HomeAdapterSecond extends BaseAdapter{
		private ArrayList<ShowPicVideo2> al_product;

		public HomeAdapterSecond(ArrayList<ShowPicVideo2> al_product) {
			super();
			this.al_product = al_product;
		}

		public ArrayList<ShowPicVideo2>getList(){
			return al_product;
		}
		// two items per row
		@Override
		public int getCount() {
			// Because of the four-item cap, the result here is at most 2.
			int count = al_product.size();
			if(al_product==null||count<1){
				return 0;
			}
			if(count%2 == 0){
				return count/2;
			}else{
				return count/2+1;
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflatermm.inflate(R.layout.home_item, parent,false);
				holder = new ViewHolder();
				holder.image1 = (ImageView)convertView.findViewById(R.id.image1);
				holder.tv_title1 = (TextView)convertView.findViewById(R.id.tv_title1);
				holder.tv_des1 = (TextView)convertView.findViewById(R.id.tv_des1);
				holder.tv_count1 = (TextView)convertView.findViewById(R.id.tv_count1);
				holder.tv_count2 = (TextView)convertView.findViewById(R.id.tv_count2);
				holder.image2 = (ImageView)convertView.findViewById(R.id.image2);
				holder.tv_title2 = (TextView)convertView.findViewById(R.id.tv_title2);
				holder.tv_des2 = (TextView)convertView.findViewById(R.id.tv_des2);
				holder.rl_zezao1 = (RelativeLayout) convertView.findViewById(R.id.rl_zezao1);
				holder.rl_zezao2 = (RelativeLayout) convertView.findViewById(R.id.rl_zezao2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ShowPicVideo2 bean1 = al_product.get(position*2);
			holder.tv_title1.getPaint().setFakeBoldText(true);
			holder.tv_title2.getPaint().setFakeBoldText(true);

			// Single-slot row: with 3 items, row 1 uses index 2 and 3 >= 3, so the right slot is
			// hidden.
			if ((position * 2 + 1) >= al_product.size()) {
				holder.image2.setVisibility(View.GONE);
				holder.tv_title2.setVisibility(View.GONE);
				holder.tv_des2.setVisibility(View.GONE);
				holder.rl_zezao2.setVisibility(View.GONE);
				holder.tv_title1.setText(bean1.getTitle());
				holder.tv_des1.setText(bean1.getDescription());
				System.out.println("bean1.getImageUrl()-:"+bean1.getImageUrl());
				ImageLoader.getInstance().displayImage(bean1.getImageUrl(), holder.image1, ImageUtils.getRoundDefaultDio(R.mipmap.empty));
				// The count is getUsageTime as text, without the "." truncation HomeAdapter
				// applies.
				holder.tv_count1.setText(String.valueOf(bean1.getUsageTime()));
				holder.image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowPicVideo2 buyCarBean = al_product.get(position*2);
						Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
						intent.putExtra("id",buyCarBean.getId());
						intent.putExtra("videoUri",buyCarBean.getVideoUrl());
						System.out.println(buyCarBean.getVideoUrl());
						intent.putExtra("bean",buyCarBean);
						getActivity().startActivity(intent);
						// numberCount runs right after startActivity, so the count is reported
						// while the detail screen opens.
						numberCount(buyCarBean.getId());
					}
				});
			} else {
				// The second slot is restored because recycled rows may arrive with it hidden.
				holder.image2.setVisibility(View.VISIBLE);
				holder.tv_title2.setVisibility(View.VISIBLE);
				holder.tv_des2.setVisibility(View.VISIBLE);
				holder.rl_zezao2.setVisibility(View.VISIBLE);
				holder.tv_title1.setText(bean1.getTitle());
				holder.tv_des1.setText(bean1.getDescription());
				ImageLoader.getInstance().displayImage(bean1.getImageUrl(), holder.image1, ImageUtils.getRoundDefaultDio(R.mipmap.empty));
				holder.tv_count1.setText(String.valueOf(bean1.getUsageTime()));

				ShowPicVideo2 bean2 = al_product.get(position*2 + 1);
				holder.tv_title2.setText(bean2.getTitle());
				holder.tv_des2.setText(bean2.getDescription());
				ImageLoader.getInstance().displayImage(bean2.getImageUrl(), holder.image2, ImageUtils.getRoundDefaultDio(R.mipmap.empty));
				holder.tv_count2.setText(String.valueOf(bean2.getUsageTime()));

				holder.image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowPicVideo2 buyCarBean = al_product.get(position*2);
						Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
						intent.putExtra("id",buyCarBean.getId());
						intent.putExtra("videoUri",buyCarBean.getVideoUrl());
						intent.putExtra("bean",buyCarBean);
						getActivity().startActivity(intent);
						numberCount(buyCarBean.getId());
					}
				});

				// The right slot opens, and counts a play for, item position*2+1.
				holder.image2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowPicVideo2 buyCarBean = al_product.get(position*2 + 1);
						Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
						intent.putExtra("id",buyCarBean.getId());
						intent.putExtra("videoUri",buyCarBean.getVideoUrl());
						intent.putExtra("bean",buyCarBean);
						getActivity().startActivity(intent);
						numberCount(buyCarBean.getId());
					}
				});
			}

			return convertView;
		}

		/**
		 * Holds a row's child views so reused rows skip findViewById.
		 */
		private class ViewHolder {
			public ImageView image1;
			public TextView tv_title1,tv_des1,tv_count1;
			public ImageView image2;
			public TextView tv_title2,tv_des2,tv_count2;
			public RelativeLayout rl_zezao1;
			public RelativeLayout rl_zezao2;
		}
	}
}
