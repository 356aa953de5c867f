/*
 * Shows a student's recitation evaluation report built entirely from the launching Intent's
 * extras, and submits it to the server. onCreate picks a grade badge from the total score, fills
 * four dimension scores and turns them into JSON, and reduces the error and omission word objects
 * to distinct word strings. RePortPagerAdapter hands those lists to two tab fragments, while
 * buttonClick drives audio playback of the recording, an inline video player, a full-screen player
 * and the submit request. Submitting runs a blocking POST on an executor thread and hops back to
 * the UI thread to open the share screen or show a message. The isPlay and isPlayVideo flags keep
 * the two play buttons' icons in step with playback, and EventBus events stop audio or close the
 * screen.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_text_recite;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishYuXi;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.fragment.StuYuXiReportOneFragment;
import com.iflytek.dcdev.zxxjy.fragment.StuYuXiReportTwoFragment;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.DuanLuo;
import com.iflytek.dcdev.zxxjy.studentbean.ErrorInfo;
import com.iflytek.dcdev.zxxjy.studentbean.PingCheScore;
import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;
import com.iflytek.dcdev.zxxjy.usecallback.AlertDialogCallBack;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.video.VideoView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registered with EventBus from onCreate until onDestroy; the annotated view fields are only valid
 * after ButterKnife.bind in onCreate.
 */
