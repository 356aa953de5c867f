package com.iflytek.dcdev.zxxjy.ui.teacher_text_recite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.TeacherClass;
import com.iflytek.dcdev.zxxjy.teacherbean.YuXiHomeLook;
import com.iflytek.dcdev.zxxjy.utils.AnimtorUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 老师查看跟读背诵作业列表: the teacher's text-recite homework (moduleType 2), page by page,
 * filtered by class and status through a panel that slides in from the bottom. A finished
 * homework opens its report, YuXiZuoYeBaoGao_TextReciteActivity.
 */
public class LookHomeWork_TextReciteActivity extends DCFragBaseActivity implements PagingListView.Pagingable, View.OnClickListener {
    TextView tv_title;
    GridView my_grid1;
    GridView my_grid2;
    LinearLayout linear_popwindow;
    RelativeLayout rl_blur;
    PagingListView mListView;
    LookHomeAdatper mAdapter;
    User currentUser;
    /**
     * The current selection of each grid (at most one item each).
     */
    ArrayList<TeacherClass> versionList1 = new ArrayList<>();
    ArrayList<TeacherClass> versionList2 = new ArrayList<>();
    /**
     * Natural height of linear_popwindow, measured once after the grids are filled.
     */
    int BottomHeight = 0;
    boolean isOpenWindow = false;
    int allPage = 0;
    ArrayList<YuXiHomeLook> mList = new ArrayList<>();
    /**
     * An empty classId or status means no filter.
     */
    private String classId = "";
    private String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_look_homework_textrecite);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        my_grid1 = (GridView) findViewById(R.id.my_grid1);
        my_grid2 = (GridView) findViewById(R.id.my_grid2);
        linear_popwindow = (LinearLayout) findViewById(R.id.linear_popwindow);
        rl_blur = (RelativeLayout) findViewById(R.id.rl_blur);
        mListView = (PagingListView) findViewById(R.id.mListView);
        findViewById(R.id.activity_back).setOnClickListener(this);
        findViewById(R.id.bt_sure).setOnClickListener(this);
        findViewById(R.id.bt_saixuan).setOnClickListener(this);
        rl_blur.setOnClickListener(this);

        tv_title.getPaint().setFakeBoldText(true);
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        mAdapter = new LookHomeAdatper(mList, getMyActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        getData(allPage + 1, classId, status);
        getTeacherBanJiData();
    }

    /**
     * Fills the class grid ("全部班级" first) and the fixed status grid, then measures and hides
     * the filter panel.
     */
    private void getTeacherBanJiData() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                JSONArray jarray = obj.getJSONArray("dataList");
                                ArrayList<TeacherClass> classes = MyUtils.listData(TeacherClass.class, jarray.toString());
                                TeacherClass all = new TeacherClass();
                                all.setClassId("");
                                all.setClassName("全部班级");
                                all.setSelected(true);
                                classes.add(0, all);
                                versionList1.clear();
                                versionList1.add(all);

                                ArrayList<TeacherClass> states = new ArrayList<>();
                                states.add(statusItem("全部状态", ""));
                                states.add(statusItem("进行中", "0"));
                                states.add(statusItem("已结束", "1"));
                                states.get(0).setSelected(true);
                                versionList2.clear();
                                versionList2.add(states.get(0));

                                my_grid1.setAdapter(new GridUseAdatper(classes, versionList1, R.layout.select_keben_item2));
                                my_grid2.setAdapter(new GridUseAdatper(states, versionList2, R.layout.select_keben_item3));

                                // After layout, so the measured height is the filled one.
                                linear_popwindow.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BottomHeight = linear_popwindow.getHeight();
                                        linear_popwindow.setVisibility(View.GONE);
                                        // Taps on the panel must not reach rl_blur behind it.
                                        linear_popwindow.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                            }
                                        });
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_get_banji);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("roleName", "zxx_teacher");
                params.addBodyParameter("gradeId", "");
                try {
                    return x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    private TeacherClass statusItem(String name, String status) {
        TeacherClass item = new TeacherClass();
        item.setClassName(name);
        item.setStatus(status);
        return item;
    }

    /**
     * Requests one page of 10 and appends it; allPage grows only when the page has items.
     */
    private void getData(final int page, final String classId, final String status) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                JSONArray jarray = obj.getJSONArray("dataList");
                                ArrayList<YuXiHomeLook> listContent = MyUtils.listData(YuXiHomeLook.class, jarray.toString());
                                if (listContent.size() > 0) {
                                    allPage = allPage + 1;
                                    mList.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();
                                    // A full page may have more after it.
                                    mListView.onFinishLoading(listContent.size() >= 10);
                                } else {
                                    mListView.onFinishLoading(false);
                                }
                            } else {
                                mListView.onFinishLoading(false);
                                ToastUtils.showLong(getMyActivity(), obj.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onFinishLoading(false);
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_lookhomework_list);
                params.addBodyParameter("pageIndex", String.valueOf(page));
                params.addBodyParameter("pageSize", "10");
                params.addBodyParameter("teacherId", currentUser.getUserId());
                params.addBodyParameter("classId", classId);
                params.addBodyParameter("status", status);
                // 2 是背诵 (text recite), as published by YuXiSendHomeWorkTwo_TextReciteActivity
                params.addBodyParameter("moduleType", "2");
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    return x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_blur:
                if (isOpenWindow) {
                    closePop();
                }
                break;
            case R.id.bt_sure:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    return;
                }
                if (versionList1.size() == 0) {
                    ToastUtils.showShort(getMyActivity(), "请选择班级");
                    return;
                }
                if (versionList2.size() == 0) {
                    ToastUtils.showShort(getMyActivity(), "请选择状态");
                    return;
                }
                closePop();
                classId = versionList1.get(0).getClassId();
                status = versionList2.get(0).getStatus();
                // A new filter restarts paging from page 1.
                mList.clear();
                allPage = 0;
                mAdapter.notifyDataSetChanged();
                getData(allPage + 1, classId, status);
                break;
            case R.id.bt_saixuan:
                rl_blur.setVisibility(View.VISIBLE);
                linear_popwindow.setVisibility(View.VISIBLE);
                isOpenWindow = true;
                AnimtorUtils.color(rl_blur, 0x00000000, 0x88000000);
                ValueAnimator moveIn = ValueAnimator.ofInt(0, BottomHeight);
                moveIn.setDuration(500);
                moveIn.addUpdateListener(new AnimUpdateListener(linear_popwindow));
                moveIn.start();
                break;
        }
    }

    /**
     * Shrinks the panel to 0 and fades the backdrop, then hides both and restores the height.
     */
    private void closePop() {
        isOpenWindow = false;
        AnimtorUtils.color(rl_blur, 0x88000000, 0x00000000);
        ValueAnimator moveOut = ValueAnimator.ofInt(BottomHeight, 0);
        moveOut.setDuration(500);
        moveOut.addUpdateListener(new AnimUpdateListener(linear_popwindow));
        moveOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                linear_popwindow.getLayoutParams().height = BottomHeight;
                linear_popwindow.requestLayout();
                linear_popwindow.setVisibility(View.GONE);
                rl_blur.setVisibility(View.GONE);
            }
        });
        moveOut.start();
    }

    @Override
    public void onLoadMoreItems() {
        getData(allPage + 1, classId, status);
    }

    private class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        LinearLayout vp;

        public AnimUpdateListener(LinearLayout vp) {
            this.vp = vp;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            vp.getLayoutParams().height = (int) animation.getAnimatedValue();
            vp.requestLayout();
        }
    }

    /**
     * Single-select grid: a tap makes the tapped item the only entry of the selection list.
     */
    private class GridUseAdatper extends BaseAdapter {
        private ArrayList<TeacherClass> items;
        private ArrayList<TeacherClass> selection;
        private int layoutId;

        public GridUseAdatper(ArrayList<TeacherClass> items, ArrayList<TeacherClass> selection, int layoutId) {
            this.items = items;
            this.selection = selection;
            this.layoutId = layoutId;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public TeacherClass getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getMyActivity()).inflate(layoutId, parent, false);
            }
            TextView tv_show = (TextView) convertView.findViewById(R.id.tv_show);
            final TeacherClass bean = items.get(position);
            tv_show.setText(bean.getClassName());
            if (bean.isSelected()) {
                tv_show.setTextColor(getResources().getColor(R.color.white));
                tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on);
            } else {
                tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
                tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off);
            }
            tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selection.clear();
                    selection.add(bean);
                    for (TeacherClass tc : items) {
                        tc.setSelected(false);
                    }
                    bean.setSelected(true);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Homework rows: lesson and title, classes, deadline and a status badge; only finished ("1")
     * rows open the report.
     */
    private class LookHomeAdatper extends BaseAdapter {
        private ArrayList<YuXiHomeLook> mList;
        private Context context;

        public LookHomeAdatper(ArrayList<YuXiHomeLook> list, Context context) {
            mList = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public YuXiHomeLook getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView iv_image_status;
            TextView tv_text1;
            TextView tv_text2;
            TextView tv_text3;
            TextView tv_show_status;
            RelativeLayout rl_itemview;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.teacher_lookwork_item, parent, false);
                holder = new ViewHolder();
                holder.iv_image_status = (ImageView) convertView.findViewById(R.id.iv_image_status);
                holder.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
                holder.tv_text2 = (TextView) convertView.findViewById(R.id.tv_text2);
                holder.tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
                holder.tv_show_status = (TextView) convertView.findViewById(R.id.tv_show_status);
                holder.rl_itemview = (RelativeLayout) convertView.findViewById(R.id.rl_itemview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final YuXiHomeLook bean = mList.get(position);
            // Class names joined with "、".
            StringBuilder sb = new StringBuilder();
            if (bean.getClassList() != null) {
                for (YuXiHomeLook.ClassListBean item : bean.getClassList()) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(item.getClassName());
                }
            }
            final String showone = "第" + bean.getIndex() + "课  " + bean.getTitle();
            holder.tv_text1.getPaint().setFakeBoldText(true);
            holder.tv_text1.setText(showone);
            holder.tv_text2.setText("班级:" + sb);
            holder.tv_text3.setText("截止:" + bean.getDeadline());

            if ("1".equals(bean.getStatus())) {
                holder.tv_show_status.setText("已结束");
                holder.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);
                holder.rl_itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getMyActivity(), YuXiZuoYeBaoGao_TextReciteActivity.class);
                        intent.putExtra("homeworkId", bean.getId());
                        intent.putExtra("showone", showone);
                        intent.putExtra("passageResourceId", bean.getPassageResourceId());
                        startActivity(intent);
                    }
                });
            } else {
                holder.tv_show_status.setText("进行中");
                holder.tv_show_status.setTextColor(Color.parseColor("#83e1a3"));
                holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_jinxingzhong_icon);
                // Rows are reused, so an in-progress row must drop a finished row's listener.
                holder.rl_itemview.setOnClickListener(null);
            }
            return convertView;
        }
    }
}
