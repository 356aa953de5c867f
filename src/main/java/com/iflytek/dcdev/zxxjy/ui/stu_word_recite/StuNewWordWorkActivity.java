/*
 * Shows the student's word-recitation homework as an expandable pull-to-refresh list and routes
 * taps on its entries to practice or result screens. Each resume clears mList and calls getData
 * for page 1. getData posts the request through a task callback, then on the UI thread parses each
 * work's requirement JSON, splits its words with separateData, appends the works to mList and
 * refreshes the adapter. onChildClick picks a screen from status and completeStatus, or calls
 * updateStatus, which reloads the list on success. EventBus registration spans onCreate to
 * onDestroy so a StuFinishWordRecite event can close the screen.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_word_recite;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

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
import com.iflytek.dcdev.zxxjy.adapter.ExpandAdapter;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.StuFinishWordRecite;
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
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StuNewWordWorkActivity extends DCFragBaseActivity implements PullToRefreshBase.OnRefreshListener, ExpandAdapter.ExpanderClickListner, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {

    User currentUser;
    ExpandAdapter mAdapter;
    /**
     * Counts non-empty pages loaded since the last reset; every request asks for page allPage + 1.
     */
    int allPage = 0;
    /**
     * Sent as the page size. Because it is Integer.MAX_VALUE, any non-empty response is shorter,
     * so pull-up loading is switched off after the first non-empty page.
     */
    private int pageSize = Integer.MAX_VALUE;

    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.mListView) PullToRefreshExpandableListView mListView;

    /**
     * Backing list shared with mAdapter; group position i in the list view is read back as
     * mList.get(i).
     */
    ArrayList<StuWordReciteWork> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_new_word_work);
        // 添加 沉浸式 状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // tv_title and mListView are null until then.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; without it finishSelf never receives
        // StuFinishWordRecite.
        EventBus.getDefault().register(this);
        tv_title.getPaint().setFakeBoldText(true);
        currentUser = MyUtils.getCurrentUser(this);

        //空布局
        TViewUtil.EmptyViewBuilder b = TViewUtil.EmptyViewBuilder.getInstance(getMyActivity());
        b.setIconDrawable(getResources().getDrawable(R.drawable.quesheng_bg))
                .setEmptyText(getString(R.string.sorry_for_no_content))
                .setShowText(true).setShowIcon(true);
        // Hands the configured builder (icon plus "no content" text) to TEmptyView before
        // setEmptyView below attaches an empty view to the list.
        TEmptyView.init(b);

        mAdapter = new ExpandAdapter(getMyActivity(), mList);
        // A null indicator removes the default arrow; groups are toggled through the adapter's
        // ExpanderClickListner callback, expand below.
        mListView.getRefreshableView().setGroupIndicator(null);
        // Only pulling up from the bottom triggers onRefresh, which loads the next page.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.getRefreshableView().setAdapter(mAdapter);
        mAdapter.setExpanderClickListner(this);
        TViewUtil.setEmptyView((AdapterView) mListView.getRefreshableView());

        mListView.getRefreshableView().setOnChildClickListener(this);
        mListView.getRefreshableView().setOnGroupExpandListener(this);
        mListView.getRefreshableView().setOnGroupCollapseListener(this);

        mListView.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground, including coming back from a practice or result screen,
        // drops the loaded works and fetches page 1 again, so the list shows the server's current
        // statuses.
        allPage = 0;
        mList.clear();
        mAdapter.update(mList);
        getData(allPage + 1);
    }

    @OnClick({R.id.activity_back})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }

    // 完成背诵，可以返回到首页。结束我这个activity
    @Subscriber
    private void finishSelf(StuFinishWordRecite event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getData(final int page) {
        // Both handleDone and handleFailed switch to the UI thread with runOnUiThread before
        // touching mList, the adapter or the list view.
        DCTaskMonitorCallBack callBack = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode reads as -1 and falls into the error branch, which
                            // then needs a "message" field. Without it, getString throws and the
                            // catch below only ends the refresh.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                ArrayList<StuWordReciteWork> listContent = MyUtils.listData(StuWordReciteWork.class, obj.getJSONArray("data").toString());
                                if (!MyUtils.isListEmpty(listContent)) {
                                    for (StuWordReciteWork work : listContent) {
                                        String requirement = work.getRequirement();
                                        // Works with an empty requirement are kept, but
                                        // separateData is not called for them.
                                        if (!TextUtils.isEmpty(requirement)) {
                                            // The anonymous TypeToken subclass keeps the generic
                                            // element type, so Gson builds Words0Bean objects
                                            // rather than maps.
                                            Type tp = new TypeToken<ArrayList<WordReciteBean.Words0Bean>>() {
                                            }.getType();
                                            Gson gson = new Gson();
                                            List<WordReciteBean.Words0Bean> data = gson.fromJson(requirement, tp);
                                            separateData(work, data);
                                        }
                                    }
                                }

                                if (!MyUtils.isListEmpty(listContent)) {
                                    allPage++;
                                    mList.addAll(listContent);
                                    mAdapter.update(mList);
                                    // The group count is taken from mList after the update.
                                    // mList.get(i) assumes the view has exactly mList's groups in
                                    // the same order.
                                    final int groupCount = mList.size();
                                    for (int i = 0; i < groupCount; i++) {
                                        StuWordReciteWork work = mList.get(i);
                                        // Works whose status is not "1" are shown expanded. Works
                                        // with status "1" stay collapsed until the user toggles
                                        // them.
                                        if (!TextUtils.equals(work.getStatus(), "1")) {
                                            mListView.getRefreshableView().expandGroup(i);
                                        }
                                    }
                                    // With pageSize at Integer.MAX_VALUE this holds for any real
                                    // page, e.g. 12 < 2147483647, so paging stops after the first
                                    // non-empty load.
                                    if (listContent.size() < pageSize) {
                                        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                    }
                                } else {
                                    mAdapter.update(mList);
                                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                    ToastUtils.showShort(getMyActivity(), "暂无作业");
                                }
                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                            }
                            // Ends the pull spinner for both success and server-error responses. A
                            // load started from onResume has no spinner, hence the check.
                            if (mListView.isRefreshing()) {
                                mListView.onRefreshComplete();
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ggg");
                            e.printStackTrace();
                            if (mListView != null && mListView.isRefreshing()) {
                                mListView.onRefreshComplete();
                            }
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
                        // The toast tells a lost connection apart from a failed request by
                        // checking connectivity at the time of failure.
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
        // postSync blocks until the response arrives. Its string becomes handleDone's returnVal,
        // and any Throwable is wrapped in an Exception to fit Callable.call.
        callBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.stu_request_word_recite_list);
                System.out.println("userid--:" + currentUser.getUserId());
                // pageIndex is 1-based: onResume, onRefresh and updateStatus all pass allPage + 1.
                params.addBodyParameter("pageIndex", String.valueOf(page));
                params.addBodyParameter("pageSize", String.valueOf(pageSize));
                params.addBodyParameter("status", "0");
                params.addBodyParameter("moduleType", "1");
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
     * Splits the parsed words by type: type 0 goes to the one-word list and every other type to
     * the words list. For example, types [0, 1, 0, 2] give two entries in each list. Empty data
     * leaves the work untouched.
     */
    private void separateData(StuWordReciteWork work, List<WordReciteBean.Words0Bean> data) {
        if (!MyUtils.isListEmpty(data)) {
            List<WordReciteBean.Words0Bean> oneWordList = new ArrayList<>();
            List<WordReciteBean.Words0Bean> wordsList = new ArrayList<>();
            for (WordReciteBean.Words0Bean bean : data) {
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

    /**
     * 更新作业状态，成功且 style 为 2 时重新加载列表
     *
     * @param homeWorkRecordId
     * @param style
     */
    private void updateStatus(final String homeWorkRecordId, final int style) {
        // The blocking request runs on the base activity's executor; the result is handled back on
        // the UI thread.
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.stu_yuxi_workList_updateStatus);
                params.setConnectTimeout(8*1000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("id", homeWorkRecordId);
                try {
                    final String result = x.http().postSync(params, String.class);
                    System.out.println("updateStatus-:" + result);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    // Only style 2, the value onChildClick passes, reloads; the
                                    // reload resets allPage and mList exactly as onResume does.
                                    // Parse errors in the response are ignored.
                                    if (style == 2) {
                                        allPage = 0;
                                        mList.clear();
                                        mAdapter.update(mList);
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

    @Override
    public void expand(int groupPosition) {
        boolean groupExpanded = mListView.getRefreshableView().isGroupExpanded(groupPosition);
        if (groupExpanded) {
            mListView.getRefreshableView().collapseGroup(groupPosition);
        } else {
            mListView.getRefreshableView().expandGroup(groupPosition);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The result stays true, meaning handled, in every connected case; it is false only when
        // offline.
        boolean result = true;
        if (!NetUtils.isConnected(getMyActivity())) {
            result = false;
            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
        } else {
            StuWordReciteWork work = mList.get(groupPosition);
            String contnent = GsonUtils.objectToJson(work);
            String status = work.getCompleteStatus();
            // Works with status "1" open no screen. Tapping any child asks the server to update
            // the record and then reloads the list.
            if (TextUtils.equals("1", work.getStatus())) {
                result = true;
                updateStatus(work.getHomeWorkRecordId(), 2);
            } else if (TextUtils.equals("0", work.getStatus())) {
                // With completeStatus "0" the tap opens practice. Child 0 normally sends recite
                // type 0, but a work with no type-0 words sends type 1 for either child.
                if (TextUtils.equals("0", work.getCompleteStatus())) {
                    Intent intent = new Intent(this, StuPracticeWordsActivity.class);
                    if (childPosition == 0 && MyUtils.isListEmpty(work.getOneWordData())) {
                        intent.putExtra("key_recite_type", 1);
                    } else {
                        intent.putExtra("key_recite_type", childPosition == 0 ? 0 : 1);
                    }
                    intent.putExtra("key_recite_content", contnent);
                    startActivity(intent);
                } else if (TextUtils.equals("10", work.getCompleteStatus())) {
                    if (childPosition == 0) {
                        Intent intent = new Intent(this, StuWordReciteDetailActivity.class);
                        intent.putExtra("key_homework_content", contnent);
                        intent.putExtra("key_word_type", 0);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, StuPracticeWordsActivity.class);
                        intent.putExtra("key_recite_type", childPosition == 0 ? 0 : 1);
                        intent.putExtra("key_recite_content", contnent);
                        startActivity(intent);
                    }
                } else if (TextUtils.equals("20", work.getCompleteStatus())) {
                    if (childPosition == 1) {
                        Intent intent = new Intent(this, StuWordReciteDetailActivity.class);
                        intent.putExtra("key_homework_content", contnent);
                        intent.putExtra("key_word_type", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, StuPracticeWordsActivity.class);
                        if (MyUtils.isListEmpty(work.getOneWordData())) {
                            intent.putExtra("key_recite_type", 1);
                        } else {
                            intent.putExtra("key_recite_type", childPosition == 0 ? 0 : 1);
                        }
                        intent.putExtra("key_recite_content", contnent);
                        startActivity(intent);
                    }
                } else if (TextUtils.equals("2", work.getCompleteStatus())) {
                    if (MyUtils.isListEmpty(work.getOneWordData())) {
                        if (childPosition == 0) {
                            Intent intent = new Intent(this, StuWordReciteDetailActivity.class);
                            intent.putExtra("key_homework_content", contnent);
                            intent.putExtra("key_word_type", 1);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(this, StuWordReciteDetailActivity.class);
                        intent.putExtra("key_homework_content", contnent);
                        intent.putExtra("key_word_type", childPosition == 0 ? 0 : 1);
                        startActivity(intent);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Requests the page after the last one loaded.
        getData(allPage + 1);
    }

    @Override
    protected void onNetworkDisConnected() {
        super.onNetworkDisConnected();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        super.onNetworkConnected(type);
    }
}
