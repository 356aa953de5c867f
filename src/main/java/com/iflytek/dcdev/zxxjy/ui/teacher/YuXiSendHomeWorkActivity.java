/*
 * Shows a teacher the lessons of one book and lets them choose lessons to continue with. onCreate
 * reads the book and grade ids from the intent, binds the views, registers with EventBus and
 * starts getBookListData. That method fetches the lesson list on a background executor and fills
 * mlist on the UI thread, either as a flat list or grouped under numbered unit headers, for a
 * MultiTypeAdapter. The next button scans mlist and opens YuXiSendHomeWorkTwoActivity for each
 * selected lesson. A FinishTeacherPublish event closes the screen, and yulanDialog is the loading
 * dialog that the load paths share.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher;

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

public class YuXiSendHomeWorkActivity extends DCFragBaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Supplies the userId and token for the list request, so it must be set before getBookListData
     * runs.
     */
    User currentUser;

    String bookid;
    String teacher_gradeid;

    /**
     * Created only after a successful load, so it stays null when the load fails or returns no
     * lessons.
     */
    MultiTypeAdapter mAdapter;
    Dialog yulanDialog;
    /**
     * Backs the adapter and holds unit headers (KeWenOne) mixed with lessons (KeWenTwo);
     * buttonClick reads the selection state from it.
     */
    LinkedList<Visitable> mlist = new LinkedList<Visitable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_yuxi_sendwork);

        //版本不低于kitkat进行兼容处理
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }

        // Must come after setContentView so the bound views exist, and before tv_title is used
        // just below.
        ButterKnife.bind(this);
        // Registration lets PublishSuccess receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);

        tv_title.getPaint().setFakeBoldText(true);

        this.currentUser = MyUtils.getCurrentUser(getMyActivity());

        Intent intent = getIntent();
        bookid = intent.getStringExtra("bookid");
        teacher_gradeid = intent.getStringExtra("teacher_gradeid");


        System.out.println("bookid--:" + bookid);
        System.out.println("teacher_gradeid--:" + teacher_gradeid);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        // Runs last because the request reads currentUser, and the response handler uses
        // recycler_view and its layout manager, all set above.
        getBookListData(bookid);
    }

    /**
     * Closes this screen whenever a FinishTeacherPublish event is posted.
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

    /**
     * Posts the request on a background executor and then parses the reply on the UI thread. Every
     * path that ends the load sets yulanDialog to null so it is dismissed only once. A msgCode other
     * than 0 also shows a failure toast.
     */
    private void getBookListData(String bookid) {
        yulanDialog = MyUtils.createDialog4(getMyActivity(), "加载中…");
        yulanDialog.show();
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.teacher_book_list);
                // Connection timeout of 8000 ms; a timeout throws and lands in the Throwable
                // handler below.
                params.setConnectTimeout(8000);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("bookId", bookid);

                try {
                    // postSync blocks the executor thread until the reply arrives, which is why
                    // the request runs off the UI thread.
                    String result = x.http().postSync(params, String.class);
                    System.out.println("getBookListData-:" + result);
                    // Parsing moves to the UI thread because it ends by touching recycler_view and
                    // the dialog.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                // A missing msgCode becomes -1 and takes the failure branch.
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    Class<KeWenTwo> c = KeWenTwo.class;
                                    // A missing dataList throws, so the catch below dismisses the
                                    // dialog without a toast.
                                    JSONArray jarray2 = obj.getJSONArray("dataList");
                                    ArrayList<KeWenTwo> listContent = MyUtils.listData(c, jarray2.toString());
                                    System.out.println("listContent size--:" + listContent.size());
                                    if (listContent.size() > 0) {
                                        // Only the first lesson's unit is checked; "0" there means
                                        // the whole list is shown flat with no unit headers.
                                        if ("0".equals(listContent.get(0).getUnit())) {
                                            mlist.addAll(listContent);
                                            mAdapter = new MultiTypeAdapter(mlist, getMyActivity());
                                            recycler_view.setAdapter(mAdapter);

                                            if (yulanDialog != null) {
                                                yulanDialog.dismiss();
                                                yulanDialog = null;
                                            }
                                        } else {

                                            ArrayList<LinkedList<KeWenTwo>> ordList = new ArrayList<>();

                                            // Each entry of keWenTwos yields one group holding
                                            // every listContent item with the same unit, in
                                            // listContent order. For example, entries with units 1
                                            // and 2 over items 1a, 2a, 1b give the groups [1a, 1b]
                                            // and [2a]. A null unit on an entry throws and ends in
                                            // the catch below.
                                            ArrayList<KeWenTwo> keWenTwos = removeDuplicateWithOrder(listContent);

                                            Iterator<KeWenTwo> it = keWenTwos.iterator();
                                            while (it.hasNext()) {
                                                KeWenTwo next = it.next();
                                                LinkedList<KeWenTwo> listuse = new LinkedList<KeWenTwo>();
                                                for (KeWenTwo bean : listContent) {
                                                    if (next.getUnit().equals(bean.getUnit())) {
                                                        listuse.add(bean);
                                                    }
                                                }
                                                ordList.add(listuse);
                                            }

                                            // Headers are numbered by group position, not by unit
                                            // value. Groups for units "3" and "5" are labelled as
                                            // units 1 and 2.
                                            for (int i = 0; i < ordList.size(); i++) {
                                                int num = i + 1;
                                                mlist.add(new KeWenOne("", "第" + num + "单元"));
                                                mlist.addAll(ordList.get(i));
                                            }
                                            mAdapter = new MultiTypeAdapter(mlist, getMyActivity());
                                            recycler_view.setAdapter(mAdapter);

                                            // Deferred until the list has been laid out. It
                                            // scrolls to the last row, waits 800 ms on a separate
                                            // thread, scrolls back to the top and refreshes, and
                                            // the loading dialog stays up through all of it.
                                            recycler_view.post(new Runnable() {
                                                @Override
                                                public void run() {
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
                                                                    // This sleep blocks the UI thread for 300 ms before
                                                                    // the dialog is dismissed.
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
                                        // An empty dataList leaves the list without an adapter and
                                        // shows no toast.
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
                                e.printStackTrace();
                                if (yulanDialog != null) {
                                    yulanDialog.dismiss();
                                    yulanDialog = null;
                                }
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Network or request errors only close the dialog; no message is shown.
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

    /**
     * Keeps the first occurrence of each KeWenTwo in input order. Duplicates are decided by
     * KeWenTwo's equals and hashCode through HashSet.add, which returns false for an element
     * already present. An empty input gives an empty list, and the result is always a new
     * ArrayList.
     */
    public ArrayList<KeWenTwo> removeDuplicateWithOrder(ArrayList<KeWenTwo> list) {
        Set<KeWenTwo> set = new HashSet<KeWenTwo>();
        ArrayList<KeWenTwo> newList = new ArrayList<KeWenTwo>();
        for (Iterator<KeWenTwo> iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add((KeWenTwo) element))
                newList.add((KeWenTwo) element);
        }
        ArrayList<KeWenTwo> useaaa = new ArrayList<>();
        useaaa.addAll(newList);
        return useaaa;
    }


    /**
     * Wired to both buttons here and in the ViewBinder.
     */
    @OnClick({R.id.activity_back, R.id.bt_next})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_next:
                int num = 0;
                // Every selected lesson starts its own YuXiSendHomeWorkTwoActivity, in list order,
                // so selecting three lessons opens three screens. Headers are skipped by the
                // instanceof check.
                for (Visitable ss : mlist) {
                    if (ss instanceof KeWenTwo) {
                        KeWenTwo aaa = (KeWenTwo) ss;
                        if (aaa.isSelect()) {
                            num++;
                            String tilte = aaa.getTitle();
                            Intent intent = new Intent(getMyActivity(), YuXiSendHomeWorkTwoActivity.class);
                            // The extra key is spelled "tilte", and the receiving screen must use
                            // that same key.
                            intent.putExtra("tilte", tilte);
                            intent.putExtra("teacher_gradeid", teacher_gradeid);
                            intent.putExtra("passageResourceId", aaa.getId());
                            intent.putExtra("index", aaa.getIndex());
                            startActivity(intent);
                        }
                    }
                }
                // num counts the screens started; zero means nothing was selected.
                if (num < 1) {
                    ToastUtils.showShort(getMyActivity(), "请选择课文");
                }
                break;
        }
    }
}
