/*
 * Lets a teacher publish a word-reading assignment for one lesson to chosen classes with a
 * deadline. onCreate reads the lesson JSON, requirement text and grade id from the Intent, shows
 * the lesson, then requests the teacher's classes for that grade and fills the grid. Tapping grid
 * cells adds or removes classes in useSelect. The publish button validates, joins the selected
 * class ids with "|" and posts the assignment in the background. On success it fires a push
 * request, posts FinishTeacherPublish, opens WordReciteHomeWorkList and closes.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_word_recite;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishTeacherPublish;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.StuWordReciteWork;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.KeWenTwo;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *      *发布字词朗读作业
 */
public class PublishWordReciteActivity extends DCFragBaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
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
     * Intent extra keys a caller supplies: the lesson as JSON text, the requirement string sent
     * unchanged as the publish body's requirement, and the grade id used to fetch classes.
     */
    public static final String KEY_LESSON_INFO = "key_lesson_info";
    private KeWenTwo keWenTwo; //单个课文
    public static final String KEY_ALL_DATA = "key_all_data";
    public static final String KEY_TEACHER_GRADEID = "key_teacher_gradeid";
    private String allData;
    private String teacher_gradeId;//年级id

    User currentUser;     //当前老师登录的信息
    /**
     * Classes the teacher has ticked in the grid, in tap order; publishing requires at least one,
     * and their ids form classIdList in this same order.
     */
    ArrayList<TeacherClass> useSelect = new ArrayList<>(); //用户选中的
    /**
     * Minimum gap in milliseconds between two accepted publish clicks; lastClickTime starts at 0,
     * so the first click always passes.
     */
    public static final int DOUBLE_CLICK_SPACING = 400;
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_publish_word_recite);
        // The status-bar view is added only on API 19 (KitKat) and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        // Binding must come before the paint changes below, which dereference the bound views.
        ButterKnife.bind(this);
        tv_title.getPaint().setFakeBoldText(true);
        set_time.getPaint().setFakeBoldText(true);
        title_banji.getPaint().setFakeBoldText(true);

        Intent intent = getIntent();
        String lessonInfo = intent.getStringExtra(KEY_LESSON_INFO);
        // The lesson extra is parsed here, before its index and title are used to build the header
        // text.
        keWenTwo = GsonUtils.jsonToObject(lessonInfo, KeWenTwo.class);
        allData = intent.getStringExtra(KEY_ALL_DATA);
        teacher_gradeId = intent.getStringExtra(KEY_TEACHER_GRADEID);
        tv_show_kewen.setText("第" + keWenTwo.getIndex() + "课    " + keWenTwo.getTitle());
        // currentUser is loaded before getTeacherBanJiData, whose request reads the user id and
        // token from it.
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        getTeacherBanJiData();
    }


    //老师发布
    private void publish(final String time, final String classId) {
        // The monitor is created with a progress message; the String returned by the callable
        // arrives in handleDone, which casts it back.
        DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(getMyActivity(), true, "正在发布") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                // The response is handled inside runOnUiThread because it shows toasts, starts an
                // activity and finishes this one.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode defaults to -1 and so counts as failure.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                ToastUtils.showLong(getMyActivity(), "发布成功");
                                // getString throws if "data" is absent; the catch below then
                                // swallows it after the success toast, and the page neither pushes
                                // nor closes.
                                String homeid = obj.getString("data"); //添加作业之后返回的id
                                System.out.println("homeid--:" + homeid);
                                // The data field is itself JSON text for a StuWordReciteWork,
                                // whose id is the new homework id the push needs; an empty value
                                // skips the push but still closes the page.
                                if (!TextUtils.isEmpty(homeid)) {
                                    StuWordReciteWork work = GsonUtils.jsonToObject(homeid, StuWordReciteWork.class);
                                    startPush(classId, work.getId()); //发布成功发送推送
                                }
                                // The event goes out before the list opens and this screen
                                // finishes.
                                EventBus.getDefault().post(new FinishTeacherPublish());
                                startActivity(WordReciteHomeWorkList.class); //发布成功关闭页面
                                finish();
                            } else {
                                // An absent message field throws here, and the error is only
                                // printed.
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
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
                        ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.publish_failed));
                    }
                });
            }
        };
        dcTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // If the request throws, the error is rethrown so it reaches handleFailed, as do
                // failures from the monitor itself.
                String result = "";
                // The body carries the user credentials and device code, the lesson id, the
                // deadline with seconds, the "|"-joined class ids, and the requirement text taken
                // from the Intent.
                RequestParams params = new RequestParams(HttpUrl.teacher_publish_word_recite);
                // The connect timeout is 8 seconds (8 * 1000 ms).
                params.setConnectTimeout(8 * 1000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("moduleType", "1");  //类型
                params.addBodyParameter("passageResourceId", keWenTwo.getId()); //点击当前课文的id
                params.addBodyParameter("teacherId", currentUser.getUserId());       //教师id
                params.addBodyParameter("deadline", time);                                  //截至时间
                params.addBodyParameter("classIdList", classId);                        //班级列表
                params.addBodyParameter("requirement", allData);                                //要求
                try {
                    // postSync blocks the calling thread until the response or an error arrives.
                    result = x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    throw new Exception(throwable);
                }
                return result;
            }
        });
    }

    //发布成功之后发起推送
    private void startPush(final String classId, final String homeworkId) {
        // Runs on the activity's executor as fire-and-forget: its result is only printed and a
        // failure shows nothing to the user, so the publish flow never waits on it.
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                TeaYuXiPushMessage teamsg = new TeaYuXiPushMessage();
                teamsg.setStyle(1);
                teamsg.setMsgCode(3);
                teamsg.setContent("字词朗读老师发布作业");
                // The message object is serialized with Gson and sent as the pushMessage form
                // field.
                String pushMessage = new Gson().toJson(teamsg);
                System.out.println("pushMessage-:" + pushMessage);

                RequestParams params = new RequestParams(HttpUrl.teacher_yuxi_report_push); //消息推送
                params.setConnectTimeout(8 * 1000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("moduleType", "1");  //类型
                // homeworkId is the id parsed from the publish response.
                params.addBodyParameter("homeworkId", homeworkId); //发布成功之后返回的 id
                params.addBodyParameter("teacherId", currentUser.getUserId());       //教师id
                params.addBodyParameter("classIdList", classId);  //班级列表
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

    //获取老师班级信息
    private void getTeacherBanJiData() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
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
                            // A non-zero msgCode leaves the grid without an adapter and shows no
                            // message.
                            if (code == 0) {
                                Class<TeacherClass> c = TeacherClass.class;
                                JSONArray jarray2 = obj.getJSONArray("dataList");
                                // The dataList array is re-serialized and converted to
                                // TeacherClass objects by MyUtils.listData.
                                ArrayList<TeacherClass> listContent = MyUtils.listData(c, jarray2.toString());
                                // The adapter shares the activity's useSelect list rather than
                                // holding a selection of its own.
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
                        if (NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.request_failed));
                        }
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_get_banji);
                System.out.println("userId-:" + currentUser.getUserId());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("roleName", "zxx_teacher");
                // Classes are filtered by the grade id taken from the Intent.
                params.addBodyParameter("gradeId", teacher_gradeId);
                String result;
                try {
                    result = x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    // Rethrown, as in publish, so network errors reach handleFailed. That
                    // toast appears only while connected, because with no network the failure has
                    // an obvious cause.
                    throw new Exception(throwable);
                }
                return result;
            }
        });
    }

    @OnClick({R.id.activity_back, R.id.bt_fabu, R.id.rl_poptime})
    void buttonClick(View view) {
        // One handler serves the three ids bound in the ViewBinder, and the views are told apart
        // by id.
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_fabu:  //发布字词朗读
                // The checks run in this order, and each returns early with a toast: network, at
                // least one class, then a deadline.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                    return;
                }
                if (useSelect.size() < 1) {
                    ToastUtils.showShort(getMyActivity(), "请选择班级");
                    return;
                }
                String time = tv_showtime.getText().toString().trim();
                if (TextUtils.isEmpty(time)) {
                    ToastUtils.showShort(getMyActivity(), "请设置截止时间");
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // The spacing check comes after validation, so only clicks that would publish
                // update lastClickTime; a second publish within 400 ms of the last accepted one is
                // dropped.
                if ((currentTime - lastClickTime) < DOUBLE_CLICK_SPACING) {
                    Log.i("超时", "time = " + (currentTime - lastClickTime));
                    return;
                }
                Log.i("没有超时", "time = " + (currentTime - lastClickTime));
                lastClickTime = currentTime;
                // The shown text has minute precision, so ":00" adds seconds, turning the
                // "yyyy-MM-dd HH:mm" form into "yyyy-MM-dd HH:mm:ss".
                String ttime = tv_showtime.getText().toString().trim() + ":00";
                StringBuilder sb = new StringBuilder();
                for (TeacherClass bean : useSelect) {
                    sb.append(bean.getClassId()).append("|");
                }
                String iduse = sb.toString(); //得到id 以|分割
                // Drops the trailing "|"; the size check above guarantees at least one appended
                // "|", so the substring is valid. For example, ids 12 and 15 give "12|15|", then
                // "12|15".
                String deleteContent = iduse.substring(0, iduse.length() - 1);
                System.out.println("deleteContent-:" + deleteContent);
                System.out.println("ttime-:" + ttime);
                //发布
                publish(ttime, deleteContent);
                break;
            case R.id.rl_poptime:
                // The current minute is captured when the picker opens, so later choices are
                // compared against that moment, not against the time of selection.
                SimpleDateFormat sdf111 = new SimpleDateFormat("yyyy-MM-dd HH:mm"); //设置时间格式
                Calendar calendar = Calendar.getInstance();
                final String currenttime = sdf111.format(calendar.getTime());
                System.out.println("currenttime--:" + currenttime);
                // The picker starts at 23:59 on the current day; the date is left as it is now.
                calendar.set(Calendar.HOUR_OF_DAY, 23);  //默认时间为当天23点59
                calendar.set(Calendar.MINUTE, 59);
                TimePickerView aa = new TimePickerView(getMyActivity(), TimePickerView.Type.ALL);
                // The wheels do not wrap around from their last value to their first.
                aa.setCyclic(false);
                aa.setTime(calendar.getTime());
                aa.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd HH:mm"); //设置时间格式
                        String ccc = sdf11.format(date); //输入的时间
                        // Both strings share a zero-padded pattern ordered from year down to
                        // minute, so string order equals time order. A choice in the same minute
                        // compares as 0 and is rejected.
                        int aaa = ccc.compareTo(currenttime);  //如果比当前时间大
                        if (aaa > 0) {
                            tv_showtime.setText(sdf11.format(date));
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
     * Grid adapter over the teacher's classes; each cell shows a class name and toggles that class
     * in useSelect.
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
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_banji_item, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are reattached on every bind, so a recycled view always toggles the item
            // now in its position. The view's selected state is restored from useSelect when a
            // view is rebound.
            final TeacherClass geXingXuQiu = mList.get(position);
            holder.tv_show.setText(geXingXuQiu.getClassName());
            // Membership is decided by TeacherClass equality through contains.
            boolean chosen = useSelect.contains(geXingXuQiu);
            holder.tv_show.setSelected(chosen);
            holder.tv_show.setTextColor(getResources().getColor(chosen ? R.color.white : R.color.new_color_gray));
            final ViewHolder holder1 = holder;
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle reads the view's selected flag, which the bind above sets from
                    // useSelect membership, so the flag and the list stay in step.
                    if (holder1.tv_show.isSelected()) {
                        holder1.tv_show.setSelected(false);
                        holder1.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
                        // The contains guard makes a deselect a no-op when the class is already
                        // absent from useSelect.
                        if (useSelect.contains(geXingXuQiu)) { //如果包含的话，取消
                            useSelect.remove(geXingXuQiu);
                        }
                    } else {
                        holder1.tv_show.setSelected(true);
                        holder1.tv_show.setTextColor(getResources().getColor(R.color.white));
                        // Adding happens only from the unselected state, meaning the class was not
                        // in useSelect when the cell was bound.
                        useSelect.add(geXingXuQiu);
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the cell's TextView in the view tag, so recycled views skip findViewById.
         */
        class ViewHolder {
            public TextView tv_show;
        }
    }
}
