/*
 * Lets a teacher pick lessons from a book for word recitation. onCreate reads the book and grade
 * IDs from the intent, binds the views, registers on the event bus and calls getBookListData. That
 * method posts the book ID with the user's credentials on a worker thread, then builds the list on
 * the UI thread. The list, held in mlist and shared with the adapter, shows KeWenTwo lessons
 * either flat or grouped by unit under KeWenOne headers. The next button sends each selected
 * lesson as JSON to ArrangeWordReciteActivity, and a FinishTeacherPublish event closes the screen.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_word_recite;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishTeacherPublish;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.recycle_use.MultiTypeAdapter;
import com.iflytek.dcdev.zxxjy.recycle_use.Visitable;
import com.iflytek.dcdev.zxxjy.teacherbean.KeWenOne;
import com.iflytek.dcdev.zxxjy.teacherbean.KeWenTwo;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择单词背诵课文
 */

public class ChooseWordReciteLessonActivity extends DCFragBaseActivity{

    @Bind(R.id.tv_title)TextView tv_title;//标题
    @Bind(R.id.recycler_view) RecyclerView recycler_view;

    /**
     * Both come from the launching intent: bookid selects the lessons to load, and teacher_gradeid
     * is passed on unchanged to the next screen.
     */
    String bookid, teacher_gradeid;

