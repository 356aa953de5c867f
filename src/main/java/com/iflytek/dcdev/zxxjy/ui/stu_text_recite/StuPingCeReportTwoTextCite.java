/*
 * Shows one student's recitation evaluation: a grade badge, four sub-scores, playback of the
 * recording as audio or video, and two tabs holding the marked-up passage and the error-word
 * analysis. onCreate starts a chain of three background requests, each begun from the previous
 * one's success handler on the UI thread. getSingleWork loads the scores, MediaUrl and error
 * lists, getErrorWordList loads errorList, and getData loads the passage text and only then
 * installs the pager. A network failure, a non-zero msgCode or a parse exception stops the chain
 * at that step. RePortPagerAdapter reads the fields filled by all three steps when it builds its
 * fragments, which is why it is created last, while isPlay and isPlayVideo track the two play
 * buttons separately.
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
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.fragment.StuYuXiReportOneFragment;
import com.iflytek.dcdev.zxxjy.fragment.StuYuXiReportTwoFragment;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.DuanLuo;
import com.iflytek.dcdev.zxxjy.studentbean.ErrorInfo;
import com.iflytek.dcdev.zxxjy.studentbean.PingCheScore;
import com.iflytek.dcdev.zxxjy.studentbean.SingleBean;
import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;
import com.iflytek.dcdev.zxxjy.studentbean.YuXiPingCe;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.video.VideoView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StuPingCeReportTwoTextCite extends DCFragBaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_play)
    ImageView iv_play;
    @Bind(R.id.iv_grade)
    ImageView iv_grade;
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

    /**
     * The two tab fragments, reassigned each time the adapter creates the page for them.
     */
    StuYuXiReportOneFragment oneFrag;
    StuYuXiReportTwoFragment twoFrag;
    RePortPagerAdapter mPagerAdapter;


    String ServerWavUrl;//录音文件地址
    String tilte;//标题
    String pingceScore;//评测分数
    String wenzhangContent;//文章内容
    String studentId;//提交给当前用户的id
    String passageId;//stu_yuxi_getworkcontent
    String homeWorkRecordId;//stu_yuxi_pingce_getErrorWords
    String localRecordUrl;//本地录音文件路径
    int totalScore;//本次测评的分总分
    PingCheScore pingCheScore;//评测得分
    ErrorInfo errorInfo;
    /**
     * Filled by getErrorWordList and handed to the second tab; created in onCreate, so it exists
     * before any response is handled.
     */
    ArrayList<StuErrorWord> errorList;
    User currentUser;
    int mstyle = 0;//登录人的身份
    /**
     * Paragraph objects of the passage, passed to the first tab together with the joined text in
     * wenzhangContent.
     */
    ArrayList<DuanLuo> transList = new ArrayList<>();
    /**
     * Six-space indent placed before each paragraph when the passage type is not 1.
     */
    String kongge = "      ";
    /**
     * Passage type set by getData: 1 means paragraphs carry HTML tags that get stripped, any other
     * value keeps the text and indents it; also forwarded to the first tab.
     */
    int type = 0;
    JSONArray arrayObj = null;
    boolean isPlay = false;  //播放录音的标记
    /**
     * Path set by getSingleWork and appended to HttpUrl.RESOURCE_BASE_URL for both in-page audio
     * and video playback.
     */
    String MediaUrl;
    boolean isPlayVideo = false;
    /**
     * These three lists are appended from ErrorInfo in getSingleWork and passed to the first tab.
     */
    ArrayList<String> errorWordList = new ArrayList<>(); // 错字
    ArrayList<String> louDuWordList = new ArrayList<>(); // 漏读
    ArrayList<Integer> ecList = new ArrayList<>(); // 加读 回读


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for as long as this window is shown, including during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.stu_pingce_report2_textcite);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        // Fields are bound before any of them is used below; registering with EventBus lets
        // playFinish receive MusicComplete until onDestroy unregisters.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        errorList = new ArrayList<StuErrorWord>();
        tv_title.getPaint().setFakeBoldText(true);
        tv_bagao.getPaint().setFakeBoldText(true);
        tv_score1.getPaint().setFakeBoldText(true);
        tv_score2.getPaint().setFakeBoldText(true);
        tv_score3.getPaint().setFakeBoldText(true);
        tv_score4.getPaint().setFakeBoldText(true);
        currentUser = MyUtils.getCurrentUser(this);
        Intent intent = getIntent();
        String idd = intent.getStringExtra("id"); //作业的id
        // Defaults to -1 when the extra is absent; only the value 2 makes getSingleWork query the
        // intent's studentId instead of the current user.
        mstyle = intent.getIntExtra("style", -1); //老师 mstyle=2 时按传入的学生id查询
        studentId = intent.getStringExtra("studentId"); //当前学生布置作业的学生id
        System.out.println("studentId-:" + studentId);
        passageId = intent.getStringExtra("passageId");//文章的passageId
        homeWorkRecordId = intent.getStringExtra("homeWorkRecordId");// 跟error 有关系
        // Starts the three-step request chain; its later steps read passageId and homeWorkRecordId
        // from the fields, which are already set above.
        getSingleWork(idd);
        tilte = intent.getStringExtra("title");
        tv_title.setText(tilte);
        pingceScore = intent.getStringExtra("pingceScore");
        ServerWavUrl = intent.getStringExtra("ServerWavUrl");
        System.out.println("ServerWavUrl--:" + ServerWavUrl);
        // 准备播放
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        // The switch handles no codes, yet returning true reports every info event as handled.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                }
                return true;
            }
        });
        // Completion resets the toggle and icon and rewinds, so the next tap goes through the
        // start branch and sets the URI again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlayVideo = false;
                iv_play_controll.setBackgroundResource(R.mipmap.xiaoshipin_weibofang_btn);
                videoView.seekTo(0);
            }
        });
        // Returning true marks every error as handled, so VideoView shows no error dialog and does
        // not call the completion listener; the toggle keeps its current state.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
        iv_play_controll.setBackgroundResource(R.mipmap.xiaoshipin_weibofang_btn);
        isPlayVideo = false;
        System.out.println("111111111111111111");
    }

    /**
     * Runs when EventBus delivers MusicComplete after audio ends; it resets the toggle and icon
     * and stops the player, so the next tap starts playback again.
     */
    @Subscriber
    private void playFinish(MusicComplete bean) { //录音播放结束后 播放按钮置为播放
        isPlay = false;
        iv_play.setBackgroundResource(R.mipmap.ls_play);
        MusicCommandUtils.stopMusic(getMyActivity());
    }

    /**
     * Leaving the foreground stops any audio and resets its toggle, so on return the button shows
     * the play icon rather than a stale pause icon.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isPlay = false;
        iv_play.setBackgroundResource(R.mipmap.ls_play);
        MusicCommandUtils.stopMusic(getMyActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Third step of the chain: loads the passage and installs the pager only when the content
     * array is non-empty. The parameter shadows the field of the same name, and the request sends
     * the parameter.
     */
    private void getData(final String passageId) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(this.getMyActivity(),
                false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // optInt returns -1 when msgCode is missing, so such a response counts
                            // as a failure and goes to the message branch.
                            int code = obj.optInt("msgCode", -1);//0正确
                            if (code == 0) {
                                String datam = obj.getString("data");
                                YuXiPingCe yuXiPingCe = new Gson().fromJson(datam, YuXiPingCe.class);
                                type = yuXiPingCe.getType();
                                System.out.println("type--:" + type);
                                // contentDetail is a JSON array of passages, each itself a JSON
                                // array of paragraphs. An empty array matches neither branch
                                // below, so no pager is set.
                                arrayObj = new JSONArray(yuXiPingCe.getContentDetail());
                                if (arrayObj.length() == 1) {
                                    System.out.println("ti-:" + yuXiPingCe.getTitle());
                                    ArrayList<DuanLuo> listContent = MyUtils.listData(DuanLuo.class, arrayObj.get(0).toString());
                                    // The single-passage branch replaces transList, while the
                                    // multi-passage branch below only appends to it.
                                    transList.clear();
                                    transList.addAll(listContent);
                                    StringBuilder sbTransfer = new StringBuilder();
                                    for (DuanLuo s : listContent) {
                                        String suse1 = null;
                                        // Example: with type 0 a paragraph "abc" becomes six
                                        // spaces, "abc" and a newline; with type 1 its HTML tags
                                        // are removed and it gets a newline with no indent.
                                        if (type == 1) {
                                            suse1 = MyUtils.delHTMLTag(s.getContent()); //去掉文章里面的HTML标签
                                            sbTransfer.append(suse1);
                                            sbTransfer.append("\n");
                                        } else {
                                            suse1 = kongge + s.getContent();
                                            sbTransfer.append(suse1);
                                            sbTransfer.append("\n");
                                        }
                                    }
                                    wenzhangContent = sbTransfer.toString();
                                    System.out.println("wenzhangContent-:" + wenzhangContent);
                                    // The adapter is built only now because its first page reads
                                    // wenzhangContent, transList and type, all set above.
                                    mPagerAdapter = new RePortPagerAdapter(getSupportFragmentManager());
                                    mViewPager.setOffscreenPageLimit(1);
                                    mViewPager.setAdapter(mPagerAdapter);
                                    mTabLayout.setupWithViewPager(mViewPager);
                                    mViewPager.setCurrentItem(0, true);
                                    // Page 0 shows ll_wrong and the video area; page 1 hides
                                    // ll_wrong and takes the video container out of the layout
                                    // entirely. Only this single-passage branch registers this
                                    // listener.
                                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        }

                                        @Override
                                        public void onPageSelected(int position) {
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
                                } else if (arrayObj.length() > 1) { //多篇内容拼接
                                    // Each passage's paragraphs are joined as above, and each
                                    // passage is then followed by one extra newline. For two
                                    // one-paragraph passages "a" and "b" with type 0, the text is
                                    // six spaces, "a", two newlines, six spaces, "b", two
                                    // newlines.
                                    StringBuilder sBuild = new StringBuilder();
                                    for (int i = 0; i < arrayObj.length(); i++) {
                                        ArrayList<DuanLuo> listContent = MyUtils.listData(DuanLuo.class, arrayObj.get(i).toString());
                                        transList.addAll(listContent);
                                        StringBuilder sbTransfer = new StringBuilder();
                                        for (DuanLuo s : listContent) {
                                            String suse1 = null;
                                            if (type == 1) {
                                                suse1 = MyUtils.delHTMLTag(s.getContent());
                                                sbTransfer.append(suse1);
                                                sbTransfer.append("\n");
                                            } else {
                                                suse1 = kongge + s.getContent();
                                                sbTransfer.append(suse1);
                                                sbTransfer.append("\n");
                                            }
                                        }
                                        String wenzhangContentTest = sbTransfer.toString();
                                        sBuild.append(wenzhangContentTest);
                                        sBuild.append("\n");
                                    }
                                    wenzhangContent = sBuild.toString();
                                    System.out.println("wenzhangContent2222-:" + wenzhangContent);
                                    // Same pager setup as the single-passage case but without the
                                    // page-change listener, so ll_wrong and the video area keep
                                    // their visibility when tabs change.
                                    mPagerAdapter = new RePortPagerAdapter(getSupportFragmentManager());
                                    mViewPager.setOffscreenPageLimit(1);
                                    mViewPager.setAdapter(mPagerAdapter);
                                    mTabLayout.setupWithViewPager(mViewPager);
                                    mViewPager.setCurrentItem(0, true);
                                }
                            } else {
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

            // A request failure is only logged here; the posted runnable is empty, so nothing is
            // shown from this handler.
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
        // The callable performs a blocking request, and the string it returns is what handleDone
        // casts and parses.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils
                        .buildParams(HttpUrl.stu_yuxi_getworkcontent);
                params.addBodyParameter("passageId", passageId);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode",
                        MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    // postSync blocks until the response arrives; call() may throw only Exception,
                    // so any Throwable is wrapped.
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Single handler for the four views wired in the view binder, chosen by view id.
     */
    @OnClick({R.id.activity_back, R.id.iv_play, R.id.iv_play_controll, R.id.goto_long})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.iv_play:
                // Toggles audio: the network check applies only when starting, so stopping works
                // offline.
                if (!isPlay) {
                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                        return;
                    }
                    isPlay = true;
                    iv_play.setBackgroundResource(R.mipmap.ls_pause);
                    System.out.println("neturl-:" + HttpUrl.RESOURCE_BASE_URL + MediaUrl);
                    // Audio plays from the resource base URL plus MediaUrl, which is set by
                    // getSingleWork.
                    MusicCommandUtils.startMusic(getMyActivity(), HttpUrl.RESOURCE_BASE_URL + MediaUrl, 1); //播放录音
                } else {
                    isPlay = false;
                    iv_play.setBackgroundResource(R.mipmap.ls_play);
                    MusicCommandUtils.stopMusic(getMyActivity());
                }

                break;
            case R.id.goto_long:
                // Passes MediaUrl as stored, without the base URL prefix used for in-page
                // playback.
                Intent intent = new Intent(getMyActivity(), PlayVideoActivity.class);
                intent.putExtra("mUrl", MediaUrl);
                startActivity(intent);
                break;
            case R.id.iv_play_controll:
                // Starting always sets the URI, so a tap after a pause reloads the video instead
                // of resuming it; onPrepared then starts playback.
                if (!isPlayVideo) {
                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                        return;
                    }
                    isPlayVideo = true;
                    iv_play_controll.setBackgroundResource(R.mipmap.xiaoshipin_weibofang_btn_pause);
                    Uri parse = Uri.parse(HttpUrl.RESOURCE_BASE_URL + MediaUrl);
                    videoView.setVideoURI(parse);
                } else {
                    isPlayVideo = false;
                    iv_play_controll.setBackgroundResource(R.mipmap.xiaoshipin_weibofang_btn);
                    // Pausing keeps the loaded video; only the toggle and icon change.
                    videoView.pause();
                }
                break;
        }
    }

    /**
     * First step of the chain: fetches the scored homework by id, fills the grade badge, the four
     * scores, MediaUrl and the three error lists, and then starts getErrorWordList.
     */
    private void getSingleWork(final String homeworkId) {

        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(this.getMyActivity(),
                false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                String result = (String) returnVal;
                System.out.println("getData -getSingleWork-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);//0正确
                            if (code == 0) {
                                String str = obj.getString("data");
                                Gson gson = new Gson();
                                SingleBean singleBean = gson.fromJson(str, SingleBean.class);
                                String dimensionXml = singleBean.getDimensionXml();
                                String EvalDetail = singleBean.getEvalDetail(); //错字信息
                                MediaUrl = singleBean.getMediaUrl();
                                totalScore = singleBean.getTotalScore();
                                System.out.println("totalScore--:" + totalScore);
                                // Badge bands: 60–69 shows dd, 70–79 cc, 80–89 bb and 90–100 aa;
                                // anything below 60 or above 100 gets ee. For example, a total of
                                // 85 falls in the 80–89 band and shows bb.
                                int needuse = totalScore;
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
                                // dimensionXml is parsed as JSON by Gson into the four sub-scores
                                // shown below.
                                pingCheScore = gson.fromJson(dimensionXml, PingCheScore.class);
                                tv_score1.setText(pingCheScore.getFluency());
                                tv_score2.setText(pingCheScore.getIntegraty());
                                tv_score3.setText(pingCheScore.getPhonescore());
                                tv_score4.setText(pingCheScore.getTonescore());
                                errorInfo = gson.fromJson(EvalDetail, ErrorInfo.class);
                                System.out.println("pingCheScore--:" + pingCheScore);
                                System.out.println("errorInfo--:" + errorInfo);
                                // The lists are appended to rather than replaced.
                                errorWordList.addAll(errorInfo.getErrorList());
                                louDuWordList.addAll(errorInfo.getLouduList());
                                ecList.addAll(errorInfo.getEcList());
                                // The next step starts only after the scores and error lists are
                                // set, because the pager built at the end of the chain reads them.
                                getErrorWordList(homeWorkRecordId);
                            } else {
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
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
                getMyActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils
                        .buildParams(HttpUrl.stu_yuxi_pingce_getHomework_single);
                params.addBodyParameter("homeworkId", homeworkId);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode",
                        MyUtils.getCollectUUID(getMyActivity()));
                // With style 2, the intent's studentId is queried under the current user.
                // Otherwise the current user queries their own record, sending their id as both
                // userId and studentId.
                if (mstyle == 2) {
                    params.addBodyParameter("studentId", studentId);
                    params.addBodyParameter("userId", currentUser.getUserId());
                } else {
                    params.addBodyParameter("userId", currentUser.getUserId());
                    params.addBodyParameter("studentId", currentUser.getUserId());
                }
                try {
                    // This step uses a blocking GET, unlike the POST in getData.
                    String result = x.http().getSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * Second step: loads the per-word error analysis for homeWorkRecordId into errorList, then
     * calls getData.
     */
    private void getErrorWordList(final String homeworkrecordId) { // 得到 错字的集合
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(this.getMyActivity(),
                false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                String result = (String) returnVal;
                System.out.println("getData -getErrorWordList-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);//0正确
                            if (code == 0) {
                                Class<StuErrorWord> c = StuErrorWord.class;
                                // dataList is required; a response without it throws, the
                                // exception is logged, and the chain stops before getData.
                                JSONArray jarray = obj.getJSONArray("dataList");
                                ArrayList<StuErrorWord> listContent = MyUtils.listData(c, jarray.toString());
                                errorList.addAll(listContent);
                                getData(passageId); // 错字返回后再请求文章内容
                            } else {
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
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
                getMyActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils
                        .buildParams(HttpUrl.stu_yuxi_pingce_getErrorWords);
                params.addBodyParameter("homeworkrecordId", homeworkrecordId);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode",
                        MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    String result = x.http().getSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * Builds the two report tabs from the activity's fields as they are at the moment each page is
     * created.
     */
    private class RePortPagerAdapter extends FragmentPagerAdapter {

        public RePortPagerAdapter(FragmentManager fm) {
            super(fm);


        }

        /**
         * FragmentPagerAdapter calls this only for a position whose fragment the FragmentManager
         * does not already hold, so each fragment captures the values current at that time. Any
         * position other than 0 or 1 would yield null, but getCount limits positions to those two.
         */
        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            if (i == 0) {
                oneFrag = StuYuXiReportOneFragment.newInstance(type, tilte, wenzhangContent, errorWordList, louDuWordList, transList, ecList);
                fragment = oneFrag;
            } else if (i == 1) {
                twoFrag = StuYuXiReportTwoFragment.newInstance(errorList);
                fragment = twoFrag;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab labels through setupWithViewPager.
            return position == 0 ? "录音评测" : position == 1 ? "错字分析" : "";

        }
    }
}
