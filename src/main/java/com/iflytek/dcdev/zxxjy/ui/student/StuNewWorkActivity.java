/*
 * Shows the student's list of preview assignments, loaded page by page from the server with
 * pull-to-refresh and load-more. onCreate binds views, registers for event-bus messages and
 * schedules an automatic refresh, whose handler calls refreshData. refreshData and onLoadMoreItems
 * both go through getData. getData posts the request in a background task and, back on the UI
 * thread, appends the parsed items to mList, the list the adapter renders. allPage counts the
 * non-empty pages received and is reset before each fresh load. Taps on adapter rows open a report
 * screen, open the assessment screen, or call updateStatus.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.iflytek.dcdev.zxxjy.eventbean.FinishYuXi;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshStuNewWork;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.StuYuXiWork;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用于显示新学预习作业
 */
public class StuNewWorkActivity extends DCFragBaseActivity implements PagingListView.Pagingable {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.mListView)
    PagingListView mListView;
    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    /**
     * Count of non-empty pages appended so far; the next request always asks for allPage + 1, so
     * after a reset to 0 the server is asked for page 1.
     */
    int allPage = 0;
    //表示每次从服务器得到的pageSize条数据
    private int pageSize = Integer.MAX_VALUE;
    //内容显示
    ArrayList<StuYuXiWork> mList = new ArrayList<StuYuXiWork>();
    //定义适配器
    NewWorkAdatper mAdapter;
    /**
     * Supplies userId and token to every request. It is read in onCreate, before the first refresh
     * is scheduled, because getData and updateStatus both dereference it.
     */
    User currentUser;
    @Bind(R.id.linear_emptyview)
    LinearLayout linear_emptyview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_newwork);
        // The extra status-bar view is added only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19)
            MyUtils.addStatusBarView(this);
        // Must run before the bound fields are touched below, since tv_title, mListView and the
        // others are null until then.
        ButterKnife.bind(this);
        // Registering lets the two @Subscriber methods receive FinishYuXi and RefreshStuNewWork
        // posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        tv_title.getPaint().setFakeBoldText(true);
        currentUser = MyUtils.getCurrentUser(this);

        //下拉刷新控件的配置
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when mListView itself cannot scroll further up. The
                // check uses the list, not the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();

            }
        });
        // Horizontal drags are left to the content instead of starting a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        //定义适配器
        allPage = 0;
        mList.clear();
        // The adapter keeps a reference to mList itself, so later clear and addAll calls on mList
        // change what it shows once notifyDataSetChanged is called.
        mAdapter = new NewWorkAdatper(mList, getMyActivity());
        //绑定适配器
        mListView.setAdapter(mAdapter);
        //设置分页加载监听
        mListView.setPagingableListener(this);

        //延时刷新
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 200);

    }

    //重新刷新数据
    private void refreshData() {
        allPage = 0;
        // The adapter holds this same list object, so clearing here empties the adapter too;
        // it is notified at once so the list view does not ask for the old positions.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        // With allPage just reset to 0, this always requests page 1.
        getData(allPage + 1);
    }


    //订阅事件
    @Subscriber
    private void FinishPage(FinishYuXi entity) {
        // A FinishYuXi post from anywhere in the app closes this screen.
        finish();
    }

    //刷新数据信息
    @Subscriber
    private void refreshWork(RefreshStuNewWork entity) {
        // A RefreshStuNewWork post discards the loaded items and reloads from page 1.
        refreshData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除 EventBus 注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onResume onResume");
    }

    @OnClick({R.id.activity_back})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }

    /*************************数据填充区域********************************/
    @Override
    public void onLoadMoreItems() {
        // Called by PagingListView when the user reaches the end; it asks for the page after the
        // last one appended.
        getData(allPage + 1);
    }

    /**
     * Two stages: the Callable below does the blocking POST, and handleDone or handleFailed then
     * switch to the UI thread through runOnUiThread before touching any view.
     */
    private void getData(final int page) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            //成功加载所有数据
            @Override
            protected void handleDone(final Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("getData -lishi-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode becomes -1 and goes to the failure branch. If
                            // "message" is also absent, getString throws and the catch block shows
                            // the empty view.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                //解析数据信息
                                Class<StuYuXiWork> c = StuYuXiWork.class;
                                JSONArray jarray = obj.getJSONArray("dataList");
                                ArrayList<StuYuXiWork> listContent = MyUtils.listData(c, jarray.toString());
                                System.out.println("size11-:" + listContent.size());

                                //设置默认的可见效果
                                if (listContent.size() > 0) {
                                    mPtrFrameLayout.setVisibility(View.VISIBLE);
                                    // allPage rises only for a non-empty page, so an empty
                                    // response leaves the next requested index unchanged.
                                    allPage++;
                                    mList.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();
                                    // Tells the list whether more pages may follow. For example,
                                    // 12 items against Integer.MAX_VALUE gives false, so load-more
                                    // stops.
                                    mListView.onFinishLoading(listContent.size() >= pageSize);
                                    mPtrFrameLayout.refreshComplete();
                                    linear_emptyview.setVisibility(View.GONE);
                                } else {
                                    // An empty page stops paging and replaces the pull-to-refresh
                                    // frame with the empty view.
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(false);
                                    mPtrFrameLayout.refreshComplete();
                                    mPtrFrameLayout.setVisibility(View.GONE);
                                    linear_emptyview.setVisibility(View.VISIBLE);
                                }


                            }
                            //失败
                            else {
                                // For a non-zero msgCode, the server's message is shown and
                                // loading stops, but items already in mList stay in the list.
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                                mListView.onFinishLoading(false);
                                mPtrFrameLayout.refreshComplete();
                                linear_emptyview.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            System.out.println("Exception ggg");
                            // The null check guards only the view resets; e.printStackTrace still
                            // runs in every case.
                            if (mListView != null) {
                                mListView.onFinishLoading(false);
                                mPtrFrameLayout.refreshComplete();
                                linear_emptyview.setVisibility(View.VISIBLE);
                            }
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
                        mListView.onFinishLoading(false);
                        mPtrFrameLayout.refreshComplete();
                        linear_emptyview.setVisibility(View.VISIBLE);
                    }
                });

            }
        };

        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                RequestParams params = MyUtils.buildParams(HttpUrl.stu_yuxi_listwork);
                System.out.println("userid--:" + currentUser.getUserId());
                System.out.println("pageindex--:" + page);
                // The page index is 1-based and comes from the page argument captured when getData
                // was called.
                params.addBodyParameter("pageIndex", String.valueOf(page));
                params.addBodyParameter("pageSize", String.valueOf(pageSize));
                params.addBodyParameter("status", "0");
                params.addBodyParameter("moduleType", "0");
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    // postSync blocks until the response arrives. Any Throwable is wrapped because
                    // Callable.call may throw only Exception.
                    final String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }

        });
    }

    ///////////////////////////////////////////////////////////更新服务器状态

    /**
     * 更新服务器任务状态信息
     */
    private void updateStatus(final String homeWorkRecordId, final int style) {
        // Runs on the activity's executor. The request sends only the record id; style is never
        // sent and only decides what happens after a success.
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams mRequestParams = new RequestParams(HttpUrl.stu_yuxi_workList_updateStatus);
                // Connect timeout of 8000 ms.
                mRequestParams.setConnectTimeout(8000);//设置连接超时时间
                mRequestParams.addBodyParameter("userId", currentUser.getUserId());
                mRequestParams.addBodyParameter("token", currentUser.getToken());
                mRequestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                mRequestParams.addBodyParameter("id", homeWorkRecordId);
                try {
                    final String result = x.http().postSync(mRequestParams, String.class);
                    System.out.println("updateStatus-:" + result);

                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                // Only msgCode 0 with style 2 reloads the list from page 1. Style
                                // 1 successes, error codes and JSON parse failures leave the UI
                                // unchanged.
                                if (code == 0) {
                                    if (style == 2) {
                                        allPage = 0;
                                        mList.clear();
                                        mAdapter.notifyDataSetChanged();
                                        getData(allPage + 1);
                                    }

                                }
                            } catch (Exception e1) {

                            }
                        }
                    });
                } catch (Throwable e) {
                    // Network failures are only printed, with no message shown to the user.
                    e.printStackTrace();
                }
            }
        });


    }

    /////////////////////////////////////////////////////////////数据填充适配器类
    private class NewWorkAdatper extends BaseAdapter {

        /**
         * The activity's mList itself, so changes made by the activity show up here after
         * notifyDataSetChanged.
         */
        private ArrayList<StuYuXiWork> mList;
        private Context context;

        public ArrayList<StuYuXiWork> getList() {
            return mList;
        }

        public NewWorkAdatper(ArrayList<StuYuXiWork> list_messages, Context context) {
            super();
            this.mList = list_messages;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getCount returns 0.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public StuYuXiWork getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when items shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            final ViewHolder holder;
            // Rows are inflated only when no recycled view is given. The ViewHolder stored in the
            // tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.student_newwork_item, parent, false);
                holder = new ViewHolder();
                holder.iv_image_status = (ImageView) convertView.findViewById(R.id.iv_image_status);
                holder.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
                holder.tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
                holder.tv_show_status = (TextView) convertView.findViewById(R.id.tv_show_status);
                holder.itemview = (RelativeLayout) convertView.findViewById(R.id.itemview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final StuYuXiWork bean = getItem(position);


            holder.tv_text1.setText("第" + bean.getIndex() + "课   " + bean.getTitle());
            holder.tv_text3.setText("截止:" + bean.getDeadline());
            // Integer.parseInt throws NumberFormatException on a null or non-numeric status, and
            // that exception leaves getView.
            int status = Integer.parseInt(bean.getStatus());//0正常   1逾期  2完成
            int completeStatus = Integer.parseInt(bean.getCompleteStatus());//completeStatus 说明  0 未完成   1  进行中   2.完成
            //completeStatus =2  代表完成
            if (completeStatus == 2) {
                holder.tv_show_status.setText("已完成");
                holder.tv_show_status.setTextColor(Color.parseColor("#83e1a3"));
                holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_jinxingzhong_icon);

                // The listener is set again on every bind because the row view is recycled and may
                // still hold a listener from another item.
                holder.itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getMyActivity(), StuPingCeReportTwo.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("homeWorkRecordId", bean.getHomeWorkRecordId());
                        intent.putExtra("passageId", bean.getPassageResourceId());
                        intent.putExtra("title", bean.getTitle());
                        startActivity(intent);
                    }
                });


            }
            //status=0  代表  进行中，正常显示写绿色
            else if (status == 0 && completeStatus != 2) {
                holder.tv_show_status.setText("进行中");
                holder.tv_show_status.setTextColor(Color.parseColor("#83e1a3"));
                holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_jinxingzhong_icon);

                holder.itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getMyActivity(), StuWorkPingCeTwo.class);
                        intent.putExtra("passageId", bean.getPassageResourceId());
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("homeworkId", bean.getId());
                        intent.putExtra("index", bean.getIndex());
                        intent.putExtra("homeWorkRecordId", bean.getHomeWorkRecordId());
                        //更改服务器状态
                        updateStatus(bean.getHomeWorkRecordId(), 1);
                        startActivity(intent);
                    }
                });
            }//status=1  代表已过期  显示为红色
            else if (status == 1 && completeStatus != 2) {
                holder.tv_show_status.setText("已过期");
                holder.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);

                holder.itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An overdue item opens no screen. The tap only sends the status update,
                        // and on success (style 2) the list reloads from page 1.
                        updateStatus(bean.getHomeWorkRecordId(), 2);
                    }
                });
            }


            return convertView;
        }

        /**
         * Caches the five child views of a row layout and is stored as the row's tag.
         */
        class ViewHolder {
            public ImageView iv_image_status;
            public TextView tv_text1;
            public TextView tv_text3;
            public TextView tv_show_status;
            public RelativeLayout itemview;
        }

    }
}
