/*
 * Shows one style of background music as a paged list, where the user can pick a single track and
 * preview tracks one at a time. onCreateView binds the list, resets paging and requests page 1;
 * later pages come from onLoadMoreItems, and each result is parsed on the UI thread and appended
 * to mList, which the adapter shares. Playback state lives in each BgMusic's playing flag and the
 * selection lives in compareList; row clicks change these and call notifyDataSetChanged, and
 * binding a playing row is what starts audio. EventBus events from elsewhere stop playback, reset
 * the flags or close the wait dialog. The host activity must be a BGMusicActivity, which is handed
 * the chosen track or told to clear it.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.BgMusic;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.eventbean.MusicPageChange;
import com.iflytek.dcdev.zxxjy.eventbean.SelcetNoSound;
import com.iflytek.dcdev.zxxjy.eventbean.StopProgressDialog;
import com.iflytek.dcdev.zxxjy.service.MusicDownloadService;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.time.Utils;
import com.iflytek.dcdev.zxxjy.ui.peiyuels.BGMusicActivity;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

public class BGMusicStyleFragment extends Fragment implements
		PagingListView.Pagingable {
	@Bind(R.id.mListView)
	PagingListView mListView;

	private Activity mActivity;
	// 音频删选类型的位置
	private int myStyle = 0;
	User currentUser;
	/**
	 * Number of pages loaded so far. It advances only when a page returns at least one item, so an
	 * empty, failed or rejected load leaves it unchanged and the next load asks for the same page
	 * again.
	 */
	int allPage = 0;
	/**
	 * The adapter holds this same list object, so items appended here show up after
	 * notifyDataSetChanged.
	 */
	ArrayList<BgMusic> mList = new ArrayList<BgMusic>();
	BGAdatper mAdapter;
	/**
	 * Non-null while the wait dialog is showing; getView creates a new one only when this is null,
	 * and stopDialog dismisses it and sets it back to null.
	 */
	Dialog listentMusicDialog = null;
	/**
	 * Holds the selected track, at most one, because the select click always clears the list
	 * before adding.
	 */
	LinkedList<BgMusic> compareList = new LinkedList<BgMusic>();

	/**
	 * Stores the style under "style"; onCreate reads it through getArguments(), so the fragment
	 * has to be created here or that call returns null.
	 */
	public static BGMusicStyleFragment newInstance(int style) {
		Bundle args = new Bundle();
		args.putInt("style", style);
		BGMusicStyleFragment fragment = new BGMusicStyleFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		myStyle = getArguments().getInt("style");
		System.out.println("myStyle-:" + myStyle);
	};

	// 切换标签时清空列表
	@Subscriber
	private void changePager(MusicPageChange entity) {
		MusicCommandUtils.stopMusic(getActivity());
		for (BgMusic music : mList) {
			music.setPlaying(false);
		}
		compareList.clear();
		BGMusicActivity byActivity = (BGMusicActivity) getActivity();
		byActivity.clearBGMusic();
		mAdapter.notifyDataSetChanged();
	}

	// 点击无声时清空列表
	@Subscriber
	private void selectNoSound(SelcetNoSound entity) {
		MusicCommandUtils.stopMusic(getActivity());
		for (BgMusic music : mList) {
			music.setPlaying(false);
		}
		compareList.clear();
		mAdapter.notifyDataSetChanged();
	}

	// 听音频停止--等待转圈的dialog
	@Subscriber
	private void stopDialog(StopProgressDialog entity) {
		if (listentMusicDialog != null) {
			listentMusicDialog.dismiss();
			listentMusicDialog = null;
		}
	}

	@Subscriber
	private void musicComplete(MusicComplete entity) {
		for (BgMusic music : mList) {
			music.setPlaying(false);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bg_music_style_item, container,
				false);
		ButterKnife.bind(this, view);
		// Reset on every view creation together with mList, so a recreated view fetches page 1
		// again into an empty list.
		allPage = 0;
		mList.clear();
		// Supplies the token and userId for every request, so it has to be set before getData
		// runs.
		currentUser = MyUtils.getCurrentUser(getActivity());
		mAdapter = new BGAdatper(mList, getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setPagingableListener(this);
		getData(allPage + 1);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("LeftFragment--- onStart ");
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("LeftFragment--- onResume ");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops any preview once the fragment is no longer visible.
		MusicCommandUtils.stopMusic(getActivity());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("LeftFragment--- onDestroyView ");
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onLoadMoreItems() {
		// Asks for the page after the last one loaded; for example, with allPage at 2 this
		// requests page 3.
		int num = allPage + 1;
		System.out.println("num111111111111111111--" + num);
		getData(allPage + 1);
	}

	/**
	 * Runs the HTTP call through DCTaskMonitorCallBack; handleDone or handleFailed then updates
	 * the list and the paging state on the UI thread.
	 */
	private void getData(final int page) {
		com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
				getActivity(), false, "加载中…") {

			@Override
			protected void handleDone(final Object returnVal) {
				final String result = (String) returnVal;
				System.out.println("audiotypecontent-:" + result);

				// handleDone is not assumed to run on the UI thread, and the list and adapter must
				// only be touched there. getActivity() is null if the fragment is detached by
				// then, and the result is dropped.
				Activity host = getActivity();
				if (host == null) {
					return;
				}
				host.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							// A missing msgCode reads as -1, so it is handled like any other
							// nonzero code.
							int code = obj.optInt("msgCode", -1);
							if (code == 0) {
								Class<BgMusic> c = BgMusic.class;
								JSONArray jarray = obj.getJSONObject("data")
										.getJSONArray("list");
								ArrayList<BgMusic> listContent = MyUtils
										.listData(c, jarray.toString());
								if (listContent.size() > 0) {
									allPage = allPage + 1;
									System.out.println("net suc");
									// playPosition is the item's index in mList. A first page gets
									// 0..n-1, and each later item gets mList.size() just before it
									// is added; with 10 items already loaded, the next page starts
									// at 10.
									if (mList.size() == 0) {
										mList.addAll(listContent);
										for (int i = 0; i < mList.size(); i++) {
											BgMusic bgMusic = (BgMusic) mList
													.get(i);
											bgMusic.setPlayPosition(i);
										}
									} else {
										for (int i = 0; i < listContent.size(); i++) {
											BgMusic bgMusic = listContent
													.get(i);
											bgMusic.setPlayPosition(mList
													.size());
											mList.add(bgMusic);
										}
									}
									mAdapter.notifyDataSetChanged();
									// Ten items are requested per page, so only a full page keeps
									// paging on: 10 items allow another load, 7 end it.
									mListView
											.onFinishLoading(listContent.size() >= 10);
								} else {
									// An empty page ends paging without advancing allPage.
									mListView.onFinishLoading(false);
								}
							} else {
								// getString throws if "message" is missing; the catch below logs
								// that, and no toast appears.
								String msg = obj.getString("message");
								ToastUtils.showLong(getActivity(), msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			protected void handleFailed(final Throwable cause) {
				cause.printStackTrace();
				System.out.println("ThrowableThrowable Throwable");
				// Ends the loading state; allPage is unchanged, so the next load requests the same
				// page again.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mListView.onFinishLoading(false);
					}
				});
			}
		};
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

			@Override
			public Object call() throws Exception {
				System.out.println(HttpUrl.langsong2_audiolist_type);
				RequestParams params = MyUtils
						.buildParams(HttpUrl.langsong2_audiolist_type);
				// Sends the style, the page number, a fixed page size of 10 that matches the check
				// in handleDone, the user's token and id, and the value from getCollectUUID.
				params.addBodyParameter("audioType", String.valueOf(myStyle));
				params.addBodyParameter("pageNum", String.valueOf(page));
				params.addBodyParameter("pageSize", "10");
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode",
						MyUtils.getCollectUUID(getActivity()));
				params.addBodyParameter("userId", currentUser.getUserId());
				// Callable.call can only declare Exception, so any Throwable from the HTTP call is
				// wrapped in one.
				try {
					return MyUtils.getHttpResult(params, getActivity());
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}
			}
		});
	}

	//调试
	private void exportCause(Throwable ex) {
		try {
			File file = new File(Environment.getExternalStorageDirectory(), "msgcatch612.txt");
			FileWriter fileWriter = new FileWriter(file, true);
			PrintWriter pw = new PrintWriter(fileWriter);
			ex.printStackTrace(pw);
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders mList rows with select and play icons. Its click handlers edit compareList and the
	 * playing flags, then rebind every row.
	 */
	private class BGAdatper extends BaseAdapter {
		private ArrayList<BgMusic> mList;
		private LayoutInflater mLayoutInflater;
		private Context context;

		public BGAdatper(ArrayList<BgMusic> mList, Context context) {
			this.mList = mList;
			this.mLayoutInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public ArrayList<BgMusic> getList() {
			return mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public BgMusic getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final BgMusic entity = getItem(position);
			ViewHolderTwo holdertwo;
			// A new row caches its child views in its tag, and a recycled row reads them back.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.bg_music_item,
						parent, false);
				holdertwo = new ViewHolderTwo();
				holdertwo.iv_select = (ImageView) convertView
						.findViewById(R.id.iv_select);
				holdertwo.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holdertwo.iv_play = (ImageView) convertView
						.findViewById(R.id.iv_play);
				holdertwo.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holdertwo.linear_main = (LinearLayout) convertView
						.findViewById(R.id.linear_main);
				holdertwo.rl_select = (RelativeLayout) convertView
						.findViewById(R.id.rl_select);
				convertView.setTag(holdertwo);
			} else {
				holdertwo = (ViewHolderTwo) convertView.getTag();
			}
			holdertwo.tv_content.setText(entity.getAudioName());
			// 时别长度转化
			try {
				// timeLength is seconds held as a string; "95" becomes 95000 ms for stringForTime.
				// A non-numeric or null value throws and leaves the time text as it was.
				long timeleng = Long.parseLong(entity.getTimeLength()) * 1000;
				Utils utils = new Utils();
				String time = utils.stringForTime((int) timeleng);
				holdertwo.tv_time.setText(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Selection is tested with contains, so it depends on BgMusic's equals.
			if (compareList.contains(entity)) {
				holdertwo.iv_select
						.setBackgroundResource(R.mipmap.peiyuelangsong_xuanzhong_icon);
			} else {
				holdertwo.iv_select
						.setBackgroundResource(R.mipmap.m_not_select);
			}
			holdertwo.rl_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Without a network the click only shows a toast and changes nothing.
					if (!NetUtils.isConnected(getActivity())) {
						Toast.makeText(getActivity(), "当前无网络…",
								Toast.LENGTH_LONG).show();
					} else {
						// Tapping the selected row clears the selection and the activity's track.
						// Tapping another row makes it the only selection, clears the activity's
						// no-sound choice and hands the track to the activity.
						if (compareList.contains(entity)) {
							compareList.clear();
							BGMusicActivity byActivity = (BGMusicActivity) getActivity();
							byActivity.clearBGMusic();
						} else {
							compareList.clear();
							compareList.add(entity);
							BGMusicActivity byActivity = (BGMusicActivity) getActivity();
							byActivity.clearNoSound();
							byActivity.giveValue(entity);
						}
						// Every selection change also stops the preview and clears all playing
						// flags.
						MusicCommandUtils.stopMusic(getActivity());
						for (BgMusic music : mList) {
							music.setPlaying(false);
						}
						notifyDataSetChanged();
					}
				}
			});
			// Playback starts here, when a playing row is bound, not in the click handler; the
			// play click only sets the flag and calls notifyDataSetChanged.
			if (entity.isPlaying()) {
				System.out.println("play music");
				// 播放时切换图标
				holdertwo.iv_play
						.setBackgroundResource(R.mipmap.peiyuelangsong_bofangzhong_icon);
				try {
					// The local file name is the last path segment once backslashes become
					// slashes: a\b\c.mp3 becomes a/b/c.mp3, which gives c.mp3.
					String replace = entity.getAudioUrl().replace("\\", "/");
					int lastindex = replace.lastIndexOf("/");
					String filename = replace.substring(lastindex + 1,
							replace.length());
					// Local tracks are looked up in iflytek_zxx_music on external storage, and
					// that directory is created if it is absent.
					File file = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/iflytek_zxx_music/");
					if (!file.exists()) {
						file.mkdirs();
					}
					File mAudioFile = new File(file, filename);
					// 判断是否存在，如果有则播放，否则重新下载
					if (mAudioFile.exists()) {
						MusicCommandUtils.startMusic(getActivity(),
								mAudioFile.getAbsolutePath(), 2);
					} else {
						// 创建等待转圈的dialog
						if (listentMusicDialog == null) {
							listentMusicDialog = MyUtils.createDialog4(
									getActivity(), "请稍后…");
							listentMusicDialog.setCanceledOnTouchOutside(false);
							listentMusicDialog.setCancelable(true);
							listentMusicDialog.show();
						}
						// RESOURCE_BASE_URL plus the normalized path is passed both to startMusic
						// and, as the "url" extra, to MusicDownloadService.
						MusicCommandUtils.startMusic(getActivity(),
								HttpUrl.RESOURCE_BASE_URL + replace, 1);
						//再次启动下载service
						Intent intent = new Intent(getActivity(),
								MusicDownloadService.class);
						intent.putExtra("url", HttpUrl.RESOURCE_BASE_URL
								+ replace);
						getActivity().startService(intent);

					}
				} catch (Exception e) {
					System.out.println("play catch catch");
					e.printStackTrace();
				}
			} else {
				holdertwo.iv_play
						.setBackgroundResource(R.mipmap.peiyuelangsong_weibofang_icon);
			}
			holdertwo.iv_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Tapping a playing row stops it. Tapping any other row stops playback, clears
					// every flag and marks only this row, so at most one row is flagged as
					// playing.
					if (entity.isPlaying()) {
						System.out.println("isplaying isplaying");
						entity.setPlaying(false);
						MusicCommandUtils.stopMusic(getActivity());
					} else {
						System.out.println("not not isplaying isplaying");
						MusicCommandUtils.stopMusic(getActivity());
						for (BgMusic sss : mList) {
							sss.setPlaying(false);
						}
						entity.setPlaying(true);
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		/**
		 * Holds the child views of one row, kept in that row's tag.
		 */
		class ViewHolderTwo {
			public ImageView iv_select, iv_play;
			public TextView tv_content, tv_time;
			public LinearLayout linear_main;
			public RelativeLayout rl_select;
		}

	}

}
