/*
 * Screen where a teacher sets up a topic-expression assignment. onCreate reads the chosen topic as
 * JSON, its type code and the requirement text from the Intent, sets the title and loads the
 * teacher's classes into a selectable grid. Taps on the grid add or remove entries in useSelect,
 * which the publish button reads later. The deadline row opens a time picker that writes only
 * future times into tv_showtime. Publishing joins the selected class ids and posts them with the
 * deadline through a monitored background task. On success it sends a push request, broadcasts
 * FinishTeacherPublish, opens the homework list and closes this screen.
 */
package com.iflytek.dcdev.zxxjy.ui.tea_topic_express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.iflytek.dcdev.zxxjy.bean.TopicExpressBean;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishTeacherPublish;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.TeaYuXiPushMessage;
import com.iflytek.dcdev.zxxjy.teacherbean.TeacherClass;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发布话题表达界面
 */
public class PublishTopicExpressActivity extends DCFragBaseActivity {
    /**
     * Intent extra keys. onCreate reads the topic as JSON under KEY_TOPIC_EXPRESS_INFO, a type
     * code under KEY_TOPIC_EXPRESS_TYPE and free requirement text under KEY_TOPIC_REQUIREMENT.
     */
    public static final String KEY_TOPIC_EXPRESS_INFO = "key_topic_express_info";
    public static final String KEY_TOPIC_EXPRESS_TYPE = "key_topic_express_type";
    public static final String KEY_TOPIC_REQUIREMENT = "key_topic_requirement";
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
     * Classes currently chosen in the grid, in tap order. The adapter's click handler fills it,
     * and publishing reads it to build the classId list. Membership tests rely on
     * TeacherClass.equals.
     */
    ArrayList<TeacherClass> useSelect = new ArrayList<>();
    private TopicExpressBean topicExpressBean;
    private String topicType;
    private String requirement;
    User currentUser;
    /**
     * Minimum gap in milliseconds between two accepted publish attempts. lastClickTime starts at
     * 0, so the first attempt always passes.
     */
    public static final int DOUBLE_CLICK_SPACING = 400;
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_publish_word_recite);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        // Binding must come after setContentView, and every bound field used below depends on it
        // having run.
        ButterKnife.bind(this);
        tv_title.getPaint().setFakeBoldText(true);
        set_time.getPaint().setFakeBoldText(true);
        title_banji.getPaint().setFakeBoldText(true);

        Intent intent = getIntent();
        String topicInfo = intent.getStringExtra(KEY_TOPIC_EXPRESS_INFO);
        topicType = intent.getStringExtra(KEY_TOPIC_EXPRESS_TYPE);
        // topicType is read before initTitle because initTitle branches on it. topicExpressBean
        // supplies the resource name shown here and the uuid sent as topicResourceId when
        // publishing.
        topicExpressBean = GsonUtils.jsonToObject(topicInfo, TopicExpressBean.class);
        requirement = intent.getStringExtra(KEY_TOPIC_REQUIREMENT);
        initTitle();
        tv_show_kewen.setText(topicExpressBean.getResName());
        currentUser = MyUtils.getCurrentUser(getMyActivity());

        // Without a connection the class grid stays empty. Since nothing can then be selected,
        // publishing stops at the class check.
        if (NetUtils.isConnected(getMyActivity())) {
            getTeacherClassData();
        }

    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // Each of the three type codes picks a title string. Any other value, including a missing
        // extra (null), leaves the title text from the layout.
        if (TextUtils.equals(topicType, "3001")) {
            tv_title.setText(getString(R.string.story_repeat_two));
        } else if (TextUtils.equals(topicType, "3002")) {
            tv_title.setText(getString(R.string.image_express_two));
        } else if (TextUtils.equals(topicType, "3003")) {
            tv_title.setText(getString(R.string.assign_topic_two));
        }
    }

    @OnClick({R.id.activity_back, R.id.bt_fabu, R.id.rl_poptime})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            // Checks run in a fixed order: connection, at least one class, a non-empty deadline,
            // then the 400 ms repeat guard. Each failing case shows its own toast before the next
            // check is tried.
            case R.id.bt_fabu:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                } else {
                    if (useSelect.size() < 1) {
                        ToastUtils.showShort(getMyActivity(), "请选择班级");
                    } else {
                        String time = tv_showtime.getText().toString().trim();
                        if (TextUtils.isEmpty(time)) {
                            ToastUtils.showShort(getMyActivity(), "请设置截止时间");
                        } else {
                            //获取系统的时间
                            long currentTime = System.currentTimeMillis();
                            // Example: attempts at t and at t+250 ms give a gap of 250, which is
                            // below 400, so the second returns without publishing and
                            // lastClickTime keeps the value t. A third attempt at t+450 passes.
                            if ((currentTime - lastClickTime) < DOUBLE_CLICK_SPACING) {
                                Log.i("超时", "time = " + (currentTime - lastClickTime));
                                return;
                            }
                            Log.i("没有超时", "time = " + (currentTime - lastClickTime));
                            lastClickTime = currentTime;
                            String ttime = tv_showtime.getText().toString().trim();
                            StringBuilder subbuild = new StringBuilder(ttime);
                            // The picker stores minutes only (yyyy-MM-dd HH:mm), so seconds are
                            // appended to give the deadline as yyyy-MM-dd HH:mm:ss. For example, a
                            // value ending in 18:30 becomes one ending in 18:30:00.
                            subbuild.append(":00");
                            ttime = subbuild.toString();
                            StringBuilder sb = new StringBuilder();
                            // Ids are joined with '|' and the trailing separator is cut, so ids 12
                            // and 15 give 12|15| and then 12|15. The size check above guarantees
                            // at least one id, so the substring never sees an empty string.
                            for (TeacherClass bean : useSelect) {
                                sb.append(bean.getClassId()).append("|");
                            }
                            String iduse = sb.toString();
                            String deleteContent = iduse.substring(0, iduse.length() - 1);
                            publish(ttime, deleteContent);
                        }
                    }
                }
                break;
            case R.id.rl_poptime:
                // currenttime is fixed when the picker opens, in the same pattern the listener
                // formats with. The later compareTo therefore works on equal-length, zero-padded
                // strings whose text order matches time order.
                SimpleDateFormat sdf111 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Calendar calendar = Calendar.getInstance();
                final String currenttime = sdf111.format(calendar.getTime());

                // Preselects 23:59 of the current day as the picker's starting time. Only the hour
                // and minute change, so the date stays today.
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
                        // A selection in the same minute as when the picker opened compares equal
                        // and is rejected, as is any earlier time. Only strictly later minutes
                        // reach tv_showtime.
                        int aaa = ccc.compareTo(currenttime);
                        if (aaa > 0) {
                            tv_showtime.setText(sdf.format(date));// date可以直接传递
                        } else {
                            ToastUtils.showShort(getMyActivity(), "时间要大于当前时间");
                        }
                    }
                });
                //弹出时间选择器
                aa.show();
                break;
        }
    }

    /**
     * time is the full deadline string and classId is the '|'-joined id list. Both are final
     * because the background Callable and the UI-thread callbacks capture them.
     */
    private void publish(final String time, final String classId) {
        DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(getMyActivity(), true, "正在发布") {
            @Override
            protected void handleDone(Object returnVal) {
                // returnVal is the String returned by the Callable below. The UI work (toasts,
                // EventBus posting, navigation) is posted to the main thread with runOnUiThread.
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            // msgCode defaults to -1 when absent, so a reply without it takes the
                            // failure branch. There, getString throws if message is missing, which
                            // lands in the catch and shows the generic publish-failed toast.
                            if (code == 0) {
                                ToastUtils.showLong(getMyActivity(), "发布成功");
                                // data carries the new homework id. The push request is sent only
                                // when that id is non-empty, and its outcome does not affect the
                                // navigation that follows.
                                String homeworkId = obj.optString("data");
                                if (!TextUtils.isEmpty(homeworkId)) {
                                    startPush(classId, homeworkId);
                                }
                                EventBus.getDefault().post(new FinishTeacherPublish());
                                startActivity(TopicExpressHomeWorkList.class);
                                finish();
                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.publish_failed));
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.publish_failed));
                    }
                });
            }
        };
        dcTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                // A failed post is swallowed and leaves result empty. new JSONObject on an empty
                // string throws in handleDone, so that case ends in the publish-failed toast
                // instead of reaching handleFailed.
                String result = "";
                // Fields sent: the session (userId, token and the device code from
                // getCollectUUID), moduleType "3", a teacherId equal to the user id, the deadline,
                // the classId list, the topic's uuid, and the requirement exactly as read from the
                // Intent.
                RequestParams params = new RequestParams(HttpUrl.tea_publish_topic_express);
                params.setConnectTimeout(8000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("moduleType", "3");
                params.addBodyParameter("teacherId", currentUser.getUserId());
                params.addBodyParameter("deadline", time);
                params.addBodyParameter("classId", classId);
                params.addBodyParameter("topicResourceId", topicExpressBean.getUuid());
                params.addBodyParameter("requirement", requirement);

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
     * 开始推送服务
     */
    private void startPush(final String classId, final String homeworkId) {
        // Runs on the executor from getExecutorService rather than through a monitored task. The
        // reply and any error are only printed and never reach the user.
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // The push payload is this object serialized with Gson (style 1, msgCode 5 and a
                // fixed content line). It is sent as pushMessage with the same session fields used
                // for publishing, and the id list goes as classIdList.
                TeaYuXiPushMessage teamsg = new TeaYuXiPushMessage();
                teamsg.setStyle(1);
                teamsg.setMsgCode(5);
                teamsg.setContent("话题表述老师发布作业");
                String pushMessage = new Gson().toJson(teamsg);
                System.out.println("pushMessage-:" + pushMessage);
                RequestParams params = new RequestParams(HttpUrl.teacher_yuxi_report_push);
                params.setConnectTimeout(8000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("moduleType", "3");
                params.addBodyParameter("homeworkId", homeworkId);
                params.addBodyParameter("teacherId", currentUser.getUserId());
                params.addBodyParameter("classIdList", classId);
                params.addBodyParameter("pushMessage", pushMessage);
                params.addBodyParameter("pushTitle", "");
                try {
                    String result = x.http().postSync(params, String.class);
                    System.out.println("result-startPush-:" + result);
                } catch (Throwable e) {
                    System.out.println("Throwable start push");
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 老师获取班级数据
     */

    private void getTeacherClassData() {

        // Loads the teacher's classes. A monitored task posts the session with role zxx_teacher
        // and an empty gradeId, and on msgCode 0 the dataList array becomes a new GridAdatper on
        // my_grid. Any other code, or a parse error, leaves the grid unchanged and shows no
        // message.
        DCTaskMonitorCallBack dcTaskMonitor
                = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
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
                            if (code == 0) {
                                // A new adapter is built from each successful reply, but useSelect
                                // is kept. Classes chosen earlier therefore stay selected when
                                // equal items come back.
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
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.request_failed));
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

            @Override
            public Object call() throws Exception {

                // Unlike publish, a failed post here is wrapped in an Exception and thrown from
                // call instead of returning an empty result.
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_get_banji);
                System.out.println("userId-:" + currentUser.getUserId());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("roleName", "zxx_teacher");
                params.addBodyParameter("gradeId", "");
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
     * Grid adapter over one loaded class list. It reads and writes the activity's useSelect
     * directly, so the selection lives in the activity rather than in the row views.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Holder pattern: a row is inflated only when no recycled view is offered, and its
            // TextView is cached in the tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_banji_item, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TeacherClass geXingXuQiu = mList.get(position);
            holder.tv_show.setText(geXingXuQiu.getClassName());
            boolean selected = useSelect.contains(geXingXuQiu);
            holder.tv_show.setSelected(selected);
            // Chosen rows show white text and unchosen ones gray. The click handler below keeps
            // the same mapping when it toggles.
            holder.tv_show.setTextColor(getResources().getColor(selected ? R.color.white : R.color.new_color_gray));

            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's selected state is restored from useSelect on every bind, so a
                    // recycled convertView shows the state of the class it currently holds.
                    if (holder.tv_show.isSelected()) {
                        holder.tv_show.setSelected(false);
                        holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
                        // The contains check makes removal harmless if the class was already
                        // absent. Adding has no such check and relies on the view's selected state
                        // matching useSelect.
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

        class ViewHolder {
            public TextView tv_show;

        }
    }


}
