/*
 * Shows the signed-in student's homework list, fetched from the server, and lets each row open a
 * practice or report screen or mark an expired item. onCreate binds views, registers on the
 * EventBus and, after 200 ms, starts a pull-to-refresh. A pull, a RefreshStuNewWork event or a
 * successful update for an expired row clears the list and calls getData for page 1, while
 * PagingListView asks for later pages through onLoadMoreItems. getData posts off the UI thread and
 * applies the JSON reply on it, appending to mList, which the adapter shares by reference.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_text_recite;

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
 * 学生端作业
 *
 */
public class StuNewWorkTextActivity extends DCFragBaseActivity implements PagingListView.Pagingable {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.mListView)
    PagingListView mListView;
    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;

    @Bind(R.id.linear_emptyview)
    LinearLayout linear_emptyview;


    /**
     * Count of pages that came back with at least one row; the next request is for page allPage +
     * 1, so it is reset to 0 before every full reload.
     */
    int allPage = 0;
    /**
     * Sent as the page size, so the server is asked for all rows in one page; it is also the
     * threshold handed to onFinishLoading.
     */
    private int pageSize = Integer.MAX_VALUE;
    /**
     * Same instance the adapter renders: getData appends here and the reload paths clear it, and
     * the list shows the change after notifyDataSetChanged.
     */
    ArrayList<StuYuXiWork> mList = new ArrayList<>();
    NewWorkAdatper mAdapter;
    /**
     * Read once in onCreate and dereferenced by every request for the user id and token, so a null
     * user makes getData and updateStatus throw.
     */
    User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_newwork_beisong);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so refreshWork receives events for the
        // activity's whole life.
        EventBus.getDefault().register(this);
        tv_title.getPaint().setFakeBoldText(true);

        currentUser = MyUtils.getCurrentUser(this);
        // checkCanDoRefresh tests mListView rather than the passed content view, so a pull starts
        // only when the list is scrolled to its top; a started refresh reloads from page 1.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        mPtrFrameLayout.disableWhenHorizontalMove(true);

        allPage = 0;
        mList.clear();

        // The adapter wraps the very mList field, so it must exist before refreshData or getData
        // run.
        mAdapter = new NewWorkAdatper(mList, getMyActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        // The first load goes through autoRefresh rather than a direct getData call, so it passes
        // through onRefreshBegin and the refresh header is shown while loading.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 200);
    }

    /**
     * Resets paging and drops old rows before asking for page 1. The adapter is told at once, so
     * the list shows no rows until the response arrives.
     */
    private void refreshData() {
        allPage = 0;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        getData(allPage + 1);
    }


    //接收到分发到事件
    @Subscriber
    private void refreshWork(RefreshStuNewWork entity) {
       // Any RefreshStuNewWork event on the default bus reloads from page 1; the event's contents
       // are not read.
       refreshData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick({R.id.activity_back})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }

    /**
     * Called by PagingListView when it wants more rows; it asks for the page after the last one
     * that had rows, e.g. page 2 once page 1 has loaded.
     */
    @Override
    public void onLoadMoreItems() {
        getData(allPage + 1);
    }

    /**
     * Sends one page request through DCTaskMonitorCallBack: the Callable builds and posts it, and
     * handleDone or handleFailed applies the outcome. Both handlers hop to the UI thread because
     * they change views and mList, and every outcome calls refreshComplete so the refresh header
     * is released.
     */
    private void getData(final int page) {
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
                            // A missing msgCode defaults to -1 and so takes the error branch.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                ArrayList<StuYuXiWork> listContent;
                                Class<StuYuXiWork> c = StuYuXiWork.class;
                                JSONArray jarray = obj.getJSONArray("dataList");
                                // A missing dataList makes getJSONArray throw, which lands in the
                                // catch below.
                                listContent = MyUtils.listData(c, jarray.toString());
                                System.out.println("size-:" + listContent.size());
                                if (listContent.size() > 0) {
                                    // allPage only advances when the page had rows, so an empty
                                    // reply leaves the next request at the same index.
                                    allPage++;
                                    mList.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();
                                    // With pageSize at Integer.MAX_VALUE this passes false for any
                                    // real page, e.g. 20 rows gives 20 >= 2147483647, which is
                                    // false.
                                    mListView.onFinishLoading(listContent.size() >= pageSize);
                                    mPtrFrameLayout.refreshComplete();
                                    linear_emptyview.setVisibility(View.GONE);
                                    mPtrFrameLayout.setVisibility(View.VISIBLE);
                                } else {
                                    System.out.println("1111111111");
                                    // This branch runs for an empty reply on any page, not only
                                    // the first, and swaps the list for the empty view even if
                                    // mList still holds earlier rows.
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(false);
                                    mPtrFrameLayout.refreshComplete();
                                    mPtrFrameLayout.setVisibility(View.GONE);
                                    linear_emptyview.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // The server's message is shown as a toast; if message is absent,
                                // getString throws and the catch below takes over. The list's
                                // visibility is left as it was.
                                mListView.onFinishLoading(false);
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                                mPtrFrameLayout.refreshComplete();
                                linear_emptyview.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            System.out.println("Exception ggg");
                            // A parse error releases the refresh header and shows the empty view
                            // without calling onFinishLoading.
                            mPtrFrameLayout.refreshComplete();
                            linear_emptyview.setVisibility(View.VISIBLE);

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
                        mPtrFrameLayout.refreshComplete();
                        mListView.onFinishLoading(false);
                        linear_emptyview.setVisibility(View.VISIBLE);
                    }
                });

            }
        };
        // postSync runs the request on the task's thread; its Throwable is wrapped because
        // Callable.call may only throw Exception.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.stu_yuxi_listwork);
                System.out.println("userid--:" + currentUser.getUserId());
                System.out.println("pageindex--:" + page);
                params.addBodyParameter("pageIndex", String.valueOf(page));
                params.addBodyParameter("pageSize", String.valueOf(pageSize));
                params.addBodyParameter("status", "0");
                params.addBodyParameter("moduleType", "2");

                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());

                String result;
                try {
                    result = (String) x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
                return result;
            }
        });

    }

    /**
     * Posts the record id to the status-update endpoint on the activity's executor with an 8
     * second connect timeout, then reads the reply on the UI thread. style is not sent; it only
     * decides what follows a reply with msgCode 0: style 2, used for expired rows, clears the list
     * and reloads page 1, while style 1 does nothing more. Request errors are printed.
     */
    private void updateStatus(final String homeWorkRecordId,final int style) {
        getExecutorService().execute(new Runnable() {


            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.stu_yuxi_workList_updateStatus);
                params.setConnectTimeout(8 * 1000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("id", homeWorkRecordId);
                try {
                    String result = x.http().postSync(params, String.class);
                    System.out.println("updateStatus-:" + result);


                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    if (style==2){
                                        allPage = 0;
                                        mList.clear();
                                        mAdapter.notifyDataSetChanged();
                                        getData(allPage + 1);
                                    }
                                }
                            } catch (Exception e) {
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
     * Renders the list it was given, which is the activity's mList, so clears and appends there
     * appear after notifyDataSetChanged; getItemId is just the position.
     */
    private class NewWorkAdatper extends BaseAdapter {
        private Context context;
        private ArrayList<StuYuXiWork> mList;

        public NewWorkAdatper(ArrayList<StuYuXiWork> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        public ArrayList<StuYuXiWork> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public StuYuXiWork getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are looked up once per inflated row and kept in a ViewHolder tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.student_newwork_item, parent, false);
                holder = new ViewHolder();
                holder.iv_image_status=(ImageView)convertView.findViewById(R.id.iv_image_status);
                holder.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
                holder.tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
                holder.tv_show_status = (TextView) convertView.findViewById(R.id.tv_show_status);
                holder.itemview = (RelativeLayout) convertView.findViewById(R.id.itemview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final StuYuXiWork bean = getItem(position);
            // For example index 3 and title T give "第3课   T".
            holder.tv_text1.setText("第" + bean.getIndex() + "课   " + bean.getTitle());
            holder.tv_text3.setText("截止:" + bean.getDeadline());

            // Both fields are strings parsed with Integer.parseInt, so a null or non-numeric value
            // throws NumberFormatException while the row is drawn.
            final int status = Integer.parseInt(bean.getStatus());//0.进行中   1.已结束
            final int completeStatus = Integer.parseInt(bean.getCompleteStatus());//1.未完成  2。已完成

            if (completeStatus == 2) {//已经完成
                holder.tv_show_status.setText("已完成");
                holder.tv_show_status.setTextColor(Color.parseColor("#83e1a3"));
                holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_jinxingzhong_icon);
                holder.itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("completeStatus-:" + completeStatus);
                        Intent intent = new Intent(getMyActivity(), StuPingCeReportTwoTextCite.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("homeWorkRecordId", bean.getHomeWorkRecordId());
                        intent.putExtra("passageId", bean.getPassageResourceId());
                        intent.putExtra("title", bean.getTitle());
                        startActivity(intent);
                    }
                });
            } else {
                // The completeStatus != 2 tests always hold here since completed rows were handled
                // above, so status alone picks the branch. A status other than 0 or 1 matches
                // neither branch, and a recycled row then keeps the text, icon and click listener
                // of its previous item.
                if (status == 0 && completeStatus != 2) {//0进行中    没有完成
                    holder.tv_show_status.setText("进行中");
                    holder.tv_show_status.setTextColor(Color.parseColor("#83e1a3"));
                    holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_jinxingzhong_icon);
                    holder.itemview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("completeStatus-:" + completeStatus);
                            Intent intent = new Intent(getMyActivity(), StuWorkPingCeTwoTextCite.class);
                            intent.putExtra("passageId", bean.getPassageResourceId());
                            intent.putExtra("title", bean.getTitle());
                            intent.putExtra("homeworkId", bean.getId());
                            intent.putExtra("index", bean.getIndex());
                            intent.putExtra("homeWorkRecordId", bean.getHomeWorkRecordId());
                            // The status update runs in the background while the practice screen
                            // starts at once, without waiting for its reply.
                            updateStatus(bean.getHomeWorkRecordId(),1);
                            startActivity(intent);
                        }
                    });
                } else if (status == 1 && completeStatus != 2) {//1已经结束      没有完成
                    holder.tv_show_status.setText("已过期");
                    holder.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                    holder.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);
                    holder.itemview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("completeStatus-:" + completeStatus);
                            //已结束，updateStatus
                            updateStatus(bean.getHomeWorkRecordId(),2);
                        }
                    });
                }
            }

            return convertView;
        }


        class ViewHolder {
            public TextView tv_text1, tv_text3, tv_show_status;
            public RelativeLayout itemview;
            public ImageView iv_image_status;

        }
    }

}
