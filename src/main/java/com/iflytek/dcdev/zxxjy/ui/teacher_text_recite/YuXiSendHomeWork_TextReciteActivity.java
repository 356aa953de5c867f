/*
 * Lets a teacher pick texts from a book for recitation homework and pass each choice on to the
 * next step. On creation it reads the book and grade ids from the intent and posts the user's
 * credentials and the book id to the book-list endpoint on a background executor. The reply is
 * parsed on the UI thread into mlist, either flat or split into numbered unit sections, and mlist
 * is handed to a MultiTypeAdapter. The next button later scans the same mlist and opens the second
 * screen once per selected text. A loading dialog covers the request and is dismissed on each
 * branch of the reply handling.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_text_recite;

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

public class YuXiSendHomeWork_TextReciteActivity extends DCFragBaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Backing list shared by the adapter and the next-button handler; it holds unit headers
     * (KeWenOne) and text rows (KeWenTwo) and is only ever appended to here.
     */
    LinkedList<Visitable> mlist = new LinkedList<>();
    MultiTypeAdapter mAdapter;

    User currentUser;
    String bookid;
    String teacher_gradeid;
    /**
     * Loading dialog; each dismissal also sets it to null, so the null checks turn any later
     * dismiss attempt into a no-op.
     */
    Dialog yulanDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_yuxi_sendwork_textrecite);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        // Binding must follow setContentView so the ids resolve, and must come before the tv_title
        // use below; the EventBus registration here is undone in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        tv_title.getPaint().setFakeBoldText(true);

        // currentUser must be set before getBookListData runs, because its background task reads
        // the user id and token from it.
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        Intent intent = getIntent();
        bookid = intent.getStringExtra("bookid");
        teacher_gradeid = intent.getStringExtra("teacher_gradeid");
        System.out.println("bookid--:" + bookid);
        System.out.println("teacher_gradeid--:" + teacher_gradeid);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置垂直显示
        recycler_view.setLayoutManager(layoutManager);
        getBookListData(bookid);
    }

    /**
     * Called by EventBus when a FinishTeacherPublish event is posted, and closes this screen.
     */
    @Subscriber
    private void PublishSuccess(FinishTeacherPublish entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getBookListData(final String bookid) {
        yulanDialog = MyUtils.createDialog4(getMyActivity(), "加载中…");
        yulanDialog.setCanceledOnTouchOutside(false);// 无法取消
        yulanDialog.setCancelable(true);
        yulanDialog.show();
        // The synchronous POST runs on an executor thread, and every view, adapter and dialog
        // change is sent back through runOnUiThread or post.
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.teacher_book_list);
                // Only the connect timeout is set, at 8000 ms; a connection failure or any other
                // error thrown by postSync lands in the Throwable catch below.
                params.setConnectTimeout(8000);
                // 设置body参数
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode",
                        MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("bookId", bookid);

                try {
                    // 同步方式提交post请求
                    final String result = x.http().postSync(params, String.class);
                    System.out.println("getBookListData-:"+result);
                    MyUtils.lookLog(result, "aaaaaaaa.txt");
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                // A missing msgCode reads as -1, so it is treated as failure. On a
                                // nonzero code the dialog is dismissed and a failure toast is
                                // shown.
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    Class<KeWenTwo> c = KeWenTwo.class;
                                    JSONArray jarray2 = obj.getJSONArray("dataList");
                                    // getJSONArray throws when dataList is absent, which falls
                                    // into the catch below, so the dialog closes with no toast.
                                    ArrayList<KeWenTwo> listContent = MyUtils.listData(c, jarray2.toString());
                                    System.out.println("listContent size--:"+listContent.size());
                                    if(listContent.size()>0){
                                        // The first item's unit decides the layout for the whole
                                        // list: unit "0" shows the texts flat with no headers, and
                                        // any other value groups them by unit.
                                        if("0".equals(listContent.get(0).getUnit())){
                                            mlist.addAll(listContent);
                                            mAdapter = new MultiTypeAdapter(mlist, getMyActivity());
                                            recycler_view.setAdapter(mAdapter);
                                            if (yulanDialog != null) {
                                                yulanDialog.dismiss();
                                                yulanDialog = null;
                                            }
                                        }else{
                                            ArrayList<LinkedList<KeWenTwo>> ordList = new ArrayList<LinkedList<KeWenTwo>>();
                                            // The distinct items, in first-seen order, drive the
                                            // grouping: for each one, every item of listContent
                                            // with an equal unit string is copied into a group,
                                            // keeping server order.
                                            ArrayList<KeWenTwo> keWenTwos = removeDuplicateWithOrder(listContent);
                                            for (KeWenTwo bean : keWenTwos) {
                                                LinkedList<KeWenTwo> listuse = new LinkedList<KeWenTwo>();
                                                for (KeWenTwo bb : listContent) {
                                                    if(bean.getUnit().equals(bb.getUnit())){
                                                        listuse.add(bb);
                                                    }
                                                }
                                                ordList.add(listuse);
                                            }

                                            // Headers are numbered by group position, not by unit
                                            // value: with two groups, mlist becomes header 1,
                                            // group 0's items, header 2, group 1's items.
                                            for (int i = 0; i < ordList.size(); i++) {
                                                int num = i + 1;
                                                mlist.add(new KeWenOne("", "第" + num + "单元"));
                                                mlist.addAll(ordList.get(i));
                                            }
                                            mAdapter = new MultiTypeAdapter(mlist,getMyActivity());
                                            recycler_view.setAdapter(mAdapter);
                                            // Posting runs the scrolling on a later pass of the UI
                                            // queue, after setAdapter has returned.
                                            recycler_view.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Scrolls to the last row, then a helper thread
                                                    // waits 800 ms before the UI thread scrolls back to
                                                    // the top, refreshes the adapter and closes the
                                                    // dialog. In this branch the dialog stays up until
                                                    // that point.
                                                    recycler_view.smoothScrollToPosition(mlist.size() - 1);
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            SystemClock.sleep(800);
                                                            getMyActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    recycler_view.smoothScrollToPosition(0);
                                                                    mAdapter.refresh();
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

                                    }else{
                                        // An empty dataList leaves the list empty and closes the
                                        // dialog without any message.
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
                                    ToastUtils.showShort(getMyActivity(), "加载失败");
                                }

                            } catch (Exception e) {
                                // JSON parsing errors end here: the dialog closes but no toast is
                                // shown, unlike a nonzero msgCode.
                                e.printStackTrace();
                                if (yulanDialog != null) {
                                    yulanDialog.dismiss();
                                    yulanDialog = null;
                                }
                            }
                        }
                    });

                } catch (Throwable e) {
                    // Request failures arrive here on the worker thread, so the dismissal is sent
                    // to the UI thread.
                    System.out.println("getBookListData Throwable");
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (yulanDialog != null) {
                                yulanDialog.dismiss();
                                yulanDialog = null;
                            }
                        }
                    });
                }
            }
        });
    }

    private LinkedList<Visitable> getData() {
        LinkedList<Visitable> models = new LinkedList<>();
        for (int index = 0; index < 55; index++) {
            if (index % 5 == 0) {
                models.add(new KeWenOne("", "第一单元"));
            }
        }

        return models;
    }

    /**
     * 删除ArrayList中重复元素，保持顺序
     * @param list
     */
    public ArrayList<KeWenTwo> removeDuplicateWithOrder(ArrayList<KeWenTwo> list) {
        // set.add returns false for an element already seen, so only first occurrences reach
        // newList, in their original order; a, b, a, c gives a, b, c. Equality comes from
        // KeWenTwo's equals and hashCode, and the caller receives a new list rather than the one
        // passed in.
        Set<KeWenTwo> set  = new HashSet<KeWenTwo>();
        ArrayList<KeWenTwo> newList = new ArrayList<KeWenTwo>();
        for (Iterator<KeWenTwo> iter = list.iterator(); iter.hasNext();) {
            KeWenTwo element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        ArrayList<KeWenTwo> useaaa = new ArrayList<KeWenTwo>();
        useaaa.addAll(newList);
        return useaaa;
    }

    @OnClick({R.id.activity_back, R.id.bt_next})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_next:
                int num = 0;
                // Each selected KeWenTwo starts its own second-step activity carrying its title,
                // id, index and the grade id, so selecting three texts launches three screens in
                // list order. The instanceof check skips the header rows.
                for (Visitable ss : mlist) {
                    if (ss instanceof KeWenTwo) {
                        KeWenTwo aaa = (KeWenTwo) ss;
                        if (aaa.isSelect()) {
                            num++;
                            String tilte = aaa.getTitle();
                            Intent intent = new Intent(getMyActivity(), YuXiSendHomeWorkTwo_TextReciteActivity.class);
                            intent.putExtra("tilte", tilte);
                            intent.putExtra("teacher_gradeid", teacher_gradeid);
                            intent.putExtra("passageResourceId",aaa.getId());
                            intent.putExtra("index",aaa.getIndex());
                            startActivity(intent);
                        }
                    }
                }
                // num counts the launches; with nothing selected no screen opens and a prompt is
                // shown instead.
                if (num < 1) {
                    ToastUtils.showShort(getMyActivity(), "请选择课文");
                }
                break;

            default:
                break;
        }
    }
}