public class StuPingCeReportTextCite extends DCFragBaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_play)
    ImageView iv_play;
    @Bind(R.id.iv_grade)
    ImageView iv_grade;
    /**
     * Total score as a string from the Intent; parsed for the grade badge and sent unchanged as
     * totalScore on submit.
     */
    String needScore;
    @Bind(R.id.tv_bagao)
    TextView tv_bagao;
    @Bind(R.id.tv_score1)
    TextView tv_score1;
    @Bind(R.id.tv_score2)
    TextView tv_score2;
    @Bind(R.id.tv_score3)
    TextView tv_score3;
    @Bind(R.id.tv_score4)
    TextView tv_score4;
    @Bind(R.id.ll_wrong)
    View ll_wrong;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.viewPager)
    public ViewPager mViewPager;

    @Bind(R.id.videoView)
    VideoView videoView;
    @Bind(R.id.iv_play_controll)
    ImageView iv_play_controll;
    @Bind(R.id.rl_video_container)
    RelativeLayout rl_video_container;

    User currentUser;
    String localRecordUrl;
    String homeWorkRecordId;
    /**
     * Arrives as four comma-separated scores and is replaced in onCreate by the JSON of a
     * PingCheScore, which is the form sent as dimensionXml.
     */
    String pingceScore;
    /**
     * Relative media path: the audio and inline video players prefix it with
     * HttpUrl.RESOURCE_BASE_URL, while goto_long passes it to PlayVideoActivity as is.
     */
    String ServerWavUrl;
    /**
     * Full StuErrorWord objects, kept with duplicates until submit, where they are reduced and
     * sent as errorWord.
     */
    ArrayList<StuErrorWord> errorList;
    ArrayList<StuErrorWord> louDuList;
    /**
     * Distinct word strings taken from the error and omission lists; their order follows HashSet
     * iteration, not the incoming order.
     */
    ArrayList<String> errorWordList = new ArrayList<>();
    ArrayList<String> louDuWordList = new ArrayList<>();
    ArrayList<Integer> ecList = null;
    String tilte;
    /**
     * Starts at 0, but onCreate overwrites it with -1 whenever the Intent lacks styleType.
     */
    int styleType = 0;
    String wenzhangContent;

    ArrayList<DuanLuo> htmlList = new ArrayList<>();
    String homeworkId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the report is open, for example during audio or video
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.stu_pingce_report_textcite);
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above a status bar view is added before binding, after the layout is
            // set.
            MyUtils.addStatusBarView(this);
        }
        // Must follow setContentView so the ids exist, and must precede every use of the bound
        // fields below.
        ButterKnife.bind(this);
        // Enables the FinishYuXi and MusicComplete subscribers; onDestroy unregisters the
        // activity.
        EventBus.getDefault().register(this);
        tv_title.getPaint().setFakeBoldText(true);
        tv_bagao.getPaint().setFakeBoldText(true);
        tv_score1.getPaint().setFakeBoldText(true);
        tv_score2.getPaint().setFakeBoldText(true);
        tv_score3.getPaint().setFakeBoldText(true);
        tv_score4.getPaint().setFakeBoldText(true);
        currentUser = MyUtils.getCurrentUser(StuPingCeReportTextCite.this);
        Intent intent = getIntent();
        homeWorkRecordId = intent.getStringExtra("homeWorkRecordId");
        System.out.println("homeWorkRecordId--:" + homeWorkRecordId);
        homeworkId = intent.getStringExtra("homeworkId");
        System.out.println("homeworkId--:" + homeworkId);
        needScore = intent.getStringExtra("needScore");
        System.out.println("needScore--:" + needScore);
        styleType = intent.getIntExtra("styleType", -1);
        System.out.println("styleType--:" + styleType);
        // needScore must be a decimal integer string. Bands: 60–69 dd, 70–79 cc, 80–89 bb, 90–100
        // aa, anything else (for example 59, 101 or negative) ee; 85 gives bb.
        int needuse = Integer.parseInt(needScore);
        if (needuse >= 60 && needuse < 70) {
            iv_grade.setBackgroundResource(R.mipmap.pingjia_dd);
        } else if (needuse >= 70 && needuse < 80) {
            iv_grade.setBackgroundResource(R.mipmap.pingjia_cc);
        } else if (needuse >= 80 && needuse < 90) {
            iv_grade.setBackgroundResource(R.mipmap.pingjia_bb);
        } else if (needuse >= 90 && needuse <= 100) {
            iv_grade.setBackgroundResource(R.mipmap.pingjia_aa);
        } else {
            iv_grade.setBackgroundResource(R.mipmap.pingjia_ee);
        }
        tilte = intent.getStringExtra("title");
        tv_title.setText(tilte);
        localRecordUrl = intent.getStringExtra("localRecordUrl");
        pingceScore = intent.getStringExtra("pingceScore");
        System.out.println("pingceScore original--:" + pingceScore);
        ServerWavUrl = intent.getStringExtra("ServerWavUrl");
        System.out.println("ServerWavUrl--:" + ServerWavUrl);
        wenzhangContent = intent.getStringExtra("wenzhangContent");
        System.out.println("wenzhangContent--:" + wenzhangContent);
        try {
            // "80,75,90,85" puts 80, 75, 90 and 85 into the four TextViews and into fluency,
            // integraty, phonescore and tonescore; parts past the fourth are ignored.
            String[] split = pingceScore.split(",");
            tv_score1.setText(split[0]);
            tv_score2.setText(split[1]);
            tv_score3.setText(split[2]);
            tv_score4.setText(split[3]);
            PingCheScore bean = new PingCheScore();
            bean.setFluency(split[0]);
            bean.setIntegraty(split[1]);
            bean.setPhonescore(split[2]);
            bean.setTonescore(split[3]);
            pingceScore = new Gson().toJson(bean);
        } catch (Exception e) {
            // Reached when pingceScore is null or has fewer than four parts. With "80,75", the
            // first two TextViews are already set when the failure happens, yet the JSON still
            // holds all zeros.
            e.printStackTrace();
            PingCheScore bean = new PingCheScore();
            bean.setFluency("0");
            bean.setIntegraty("0");
            bean.setPhonescore("0");
            bean.setTonescore("0");
            pingceScore = new Gson().toJson(bean);
        }
        // ecList and htmlList are read with unchecked casts from the extras Bundle and passed on
        // to the first fragment.
        ecList = (ArrayList<Integer>) intent.getExtras().getSerializable("ecList");
        System.out.println("ecList size--:" + ecList.size());


        List<DuanLuo> list3 = (List<DuanLuo>) intent.getExtras().getSerializable("htmlList");
        // Cleared first so the field holds only this Intent's paragraphs.
        htmlList.clear();
        htmlList.addAll(list3);

        List<StuErrorWord> list = (List<StuErrorWord>) intent.getExtras().getSerializable("grList");
        List<StuErrorWord> list2 = (List<StuErrorWord>) intent.getExtras().getSerializable("louduList");

        // Sets drop repeated words: three entries for the words a, b, a leave two strings.
        HashSet<String> guolvList1 = new HashSet<>();
        HashSet<String> guolvList2 = new HashSet<>();

        for (StuErrorWord bean : list) {
            guolvList1.add(bean.getWord());
        }
        errorWordList.addAll(guolvList1);
        for (StuErrorWord bean : list2) {
            guolvList2.add(bean.getWord());
        }
        louDuWordList.addAll(guolvList2);

        System.out.println("errorWordList-:" + errorWordList);
        System.out.println("louDuWordList-:" + louDuWordList);
        System.out.println("errorWordList-size:" + errorWordList.size());
        System.out.println("louDuWordList-size:" + louDuWordList.size());


        // Copies keep the original objects, duplicates included; errorList feeds the second tab
        // and later the submit.
        errorList = new ArrayList<>();
        errorList.addAll(list);
        louDuList = new ArrayList<>();
        louDuList.addAll(list2);
        System.out.println("---------------");
        System.out.println("portList22-:" + errorList);
        System.out.println("portList22--size-:" + errorList.size());

        mPagerAdapter = new RePortPagerAdapter(getSupportFragmentManager());
        // With only two pages, a limit of 1 keeps both fragments alive while either is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the wrong-word panel and the video; other pages hide them.
                // INVISIBLE keeps ll_wrong's space in the layout, while GONE collapses the video
                // container.
                if (position == 0) {
                    ll_wrong.setVisibility(View.VISIBLE);
                    rl_video_container.setVisibility(View.VISIBLE);
                } else {
                    ll_wrong.setVisibility(View.INVISIBLE);
                    rl_video_container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs take their labels from getPageTitle and follow the pager in both directions.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0, true);

        // setVideoURI in buttonClick only loads the source; playback actually begins here once
        // preparation finishes.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            // Returning true reports every info event as handled.
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // all info events are consumed without further handling
                return true;
            }
        });

        // Resets the flag and icon so the next tap on iv_play_controll starts playback again, and
        // rewinds to the first frame.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                isPlayVideo = false;
                iv_play_controll.setBackgroundResource(R.mipmap.xiaoshipin_weibofang_btn);
                videoView.seekTo(0);
            }
        });
        // Every playback error is reported as handled and nothing else happens; the flag and icon
        // are left unchanged.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                return true;
            }
        });

        // Initial video state: paused icon and isPlayVideo false, matching the completion
        // handler's reset.
        iv_play_controll.setBackgroundResource(R.mipmap.xiaoshipin_weibofang_btn);
        isPlayVideo = false;
        System.out.println("play url--:" + HttpUrl.RESOURCE_BASE_URL + ServerWavUrl);
    }

    /**
     * Closes the report whenever a FinishYuXi event is posted on the default bus.
     */
    @Subscriber
    private void FinishPage(FinishYuXi entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Leaving the foreground stops the recording audio and resets its button, so playback does not
     * continue in the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isPlay = false;
        iv_play.setBackgroundResource(R.mipmap.ls_play);
        MusicCommandUtils.stopMusic(getMyActivity());
    }

    /**
     * Runs on a MusicComplete event and applies the same reset as onStop.
     */
    @Subscriber
    private void playFinish(MusicComplete bean) {
        isPlay = false;
        iv_play.setBackgroundResource(R.mipmap.ls_play);
        MusicCommandUtils.stopMusic(getMyActivity());
    }

    /**
     * Fragment references are set only when getItem creates them.
     */
    RePortPagerAdapter mPagerAdapter;
    StuYuXiReportOneFragment oneFrag;
    StuYuXiReportTwoFragment twoFrag;

    /**
     * FragmentPagerAdapter calls getItem once per position, then reuses the fragment from the
     * FragmentManager, so oneFrag and twoFrag stay null for pages that were restored rather than
     * created.
     */
    private class RePortPagerAdapter extends FragmentPagerAdapter {

        public RePortPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // The first tab gets the text, both distinct word lists, htmlList and ecList; the
                // second gets only the full errorList.
                oneFrag = StuYuXiReportOneFragment.newInstance(styleType, tilte, wenzhangContent,
                        errorWordList, louDuWordList, htmlList,
                        ecList);
                return oneFrag;
            } else if (position == 1) {
                twoFrag = StuYuXiReportTwoFragment.newInstance(errorList);
                return twoFrag;
            }
            // Not reached while getCount returns 2.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Titles for the two tabs, shown by TabLayout through setupWithViewPager.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "录音评测";
            } else if (position == 1) {
                return "错字分析";
            }
            return "";
        }
    }

    /**
     * True while the recording audio is playing; it selects the pause or play icon on iv_play.
     */
    boolean isPlay = false;

    /**
     * Asks for confirmation first; only onConfirm sets the result code and finishes, and
     * dismissing the dialog keeps the screen open.
     */
    private void exit() {
        android.support.v7.app.AlertDialog alertDialog2 = MyUtils.createAlertDialog2(getMyActivity(), "您还没有提交作业,确定离开当前页面?", new AlertDialogCallBack() {
            @Override
            public void onConfirm() {
                setResult(201795, null);
                finish();
            }

        });
        alertDialog2.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and routed to the confirmation dialog. Other keys return
        // false without calling super, so they are reported as unhandled.
        boolean isBackDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            isBackDown = true;
        }
        return isBackDown;
    }

    /**
     * True after playback has been requested on the inline video, until a pause tap or completion.
     */
    boolean isPlayVideo = false;

    /**
     * Receives clicks from all five ids, both through this annotation and through the generated
     * binder's listeners.
     */
    @OnClick({R.id.activity_back, R.id.iv_play, R.id.bt_report, R.id.goto_long, R.id.iv_play_controll})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                exit();
                break;
            case R.id.iv_play:
                // Toggles audio: the first tap streams RESOURCE_BASE_URL plus ServerWavUrl and
                // shows the pause icon, the second stops it and restores the play icon.
                if (!isPlay) {
                    isPlay = true;
                    iv_play.setBackgroundResource(R.mipmap.ls_pause);
                    MusicCommandUtils.startMusic(getMyActivity(), HttpUrl.RESOURCE_BASE_URL + ServerWavUrl, 1);
                } else {
                    isPlay = false;
                    iv_play.setBackgroundResource(R.mipmap.ls_play);
                    MusicCommandUtils.stopMusic(getMyActivity());
                }
                break;
            case R.id.bt_report:
                // Without a connection a toast is shown and nothing is submitted.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                    return;
                }
                // Runs on the executor because postSync blocks until the server answers.
                getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("errorList guolv qian-:" + errorList.size());
                        // drop duplicate error words before submitting
                        HashSet hashaa = new HashSet<>();
                        for (StuErrorWord bean : errorList) {
                            hashaa.add(bean);
                        }
                        // errorList is replaced in place, so a later submit starts from the
                        // already reduced list.
                        errorList.clear();
                        errorList.addAll(hashaa);
                        System.out.println("errorList guolv hou-:" + errorList.size());
                        final String www = new Gson().toJson(errorList);
                        System.out.println("www-:" + www);
                        // evalDetail carries the distinct error and omission word strings together
                        // with ecList, serialized as one JSON object.
                        ErrorInfo errorbean = new ErrorInfo();
                        errorbean.setErrorList(errorWordList);
                        errorbean.setLouduList(louDuWordList);
                        errorbean.setEcList(ecList);
                        final String errorinformation = new Gson().toJson(errorbean);
                        System.out.println("errorinformation--:" + errorinformation);
                        RequestParams params = new RequestParams(HttpUrl.stu_yuxi_pingce_submit_homework);
                        // Connection attempts give up after 8000 ms and land in the Throwable
                        // handler below.
                        params.setConnectTimeout(8000);
                        System.out.println("homeWorkRecordId--:" + homeWorkRecordId);
                        System.out.println("errorinformation--:" + errorinformation);
                        System.out.println("mediaUrl--:" + ServerWavUrl);
                        System.out.println("pingceScore-:" + pingceScore);
                        System.out.println("www-:" + www);
                        System.out.println("totalScore-:" + needScore);
                        params.addBodyParameter("id", homeWorkRecordId);
                        params.addBodyParameter("moduleType", "2");
                        params.addBodyParameter("evalDetail", errorinformation);
                        // A null or empty path is sent as an empty string.
                        if (TextUtils.isEmpty(ServerWavUrl)) {
                            ServerWavUrl = "";
                        }
                        params.addBodyParameter("mediaUrl", ServerWavUrl);
                        params.addBodyParameter("dimensionXml", pingceScore);
                        params.addBodyParameter("errorWord", www);
                        params.addBodyParameter("totalScore", needScore);
                        params.addBodyParameter("userId", currentUser.getUserId());
                        params.addBodyParameter("token", currentUser.getToken());
                        params.addBodyParameter("homeworkId", homeworkId);
                        System.out.println("homeworkId--:" + homeworkId);
                        params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                        try {
                            // Any network failure or response that does not parse as JSON falls
                            // into the catch below and shows the retry toast.
                            final String abc = x.http().postSync(params, String.class);
                            System.out.println("result-zuoye-:" + abc);
                            final JSONObject obj = new JSONObject(abc);
                            // A missing msgCode reads as -1, so only an explicit 0 counts as
                            // success.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                // UI work is posted back with runOnUiThread because this code runs
                                // on an executor thread.
                                getMyActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the share screen opens for this record with
                                        // moduleType 2; this activity itself stays open.
                                        Intent intent = new Intent(getMyActivity(), TextReciteWorkShareActivity.class);
                                        intent.putExtra("moduleType", 2);
                                        intent.putExtra("id", homeWorkRecordId);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                getMyActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // If the response has no message, the JSONException is
                                            // printed and no toast appears.
                                            String msg = obj.getString("message");
                                            ToastUtils.showShort(getMyActivity(), msg);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            getMyActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(getMyActivity(), "提交失败,请重试");
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.goto_long:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                    return;
                }
                // Requires a connection, then hands the unprefixed ServerWavUrl to
                // PlayVideoActivity.
                Intent intent = new Intent(getMyActivity(), PlayVideoActivity.class);
                intent.putExtra("mUrl", ServerWavUrl);
                startActivity(intent);
                break;
            case R.id.iv_play_controll:
                // Playing after a pause calls setVideoURI again rather than resuming, and playback
                // begins only once onPrepared fires. A pause tap works without a network check.
                if (!isPlayVideo) {
                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                        return;
                    }
                    isPlayVideo = true;
                    iv_play_controll.setBackgroundResource(R.mipmap.xiaoshipin_weibofang_btn_pause);
                    Uri uri = Uri.parse(HttpUrl.RESOURCE_BASE_URL + ServerWavUrl);
                    videoView.setVideoURI(uri);
                } else {
                    isPlayVideo = false;
                    iv_play_controll.setBackgroundResource(R.mipmap.xiaoshipin_weibofang_btn);
                    videoView.pause();
                }
                break;
        }
    }
}
