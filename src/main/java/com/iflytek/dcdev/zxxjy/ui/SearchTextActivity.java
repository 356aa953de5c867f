/*
 * A search screen: editing the input sends the keyword to the server and shows the matching texts,
 * three to a row. Tapping a hit marks it selected and opens a preview screen for its id. The text
 * watcher strips spaces, stores the trimmed keyword in highText for title highlighting and calls
 * searchText when online. searchText posts the keyword with the user's token, device code and user
 * id as a monitored task, then refills mList on the UI thread. The adapter reads that same list
 * object. The activity registers on the default EventBus in onCreate and unregisters in onDestroy,
 * and a FinishPage event in between closes it.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.bean.WenBenLangSong;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishPage;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.ui.peiyuels.YuLanTextActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements PagingListView.Pagingable so the list can call back into onLoadMoreItems.
 */
public class SearchTextActivity extends DCFragBaseActivity implements PagingListView.Pagingable {
    @Bind(R.id.edit_shuru)
    EditText edit_shuru;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.tv_resultshow)
    TextView tv_resultshow;

    /**
     * Loaded once in onCreate. Every search request reads its token and user id, so it must be set
     * before the first edit of the input.
     */
    User currentUser;


    /**
     * Built around mList itself rather than a copy, so refilling mList and calling
     * notifyDataSetChanged is all a new search needs.
     */
    WenBenSearchAdapter mAdaper;
    @Bind(R.id.mListView)
    PagingListView mListView;

    /**
     * The item most recently tapped into the selected state. It is set back to null when a tap
     * deselects that item, and it is the argument handed to gotoYuLan.
     */
    WenBenLangSong beanSelect = null;


    /**
     * Shared with the adapter. It is cleared and refilled for each successful response, so it
     * always holds only the latest result set.
     */
    ArrayList<WenBenLangSong> mList = new ArrayList<>();
    private int allPage = 0;//默认总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because binding looks up the annotated
        // views in the inflated layout and fails on any view that is missing.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_text);
        // The extra status bar view is added only on API level 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        // Registering here pairs with the unregister in onDestroy, so FinishPage events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this);

        // Read before any listener is attached, so currentUser is already set when the first
        // search runs.
        currentUser = MyUtils.getCurrentUser(this);


        //给输入框添加内容改变的监听,第一次加载的时候不会监听，只有后面有改变的时候才会
        edit_shuru.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips spaces as they appear. For example, typing a space into "ab" at index 1
                // gives "a b", which split and join turn into "ab". setText fires this watcher
                // again with text that has no spaces, so the nesting stops after one level. The
                // cursor is then put back at start, the index where the change began.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    System.out.println(str1);
                    edit_shuru.setText(str1);
                    edit_shuru.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input that is empty or only spaces starts no search and leaves
                // the previous results on screen.
                String keyword = s.toString().trim();// TextUtils.isEmpty判空的时候s.toString()后面要加.trim()
                if (!TextUtils.isEmpty(keyword)) {

                    // highText is updated before the network check, so the next redraw highlights
                    // the latest keyword even when no request goes out.
                    highText = keyword;
                    if (NetUtils.isConnected(getMyActivity())) {
                        searchText(keyword);
                    } else {
                        // When offline, only an error toast is shown and mList keeps its old
                        // contents.
                        ToastUtils.showErrorToast(getMyActivity());
                    }

                }
            }
        });
        allPage = 0;
        // The adapter and the paging listener are attached after the watcher, but the watcher does
        // not fire until the text changes, so the list is set up before any search can finish.
        mAdaper = new WenBenSearchAdapter(mList);
        mListView.setAdapter(mAdaper);
        mListView.setPagingableListener(this);

        // Opens the soft keyboard on the input shortly after the screen starts.
        showKey();


    }


    /**
     * Each call creates a new java.util.Timer that runs the task once, 500 ms later, on that
     * timer's own background thread rather than the UI thread.
     */
    private void showKey() {
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edit_shuru.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_shuru, 0);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the default bus from delivering FinishPage to this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Any FinishPage posted on the default bus closes this screen. The event's contents are not
     * read.
     */
    @Subscriber
    private void FinishPage(FinishPage entity) {
        finish();
    }

    /**
     * Both ids close the input method before finishing.
     */
    @OnClick({R.id.activity_back, R.id.tv_cancel})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                MyUtils.closeInputMethod(getMyActivity());
                finish();
                break;
            case R.id.tv_cancel:
                // Clearing the text fires the watcher with an empty keyword, which starts no
                // search, so cancel sends no request on the way out.
                edit_shuru.setText("");
                MyUtils.closeInputMethod(getMyActivity());
                finish();
                break;
        }
    }


    /**
     * Posts textKeyWord and the user's credentials to the text search endpoint as a monitored
     * task. A response whose msgCode is 0 replaces the shown results, another code shows the
     * server's message, and a failed request is only printed.
     */
    private void searchText(final String textKeyWord) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {

            @Override
            protected void handleDone(Object returnVal) {
                // The task's result is used as the raw response body String.
                final String result = (String) returnVal;

                System.out.println("searchText content-:" + result);
                // The list and the result count are view state, so the parsing and updates are
                // posted to the UI thread no matter which thread handleDone is called on.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final JSONObject jo = new JSONObject(result);
                            // A missing msgCode reads as -1 and takes the error branch. There, a
                            // missing "message" makes getString throw, and the catch below absorbs
                            // it.
                            int msgCode = jo.optInt("msgCode", -1);
                            if (msgCode == 0) {
                                Class<WenBenLangSong> clazz = WenBenLangSong.class;
                                // Success responses must carry data.list as a JSON array.
                                // MyUtils.listData turns its JSON text into WenBenLangSong beans.
                                JSONArray jarray = jo.getJSONObject("data").getJSONArray("list");
                                ArrayList<WenBenLangSong> listContent = MyUtils.listData(clazz, jarray.toString());

                                // Clearing first makes each response replace the old results
                                // rather than add to them. Any earlier selection goes with the old
                                // beans.
                                mList.clear();

                                if (listContent.size() > 0) {
                                    mList.addAll(listContent);
                                    mAdaper.notifyDataSetChanged();
                                    // The count shown is the size of this response's list. For
                                    // example, 7 beans give "共7条搜索结果" and 3 rows in the list.
                                    tv_resultshow.setText("共" + listContent.size() + "条搜索结果");

                                } else {

                                    tv_resultshow.setText("共0条搜索结果");
                                    // The adapter is notified even with no hits, so rows from the
                                    // previous search disappear.
                                    mAdaper.notifyDataSetChanged();

                                }

                            } else {
                                String msg = jo.getString("message");
                                // A non-zero msgCode leaves mList and the count text as they were
                                // and shows the server's message as a long toast.
                                ToastUtils.showLong(getMyActivity(), msg);
                            }

                        } catch (Exception e) {

                            // A parse error is only printed, and the screen keeps its previous
                            // state.
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            protected void handleFailed(Throwable ex) {
                // Failures are written to the console. The runnable posted below does nothing, so
                // the user sees no message.
                ex.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                    }
                });
            }
        };


        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                // Each call builds a new parameter set, so keyword, token, device code and user id
                // are sent again with every search.
                RequestParams params = MyUtils.buildParams(HttpUrl.langsong2_text_search);

                params.addBodyParameter("textKeyWord", textKeyWord);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());

                try {
                    // postSync blocks the thread it runs on until the response body arrives as a
                    // String.
                    String result = (String) x.http().postSync(params, String.class);

                    return result;
                } catch (Throwable throwable) {
                    // xUtils' postSync declares Throwable, but Callable.call may only throw
                    // Exception, so the error is wrapped and its cause kept.
                    throw new Exception(throwable);
                }

            }
        });

    }


    /**
     * Shows the flat result list as rows of up to three items. It reads al_product by index and
     * does not keep any per-row copies.
     */
    private class WenBenSearchAdapter extends BaseAdapter {

        private ArrayList<WenBenLangSong> al_product;

        public ArrayList<WenBenLangSong> getList() {
            return al_product;
        }

        public WenBenSearchAdapter(ArrayList<WenBenLangSong> al_product) {
            this.al_product = al_product;
        }


        // 每行显示三项，行数向上取整
        @Override
        public int getCount() {
            // Row count is size divided by 3, rounded up. For example, 6 items give 2 rows, 7 or 8
            // give 3, and 0 gives 0. For a non-negative size the remainder is always 0, 1 or 2, so
            // the two branches cover every case.
            int size = al_product.size();
            int count = 0;
            if (size >= 1) {
                if (size % 3 == 0) {
                    count = size / 3;
                } else if (size % 3 == 1 || size % 3 == 2) {
                    count = size / 3 + 1;
                }
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row position rather than a bean, and getItemId does the same, so callers
            // get only row numbers from these.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycles convertView when the list passes one back. The ViewHolder saved in its tag
            // spares the eighteen findViewById lookups on later binds.
            View view = convertView;
            final ViewHolder holder;
            if (null == view) {
                view = getLayoutInflater().inflate(R.layout.langsong_wenben_item, parent, false);
                holder = new ViewHolder();
                holder.tv_title1 = ((TextView) view.findViewById(R.id.tv_title1));
                holder.tv_title2 = ((TextView) view.findViewById(R.id.tv_title2));
                holder.tv_title3 = ((TextView) view.findViewById(R.id.tv_title3));
                holder.tv_content1 = ((TextView) view.findViewById(R.id.tv_content1));
                holder.tv_content2 = ((TextView) view.findViewById(R.id.tv_content2));
                holder.tv_content3 = ((TextView) view.findViewById(R.id.tv_content3));
                holder.linear_main1 = ((LinearLayout) view.findViewById(R.id.linear_main1));
                holder.linear_main2 = ((LinearLayout) view.findViewById(R.id.linear_main2));
                holder.linear_main3 = ((LinearLayout) view.findViewById(R.id.linear_main3));


                holder.iv_gou1 = ((ImageView) view.findViewById(R.id.iv_gou1));
                holder.iv_gou2 = ((ImageView) view.findViewById(R.id.iv_gou2));
                holder.iv_gou3 = ((ImageView) view.findViewById(R.id.iv_gou3));
                holder.rl_bg1 = ((RelativeLayout) view.findViewById(R.id.rl_bg1));
                holder.rl_bg2 = ((RelativeLayout) view.findViewById(R.id.rl_bg2));
                holder.rl_bg3 = ((RelativeLayout) view.findViewById(R.id.rl_bg3));

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // With one result in total there is one row, and only its first slot is shown. The
            // other slots are INVISIBLE rather than GONE, so the first keeps its place in the row
            // layout.
            if (al_product.size() == 1) {
                holder.linear_main1.setVisibility(View.VISIBLE);
                holder.linear_main2.setVisibility(View.INVISIBLE);
                holder.linear_main3.setVisibility(View.INVISIBLE);

                final WenBenLangSong bean1 = al_product.get(0);

                // The title is wrapped in a SpannableStringBuilder and passed with highText to
                // MyUtils.setOrangeText, which sets tv_title1 from it. The content is cleaned by
                // repalceMyString first.
                SpannableStringBuilder ssb = new SpannableStringBuilder(bean1.getTitle());
                MyUtils.setOrangeText(holder.tv_title1, highText, ssb);
                holder.tv_content1.setText(repalceMyString(bean1.getContent()));

                // Listeners are set again on every bind, so a recycled row's click always refers
                // to the bean it now shows and not to one from an earlier position.
                holder.linear_main1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A tap on the selected item only deselects it. A tap on an unselected
                        // item selects it and opens the preview. This branch skips the clearing
                        // loop because only one bean exists.
                        if (bean1.isSelect()) {
                            bean1.setSelect(false);
                            beanSelect = null;
                        } else {

                            bean1.setSelect(true);
                            beanSelect = bean1;

                            gotoYuLan(beanSelect);

                        }

                        System.out.println("title-:" + bean1.getTitle());

                        // Redrawing the list makes every slot's selected look follow the beans'
                        // isSelect flags.
                        notifyDataSetChanged();
                    }
                });


                // Both states are set explicitly because a recycled row may still show the
                // selected look from the item it held before.
                if (bean1.isSelect()) {
                    holder.rl_bg1.setSelected(true);
                    holder.iv_gou1.setSelected(true);
                } else {
                    holder.rl_bg1.setSelected(false);
                    holder.iv_gou1.setSelected(false);

                }

            } else if (al_product.size() == 2) {
                holder.linear_main1.setVisibility(View.VISIBLE);
                holder.linear_main2.setVisibility(View.VISIBLE);
                holder.linear_main3.setVisibility(View.INVISIBLE);


                final WenBenLangSong bean1 = al_product.get(0);
                final WenBenLangSong bean2 = al_product.get(1);

                SpannableStringBuilder ssb = new SpannableStringBuilder(bean1.getTitle());
                MyUtils.setOrangeText(holder.tv_title1, highText, ssb);
                holder.tv_content1.setText(repalceMyString(bean1.getContent()));

                SpannableStringBuilder ssb2 = new SpannableStringBuilder(bean2.getTitle());
                MyUtils.setOrangeText(holder.tv_title2, highText, ssb2);
                holder.tv_content2.setText(repalceMyString(bean2.getContent()));

                holder.linear_main1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        System.out.println("title-:" + bean1.getTitle());

                        if (bean1.isSelect()) {
                            bean1.setSelect(false);
                            beanSelect = null;
                        } else {

                            // Clearing every bean before selecting one keeps at most one item
                            // selected across the whole list, not just within this row.
                            for (WenBenLangSong bean : al_product) {
                                bean.setSelect(false);
                            }

                            bean1.setSelect(true);
                            beanSelect = bean1;

                            gotoYuLan(beanSelect);

                        }

                        notifyDataSetChanged();
                    }
                });
                holder.linear_main2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        System.out.println("title-:" + bean2.getTitle());
                        // Same toggle as slot 1, applied to the second bean of the row.
                        if (bean2.isSelect()) {
                            bean2.setSelect(false);
                            beanSelect = null;
                        } else {
                            for (WenBenLangSong bean : al_product) {
                                bean.setSelect(false);
                            }
                            bean2.setSelect(true);
                            beanSelect = bean2;

                            gotoYuLan(beanSelect);
                        }


                        notifyDataSetChanged();
                    }
                });



                if (bean1.isSelect()) {
                    holder.rl_bg1.setSelected(true);
                    holder.iv_gou1.setSelected(true);
                } else {
                    holder.rl_bg1.setSelected(false);
                    holder.iv_gou1.setSelected(false);

                }

                if (bean2.isSelect()) {
                    holder.rl_bg2.setSelected(true);
                    holder.iv_gou2.setSelected(true);
                } else {
                    holder.rl_bg2.setSelected(false);
                    holder.iv_gou2.setSelected(false);

                }


            } else {
                // Only the last row can hold fewer than three items. For example, with 7 items,
                // row 2 gives 2*3+1 == 7, so it shows just index 6.
                if (position * 3 + 1 == al_product.size()) {//最后一行只有一项
                    holder.linear_main1.setVisibility(View.VISIBLE);
                    holder.linear_main2.setVisibility(View.INVISIBLE);
                    holder.linear_main3.setVisibility(View.INVISIBLE);

                    // Row r starts at index r*3, so slots 1 to 3 map to indices r*3, r*3+1 and
                    // r*3+2.
                    final WenBenLangSong bean1 = al_product.get(position * 3);

                    SpannableStringBuilder ssb = new SpannableStringBuilder(bean1.getTitle());
                    MyUtils.setOrangeText(holder.tv_title1, highText, ssb);
                    holder.tv_content1.setText(repalceMyString(bean1.getContent()));

                    holder.linear_main1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            System.out.println("title-:" + bean1.getTitle());
                            if (bean1.isSelect()) {
                                bean1.setSelect(false);
                                beanSelect = null;
                            } else {
                                for (WenBenLangSong bean : al_product) {
                                    bean.setSelect(false);
                                }
                                bean1.setSelect(true);
                                beanSelect = bean1;
                                gotoYuLan(beanSelect);

                            }

                            notifyDataSetChanged();
                        }
                    });


                    if (bean1.isSelect()) {
                        holder.rl_bg1.setSelected(true);
                        holder.iv_gou1.setSelected(true);
                    } else {
                        holder.rl_bg1.setSelected(false);
                        holder.iv_gou1.setSelected(false);

                    }
                } else if (position * 3 + 2 == al_product.size()) {
                    //最后一行只有两项
                    holder.linear_main1.setVisibility(View.VISIBLE);
                    // For example, with 8 items, row 2 gives 2*3+2 == 8 and shows indices 6 and 7,
                    // with slot 3 hidden.
                    holder.linear_main2.setVisibility(View.VISIBLE);
                    holder.linear_main3.setVisibility(View.INVISIBLE);

                    final WenBenLangSong bean1 = al_product.get(position * 3);
                    final WenBenLangSong bean2 = al_product.get(position * 3 + 1);

                    SpannableStringBuilder ssb = new SpannableStringBuilder(bean1.getTitle());
                    MyUtils.setOrangeText(holder.tv_title1, highText, ssb);
                    holder.tv_content1.setText(repalceMyString(bean1.getContent()));

                    SpannableStringBuilder ssb2 = new SpannableStringBuilder(bean2.getTitle());
                    MyUtils.setOrangeText(holder.tv_title2, highText, ssb2);
                    holder.tv_content2.setText(repalceMyString(bean2.getContent()));




                    holder.linear_main1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            System.out.println("title-:" + bean1.getTitle());
                            if (bean1.isSelect()) {
                                bean1.setSelect(false);
                                beanSelect = null;
                            } else {


                                for (WenBenLangSong bean : al_product) {
                                    bean.setSelect(false);
                                }
                                bean1.setSelect(true);
                                beanSelect = bean1;
                                gotoYuLan(beanSelect);

                            }

                            notifyDataSetChanged();
                        }
                    });

                    holder.linear_main2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            System.out.println("title-:" + bean2.getTitle());
                            if (bean2.isSelect()) {
                                bean2.setSelect(false);
                                beanSelect = null;
                            } else {
                                for (WenBenLangSong bean : al_product) {
                                    bean.setSelect(false);
                                }
                                bean2.setSelect(true);
                                beanSelect = bean2;
                                gotoYuLan(beanSelect);

                            }

                            notifyDataSetChanged();
                        }
                    });



                    if (bean1.isSelect()) {
                        holder.rl_bg1.setSelected(true);
                        holder.iv_gou1.setSelected(true);
                    } else {
                        holder.rl_bg1.setSelected(false);
                        holder.iv_gou1.setSelected(false);

                    }

                    if (bean2.isSelect()) {
                        holder.rl_bg2.setSelected(true);
                        holder.iv_gou2.setSelected(true);
                    } else {
                        holder.rl_bg2.setSelected(false);
                        holder.iv_gou2.setSelected(false);

                    }

                } else {//整行三项

                    // Reached for every row before the last one, and for a last row that holds
                    // exactly three items. For example, with 9 items row 2 shows indices 6, 7 and
                    // 8.
                    holder.linear_main1.setVisibility(View.VISIBLE);
                    holder.linear_main2.setVisibility(View.VISIBLE);
                    holder.linear_main3.setVisibility(View.VISIBLE);

                    final WenBenLangSong bean1 = al_product.get(position * 3);
                    final WenBenLangSong bean2 = al_product.get(position * 3 + 1);
                    final WenBenLangSong bean3 = al_product.get(position * 3 + 2);


                    SpannableStringBuilder ssb = new SpannableStringBuilder(bean1.getTitle());
                    MyUtils.setOrangeText(holder.tv_title1, highText, ssb);
                    holder.tv_content1.setText(repalceMyString(bean1.getContent()));

                    SpannableStringBuilder ssb2 = new SpannableStringBuilder(bean2.getTitle());
                    MyUtils.setOrangeText(holder.tv_title2, highText, ssb2);
                    holder.tv_content2.setText(repalceMyString(bean2.getContent()));

                    SpannableStringBuilder ssb3 = new SpannableStringBuilder(bean3.getTitle());
                    MyUtils.setOrangeText(holder.tv_title3, highText, ssb3);
                    holder.tv_content3.setText(repalceMyString(bean3.getContent()));


                    // Each of the three listeners captures its own bean, so a tap selects exactly
                    // the item shown in that slot.
                    holder.linear_main1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("title-:" + bean1.getTitle());
                            if (bean1.isSelect()) {
                                bean1.setSelect(false);
                                beanSelect = null;
                            } else {
                                for (WenBenLangSong bean : al_product) {
                                    bean.setSelect(false);
                                }
                                bean1.setSelect(true);
                                beanSelect = bean1;
                                gotoYuLan(beanSelect);

                            }

                            notifyDataSetChanged();
                        }
                    });
                    holder.linear_main2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("title-:" + bean2.getTitle());
                            if (bean2.isSelect()) {
                                bean2.setSelect(false);
                                beanSelect = null;
                            } else {
                                for (WenBenLangSong bean : al_product) {
                                    bean.setSelect(false);
                                }
                                bean2.setSelect(true);
                                beanSelect = bean2;
                                gotoYuLan(beanSelect);

                            }

                            notifyDataSetChanged();
                        }
                    });
                    holder.linear_main3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("title-:" + bean3.getTitle());

                            if (bean3.isSelect()) {
                                bean3.setSelect(false);
                                beanSelect = null;
                            } else {
                                for (WenBenLangSong bean : al_product) {
                                    bean.setSelect(false);
                                }
                                bean3.setSelect(true);
                                beanSelect = bean3;
                                gotoYuLan(beanSelect);

                            }

                            notifyDataSetChanged();
                        }
                    });




                    // All three slots have their selected state reset, so a recycled row never
                    // keeps a highlight from an earlier position.
                    if (bean1.isSelect()) {
                        holder.rl_bg1.setSelected(true);
                        holder.iv_gou1.setSelected(true);
                    } else {
                        holder.rl_bg1.setSelected(false);
                        holder.iv_gou1.setSelected(false);

                    }
                    if (bean2.isSelect()) {
                        holder.rl_bg2.setSelected(true);
                        holder.iv_gou2.setSelected(true);
                    } else {
                        holder.rl_bg2.setSelected(false);
                        holder.iv_gou2.setSelected(false);

                    }
                    if (bean3.isSelect()) {
                        holder.rl_bg3.setSelected(true);
                        holder.iv_gou3.setSelected(true);
                    } else {
                        holder.rl_bg3.setSelected(false);
                        holder.iv_gou3.setSelected(false);

                    }
                }
            }
            return view;
        }


        /**
         * Holds the views of a row's three slots: container, background, title, content and check
         * image. Slot n is filled from the bean at index position*3 + n - 1.
         */
        private class ViewHolder {
            public LinearLayout linear_main1, linear_main2, linear_main3;
            public RelativeLayout rl_bg1, rl_bg2, rl_bg3;
            public TextView tv_title1, tv_title2, tv_title3, tv_content1, tv_content2, tv_content3;
            public ImageView iv_gou1, iv_gou2, iv_gou3;

        }

    }


    /**
     * The last non-empty trimmed keyword, or null before the first one. Every visible title is
     * highlighted against it on each bind.
     */
    String  highText=null;

    /**
     * Removes full-width commas, full-width periods and spaces, and turns each "-" into a line
     * break. For example, "春眠，不觉-晓 。" becomes "春眠不觉\n晓". replaceAll treats the single space as a
     * literal regex, so every space goes, not just leading ones.
     */
    private String repalceMyString(String original) {

        String result = original.replace("，", "");
        String result2 = result.replace("。", "");
        String result3 = result2.replace("-", "\n");
        result3=result3.replaceAll(" ","");

        return result3;

    }


    @Override
    public void onLoadMoreItems() {

        //这个是加载更多

    }


    /**
     * Opens YuLanTextActivity with the bean's id under the extra key "id". This screen is not
     * finished, so Back returns to the results with the tapped item still marked as selected.
     */
    private void gotoYuLan(WenBenLangSong beanSelect) {
        Intent intent = new Intent(getMyActivity(), YuLanTextActivity.class);
        intent.putExtra("id", beanSelect.getId());
        startActivity(intent);
    }


}
