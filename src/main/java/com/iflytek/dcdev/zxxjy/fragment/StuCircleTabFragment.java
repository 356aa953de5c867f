/*
 * Shows a class's circle posts as a paged list with pull-to-refresh, asking the teacher circle
 * list endpoint for ten items per page. Every load goes through getData, which builds the request
 * from the class id, module type and current user, then merges the JSON reply into mList on the UI
 * thread and updates the adapter, the list's paging state and the refresh frame. allPage is shared
 * by all paths. The first load, scrolling to the end (onLoadMoreItems), pull-to-refresh and the
 * FreshTeacherCircleOne event each request page allPage + 1, and the two reset paths set it to
 * zero first. processBusiness must run before any load because it reads the user and creates the
 * adapter.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.adapter.CircleClassAdapter;
import com.iflytek.dcdev.zxxjy.bean.TeacherCircleData;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FreshTeacherCircleOne;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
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
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StuCircleTabFragment extends MyBaseFragment implements PagingListView.Pagingable {
    /**
     * -1 means no module filter; getData then leaves the moduleType parameter out of the request.
     */
    private int moduleType = -1;
    private String classId;
    /**
     * Count of pages loaded so far that held at least one item; the next request asks for page
     * allPage + 1, so zero means the next load fetches page 1.
     */
    private int allPage = 0;
    User currentUser;
    @Bind(R.id.mListView)
    PagingListView mListView;
    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    CircleClassAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is changed only on the UI thread, and each change is
     * followed by notifyDataSetChanged.
     */
    ArrayList<TeacherCircleData> mList = new ArrayList<>();

    /**
     * Arguments travel in a Bundle under the keys 'type' and 'classId', which getNeedArguments
     * reads back.
     */
    public static synchronized StuCircleTabFragment newInstance(int type, String classId) {

        StuCircleTabFragment frag = new StuCircleTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("classId", classId);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {
        // getInt returns 0, not -1, when the key is absent, so a fragment built without
        // newInstance filters by module 0.
        moduleType = bundle.getInt("type");
        classId = bundle.getString("classId");

        System.out.println("moduleType f--:" + moduleType);
        System.out.println("classId f--:" + classId);
    }


    @Override
    protected int getLayoutView() {
        return R.layout.teacher_circle_tabone;
    }

    /**
     * Reloads from page 1 for the class id carried by the event, replacing classId so later paging
     * and pull-to-refresh use the new class.
     */
    @Subscriber
    private void refreshData(FreshTeacherCircleOne bean) {

        String idd = bean.getClassId();

        System.out.println("idd-:" + idd);
        //清空数据之后再更新
        allPage = 0;
        mList.clear();
        mAdapter.notifyDataSetChanged();

        classId = idd;
        getData(allPage + 1, moduleType, idd);

    }

    /**
     * After playback ends, clears the playing flag on every post and redraws so no row still shows
     * as playing.
     */
    @Subscriber
    private void musicComplete(MusicComplete entity) {

        for (TeacherCircleData data : mList) {

            data.setPlaying(false);

        }

        mAdapter.notifyDataSetChanged();

    }


    @Override
    protected void processBusiness() {
        // currentUser must be set before the first getData, whose request reads its token and user
        // id.
        currentUser = MyUtils.getCurrentUser(getActivity());
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passing mListView as the content view lets a pull start only when the list
                // itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                refreshData();


            }


        });

        mPtrFrameLayout.disableWhenHorizontalMove(true);

        // The adapter and paging listener are set up before the first load because the reply
        // handler calls mAdapter and mListView.
        mAdapter = new CircleClassAdapter(mList, getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        getData(allPage + 1, moduleType, classId);

    }


    /**
     * Pull-to-refresh path: the same reset as the event handler, but it keeps the current classId.
     */
    private void refreshData() {
        allPage = 0;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        getData(allPage + 1, moduleType, classId);

        //下拉刷新的时候停止音乐播放
        MusicCommandUtils.stopMusic(getActivity());

    }

    /**
     * Loads one page and merges it into the list; page is 1-based, and the arguments are final so
     * the anonymous callback and Callable can capture them.
     */
    private void getData(final int page, final int moduleType, final String classId) {
        final DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("getData -lishi-:" + result);
                final Activity activity = getActivity();
                // A null activity means the fragment is no longer attached, so the reply is
                // dropped without touching any view.
                if (activity == null) {
                    return;
                }
                // The reply is handled on the UI thread because it changes mList and the views
                // that draw it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode reads as -1 and goes to the error branch, which
                            // then needs a 'message' string; if that is absent too, the catch
                            // below still ends the refresh.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {

                                ArrayList<TeacherCircleData> listContent;
                                Class<TeacherCircleData> c = TeacherCircleData.class;
                                JSONArray jarray = obj.getJSONArray("dataList");
                                // A missing dataList makes getJSONArray throw, which lands in the
                                // catch.
                                listContent = MyUtils.listData(c, jarray.toString());

                                if (listContent.size() > 0) {
                                    allPage++;
                                    mList.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();
                                    // A full page of 10, the pageSize sent in the request, means
                                    // more may follow. For example, 10 items give allPage 1 and
                                    // more pages, then 4 items give allPage 2 and paging stops.
                                    mListView.onFinishLoading(listContent.size() >= 10 ? true : false);
                                    mPtrFrameLayout.refreshComplete();

                                } else {
                                    //数组长度是0  表示没有内容  这时应该刷新数据   然后告诉下面pagelistview 列表已经全部加载完毕
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(false);
                                    mPtrFrameLayout.refreshComplete();
                                }
                            } else {
                                String msg = obj.getString("message");
                                // The server's message is shown as a long toast, and only the
                                // pull-to-refresh frame is closed on this path.
                                ToastUtils.showLong(getActivity(), msg);
                                mPtrFrameLayout.refreshComplete();
                            }
                        } catch (Exception e) {
                            //当JSON 解析有异常问题的时候
                            mPtrFrameLayout.refreshComplete();
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // On a failed request both the refresh frame and the list's loading state are
                // closed, with no further pages offered.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrameLayout.refreshComplete();
                        mListView.onFinishLoading(false);

                    }
                });

            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Request body: page index and size, class id, an optional module type, and the
                // user's token, device code and id.
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_circle_list);
                params.addBodyParameter("pageIndex", String.valueOf(page));
                params.addBodyParameter("pageSize", "10");
                params.addBodyParameter("classId", classId);
                if (moduleType != -1) {
                    params.addBodyParameter("moduleType", String.valueOf(moduleType));
                }
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                String result;
                try {
                    // getSync blocks until the reply arrives and returns the body as a String,
                    // which handleDone casts back.
                    result = x.http().getSync(params, String.class);
                } catch (Throwable throwable) {
                    // Callable.call may only throw Exception, so any Throwable from xUtils is
                    // wrapped in one.
                    throw new Exception(throwable);
                }
                return result;
            }
        });

    }

    /**
     * Called by PagingListView when more items are wanted; fetches the page after the last one
     * that held items.
     */
    @Override
    public void onLoadMoreItems() {

        getData(allPage + 1, moduleType, classId);
    }
}
