/*
 * Shows the student's past recitation assignments in a list that loads ten rows per page from the
 * server and adds pages as the user scrolls. getData sends the request from a callable run through
 * DCTaskMonitorCallBack, then parses the reply and updates views on the UI thread. allPage counts
 * the pages that returned rows, so each request asks for page allPage plus one. The adapter shares
 * mList with the activity, so appending to the list and calling notifyDataSetChanged is all it
 * takes to show new rows. Each row shows a title, a split date, a deadline and a status, and only
 * completed rows open a report.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.barryzhang.temptyview.TEmptyView;
import com.barryzhang.temptyview.TViewUtil;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.StuYuXiWork;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能：  学生 课外预习（背诵）  历史 作业
 */
public class StuLiShiHomeWorkTextCite extends DCFragBaseActivity implements PagingListView.Pagingable {

    @Bind(R.id.mListView)
    PagingListView mListView;
    /**
     * Holds the same ArrayList instance as mList, passed in by onCreate.
     */
    StuLiShiAdatper mAdapter;
    @Bind(R.id.tv_title)
    TextView tv_title;

    User currentUser;

    /**
     * Number of pages loaded with at least one row; it starts at 0, so the first request is for
     * page 1.
     */
    int allPage = 0;
    ArrayList<StuYuXiWork> mList = new ArrayList<>();


