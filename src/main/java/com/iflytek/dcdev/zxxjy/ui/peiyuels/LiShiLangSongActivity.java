/*
 * Shows the user's reading history, loaded from the server in pages of 15. Each row can play its
 * audio, and an edit mode lets the user select rows and delete them on the server. The activity
 * and its adapter share the same `mList`, so every change to it is shown after
 * `notifyDataSetChanged`. A play-icon click only changes the `isPlaying` flags; the audio actually
 * starts in `getView` when the row is rebound, guarded by `startedItem`. EventBus events end the
 * wait dialog and reset the playing flags, and `allPage` tracks how many pages have loaded so the
 * next request asks for the following page.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.LiShiLangSong;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.eventbean.StopProgressDialog;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.service.MusicDownloadService;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements `Pagingable` so the list calls `onLoadMoreItems` when it needs more rows.
 */
public class LiShiLangSongActivity extends DCFragBaseActivity implements PagingListView.Pagingable{
	@Bind(R.id.mListView) PagingListView mListView;
	@Bind(R.id.tv_bianji) TextView tv_bianji;
	@Bind(R.id.tv_delete) TextView tv_delete;
	@Bind(R.id.rl_delete_history) RelativeLayout rl_delete_history;
	@Bind(R.id.tv_emptyview) TextView tv_emptyview;
	LiShiAdatper mAdapter;
    ArrayList<LiShiLangSong> mList = new ArrayList<LiShiLangSong>();
	Dialog listentMusicDialog;
	User currentUser;
    /**
     * Edit-mode flag: it flips on each `tv_bianji` click and is reset to false after a successful
     * delete.
     */
    boolean  isBianji = false;
    /**
     * Number of pages that returned at least one item; the next request asks for `allPage + 1`.
     * For example, after pages 1 and 2 have loaded it is 2, so the next request asks for page 3.
     */
    private int allPage = 0;
    /**
     * The item whose playback `getView` last started, compared by reference, so that rebinding the
     * same row does not restart it.
     */
    private LiShiLangSong startedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lishi_langsong);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
	    	MyUtils.addStatusBarView(this);
	    }
		ButterKnife.bind(this);
		// Registration must come before any `StopProgressDialog` or `MusicComplete` event is
		// posted; it is undone in `onDestroy`.
		EventBus.getDefault().register(this);
		// `currentUser` supplies the `userId` and `token` for every request below and is
		// dereferenced without a null check.
		currentUser = MyUtils.getCurrentUser(getMyActivity());
        mList.clear();
        mAdapter = new LiShiAdatper(mList, getMyActivity());
		mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        allPage = 0;
        getData(allPage + 1);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		MusicCommandUtils.stopMusic(getMyActivity());
		// With `startedItem` cleared, a row whose flag is still set starts playing again the next
		// time it is bound.
		startedItem = null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MusicCommandUtils.stopMusic(getMyActivity());
 		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Dismisses the wait dialog shown while remote audio is starting. Nulling the field lets the
	 * next remote playback create a fresh dialog.
	 */
	@Subscriber private void stopDialog(StopProgressDialog entity) {
		if (listentMusicDialog != null) {
			listentMusicDialog.dismiss();
			listentMusicDialog = null;
		}
	}
	
	/**
	 * Playback finished: every flag is cleared, and the rebind shows the idle icon on each row.
	 */
	@Subscriber private void musicComplete(MusicComplete entity) {
		for (LiShiLangSong bean : mList) {
			bean.setPlaying(false);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@OnClick({ R.id.activity_back,R.id.tv_bianji,R.id.rl_delete_history})
	void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			this.finish();
			break;
        case R.id.tv_bianji:
            System.out.println("tv_bianji");
            // Entering edit mode shows each row's select box and the delete bar. Selections made
            // in an earlier edit session are kept, because leaving edit mode does not clear
            // `isSelect`, so the count can start above zero.
            if (!isBianji) {
                isBianji = true;
                for (LiShiLangSong bean : mList) {
                    bean.setShow(true);
                }
                mAdapter.notifyDataSetChanged();
                tv_bianji.setText("取消");
                rl_delete_history.setVisibility(View.VISIBLE);
                int count = getSelectCount();
                tv_delete.setText("删除("+count+")");
            } else {
                isBianji = false;
                for (LiShiLangSong bean : mList) {
                    bean.setShow(false);
                }
                mAdapter.notifyDataSetChanged();
                tv_bianji.setText("编辑");
                rl_delete_history.setVisibility(View.GONE);
            }
            break;
        case R.id.rl_delete_history:
            // Playback is stopped before the confirmation dialog appears; `deleteResource` runs
            // only from the positive button.
            MusicCommandUtils.stopMusic(getMyActivity());
            new AlertDialog.Builder(getMyActivity())
                    .setMessage("确定要删除吗?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    deleteResource();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                }
                            }).show();
            break;
		}
	}
	@Override
	public void onLoadMoreItems() {
        // Loads the page after the last one that returned items.
        int num = allPage + 1;
        System.out.println("num--"+num);
        getData(allPage+1);
    }


	private class LiShiAdatper extends BaseAdapter {
        private ArrayList<LiShiLangSong> mList;
		private Context context;
		
		/**
		 * Keeps the caller's list reference rather than a copy, so the activity's edits to `mList`
		 * show up here.
		 */
		public LiShiAdatper(ArrayList<LiShiLangSong> mList, Context context) {
			this.mList = mList;
			this.context = context;
		}
		
		 public ArrayList<LiShiLangSong> getList() {
	            return mList;
	        }
		
		@Override
		public int getCount() {
			return mList.size();
		}
		
		@Override
		public LiShiLangSong getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they are not stable across deletes or reloads.
			return position;
		}
		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// Inflates and caches the child views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.lishi_langsong_item, parent, false);
				holder = new ViewHolder();
				holder.iv_select = (ImageView)view.findViewById(R.id.iv_select);
				holder.tv_content = (TextView)view.findViewById(R.id.tv_content);
				holder.iv_play = (ImageView)view.findViewById(R.id.iv_play);
				holder.tv_time = (TextView)view.findViewById(R.id.tv_time);
               holder.rl_select = (RelativeLayout)view.findViewById(R.id.rl_select);
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}
			// `item` is captured by the listeners set below. Because they are reassigned on every
			// bind, a recycled view always acts on its current item.
			final LiShiLangSong item = getItem(position);
			holder.tv_content.setText(item.getDubName());
			holder.tv_time.setText(item.getTimeLength());
            if (item.isSelect()) {
                holder.iv_select.setBackgroundResource(R.mipmap.presult_select);
            } else {
                holder.iv_select.setBackgroundResource(R.mipmap.presult_select_not);
            }

            holder.rl_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling a selection requires a network connection; while offline a toast is
                    // shown and the selection is left unchanged.
                    if (!NetUtils.isConnected(getMyActivity())) {
                        Toast.makeText(getMyActivity(),"当前无网络…", Toast.LENGTH_LONG).show();
                    } else {
                        if (item.isSelect()) {
                            item.setSelect(false);
                        } else {
                            item.setSelect(true);
                        }
                        // Rebinds the rows so the box icon follows the new state, then refreshes
                        // the count on the delete bar.
                        notifyDataSetChanged();

                        int count = getSelectCount();
                        tv_delete.setText("删除("+count+")");
                    }
                }
            });
            // `isShow` is set for all rows on entering edit mode and cleared on leaving it.
            if (item.isShow()) {
                holder.rl_select.setVisibility(View.VISIBLE);
            } else {
                holder.rl_select.setVisibility(View.GONE);
            }
			// Playback is started from the bind, not from the click. A rebind of a row that is
			// already started, such as a scroll or any notifyDataSetChanged, does not start it again.
			if (item.isPlaying()) {
				holder.iv_play.setBackgroundResource(R.mipmap.peiyuelangsong_bofangzhong_icon);
                try {
                    if (item != startedItem) {
                        startedItem = item;
                        // Backslashes become slashes and the file name is the text after the last
                        // slash. For example, `rec\a\x.mp3` becomes `rec/a/x.mp3` and the name is
                        // `x.mp3`; with no slash, `lastIndexOf` returns -1 and the whole path is
                        // the name.
                        String replace = item.getAudioDubUrl().replace("\\" ,"/");
                        int lastindex = replace.lastIndexOf("/");
                        String filename = replace.substring(lastindex + 1, replace.length());
                        File file = new File(Environment.getExternalStorageDirectory()
                                .getAbsolutePath()
                                + "/iflytek_zxx_music/");
                        // Creates the local audio folder on external storage if it does not exist,
                        // so the download service and the check below share one location.
                        if (!file.exists())
                            file.mkdirs();
                        File mAudioFile = new File(file, filename);
                        // A local copy is played from its path with mode 2. Otherwise the remote
                        // URL is streamed with mode 1, and the download service is started with
                        // the same URL.
                        if (mAudioFile.exists()) {
                            MusicCommandUtils.startMusic(getMyActivity(),
                                    mAudioFile.getAbsolutePath(), 2);
                        } else {
                            // Only one wait dialog exists at a time; it stays up until a
                            // `StopProgressDialog` event dismisses it.
                            if (listentMusicDialog == null) {
                                listentMusicDialog = MyUtils.createDialog4(getMyActivity(), "请稍后…");
                                listentMusicDialog.setCanceledOnTouchOutside(false);
                                listentMusicDialog.setCancelable(true);
                                listentMusicDialog.show();
                            }
                            MusicCommandUtils.startMusic(getMyActivity(),
                                    HttpUrl.RESOURCE_BASE_URL + replace, 1);
                            System.out.println("goto serivce");
                            Intent intent = new Intent(getMyActivity(), MusicDownloadService.class);
                            intent.putExtra("url", HttpUrl.RESOURCE_BASE_URL + replace);
                            startService(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
			} else {
				holder.iv_play.setBackgroundResource(R.mipmap.peiyuelangsong_weibofang_icon);
			}
			// A click on a playing row clears its flag and stops playback. A click on any other
			// row stops playback, clears `startedItem` and every flag, then flags this row; the
			// rebind triggered by `notifyDataSetChanged` starts its audio.
			holder.iv_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.isPlaying()) {
						item.setPlaying(false);
						MusicCommandUtils.stopMusic(getMyActivity());
					} else {
						MusicCommandUtils.stopMusic(getMyActivity());
						startedItem = null;
						for (LiShiLangSong sss : mList) {
							sss.setPlaying(false);
						}
						item.setPlaying(true);
					}
					
					notifyDataSetChanged();
				}
			});
			return view;
		}

		class ViewHolder  {
            public ImageView iv_select;
			public TextView tv_content;
			public ImageView iv_play;
			public TextView tv_time;
			public RelativeLayout rl_select;
		}

	}

    /**
     * Counts the selected rows across the whole loaded list, not only the visible ones.
     */
    public int getSelectCount() {
        int count = 0;
        for (LiShiLangSong bean : mList) {
            if (bean.isSelect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a comma-separated list of the selected ids and trims the trailing comma. For example,
     * ids 3 and 7 give `3,7,`, which is sent as `3,7`. When nothing is selected the string is
     * empty and a toast is shown instead.
     */
    public void deleteResource(){
        StringBuilder sb = new StringBuilder();
        for (LiShiLangSong bean : mList) {
            if (bean.isSelect()) {
                sb.append(String.valueOf(bean.getId()));
                sb.append(",");
            }
        }
        String iduse = sb.toString();
        System.out.println("iduse--:" + iduse);
        if(TextUtils.isEmpty(iduse)){
            ToastUtils.showShort(getMyActivity(),"请选择要删除的内容");
        }else{
            String deleteContent = iduse.substring(0,iduse.length()-1);
            deleteHistory(deleteContent);
            System.out.println("deleteContent-:" + deleteContent);
        }

    }

    /**
     * Runs the delete request on a background executor, because `getHttpResult` blocks, then
     * handles the reply on the UI thread. A `msgCode` of 0 clears the list, leaves edit mode and
     * reloads from page 1; any other code shows the server's message.
     */
    private void deleteHistory(final String delete_ids){
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                System.out.println("delete_ids-:" + delete_ids);
                try {
                    final RequestParams params = MyUtils.buildParams(HttpUrl.langsong_lishi_delete);
                    params.addBodyParameter("userId", currentUser.getUserId());
                    params.addBodyParameter("recordId", delete_ids);
                    params.addBodyParameter("token", currentUser.getToken());
                    params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                    final String result = MyUtils.getHttpResult(params,getMyActivity());
                    System.out.println("delete result-:" + result);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        	try {
                        		JSONObject obj = new JSONObject(result);
                        		int code = obj.optInt("msgCode", -1);
        						if (code == 0) {
        							// Clearing the list and resetting `allPage` makes the
        							// following `getData` call request page 1 and rebuild the list
        							// from scratch.
        							mList.clear();
                                    allPage = 0;
                                    //退出编辑状态并重新加载第一页
                                    isBianji = false;
                                    for (LiShiLangSong bean : mList) {
                                        bean.setShow(false);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    tv_bianji.setText("编辑");
                                    rl_delete_history.setVisibility(View.GONE);
                                    getData(allPage+1);
        						} else {
        							String msg = obj.getString("message");
        							ToastUtils.showShort(getMyActivity(), msg);
        						}
        					} catch (Exception e) {
        						e.printStackTrace();
        					}
                        }
                    });
                } catch (Throwable e1) {

                }
            }
        });
    }

    /**
     * Fetches one page of 15 records. The `Callable` runs the blocking POST under
     * `DCTaskMonitorCallBack`, whose `handleDone` and `handleFailed` hand all view updates to the
     * UI thread.
     */
    private void getData(final int page) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("getData -lishi-:"+result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                JSONArray jarray = obj.getJSONObject("data").getJSONArray("list");
                                ArrayList<LiShiLangSong> listContent = MyUtils.listData(LiShiLangSong.class, jarray.toString());
                                // Only a non-empty page advances `allPage`, so an empty page is
                                // asked for again on the next load.
                                if (listContent.size() > 0) {
                                    tv_emptyview.setVisibility(View.GONE);
                                    allPage ++;
                                    // On the first page, positions are set to 0 through n-1. Later
                                    // items get `mList.size()` just before being added, which
                                    // equals their index; with 15 rows already loaded, the new
                                    // ones get 15, 16 and so on.
                                    if (mList.size() == 0) {
                                        mList.addAll(listContent);
                                        for (int i1 = 0; i1 < mList.size(); i1++) {
                                            LiShiLangSong bgMusic = mList.get(i1);
                                            bgMusic.setPlayPosition(i1);
                                        }
                                    } else {
                                        for (int i1 = 0; i1 < listContent.size(); i1++) {
                                            LiShiLangSong bgMusic = listContent.get(i1);
                                            bgMusic.setPlayPosition(mList.size());
                                            mList.add(bgMusic);
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    // A full page of 15 means more may follow, so paging stays on;
                                    // for example, 15 items give true and 9 give false.
                                    mListView.onFinishLoading(listContent.size()>=15?true:false);
                                } else {
                                    // An empty page shows the empty view and stops further paging.
                                    tv_emptyview.setVisibility(View.VISIBLE);
                                    mListView.onFinishLoading(false);
                                }
                            } else {
                                // A missing `message` makes `getString` throw, which is caught and
                                // printed below.
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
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
                // On a failed request the empty view is shown and paging stops, whatever rows are
                // already loaded.
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_emptyview.setVisibility(View.VISIBLE);
                        mListView.onFinishLoading(false);
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.langsong_lishi);
                params.addBodyParameter("pageNum", String.valueOf(page));
                // The page size must stay 15 to match the full-page test in `handleDone`.
                params.addBodyParameter("pageSize", "15");
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    // `postSync` blocks on the monitor's worker. Any `Throwable` is wrapped
                    // because `call` may only throw `Exception`.
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

}
