/*
 * Shows one style of background music as a paged list in which the user can preview a track and
 * pick one as the selection. Pages of ten are requested from the server for the style stored in
 * the fragment arguments and appended to mList. Each new row gets its own MediaPlayer in
 * playerMap, keyed by a play position equal to its list index. Playback is driven by redraws: a
 * click only changes the rows' playing flags and notifies the adapter, and getView then loads and
 * starts the player of the newly flagged row, using preparedMusic so it does not reload on later
 * redraws. The selection lives in compareList and is passed to the host BGMusicActivity, while
 * page-change and no-sound events, onStop and onDestroy stop or release the players.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.iflytek.dcdev.zxxjy.eventbean.MusicPageChange;
import com.iflytek.dcdev.zxxjy.eventbean.SelcetNoSound;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.time.Utils;
import com.iflytek.dcdev.zxxjy.ui.peiyuels.BGMusicActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

/**
 * Implements the paging callback so the list view can call onLoadMoreItems to request the next
 * page.
 */
public class BGMusicStyleFragment22 extends Fragment implements PagingListView.Pagingable{
    BGAdatper mAdapter;
    @Bind(R.id.mListView)
    PagingListView mListView;
    /**
     * One player per loaded row, keyed by the row's play position; entries are added as pages
     * arrive and are released only in onDestroy.
     */
    public HashMap<Integer, MediaPlayer> playerMap = new HashMap<Integer, MediaPlayer>();
    /**
     * Loading dialog shown while a preview prepares; it is dismissed and set to null on prepare or
     * on error.
     */
    Dialog listentMusicDialog;
    /**
     * Row whose player was last set up in getView; it lets getView tell an already started row
     * from a newly flagged one.
     */
    BgMusic preparedMusic;
     /**
      * Style read from the fragment arguments and sent as the audioType request parameter.
      */
     private int myStyle=0;
    /**
     * Number of non-empty pages loaded so far; the next request asks for allPage + 1.
     */
    int allPage=0;
    User currentUser;
    ArrayList<BgMusic> mList = new ArrayList<>();
    /**
     * Current selection: it is cleared and refilled on each select click, so it holds at most one
     * entry.
     */
    LinkedList<BgMusic> compareList = new LinkedList<>();

