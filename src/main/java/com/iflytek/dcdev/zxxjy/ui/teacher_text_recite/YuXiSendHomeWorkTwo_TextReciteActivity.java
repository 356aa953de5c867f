/*
 * Lets a teacher publish a text-recitation homework to one or more classes with a deadline.
 * onCreate reads the lesson and grade from the intent, then loads the teacher's classes into a
 * grid. Tapping a grid cell toggles that class in the shared useSelect list, and the deadline
 * picker writes its choice into tv_showtime. Pressing publish checks both, joins the chosen class
 * ids and posts them with the deadline on a background thread. On a zero msgCode it sends a push
 * request for the new homework, posts a FinishTeacherPublish event, opens the look-homework screen
 * and closes itself.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_text_recite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishTeacherPublish;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.TeaYuXiPushMessage;
import com.iflytek.dcdev.zxxjy.teacherbean.TeacherClass;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YuXiSendHomeWorkTwo_TextReciteActivity extends DCFragBaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.my_grid)
    GridView my_grid;
    @Bind(R.id.set_time)
    TextView set_time;
    @Bind(R.id.title_banji)
    TextView title_banji;

    @Bind(R.id.tv_showtime)
    TextView tv_showtime;

    @Bind(R.id.tv_show_kewen)
    TextView tv_show_kewen;
    /**
     * Progress dialog for the publish request; it is non-null only while a publish is in flight,
     * and is dismissed and cleared on the UI thread whether the request returns or throws.
     */
    Dialog PublishDialog;
    /**
     * 用户信息
     */
    User currentUser;
    /**
     * 课文背诵资源id
     */
    String passageResourceId;

    /**
     * Grade id from the intent, sent as gradeId when loading the teacher's classes.
     */
    String teacher_gradeid;
    /**
     * Classes the teacher has picked in the grid; the adapter adds and removes entries, and
     * publishing needs at least one.
     */
    ArrayList<TeacherClass> useSelect = new ArrayList<TeacherClass>();

    /**
     * Time of the last accepted publish tap in milliseconds; starting at 0 lets the first tap
     * always pass the two-second check.
     */
    private long lastTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_yuxi_sendwork2_textrecite);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        tv_title.getPaint().setFakeBoldText(true);
        set_time.getPaint().setFakeBoldText(true);
        title_banji.getPaint().setFakeBoldText(true);

        Intent intent = getIntent();
        // index defaults to -1 when the extra is missing; it is shown only when a title is
        // present, e.g. index 3 and title t give 第3课 followed by t.
        int index = intent.getIntExtra("index", -1);
        teacher_gradeid = intent.getStringExtra("teacher_gradeid");
        System.out.println("teacher_gradeid--:" + teacher_gradeid);
        String tilte = intent.getStringExtra("tilte");
        passageResourceId = intent.getStringExtra("passageResourceId");
        System.out.println("passageResourceId--:" + passageResourceId);
        if (!TextUtils.isEmpty(tilte)) {
            tv_show_kewen.setText("第" + index + "课    " + tilte);
        }

        // currentUser must be set before getTeacherBanJiData runs, because that request and later
        // publish and push requests read its id and token.
        currentUser = MyUtils.getCurrentUser(getMyActivity());

        getTeacherBanJiData();


    }

    /**
     * Takes the deadline as yyyy-MM-dd HH:mm:ss and the class ids joined by |. Returns at once
     * with a toast when offline; otherwise it shows the progress dialog and runs a blocking POST
     * on a background executor, then hands the result back to the UI thread.
     */
    private void publish(final String time, final String classId) {
        if (!NetUtils.isConnected(getMyActivity())) {
            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
            return;
        }

        PublishDialog = MyUtils.createDialog4(getMyActivity(), "正在发布,请稍后…");
        PublishDialog.show();

        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                final RequestParams params = new RequestParams(HttpUrl.teacher_yuxi_fabu);
                //设置超时时间
                params.setConnectTimeout(30 * 1000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("moduleType", "2");
                params.addBodyParameter("passageResourceId", passageResourceId);
                params.addBodyParameter("teacherId", currentUser.getUserId());
                params.addBodyParameter("deadline", time);
                params.addBodyParameter("classId", classId);

                try {
                    // postSync blocks this worker thread until the response arrives; a timeout or
                    // other error throws and sends control to the outer catch.
                    final String result = x.http().postSync(params, String.class);
                    System.out.println("publish-:" + result);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PublishDialog != null) {
                                PublishDialog.dismiss();
                                PublishDialog = null;
                            }
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                // Only msgCode 0 counts as success; a missing msgCode reads as -1
                                // and falls to the error branch, which toasts the server's
                                // message.
                                if (code == 0) {

                                    ToastUtils.showLong(getMyActivity(), "发布成功");
                                    // getString throws when data is absent, and the catch below
                                    // then skips the push, the event, the next screen and finish,
                                    // although the success toast has already been shown.
                                    String homeid = obj.getString("data");
                                    System.out.println("homeid--:" + homeid);
                                    if (!TextUtils.isEmpty(homeid)) {
                                        // The push is attempted only with a non-empty homework id
                                        // and runs on its own thread, so finishing this activity
                                        // does not wait for it.
                                        startPush(classId, homeid);
                                    }
                                    EventBus.getDefault().post(new FinishTeacherPublish());

                                    startActivity(LookHomeWork_TextReciteActivity.class);

                                    finish();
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
                    // On a network or timeout failure the dialog is dismissed and the screen stays
                    // open, so publish can be pressed again.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PublishDialog != null) {
                                PublishDialog.dismiss();
                                PublishDialog = null;
                            }
                        }
                    });
                }

            }
        });

    }

    //班级下面的所有学生推送消息
    private void startPush(final String classId, final String homeworkId) {
        System.out.println("startPush");
        // The push result is only printed and any failure is swallowed, so publishing counts as
        // done whether or not the push goes through.
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {


                // The payload is a TeaYuXiPushMessage with style 1 and msgCode 4, serialized to
                // JSON by Gson and sent as the pushMessage field alongside an empty pushTitle.
                TeaYuXiPushMessage teamsg = new TeaYuXiPushMessage();
                teamsg.setStyle(1);
                teamsg.setMsgCode(4);
                teamsg.setContent("课文背诵老师发布作业");

                Gson gson = new Gson();
                String pushMessage = gson.toJson(teamsg);

                System.out.println("pushMessage-:" + pushMessage);


                final RequestParams params = new RequestParams(HttpUrl.teacher_yuxi_report_push);
                //设置超时时间
                params.setConnectTimeout(8 * 1000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("moduleType", "2");
                params.addBodyParameter("homeworkId", homeworkId);
                params.addBodyParameter("teacherId", currentUser.getUserId());
                // classIdList reuses the same |-joined id string that publish sent as classId.
                params.addBodyParameter("classIdList", classId);
                params.addBodyParameter("pushMessage", pushMessage);
                params.addBodyParameter("pushTitle", "");

                try {
                    final String result = x.http().postSync(params, String.class);
                    System.out.println("result-startPush-:" + result);

                } catch (Throwable e) {
                    System.out.println("Throwable start push");
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Loads the classes for teacher_gradeid. The Callable below runs the blocking POST and returns
     * the body as a String; handleDone casts its value back to String, parses it on the UI thread
     * and fills the grid.
     */
    private void getTeacherBanJiData() {
//teacher_get_banji 	老师身上的 班级数据
        DCTaskMonitorCallBack dcTaskMonitor =
                new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {

                    @Override
                    protected void handleDone(Object returnVal) {
                        final String result = (String) returnVal;
                        System.out.println("getTeacherBanJiData-:" + result);
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    int code = obj.optInt("msgCode", -1);
                                    // When msgCode is not 0 the grid gets no adapter, so no class
                                    // can be chosen and publish stops at the select-class toast.
                                    if (code == 0) {

                                        // dataList is parsed into TeacherClass objects; if
                                        // dataList is missing, the call throws, the catch below
                                        // handles it, and the grid stays empty.
                                        ArrayList<TeacherClass> listContent = MyUtils.listData(TeacherClass.class, obj.getJSONArray("dataList").toString());


                                        GridAdatper adatper = new GridAdatper(listContent, getMyActivity());
                                        my_grid.setAdapter(adatper);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    protected void handleFailed(Throwable cause) {
                        // Failures are only logged, and the grid stays empty.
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

                final RequestParams params = MyUtils.buildParams(HttpUrl.teacher_get_banji);
                System.out.println("userId-:" + currentUser.getUserId());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("roleName", "zxx_teacher");
                params.addBodyParameter("gradeId", teacher_gradeid);

                try {
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    // call() may only throw Exception, so any Throwable from postSync is wrapped
                    // and the task ends as a failure.
                    throw new Exception(throwable);
                }
            }
        });

    }

    /**
     * One handler serves back, publish and deadline-picker clicks, told apart by view id.
     */
    @OnClick({R.id.activity_back, R.id.bt_fabu, R.id.rl_poptime})
    void buttonClick(View view) {

        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;

            case R.id.bt_fabu:
                System.out.println(useSelect);
                // These checks run before the two-second check, so their toasts can repeat on
                // every tap.
                if (useSelect.size() < 1) {
                    ToastUtils.showShort(getMyActivity(), "请选择班级");

                    return;
                } else {
                    String time = tv_showtime.getText().toString().trim();
                    if (TextUtils.isEmpty(time)) {
                        ToastUtils.showShort(getMyActivity(), "请设置截止时间");
                        return;
                    }
                    //防止多次点击过快重复发布
                    long currentTime = System.currentTimeMillis();
                    // Ignores publish taps within 2000 ms of the last accepted one; e.g. taps at
                    // 10000 and 11500 ms send one request, and a third tap at 12100 ms sends
                    // another, since 12100 - 10000 = 2100.
                    if (currentTime - lastTime >= 2000) {
                        lastTime = currentTime;
                        //如果都已经选择了
                        //选择了时间之后才可以提交
                        String ttime = tv_showtime.getText().toString().trim();
                        // The picker text holds minutes only, so appending :00 turns yyyy-MM-dd
                        // HH:mm into the yyyy-MM-dd HH:mm:ss form sent as deadline.
                        StringBuilder subbuild = new StringBuilder(ttime);
                        subbuild.append(":00");
                        ttime = subbuild.toString();

                        StringBuilder sb = new StringBuilder();
                        for (TeacherClass bean : useSelect) {
                            sb.append(bean.getClassId()).append("|");
                        }
                        String iduse = sb.toString();
                        // useSelect is non-empty here, so iduse ends with at least one | and
                        // cutting the last character is safe; ids a and b give a|b| and then a|b.
                        String deleteContent = iduse.substring(0, iduse.length() - 1);
                        System.out.println("deleteContent-:" + deleteContent);
                        System.out.println("ttime-:" + ttime);
                        publish(ttime, deleteContent);
                    }

                }

                break;

            case R.id.rl_poptime:
                // currenttime is fixed when the picker opens, and later choices are compared
                // against it, not against the moment of selection.
                SimpleDateFormat sdf111 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Calendar calendar = Calendar.getInstance();
                final String currenttime = sdf111.format(calendar.getTime());
                System.out.println("currenttime--:" + currenttime);
                // The picker opens preset to 23:59 of the current day.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                TimePickerView aa = new TimePickerView(getMyActivity(), TimePickerView.Type.ALL);
                aa.setCyclic(false);
                aa.setTime(calendar.getTime());
                aa.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String ccc = sdf.format(date);
                        // Both strings use the same zero-padded yyyy-MM-dd HH:mm form, so string
                        // order equals time order. Only a strictly later minute is accepted; a
                        // pick equal to currenttime is rejected, and tv_showtime keeps its
                        // previous value.
                        int aaa = ccc.compareTo(currenttime);
                        if (aaa > 0) {
                            tv_showtime.setText(sdf.format(date));
                        } else {
                            ToastUtils.showShort(getMyActivity(), "时间要大于当前时间");
                        }


                    }


                });

                aa.show();
                break;


        }
    }


    /**
     * Grid adapter over the loaded classes; each cell's selected look is drawn from, and written
     * back to, the activity's useSelect list.
     */
    private class GridAdatper extends BaseAdapter {

        private ArrayList<TeacherClass> mList;
        private Context context;

        public GridAdatper(ArrayList<TeacherClass> mList, Context context) {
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

            final ViewHolder holder;
            // A cell and its holder are inflated only when no recycled view is given; otherwise
            // the holder is read back from the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_banji_item,
                        parent, false);

                holder = new ViewHolder();
                holder.tv_show = (TextView) convertView
                        .findViewById(R.id.tv_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TeacherClass geXingXuQiu = mList.get(position);

            // The selected state and colour are set from useSelect here, so a recycled cell shows
            // the state of its current class.
            holder.tv_show.setText(geXingXuQiu.getClassName());
            // contains matches entries through TeacherClass.equals.
            boolean chosen = useSelect.contains(geXingXuQiu);
            holder.tv_show.setSelected(chosen);
            holder.tv_show.setTextColor(getResources().getColor(chosen ? R.color.white : R.color.new_color_gray));

            // A new listener is set on every bind, capturing the class now shown at this position,
            // so a recycled cell toggles its current class.
            holder.tv_show.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // The cell's selected state mirrors membership in useSelect, so a class is
                    // added only when it is absent and duplicates do not build up; the contains
                    // check makes removal a no-op if the entry is already gone.
                    if (holder.tv_show.isSelected()) {
                        holder.tv_show.setSelected(false);
                        holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
                        if (useSelect.contains(geXingXuQiu)) {
                            useSelect.remove(geXingXuQiu);
                        }
                    } else {
                        holder.tv_show.setSelected(true);
                        holder.tv_show.setTextColor(getResources().getColor(R.color.white));
                        useSelect.add(geXingXuQiu);
                    }

                }
            });

            return convertView;
        }

        /**
         * Caches the cell's text view so recycled cells skip findViewById.
         */
        class ViewHolder {

            public TextView tv_show;


        }
    }
}
