/*
 * Shows a teacher the report for one recitation homework: a class picker, finished and unfinished
 * counts, a grade-band pie chart, frequent wrong characters and one row per student. onCreate
 * reads homeworkId, showone and passageResourceId from the intent and calls getTeaClass. On
 * success, getTeaClass selects the first class and starts getNoFinishStudent and getReport for it;
 * tapping another class in FirstGridAdatper repeats those two calls. Network work runs on
 * getExecutorService() or a DCTaskMonitorCallBack, and each reply is parsed and applied on the UI
 * thread. mList is shared by getReport, the student adapter, the EventBus handlers and onStop. zan
 * and cancel_zan send a like change and flip a row's thumbStatus when msgCode is 0.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_text_recite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.adapter.GaoPinAdatper;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.eventbean.PlayError;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.TeacherClass;
import com.iflytek.dcdev.zxxjy.teacherbean.YuXiLevel;
import com.iflytek.dcdev.zxxjy.teacherbean.YuXiReportBean;
import com.iflytek.dcdev.zxxjy.ui.stu_text_recite.StuPingCeReportTwoTextCite;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.MyGridView;
import com.iflytek.dcdev.zxxjy.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 老师查看跟读背诵作业报告的界面
 */
public class YuXiZuoYeBaoGao_TextReciteActivity extends DCFragBaseActivity implements OnChartValueSelectedListener {
    /**
     * 标题title
     * 展示科文名称 tv_show_kewen
     * 作业完成情况 tv_wanchegn
     * 班级选择界面
     * 总体分析
     * 高频错字
     * 学生作业情况
     */
    @Bind(R.id.tv_title)
    TextView tv_title;          //标题title

    @Bind(R.id.my_grid)
    MyGridView my_grid;             //班级选择界面

    @Bind(R.id.grid_gaopin)
    MyGridView grid_gaopin;          //高频错字

    @Bind(R.id.tv_wanchegn)
    TextView tv_wanchegn;           //作业完成情况

    @Bind(R.id.tv_zongtifenxi)
    TextView tv_zongtifenxi;            //总体分析

    @Bind(R.id.tv_gaopincuozi)
    TextView tv_gaopincuozi;

    @Bind(R.id.rl_piechart)
    RelativeLayout rl_piechart;

    //展示科文名称
    @Bind(R.id.tv_show_kewen)
    TextView tv_show_kewen;

    @Bind(R.id.tv_xushengzuoyeqingkaung)
    TextView tv_xushengzuoyeqingkaung;

    /**
     * 完成情况tv_score1;
     * 未完成情况 tv_score2;
     * A,B,C,D,E五个档次的学生人数
     */
    @Bind(R.id.tv_score1)
    TextView tv_score1; //完成情况

    @Bind(R.id.tv_score2)
    TextView tv_score2; //未完成情况

    @Bind(R.id.tv_aGrade_count)
    TextView tv_aGrade_count;//A档的学生

    @Bind(R.id.tv_bGrade_count)
    TextView tv_bGrade_count; //B档的学生

    @Bind(R.id.tv_cGrade_count)
    TextView tv_cGrade_count; //C档的学生

    @Bind(R.id.tv_dGrade_count)
    TextView tv_dGrade_count;//D档的学生

    @Bind(R.id.tv_eGrade_count)
    TextView tv_eGrade_count;    //E档的学生

    @Bind(R.id.mPieChart)
    PieChart mPieChart; //饼状图

    @Bind(R.id.mListView_Stu)
    MyListView mListView_Stu;       //学生作业情况
    /**
     * Read once in onCreate. Its userId and token go into every request this screen sends, and its
     * role sets roleParam.
     */
    User currentUser;
    /**
     * Holds just the selected class: each load and each class tap clears it and adds one entry.
     */
    ArrayList<TeacherClass> versionList1 = new ArrayList<>();