    /**
     * Puts the style in the arguments, where onCreate reads it; a fragment created without these
     * arguments fails in onCreate on the null bundle.
     */
    public static BGMusicStyleFragment22 newInstance(int style) {
        Bundle args = new Bundle();
        args.putInt("style",style);
        BGMusicStyleFragment22 fragment = new BGMusicStyleFragment22();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        myStyle = getArguments().getInt("style");
        System.out.println("myStyle-:"+myStyle);
    }
    /**
     * 切换viewpager 停播录音
     * @param entity
     */
    @Subscriber
    private void changePager(MusicPageChange entity){
        Set<Map.Entry<Integer, MediaPlayer>> me = playerMap.entrySet();
        Iterator<Map.Entry<Integer, MediaPlayer>> it = me.iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, MediaPlayer> mapValue = it.next();
            MediaPlayer playery = mapValue.getValue();
            playery.stop();
        }
        for (BgMusic music:mList){
            music.setPlaying(false);
        }
        compareList.clear();
        BGMusicActivity byActivity = (BGMusicActivity)getActivity();
        byActivity.clearBGMusic();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 选择无声配乐 停播录音
     * @param entity
     */
    @Subscriber
    private void selectNoSound(SelcetNoSound entity){
        // Same stop-and-clear steps as changePager, except that clearBGMusic is not called on the
        // host.
        Set<Map.Entry<Integer, MediaPlayer>> me = playerMap.entrySet();
        Iterator<Map.Entry<Integer, MediaPlayer>> it = me.iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, MediaPlayer> mapValue = it.next();
            MediaPlayer playery = mapValue.getValue();
            playery.stop();
        }
        for (BgMusic music:mList){
            music.setPlaying(false);
        }
        compareList.clear();
        mAdapter.notifyDataSetChanged();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bg_music_style_item, container, false);
        ButterKnife.bind(this, view);
        // The page counter is kept while mList and playerMap hold loaded items, so a re-created
        // view asks for the next page instead of page 1.
        if (mList.size() == 0) {
            allPage=0;
        }
        currentUser = MyUtils.getCurrentUser(getActivity());
        // The adapter shares mList with the fragment, so rows that getData appends appear after
        // notifyDataSetChanged.
        mAdapter = new BGAdatper(mList,getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        // Example: on first creation allPage is 0 and page 1 is requested; when the view is
        // re-created after two pages have loaded, page 3 is requested.
        getData(allPage+1);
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
        //停止播放
        Set<Map.Entry<Integer, MediaPlayer>> me = playerMap.entrySet();
        Iterator<Map.Entry<Integer, MediaPlayer>> it = me.iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, MediaPlayer> mapValue = it.next();
            MediaPlayer playery = mapValue.getValue();
            playery.stop();
        }
        preparedMusic = null;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("LeftFragment--- onDestroyView ");
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Players are released here and not in onDestroyView, because playerMap outlives the view
        // along with mList.
        EventBus.getDefault().unregister(this);
        for (MediaPlayer player : playerMap.values()) {
            player.release();
        }
        playerMap.clear();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onLoadMoreItems() {
        // Asks for the page after the last one loaded; a failed or empty load leaves allPage
        // unchanged, so the same page is requested again.
        int num = allPage+1;
        System.out.println("num111111111111111111--"+num);
        getData(allPage+1);
    }
    /**
     * Fetches one 1-based page for myStyle on a task monitor, then merges its rows into mList and
     * playerMap on the UI thread.
     */
    private void getData(final int page) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), false, "加载中…"){

            @Override
            protected void handleDone(Object returnVal) {
                // The result is the raw response text returned by the Callable below.
                final String result = (String) returnVal;
                System.out.println("audiotypecontent-:"+result);
                // The activity is read once; a response that arrives after detach is dropped.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode reads as -1 and falls to the message branch.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                Class<BgMusic> c = BgMusic.class;
                                // On success, data.list holds the page's tracks, which are mapped
                                // to BgMusic objects.
                                JSONArray jarray = obj.getJSONObject("data").getJSONArray("list");
                                ArrayList<BgMusic> listContent = MyUtils
                                        .listData(c, jarray.toString());
                                if (listContent.size() > 0) {
                                    // Counted only when the page is non-empty.
                                    allPage++ ;
                                    System.out.println("net suc");
                                    // First page: rows are added as they are, and row i gets
                                    // player key i and play position i, so ten rows get 0 to 9.
                                    if (mList.size() == 0) {
                                        mList.addAll(listContent);
                                        for(int i=0;i<mList.size();i++){
                                            MediaPlayer myPlayer = new MediaPlayer();
                                            playerMap.put(i,myPlayer);
                                            BgMusic bgMusic = mList.get(i);
                                            bgMusic.setPlayPosition(i);
                                        }
                                    } else {
                                        // Later pages: players are keyed from the current size
                                        // onward before any row is added, so with 10 rows loaded a
                                        // page of 10 gets keys 10 to 19.
                                        for(int i=0;i<listContent.size();i++){
                                            MediaPlayer myPlayer = new MediaPlayer();
                                            playerMap.put(mList.size()+i,myPlayer);
                                        }
                                        // mList.size() grows by one with each add, so each new
                                        // row's position matches its index and its player key, 10
                                        // to 19 in the example above.
                                        for(int i=0;i<listContent.size();i++){
                                            BgMusic bgMusic = listContent.get(i);
                                            bgMusic.setPlayPosition(mList.size());
                                            mList.add(bgMusic);
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    // The page size is 10, so a shorter page is taken as the last
                                    // one and paging stops, while a full page keeps paging on.
                                    mListView.onFinishLoading(listContent.size() < 10 ? false : true);
                                } else {
                                    // An empty page ends paging and leaves allPage unchanged.
                                    mListView.onFinishLoading(false);
                                }
                            }else {
                                // Any non-zero msgCode shows the server's message text as a toast.
                                String msg = obj.getString("message");
                                ToastUtils.showLong(activity, msg);
                            }
                        } catch (Exception e) {
                            // Parse or mapping errors are only logged here.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // A failed request ends the list's loading state on the UI thread, and allPage
                // stays as it was.
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onFinishLoading(false);
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

            @Override
            public Object call() throws Exception
            {
                System.out.println(HttpUrl.langsong2_audiolist_type);
                RequestParams params = MyUtils
                        .buildParams(HttpUrl.langsong2_audiolist_type);
                // The request body carries the style, the requested page, a fixed page size of 10,
                // and the current user's token, device code and user id.
                params.addBodyParameter("audioType", myStyle+"");
                params.addBodyParameter("pageNum", page + "");
                params.addBodyParameter("pageSize", "10");
                System.out.println("token-music:"+currentUser.getToken());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try
                {
                    return MyUtils.getHttpResult(params, getActivity());
                }
                catch (Throwable e)
                {
                    // Any Throwable from the HTTP call is wrapped in an Exception to fit the
                    // signature of Callable.call.
                    throw new Exception(e);
                }
            }

        });
    }
    /**
     * 导出错误日志到sdcard根目录
     * @param ex
     */
    private void exportCause(Throwable ex) {
        // Appends the stack traces of ex and of each cause in its chain to a text file at the root
        // of external storage; failures while writing are only logged.
        try {
            File file = new File(Environment.getExternalStorageDirectory(),
                    "msgcatch612.txt");
            FileWriter fileWriter = new FileWriter(file, true);
            PrintWriter pw = new PrintWriter(fileWriter);
            ex.printStackTrace(pw);
            Throwable c = ex.getCause();
            while (c != null) {
                c.printStackTrace(pw);
                c = c.getCause();
            }
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adapter over the fragment's mList. It reads and writes the fragment's playerMap, compareList
     * and preparedMusic directly, so play state lives in the BgMusic objects and not in the row
     * views.
     */
    private class BGAdatper extends BaseAdapter {
        private ArrayList<BgMusic> mList;
        private LayoutInflater mLayoutInflater;
        private Context context;

        public BGAdatper(ArrayList<BgMusic> mList, Context context) {
            this.mList = mList;
            mLayoutInflater = LayoutInflater.from(context);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final BgMusic entity = getItem(position);
            ViewHolderTwo holdertwo;
            // Child views are looked up once for each inflated row and cached in its tag for reuse
            // when the row is recycled.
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
            holdertwo.tv_content.setText(entity.getAudioName());
            try{
                // timeLength is in seconds as text, and multiplying by 1000 gives milliseconds for
                // stringForTime, so "90" becomes 90000. A non-numeric value is logged and the time
                // text is left as it was.
                long timeleng= Long.parseLong(entity.getTimeLength()) *1000;
                Utils utils = new Utils();
                String time = utils.stringForTime((int)timeleng);
                holdertwo.tv_time.setText(time);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The selection icon follows compareList, which is matched with BgMusic's equals.
            if(compareList.contains(entity)){
                holdertwo.iv_select.setBackgroundResource(R.mipmap.peiyuelangsong_xuanzhong_icon);
            }else {
                holdertwo.iv_select.setBackgroundResource(R.mipmap.m_not_select);
            }
            holdertwo.rl_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //此处是判断网络，选择背景音乐请求网络地址 无网提示
                    if (!NetUtils.isConnected(getActivity())) {
                        Toast.makeText(getActivity(), "当前无网络…", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    //选择 去除无声 选择本 取消先前加入的播放地址
                    if(compareList.contains(entity)){
                        compareList.clear();
                        BGMusicActivity byActivity = (BGMusicActivity)getActivity();
                        byActivity.clearBGMusic();
                    }else {
                        compareList.clear();
                        compareList.add(entity);
                        BGMusicActivity byActivity = (BGMusicActivity)getActivity();
                        byActivity.clearNoSound();
                        byActivity.giveValue(entity);
                    }
                    // Any playing preview is stopped and all flags are cleared, so changing the
                    // selection also ends preview playback.
                    for(BgMusic sss : mList){
                        if(sss.isPlaying()){
                            int pos =sss.getPlayPosition();
                            MediaPlayer player = playerMap.get(pos);
                            player.stop();
                        }
                    }
                    for (BgMusic music:mList){
                        music.setPlaying(false);
                    }
                    //停止原先播放项
                    notifyDataSetChanged();
                }
            });
            // The player is looked up by play position rather than adapter position; the two agree
            // because getData sets each play position to the list index.
            final int usep = entity.getPlayPosition();
            final MediaPlayer myPlayer = playerMap.get(usep);
            //要注意的一点是 由于item的复用，一定要判断当前播放是否是自己 否则就是其他播放链接
            if(entity.isPlaying() && preparedMusic == entity){
                holdertwo.iv_play.setBackgroundResource(R.mipmap.peiyuelangsong_bofangzhong_icon);
            }else if(entity.isPlaying()){
                preparedMusic = entity;
                System.out.println("playplayplayplayplayplay");
                holdertwo.iv_play.setBackgroundResource(R.mipmap.peiyuelangsong_bofangzhong_icon);
                try {
                    // Reset returns the reused player to the idle state so that a new data source
                    // can be set; a failure here is only logged.
                    myPlayer.reset();
                }catch (Exception e1){
                    try {
                        System.out.println("catch reset");
                    }catch (Exception e){
                    }
                }
                // 加载指定音频文件
                try {
                    myPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            System.out.println("onPrepared onPrepared");
                            if (listentMusicDialog != null) {
                                listentMusicDialog.dismiss();
                                listentMusicDialog = null;
                            }
                            // 播放
                            mp.start();
                        }
                    });
                    System.out.println("uuu-:"+entity.getAudioUrl());
                    // Backslashes in the stored path are turned into slashes before the path is
                    // appended to the base URL.
                    String replace = entity.getAudioUrl().replace("\\", "/");
                    myPlayer.setDataSource(context, Uri.parse(HttpUrl.RESOURCE_BASE_URL + replace));
                    System.out.println("audio url---:"+HttpUrl.BASE_URL + replace);
                    listentMusicDialog = MyUtils.createDialog4(getActivity(), "请稍后…");
                    // The dialog can be cancelled, but not by touching outside it; onPrepared or
                    // onError dismisses it.
                    listentMusicDialog.setCanceledOnTouchOutside(false);
                    listentMusicDialog.setCancelable(true);
                    listentMusicDialog.show();
                    // Preparation runs asynchronously, and the prepared listener set above starts
                    // playback.
                    myPlayer.prepareAsync();
                    myPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //播放完毕 关闭图标
                            entity.setPlaying(false);
                            myPlayer.stop();
                            notifyDataSetChanged();
                        }
                    });
                    //收听错误提示
                    myPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            System.out.println("player error");
                            if (listentMusicDialog != null) {
                                listentMusicDialog.dismiss();
                                listentMusicDialog = null;
                            }
                            // Returning true marks the error as handled, so the completion
                            // listener is not called for it.
                            return true;
                        }
                    });
                }catch (Exception e){
                    System.out.println("play catch catch");
                    e.printStackTrace();
                }
            }else {
                // Not flagged: if this row was the one set up, it is forgotten so that a later
                // play flag reloads its track.
                if (preparedMusic == entity) {
                    preparedMusic = null;
                }
                holdertwo.iv_play.setBackgroundResource(R.mipmap.peiyuelangsong_weibofang_icon);
            }
            // Clicking a playing row stops it, while clicking an idle row stops any other playing
            // row and flags this one. Playback itself begins in getView on the redraw that
            // notifyDataSetChanged triggers.
            holdertwo.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(entity.isPlaying()){
                        System.out.println("isplaying isplaying");
                        entity.setPlaying(false);
                        myPlayer.stop();
                    }else {
                        System.out.println("not not isplaying isplaying");
                        for(BgMusic sss : mList){
                            if(sss.isPlaying()){
                                int pos =sss.getPlayPosition();
                                MediaPlayer player = playerMap.get(pos);
                                // The null check skips a playing row whose play position has no
                                // player in the map.
                                if(player != null){
                                    player.stop();
                                }
                            }
                        }
                        for(BgMusic sss : mList){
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
         * Cached child views of one list row, stored as the row view's tag.
         */
        class ViewHolderTwo {
            public LinearLayout linear_main;
            public ImageView iv_select, iv_play;
            public RelativeLayout rl_select;
            public TextView tv_content,tv_time;
        }
    }
}
