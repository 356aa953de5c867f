/*
 * Shows a teacher a paged list of assigned homework that can be filtered by class and by status
 * through a slide-down panel. onCreate binds the views, requests page 1 with empty filters, and
 * separately loads the class list that fills the two filter grids. Each request runs a blocking
 * xUtils POST inside a DCTaskMonitorCallBack task and applies the JSON reply on the UI thread.
 * getData appends pages to mList and counts them in allPage, which onLoadMoreItems and the confirm
 * button use to choose the next page. The grids record the current choice in versionList1 and
 * versionList2, and tapping an ended homework opens reportClass.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher;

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
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LookHomeWorkActivity extends DCFragBaseActivity implements PagingListView.Pagingable{
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.my_grid1)
    GridView my_grid1;
    @Bind(R.id.my_grid2)
    GridView my_grid2;
    @Bind(R.id.linear_popwindow)
    LinearLayout linear_popwindow;
    @Bind(R.id.rl_blur)
    RelativeLayout rl_blur;
    @Bind(R.id.mListView)
    PagingListView mListView;
    /**
     * Wraps mList itself, so appending to or clearing mList and then calling notifyDataSetChanged
     * is enough to refresh the list.
     */
    LookHomeAdatper mAdapter;
    User currentUser;
    /**
     * Current class choice, holding at most one entry after load; it is empty until the class list
     * arrives, and then the confirm button refuses with a toast.
     */
    ArrayList<TeacherClass> versionList1 = new ArrayList<>();
    /**
     * Current status choice, kept the same way as versionList1 but filled from the fixed
     * three-entry status grid.
     */
    ArrayList<TeacherClass> versionList2 = new ArrayList<>();
    /**
     * Full height of linear_popwindow, measured once after the grids are filled; it stays 0 until
     * then, and both the open and close animations run between 0 and this value.
     */
    int BottomHeight = 0;
    /**
     * Set when the panel starts opening and cleared in closePop; taps on rl_blur close the panel
     * only while it is true.
     */
    boolean isOpenWindow = false;
    /**
     * Count of non-empty pages appended to mList so far; every request asks for page allPage + 1,
     * so pages are 1-based.
     */
    int allPage= 0;
    ArrayList<YuXiHomeLook> mList = new ArrayList<>();
    /**
     * Filters sent with each page request; an empty string is what the first entry of each grid
     * carries. They change only when bt_sure is confirmed.
     */
    private String classId=null;
    private String status = null;
    /**
     * 作业类型与其报告界面（课文背诵的作业列表沿用本界面）
     */
    protected String moduleType = "0";
    /**
     * moduleType goes out as a body parameter on every page request; reportClass is the activity
     * started from an ended homework row.
     */
    protected Class<?> reportClass = YuXiZuoYeBaoGao.class;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_look_homework);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }

        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must precede any use of the bound fields below.
        ButterKnife.bind(this);

        // Fake bold is applied on the paint, so the title draws bold without needing a bold
        // typeface.
        tv_title.getPaint().setFakeBoldText(true);
        // Every request below takes userId and token from this user, so it must be available
        // before the first request runs.
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        mAdapter = new LookHomeAdatper(mList,getMyActivity());
        mListView.setAdapter(mAdapter);
        // With this activity as the pageable listener, the list calls onLoadMoreItems when it
        // wants the next page.
        mListView.setPagingableListener(this);
        // Starting with empty classId and status matches the entries that getTeacherBanJiData puts
        // first in each grid and marks selected.
        classId="";
        status="";
        allPage=0;
        getData(allPage+1,classId,status);
        // The first page and the class data load as two separate tasks, and neither waits for the
        // other.
        getTeacherBanJiData();
    }

    /**
     * Loads the teacher's classes and builds both filter grids. On msgCode 0 it puts an entry with
     * an empty classId at the front, preselects the first entry of each grid and records it in
     * versionList1 and versionList2, then measures and hides the panel. Any other code, a parse
     * error or a failed request leaves the grids and both choice lists empty.
     */
    private void getTeacherBanJiData(){
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(),
                false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                // The Callable below returns the raw response text, so this cast holds; parsing
                // and view changes happen inside runOnUiThread because they touch views.
                final String result = (String) returnVal;
                System.out.println("getTeacherBanJiData-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // optInt falls back to -1 when msgCode is missing or cannot be read as
                            // an int, so such replies are handled like an error code.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                Class<TeacherClass> c = TeacherClass.class;
                                JSONArray jarray2 = obj.getJSONArray("dataList");
                                // getJSONArray throws if dataList is absent, and the catch below
                                // only logs it.
                                ArrayList<TeacherClass> listContent = MyUtils.listData(c,jarray2.toString());
                                TeacherClass toptop = new TeacherClass();
                                toptop.setClassId("");
                                toptop.setClassName("全部班级");
                                // Placed at index 0 so that the first grid cell means no class
                                // filter.
                                listContent.add(0,toptop);



                                // The preselected bean is the same object the grid displays, so
                                // its selected flag and versionList1 refer to one instance.
                                TeacherClass teacherClass = listContent.get(0);
                                teacherClass.setSelected(true);
                                versionList1.add(teacherClass);

                                GridUseAdatper adapter1 = new GridUseAdatper(listContent,getMyActivity());

                                // Status choices are built locally; their values "", "0" and "1"
                                // are the same codes that LookHomeAdatper reads from each homework
                                // row.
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

                                TeacherClass teacherClass2 = listContent2.get(0);
                                teacherClass2.setSelected(true);
                                versionList2.add(teacherClass2);

                                GridUseAdatper2 adapter2 = new GridUseAdatper2(listContent2,getMyActivity());

                                my_grid1.setAdapter(adapter1);
                                my_grid2.setAdapter(adapter2);

                                // post runs after the panel has been laid out with both grids
                                // filled, so getHeight returns its full height; the panel is
                                // hidden only after that.
                                linear_popwindow.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //获取底部视图的高度
                                        BottomHeight = linear_popwindow.getHeight();

                                        //隐藏底部视图
                                        linear_popwindow.setVisibility(View.GONE);

                                        // Giving the panel a click listener makes it clickable, so
                                        // taps on it are consumed there instead of reaching views
                                        // beneath it.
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
        // handleDone casts whatever this Callable returns to String, so it must return the
        // response text as it is.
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
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    // Callable.call may only throw Exception, so any Throwable from xUtils, Errors
                    // included, is wrapped before it leaves.
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Requests one page of homework, pageSize 10, with the given filters and appends it to mList.
     * The final parameters shadow the fields of the same name, and the request captures their
     * values, so changing the fields later does not affect a request already running.
     */
    private void getData(final int page,final String classId,final String status){
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(),
                true, "加载中…") {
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
                                Class<YuXiHomeLook> c = YuXiHomeLook.class;
                                JSONArray jarray = obj.getJSONArray("dataList");
                                ArrayList<YuXiHomeLook> listContent = MyUtils.listData(c,jarray.toString());
                                // Only a non-empty page advances allPage, so after an empty reply
                                // the next request repeats the same page number.
                                if(listContent.size()>0){
                                    allPage = allPage+1;
                                    mList.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();
                                    // Paging stays on only for a full page: with 10 rows back,
                                    // allPage goes from 0 to 1 and more pages are allowed; a later
                                    // page of 4 rows moves allPage to 2 and turns paging off.
                                    mListView.onFinishLoading(listContent.size() >= 10);
                                }else {
                                    mListView.onFinishLoading(false);
                                }
                            } else {
                                // Loading is finished first, with paging off as on failure.
                                // getString throws if "message" is absent; the catch below then
                                // only logs.
                                mListView.onFinishLoading(false);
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
                        // A failed request ends loading with paging off, the same as an empty
                        // page.
                        mListView.onFinishLoading(false);
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The fixed pageSize of 10 sent here is the same size handleDone compares against
                // when it decides whether more pages exist.
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_lookhomework_list);
                System.out.println("userid--:"+currentUser.getUserId());
                params.addBodyParameter("pageIndex", String.valueOf(page));
                params.addBodyParameter("pageSize", "10");
                params.addBodyParameter("teacherId", currentUser.getUserId());
                params.addBodyParameter("classId", classId);
                params.addBodyParameter("status", status);
                params.addBodyParameter("moduleType", moduleType);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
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
     * Dispatches on view id: back finishes the activity, rl_blur closes an open panel, bt_saixuan
     * opens the filter panel, and bt_sure applies the chosen filters.
     */
    @OnClick({R.id.activity_back,R.id.bt_sure,R.id.bt_saixuan,R.id.rl_blur})
    void buttonClick(View view){
        switch (view.getId()){
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_blur:
                if(isOpenWindow){
                    closePop();
                }
                break;
            case R.id.bt_sure:

                // Each check returns before closePop, so a refused confirm leaves the filter panel
                // open.
                if(!NetUtils.isConnected(getMyActivity())){
                    ToastUtils.showShort(getMyActivity(),getString(R.string.net_disconnect));
                    return;
                }

                // A grid tap always leaves one entry, so versionList1 is empty only when the class
                // list never loaded.
                if(versionList1.size()==0){
                    ToastUtils.showShort(getMyActivity(),"请选择班级");
                    return;
                }

                if(versionList2.size()==0){
                    ToastUtils.showShort(getMyActivity(),"请选择状态");
                    return;
                }

                closePop();

                 // The chosen filters are stored in the fields so that onLoadMoreItems keeps using
                 // them for the pages after page 1.
                 classId = versionList1.get(0).getClassId();
                 status = versionList2.get(0).getStatus();

                System.out.println("classId--:"+classId);
                System.out.println("status--:"+status);
                // mList and allPage are reset before notifying, so the old rows disappear at once
                // and the next request asks for page 1 under the new filters.
                mList.clear();
                allPage = 0;
                mAdapter.notifyDataSetChanged();
                getData(allPage+1,classId,status);

                break;
            case R.id.bt_saixuan:

                // The panel is made visible before animating because the measuring step or
                // closePop left it GONE.
                rl_blur.setVisibility(View.VISIBLE);
                linear_popwindow.setVisibility(View.VISIBLE);
                isOpenWindow = true;

                // The overlay colour goes from 0x00000000 to 0x88000000 while the panel height
                // grows from 0 to BottomHeight over 500 ms.
                AnimtorUtils.color(rl_blur,0x00000000,0x88000000);
                ValueAnimator moveInaa = ValueAnimator.ofInt(0,BottomHeight);
                moveInaa.setDuration(500);
                moveInaa.addUpdateListener(new AnimUpdateListener(linear_popwindow));
                moveInaa.start();
                break;
        }
    }


    /**
     * Reverses the open animation, then hides the panel and overlay at its end. isOpenWindow is
     * cleared at once, so another rl_blur tap during the animation does nothing.
     */
    private void closePop(){
        isOpenWindow = false;

        AnimtorUtils.color(rl_blur,0x88000000,0x00000000);
        ValueAnimator moveIn = ValueAnimator.ofInt(BottomHeight,0);
        moveIn.setDuration(500);
        moveIn.addUpdateListener(new AnimUpdateListener(linear_popwindow));
        moveIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel is hidden with its height set back to the measured full value rather
                // than the 0 the animation ended on.
                linear_popwindow.getLayoutParams().height = BottomHeight;
                linear_popwindow.requestLayout();
                linear_popwindow.setVisibility(View.GONE);
                rl_blur.setVisibility(View.GONE);
            }
        });
        moveIn.start();
    }
    @Override
    public void onLoadMoreItems() {
        System.out.println("index-:"+(allPage+1));
        getData(allPage+1,classId,status);
    }

    /**
     * Writes each animated int into the panel's layout height; requestLayout is needed because
     * changing LayoutParams alone does not lay the view out again.
     */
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
     * Class grid adapter over the list built in getTeacherBanJiData. A tap clears every selected
     * flag in the grid, flags the tapped bean, makes it the only entry of versionList1 and
     * redraws, so exactly one cell is selected.
     */
    private class GridUseAdatper extends BaseAdapter {

        private ArrayList<TeacherClass> mList;
        private Context context;

        public GridUseAdatper(ArrayList<TeacherClass> list, Context context) {
            super();
            mList = list;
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

        class ViewHolder{
            public TextView tv_show;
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
            // Both branches set colour and background, so a recycled cell never keeps the look of
            // the item it showed before.
            if(bean.isSelected()){
                holder.tv_show.setTextColor(getResources().getColor(R.color.white));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on);
            }else {
                holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off);
            }
            // A new listener is set on each bind so it captures the bean now shown at this
            // position.
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    versionList1.clear();
                    versionList1.add(bean);
                    for(TeacherClass tc:mList){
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
     * Same single-selection logic as GridUseAdatper, used for the three status cells; it writes
     * versionList2 and inflates select_keben_item3.
     */
    private class GridUseAdatper2 extends BaseAdapter {

        private ArrayList<TeacherClass> mList;
        private Context context;

        public GridUseAdatper2(ArrayList<TeacherClass> list, Context context) {
            super();
            mList = list;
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

        class ViewHolder{
            public TextView tv_show;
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
            if(bean.isSelected()){
                holder.tv_show.setTextColor(getResources().getColor(R.color.white));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on);
            }else {
                holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off);
            }
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    versionList2.clear();
                    versionList2.add(bean);
                    for(TeacherClass tc:mList){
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
     * Homework list adapter holding the activity's mList, so rows follow every append getData
     * makes and every clear made by bt_sure.
     */
    private class LookHomeAdatper extends BaseAdapter {

        private ArrayList<YuXiHomeLook> mList;
        private Context context;

        public LookHomeAdatper(ArrayList<YuXiHomeLook> list, Context context) {
            super();
            mList = list;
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

        class ViewHolder {
            public ImageView iv_image_status;
            public TextView tv_text1;
            public TextView tv_text2;
            public TextView tv_text3;
            public TextView tv_show_status;
            public RelativeLayout rl_itemview;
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
            List<YuXiHomeLook.ClassListBean> classList = bean.getClassList();
            StringBuilder sb = new StringBuilder();
            // Each class name is followed by the 、 separator.
            for(YuXiHomeLook.ClassListBean aaa:classList){
                String mm = aaa.getClassName();
                sb.append(mm+"、");
            }
            // With classes A and B, sb holds "A、B、" and the displayed text is "A、B"; with no
            // classes the string is empty, so no substring is taken.
            String mmContent = sb.toString();
            // drop the trailing separator
            String usetext = mmContent.length() > 0 ? mmContent.substring(0, (mmContent.length() - 1)) : mmContent;
            String index = bean.getIndex();
            String title = bean.getTitle();
            // This title line is also passed to the report screen as the showone extra.
            final String showone = "第"+index + "课  " + title;

            holder.tv_text1.getPaint().setFakeBoldText(true);
            holder.tv_text1.setText(showone);

            holder.tv_text2.setText("班级:"+usetext);
            holder.tv_text3.setText("截止:"+bean.getDeadline());

            String status = bean.getStatus();
            // A row can be recycled from an ended homework, so the no-op listener set for status
            // "0" replaces any listener that would open a report.
            if("0".equals(status)){
                holder.tv_show_status.setText("进行中");
                holder.tv_show_status.setTextColor(Color.parseColor("#83e1a3"));
                holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_jinxingzhong_icon);

                holder.rl_itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }else if("1".equals(status)){
                holder.tv_show_status.setText("已结束");
                holder.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);

                // Only status "1" rows open reportClass when tapped.
                holder.rl_itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report screen gets the homework id, the title line and
                        // passageResourceId as extras.
                        Intent intent = new Intent(getMyActivity(),reportClass);
                        intent.putExtra("homeworkId",bean.getId());
                        intent.putExtra("showone",showone);
                        intent.putExtra("passageResourceId",bean.getPassageResourceId());
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }
}
