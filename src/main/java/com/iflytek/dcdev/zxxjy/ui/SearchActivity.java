/*
 * Background-music search screen: each non-empty change of the input posts a keyword search and
 * refills the result list, where the user can preview a track and pick one. Results live in mList,
 * which this activity and its adapter share; the adapter also reads highText for each row's name
 * and compareList for the single selected row. A play tap only marks a row and pendingStart, and
 * the next getView pass for that row starts the audio. EventBus events close the loading dialog
 * and reset play icons. Confirming a pick posts AudioTransfer and then FinishPage, and closes the
 * page.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.AudioTransfer;
import com.iflytek.dcdev.zxxjy.bean.BgMusic;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishPage;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.eventbean.StopProgressDialog;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.service.MusicDownloadService;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.time.Utils;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements Pagingable only to receive load-more callbacks, and onLoadMoreItems does nothing, so
 * the list only ever holds the latest search response.
 */
public class SearchActivity extends DCFragBaseActivity implements PagingListView.Pagingable {

    @Bind(R.id.edit_shuru)
    EditText edit_shuru;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.mListView)
    PagingListView mListView;
    BGAdatper mAdapter;
    @Bind(R.id.tv_resultshow)
    TextView tv_resultshow;
    int allPage = 0;
    ArrayList<BgMusic> mList = new ArrayList<BgMusic>();
    /**
     * Last non-empty trimmed search key, passed to setOrangeText for every row's name; it stays
     * null until the first search.
     */
    String highText = null;
    /**
     * Loading dialog shown while a track that is not yet on disk starts streaming. stopDialog
     * dismisses it and nulls it, so a later streamed play can show a new one.
     */
    Dialog listentMusicDialog = null;
    /**
     * Its token and user id go into every search request.
     */
    User currentUser; //登录用户的信息
    /**
     * Holds at most one entry, the row whose select marker is checked; contains relies on
     * BgMusic's equals.
     */
    LinkedList<BgMusic> compareList = new LinkedList<BgMusic>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_music);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(SearchActivity.this);
        }
        // Must follow setContentView so the views exist, and must precede the watcher and adapter
        // setup below, which use edit_shuru and mListView.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the @Subscriber methods receive events
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        currentUser = MyUtils.getCurrentUser(SearchActivity.this);
        edit_shuru.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Strips every space as it is typed: "ab c" becomes "abc", and the cursor goes to
                // start, where the edit began. setText runs the watcher again with text that holds
                // no space, so it nests only one level deep.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    System.out.println(str1);
                    edit_shuru.setText(str1);
                    edit_shuru.setSelection(start);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or all-blank key sends no request and keeps the old list. Any other
                // change sends a new search, so typing "abc" one letter at a time sends three.
                String key = s.toString().trim();
                if (!TextUtils.isEmpty(key)) {

                    highText = key;
                    // Offline, only an error toast appears, but highText has already been updated.
                    if(NetUtils.isConnected(getMyActivity())){
                        searchAudio(key);
                    }else{
                        ToastUtils.showErrorToast(getMyActivity());
                    }
                }
            }

        });

        // The adapter gets mList itself, so whatever searchAudio writes into mList is what the
        // list shows after notifyDataSetChanged.
        mAdapter = new BGAdatper(mList, getMyActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        showKey();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any preview so that playback does not outlive the page.
        MusicCommandUtils.stopMusic(getMyActivity());
        EventBus.getDefault().unregister(this);
    }


    @Subscriber
    private void stopDialog(StopProgressDialog entity) {
        // With no dialog open, the event does nothing.
        if (listentMusicDialog != null) {
            listentMusicDialog.dismiss();
            listentMusicDialog = null;
        }
    }


    @Subscriber
    private void musicComplete(MusicComplete entity) {
        // Posted when playback ends. It clears the playing flag on every result, so each row
        // redraws with the not-playing icon.
        for (BgMusic sss : mList) {
            sss.setPlaying(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the soft keyboard for the input after a 500 ms delay. The task runs on the Timer's own
     * thread, not on the UI thread.
     */
    private void showKey() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edit_shuru
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_shuru, 0);
            }

        }, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Music stops whenever the page is no longer visible, and no row shows it playing.
        MusicCommandUtils.stopMusic(getMyActivity());
        for (BgMusic sss : mList) {
            sss.setPlaying(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Both controls close the keyboard and finish the page. Cancel clears the input first; the
     * watcher then sees empty text and sends no search.
     */
    @OnClick({R.id.activity_back, R.id.tv_cancel})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                MyUtils.closeInputMethod(getMyActivity());
                finish();
                break;

            case R.id.tv_cancel:
                edit_shuru.setText("");
                MyUtils.closeInputMethod(getMyActivity());
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Runs the keyword request on the task monitor and rebuilds mList from the reply. Every
     * successful reply replaces the whole list, so the list shows the most recently handled
     * response.
     */
    private void searchAudio(final String audioKeyWord) {

        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                // returnVal is the String that postSync returns in call below.
                final String result = (String) returnVal;
                System.out.println("searchAudio content-:" + result);
                // All view and mList updates are posted to the UI thread through runOnUiThread.
                getMyActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // msgCode defaults to -1 when absent, so a reply without it takes the
                            // message branch. Only 0 counts as success.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                Class<BgMusic> bgMusicClass = BgMusic.class;
                                // A missing data or list key throws here, before mList.clear, so
                                // the catch below leaves the previous results on screen.
                                JSONArray jarray = obj.getJSONObject("data")
                                        .getJSONArray("list");
                                ArrayList<BgMusic> listContent = MyUtils.listData(bgMusicClass, jarray.toString());
                                System.out.println("muic size--:" + listContent.size());
                                tv_resultshow.setText("共" + listContent.size() + "条搜索结果");
                                mList.clear();
                                if (listContent.size() > 0) {
                                    mList.addAll(listContent);
                                    // playPosition records each track's index in this result set;
                                    // the third track, for example, gets 2.
                                    for (int i = 0; i < mList.size(); i++) {
                                        BgMusic bgMusic = mList.get(i);
                                        bgMusic.setPlayPosition(i);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    tv_resultshow.setText("共0条搜索结果");
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // getString throws when message is absent, and the catch below
                                // swallows it, so no toast appears.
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
                // A failure only prints the cause; the list and the result count keep their
                // previous state.
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
                getMyActivity().runOnUiThread(new Runnable() {
                    public void run() {

                    }
                });
            }
        };

        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Runs inside the monitor's task: the request carries the keyword, the user's
                // token and id, and the device code. postSync blocks until the body arrives as a
                // String.
                RequestParams params = MyUtils.buildParams(HttpUrl.langsong2_audio_search);
                params.addBodyParameter("audioKeyWord", audioKeyWord);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    return x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    // Wrapped because Callable.call may throw only Exception, while postSync
                    // declares Throwable.
                    throw new Exception(throwable);
                }

            }
        });
    }

    @Override
    public void onLoadMoreItems() {
    }

    /**
     * Confirming posts the track's name and id as an AudioTransfer, then a FinishPage, and closes
     * this page. Cancelling leaves the row marked in compareList.
     */
    private void selectSure(final BgMusic entity) {
        new AlertDialog.Builder(getMyActivity())
                .setMessage("确定选择该音乐?")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                MyUtils.closeInputMethod(getMyActivity());
                                AudioTransfer bean = new AudioTransfer();
                                bean.setAudioContent(entity.getAudioName());
                                bean.setAudioId(entity.getId());
                                EventBus.getDefault().post(bean);
                                EventBus.getDefault().post(new FinishPage());
                                finish();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        }).show();
    }

    /**
     * Adapter over the activity's result list. It reads and writes the activity's compareList and
     * listentMusicDialog and reads highText.
     */
    private class BGAdatper extends BaseAdapter {
        private ArrayList<BgMusic> mList;
        private LayoutInflater mLayoutInflater;
        private Context context;
        /**
         * Row whose play tap has not started audio yet. The play listener sets it, and the next
         * getView for that row consumes it.
         */
        private BgMusic pendingStart;

        public BGAdatper(ArrayList<BgMusic> list, Context context) {
            this.mList = list;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final BgMusic entity = getItem(position);
            final ViewHolderTwo holdertwo;
            // Holder pattern: a recycled row reuses the views stored in its tag, so every view
            // below must be reset for the new entity.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.bg_music_item, parent, false);
                holdertwo = new ViewHolderTwo();
                holdertwo.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holdertwo.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holdertwo.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                holdertwo.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holdertwo.linear_main = (LinearLayout) convertView.findViewById(R.id.linear_main);
                holdertwo.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_select);
                convertView.setTag(holdertwo);
            } else {
                holdertwo = (ViewHolderTwo) convertView.getTag();
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(entity.getAudioName());
            MyUtils.setOrangeText(holdertwo.tv_content, highText, ssb);
            try {
                // timeLength arrives as text and is multiplied by 1000 for stringForTime, so "95"
                // becomes 95000. A non-numeric value skips setText, and a recycled row keeps
                // showing its previous time.
                long timeleng = Long.parseLong(entity.getTimeLength()) * 1000;
                String time = new Utils().stringForTime((int) timeleng);
                holdertwo.tv_time.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The select marker follows compareList, not the row position, so it stays correct
            // when rows are recycled during scrolling.
            if (compareList.contains(entity)) {
                holdertwo.iv_select
                        .setBackgroundResource(R.mipmap.peiyuelangsong_xuanzhong_icon);
            } else {
                holdertwo.iv_select
                        .setBackgroundResource(R.mipmap.m_not_select);
            }
            holdertwo.rl_select.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Offline, a tap only shows the toast; selection and playback stay as they
                    // are.
                    if (!NetUtils.isConnected(getMyActivity())) {
                        Toast.makeText(getMyActivity(),
                                "当前无网络…", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Tapping the selected row unselects it. Tapping another row replaces the
                    // single selection and asks for confirmation. Either way, the preview stops
                    // and all play flags are cleared.
                    if (compareList.contains(entity)) {
                        compareList.clear();
                    } else {
                        compareList.clear();
                        compareList.add(entity);
                        selectSure(entity);
                    }
                    MusicCommandUtils.stopMusic(getMyActivity());
                    for (BgMusic sss : mList) {
                        sss.setPlaying(false);
                    }
                    notifyDataSetChanged();
                }
            });
            // Playback is started from getView itself, but only on the first redraw after the play
            // button marks the row; later redraws of a playing row only update the icon.
            if (entity.isPlaying()) {
                holdertwo.iv_play
                        .setBackgroundResource(R.mipmap.peiyuelangsong_bofangzhong_icon);
                // Comparing by reference with pendingStart keeps redraws from scrolling or other
                // notifies from restarting playback. It is cleared first, so even a failing start
                // is not retried.
                if (entity == pendingStart) try {
                    pendingStart = null;
                    String audioUrl = entity.getAudioUrl();
                    // Backslashes become slashes, so the file name is the text after the last
                    // slash: "a\b\song.mp3" gives "song.mp3".
                    String path = audioUrl.replace("\\", "/");
                    // 获取路径中的文件名称
                    String fileName = path.substring(path.lastIndexOf("/") + 1,
                            path.length());
                    File file = new File(Environment
                            .getExternalStorageDirectory().getAbsolutePath()
                            + "/iflytek_zxx_music/");
                    if (!file.exists()) {
                        file.mkdirs();// 创建文件夹
                    }
                    File mAudioFile = new File(file, fileName);
                    // A copy already in the music folder plays from disk. Otherwise the server URL
                    // streams under the loading dialog, and MusicDownloadService is started with
                    // the same URL.
                    if (mAudioFile.exists()) {
                        MusicCommandUtils.startMusic(getMyActivity(), mAudioFile.getAbsolutePath(), 2);
                    } else {
                        // A dialog that is already showing is reused instead of stacking a second
                        // one.
                        if (listentMusicDialog == null) {
                            listentMusicDialog = MyUtils.createDialog4(getMyActivity(), "请稍后…");
                            listentMusicDialog.setCanceledOnTouchOutside(false);// 设置不能点击外面取消dialog
                            listentMusicDialog.setCancelable(true);
                            listentMusicDialog.show();
                        }
                        MusicCommandUtils.startMusic(getMyActivity(), HttpUrl.RESOURCE_BASE_URL + path, 1);
                        Intent intent = new Intent(getMyActivity(), MusicDownloadService.class);
                        intent.putExtra("url", HttpUrl.RESOURCE_BASE_URL + path);
                        startService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holdertwo.iv_play
                        .setBackgroundResource(R.mipmap.peiyuelangsong_weibofang_icon);
            }

            holdertwo.iv_play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Tapping the playing row stops it. Tapping another row stops whatever plays,
                    // clears every flag, then marks this row and pendingStart, so the redraw
                    // triggered by notifyDataSetChanged starts it.
                    if (entity.isPlaying()) {// 暂停播放
                        entity.setPlaying(false);
                        MusicCommandUtils.stopMusic(getMyActivity());
                    } else {
                        MusicCommandUtils.stopMusic(getMyActivity());
                        for (BgMusic sss : mList) {
                            sss.setPlaying(false);
                        }
                        entity.setPlaying(true);
                        pendingStart = entity;
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }


        class ViewHolderTwo {
            public ImageView iv_select;
            public TextView tv_content;
            public ImageView iv_play;
            public TextView tv_time;
            public LinearLayout linear_main;
            public RelativeLayout rl_select;
        }
    }
}
