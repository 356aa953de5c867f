/*
 * Shows a teacher the report for one homework: a tab per class, finished and unfinished counts, a
 * grade pie chart, frequent error words, and a per-student list with audio playback and likes.
 * onCreate reads the homework from the Intent and calls getTeaClass, which selects the first class
 * and then starts getNoFinishStudent and getReport for it. Tapping another class tab repeats those
 * two calls. Every request runs a blocking xUtils call off the UI thread and posts the JSON
 * handling back to it. A msgCode of 0 means success; any other code toasts the server message.
 * mList is shared by the list adapter, the playback events and onStop, and each row's playing flag
 * decides in getView whether audio starts.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher;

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
import com.iflytek.dcdev.zxxjy.ui.student.StuPingCeReportTwo;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.MyGridView;
import com.iflytek.dcdev.zxxjy.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 教师预习报告
 */
public class YuXiZuoYeBaoGao extends DCFragBaseActivity implements OnChartValueSelectedListener {

    @Bind(R.id.tv_title)
    TextView tv_title;
    LayoutInflater inflater;
    @Bind(R.id.my_grid)
    MyGridView my_grid;
    /**
     * Holds only the currently selected class. The first load and every tab click clear it and add
     * one class.
     */
    ArrayList<TeacherClass> versionList1 = new ArrayList<>();
    @Bind(R.id.grid_gaopin)
    MyGridView grid_gaopin;
    @Bind(R.id.tv_wanchegn)
    TextView tv_wanchegn;
    @Bind(R.id.tv_zongtifenxi)
    TextView tv_zongtifenxi;
    @Bind(R.id.rl_piechart)
    RelativeLayout rl_piechart;
    @Bind(R.id.tv_gaopincuozi)
    TextView tv_gaopincuozi;
    /**
     * homeworkId, showone and passageResourceId come from the launching Intent in onCreate. They
     * are passed on to every request and to the student detail screen.
     */
    String homeworkId;
    String showone;
    String passageResourceId;
    @Bind(R.id.tv_show_kewen)
    TextView tv_show_kewen;
    @Bind(R.id.tv_xushengzuoyeqingkaung)
    TextView tv_xushengzuoyeqingkaung;
    /**
     * Filled with ArrayList.toString of the returned names, shaped like "[name1, name2]", and
     * shown as-is in the dialog. It stays null until the request succeeds.
     */
    String studuents_not_finish = null;//未完成作业学生名单
    @Bind(R.id.tv_score1)
    TextView tv_score1;
    @Bind(R.id.tv_score2)
    TextView tv_score2;
    @Bind(R.id.tv_aGrade_count)
    TextView tv_aGrade_count;
    @Bind(R.id.tv_bGrade_count)
    TextView tv_bGrade_count;
    @Bind(R.id.tv_cGrade_count)
    TextView tv_cGrade_count;
    @Bind(R.id.tv_dGrade_count)
    TextView tv_dGrade_count;
    @Bind(R.id.tv_eGrade_count)
    TextView tv_eGrade_count;
    @Bind(R.id.mPieChart)
    PieChart mPieChart;

    @Bind(R.id.mListView_Stu)
    MyListView mListView_Stu;
    /**
     * The class whose report is shown. The first load and tab clicks set it.
     */
    private String ClassId;
    /**
     * 教师
     */
    User currentUser;
    /**
     * Rebuilt on every zan call, so it only holds the parameters of the latest like request.
     */
    RequestParams paramszz;
    /**
     * 点赞角色
     */
    int roleParam = -1;
    /**
     * This one list instance is shared with TeacherYuXiReportAdatper. getReport clears and refills
     * it in place, so the playback handlers that loop over mList always see the rows being shown.
     */
    ArrayList<YuXiReportBean> mList = new ArrayList<>();
    /**
     * Null until the first report succeeds. It is replaced with a new adapter on each report load.
     */
    TeacherYuXiReportAdatper cAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because bind looks up every bound view
        // in it and throws if one is missing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_yuxi_zuoye_baogao);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        // Registration lets musicComplete and playError receive events. onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        // currentUser must be set before getTeaClass runs, because its background task reads the
        // user id and token.
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        tv_title.getPaint().setFakeBoldText(true);
        tv_wanchegn.getPaint().setFakeBoldText(true);
        tv_zongtifenxi.getPaint().setFakeBoldText(true);
        tv_gaopincuozi.getPaint().setFakeBoldText(true);
        tv_xushengzuoyeqingkaung.getPaint().setFakeBoldText(true);