    User currentUser;
    MultiTypeAdapter mAdapter;
    /**
     * Backing list for MultiTypeAdapter; it is only appended to, never cleared, so new rows follow
     * whatever is already there.
     */
    LinkedList<Visitable> mlist = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_word_recite_choose_lesson);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        // Registering lets finishSelf receive FinishTeacherPublish; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        tv_title.getPaint().setFakeBoldText(true);
        tv_title.setText(getResources().getString(R.string.arrange_word_recite));
        // Must be set before getBookListData, whose worker thread reads the user ID and token from
        // it.
        currentUser = MyUtils.getCurrentUser(getMyActivity());

        Intent intent = getIntent();
        bookid = intent.getStringExtra("bookid");
        teacher_gradeid = intent.getStringExtra("teacher_gradeid");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        getBookListData(bookid);
    }

    //关闭
    @Subscriber
    public void finishSelf(FinishTeacherPublish finishTeacherPublish) {
        // Any FinishTeacherPublish posted to the default bus while this activity is registered
        // closes it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loading dialog; every path that dismisses it also sets it to null, so later null checks skip
     * a second dismiss.
     */
    Dialog yulanDialog;
    private void getBookListData(final String bookid) {
        yulanDialog = MyUtils.createDialog4(getMyActivity(), "加载中…");
        yulanDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog but a touch outside cannot; cancelling does not stop the
        // request already on the executor.
        yulanDialog.setCancelable(true);
        yulanDialog.show();

        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.teacher_book_list);
                // An 8000 ms connect timeout; a timeout or any other failure in postSync ends in
                // the Throwable catch below.
                params.setConnectTimeout(8000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("bookId", bookid);
                try {
                    // A blocking call, which is why it runs on the executor and not on the UI
                    // thread.
                    final String result = x.http().postSync(params, String.class);
                    System.out.println("getBookListData-:" + result);
                    // Parsing and all view changes go back to the UI thread.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                // A missing msgCode reads as -1, so it takes the failure branch
                                // like any other nonzero code.
                                int code = obj.optInt("msgCode", -1);
                                if (code==0) {
                                    Class<KeWenTwo> c = KeWenTwo.class;
                                    JSONArray jsonArray = obj.getJSONArray("dataList");
                                    ArrayList<KeWenTwo> listContent = MyUtils.listData(c,jsonArray.toString());
                                    System.out.println("listContent size--:" + listContent.size());
                                    if (listContent.size()>0) {
                                        // The layout is decided by the first lesson only: unit "0"
                                        // gives a flat list without headers, and any other unit
                                        // gives grouping by unit.
                                        if ("0".equals(listContent.get(0).getUnit())) {
                                            mlist.addAll(listContent);
                                            mAdapter = new MultiTypeAdapter(mlist, getMyActivity());
                                            recycler_view.setAdapter(mAdapter);
                                            if (yulanDialog != null) {
                                                yulanDialog.dismiss();
                                                yulanDialog = null;
                                            }
                                        } else {
                                            ArrayList<LinkedList<KeWenTwo>> ordList = new ArrayList<LinkedList<KeWenTwo>>();
                                            // Deduplication relies on KeWenTwo's equals and
                                            // hashCode and keeps first-seen order; each remaining
                                            // entry then collects every lesson in listContent that
                                            // has the same unit.
                                            ArrayList<KeWenTwo> list1 = removeDuplicateWithOrder(listContent);
                                            Iterator<KeWenTwo> it = list1.iterator();
                                            while (it.hasNext()) {
                                                KeWenTwo bean = it.next();
                                                LinkedList<KeWenTwo> listuse = new LinkedList<>();
                                                for (KeWenTwo beanall:listContent){
                                                    if (bean.getUnit().equals(beanall.getUnit()))
                                                        listuse.add(beanall);
                                                }
                                                ordList.add(listuse);
                                            }
                                            for (int i=0;i<ordList.size();i++) {
                                                // Headers are numbered by group position, not by
                                                // unit value: two groups give 第1单元, its lessons,
                                                // then 第2单元, its lessons.
                                                mlist.add(new KeWenOne("", "第" + (i + 1) + "单元"));
                                                mlist.addAll(ordList.get(i));
                                            }
                                            mAdapter = new MultiTypeAdapter(mlist, getMyActivity());
                                            recycler_view.setAdapter(mAdapter);
                                            recycler_view.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recycler_view.smoothScrollToPosition(mlist.size() -1);//滑动到最后一个单元
                                                    // The 800 ms wait runs on a new thread so the UI
                                                    // thread stays free during the first scroll; the
                                                    // scroll back, the refresh and the dismissal then
                                                    // run on the UI thread.
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            SystemClock.sleep(800);
                                                            getMyActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    recycler_view.smoothScrollToPosition(0);//滑动到第一个单元
                                                                    mAdapter.refresh();
                                                                    // This 300 ms sleep blocks the UI thread before the
                                                                    // dialog is dismissed.
                                                                    SystemClock.sleep(300);
                                                                    if (yulanDialog != null) {
                                                                        yulanDialog.dismiss();
                                                                        yulanDialog = null;
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }).start();
                                                }
                                            });
                                        }
                                    } else {
                                        // An empty dataList shows no rows and no message; it only
                                        // closes the dialog.
                                        if (yulanDialog != null) {
                                            yulanDialog.dismiss();
                                            yulanDialog = null;
                                        }
                                    }
                                } else {
                                    if (yulanDialog != null) {
                                        yulanDialog.dismiss();
                                        yulanDialog = null;
                                    }
                                    ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.request_failed));
                                }
                            } catch (Exception e) {
                                // A parse error is only printed here.
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    // Network failures from postSync arrive here, and the dialog is closed and a
                    // toast shown on the UI thread.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (yulanDialog != null) {
                                yulanDialog.dismiss();
                                yulanDialog = null;
                            }
                            ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.request_failed));
                        }
                    });
                }
            }
        });
    }

    //移除重复项 + 排序正规
    public ArrayList<KeWenTwo> removeDuplicateWithOrder(ArrayList<KeWenTwo> list) {
        Set<KeWenTwo> set = new HashSet<KeWenTwo>();
        ArrayList<KeWenTwo> newList = new ArrayList<KeWenTwo>();
        for (Iterator<KeWenTwo> iter = list.iterator(); iter.hasNext(); ) {
            KeWenTwo element = iter.next();
            // HashSet.add returns false for an element already present, so only the first
            // occurrence of each element is copied into newList.
            if (set.add(element))  newList.add(element);
        }
        ArrayList<KeWenTwo> useaaa = new ArrayList<>();
        useaaa.addAll(newList);
        return useaaa;
    }

    @OnClick({R.id.activity_back,R.id.bt_next})
    void buttonClick(View view){
        switch (view.getId()){
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_next:
                // Counts the selected lessons so that the toast shows only when none is chosen.
                int num = 0;
                // KeWenOne headers are skipped. Each selected lesson starts its own
                // ArrangeWordReciteActivity with the lesson serialized by Gson, so choosing two
                // lessons opens two screens.
                for (Visitable ss:mlist){
                    if (ss instanceof KeWenTwo){
                        KeWenTwo aaa = (KeWenTwo) ss;
                        if (aaa.isSelect()) {
                            num++;
                            Gson gson = new Gson();
                            String lessonString = gson.toJson(aaa);

                            Intent intent = new Intent(getMyActivity(), ArrangeWordReciteActivity.class);
                            intent.putExtra("content", lessonString);
                            intent.putExtra("teacher_gradeId", teacher_gradeid);
                            startActivity(intent);
                        }
                    }
                }
                if (num <1) { ToastUtils.showShort(getMyActivity(), "请选择课文"); }
                break;
        }
    }
}