    LayoutInflater inflater;
    /**
     * Read from the intent. It is sent with every class, unfinished-student and report request,
     * and is passed on as "id" to the student detail screen.
     */
    String homeworkId;
    /**
     * Shown as the passage heading and forwarded as "title" to the detail screen.
     */
    String showone;
    /**
     * Stays null until a report has been fully applied. Each later report replaces it with a new
     * adapter over mList.
     */
    TeacherYuXiReportAdatper cAdapter;
    /**
     * Text of the unfinished-student list as ArrayList.toString renders it, for example "[n1, n2]"
     * for two names or "[]" for none. It is null until that request succeeds, and the dialog then
     * shows no text.
     */
    String studuents_not_finish = null;
    /**
     * The class whose report is shown. It is set from the first class on load and replaced on each
     * class tap.
     */
    private String ClassId;
    /**
     * Read from the intent and forwarded as "passageId" when a student's detail screen is opened.
     */
    String passageResourceId;

    /**
     * Sets up the screen, then starts the load chain. getTeaClass picks the first class, and that
     * in turn fetches the class's unfinished students and its report.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.teacher_yuxi_zuoye_baogao_textrecite);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        // Registered here and unregistered in onDestroy, so the @Subscriber methods receive
        // playback events only while the activity exists.
        EventBus.getDefault().register(this);
        //获取当前用户的对象
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        // Fake bold thickens these headings through their paint without changing the typeface.
        tv_title.getPaint().setFakeBoldText(true);      //标题

        tv_wanchegn.getPaint().setFakeBoldText(true);             //作业完成情况

        tv_zongtifenxi.getPaint().setFakeBoldText(true);          //总体分析

        tv_gaopincuozi.getPaint().setFakeBoldText(true);  //高频错字

        tv_xushengzuoyeqingkaung.getPaint().setFakeBoldText(true);       //学生作业情况

        Intent intent = getIntent();
        // The extras read here stay fixed for the life of the screen; tapping a class changes only
        // ClassId.
        homeworkId = intent.getStringExtra("homeworkId");
        showone = intent.getStringExtra("showone");
        tv_show_kewen.setText(showone);
        passageResourceId=intent.getStringExtra("passageResourceId");

        System.out.println("homeworkId-:" + homeworkId);
        // roleParam is read only by zan and cancel_zan. Those run from taps on student rows, which
        // exist only after a report has loaded.
        getTeaClass(homeworkId);
        //设置role
        String role = currentUser.getRole();
        // Role "1" maps to 1 and "2" maps to 0. Any other role leaves roleParam at its initial -1,
        // which is still sent as "role" with like requests.
        if ("1".equals(role)) {
            roleParam = 1;

        } else if ("2".equals(role)) {
            roleParam = 0;
        }
    }

    /**
     * 音频播放完成时重置播放状态
     */
    @Subscriber
    private void musicComplete(MusicComplete entity) {
        // Runs on a MusicComplete event. It clears the playing flag on every row, then redraws the
        // list.
        for (YuXiReportBean tb : mList) {
            tb.setPlaying(false);
        }
        cAdapter.notifyDataSetChanged();
    }

    @Subscriber
    private void playError(PlayError entity) {
        ToastUtils.showShort(getMyActivity(), "播放出错,请重新播放");
        for (YuXiReportBean tb : mList) {
            tb.setPlaying(false);
        }
        cAdapter.notifyDataSetChanged();
    }