    /**
     * Sent as-is to the server; it is taken from the intent extra, and is 0 when the caller passes
     * none.
     */
    int moduleType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_lishizuoye_textcite);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        tv_title.getPaint().setFakeBoldText(true);
        moduleType = getIntent().getIntExtra("moduleType", 0);

        currentUser = MyUtils.getCurrentUser(getMyActivity());

        mAdapter = new StuLiShiAdatper(mList, getMyActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        // The first page is requested only after the adapter and paging listener are set, so the
        // reply has a list to fill and later scrolls can call onLoadMoreItems.
        getData(allPage + 1, moduleType);

        TViewUtil.EmptyViewBuilder emptyBuilder = TViewUtil.EmptyViewBuilder.getInstance(getMyActivity());

        emptyBuilder.setIconDrawable(getResources().getDrawable(R.drawable.quesheng_bg))
                .setEmptyText(getString(R.string.sorry_for_no_content))
                .setShowText(true)
                .setShowIcon(true);
        TEmptyView.init(emptyBuilder);
        // Attaches to the list an empty-state view with the icon and text set above.
        TViewUtil.setEmptyView(mListView);
    }

    @OnClick({R.id.activity_back})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData(final int page, final int moduleType) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("getData -lishi-:" + result);

                // Parsing runs inside runOnUiThread because it ends by changing the adapter and
                // the list, which must happen on the main thread.
                getMyActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            // A msgCode of 0 means success; a missing msgCode becomes -1 and takes
                            // the error path.
                            if (code == 0) {
                                Class<StuYuXiWork> c = StuYuXiWork.class;
                                JSONArray jarray = obj.getJSONArray("dataList");
                                ArrayList<StuYuXiWork> listContent = MyUtils.listData(c, jarray.toString());
                                // A page is counted only when it has rows. For example, page 1
                                // returns 10 rows, so allPage becomes 1 and paging stays on. Page
                                // 2 then returns 4, so allPage becomes 2 and paging stops, because
                                // fewer than 10 means there are no more.
                                if (listContent.size() > 0) {
                                    allPage++;
                                    mList.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();

                                    mListView.onFinishLoading(listContent.size() >= 10);
                                } else {
                                    // An empty page leaves allPage unchanged and turns paging off;
                                    // notifyDataSetChanged still runs so the list refreshes.
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(false);
                                }
                            } else {
                                // Loading is finished first, with paging off as on failure.
                                // getString throws if "message" is missing; the catch below logs
                                // it.
                                mListView.onFinishLoading(false);
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                            }


                        } catch (Exception e) {
                            // A missing or non-array dataList on a success reply throws before
                            // onFinishLoading runs, and the error is only printed.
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
                // On a failed request, paging is turned off on the UI thread, so scrolling no
                // longer asks for more pages.
                getMyActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        mListView.onFinishLoading(false);
                    }
                });
            }

        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

            @Override
            public Object call() throws Exception {

                // Runs off the main thread because postSync blocks until the server answers.
                // pageSize is fixed at 10, the same threshold handleDone uses to decide whether
                // more pages exist, and status is always sent as 1.
                RequestParams params = MyUtils.buildParams(HttpUrl.stu_yuxi_listwork);

                params.addBodyParameter("pageIndex", String.valueOf(page));
                params.addBodyParameter("pageSize", "10");
                params.addBodyParameter("status", "1");
                System.out.println("moduleType--:" + moduleType);
                params.addBodyParameter("moduleType", String.valueOf(moduleType)); //1是朗读 2是背诵

                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());

                try {
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable e) {
                    // Callable.call may only throw Exception, so any Throwable from xUtils is
                    // wrapped before it leaves the callable.
                    throw new Exception(e);
                }
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        // Called by PagingListView when more rows are wanted; it asks for the page after the last
        // one that returned rows.
        getData(allPage + 1, moduleType);
    }


    /**
     * Adapter over the shared assignment list; it does no fetching itself and draws each row from
     * one StuYuXiWork.
     */
    private class StuLiShiAdatper extends BaseAdapter {

        private ArrayList<StuYuXiWork> mList;
        private Context context;

        public StuLiShiAdatper(ArrayList<StuYuXiWork> mList, Context context) {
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
            final ViewHolder holder;
            // Rows are recycled: a new row is inflated and its child views are cached once in a
            // ViewHolder tag, and reused rows read the holder back instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.student_yuxi_lishi_item, parent, false);
                holder = new ViewHolder();

                holder.iv_image_status = (ImageView) convertView.findViewById(R.id.iv_image_status);
                holder.iv_shijian = (ImageView) convertView.findViewById(R.id.iv_shijian);
                holder.iv_teacher_zan = (ImageView) convertView.findViewById(R.id.iv_teacher_zan);


                holder.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
                holder.tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
                holder.tv_show_status = (TextView) convertView.findViewById(R.id.tv_show_status);

                holder.itemview = (RelativeLayout) convertView.findViewById(R.id.itemview);

                holder.tv_riqi1 = (TextView) convertView.findViewById(R.id.tv_riqi1);
                holder.tv_riqi2 = (TextView) convertView.findViewById(R.id.tv_riqi2);
                holder.tv_riqi3 = (TextView) convertView.findViewById(R.id.tv_riqi3);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final StuYuXiWork bean = getItem(position);

            //判断点赞
            int statusaa = bean.getThumbStatus();
            // The teacher-like icon shows only when thumbStatus is exactly 1; any other value
            // hides it, which also resets a recycled row.
            if (statusaa == 1) {
                holder.iv_teacher_zan.setVisibility(View.VISIBLE);
            } else {
                holder.iv_teacher_zan.setVisibility(View.GONE);
            }


            holder.tv_text1.setText(bean.getTitle());


            String createTime = bean.getCreateTime();
            // The first space-separated part of createTime is split on hyphens into year, month
            // and day. parseInt drops leading zeros, so a month part of 03 shows as 3月 and a day
            // part of 07 as 7日. A null createTime, fewer than three parts or a non-number throws,
            // is printed, and leaves the three date views with their earlier text.
            try {
                String timemm = createTime.split(" ")[0];
                String[] sppp = timemm.split("-");
                String nian = sppp[0]; //年
                String yue = sppp[1]; //月
                String ri = sppp[2]; //日

                int nina1 = Integer.parseInt(nian);
                int yue1 = Integer.parseInt(yue);
                int ri1 = Integer.parseInt(ri);


                holder.tv_riqi1.setText(String.valueOf(nina1));
                holder.tv_riqi2.setText(yue1 + "月");
                holder.tv_riqi3.setText(ri1 + "日");

            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.tv_text3.setText("截止:" + bean.getDeadline());

            final String status = bean.getStatus();

            final String completeStatus = bean.getCompleteStatus();
            System.out.println("completeStatus--:" + completeStatus);

            //2是已完成
            if ("2".equals(completeStatus)) {
                // Status is chosen in three cases. completeStatus 2 means done, whatever status
                // is; otherwise status 1 shows as overdue; anything else falls to the last branch.
                // Each branch sets a new click listener, so a recycled row never keeps the
                // report-opening listener from another item.
                holder.tv_show_status.setText("已完成");
                holder.tv_show_status.setTextColor(Color.parseColor("#54da88"));
                holder.iv_image_status.setBackgroundResource(R.mipmap.lishi_yiwancheng_icon);

                holder.itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("completeStatus--:" + completeStatus);
                        // The report screen gets the item's id, record id, passage resource id and
                        // title as extras.
                        Intent intent = new Intent(getMyActivity(), StuPingCeReportTwoTextCite.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("homeWorkRecordId", bean.getHomeWorkRecordId());
                        intent.putExtra("passageId", bean.getPassageResourceId());
                        intent.putExtra("title", bean.getTitle());
                        startActivity(intent);
                    }
                });
            } else if ("1".equals(status) && !"2".equals(completeStatus)) {
                // Overdue rows get red text and the unfinished icon, but their click only logs.
                holder.tv_show_status.setText("过期未完成");
                holder.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                holder.iv_image_status.setBackgroundResource(R.mipmap.lishi_weiwancheng_icon);
                holder.itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("completeStatus--:" + completeStatus);
                    }
                });
            } else {
                //未完成
                holder.itemview.setOnClickListener(new View.OnClickListener() {
                    // This branch changes no text, colour or icon, so the status views keep
                    // whatever the layout or a recycled row last set; its click only logs.
                    @Override
                    public void onClick(View v) {
                        System.out.println("completeStatus--:" + completeStatus);

                    }
                });
            }

            return convertView;
        }

        /**
         * Caches a row's child views; iv_shijian is looked up but never changed in getView.
         */
        class ViewHolder {
            public TextView tv_text1;
            public TextView tv_text3;
            public TextView tv_show_status;

            public TextView tv_riqi1;
            public TextView tv_riqi2;
            public TextView tv_riqi3;

            public ImageView iv_shijian;
            public ImageView iv_teacher_zan;

            public ImageView iv_image_status;
            public RelativeLayout itemview;
        }
    }


}
