/*
 * Shows a teacher's report on one word-recitation homework, one class at a time, split into single
 * characters and phrases. onCreate reads the homework JSON and a showType from the intent, builds
 * the class tabs, and starts three background requests: the class report, the students who have
 * not finished, and the homework content used for a student's detail. Tapping a class tab repeats
 * the first two for that class. Two parallel student lists hold the same records at the same
 * positions. Like, cancel and audio callbacks from both adapters share isPlaying, playType and
 * playPosition, which event-bus playback events also update.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_word_recite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.barryzhang.temptyview.TEmptyView;
import com.barryzhang.temptyview.TViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.adapter.HFOneWordAdapter;
import com.iflytek.dcdev.zxxjy.adapter.HFWordsAdapter;
import com.iflytek.dcdev.zxxjy.adapter.OneWordListAdapter;
import com.iflytek.dcdev.zxxjy.adapter.WordsListAdapter;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.eventbean.PlayError;
import com.iflytek.dcdev.zxxjy.eventbean.StopProgressDialog;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;
import com.iflytek.dcdev.zxxjy.studentbean.StuWordReciteWork;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.TeacherClass;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteReportBean;
import com.iflytek.dcdev.zxxjy.teacherbean.YuXiHomeLook;
import com.iflytek.dcdev.zxxjy.teacherbean.YuXiLevel;
import com.iflytek.dcdev.zxxjy.ui.stu_word_recite.StuWordReciteDetailActivity;
import com.iflytek.dcdev.zxxjy.usecallback.DianZanListener;
import com.iflytek.dcdev.zxxjy.usecallback.PlayRecordListener;
import com.iflytek.dcdev.zxxjy.usecallback.WorkDetailListener;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.MyGridView;
import com.iflytek.dcdev.zxxjy.widget.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 老师针对认字写字的报告查看详情
 */

public class ReportOfWordReciteActivity extends DCFragBaseActivity implements DianZanListener, PlayRecordListener, WorkDetailListener {
    @Bind(R.id.tv_show_kewen)
    TextView tv_show_kewen;
    @Bind(R.id.my_grid)
    MyGridView firstGrid;
    /**
     * Adapter for the class tabs, created once in initData over classList and kept for the life of
     * the screen.
     */
    private FirstGridAdatper firstGridAdatper;
    @Bind(R.id.tv_score1)
    TextView tv_score1;
    @Bind(R.id.tv_score2)
    TextView tv_score2;
    @Bind(R.id.grid_gaopin)
    MyGridView grid_gaopin;
    @Bind(R.id.mListView_Stu)
    MyListView mListView_Stu;
    @Bind(R.id.mListView_Stu_two)
    MyListView mListView_Stu_two;
    @Bind(R.id.grid_gaopin_two)
    MyGridView grid_gaopin_two;
    @Bind(R.id.ll_cuo_ci)
    LinearLayout ll_cuo_ci;
    @Bind(R.id.ll_cuo_zi)
    LinearLayout ll_cuo_zi;
    @Bind(R.id.tv_one_word)
    TextView tv_one_word;
    @Bind(R.id.iv_one_word_checked)
    ImageView iv_one_word_checked;
    @Bind(R.id.tv_words)
    TextView tv_words;
    @Bind(R.id.iv_words_checked)
    ImageView iv_words_checked;
    @Bind(R.id.view_line)
    View view_line;
    @Bind(R.id.rl_one_word)
    RelativeLayout rl_one_word;
    @Bind(R.id.rl_words)
    RelativeLayout rl_words;
    /**
     * Error words from the report, split by splitList into single characters here and phrases in
     * wordsList. Both lists are cleared and refilled on each report response while their grid
     * adapters keep the same list objects, so notifyDataSetChanged is enough to refresh them.
     */
    private ArrayList<StuErrorWord> oneWordList = new ArrayList<>();
    private ArrayList<StuErrorWord> wordsList = new ArrayList<>();
    /**
     * Finished students' records for the single-character list. anotherDetail holds a copy of each
     * one at the same index for the phrase list, so a position coming from either adapter
     * addresses both lists.
     */
    private ArrayList<WordReciteReportBean> studentsDetail = new ArrayList<>();
    private ArrayList<WordReciteReportBean> anotherDetail = new ArrayList<>();
    private OneWordListAdapter cAdapter;
    private WordsListAdapter wordsListAdapter;
    private HFWordsAdapter hfWordsAdapter;
    private HFOneWordAdapter gaopinAdapter;
    /**
     * Homework parsed from the "homework" intent extra; its id is sent with every report,
     * unfinished-students and content request.
     */
    private YuXiHomeLook yuXiHomeLook;