    /**
     * 停止音乐的播放,当前的界面在后台的时候
     */
    @Override
    protected void onStop() {
        // Stops any playing audio once the screen is no longer visible. It also clears every row's
        // playing flag, so a return to the screen starts with all rows idle.
        super.onStop();
        MusicCommandUtils.stopMusic(getMyActivity());
        for (YuXiReportBean tb : mList) {
            tb.setPlaying(false);
        }
        // 报告尚未加载时适配器还未创建
        if (cAdapter != null) {
            cAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * **************************************************************************************
     * **************************************************************************************
     * ************************************** 以下是关于饼状图的显示   *******************************
     * **************************************************************************************
     * **************************************************************************************
     */

    //A,B,C,D,E 5个档次
    private void createBingTu(HashMap<String, Integer> alist) {
        // Draws the grade-band pie from a map of A to E values, which getReport fills with whole
        // percentages. Only bands above zero become slices, in fixed A to E order. mapColor
        // records which bands were added, so setData can build a colour list in the same order.
        // Example: A=25, B=0, C=17, D=15, E=10 gives four slices, A, C, D and E, with B's colour
        // skipped.
        mPieChart.setUsePercentValues(false); //展示的值不使用百分比
        //设置desciption
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);//设置偏移量
        mPieChart.setDragDecelerationFrictionCoef(0.95f);   //拖动减速摩擦系数 (V^n=0.95)
        mPieChart.setCenterText(generateCenterSpannableText()); //设置中心文本
        // Replaces the offsets set above, leaving 20 on each side and none above or below.
        mPieChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);
        // With the hole off, the chart is a solid pie. The hole and transparent-circle settings
        // below only matter if the hole is turned back on.
        mPieChart.setDrawHoleEnabled(false);
        mPieChart.setHoleColor(Color.WHITE);  //设置中间的洞的颜色
        mPieChart.setTransparentCircleColor(Color.WHITE);     //设置圆环的颜色
        mPieChart.setTransparentCircleAlpha(110);
        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);
        // Center text is turned off, so the empty text from generateCenterSpannableText is not
        // drawn either.
        mPieChart.setDrawCenterText(false);         //设置是否绘制中心文本
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(true);     //设置是否可以旋转
        // The selection callbacks in this class are empty, so tapping a slice only shows the
        // selection shift set in setData.
        mPieChart.setOnChartValueSelectedListener(this);        //设置监听

        ArrayList<PieEntry> entries = new ArrayList<>();
        HashMap<String, Boolean> mapColor = new HashMap<>();
        mapColor.put("A", false);
        mapColor.put("B", false);
        mapColor.put("C", false);
        mapColor.put("D", false);
        mapColor.put("E", false);
        // Unboxing needs all five keys. getReport puts A to E every time; a missing key would
        // throw NullPointerException here.
        int a = alist.get("A");
        if (a > 0) {
            entries.add(new PieEntry(a, "A"));
            mapColor.put("A", true);
        }
        int b = alist.get("B");
        if (b > 0) {
            entries.add(new PieEntry(b, "B"));
            mapColor.put("B", true);
        }
        int c = alist.get("C");
        if (c > 0) {
            entries.add(new PieEntry(c, "C"));
            mapColor.put("C", true);
        }
        int d = alist.get("D");
        if (d > 0) {
            entries.add(new PieEntry(d, "D"));
            mapColor.put("D", true);
        }
        int e = alist.get("E");
        if (e > 0) {
            entries.add(new PieEntry(e, "E"));
            mapColor.put("E", true);
        }

