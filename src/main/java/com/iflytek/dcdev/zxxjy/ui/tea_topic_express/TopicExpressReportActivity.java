/*
 * Shows a report on one homework for one class at a time: finished and unfinished counts, a list
 * of student records with score, letter grade, audio playback and a thumb toggle, and a link to
 * each student's result page. onCreate parses the homework JSON passed in the Intent, selects the
 * first class and starts two requests, getNoFinishStudent and getReport. Tapping another class in
 * the grid runs both requests again for that class. Playback state is shared by currentReportBean,
 * startedItem and isPlaying. A row tap marks the row as playing, the next getView starts the
 * audio, and the StopProgressDialog, MusicComplete and PlayError events then set or clear the
 * flags. The thumb and cancelThumb methods flip a record's thumbStatus only when the server
 * returns msgCode 0.
 */
package com.iflytek.dcdev.zxxjy.ui.tea_topic_express;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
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

import com.barryzhang.temptyview.TEmptyView;
import com.barryzhang.temptyview.TViewUtil;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.TopicWorkBean;
import com.iflytek.dcdev.zxxjy.bean.TopicWorkBean.ClassListBean;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.eventbean.PlayError;
import com.iflytek.dcdev.zxxjy.eventbean.StopProgressDialog;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.YuXiLevel;
import com.iflytek.dcdev.zxxjy.teacherbean.YuXiReportBean;
import com.iflytek.dcdev.zxxjy.ui.stu_topic_express.StuPreviewTopicResultActivity;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.MyGridView;
import com.iflytek.dcdev.zxxjy.widget.MyListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TopicExpressReportActivity extends DCFragBaseActivity {
    /**
     * Set in onCreate. Its userId and token are sent with each of the four requests this class
     * makes.
     */
    private User currentUser;
    /**
     * Intent extra key holding the homework as JSON. The same string is later forwarded unchanged
     * to the student result page as key_homework_detail.
     */
    public static final String KEY_WORK_DETAIL = "key_work_detail";
    private String homeworkDetail;
    private TopicWorkBean topicWorkBean;
    @Bind(R.id.tv_show_kewen)
    TextView tv_show_article;
    @Bind(R.id.my_grid)
    MyGridView my_grid;
    private FirstGridAdatper firstGridAdatper;
    /**
     * This is the same list object held by the grid adapter, so selection flags set on its beans
     * show in both places.
     */
    private ArrayList<TopicWorkBean.ClassListBean> classList;
    @Bind(R.id.tv_unfinished)
    TextView tv_unfinished;
    @Bind(R.id.tv_finished)
    TextView tv_finished;
    private TopicExpressReportAdapter reportAdapter;
    /**
     * The same list object is handed to reportAdapter. getReport replaces its contents in place
     * instead of assigning a new list, so the adapter keeps seeing the current data.
     */
    private ArrayList<YuXiReportBean> mList = new ArrayList<>();
    @Bind(R.id.mListView_Stu)
    MyListView myListView;
    /**
     * The class whose report is shown. It is changed only by a tap on a class in the grid.
     */
    private String currentClassId;
    private String role;
    private String homeworkId;
    /**
     * Created on the first tap on the unfinished-students view and reused for every later tap.
     */
    private Dialog unfinishedDialog;
    /**
     * Holds the unfinished names in ArrayList.toString form. For example, two names s1 and s2 give
     * "[s1, s2]".
     */
    private String students_not_finish;
    /**
     * Set to true only by the prepared event while currentReportBean is set. It is cleared by
     * completion, by an error, or by opening a student's result page.
     */
    private boolean isPlaying;
    /**
     * The record most recently chosen for playback. The player events update this record's playing
     * flag.
     */
    private YuXiReportBean currentReportBean;
    /**
     * The last record for which getView started audio. It stops a rebind of the same row from
     * starting the audio a second time, and a new play tap resets it to null.
     */
    private YuXiReportBean startedItem;
    /**
     * Dismissed by prepared and playError when it is not null.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_express_report);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        // Must come after setContentView, because the bound views only exist once the layout is
        // inflated, and before any bound field is used below.
        ButterKnife.bind(this);
        // Registers this activity for the three @Subscriber methods. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        currentUser = MyUtils.getCurrentUser(this);
        role = currentUser.getRole();
        //空布局设置
        TViewUtil.EmptyViewBuilder instance = TViewUtil.EmptyViewBuilder.getInstance(getMyActivity());
        instance.setIconDrawable(getResources().getDrawable(R.drawable.wushuju_bg)).
                setEmptyText(getString(R.string.sorry_for_no_content))
                .setShowText(true)
                .setShowIcon(true);
        // The builder is set up and passed to init before TViewUtil.setEmptyView is called on the
        // list below.
        TEmptyView.init(instance);
        homeworkDetail = getIntent().getStringExtra(KEY_WORK_DETAIL);
        topicWorkBean = GsonUtils.jsonToObject(homeworkDetail, TopicWorkBean.class);
        tv_show_article.setText(topicWorkBean.getResName());
        // The cast requires getClassList to return an ArrayList.
        classList = (ArrayList<TopicWorkBean.ClassListBean>) topicWorkBean.getClassList();
        // Requires at least one class. An empty list makes get(0) throw IndexOutOfBoundsException.
        ClassListBean classListBean = classList.get(0);
        currentClassId = classListBean.getClassId();
        // Marks the first class as selected so the grid highlights it on first display.
        classListBean.setSelected(true);
        firstGridAdatper = new FirstGridAdatper(classList, getMyActivity());
        reportAdapter = new TopicExpressReportAdapter(mList, getMyActivity());
        myListView.setAdapter(reportAdapter);
        TViewUtil.setEmptyView(myListView);
        my_grid.setAdapter(firstGridAdatper);
        homeworkId = topicWorkBean.getId();
        //获取未完成的同学名单
        getNoFinishStudent(homeworkId, currentClassId);
        //获取报告
        getReport(homeworkId, currentClassId);
    }

    @OnClick({R.id.activity_back, R.id.rl_not_finish_stu})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                // Playback is stopped only if the prepared event has already set isPlaying.
                if (isPlaying) {
                    //结束播放
                    MusicCommandUtils.stopMusic(getMyActivity());
                }
                finish();
                break;
            case R.id.rl_not_finish_stu:
                LayoutInflater inflater = getMyActivity().getLayoutInflater();
                final View viewmm = inflater.inflate(R.layout.teacher_stu_not_finish_dialog, null);
                // The dialog and its close-button listener are built only once. Later taps just
                // refresh the text and show the dialog again.
                if (null == unfinishedDialog) {
                    unfinishedDialog = new Dialog(getMyActivity(), R.style.dialogTM);
                    unfinishedDialog.setContentView(viewmm);
                    TextView d_title = (TextView) unfinishedDialog.findViewById(R.id.d_title);
                    d_title.getPaint().setFakeBoldText(true);
                    Button button_guanbi = (Button) unfinishedDialog.findViewById(R.id.button_guanbi);
                    button_guanbi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unfinishedDialog.dismiss();
                        }
                    });
                }
                // The text is set on every show, so the dialog lists whatever the latest request
                // for the current class returned.
                TextView tv_mingdan = (TextView) unfinishedDialog.findViewById(R.id.tv_mingdan);
                tv_mingdan.setText(students_not_finish);
                unfinishedDialog.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops audio on the back key and then falls through to the default handling, so the key
        // still does its normal job.
        if (keyCode == event.KEYCODE_BACK) {
            if (isPlaying) {
                //结束播放
                MusicCommandUtils.stopMusic(getMyActivity());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取未完成学生名单
     */
    private void getNoFinishStudent(final String homeworkId, final String classId) {
        // Runs on the executor because getSync blocks until the response arrives.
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
                    // A network failure throws here. The empty catch below then leaves
                    // students_not_finish unchanged.
                    final String result = x.http().getSync(params, String.class);
                    // Parsing and the field write are posted to the UI thread, so
                    // students_not_finish is only written there.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                // A missing msgCode gives -1, which takes the error branch and
                                // shows the server's message.
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    JSONArray jarray = obj.getJSONArray("dataList");
                                    // The JSON array is turned into a list of strings. Its
                                    // toString output is the text the dialog shows.
                                    ArrayList<String> notFinishStus = MyUtils.listData(String.class, jarray.toString());
                                    students_not_finish = notFinishStus.toString();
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
     * 获取报告
     */
    private void getReport(final String homeworkId, final String classId) {
        // The callback is built with a loading string. It receives the response string that the
        // Callable below returns.
        DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(getMyActivity(), true, getString(R.string.loading)) {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int msgCode = jsonObject.optInt("msgCode", -1);
                            if (msgCode == 0) {
                                // Counts and list are read from the data object. The level field
                                // is a JSON string parsed separately into YuXiLevel.
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                String levelStr = dataObj.optString("level");
                                YuXiLevel yuXiLevel = GsonUtils.jsonToObject(levelStr, YuXiLevel.class);
                                int noCount = yuXiLevel.getNoCount();
                                int totalCount = yuXiLevel.getTotal();
                                // Finished equals total minus not done. For example, total 40 and
                                // noCount 5 show 35 finished and 5 unfinished.
                                int finishCount = totalCount - noCount;
                                tv_finished.setText(String.valueOf(finishCount));
                                tv_unfinished.setText(String.valueOf(noCount));
                                JSONArray homeworkList = dataObj.getJSONArray("homeworkList");
                                ArrayList<YuXiReportBean> listContent = MyUtils.listData(YuXiReportBean.class, homeworkList.toString());
                                // The list is cleared and refilled in place, then the adapter is
                                // told to redraw. Any other msgCode leaves the previous counts and
                                // rows on screen.
                                mList.clear();
                                mList.addAll(listContent);
                                reportAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // The posted runnable does nothing, so a failed report request leaves the previous
            // counts and list in place.
            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
        dcTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_yuxi_GetReport);
                params.addBodyParameter("homeworkId", homeworkId);
                params.addBodyParameter("classId", classId);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    String result = x.http().getSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    // The error is rethrown instead of returned. thumb and cancelThumb differ
                    // here: they return an empty string.
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * Grid of class tabs. It shares classList with the activity and styles each tab by its
     * selected flag.
     */
    private class FirstGridAdatper extends BaseAdapter {
        private ArrayList<ClassListBean> mList;
        private Context context;

        public FirstGridAdatper(ArrayList<ClassListBean> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Treats a null list as empty.
            return null == mList ? 0 : mList.size();
        }

        @Override
        public ClassListBean getItem(int position) {
            return null == mList ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.select_keben_item4, viewGroup, false);
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ClassListBean bean = mList.get(position);
            holder.tv_show.setText(bean.getClassName());
            // The selected class gets white text on the "on" background. Every other class gets
            // the fixed brown text and the "off" background.
            if (bean.isSelected()) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.white));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on2);
            } else {
                holder.tv_show.setTextColor(Color.parseColor("#726050"));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off2);
            }
            // A new listener is attached on every bind, so it always refers to the bean now shown
            // in this recycled view.
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, nothing changes: the selection, the class and the report all
                    // stay as they are.
                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    } else {
                        // Audio is stopped because the report list is about to be replaced with
                        // another class's records.
                        MusicCommandUtils.stopMusic(getMyActivity());
                        // The loop variable hides the outer bean only inside the loop. The bean
                        // selected just after the loop is the tapped class.
                        for (ClassListBean bean : mList) {
                            bean.setSelected(false);
                        }
                        bean.setSelected(true);
                        currentClassId = bean.getClassId();
                        // Both requests are sent again for the newly selected class.
                        getNoFinishStudent(homeworkId, currentClassId);
                        getReport(homeworkId, currentClassId);
                        // Redraws the grid so the old tab loses its highlight and the new one
                        // gains it.
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }

    /**
     * One row per student record, drawn from the shared mList. A row has play, thumb and
     * open-result actions.
     */
    private class TopicExpressReportAdapter extends BaseAdapter {
        private ArrayList<YuXiReportBean> mList;
        private Context context;

        public TopicExpressReportAdapter(ArrayList<YuXiReportBean> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }


        @Override
        public int getCount() {
            // No null check is needed, because the list passed in is the activity field, which is
            // created at construction.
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.teacher_baogao_yuxi_list_item, parent, false);
                holder = new ViewHolder();
                holder.rl_play = (ImageView) convertView.findViewById(R.id.rl_play);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
                holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
                holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                holder.rl_playvideo = (RelativeLayout) convertView.findViewById(R.id.rl_playvideo);
                holder.iv_play_imageview = (ImageView) convertView.findViewById(R.id.iv_play_imageview);
                holder.rl_dianzan = (RelativeLayout) convertView.findViewById(R.id.rl_dianzan);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final YuXiReportBean item = getItem(position);
            final String mediaUrl = item.getMediaUrl();
            // Playback is started from getView when a playing row is bound; a rebind of a row that is
            // already started does not start it again.
            if (item.isPlaying()) {
                holder.iv_play_imageview.setBackgroundResource(R.mipmap.baogao_bofangzhong_icon);
                // Compares by identity. The first bind of a playing row starts the audio, and
                // later binds of the same object skip the start.
                if (item != startedItem) {
                    startedItem = item;
                    MusicCommandUtils.startMusic(getMyActivity(), HttpUrl.RESOURCE_BASE_URL + mediaUrl, 1);
                }
            } else {
                holder.iv_play_imageview.setBackgroundResource(R.mipmap.baogao_weibofang_icon);
            }
            // Toggles playback for this row. Stopping only clears the row's flag. Starting first
            // clears every row's flag, so at most one row is marked as playing.
            holder.rl_playvideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isPlaying()) {
                        item.setPlaying(false);
                        MusicCommandUtils.stopMusic(getMyActivity());
                    } else {
                        MusicCommandUtils.stopMusic(getMyActivity());
                        // Clearing startedItem makes the next getView start this row's audio, even
                        // if this row was the last one started.
                        startedItem = null;
                        for (YuXiReportBean sss : mList) {
                            sss.setPlaying(false);
                        }
                        // Records the row so the prepared, completion and error events update this
                        // row.
                        currentReportBean = item;
                        item.setPlaying(true);
                    }
                    // The redraw is what starts the audio: getView sees the new playing flag and
                    // calls startMusic.
                    notifyDataSetChanged();
                    // The offline toast is shown after the state change, which has already been
                    // made at this point.
                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    }
                }
            });
            // The listener is chosen from the current thumbStatus. After a successful request the
            // status flips, and the redraw attaches the opposite action.
            if (item.getThumbStatus() == 1) {
                // 已经点赞
                holder.iv_zan.setBackgroundResource(R.mipmap.baogao_dianzan_icon_s);
                holder.rl_dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                        } else {
                            cancelThumb(item);
                        }
                    }
                });
            } else {
                holder.iv_zan.setBackgroundResource(R.mipmap.baogao_dianzan_icon_n);
                // 没有点赞
                holder.rl_dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                        } else {
                            thumb(item);
                        }
                    }
                });
            }
            holder.tv_name.setText(item.getStudentName());
            holder.tv_score.setText(String.valueOf(item.getTotalScore()));
            // Scores map to grades in bands of ten. For example, 85 gives B, 100 gives A, and 59
            // or 101 both give E.
            String grade = "";
            int totalScore = item.getTotalScore();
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
            // Opens the student's result page for this row. It does nothing while offline.
            holder.rl_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    } else {
                        // Any playing audio is stopped and its row reset before leaving, so the
                        // audio does not keep playing behind the result page.
                        if (isPlaying) {
                            MusicCommandUtils.stopMusic(getMyActivity());
                            isPlaying = false;
                            if (currentReportBean != null) {
                                //设置为非播放状态
                                currentReportBean.setPlaying(false);
                                currentReportBean = null;
                                reportAdapter.notifyDataSetChanged();
                            }
                        }
                        Intent intent = new Intent(getMyActivity(), StuPreviewTopicResultActivity.class);
                        // Passes the homework JSON, this row's student id, and a true
                        // key_come_from flag.
                        intent.putExtra("key_homework_detail", homeworkDetail);
                        intent.putExtra("key_student_id", item.getStudentId());
                        intent.putExtra("key_come_from", true);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView rl_play;
            TextView tv_name;
            public TextView tv_score;
            TextView tv_grade;
            RelativeLayout rl_playvideo;
            ImageView iv_play_imageview;
            public RelativeLayout rl_dianzan;
            public ImageView iv_zan;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops audio and clears every row's playing flag, so nothing shows as playing when the
        // activity is seen again.
        MusicCommandUtils.stopMusic(getMyActivity());
        for (YuXiReportBean bean : mList) {
            bean.setPlaying(false);
        }
        reportAdapter.notifyDataSetChanged();
    }

    @Subscriber
    private void prepared(StopProgressDialog stopProgressDialog) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (currentReportBean != null) {
            currentReportBean.setPlaying(true);
            reportAdapter.notifyDataSetChanged();
            isPlaying = true;
        }
    }

    @Subscriber
    private void playComplication(MusicComplete musicComplete) {
        if (currentReportBean != null) {
            currentReportBean.setPlaying(false);
            isPlaying = false;
            reportAdapter.notifyDataSetChanged();
        }
    }

    @Subscriber
    private void playError(PlayError playError) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (currentReportBean != null) {
            currentReportBean.setPlaying(false);
        }
        isPlaying = false;
        reportAdapter.notifyDataSetChanged();
        ToastUtils.showShort(getMyActivity(), getString(R.string.play_audio_failed));
    }

    /**
     * 点赞
     *
     * @param bean
     */
    private void thumb(final YuXiReportBean bean) {
        DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(getMyActivity(), true, getString(R.string.loading)) {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("msgCode", -1);
                            if (code == 0) {
                                bean.setThumbStatus(1);
                                reportAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(getMyActivity(), getString(R.string.set_thumb_failed));
                            }
                        } catch (JSONException e) {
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
                        if (!NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                        } else {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.set_thumb_failed));
                        }
                    }
                });

            }
        };
        dcTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Stays empty if postSync throws. handleDone then parses "", which throws
                // JSONException and shows the thumb-failure toast.
                String result = "";
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_yuxi_report_dianzan);
                params.addBodyParameter("role", role);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("recordId", bean.getId());
                params.addBodyParameter("thumbType", "0");
                params.addBodyParameter("isThumb", "0");
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    result = x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 取消点赞
     *
     * @param bean
     */
    private void cancelThumb(final YuXiReportBean bean) {
        DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(getMyActivity(), true, getString(R.string.loading)) {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("msgCode", -1);
                            if (code == 0) {
                                bean.setThumbStatus(0);
                                reportAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(getMyActivity(), getString(R.string.cancel_thumb_failed));
                            }
                        } catch (JSONException e) {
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
                        if (!NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                        } else {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.cancel_thumb_failed));
                        }
                    }
                });
            }
        };

        dcTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // As in thumb, a network failure returns "", which ends in the cancel-failure
                // toast through the JSONException path.
                String result = "";
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_yuxi_report_dianzan);
                params.addBodyParameter("role", role);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("recordId", bean.getId());
                params.addBodyParameter("thumbType", "0");
                params.addBodyParameter("isThumb", "1");
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    result = x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return result;
            }
        });
    }
}