        Intent intent = getIntent();
        homeworkId = intent.getStringExtra("homeworkId");
        showone = intent.getStringExtra("showone");
        // The showone title string is also sent as "title" when a student's detail screen is
        // opened.
        tv_show_kewen.setText(showone);
        passageResourceId = intent.getStringExtra("passageResourceId");
        System.out.println("homeworkId-:" + homeworkId);
        //获取班级列表
        getTeaClass(homeworkId);
        // Role "1" maps to 1 and role "2" maps to 0. Any other role keeps -1.
        String role = currentUser.getRole();
        if ("1".equals(role)) {
            roleParam = 1;
        } else if ("2".equals(role)) {
            roleParam = 0;
        }
    }

    @Override
    protected void onStop() {
        // Playback is stopped and every playing flag cleared before the refresh. Otherwise getView
        // would call startMusic again for a row still marked as playing.
        super.onStop();
        MusicCommandUtils.stopMusic(getMyActivity());
        for (YuXiReportBean bean : mList) {
            bean.setPlaying(false);
        }
        if (cAdapter != null) {
            cAdapter.notifyDataSetChanged();
        }
    }

    @Subscriber
    private void musicComplete(MusicComplete entity) {
        for (YuXiReportBean bean : mList) {
            bean.setPlaying(false);
        }
        cAdapter.notifyDataSetChanged();
    }

    @Subscriber
    private void playError(PlayError entity) {
        // The flags are cleared as well, so the failed row is not restarted on the next refresh.
        ToastUtils.showShort(getMyActivity(), "播放出错,请重新播放");
        for (YuXiReportBean bean : mList) {
            bean.setPlaying(false);
        }
        cAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 饼图
    private void createBingTu(HashMap<String, Integer> alist) {
        // Styles the pie and fills it from alist, which maps each grade A to E to a whole-number
        // percent. Only grades above zero get a slice.
        mPieChart.setUsePercentValues(false);//如果为true，则每项前面显示百分比

        mPieChart.getDescription().setEnabled(false);

        mPieChart.setExtraOffsets(5, 10, 5, 5);

        mPieChart.setDragDecelerationFrictionCoef(0.95f);

        mPieChart.setCenterText(generateCenterSpannableText());

        // This call replaces the offsets set a few lines above, so only these 20/0/20/0 offsets
        // take effect.
        mPieChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        mPieChart.setDrawHoleEnabled(false);
        mPieChart.setHoleColor(Color.WHITE);

        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);

        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);

        // Center text is off, so the empty string from generateCenterSpannableText is never drawn.
        mPieChart.setDrawCenterText(false);

        mPieChart.setRotationAngle(0);
        // 触摸旋转
        mPieChart.setRotationEnabled(true);

        // add a selection listener
        mPieChart.setOnChartValueSelectedListener(this);

        ArrayList<PieEntry> entries = new ArrayList<>();
        // mapColor records which grades got a slice so that setData can pick colors in the same
        // order. It starts all false.
        HashMap<String, Boolean> mapColor = new HashMap<>();
        mapColor.put("A", false);
        mapColor.put("B", false);
        mapColor.put("C", false);
        mapColor.put("D", false);
        mapColor.put("E", false);


        // Unboxing needs all five keys to be present, and getReport always puts them. A truncated
        // percent of 0 gets no slice: for example, 1 of 120 students is 0.83, which becomes 0.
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


        // Data must be set before animateY so the animation has slices to draw.
        setData(entries, mapColor);


        // Animates the slices along the Y axis over 1400 ms with ease-in-out.
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // The legend sits below the chart, left-aligned in a horizontal row, outside the drawing
        // area.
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
     * Loads the classes that have this homework and selects the first one, then loads the
     * not-finished list and the report for that class.
     */
    private void getTeaClass(final String homeworkId) {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.teacher_yuxi_report_getClass);
                // The connect timeout is 8000 ms. xUtils getSync blocks, which is why the call
                // runs on the executor rather than the UI thread.
                params.setConnectTimeout(8000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("homeworkId", homeworkId);
                // A failure of the request itself is caught by the outer catch and dropped without
                // a message, leaving the screen without classes.
                try {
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
                                    // An empty dataList makes get(0) throw. The catch only prints
                                    // it, so no class is selected and nothing further loads.
                                    TeacherClass beanone = listContent.get(0);
                                    versionList1.clear();
                                    versionList1.add(beanone);
                                    // The selected flag is set before setAdapter so
                                    // FirstGridAdatper draws the first tab highlighted on its
                                    // first pass.
                                    beanone.setSelected(true);
                                    my_grid.setAdapter(adapter);

                                    //根据classId 获取数据
                                    ClassId = listContent.get(0).getClassId();
                                    System.out.println("hid-:" + homeworkId);
                                    System.out.println("clasid-:" + ClassId);
                                    //获取未完成作业学生的名单
                                    getNoFinishStudent(homeworkId, ClassId);
                                    //获取作业报告
                                    getReport(homeworkId, ClassId);
                                } else {
                                    String msg = obj.getString("message");
                                    ToastUtils.showLong(getMyActivity(), msg);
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

    /**
     * Fetches the names of students in classId who have not finished homeworkId. The result is
     * kept for the dialog opened from rl_not_finish_stu.
     */
    private void getNoFinishStudent(final String homeworkId, final String classId) {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.teacher_yuxi_get_NoCompleteStudent);
                params.setConnectTimeout(8000);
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
                                    // The list is not shown here. buttonClick reads this string
                                    // when the dialog opens, so tapping before this response
                                    // arrives shows an empty list.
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
                } catch (Throwable e) {

                }
            }
        });
    }

    /**
     * Loads the report for one class, fills the counts, pie chart, error-word grid and student
     * list, and replaces mList. The HTTP call runs in the Callable given to executeTaskOnMonitor,
     * and handleDone casts its argument to the response string.
     */
    private void getReport(final String homeworkId, final String classId) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(),
                true, "请稍后…") {

            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("result--getReport--:" + result);
                // All parsing and view updates are posted to the UI thread. Any parse error is
                // caught at the end and leaves the previous content shown.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                JSONObject objData = obj.getJSONObject("data");
                                String le = objData.getString("level");
                                YuXiLevel yuXiLevel = new Gson().fromJson(le, YuXiLevel.class);
                                tv_score2.setText(String.valueOf(yuXiLevel.getNoCount()));
                                // Finished count is total minus unfinished. For example, 40
                                // students with 5 unfinished shows 35.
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
                                // E is whatever finished students remain after A to D. For
                                // example, 35 finished with A 10, B 8, C 7 and D 6 gives E 4. A
                                // negative result is clamped to 0.
                                int eCount = havefinish - aCount - bCount - cCount - dCount;
                                if (eCount < 0) {
                                    eCount = 0;
                                }
                                tv_eGrade_count.setText("E:" + eCount + "人");
                                //饼状图
                                HashMap<String, Integer> useIntegList = new HashMap<>();
                                int total = yuXiLevel.getTotal();
                                // Each percent is taken against the whole class total, not the
                                // finished count. For example, A 10 of 40 gives 25.0.
                                double round1 = aCount * 1.0 / total * 100.0;
                                System.out.println("round1-:" + round1);
                                double round2 = bCount * 1.0 / total * 100.0;
                                System.out.println("round2-:" + round2);
                                double round3 = cCount * 1.0 / total * 100.0;
                                System.out.println("round3-:" + round3);
                                double round4 = dCount * 1.0 / total * 100.0;
                                System.out.println("round4-:" + round4);
                                double round5 = eCount * 1.0 / total * 100.0;
                                System.out.println("round5-:" + round5);

                                // The casts truncate: 3 of 7 is 42.86, which becomes 42. The five
                                // values can therefore sum to less than 100.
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
                                // The zero puts above are overwritten here. Every key ends up
                                // present, which createBingTu needs because it unboxes each one.
                                useIntegList.put("A", aa);
                                useIntegList.put("B", bb);
                                useIntegList.put("C", cc);
                                useIntegList.put("D", dd);
                                useIntegList.put("E", ee);
                                // With everyone unfinished, the chart is hidden. This also covers
                                // a total of 0, so its NaN percentages never reach the chart.
                                if (yuXiLevel.getTotal() == yuXiLevel.getNoCount()) {  // 总数==未完成 不显示圆饼
                                    rl_piechart.setVisibility(View.GONE);
                                } else {
                                    rl_piechart.setVisibility(View.VISIBLE);
                                    createBingTu(useIntegList);
                                }
                                // getJSONArray throws if errorWordList is absent. That skips the
                                // student list below as well.
                                String str = objData.getJSONArray("errorWordList").toString();
                                System.out.println("error string-:" + str);

                                // Only a non-empty list replaces the grid adapter. An empty list
                                // clears the grid.
                                if (!TextUtils.isEmpty(str)) {
                                    ArrayList<StuErrorWord> listError = MyUtils.listData(StuErrorWord.class, str);
                                    System.out.println("listError size--:" + listError.size());
                                    if (listError != null && listError.size() > 0) {
                                        GaoPinAdatper gaopinAdapter = new GaoPinAdatper(listError, getMyActivity());
                                        grid_gaopin.setAdapter(gaopinAdapter);
                                    } else {
                                        grid_gaopin.setAdapter(null);
                                    }
                                }
                                // homeworkList holds one entry per student row.
                                Class<YuXiReportBean> c = YuXiReportBean.class;
                                JSONArray listArray = objData.getJSONArray("homeworkList");
                                ArrayList<YuXiReportBean> listContent = MyUtils.listData(c, listArray.toString());
                                System.out.println("listContent YuXiReportBean size-:" + listContent.size());

                                // The list is refilled in place rather than replaced, because
                                // mList is the instance the event handlers and onStop iterate.
                                mList.clear();
                                mList.addAll(listContent);
                                // A new adapter is set on each load, so the list is rebuilt for
                                // the newly selected class.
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
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // MyUtils.buildParams creates the request, and the same five body parameters are
                // added as in the other calls.
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_yuxi_GetReport);
                System.out.println("homeworkId-:" + homeworkId);
                System.out.println("classId-:" + classId);
                params.addBodyParameter("homeworkId", homeworkId);
                params.addBodyParameter("classId", classId);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {

                    String result = x.http().getSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    // call() may only throw Exception, so any Throwable from getSync is wrapped
                    // before it leaves.
                    throw new Exception(throwable);
                }
            }
        });
    }

    //饼图中心文字
    private SpannableString generateCenterSpannableText() {
        // Returns an empty string. The chart does not draw center text in any case.
        SpannableString s = new SpannableString("");
        return s;
    }

    //设置数据
    private void setData(ArrayList<PieEntry> entries, HashMap<String, Boolean> colorMap) {
        // The empty label means the data set adds no legend entry of its own; the legend lists the
        // slice labels A to E.
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(8f);

        // Colors are added in the same A to E order that createBingTu adds entries, so the i-th
        // color matches the i-th slice. For example, with only A and C present, the list holds the
        // A color then the C color.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        if (colorMap.get("A")) {
            colors.add(Color.rgb(248, 173, 0));
        }
        if (colorMap.get("B")) {
            colors.add(Color.rgb(246, 107, 96));
        }
        if (colorMap.get("C")) {
            colors.add(Color.rgb(65, 216, 126));
        }
        if (colorMap.get("D")) {
            colors.add(Color.rgb(51, 197, 240));
        }
        if (colorMap.get("E")) {
            colors.add(Color.rgb(255, 115, 138));
        }
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        mPieChart.setData(data);

        // Inverts each data set's value-drawing flag. With the library default of drawing values,
        // this hides the numbers on the slices and leaves only the grade labels.
        for (IDataSet<?> set : mPieChart.getData().getDataSets())
            set.setDrawValues(!set.isDrawValuesEnabled());
        // invalidate redraws the chart with the new data and styling.
        mPieChart.invalidate();
    }

    @OnClick({R.id.activity_back, R.id.rl_not_finish_stu})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back://返回
                // Finishing the activity leads to onStop and onDestroy, which stop playback and
                // unregister from EventBus.
                finish();
                break;
            case R.id.rl_not_finish_stu://查看未完成作业的学生名单

                // A new dialog is built on every tap, so it always shows the latest names string.
                View viewmm = getMyActivity().getLayoutInflater().inflate(R.layout.teacher_stu_not_finish_dialog, null);
                final Dialog mDialog = new Dialog(getMyActivity(), R.style.dialogTM);
                mDialog.setContentView(viewmm);
                TextView d_title = (TextView) mDialog.findViewById(R.id.d_title);
                d_title.getPaint().setFakeBoldText(true);
                TextView tv_mingdan = (TextView) mDialog.findViewById(R.id.tv_mingdan);
                Button button_guanbi = (Button) mDialog.findViewById(R.id.button_guanbi);
                // studuents_not_finish is null before getNoFinishStudent succeeds, and TextView
                // shows an empty text for null.
                tv_mingdan.setText(studuents_not_finish);
                button_guanbi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The close button only dismisses this dialog instance.
                        mDialog.dismiss();
                    }
                });
                mDialog.show();

                break;
        }
    }

    /**
     * Required by the chart listener interface; selecting a slice does nothing.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    //老师预习 点赞
    private void zan(final YuXiReportBean bean) {
        // Sends a like for one student's record. On success it marks the bean as liked, so the
        // next getView shows the filled icon and rebinds the tap to cancel_zan.
        System.out.println("zan");
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                System.out.println("requesturl-:" + HttpUrl.teacher_yuxi_report_dianzan);
                paramszz = MyUtils.buildParams(HttpUrl.teacher_yuxi_report_dianzan);
                System.out.println("-------------");
                System.out.println("role" + String.valueOf(roleParam));
                System.out.println("recordId-:" + bean.getId());
                System.out.println("-------------");
                paramszz.addBodyParameter("role", String.valueOf(roleParam));
                paramszz.addBodyParameter("userId", currentUser.getUserId());
                paramszz.addBodyParameter("token", currentUser.getToken());
                paramszz.addBodyParameter("recordId", bean.getId());
                paramszz.addBodyParameter("thumbType", "0");
                paramszz.addBodyParameter("isThumb", "0");//点赞为0，取消点赞为1
                paramszz.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {

                    // Likes use postSync, while the report requests use getSync.
                    final String result = x.http().postSync(paramszz, String.class);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                // Any other msgCode leaves the bean unchanged, with no message
                                // shown.
                                if (code == 0) {
                                    bean.setThumbStatus(1);
                                    cAdapter.notifyDataSetChanged();
                                    // Playback is stopped because the click handler has already
                                    // cleared this row's playing flag, and the refresh would not
                                    // resume it.
                                    MusicCommandUtils.stopMusic(getMyActivity());
                                }

                            } catch (Throwable e) {
                                System.out.println("zan throw able");
                            }
                        }
                    });
                } catch (Throwable e) {

                }
            }
        });
    }

    //老师预习 取消点赞
    private void cancel_zan(final YuXiReportBean bean) {
        // Mirror of zan with isThumb "1". On success thumbStatus becomes 0 and the row returns to
        // the unliked icon and the zan action.
        System.out.println("cancel_zan");
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // A local RequestParams is used here, unlike zan, which writes the paramszz field.
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_yuxi_report_dianzan);
                params.addBodyParameter("role", String.valueOf(roleParam));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("recordId", bean.getId());
                params.addBodyParameter("thumbType", "0");
                params.addBodyParameter("isThumb", "1");//点赞为0，取消点赞为1
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    final String result = x.http().postSync(params, String.class);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    // Setting thumbStatus before notifyDataSetChanged is what
                                    // makes getView attach the like listener again.
                                    bean.setThumbStatus(0);
                                    cAdapter.notifyDataSetChanged();
                                    MusicCommandUtils.stopMusic(getMyActivity());
                                }
                            } catch (Throwable e) {
                                System.out.println("zan throw able");
                            }
                        }
                    });

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adapter for the student rows. It keeps the same list reference as the activity's mList, so
     * changes to the beans or to the list show up after notifyDataSetChanged.
     */
    private class TeacherYuXiReportAdatper extends BaseAdapter {
        private ArrayList<YuXiReportBean> mList;
        private Context context;

        public TeacherYuXiReportAdatper(ArrayList<YuXiReportBean> mList, Context context) {
            this.mList = mList;
            this.context = context;

        }

        @Override
        public int getCount() {
            // Reads the shared list at call time, so the count follows refills of mList.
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
            // Each inflated row gets a ViewHolder stored as its tag, so recycled rows skip the
            // findViewById lookups.
            View view = convertView;
            final ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.teacher_baogao_yuxi_list_item, parent, false);
                holder = new ViewHolder();
                holder.rl_play = (ImageView) view.findViewById(R.id.rl_play);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
                holder.tv_grade = (TextView) view.findViewById(R.id.tv_grade);
                holder.iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
                holder.rl_playvideo = (RelativeLayout) view.findViewById(R.id.rl_playvideo);
                holder.iv_play_imageview = (ImageView) view.findViewById(R.id.iv_play_imageview);
                holder.rl_dianzan = (RelativeLayout) view.findViewById(R.id.rl_dianzan);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final YuXiReportBean item = getItem(position);
            // 设置内容
            String mediaUrl = item.getMediaUrl();
            // Playback is started here, not in the click handler. Every rebind of a row marked as
            // playing calls startMusic with the resource base URL plus mediaUrl.
            if (item.isPlaying()) {
                holder.iv_play_imageview.setBackgroundResource(R.mipmap.baogao_bofangzhong_icon);
                MusicCommandUtils.startMusic(getMyActivity(), HttpUrl.RESOURCE_BASE_URL + mediaUrl, 1);
            } else {
                holder.iv_play_imageview.setBackgroundResource(R.mipmap.baogao_weibofang_icon);
            }

            // Listeners are set again on every bind because a recycled row may have belonged to
            // another student.
            holder.rl_playvideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //停止播放所有的音频并设置界面
                    boolean flag = item.isPlaying();
                    boolean isNetWrong = false;
                    // Tapping a playing row stops it. Tapping any other row first stops all audio
                    // and clears every flag, so at most one row is marked as playing.
                    if (flag) {
                        flag = false;
                        item.setPlaying(flag);
                        MusicCommandUtils.stopMusic(getMyActivity());
                    } else {
                        MusicCommandUtils.stopMusic(getMyActivity());
                        for (YuXiReportBean sss : mList) {
                            sss.setPlaying(false);
                        }

                        flag = true;
                        // When offline, the row is still marked as playing but no refresh happens.
                        // A toast appears instead, and a later refresh of the list would start
                        // that audio.
                        if (!NetUtils.isConnected(getMyActivity())) {
                            isNetWrong = true;
                        }
                        item.setPlaying(flag);
                    }
                    if (isNetWrong) {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });
            // thumbStatus 1 shows the liked icon and makes a tap cancel the like. Any other value
            // shows the unliked icon and makes a tap like it.
            if (item.getThumbStatus() == 1) {//已点赞 点击取消点赞
                holder.iv_zan.setBackgroundResource(R.mipmap.baogao_dianzan_icon_s);
                holder.rl_dianzan.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (!NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                        } else {
                            // Whatever the current value, the row ends with playing set to false
                            // before the request.
                            boolean flag = item.isPlaying();
                            if (flag) {
                                flag = false;
                            }
                            item.setPlaying(flag);
                            cancel_zan(item);
                        }
                    }
                });
            } else {//未点赞 点击点赞
                holder.iv_zan.setBackgroundResource(R.mipmap.baogao_dianzan_icon_n);
                holder.rl_dianzan.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (!NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                        } else {
                            // Same as the cancel branch: the playing flag is forced to false, then
                            // zan sends the like.
                            boolean flag = item.isPlaying();
                            if (flag) {
                                flag = false;
                            }
                            item.setPlaying(flag);
                            zan(item);
                        }
                    }
                });
            }
            holder.tv_name.setText(item.getStudentName());
            holder.tv_score.setText("" + item.getTotalScore());

            // Scores map to grades as 90 to 100 A, 80 to 89 B, 70 to 79 C, and 60 to 69 D.
            // Anything else, including below 60 or above 100, is E. For example, 85 gives B.
            int totalScore = item.getTotalScore();
            String grade;
            if (totalScore >= 60 && totalScore < 70) {
                grade = "D";
            } else if (totalScore >= 70 && totalScore < 80) {
                grade = "C";
            } else if (totalScore >= 80 && totalScore < 90) {
                grade = "B";
            } else if (totalScore >= 90 && totalScore <= 100) {
                grade = "A";
            } else {
                grade = "E";
            }
            holder.tv_grade.setText(grade);

            // Opens StuPingCeReportTwo for this student's record with style 2 and the homework,
            // passage and title from the Intent. It is blocked when offline.
            holder.rl_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    } else {
                        Intent intent = new Intent(getMyActivity(), StuPingCeReportTwo.class);
                        intent.putExtra("id", homeworkId);
                        intent.putExtra("homeWorkRecordId", item.getId());
                        intent.putExtra("passageId", passageResourceId);
                        intent.putExtra("title", showone);
                        intent.putExtra("style", 2);
                        intent.putExtra("studentId", item.getStudentId());
                        startActivity(intent);
                    }
                }
            });
            return view;
        }

        /**
         * Caches the row's views. Each inflated row gets one instance as its tag.
         */
        class ViewHolder {
            public ImageView rl_play;
            public TextView tv_name;
            public TextView tv_score;
            public TextView tv_grade;
            public ImageView iv_zan;
            public RelativeLayout rl_playvideo;
            public ImageView iv_play_imageview;//背景
            public RelativeLayout rl_dianzan;

        }
    }

    /**
     * Adapter for the class tabs. The selected flag on each TeacherClass decides the highlighted
     * style, and only the tapped one is set true.
     */
    private class FirstGridAdatper extends BaseAdapter {
        private ArrayList<TeacherClass> mList;
        private Context context;

        public FirstGridAdatper(ArrayList<TeacherClass> mList, Context context) {
            this.mList = mList;
            this.context = context;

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
            final ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.select_keben_item4, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) view.findViewById(R.id.tv_show);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The bean is captured final so the click listener acts on this row's class even after
            // the view is recycled.
            final TeacherClass bean = mList.get(position);
            holder.tv_show.setText(bean.getClassName());
            // The selected tab gets white text on the "on" background. Others get #726050 text on
            // the "off" background.
            if (bean.isSelected()) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.white));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on2);
            } else {
                holder.tv_show.setTextColor(Color.parseColor("#726050"));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off2);
            }

            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching class needs the network, so an offline tap only toasts and keeps
                    // the current selection.
                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    } else {
                        // Audio of the old class's student is stopped before its rows are
                        // replaced.
                        MusicCommandUtils.stopMusic(getMyActivity());
                        versionList1.clear();
                        versionList1.add(bean);
                        // Every flag is cleared before the tapped one is set, which keeps exactly
                        // one tab selected.
                        for (Iterator iterator1 = mList.iterator(); iterator1.hasNext(); ) {
                            TeacherClass tc = (TeacherClass) iterator1.next();
                            tc.setSelected(false);
                        }
                        bean.setSelected(true);
                        ClassId = bean.getClassId();
                        // Both loads use the tapped class; ClassId is updated just above, so it
                        // matches bean.getClassId().
                        getReport(homeworkId, bean.getClassId());
                        getNoFinishStudent(homeworkId, ClassId);
                        // Redraws the tabs right away to show the new highlight, without waiting
                        // for the report to return.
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
}