        // Entries and colour flags are built together because setData matches colours to slices by
        // position.
        setData(entries, mapColor);
        // Animates the slices in over 1.4 seconds with ease-in-out timing.
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        //设置图例
        Legend l = mPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(15f);
        l.setYEntrySpace(15f);
        l.setYOffset(10f);
        // entry label styling
        mPieChart.setEntryLabelColor(Color.parseColor("#726050"));
        mPieChart.setEntryLabelTextSize(18f);
    }

    /**
     * *********************************************************************************************
     * **********************************************************************************************
     * *************************** 以下的三部分为加载数据 分别为加载班级信息,未完成的同学和报告结果  ***************
     * **********************************************************************************************
     * *********************************************************************************************
     */
    /**
     * 加载班级信息
     *
     * @param homeworkId
     */
    private void getTeaClass(final String homeworkId) {
        // Loads the classes for this homework on an executor thread with an 8-second connect
        // timeout, then parses the reply on the UI thread. On msgCode 0 it selects the first class
        // and starts both per-class requests for it. Any other code, including -1 when msgCode is
        // missing, toasts the server's message.
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.teacher_yuxi_report_getClass);
                params.setConnectTimeout(8 * 1000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("homeworkId", homeworkId);
                try {
                    // getSync blocks this worker thread, so the result is handed to runOnUiThread
                    // before any view is touched.
                    final String result = x.http().getSync(params, String.class);
                    System.out.println("getTeaClass-:" + result);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    Class<TeacherClass> c = TeacherClass.class;
                                    JSONArray jarray = obj.getJSONArray("dataList");
                                    ArrayList<TeacherClass> listContent = MyUtils.listData(c, jarray.toString());
                                    FirstGridAdatper adapter = new FirstGridAdatper(listContent, getMyActivity());
                                    // Needs at least one class. An empty dataList throws here; the
                                    // catch below prints it and the grid stays without an adapter.
                                    TeacherClass beanone = listContent.get(0);
                                    versionList1.clear();
                                    versionList1.add(beanone);
                                    // Marked before the adapter is set, so the first getView
                                    // already draws this class highlighted.
                                    beanone.setSelected(true);
                                    my_grid.setAdapter(adapter);
                                    ClassId = listContent.get(0).getClassId();
                                    System.out.println("hid-:" + homeworkId);
                                    System.out.println("clasid-:" + ClassId);
                                    // The two requests run independently and may finish in either
                                    // order. Each one updates only its own part of the screen.
                                    getNoFinishStudent(homeworkId, ClassId);
                                    getReport(homeworkId, ClassId);
                                } else {
                                    // getString throws if the error reply has no message, and the
                                    // catch turns that into a printed stack trace.
                                    String msg = obj.getString("message");
                                    ToastUtils.showLong(getMyActivity(), msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Throwable throwable) {

                }
            }
        });
    }

    /**
     * 加载未完成同学
     *
     * @param homeworkId
     * @param classId
     */
    private void getNoFinishStudent(final String homeworkId, final String classId) {

        // Fetches the names of students in classId who have not finished the homework and keeps
        // them as one string for the dialog opened from rl_not_finish_stu. A non-zero msgCode
        // toasts the server message and leaves the previous text in place.
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.teacher_yuxi_get_NoCompleteStudent);
                params.setConnectTimeout(8 * 1000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("homeworkId", homeworkId);
                params.addBodyParameter("classId", classId);

                try {
                    final String result = x.http().getSync(params, String.class);
                    System.out.println("getNoFinishStudent-:" + result);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    Class<String> c = String.class;
                                    JSONArray jarray = obj.getJSONArray("dataList");
                                    ArrayList<String> notFinishStus = MyUtils.listData(c, jarray.toString());
                                    System.out.println("notFinishStus-:" + notFinishStus);

                                    // toString gives bracketed, comma-separated text, and the
                                    // dialog shows it unchanged.
                                    studuents_not_finish = notFinishStus.toString();
                                } else {
                                    String msg = obj.getString("message");
                                    ToastUtils.showLong(getMyActivity(), msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } catch (Throwable throwable) {

                }
            }
        });
    }

    /**
     * 加载班级报告
     *
     * @param homeworkId
     * @param classId
     */
    private void getReport(final String homeworkId, final String classId) {
        // Fetches the class report through DCTaskMonitorCallBack. The Callable below runs the
        // request and returns its body; handleDone receives that string and handleFailed the
        // thrown cause. handleDone fills the counts, the pie chart, the error-word grid and the
        // student list from the "data" object.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后…") {
            @Override
            protected void handleDone(Object returnVal) {
                // handleDone's value is the string the Callable returns, hence the cast.
                final String result = (String) returnVal;
                System.out.println("result--getReport--:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                JSONObject objData = obj.getJSONObject("data");
                                // getString returns the level value as JSON text whether the
                                // server sends an object or a string, so Gson can parse it in both
                                // cases.
                                String le = objData.getString("level");
                                Gson gson = new Gson();

                                YuXiLevel yuXiLevel = gson.fromJson(le, YuXiLevel.class);

                                tv_score2.setText(String.valueOf(yuXiLevel.getNoCount()));
                                // Finished is total minus unfinished. For example, total 40 and
                                // noCount 5 show 5 unfinished and 35 finished.
                                int havefinish = yuXiLevel.getTotal() - yuXiLevel.getNoCount();

                                tv_score1.setText(String.valueOf(havefinish));


                                int aCount = yuXiLevel.getACount();
                                int bCount = yuXiLevel.getBCount();
                                int cCount = yuXiLevel.getCCount();
                                int dCount = yuXiLevel.getDCount();

                                tv_aGrade_count.setText("A:" + aCount + "人");
                                tv_bGrade_count.setText("B:" + bCount + "人");
                                tv_cGrade_count.setText("C:" + cCount + "人");
                                tv_dGrade_count.setText("D:" + dCount + "人");
                                // No E count is sent, so it is derived from the finished count.
                                // With 35 finished and A=10, B=8, C=7, D=6, E is 4. A negative
                                // result, when the four counts exceed the finished count, is shown
                                // as 0.
                                int eCount = havefinish - aCount - bCount - cCount - dCount;
                                if (eCount < 0) {
                                    eCount = 0;
                                }
                                tv_eGrade_count.setText("E:" + eCount + "人");


                                HashMap<String, Integer> useIntegList = new HashMap<>();
                                int total = yuXiLevel.getTotal();
                                // Each band's share is taken of all students, unfinished ones
                                // included: 10 of 40 gives 25.0 and 7 of 40 gives 17.5. A zero
                                // total makes the division NaN, which the int cast below turns
                                // into 0.
                                double round1 = aCount * 1.0 / total * 100;
                                System.out.println("round1-:" + round1);
                                double round2 = bCount * 1.0 / total * 100;
                                System.out.println("round2-:" + round2);
                                double round3 = cCount * 1.0 / total * 100;
                                System.out.println("round3-:" + round3);
                                double round4 = dCount * 1.0 / total * 100;
                                System.out.println("round4-:" + round4);
                                double round5 = eCount * 1.0 / total * 100;
                                System.out.println("round5-:" + round5);
                                // The cast truncates, so 17.5 becomes 17. A share under 1 becomes
                                // 0, and createBingTu then leaves that band out of the pie even
                                // though its count label still shows.
                                int aa = (int) round1;
                                int bb = (int) round2;
                                int cc = (int) round3;
                                int dd = (int) round4;
                                int ee = (int) round5;
                                useIntegList.put("A", 0);
                                useIntegList.put("B", 0);
                                useIntegList.put("C", 0);
                                useIntegList.put("D", 0);
                                useIntegList.put("E", 0);

                                useIntegList.put("A", aa);
                                useIntegList.put("B", bb);
                                useIntegList.put("C", cc);
                                useIntegList.put("D", dd);
                                useIntegList.put("E", ee);


                                // When nobody has finished there is nothing to chart, so the chart
                                // block is hidden instead of drawn.
                                if (yuXiLevel.getTotal() == yuXiLevel.getNoCount()) {
                                    rl_piechart.setVisibility(View.GONE);
                                } else {

                                    rl_piechart.setVisibility(View.VISIBLE);
                                    createBingTu(useIntegList);
                                }


                                /**
                                 * 错字
                                 */

                                String str = objData.getJSONArray("errorWordList").toString();
                                System.out.println("error string-:" + str);
                                // JSONArray.toString is at least "[]", so this check always
                                // passes. The size test below is what gates the adapter, and an
                                // empty list clears the grid.
                                if (!TextUtils.isEmpty(str)) {

                                    // A non-empty list replaces the grid adapter. An empty one
                                    // clears the grid, so no words from a previously viewed class
                                    // remain.
                                    ArrayList<StuErrorWord> listError = MyUtils.listData(StuErrorWord.class, str);
                                    System.out.println("listError size--:" + listError.size());
                                    if (listError != null && listError.size() > 0) {
                                        GaoPinAdatper gaopinAdapter = new GaoPinAdatper(listError, getMyActivity());
                                        grid_gaopin.setAdapter(gaopinAdapter);
                                    } else {
                                        grid_gaopin.setAdapter(null);
                                    }
                                }


                                /**
                                 * 学生作业情况
                                 */

                                Class<YuXiReportBean> c = YuXiReportBean.class;
                                // getJSONArray throws when homeworkList is missing. The list
                                // update is then skipped and the rows of the previous class stay,
                                // while the counts and chart above are already updated.
                                JSONArray listArray = objData.getJSONArray("homeworkList");

                                ArrayList<YuXiReportBean> listContent = MyUtils.listData(c, listArray.toString());
                                System.out.println("listContent YuXiReportBean size-:" + listContent.size());
                                // Cleared and refilled in place because the EventBus handlers and
                                // onStop iterate this same list object.
                                mList.clear();
                                mList.addAll(listContent);

                                // A fresh adapter per report; it shares mList rather than copying
                                // it.
                                cAdapter = new TeacherYuXiReportAdatper(mList, getMyActivity());
                                mListView_Stu.setAdapter(cAdapter);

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
                        if (!NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                            return;
                        }
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_yuxi_GetReport);
                System.out.println("homeworkId-:" + homeworkId);
                System.out.println("classId-:" + classId);
                params.addBodyParameter("homeworkId", homeworkId);
                params.addBodyParameter("classId", classId);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("moduleType", "2");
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
     * Returns empty text. With setDrawCenterText(false) set, it is not drawn anyway.
     */
    private SpannableString generateCenterSpannableText() {
        SpannableString s = new SpannableString("");
        return s;
    }

    /**
     * Wraps the slices in one unlabeled data set and sets it as the chart data. Colours are added
     * only for bands flagged true, in A to E order, so the colour list lines up with the entries
     * createBingTu added. With slices A and C only, the list holds A's colour and then C's.
     */
    private void setData(ArrayList<PieEntry> entries, HashMap<String, Boolean> colorMap) {
        PieDataSet dataSet = new PieDataSet(entries, "");
        // Leaves a gap of 3 between slices, and a tapped slice moves out by 8.
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(8f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        boolean a = colorMap.get("A");
        if (a) {
            colors.add(Color.rgb(248, 173, 0));
        }

        boolean b = colorMap.get("B");
        if (b) {
            colors.add(Color.rgb(246, 107, 96));
        }

        boolean c = colorMap.get("C");
        if (c) {
            colors.add(Color.rgb(65, 216, 126));
        }

        boolean d = colorMap.get("D");
        if (d) {
            colors.add(Color.rgb(51, 197, 240));

        }

        boolean e = colorMap.get("E");
        if (e) {
            colors.add(Color.rgb(255, 115, 138));

        }

        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        mPieChart.setData(data);

        // 切换每个数据集的数值显示
        for (IDataSet<?> set : mPieChart.getData().getDataSets())
            set.setDrawValues(!set.isDrawValuesEnabled());


        mPieChart.invalidate();
    }


    @OnClick({R.id.activity_back, R.id.rl_not_finish_stu})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_not_finish_stu:
                // Inflated without a parent; the Dialog becomes its container through
                // setContentView.
                View viewmm = getMyActivity().getLayoutInflater().inflate(R.layout.teacher_stu_not_finish_dialog, null);
                final Dialog mDialog = new Dialog(getMyActivity(), R.style.dialogTM);
                mDialog.setContentView(viewmm);
                TextView d_title = (TextView) mDialog.findViewById(R.id.d_title);
                d_title.getPaint().setFakeBoldText(true);
                TextView tv_mingdan = (TextView) mDialog.findViewById(R.id.tv_mingdan);
                Button button_guanbi = (Button) mDialog.findViewById(R.id.button_guanbi);
                // A null value, before the unfinished list has loaded, shows as empty text.
                tv_mingdan.setText(studuents_not_finish);
                button_guanbi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                mDialog.show();
                break;
        }
    }

    /**
     * Stays -1 until onCreate maps the user's role. zan and cancel_zan send it as "role".
     */
    int roleParam = -1;
    /**
     * Assigned anew by each zan call on its worker thread; cancel_zan uses a local variable
     * instead.
     */
    RequestParams paramszz;

    /**
     * Required by OnChartValueSelectedListener. Selecting or clearing a slice does nothing
     * further.
     */
    public void onValueSelected(Entry e, Highlight h) {

    }

    public void onNothingSelected() {

    }

    /**
     * Grid of the teacher's classes. Its mList is its own class list, not the outer report list of
     * the same name. Each button is styled by its bean's selected flag, and a tap makes that class
     * the only selected one and reloads its data.
     */
    private class FirstGridAdatper extends BaseAdapter {
        private ArrayList<TeacherClass> mList;
        private Context context;

        public FirstGridAdatper(ArrayList<TeacherClass> list, Context c) {
            this.mList = list;
            this.context = c;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public TeacherClass getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            // Inflates only when no recycled view is offered; otherwise it reuses the holder kept
            // in the view's tag.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.select_keben_item4, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) view.findViewById(R.id.tv_show);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final TeacherClass bean = mList.get(position);

            holder.tv_show.setText(bean.getClassName());

            // The selected class gets white text on the "on" background, the others brown text on
            // the "off" one. Rows are recycled, so both branches set both the colour and the
            // background.
            if (bean.isSelected()) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.white));

                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on2);


            } else {
                holder.tv_show.setTextColor(Color.parseColor("#726050"));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off2);
            }

            // A new listener is attached on each bind, so it refers to this row's bean and not to
            // the bean a recycled view showed before.
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                        return;
                    }else {

                        // Stops any audio, makes the tapped class the only selected one, then
                        // requests its report and unfinished list. notifyDataSetChanged redraws
                        // the highlight at once, before either reply arrives.
                        MusicCommandUtils.stopMusic(getMyActivity());
                        versionList1.clear();
                        versionList1.add(bean);

                        for (TeacherClass tc : mList) {
                            tc.setSelected(false);
                        }
                        bean.setSelected(true);
                        ClassId = bean.getClassId();
                        getReport(homeworkId, bean.getClassId());
                        getNoFinishStudent(homeworkId, ClassId);
                        notifyDataSetChanged();
                    }

                }
            });
            return view;
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }

    /**
     * 学生作业情况列表的数据
     */
    ArrayList<YuXiReportBean> mList = new ArrayList<>();

    /**
     * Rows of the student list, built over the activity's mList, so it shows the list getReport
     * refills. Each row shows a name, a score and a locally derived grade. It also has a like
     * button that reflects thumbStatus and a button that opens the student's detail screen.
     */
    private class TeacherYuXiReportAdatper extends BaseAdapter {
        private ArrayList<YuXiReportBean> mList;
        private Context context;

        public TeacherYuXiReportAdatper(ArrayList<YuXiReportBean> list, Context c) {
            this.mList = list;
            this.context = c;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public YuXiReportBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            // Same recycling pattern as the class grid: holder lookups happen only when a new row
            // is inflated.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.teacher_baogao_textcite_list_item, parent, false);
                holder = new ViewHolder();

                holder.rl_play = (ImageView) view.findViewById(R.id.rl_play);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
                holder.tv_grade = (TextView) view.findViewById(R.id.tv_grade);
                holder.iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
                holder.iv_play_imageview = (ImageView) view.findViewById(R.id.iv_play_imageview);
                holder.rl_dianzan = (RelativeLayout) view.findViewById(R.id.rl_dianzan);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final YuXiReportBean item = getItem(position);
            item.getMediaUrl();

            final int thumbStatus = item.getThumbStatus();
            int total = item.getTotalScore();
            // thumbStatus 1 shows the liked icon, and a tap cancels the like. Any other value
            // shows the plain icon, and a tap likes. The listener is set again on every bind
            // because a recycled row still carries the previous row's listener.
            if (thumbStatus == 1) {
                //就是点过赞
                holder.iv_zan.setBackgroundResource(R.mipmap.baogao_dianzan_icon_s);
                holder.rl_dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                            return;
                        }

                        cancel_zan(item);
                    }
                });

            } else {
                holder.iv_zan.setBackgroundResource(R.mipmap.baogao_dianzan_icon_n);

                holder.rl_dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                            return;
                        }
                        zan(item);
                    }
                });

            }

            holder.tv_name.setText(item.getStudentName());
            holder.tv_score.setText("" + item.getTotalScore());
            String grade = "E";
            // Grades by score: 90 to 100 is A, 80 to 89 B, 70 to 79 C and 60 to 69 D. Anything
            // else, including scores below 60 or above 100, is E; for example 85 gives B and 59
            // gives E. These grades are computed here, independent of the band counts from the
            // report.
            if (total >= 60 && total < 70) {
                grade = "D";
            } else if (total >= 70 && total < 80) {
                grade = "C";
            } else if (total >= 80 && total < 90) {
                grade = "B";
            } else if (total >= 90 && total <= 100) {
                grade = "A";
            }
            holder.tv_grade.setText(grade);

            // Opens the student's detail report with the homework id, record id, passage id, title
            // and student id, and with style fixed at 2.
            holder.rl_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入学生的报告详情界面
                    Intent intent = new Intent(getMyActivity(), StuPingCeReportTwoTextCite.class);
                    intent.putExtra("id", homeworkId);   //作业ID
                    intent.putExtra("homeWorkRecordId", item.getId());      //作业记录ID
                    intent.putExtra("passageId",passageResourceId);           //pasage资源ID
                    intent.putExtra("title",showone);
                    intent.putExtra("style", 2);

                    intent.putExtra("studentId",item.getStudentId());
                    startActivity(intent);

                }
            });


            return view;
        }

        class ViewHolder {
            public ImageView rl_play; //进入详情页
            public TextView tv_name;				//学生姓名
            public TextView tv_score;				//跟读成绩
            public TextView tv_grade;				//等级
            public ImageView iv_zan;				//点赞
            public RelativeLayout rl_dianzan;
            public ImageView iv_play_imageview; //语音播放的效果
        }
    }


    //老师的点赞的方法

    private void zan(final YuXiReportBean bean) {
        // Posts a like for bean's record on an executor thread with isThumb "0". On msgCode 0 it
        // sets thumbStatus to 1 on the UI thread and redraws, so the row switches to the liked
        // icon and a cancel listener. A non-zero code changes nothing on screen.
        System.out.println("zan");
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                String requesturl = HttpUrl.teacher_yuxi_report_dianzan;
                System.out.println("requesturl-:" + requesturl);
                paramszz = MyUtils.buildParams(requesturl);
                System.out.println("-------------");
                System.out.println("role" + String.valueOf(roleParam));
                System.out.println("recordId-:" + bean.getId());
                System.out.println("-------------");

                paramszz.addBodyParameter("role", String.valueOf(roleParam));
                paramszz.addBodyParameter("userId", currentUser.getUserId());
                paramszz.addBodyParameter("token", currentUser.getToken());
                paramszz.addBodyParameter("recordId", bean.getId());
                paramszz.addBodyParameter("thumbType", "0");
                paramszz.addBodyParameter("isThumb", "0");    //点赞或者取消点赞
                paramszz.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));

                try {
                    String result = x.http().postSync(paramszz, String.class);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    bean.setThumbStatus(1);
                                    // cAdapter is set by the time this runs, because the tapped
                                    // row came from it.
                                    cAdapter.notifyDataSetChanged();
                                }
                            } catch (Throwable throwable) {
                                System.out.println("zan throw able");
                            }
                        }
                    });
                } catch (Throwable throwable) {

                }
            }
        });
    }

    /**
     * Mirrors zan with isThumb "1". Success sets thumbStatus to 0, so the row goes back to the
     * plain icon and a like listener.
     */
    private void cancel_zan(final YuXiReportBean bean) {
        System.out.println("cancel_zan");
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                String requesturl = HttpUrl.teacher_yuxi_report_dianzan;
                RequestParams params = MyUtils.buildParams(requesturl);

                params.addBodyParameter("role", String.valueOf(roleParam));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("recordId", bean.getId());
                params.addBodyParameter("thumbType", "0");
                params.addBodyParameter("isThumb", "1");    //点赞或者取消点赞
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));

                try {
                    String result = x.http().postSync(params, String.class);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    bean.setThumbStatus(0);

                                    cAdapter.notifyDataSetChanged();
                                }
                            } catch (Throwable throwable) {
                                System.out.println("zan throw able");
                            }

                        }
                    });

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }


}
