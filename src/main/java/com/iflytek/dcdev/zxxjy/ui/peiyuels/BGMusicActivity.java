/*
 * Lets the user choose a background track, or no music, and hands the choice back over EventBus.
 * onCreate registers for events and fetches the audio categories with a POST run through
 * DCTaskMonitorCallBack. The response fills listTitles and tabTitles, which drive a ViewPager of
 * BGMusicStyleFragment pages and its TabLayout. The current choice lives in transBGMusic and
 * noSoundSelect: giveValue and the no-sound toggle set it, and clearBGMusic, clearNoSound and page
 * switches reset it. Confirming posts an AudioTransfer and closes the page.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.AudioCategory;
import com.iflytek.dcdev.zxxjy.bean.AudioTransfer;
import com.iflytek.dcdev.zxxjy.bean.BgMusic;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishPage;
import com.iflytek.dcdev.zxxjy.eventbean.MusicPageChange;
import com.iflytek.dcdev.zxxjy.eventbean.PlayError;
import com.iflytek.dcdev.zxxjy.eventbean.SelcetNoSound;
import com.iflytek.dcdev.zxxjy.fragment.BGMusicStyleFragment;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.ui.SearchActivity;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BGMusicActivity extends DCFragBaseActivity {

    @Bind(R.id.mListView)
    ListView mListView;
    @Bind(R.id.tv_showname)
    TextView tv_showname;
    @Bind(R.id.tv_showtime)
    TextView tv_showtime;
    @Bind(R.id.rl_show)
    RelativeLayout rl_show;
    @Bind(R.id.rl_edit)
    RelativeLayout rl_edit;

    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.iv_nosound)
    ImageView iv_nosound;

    @Bind(R.id.rl_nosouind)
    RelativeLayout rl_nosouind;

    /**
     * Read in onCreate before the category request, which sends its token and user id.
     */
    User currentUser;


    /**
     * The current selection; null means nothing is chosen, and the confirm button then refuses to
     * continue.
     */
    BgMusic transBGMusic = null;
    
    private MusicItemAdapter mPagerAdapter;
    /**
     * Stays 0 in this class, so the first tab opens after loading.
     */
    private int position = 0;
    /**
     * Null until the category response is parsed; MusicItemAdapter reads its length, so the
     * adapter is only built after it is filled.
     */
    private String[] tabTitles = null ;
    boolean noSoundSelect = false ;
    /**
     * Index-aligned with tabTitles: entry i supplies both the tab title and the audio type for
     * page i.
     */
    ArrayList<AudioCategory>  listTitles = new ArrayList<>()  ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.langsong_bgmusic);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        // Needed for the FinishPage and PlayError subscribers; undone in onDestroy.
        EventBus.getDefault().register(this);
        currentUser = MyUtils.getCurrentUser(this);

        getAudioCategory();


        rl_nosouind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First tap selects a placeholder BgMusic and posts SelcetNoSound; a second tap
                // clears the selection again.
                if (noSoundSelect == false) {
                    noSoundSelect = true;
                    iv_nosound.setBackgroundResource(R.mipmap.peiyuelangsong_xuanzhong_icon);
                    BgMusic gg = new BgMusic();
                    gg.setAudioName("无音乐");
                    // This id is what the confirm button forwards as the audio id, which separates
                    // the no-music choice from real tracks.
                    gg.setId("NoneSound");
                    transBGMusic = gg;
                    tv_showname.setText("无音乐");
                    //清除其他选中的音乐标记
                    EventBus.getDefault().post(new SelcetNoSound());//清除选中标记

                } else {
                    noSoundSelect = false;
                    iv_nosound.setBackgroundResource(R.mipmap.m_not_select);
                    clearBGMusic();
                }
            }
        });
    }


    /**
     * Any posted FinishPage closes this page.
     */
    @Subscriber
    private void FinishPage(FinishPage entity) {
        finish();
    }

    @Subscriber
    private void playError(PlayError entity) {
        ToastUtils.showShort(getMyActivity(), "play error");
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped here as well as in onStop.
        MusicCommandUtils.stopMusic(getMyActivity());
        EventBus.getDefault().unregister(this);
    }

    private void getAudioCategory() {


        // The Callable passed to executeTaskOnMonitor performs the request; its return value
        // arrives in handleDone and a thrown cause in handleFailed.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {


            @Override
            protected void handleDone(Object returnVal) {

                final String result = (String) returnVal;

                System.out.println("audiotype-:" + result);


                // Parsing and all view and adapter setup are posted to the UI thread, since
                // Android views may only be touched there.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode becomes -1 and takes the error branch, where
                            // getString throws if message is also absent; the catch below absorbs
                            // that.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {

                                Class<AudioCategory> c = AudioCategory.class;

                                // Expects a body shaped like {"msgCode":0,"data":{"list":[...]}}.
                                JSONArray jarray = obj.getJSONObject("data").getJSONArray("list");


                                ArrayList<AudioCategory> listContent = MyUtils.listData(c,jarray.toString());
                                // Clearing first keeps listTitles exactly aligned with the titles
                                // built from the same listContent.
                                listTitles.clear();
                                listTitles.addAll(listContent);



                                System.out.println("list size--:" + listContent.size());


                                ArrayList<String> useListContent = new ArrayList<String>();

                                for(AudioCategory ss : listContent)
                                {
                                    useListContent.add(ss.getAudioTypeName());

                                }


                                // Sized to the category count; three categories give a three-title
                                // array.
                                tabTitles = new String[useListContent.size()];

                                useListContent.toArray(tabTitles);


                                mPagerAdapter = new MusicItemAdapter(getSupportFragmentManager());
                                mViewPager.setAdapter(mPagerAdapter);
                                // Keeps every page alive, e.g. 3 tabs give a limit of 2; with an
                                // empty list the value passed is -1.
                                mViewPager.setOffscreenPageLimit(tabTitles.length - 1);
                                // Called after setAdapter so the tabs take their labels from
                                // getPageTitle.
                                mTabLayout.setupWithViewPager(mViewPager);
                                mViewPager.setCurrentItem(position, true);
                                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {

                                        System.out.println("onPageSelected--:" + position);
                                        noSoundSelect = false;
                                        iv_nosound.setBackgroundResource(R.mipmap.m_not_select);
                                        clearBGMusic();
                                        EventBus.getDefault().post(new MusicPageChange());
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });


                            } else {
                                // A non-zero code shows the server's message.
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);


                            }

                        } catch (Exception e) {

                            // Parse errors are only logged, leaving the pager without an adapter.
                            e.printStackTrace();
                        }


                    }
                });

            }

            @Override
            protected void handleFailed(Throwable cause) {

                // Failures are only logged; no tabs are built.
                cause.printStackTrace();

                System.out.println("ThrowableThrowable Throwable");

            }
        };

        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                // Sends token, device id and user id as body parameters.
                RequestParams params = MyUtils.buildParams(HttpUrl.langsong2_audio_type);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());


                try {
                    // postSync blocks the task's thread; any Throwable is wrapped because call()
                    // may only throw Exception.
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }


            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops playback and posts MusicPageChange.
        MusicCommandUtils.stopMusic(getMyActivity());
        EventBus.getDefault().post(new MusicPageChange());
    }



    @OnClick({R.id.activity_back, R.id.tv_sure, R.id.rl_edit})
    void buttonClick(View view) {

        switch (view.getId()) {

            case R.id.activity_back:

                finish();

                break;
            case R.id.tv_sure:
                // Confirming requires a selection, either a track from giveValue or the no-sound
                // placeholder.
                if (transBGMusic == null) {
                    ToastUtils.showShort(getMyActivity(), "请选择背景音乐");
                    return;
                }
                AudioTransfer bean = new AudioTransfer() ;
                bean.setAudioContent(transBGMusic.getAudioName());
                bean.setAudioId(transBGMusic.getId());
                // The receiver gets the name and id; for the no-sound choice the id is NoneSound.
                EventBus.getDefault().post(bean);
                finish();
                break;
            case R.id.rl_edit:
                System.out.println("rl_edit goto");
                startActivity(SearchActivity.class);
                break;
            default:
                break;

        }

    }

    /**
     * Resets the labels and the selection but not noSoundSelect or its icon; clearNoSound does
     * both.
     */
    public void clearBGMusic() {
        tv_showname.setText("请选择音乐");
        tv_showtime.setText("");
        transBGMusic = null;
    }

    /**
     * Stores the entity as the selection without touching noSoundSelect or its icon.
     */
    public void giveValue(BgMusic entity) {
        transBGMusic = entity;
        tv_showname.setText("已选择音乐: " + entity.getAudioName());
    }
    public void clearNoSound()
    {
        noSoundSelect = false;
        iv_nosound.setBackgroundResource(R.mipmap.m_not_select);
        clearBGMusic();


    }
    /**
     * One page per category: the count and titles come from tabTitles, the fragment argument from
     * listTitles at the same index.
     */
    class MusicItemAdapter extends FragmentPagerAdapter {

        public MusicItemAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int step) {

            // FragmentPagerAdapter calls this only when no fragment for the index exists yet, so
            // each page is created once and then reused.
            return BGMusicStyleFragment.newInstance(listTitles.get(step).getAudioType());
           
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