    private ArrayList<TeacherClass> classList;
    /**
     * Class whose report is shown. initData sets it to the first class and tab clicks change it;
     * it stays empty if the homework has no classes.
     */
    private String currentClassId = "";
    private Dialog playDialog;

    /**
     * Playback state shared by the two student lists. playType is 0 for the single-character list
     * and 1 for the phrase list, and playPosition is the row in that list; -1 means nothing has
     * been played yet. isPlaying turns true only when the prepared event arrives, and false on
     * stop, completion or error.
     */
    private boolean isPlaying = false;
    private int playType = -1;
    private int playPosition = -1;
    /**
     * Homework content loaded by getWorkDetail; until it arrives, wordDetailClick does nothing.
     */
    private StuWordReciteWork work;

    /**
     * Role sent with like requests. A user role of "1" maps to "1", "2" maps to "0", and any other
     * role leaves "-1".
     */
    private String role = "-1";
    private User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tea_report_of_word_recite);
        // The status-bar view is only added on API level 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        // Registering lets the @Subscriber playback methods below receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // Configures the shared empty-view look that is applied to the two error grids and the two
        // student lists at the end of onCreate.
        TViewUtil.EmptyViewBuilder emptyBuilder = TViewUtil.EmptyViewBuilder.getInstance(getMyActivity());
        emptyBuilder.setIconDrawable(getResources().getDrawable(R.drawable.wushuju_bg))
                .setEmptyText(getString(R.string.sorry_for_no_content))
                .setShowText(true)
                .setShowIcon(true);
        TEmptyView.init(emptyBuilder);
        // currentUser's token and id are sent with every request, so they are read before any
        // request starts.
        currentUser = MyUtils.getCurrentUser(this);
        String currentUserRole = currentUser.getRole();
        if ("1".equals(currentUserRole)) {
            role = "1";
        } else if ("2".equals(currentUserRole)) {
            role = "0";
        }
        Intent intent = getIntent();
        // showType falls back to -1 when the extra is missing. Then no tab is hidden here, and
        // because getReport only fills adapters for 0, 1 or 2, no grid or student list gets an
        // adapter.
        showType = intent.getIntExtra("showType", -1);
        // Hiding either tab also hides the divider line between the two tabs.
        if (showType == 1) {//1-只显示单字
            view_line.setVisibility(View.GONE);
            rl_words.setVisibility(View.GONE);
        } else if (showType == 2) {//2-只显示词组
            view_line.setVisibility(View.GONE);
            rl_one_word.setVisibility(View.GONE);
        }
        String homework = intent.getStringExtra("homework");
        title = intent.getStringExtra("showone");
        tv_show_kewen.setText(title);
        // yuXiHomeLook has to be set before initData and getWorkDetail, which read its id and
        // class list.
        yuXiHomeLook = GsonUtils.jsonToObject(homework, YuXiHomeLook.class);
        List<YuXiHomeLook.ClassListBean> classList = yuXiHomeLook.getClassList();
        // initData starts the report and unfinished-students requests and getWorkDetail the
        // content request, so the three run concurrently and may answer in any order.
        initData(classList);
        getWorkDetail();
        TViewUtil.setEmptyView(grid_gaopin);
        TViewUtil.setEmptyView(grid_gaopin_two);
        TViewUtil.setEmptyView(mListView_Stu);
        TViewUtil.setEmptyView(mListView_Stu_two);
    }

    /**
     * Converts the homework's classes into tab items, selects the first one as current, attaches
     * the tab adapter, and loads the report and the unfinished students for that class. When
     * isListEmpty reports no classes, the tabs stay empty and both requests still go out with an
     * empty class id.
     */
    private void initData(List<YuXiHomeLook.ClassListBean> list) {
        classList = new ArrayList<>();
        if (!MyUtils.isListEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                YuXiHomeLook.ClassListBean classListBean = list.get(i);
                TeacherClass teacherClass = new TeacherClass();
                teacherClass.setClassName(classListBean.getClassName());
                teacherClass.setClassId(classListBean.getClassId());
                // Only index 0 starts selected, so exactly one tab is highlighted when there is at
                // least one class.
                if (i == 0) {
                    teacherClass.setSelected(true);
                    currentClassId = teacherClass.getClassId();
                }
                classList.add(teacherClass);
            }
        }
        firstGridAdatper = new FirstGridAdatper(classList, getMyActivity());
        firstGrid.setAdapter(firstGridAdatper);
        if (yuXiHomeLook != null) {
            getReport(yuXiHomeLook.getId(), currentClassId);
            getNoFinishStudent(yuXiHomeLook.getId(), currentClassId);
        }
    }

    private int showType;//0-显示全部，1-只显示单字，2-只显示词组
    /**
     * Names of students who have not finished, stored as the list's toString text, for example
     * "[A, B]". It stays null until getNoFinishStudent succeeds.
     */
    private String studuents_not_finish;
    /**
     * Title from the "showone" extra; it is shown at the top and copied into work for the detail
     * screen.
     */
    private String title;

    /**
     * Handles the back button, the unfinished-students row and the two tab headers; any other id
     * falls through the switch unhandled.
     */
    @OnClick({R.id.activity_back, R.id.rl_not_finish_stu, R.id.rl_one_word, R.id.rl_words})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                if (isPlaying) {
                    MusicCommandUtils.stopMusic(getMyActivity());
                }
                finish();
                break;
            case R.id.rl_not_finish_stu:
                View linearLayout = getMyActivity().getLayoutInflater().inflate(R.layout.teacher_stu_not_finish_dialog, null);
                final Dialog mDialog = new Dialog(getMyActivity(), R.style.dialogTM);
                mDialog.setContentView(linearLayout);
                TextView d_title = (TextView) mDialog.findViewById(R.id.d_title);
                d_title.getPaint().setFakeBoldText(true);
                TextView tv_mingdan = (TextView) mDialog.findViewById(R.id.tv_mingdan);
                Button button_guanbi = (Button) mDialog.findViewById(R.id.button_guanbi);
                // Shows whatever getNoFinishStudent stored last. If that request has not succeeded
                // yet the text is null, which TextView shows as empty.
                tv_mingdan.setText(studuents_not_finish);
                button_guanbi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
                mDialog.show();
                break;
            case R.id.rl_one_word:
                // The switch is skipped when the single-character section is already visible, so
                // repeated taps change nothing. Otherwise tab colors, check marks and both
                // sections change together.
                if (ll_cuo_zi.getVisibility() != View.VISIBLE) {
                    tv_one_word.setTextColor(getResources().getColor(R.color.new_orange));
                    iv_one_word_checked.setVisibility(View.VISIBLE);
                    tv_words.setTextColor(getResources().getColor(R.color.another_gray));
                    iv_words_checked.setVisibility(View.INVISIBLE);
                    ll_cuo_ci.setVisibility(View.GONE);
                    ll_cuo_zi.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_words:
                // Mirror of the case above for the phrase tab.
                if (ll_cuo_ci.getVisibility() != View.VISIBLE) {
                    tv_words.setTextColor(getResources().getColor(R.color.new_orange));
                    iv_words_checked.setVisibility(View.VISIBLE);
                    tv_one_word.setTextColor(getResources().getColor(R.color.another_gray));
                    iv_one_word_checked.setVisibility(View.INVISIBLE);
                    ll_cuo_zi.setVisibility(View.GONE);
                    ll_cuo_ci.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Requests the report for one homework and class on the monitor's worker, then parses it on
     * the UI thread into scores, error words split between the two grids, and status-2 records put
     * into both student lists. Lists are cleared before refilling, so switching classes replaces
     * their content instead of appending to it. Adapters are created on the first response and
     * only notified after that; which of them exist depends on showType.
     */
    private void getReport(final String homeworkId, final String classId) {
        DCTaskMonitorCallBack monitor = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("result--getReport--:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception while parsing, such as a missing key thrown by
                        // getJSONObject or getJSONArray, lands in the catch below and shows the
                        // generic failure toast.
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode reads as -1 and goes to the else branch, which
                            // shows the server's message.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                JSONObject objData = obj.getJSONObject("data");
                                String levelJson = objData.getString("level");
                                YuXiLevel yuXiLevel = new Gson().fromJson(levelJson, YuXiLevel.class);
                                tv_score2.setText(String.valueOf(yuXiLevel.getNoCount()));
                                // The finished count is total minus unfinished; for example, total
                                // 40 and noCount 5 show 35 finished and 5 unfinished.
                                int havefinish = yuXiLevel.getTotal() - yuXiLevel.getNoCount();
                                tv_score1.setText(String.valueOf(havefinish));
                                JSONArray errorWordList = objData.getJSONArray("errorWordList");
                                String str = errorWordList.toString();
                                System.out.println("error string-:" + str);
                                // Cleared before splitting so that a class switch does not keep
                                // the previous class's words.
                                oneWordList.clear();
                                wordsList.clear();
                                if (!TextUtils.isEmpty(str)) {
                                    ArrayList<StuErrorWord> listError = MyUtils.listData(StuErrorWord.class, str);
                                    System.out.println("listError size--:" + listError.size());
                                    if (!MyUtils.isListEmpty(listError)) {
                                        splitList(listError);
                                    }
                                }
                                // showType 0 or 1 fills the single-character grid, and 0 or 2 the
                                // phrase grid below.
                                if (showType == 0 || showType == 1) {
                                    if (gaopinAdapter == null) {
                                        gaopinAdapter = new HFOneWordAdapter(oneWordList, getMyActivity());
                                        grid_gaopin.setAdapter(gaopinAdapter);
                                    } else {
                                        gaopinAdapter.notifyDataSetChanged();
                                    }
                                }
                                if (showType == 0 || showType == 2) {
                                    if (hfWordsAdapter == null) {
                                        hfWordsAdapter = new HFWordsAdapter(getMyActivity(), wordsList);
                                        grid_gaopin_two.setAdapter(hfWordsAdapter);
                                    } else {
                                        hfWordsAdapter.notifyDataSetChanged();
                                    }
                                }
                                JSONArray listArray = objData.getJSONArray("homeworkList");
                                studentsDetail.clear();
                                anotherDetail.clear();
                                ArrayList<WordReciteReportBean> listContent = MyUtils.listData(WordReciteReportBean.class, listArray.toString());
                                if (!MyUtils.isListEmpty(listContent)) {
                                    for (WordReciteReportBean reportBean : listContent) {
                                        // Only records with status 2 enter the lists; all other
                                        // records in homeworkList are dropped here.
                                        if (reportBean.getStatus() == 2) {
                                            String mediaUrl = reportBean.getMediaUrl();
                                            String dimensionXml = reportBean.getDimensionXml();
                                            // mediaUrl and dimensionXml arrive as JSON strings and
                                            // are parsed into objects. playMusic reads the media
                                            // object, so a record without mediaUrl has no audio.
                                            if (!TextUtils.isEmpty(mediaUrl)) {
                                                WordReciteReportBean.MediaUrl url = GsonUtils.jsonToObject(mediaUrl, WordReciteReportBean.MediaUrl.class);
                                                reportBean.setMediaUrlObj(url);
                                            }
                                            if (!TextUtils.isEmpty(dimensionXml)) {
                                                WordReciteReportBean.DimensionXml xml = GsonUtils.jsonToObject(dimensionXml, WordReciteReportBean.DimensionXml.class);
                                                reportBean.setDimensionXmlObj(xml);
                                            }
                                            // Each kept record goes into both lists at the same
                                            // index, with the copy going into anotherDetail.
                                            // dianZanclick and cancelZanClick rely on this to
                                            // update both lists by a single position.
                                            WordReciteReportBean newBean = createNewBean(reportBean);
                                            anotherDetail.add(newBean);
                                            studentsDetail.add(reportBean);
                                        }
                                    }
                                }
                                // Listeners are wired only when an adapter is first created; later
                                // responses reuse the same adapter and its listeners.
                                if (showType == 0 || showType == 1) {
                                    if (cAdapter == null) {
                                        cAdapter = new OneWordListAdapter(studentsDetail, getMyActivity());
                                        mListView_Stu.setAdapter(cAdapter);
                                        cAdapter.setDianZanListener(ReportOfWordReciteActivity.this);
                                        cAdapter.setPlayRecordListener(ReportOfWordReciteActivity.this);
                                        cAdapter.setWorkDetailListener(ReportOfWordReciteActivity.this);
                                    } else {
                                        cAdapter.notifyDataSetChanged();
                                    }
                                }
                                if (showType == 0 || showType == 2) {
                                    if (wordsListAdapter == null) {
                                        wordsListAdapter = new WordsListAdapter(anotherDetail, getMyActivity());
                                        mListView_Stu_two.setAdapter(wordsListAdapter);
                                        wordsListAdapter.setDianZanListener(ReportOfWordReciteActivity.this);
                                        wordsListAdapter.setPlayRecordListener(ReportOfWordReciteActivity.this);
                                        wordsListAdapter.setWorkDetailListener(ReportOfWordReciteActivity.this);
                                    } else {
                                        wordsListAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ggg");
                            e.printStackTrace();
                            ToastUtils.showShort(getMyActivity(), getString(R.string.request_failed));
                        }
                    }
                });

            }

            // Exceptions thrown by the Callable below end here, and the user sees the same generic
            // toast as for a parse failure.
            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.request_failed));
                    }
                });
            }
        };
        // The Callable runs the blocking getSync call. Any Throwable, Errors included, is wrapped
        // so that it fits the Callable's throws Exception signature.
        monitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.tea_request_word_recite_report);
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
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Copies the listed fields into a fresh instance, so rows in the phrase list are separate
     * objects from those in the single-character list. Setting the thumb status on one does not
     * touch the other, which is why the like handlers set both.
     */
    private WordReciteReportBean createNewBean(WordReciteReportBean reportBean) {
        WordReciteReportBean newOne = new WordReciteReportBean();
        newOne.setCreateTime(reportBean.getCreateTime());
        newOne.setMediaUrl(reportBean.getMediaUrl());
        newOne.setMediaUrlObj(reportBean.getMediaUrlObj());
        newOne.setDimensionXml(reportBean.getDimensionXml());
        newOne.setEvalDetail(reportBean.getEvalDetail());
        newOne.setHomeworkId(reportBean.getHomeworkId());
        newOne.setId(reportBean.getId());
        newOne.setModuleType(reportBean.getModuleType());
        newOne.setShareToCircle(reportBean.getShareToCircle());
        newOne.setStatus(reportBean.getStatus());
        newOne.setStudentId(reportBean.getStudentId());
        newOne.setThumbStatus(reportBean.getThumbStatus());
        newOne.setStudentName(reportBean.getStudentName());
        newOne.setThumbUpCount(reportBean.getThumbUpCount());
        newOne.setTotalScore(reportBean.getTotalScore());
        newOne.setDimensionXmlObj(reportBean.getDimensionXmlObj());
        return newOne;
    }

    private void splitList(ArrayList<StuErrorWord> listError) {
        for (int i = 0; i < listError.size(); i++) {
            StuErrorWord stuErrorWord = listError.get(i);
            // getBytes uses the platform default charset, UTF-8 on Android, where one Chinese
            // character takes 3 bytes. A one-character word (3 bytes) counts as a single character
            // and a two-character word (6 bytes) as a phrase. An ASCII word of four letters would
            // also count as a phrase.
            if (stuErrorWord.getWord().getBytes().length > 3) {//超过 3 个字节视为词组，否则视为单字
                wordsList.add(stuErrorWord);
            } else {
                oneWordList.add(stuErrorWord);
            }
        }

    }

    /**
     * Class tabs. Each item's selected flag decides its highlight, and tapping a tab makes its
     * class current and reloads data for it.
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

        /**
         * Reuses the row view and its holder when convertView is given. The click listener is set
         * again on every call, so it always refers to the row's current bean.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_keben_item4, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TeacherClass bean = mList.get(position);
            holder.tv_show.setText(bean.getClassName());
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
                    // Without a connection the tap is ignored and the previous selection stays.
                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                        return;
                    }
                    // Playback is stopped on every class switch, since the student rows it belongs
                    // to are about to be replaced.
                    MusicCommandUtils.stopMusic(getMyActivity());
                    // Clearing all flags before setting the tapped one keeps exactly one tab
                    // selected.
                    for (TeacherClass tc : mList) {
                        tc.setSelected(false);
                    }
                    bean.setSelected(true);
                    currentClassId = bean.getClassId();
                    getNoFinishStudent(yuXiHomeLook.getId(), currentClassId);
                    getReport(yuXiHomeLook.getId(), currentClassId);
                    // The tabs are redrawn at once with the new highlight; the report itself only
                    // updates when its request answers.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }

    /**
     * Loads the names of students who have not finished on the activity's executor and stores them
     * as text for the dialog opened from the unfinished row, with a connect timeout of 8000 ms.
     * Request or network failures are swallowed without any message, while a nonzero msgCode shows
     * the server's message.
     */
    private void getNoFinishStudent(final String homeworkId, final String classId) {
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
                    String result = x.http().getSync(params, String.class);
                    System.out.println("getNoFinishStudent-:" + result);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    JSONArray jarray = obj.getJSONArray("dataList");
                                    ArrayList<String> notFinishStus = MyUtils.listData(String.class, jarray.toString());
                                    System.out.println("notFinishStus-:" + notFinishStus);
                                    // Stored as the list's toString text, so names A and B become
                                    // "[A, B]".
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
     * Sends a like for one record with isThumb "0". On success it sets thumbStatus 1 on both
     * student lists at the same position, since the two lists hold parallel copies. Without a
     * connection no request is sent.
     */
    @Override
    public void dianZanclick(final WordReciteReportBean bean, int wordType, final int position) {
        if (!NetUtils.isConnected(getMyActivity())) {
            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
            return;
        }
        DCTaskMonitorCallBack callBack = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中...") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            int msgCode = object.optInt("msgCode", -1);
                            if (msgCode == 0) {
                                // Both lists are updated even when one adapter is absent, because
                                // getReport fills both lists for every kept record whatever
                                // showType is.
                                studentsDetail.get(position).setThumbStatus(1);
                                if (cAdapter != null) {
                                    cAdapter.notifyDataSetChanged();
                                }
                                anotherDetail.get(position).setThumbStatus(1);
                                if (wordsListAdapter != null) {
                                    wordsListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtils.showShort(getMyActivity(), getString(R.string.set_thumb_failed));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(getMyActivity(), getString(R.string.set_thumb_failed));
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.set_thumb_failed));
                    }
                });
            }
        };
        callBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_yuxi_report_dianzan);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("role", role);
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("thumbType", "0");
                params.addBodyParameter("isThumb", "0");
                params.addBodyParameter("recordId", bean.getId());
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
     * Sends the same request as dianZanclick but with isThumb "1"; on success both parallel rows
     * go back to thumbStatus 0.
     */
    @Override
    public void cancelZanClick(final WordReciteReportBean bean, int wordType, final int position) {
        if (!NetUtils.isConnected(getMyActivity())) {
            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
            return;
        }
        DCTaskMonitorCallBack callBack = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中...") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            int msgCode = object.optInt("msgCode", -1);
                            if (msgCode == 0) {
                                studentsDetail.get(position).setThumbStatus(0);
                                if (cAdapter != null) {
                                    cAdapter.notifyDataSetChanged();
                                }
                                anotherDetail.get(position).setThumbStatus(0);
                                if (wordsListAdapter != null) {
                                    wordsListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtils.showShort(getMyActivity(), getString(R.string.cancel_thumb_failed));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(getMyActivity(), getString(R.string.cancel_thumb_failed));
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.cancel_thumb_failed));
                    }
                });
            }
        };
        callBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_yuxi_report_dianzan);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("role", role);
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("thumbType", "0");
                params.addBodyParameter("isThumb", "1");
                params.addBodyParameter("recordId", bean.getId());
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
     * Fetches the homework content once on the executor and parses data into work, giving it the
     * screen title. When a requirement string exists, it is parsed as a list of word entries and
     * split. Request failures are ignored, so work stays null and detail clicks do nothing.
     */
    private void getWorkDetail() {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.tea_request_single_word_recite_detail);
                params.setConnectTimeout(8 * 1000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("homeworkId", yuXiHomeLook.getId());
                try {
                    final String result = x.http().getSync(params, String.class);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    String data = obj.optString("data");
                                    work = GsonUtils.jsonToObject(data, StuWordReciteWork.class);
                                    work.setTitle(title);
                                    String requirement = work.getRequirement();
                                    if (!TextUtils.isEmpty(requirement)) {
                                        // The TypeToken carries the generic element type, so Gson
                                        // builds Words0Bean entries for the list.
                                        Type type = new TypeToken<ArrayList<WordReciteBean.Words0Bean>>() {
                                        }.getType();
                                        Gson gson = new Gson();
                                        List<WordReciteBean.Words0Bean> result = gson.fromJson(requirement, type);
                                        separateData(work, result);
                                    }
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
     * Entries with type 0 become the single-character data of work and all other entries the
     * phrase data. When isListEmpty reports the list empty, work is left unchanged.
     */
    private void separateData(StuWordReciteWork work, List<WordReciteBean.Words0Bean> data) {
        if (!MyUtils.isListEmpty(data)) {
            List<WordReciteBean.Words0Bean> oneWordList = new ArrayList<>();
            List<WordReciteBean.Words0Bean> wordsList = new ArrayList<>();
            for (WordReciteBean.Words0Bean bean : data) {
                if (bean.getType() == 0) {
                    oneWordList.add(bean);
                } else {
                    wordsList.add(bean);
                }
            }
            work.setOneWordData(oneWordList);
            work.setWordsData(wordsList);
        }
    }

    /**
     * Starts audio for one row. It first stops any current playback and clears that row's flag,
     * then plays the record's type-0 or type-1 recording and shows a non-cancelable preparing
     * dialog. isPlaying is not set here; it becomes true when the prepared event arrives, which
     * also marks the row.
     */
    @Override
    public void playMusic(int type, int position, WordReciteReportBean bean) {
        // The old row is cleared using the previous playType and playPosition before they are
        // overwritten below.
        if (isPlaying) {//之前有在播放的音频，先停掉
            MusicCommandUtils.stopMusic(getMyActivity());
            if (playType == 0) {//单字列表
                cAdapter.setItemPlayType(playPosition, false);
            }
            if (playType == 1) {//词组列表
                wordsListAdapter.setItemPlayType(playPosition, false);
            }
        }

        ///获取URL
        WordReciteReportBean.MediaUrl mediaUrlObj = bean.getMediaUrlObj();
        // Records whose mediaUrl was empty never got a media object in getReport, so they end up
        // here.
        if (mediaUrlObj == null) {
            ToastUtils.showShort(getMyActivity(), "没有音频资源");
            return;
        }
        if (!NetUtils.isConnected(getMyActivity())) {
            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
            return;
        }
        // type selects the recording: 0 reads word0WavUrl and 1 reads word1WavUrl. An empty URL
        // for the chosen type, or any other type, shows the no-audio toast. The relative URL is
        // prefixed with the resource base.
        if (type == 0 && !TextUtils.isEmpty(mediaUrlObj.getWord0WavUrl())) {
            MusicCommandUtils.startMusic(getMyActivity(), HttpUrl.RESOURCE_BASE_URL + mediaUrlObj.getWord0WavUrl(), 1);
            playType = 0;
            playPosition = position;
            // The dialog is built once and then reused for every later play.
            if (playDialog == null) {
                playDialog = MyUtils.createDialog4(getMyActivity(), "准备中...");
                playDialog.setCancelable(false);
            }
            playDialog.show();
        } else if (type == 1 && !TextUtils.isEmpty(mediaUrlObj.getWord1WavUrl())) {
            MusicCommandUtils.startMusic(getMyActivity(), HttpUrl.RESOURCE_BASE_URL + mediaUrlObj.getWord1WavUrl(), 1);
            playType = 1;
            playPosition = position;
            if (playDialog == null) {
                playDialog = MyUtils.createDialog4(getMyActivity(), "准备中...");
                playDialog.setCancelable(false);
            }
            playDialog.show();
        } else {
            ToastUtils.showShort(getMyActivity(), "没有音频资源");
        }
    }

    /**
     * Stops playback when a row asks for it and clears the flag of the row recorded as playing,
     * which may differ from the position passed in.
     */
    @Override
    public void stopMusic(int type, int position, WordReciteReportBean bean) {
        MusicCommandUtils.stopMusic(getMyActivity());
        isPlaying = false;
        if (playType == 0) {//单字列表
            cAdapter.setItemPlayType(playPosition, false);
        }
        if (playType == 1) {//词组列表
            wordsListAdapter.setItemPlayType(playPosition, false);
        }
    }

    /**
     * Playback is ready: hides the preparing dialog, sets isPlaying and marks the recorded row as
     * playing.
     */
    @Subscriber
    private void prepared(StopProgressDialog stopProgressDialog) {
        if (playDialog != null) {
            playDialog.dismiss();
        }
        isPlaying = true;
        if (playType == 0) {//单字列表
            cAdapter.setItemPlayType(playPosition, true);
        }
        if (playType == 1) {//词组列表
            wordsListAdapter.setItemPlayType(playPosition, true);
        }

    }

    /**
     * Playback reached its end: clears isPlaying and the row flag; playType and playPosition keep
     * their values.
     */
    @Subscriber
    private void completed(MusicComplete musicComplete) {
        isPlaying = false;
        if (playType == 0) {//单字列表
            cAdapter.setItemPlayType(playPosition, false);
        }
        if (playType == 1) {//词组列表
            wordsListAdapter.setItemPlayType(playPosition, false);
        }
    }

    /**
     * Playback failed: hides the preparing dialog if it is showing and clears the playing state as
     * completion does.
     */
    @Subscriber
    private void playError(PlayError playError) {
        if (playDialog != null && playDialog.isShowing()) {
            playDialog.dismiss();
        }
        isPlaying = false;
        if (playType == 0) {//单字列表
            cAdapter.setItemPlayType(playPosition, false);
        }
        if (playType == 1) {//词组列表
            wordsListAdapter.setItemPlayType(playPosition, false);
        }
    }

    /**
     * The back key stops playback before the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isPlaying) {
            MusicCommandUtils.stopMusic(getMyActivity());
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregistering balances the register call in onCreate, so the event bus stops delivering
     * playback events to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens one student's detail for one word type, passing work as JSON together with the type
     * and student id. Nothing happens before getWorkDetail has set work. Playback is stopped
     * first, and without a connection only a toast appears.
     */
    @Override
    public void wordDetailClick(int wordType, String studentId) {
        if (work != null) {
            if (isPlaying) {
                MusicCommandUtils.stopMusic(getMyActivity());
                if (playType == 0) {//单字列表
                    cAdapter.setItemPlayType(playPosition, false);
                }
                if (playType == 1) {//词组列表
                    wordsListAdapter.setItemPlayType(playPosition, false);
                }
            }
            if (!NetUtils.isConnected(getMyActivity())) {
                ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
            } else {
                Intent intent = new Intent(this, StuWordReciteDetailActivity.class);
                intent.putExtra("key_homework_content", GsonUtils.objectToJson(work));
                intent.putExtra("key_word_type", wordType);
                intent.putExtra("key_student_id", studentId);
                intent.putExtra("key_is_self", false);
                intent.putExtra("fromTeacher", "fromTeacher");
                startActivity(intent);
            }
        }
    }
}
