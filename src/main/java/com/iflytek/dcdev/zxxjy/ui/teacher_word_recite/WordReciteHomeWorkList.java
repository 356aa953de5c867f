/*
 * Shows a teacher's word-recite homework list page by page and lets the teacher filter it by class
 * and by status through an animated panel. onCreate binds the views and sets up the paging list,
 * then starts two background requests: getData for page 1, and getTeacherBanJiData, which fills
 * the class grid and a fixed status grid. A grid tap records the chosen item in versionList1 or
 * versionList2. bt_sure copies those picks into classId and status, clears mList, resets allPage
 * and reloads from page 1. onLoadMoreItems asks for page allPage+1 with the same filters. Both
 * responses are parsed on the UI thread.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_word_recite;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.barryzhang.temptyview.TEmptyView;
import com.barryzhang.temptyview.TViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.TeacherClass;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean;
import com.iflytek.dcdev.zxxjy.teacherbean.YuXiHomeLook;
import com.iflytek.dcdev.zxxjy.utils.AnimtorUtils;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WordReciteHomeWorkList extends DCFragBaseActivity implements PagingListView.Pagingable {
    @Bind(R.id.my_grid1)
    GridView my_grid1;
    @Bind(R.id.my_grid2)
    GridView my_grid2;
    @Bind(R.id.linear_popwindow)
    LinearLayout linear_popwindow;
    @Bind(R.id.rl_blur)
    RelativeLayout rl_blur;

    /**
     * Current grid picks. Each click handler clears its list before adding, and bt_sure reads
     * element 0 of each as the filter to apply.
     */
    ArrayList<TeacherClass> versionList1 = new ArrayList<>();
    ArrayList<TeacherClass> versionList2 = new ArrayList<>();

    User currentUser;
    @Bind(R.id.mListView)
    PagingListView mListView;

    LookHomeAdatper mAdapter;

    /**
     * Full height of the filter panel, measured once after its first layout and used as the end
     * point of the open and close animations. It stays 0 until the class request succeeds.
     */
    int BottomHeight = 0;
    boolean isOpenWindow = false;

    /**
     * Number of pages loaded so far. The next request asks for allPage+1, and the counter only
     * advances when a response contains at least one row.
     */
    int allPage = 0;
    ArrayList<YuXiHomeLook> mList = new ArrayList<>();
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * Filters sent with every page request. The empty string is the value carried by the
     * all-classes and all-statuses grid entries.
     */
    private String classId = null;
    private String status = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_word_recite_list);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        //设置空布局
        TViewUtil.EmptyViewBuilder emptyViewBuilder = TViewUtil.EmptyViewBuilder.getInstance(this.getMyActivity());
        emptyViewBuilder.setIconDrawable(getResources().getDrawable(R.drawable.quesheng_bg))
                .setEmptyText(getString(R.string.sorry_for_no_content))
                .setShowText(true)
                .setShowIcon(true);
        // The builder is registered globally, so TViewUtil.setEmptyView on the list below picks up
        // this icon and text.
        TEmptyView.init(emptyViewBuilder);

        tv_title.getPaint().setFakeBoldText(true);

        currentUser = MyUtils.getCurrentUser(getMyActivity());
        // The adapter holds mList by reference, so getData only needs to append to mList and call
        // notifyDataSetChanged to show new rows.
        mAdapter = new LookHomeAdatper(mList, getMyActivity());
        mListView.setAdapter(mAdapter);
        // Scrolling to the end of the list calls onLoadMoreItems on this activity.
        mListView.setPagingableListener(this);
        TViewUtil.setEmptyView(mListView);
        //默认的classId,status
        classId = "";
        status = "";
        allPage = 0;
        // The first request is page 1 (allPage 0 + 1) with empty filters, matching the entries
        // that start out selected in both grids.
        getData(allPage + 1, classId, status);
        //班级数据
        getTeacherBanJiData();
    }

    /**
     * 班级数据
     */
    private void getTeacherBanJiData() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("getTeacherBanJiData-:" + result);
                // The result is parsed inside runOnUiThread because it sets grid adapters and
                // reads and hides the panel.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode reads as -1, so only an explicit 0 fills the
                            // grids. Parse errors are caught and printed, and the grids stay
                            // empty.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                //返回成功
                                //1、班级列表
                                ArrayList<TeacherClass> listContent = MyUtils.listData(TeacherClass.class, obj.getJSONArray("dataList").toString());
                                // A local first entry with an empty classId stands for all
                                // classes. It is inserted at index 0, marked selected and stored
                                // as the current class pick, so the grid starts in agreement with
                                // the unfiltered first request.
                                TeacherClass toptop = new TeacherClass();
                                toptop.setClassId("");
                                toptop.setClassName("全部班级");
                                listContent.add(0, toptop);

                                TeacherClass top = listContent.get(0);
                                top.setSelected(true);
                                versionList1.add(top);
                                GridUseAdatper adapter1 = new GridUseAdatper(listContent, getMyActivity());
                                //2、选中的状态
                                ArrayList<TeacherClass> listContent2 = new ArrayList<>();
                                TeacherClass t1 = new TeacherClass();
                                TeacherClass t2 = new TeacherClass();
                                TeacherClass t3 = new TeacherClass();
                                t1.setClassName("全部状态");
                                t1.setStatus("");
                                t2.setClassName("进行中");
                                t2.setStatus("0");
                                t3.setClassName("已结束");
                                t3.setStatus("1");
                                listContent2.add(t1);
                                listContent2.add(t2);
                                listContent2.add(t3);

                                TeacherClass top2 = listContent2.get(0);
                                top2.setSelected(true);
                                versionList2.add(top2);
                                GridUseAdatper2 adapter2 = new GridUseAdatper2(listContent2, getMyActivity());
                                my_grid1.setAdapter(adapter1);
                                my_grid2.setAdapter(adapter2);
                                // post runs after the panel has been laid out with both grids
                                // filled, so getHeight returns its full height; only then is it
                                // hidden. The empty click listener makes the panel consume taps on
                                // itself, so they do not fall through to the views beneath it.
                                linear_popwindow.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BottomHeight = linear_popwindow.getHeight();
                                        linear_popwindow.setVisibility(View.GONE);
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
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_get_banji);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("roleName", "zxx_teacher");
                params.addBodyParameter("gradeId", "");
                String result = null;
                try {
                    // postSync blocks until the response arrives. Any Throwable is wrapped in an
                    // Exception so that it can leave call(), whose signature only allows
                    // Exception.
                    result = x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
                return result;
            }
        });
    }

    /**
     * Requests one page of up to 10 homework items for the given filters and appends it to mList,
     * so earlier pages stay in the list.
     */
    private void getData(final int page, final String classId, final String status) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("getData -lishi-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                ArrayList<YuXiHomeLook> listContent = MyUtils.listData(YuXiHomeLook.class, obj.getJSONArray("dataList").toString());
                                // A non-empty page advances allPage and is appended. More pages
                                // are expected only when a full page came back: 10 rows keep
                                // paging on, while 7 rows end it. An empty page ends paging
                                // without advancing allPage.
                                if (listContent.size() > 0) {
                                    allPage++;
                                    mList.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(listContent.size() >= 10);
                                } else {
                                    mListView.onFinishLoading(false);
                                }
                            } else {//异常处理
                                // A non-zero msgCode ends loading and shows the server message.
                                mListView.onFinishLoading(false);
                                String msg = obj.getString("message");
                                ToastUtils.showLong(WordReciteHomeWorkList.this.getMyActivity(), msg);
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
                        // A failed request also ends the loading state, with the same false as an
                        // empty page.
                        mListView.onFinishLoading(false);
                    }
                });
            }
        };


        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_lookhomework_list);
                System.out.println("userid--:" + currentUser.getUserId());
                // Pages are 1-based. The page size sent here must stay equal to the 10 that
                // handleDone compares against.
                params.addBodyParameter("pageIndex", String.valueOf(page));
                params.addBodyParameter("pageSize", "10");
                params.addBodyParameter("teacherId", currentUser.getUserId());
                params.addBodyParameter("classId", classId);
                params.addBodyParameter("status", status);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("moduleType", "1");

                String result = null;
                try {
                    result = x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
                return result;
            }
        });
    }

    /**
     * Renders each homework row: lesson number and title, the joined class names, the deadline and
     * a status badge. Only finished items open the report screen when tapped.
     */
    private class LookHomeAdatper extends BaseAdapter {
        private ArrayList<YuXiHomeLook> mList;
        private Context context;

        public LookHomeAdatper(ArrayList<YuXiHomeLook> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        public ArrayList<YuXiHomeLook> getList() {
            return mList;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The row views are looked up once per inflated view and kept in its tag, so recycled
            // views skip findViewById.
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
            final YuXiHomeLook bean = getItem(position);
            List<YuXiHomeLook.ClassListBean> classList = bean.getClassList();
            StringBuilder sb = new StringBuilder();
            for (YuXiHomeLook.ClassListBean aaa : classList) {
                String mm = aaa.getClassName();
                sb.append(mm);
                sb.append("、");
            }
            String mmContent = sb.toString();
            // Every class name is followed by "、", so dropping the last character removes the
            // trailing separator, e.g. "一班、二班、" becomes "一班、二班". An empty classList gives an
            // empty string.
            String usetext = mmContent.length() > 0 ? mmContent.substring(0, mmContent.length() - 1) : "";
            String index = bean.getIndex();//第几课
            String title = bean.getTitle();//标题
            // showone is built once and used both as the row heading and as an extra for the
            // report screen.
            final String showone = "第" + index + "课" + "  " + title;
            holder.tv_text1.getPaint().setFakeBoldText(true);
            holder.tv_text1.setText(showone);
            holder.tv_text2.setText("班级:" + usetext);
            holder.tv_text3.setText("截止:" + bean.getDeadline());
            String status = bean.getStatus();
            // Only "0" and "1" set the badge and the click listener. For any other status, a
            // recycled view keeps whatever it last showed.
            if ("0".equals(status)) {
                //进行中
                holder.tv_show_status.setText("进行中");
                holder.tv_show_status.setTextColor(Color.parseColor("#83e1a3"));
                holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_jinxingzhong_icon);
                // The empty listener replaces any report listener left on a recycled view that
                // last showed a finished item.
                holder.rl_itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } else if ("1".equals(status)) {
                //已结束
                holder.tv_show_status.setText("已结束");
                holder.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);
                holder.rl_itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getMyActivity(), ReportOfWordReciteActivity.class);
                        String requirement = bean.getRequirement();
                        Gson gson = new Gson();
                        // The requirement field is parsed as a JSON list of words. checkList turns
                        // it into the showType code that the report screen receives.
                        List<WordReciteBean.Words0Bean> data = gson.fromJson(requirement, new TypeToken<List<WordReciteBean.Words0Bean>>() {
                        }.getType());
                        int i = checkList(data);
                        // The whole item is passed to the report screen as JSON under "homework".
                        String content = GsonUtils.objectToJson(bean);
                        intent.putExtra("homework", content);
                        intent.putExtra("showone", showone);
                        intent.putExtra("showType", i);
                        startActivity(intent);
                    }
                });
            }


            return convertView;
        }

        class ViewHolder {
            public ImageView iv_image_status;
            public RelativeLayout rl_itemview;
            public TextView tv_text1;
            public TextView tv_text2;
            public TextView tv_text3;
            public TextView tv_show_status;
        }
    }

    /**
     * 0：type为0和其他类型都有；1：只有type为0；2：只有其他类型；-1：列表为空
     */
    private int checkList(List<WordReciteBean.Words0Bean> data) {
        // Any non-zero type counts as the other kind. Example: types 0,2,0 give one two entries
        // and many one entry, so the result is 0; types 0,0 give 1; type 3 alone gives 2. Once the
        // list is non-empty, one of the three branches always matches, so -1 comes only from an
        // empty list.
        int i = -1;
        if (!MyUtils.isListEmpty(data)) {
            List<WordReciteBean.Words0Bean> one = new ArrayList<>();
            List<WordReciteBean.Words0Bean> many = new ArrayList<>();
            for (WordReciteBean.Words0Bean bean : data) {
                if (bean.getType() == 0) {
                    one.add(bean);
                } else {
                    many.add(bean);
                }
            }
            if (!MyUtils.isListEmpty(one) && !MyUtils.isListEmpty(many)) {
                i = 0;
            } else if (!MyUtils.isListEmpty(one) && MyUtils.isListEmpty(many)) {
                i = 1;
            } else if (!MyUtils.isListEmpty(many) && MyUtils.isListEmpty(one)) {
                i = 2;
            }
        }
        return i;
    }

    /**
     * Adapter for the class grid, keeping a single selected entry. The choice only takes effect
     * when bt_sure is pressed.
     */
    private class GridUseAdatper extends BaseAdapter {
        private ArrayList<TeacherClass> mList;
        private Context context;

        public GridUseAdatper(ArrayList<TeacherClass> mList, Context context) {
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_keben_item2, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TeacherClass bean = mList.get(position);
            holder.tv_show.setText(bean.getClassName());
            // The highlight comes from the selected flag stored on each bean, so it survives view
            // recycling and redraws.
            if (bean.isSelected()) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.white));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on);
            } else {
                holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off);
            }
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing before adding keeps a single class pick. All flags are reset before
                    // one is set, so only one cell stays highlighted, and notifyDataSetChanged
                    // redraws the grid.
                    versionList1.clear();
                    versionList1.add(bean);
                    for (TeacherClass tc : mList) {
                        tc.setSelected(false);
                    }
                    bean.setSelected(true);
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
     * Same single-selection behaviour as the class grid, but uses its own item layout and writes
     * its pick to versionList2.
     */
    private class GridUseAdatper2 extends BaseAdapter {
        private ArrayList<TeacherClass> mList;
        private Context context;

        public GridUseAdatper2(ArrayList<TeacherClass> mList, Context context) {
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_keben_item3, parent, false);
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
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on);
            } else {
                holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off);
            }
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing before adding keeps a single status pick. All flags are reset so
                    // only one cell stays highlighted.
                    versionList2.clear();
                    versionList2.add(bean);
                    for (TeacherClass tc : mList) {
                        tc.setSelected(false);
                    }
                    bean.setSelected(true);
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
     * The ids listed here are the four that the ViewBinder wires to this method.
     */
    @OnClick({R.id.activity_back, R.id.rl_blur, R.id.bt_sure, R.id.bt_saixuan})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back: {
                this.finish();
                break;
            }
            case R.id.rl_blur:
                // A backdrop tap only closes an open panel. closePop clears the flag at once, so
                // further taps during the close animation are ignored.
                if (isOpenWindow) {
                    closePop();
                }
                break;
            case R.id.bt_sure:
                // When offline, a toast is shown and the panel and filters stay as they are.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                } else {
                    // These size checks guard the get(0) calls below. versionList1 stays empty
                    // until the class request succeeds.
                    if (versionList1.size() == 0) {
                        ToastUtils.showShort(getMyActivity(), "请选择班级");
                    } else if (versionList2.size() == 0) {
                        ToastUtils.showShort(getMyActivity(), "请选择状态");
                    } else {
                        closePop();
                        //发送请求
                        classId = versionList1.get(0).getClassId();
                        status = versionList2.get(0).getStatus();
                        System.out.println("classId--:" + classId);
                        System.out.println("status--:" + status);
                        // The list and page counter are reset before the request, so the new
                        // results fill an empty list and paging restarts at page 1.
                        mList.clear();
                        allPage = 0;
                        mAdapter.notifyDataSetChanged();
                        getData(allPage + 1, classId, status);
                    }
                }
                break;
            case R.id.bt_saixuan:
                // The panel was GONE, so it is made visible before its height animates from 0 to
                // BottomHeight over 500 ms. Meanwhile rl_blur's color animates between the two
                // ARGB values.
                linear_popwindow.setVisibility(View.VISIBLE);
                rl_blur.setVisibility(View.VISIBLE);
                isOpenWindow = true;
                //弹出
                AnimtorUtils.color(rl_blur, 0x00000000, 0x88000000);
                ValueAnimator moveInaa = ValueAnimator.ofInt(0, BottomHeight);
                moveInaa.setDuration(500);
                moveInaa.addUpdateListener(new AnimUpdateListener(linear_popwindow));
                moveInaa.start();
                break;
            default:
                break;
        }
    }

    /**
     * 弹窗消失
     */
    private void closePop() {
        isOpenWindow = false;
        //消失
        AnimtorUtils.color(rl_blur, 0x88000000, 0x00000000);
        // The reverse of the open animation: height goes from BottomHeight to 0 over 500 ms.
        ValueAnimator moveIn = ValueAnimator.ofInt(BottomHeight, 0);
        moveIn.setDuration(500);

        moveIn.addUpdateListener(new AnimUpdateListener(linear_popwindow));
        moveIn.addListener(new AnimatorListenerAdapter() {
            // When the collapse ends, the layout height is set back to the full value and then the
            // panel and backdrop are hidden. They stay on screen until the animation finishes.
            public void onAnimationEnd(Animator animation) {
                linear_popwindow.getLayoutParams().height = BottomHeight;
                linear_popwindow.requestLayout();
                linear_popwindow.setVisibility(View.GONE);
                rl_blur.setVisibility(View.GONE);
            }
        });
        moveIn.start();
    }

    /**
     * Writes each animated int into the panel's layout height and requests a layout, so one class
     * drives both the open and the close animation.
     */
    private class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        LinearLayout popWindow;

        public AnimUpdateListener(LinearLayout popWindow) {
            this.popWindow = popWindow;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            popWindow.getLayoutParams().height = (int) animator.getAnimatedValue();
            popWindow.requestLayout();
        }
    }

    @Override
    public void onLoadMoreItems() {
        System.out.println("index-:" + (allPage + 1));
        getData(allPage + 1, classId, status);
    }
}
