/*
 * Lists a student's past topic-express homework one page at a time and opens the result of
 * completed items. onCreate attaches an adapter that shares mList and asks for page 1. Each later
 * request comes from onLoadMoreItems and asks for page allPage+1. getData runs the HTTP call
 * through the task monitor, then on the UI thread appends the rows, advances allPage and tells the
 * list whether another page may follow. The inner adapter draws each item with its date split into
 * year, month and day, plus a status label, colour and icon.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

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
import com.iflytek.dcdev.zxxjy.bean.TopicWorkBean;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StuHistoryTopicExpressActivity extends DCFragBaseActivity  implements PagingListView.Pagingable {
    /**
     * Pages loaded so far. Only a non-empty page increments it, so every request asks for the page
     * after the last non-empty one received.
     */
    int allPage = 0;
    /**
     * The adapter holds this same list by reference; getData appends to it and then notifies the
     * adapter.
     */
    ArrayList<TopicWorkBean> mList = new ArrayList<TopicWorkBean>();
    StuLiShiAdatper mAdapter;
    User currentUser;
    int moduleType = 0;
    @Bind(R.id.mListView)
    PagingListView mListView;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_history_topic_express);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        tv_title.getPaint().setFakeBoldText(true);
        // -1 is mapped to 0. The value is logged and passed to getData, but the request body
        // always sends module type 3.
        moduleType = getIntent().getIntExtra("moduleType",0);
        if(moduleType==-1){
            moduleType =0;
        }
        System.out.println("moduleType-:"+moduleType);
        this.currentUser = MyUtils.getCurrentUser(getMyActivity());
        mAdapter = new StuLiShiAdatper(mList, getMyActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        // allPage is still 0 here, so the first request is for page 1.
        getData(allPage+1, moduleType);
        // Builds the empty view (icon plus no-content text) and sets it on the list.
        TViewUtil.EmptyViewBuilder instance = TViewUtil.EmptyViewBuilder.getInstance(getMyActivity());
        instance.setIconDrawable(getResources().getDrawable(R.drawable.quesheng_bg))
                .setEmptyText(getString(R.string.sorry_for_no_content))
                .setShowText(true)
                .setShowIcon(true);
        TEmptyView.init(instance);
        TViewUtil.setEmptyView(mListView);
    }

    @OnClick({R.id.activity_back})
    void buttonClick( View v) {
        switch (v.getId()){
            case R.id.activity_back:
                finish();
                break;
        }

    }

    private void getData(final int page,final int moduleType) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(),
                true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                // returnVal is the response body string returned by the Callable below.
                final String  result = (String) returnVal;
                System.out.println("getData -lishi-:"+result);
                // The list and adapter are changed only inside runOnUiThread.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode counts as -1 and takes the error branch.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                Class<TopicWorkBean> c = TopicWorkBean.class;
                                // getJSONArray throws when dataList is absent; onFinishLoading is
                                // then skipped.
                                JSONArray jarray = obj.getJSONArray("dataList");
                                ArrayList<TopicWorkBean> listContent = MyUtils.listData(
                                        c, jarray.toString());
                                // A full page keeps paging on: 10 items allow a request for the
                                // next page, while 7 items or an empty page turn it off. An empty
                                // page does not advance allPage.
                                if (listContent.size() > 0) {
                                    allPage++;
                                    mList.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(listContent.size() >= 10);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(false);
                                }
                            } else {
                                // Loading is finished first, with paging off as on failure.
                                // getString throws if "message" is absent; the catch below only
                                // logs it.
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
            protected void handleFailed(final Throwable cause) {
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After a failed request, loading ends with no more pages flagged and
                        // allPage unchanged.
                        mListView.onFinishLoading(false);
                    }
                });
            }
        };
        // The Callable makes the blocking getSync request. Any Throwable is wrapped in an
        // Exception because call may only throw Exception.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.stu_request_topic_homework_list);
                // page is 1-based, and pageSize 10 matches the full-page test in handleDone.
                params.addBodyParameter("pageNum", String.valueOf(page));
                params.addBodyParameter("pageSize", "10");
                params.addBodyParameter("status", "1");
                params.addBodyParameter("moduleType", "3");
                // The token and both user ids come from currentUser, which must be set before any
                // request is made.
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("studentId", currentUser.getUserId());

                try {
                    String result = x.http().getSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        // Called by PagingListView to load more rows. Because allPage advances only in handleDone,
        // this asks for the page after the last non-empty one received.
        getData(allPage+1, moduleType);
    }
    /**
     * Renders history rows from the same ArrayList the activity appends to, so positions map
     * straight onto mList.
     */
    private class StuLiShiAdatper extends BaseAdapter {
        private ArrayList<TopicWorkBean> mList;
        private Context context;

        public StuLiShiAdatper(ArrayList<TopicWorkBean> mList, Context context) {
            super();
            this.mList = mList;
            this.context = context;
        }

        public ArrayList<TopicWorkBean> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public TopicWorkBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new row is inflated and has its child views cached in a ViewHolder; a
            // recycled row takes the holder from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_topic_express_history, parent, false);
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
            final TopicWorkBean bean = getItem(position);
            int statusaa = bean.getThumbStatus();
            // Only thumbStatus 1 shows iv_teacher_zan. Any other value hides it, which also clears
            // it on a recycled row.
            if(statusaa==1){
                holder.iv_teacher_zan.setVisibility(View.VISIBLE);
            }else{
                holder.iv_teacher_zan.setVisibility(View.GONE);
            }
            holder.tv_text1.setText(bean.getResName());
            String createTime = bean.getCreateTime();
            try {
                // The part before the first space is split on '-' into year, month and day, each
                // parsed as an int, so a month of 03 shows as 3月. A null time, a missing part or a
                // non-number is caught and logged, and the date views keep their earlier text.
                String timemm = createTime.split(" ")[0];
                String[] sppp = timemm.split("-");
                String nian = sppp[0];
                String yue = sppp[1];
                String ri = sppp[2];

                int nina1 = Integer.parseInt(nian);

                int yue1 = Integer.parseInt(yue);

                int ri1 = Integer.parseInt(ri);

                holder.tv_riqi1.setText(String.valueOf(nina1));
                holder.tv_riqi2.setText(yue1+"月");
                holder.tv_riqi3.setText(ri1+"日");
            }catch (Exception e){
                e.printStackTrace();
            }

            holder.tv_text3.setText("截止:" + bean.getDeadline());

            // String.valueOf lets both statuses be compared as text, for example "2".
            String status = String.valueOf(bean.getStatus());
            final String completeStatus = String.valueOf(bean.getCompleteStatus());

            // A completeStatus of 2 decides the row whatever status holds: the row shows 已完成 in
            // green and opens the result screen.
            if ("2".equals(completeStatus)) {
                holder.tv_show_status.setText("已完成");
                holder.tv_show_status.setTextColor(Color.parseColor("#54da88"));
                holder.iv_image_status.setBackgroundResource(R.mipmap.lishi_yiwancheng_icon);
                holder.itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bean is serialised to JSON and sent with key_come_from set to true.
                        String json = GsonUtils.objectToJson(bean);
                        Intent intent = new Intent(getMyActivity(), StuPreviewTopicResultActivity.class);
                        intent.putExtra("key_come_from", true);
                        intent.putExtra("key_homework_detail", json);
                        startActivity(intent);
                    }
                });
            } else {
                // status 1 without completion shows the overdue label in red; a click only logs
                // completeStatus.
                if ("1".equals(status) && !"2".equals(completeStatus)) {
                    holder.tv_show_status.setText("过期未完成");

                    holder.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                    holder.iv_image_status.setBackgroundResource(R.mipmap.lishi_weiwancheng_icon);
                    holder.itemview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println( "completeStatus--:" + completeStatus);
                        }
                    });
                } else {
                    // The click listener is replaced with one that does nothing, so a recycled row
                    // cannot keep a listener that opens an earlier row's bean.
                    holder.itemview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }

            return convertView;
        }

        /**
         * Caches a row's child views so findViewById runs once per inflated row, not on every
         * getView.
         */
        class ViewHolder {
            public ImageView iv_image_status;
            public ImageView iv_shijian;
            public ImageView iv_teacher_zan;
            public TextView tv_text1;
            public TextView tv_text3;
            public TextView tv_riqi1;
            public TextView tv_riqi2;
            public TextView tv_riqi3;
            public TextView tv_show_status;
            public RelativeLayout itemview;
        }
    }
}
