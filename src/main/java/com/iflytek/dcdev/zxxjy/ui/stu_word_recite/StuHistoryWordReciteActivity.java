/*
 * Shows the current student's word-recite homework history as a pull-to-refresh expandable list,
 * one group per homework. onCreate binds the views, sets up the empty view and the adapter, then
 * requests page 1, and each pull at the list end requests pageNum + 1. getData runs a blocking
 * HTTP call through the task monitor. Its callbacks move to the UI thread, parse the JSON, split
 * each homework's words with separateData, append to mList and expand the groups. mList is shared
 * state: the adapter renders it, and onChildClick indexes it by group position to choose which
 * detail screen to open.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_word_recite;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.barryzhang.temptyview.TEmptyView;
import com.barryzhang.temptyview.TViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.adapter.HistoryExpandAdapter;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.StuWordReciteWork;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 历史作业页面
 *
 */

public class StuHistoryWordReciteActivity extends DCFragBaseActivity implements PullToRefreshBase.OnRefreshListener,
        ExpandableListView.OnChildClickListener {
    /**
     * Set in onCreate. Its token and user id go into every request, so it must be set before
     * getData runs.
     */
    private User currentUser;
    /**
     * Number of pages loaded so far, raised only when a non-empty page arrives, so a failed
     * request asks for the same page again. After pages 1 and 2, it is 2 and the next pull asks
     * for page 3.
     */
    private int pageNum = 0;
    /**
     * Only used to detect the last page; the request itself sends the literal "10" as its page
     * size.
     */
    private int pageSize = 10;
    @Bind(R.id.mListView)
    PullToRefreshExpandableListView mListView;
    private HistoryExpandAdapter mAdapter;
    /**
     * Holds every loaded page in order; group positions in the list view index into it.
     */
    ArrayList<StuWordReciteWork> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_history_wordrecite);
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }

        // Must come before any use of mListView, which stays null until binding.
        ButterKnife.bind(this);
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        //设置EmptyView
        TViewUtil.EmptyViewBuilder instance = TViewUtil.EmptyViewBuilder.getInstance(getMyActivity());
        instance.setIconDrawable(getResources().getDrawable(R.drawable.quesheng_bg))
                .setEmptyText(getString(R.string.sorry_for_no_content))
                .setShowText(true)
                .setShowIcon(true);;
        TEmptyView.init(instance);

        mAdapter = new HistoryExpandAdapter(getMyActivity(), mList);
        mListView.getRefreshableView().setGroupIndicator(null);//隐藏大的箭头
        // Only a pull at the bottom triggers onRefresh, so a pull loads the next page instead of
        // reloading.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.getRefreshableView().setAdapter(mAdapter);
        mListView.getRefreshableView().setOnChildClickListener(this);
        mListView.setOnRefreshListener(this);
        TViewUtil.setEmptyView((AdapterView) mListView.getRefreshableView());
        // pageNum is still 0 here, so this requests page 1.
        getData(pageNum + 1);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 向服务器请求数据
     *
     * @param page 请求的页码
     */
    private void getData(final int page) {
        // handleDone receives the string returned by the callable below, and handleFailed receives
        // what it throws.
        DCTaskMonitorCallBack monitorCallBack = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中...") {

            @Override
            protected void handleDone(Object returnVal) {

                final String result = (String) returnVal;
                // The callbacks touch views, so the work is posted to the UI thread.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An empty response skips all parsing and view updates.
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                // A missing msgCode reads as -1 and takes the error branch, which
                                // shows the server's "message".
                                int msgCode = jsonObject.optInt("msgCode", -1);
                                if (msgCode == 0) {
                                    Class<StuWordReciteWork> c = StuWordReciteWork.class;
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    ArrayList<StuWordReciteWork> listContent = MyUtils.listData(c, jsonArray.toString());

                                    if (!MyUtils.isListEmpty(listContent)) {
                                        for (StuWordReciteWork work : listContent) {
                                            String requirement = work.getRequirement();
                                            if (!TextUtils.isEmpty(requirement)) {
                                                // requirement is a JSON array of word beans stored
                                                // as a string, so it needs its own Gson parse.
                                                Type type = new TypeToken<ArrayList<WordReciteBean.Words0Bean>>() {
                                                }.getType();
                                                Gson gson = new Gson();
                                                List<WordReciteBean.Words0Bean> data = gson.fromJson(requirement, type);
                                                separateData(work,data);
                                            }
                                        }
                                        // The only place pageNum advances.
                                        pageNum++;
                                        mList.addAll(listContent);
                                        // The adapter gets the whole accumulated list, not just
                                        // the new page.
                                        mAdapter.update(mList);
                                        int groupCount = mList.size(); // 获得组元素数量
                                        // Every group, old and new, is expanded after each load so
                                        // the children stay visible.
                                        for (int i = 0; i < groupCount; i++) {
                                            mListView.getRefreshableView().expandGroup(i);
                                        }
                                        //如果刷到最后一页
                                        if (listContent.size() < pageSize) {
                                            // A short page means this is the last one. For
                                            // example, 7 items is fewer than 10, so pulling is
                                            // turned off and onRefresh stops firing.
                                            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                        }
                                    } else {
                                        // An empty page still refreshes the adapter, then turns
                                        // off pulling and shows the no-more-data toast.
                                        mAdapter.update(mList);
                                        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                        ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.has_no_more_data));
                                    }
                                } else {
                                    // getString throws when "message" is absent, which sends
                                    // control to the catch below.
                                    String msg = jsonObject.getString("message");
                                    ToastUtils.showLong(getMyActivity(), msg);
                                }
                                // Stops the spinner only when a pull started this load; the first
                                // load from onCreate is not a refresh.
                                if (mListView.isRefreshing()) {
                                    mListView.onRefreshComplete();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mListView.onRefreshComplete();
                        }
                    }
                });

            }


            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure always stops the spinner. The toast then depends on
                        // connectivity at this moment: disconnected or generic failure.
                        mListView.onRefreshComplete();
                        if (!NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                        } else {
                            ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.request_failed));
                        }
                    }
                });
            }
        };
        monitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // getSync blocks until the response arrives, and its string becomes returnVal in
                // handleDone.
                RequestParams params = MyUtils.buildParams(HttpUrl.stu_request_word_recite_list);
                params.addBodyParameter("pageIndex", String.valueOf(page));
                params.addBodyParameter("pageSize", "10");
                //字词记忆作业的状态
                params.addBodyParameter("status", "1");
                params.addBodyParameter("moduleType", "1");
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    String result = x.http().getSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    // getSync declares Throwable, so it is wrapped in an Exception to fit
                    // Callable.call.
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * 把请求到的数据归类
     * @param work
     * @param data
     */
    private void separateData(StuWordReciteWork work, List<WordReciteBean.Words0Bean> data) {
        // Null or empty data leaves the work's two word lists unset.
        if (!MyUtils.isListEmpty(data)) {
            List<WordReciteBean.Words0Bean> oneWordList = new ArrayList<>();
            List<WordReciteBean.Words0Bean> wordsList = new ArrayList<>();
            for (WordReciteBean.Words0Bean bean : data) {
                // Type 0 beans go to oneWordList and any other type to wordsList. Types [0, 1, 0]
                // give two one-word entries and one words entry.
                if (bean.getType() == 0) {
                    oneWordList.add(bean);

                } else {
                    wordsList.add(bean);
                }
            }
            work.setOneWordData(oneWordList);
            work.setWordsData(wordsList);
        }
    }

    /*--------------------------------事件响应---------------------------------*/

    @OnClick({R.id.activity_back})
    void buttonClick(View view) {
        // Only the back button is wired here, and it closes the activity.
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // When offline, a toast is shown and no screen opens.
        if (!NetUtils.isConnected(getMyActivity())) {
            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
        } else {
            // groupPosition indexes mList directly, matching the order the groups were added.
            StuWordReciteWork work = mList.get(groupPosition);
            String completeStatus = work.getCompleteStatus();
            if (childPosition == 0) {
                //如果点击的是 上午的默写，只有完成了上午的默写才可以去看上午的默写详情或者重做默写
                Intent intent = new Intent(StuHistoryWordReciteActivity.this, StuWordReciteDetailActivity.class);
                intent.putExtra("key_homework_content", GsonUtils.objectToJson(work));
                //完成状态    2：下午已完成（可以做下午的默写也可以去看上午的默写详情或者重做默写）    10：该时间段已结束      20：下午已结束
                if (TextUtils.equals(completeStatus, "10")) {
                    intent.putExtra("key_word_type", 0);
                    startActivity(intent);
                } else if (TextUtils.equals(completeStatus, "2") && !MyUtils.isListEmpty(work.getOneWordData())) {//已完成下午的字词中的上午默写
                    intent.putExtra("key_word_type", 0);
                    startActivity(intent);
                } else if (TextUtils.equals(completeStatus, "2") && MyUtils.isListEmpty(work.getOneWordData())) {//未完成下午的字词中的上午默写
                    intent.putExtra("key_word_type", 1);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(StuHistoryWordReciteActivity.this, StuWordReciteDetailActivity.class);
                intent.putExtra("key_homework_content", GsonUtils.objectToJson(work));
                // Any child after the first opens type 1, and only for status "2" or "20".
                if (TextUtils.equals(completeStatus, "2") || TextUtils.equals(completeStatus, "20")) {
                    intent.putExtra("key_word_type", 1);
                    startActivity(intent);
                }
            }
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull at the list end asks for the page after the last one loaded.
        getData(pageNum + 1);
    }
}
