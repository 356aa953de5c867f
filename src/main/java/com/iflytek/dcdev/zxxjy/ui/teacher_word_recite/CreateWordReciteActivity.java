/*
 * Drives a teacher screen for creating a word-recitation assignment. The teacher picks a
 * publisher, a grade and a volume in a sliding popup, the matching textbook is fetched, and the
 * book's id and grade are passed on to the lesson chooser. getPopData runs on create and again
 * when the network comes back. It loads the publisher and grade options, builds the fixed volume
 * options, and measures the popup. If a selection was saved earlier, it restores that selection
 * and fetches its book through getSingBookDataSave. The grid adapters write the current choice
 * into versionList1 to versionList3. buttonClick reads those lists on confirm, saves them to
 * preferences and fetches the book with getSingBookData, and bookuse gates moving on.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_word_recite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.TeacherYuXiSelectSave;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.TeacherSingleBook;
import com.iflytek.dcdev.zxxjy.teacherbean.YuXiPop;
import com.iflytek.dcdev.zxxjy.utils.AnimtorUtils;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 布置单词背诵作业
 */
public class CreateWordReciteActivity extends DCFragBaseActivity {
    /**
     * These views are filled by ButterKnife.bind in onCreate through the generated binder, so they
     * are null before that call.
     */
    @Bind(R.id.my_grid1)
    GridView my_grid1;
    @Bind(R.id.my_grid2)
    GridView my_grid2;
    @Bind(R.id.my_grid3)
    GridView my_grid3;
    @Bind(R.id.linear_popwindow)
    LinearLayout linear_popwindow;
    @Bind(R.id.rl_blur)
    RelativeLayout rl_blur;
    @Bind(R.id.tv_show_select_text)
    TextView tv_show_select_text;
    @Bind(R.id.rl_use1)
    RelativeLayout rl_use1;
    @Bind(R.id.rl_use2)
    RelativeLayout rl_use2;
    @Bind(R.id.iv_use)
    ImageView iv_use;
    @Bind(R.id.bt_goto_next)
    Button bt_goto_next;
    @Bind(R.id.tv_title)
    TextView tv_title;

    /**
     * Full height of the popup, measured once after the first successful list load. It stays 0
     * until then, so opening the popup earlier animates it to zero height.
     */
    int BottomHeight;
    /**
     * Gives userId and token to each of the three requests this screen makes.
     */
    User currentUser;
    /**
     * versionList1, versionList2 and versionList3 each hold at most one item: the current
     * publisher, grade and volume choice. A grid click clears and refills its list, and bt_sure
     * refuses to continue while any list is empty.
     */
    ArrayList<YuXiPop> versionList1 = new ArrayList<>();
    ArrayList<YuXiPop> versionList2 = new ArrayList<>();
    ArrayList<YuXiPop> versionList3 = new ArrayList<>();
    /**
     * Lets a tap on rl_blur close the popup only while the popup is open.
     */
    boolean isOpenWindow = false;
    NSharedPreferences sharesp;
    /**
     * Becomes true when the list request fails, throws, or returns a non-zero msgCode. While it is
     * true, rl_use1 refuses to open the popup.
     */
    private boolean isEmptyData = false;
    /**
     * The last confirmed choice. It is restored from preferences or set by bt_sure, and a
     * non-empty code1 tells getPopData that a saved choice exists.
     */
    String code1=null,code2=null,code3=null;
    YuXiPop content1 = null, content2 = null, content3=null;
    /**
     * The book record from the latest lookup. It is null until a response arrives and is cleared
     * on each new confirm, and bt_goto_next needs it to be set.
     */
    TeacherSingleBook bookuse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_add_word_recite);
        // Before KitKat, the status bar helper is not called at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        // Must run after setContentView, because binding looks up the ids in the inflated layout.
        ButterKnife.bind(this);
        sharesp = NSharedPreferences.getInstance(getMyActivity());
        // The default "" means nothing has been saved yet, so the restore step is skipped.
        String saveContent = sharesp.get("teacher_word_select","");
        if (!TextUtils.isEmpty(saveContent)){
            // The JSON is the form that bt_sure writes under the same key. It is read back as the
            // three chosen items.
            TeacherYuXiSelectSave teacherText = new Gson().fromJson(saveContent,TeacherYuXiSelectSave.class);
            content1 = teacherText.getContent1();
            content2 = teacherText.getContent2();
            content3 = teacherText.getContent3();
            code1 = content1.getCode();
            code2 = content2.getCode();
            code3 = content3.getCode();
        }
        // The next button stays disabled until a choice is confirmed or restored from a saved one.
        bt_goto_next.setEnabled(false);
        tv_title.getPaint().setFakeBoldText(true);
        tv_show_select_text.getPaint().setFakeBoldText(true);
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        tv_title.setText(getResources().getString(R.string.new_word_recite));
        bt_goto_next.setText(getResources().getString(R.string.arrange_word_recite));
        getPopData();
    }

    /**
     * Posts the user's credentials to the class-list endpoint. A msgCode of 0 fills the three
     * grids and, when a saved choice exists, re-applies it. Any other outcome sets isEmptyData.
     */
    private void getPopData() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = ((String) returnVal);
                System.out.println("getPopData--:"+result);
                // The results touch the grids and text views, so they are handled on the main
                // thread.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A reply without msgCode reads as -1 and is treated as a failure.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                isEmptyData = false;
                                // "data" feeds the publisher grid and "dataList" feeds the grade
                                // grid. getJSONArray throws if either key is missing, and the
                                // catch below then sets isEmptyData.
                                ArrayList<YuXiPop> listContent = MyUtils.listData(YuXiPop.class,obj.getJSONArray("data").toString());
                                ArrayList<YuXiPop> listContent2 =MyUtils.listData(YuXiPop.class,obj.getJSONArray("dataList").toString());
                                GridAdapter adapter = new GridAdapter(listContent, getMyActivity());
                                GridAdapter2 adapter2 = new GridAdapter2(listContent2, getMyActivity());
                                // The volume options are not fetched. They are two fixed entries
                                // with codes "0" and "1", and the volume code sent later is one of
                                // these.
                                ArrayList<YuXiPop> listContent3 = new ArrayList<>();
                                YuXiPop b = new YuXiPop();
                                YuXiPop b2 = new YuXiPop();
                                b.setCode("0");
                                b.setText("上册");
                                b2.setCode("1");
                                b2.setText("下册");
                                listContent3.add(b);
                                listContent3.add(b2);
                                GridAdapter3 adapter3 = new GridAdapter3(listContent3, getMyActivity());
                                my_grid1.setAdapter(adapter);
                                my_grid2.setAdapter(adapter2);
                                my_grid3.setAdapter(adapter3);
                                // 记下弹窗完整高度后再隐藏，供展开动画使用
                                linear_popwindow.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BottomHeight = linear_popwindow.getHeight();
                                        linear_popwindow.setVisibility(View.GONE);
                                        // 拦截点击，避免传到下层的 rl_blur
                                        linear_popwindow.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        });
                                    }
                                });
                                // Re-applies the saved choice. It shows the summary text, fetches
                                // that book, and seeds each versionList with the restored object
                                // so that bt_sure and bt_goto_next work without reopening the
                                // popup. The restored objects are not the grid items, so this does
                                // not highlight any cell.
                                if (!TextUtils.isEmpty(code1)){
                                    rl_use2.setVisibility(View.VISIBLE);
                                    getSingBookDataSave(code1, code2, code3);
                                    versionList1.clear();
                                    versionList1.add(content1);
                                    versionList2.clear();
                                    versionList2.add(content2);
                                    versionList3.clear();
                                    versionList3.add(content3);
                                    String str = content1.getText() + content2.getText() + content3.getText();
                                    tv_show_select_text.setText(str);
                                    bt_goto_next.setEnabled(true);
                                    bt_goto_next.setBackgroundResource(R.mipmap.yuxi_buzhi_btn_n);

                                }
                            } else {
                                isEmptyData = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isEmptyData = true;
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isEmptyData = true;
                        boolean connected = NetUtils.isConnected(getMyActivity());
                        if (!connected) {//无网络
                            ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                        }else {
                            ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.request_failed));

                        }
                    }
                });
            }
        };

        // Runs the blocking postSync inside the monitored task. Any Throwable is rethrown wrapped
        // in an Exception, because Callable.call can only declare Exception.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_kewenyuxi_banji);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                String result = null;
                try {
                    result = x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
                return result;
            }
        });
    }

    /**
     * Looks up the textbook for the choice currently held in the versionLists. bt_sure calls it
     * after confirming, so all three lists are non-empty by then.
     */
    private void getSingBookData() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = ((String) returnVal);
                System.out.println("getSingBookData-:"+result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            // Inside a successful reply, a "data" value that reads as the text
                            // "null" means no book matches. Otherwise the book is parsed into
                            // bookuse and its cover is shown.
                            if (code == 0) {
                                String content  =obj.getString("data");
                                if ("null".equals(content)){
                                    ToastUtils.showShort(getMyActivity(),"无数据记录");
                                }else {
                                    bookuse = new Gson().fromJson(content,TeacherSingleBook.class);
                                    String bookImg = bookuse.getImageUrl();
                                    // The cover URL is the resource base with imageUrl appended
                                    // directly and no separator added. For example, imageUrl
                                    // "a/b.png" becomes RESOURCE_BASE_URL followed by "a/b.png".
                                    String bookUrl = HttpUrl.RESOURCE_BASE_URL + bookImg;
                                    System.out.println("bookUrl--:"+bookUrl);
                                    ImageLoader.getInstance().displayImage(bookUrl, iv_use, ImageUtils.getDefaultDio(R.mipmap.empty));

                                }

                            }
                        } catch (Exception e) {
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

                    }
                });
            }
        };

        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String result = null;
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_kewenyuxi_get_book);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));

                // get(0) relies on bt_sure having checked that each list holds a choice.
                System.out.println("code1-:"+versionList1.get(0).getCode());
                System.out.println("code2-:"+versionList2.get(0).getCode());
                System.out.println("code3-:"+versionList3.get(0).getCode());
                params.addBodyParameter("publisherId",versionList1.get(0).getCode());
                params.addBodyParameter("gradeId",versionList2.get(0).getCode());
                params.addBodyParameter("volumeId",versionList3.get(0).getCode());
                // A failed post is caught here and returns null rather than failing the task.
                // Parsing that null in handleDone then throws, and its catch swallows the error.
                try {
                    result = x.http().postSync(params, String.class);
                } catch (Throwable e) {
                    System.out.println("throwable");
                }

                return result;
            }
        });

    }

    /**
     * Does the same lookup as getSingBookData, but takes the three codes as parameters, which hide
     * the fields of the same names. getPopData uses it for a restored choice before any grid has
     * been tapped.
     */
    private void getSingBookDataSave(final String code1,final String code2,final String code3) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = ((String) returnVal);
                System.out.println("result xxxx--:"+result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                String content  =obj.getString("data");
                                if ("null".equals(content)){
                                    ToastUtils.showShort(getMyActivity(),"无数据记录");
                                }else {
                                    bookuse = new Gson().fromJson(content,TeacherSingleBook.class);
                                    String bookImg = bookuse.getImageUrl();
                                    String bookUrl = HttpUrl.RESOURCE_BASE_URL + bookImg;
                                    System.out.println("bookUrl--:"+bookUrl);
                                    ImageLoader.getInstance().displayImage(bookUrl, iv_use, ImageUtils.getDefaultDio(R.mipmap.empty));

                                }

                            }
                        } catch (Exception e) {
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

                    }
                });
            }
        };

        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String result = null;
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_kewenyuxi_get_book);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));

                // The codes come from the arguments, not from the versionLists.
                params.addBodyParameter("publisherId",code1);
                params.addBodyParameter("gradeId",code2);
                params.addBodyParameter("volumeId",code3);
                try {
                    result = x.http().postSync(params, String.class);
                } catch (Throwable e) {
                    System.out.println("throwable");
                }

                return result;
            }
        });

    }

    /**
     * Adapter for the publisher grid. Tapping a cell makes it the only selected item and stores it
     * in versionList1 as the pending choice.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<YuXiPop> mList;
        private Context context;

        public GridAdapter(ArrayList<YuXiPop> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public YuXiPop getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // Reuses a recycled cell's ViewHolder when there is one. Otherwise it inflates a new
            // cell and tags the holder onto it.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.select_keben_item, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) view.findViewById(R.id.tv_show);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final YuXiPop bean = mList.get(position);
            holder.tv_show.setText(bean.getText());
            // The item's selected flag alone sets the highlight, so each item must be restyled on
            // every bind because recycled cells keep their old styling.
            if (bean.isSelected()) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.white));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on);
            } else {
                holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off);
            }
            // The listener is set again on each bind, because a recycled cell may now show a
            // different item.
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the choice single. For example, tapping the third item after the first
                    // leaves versionList1 holding only the third item, with only that item flagged
                    // and highlighted after the redraw. Nothing is saved until bt_sure.
                    versionList1.clear();
                    versionList1.add(bean);
                    for (YuXiPop pop : mList
                            ) {
                        pop.setSelected(false);
                    }
                    bean.setSelected(true);
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        class ViewHolder {
            public TextView tv_show;

        }
    }
    /**
     * Adapter for the grade grid. It has the same single-choice behaviour as the publisher grid,
     * but writes to versionList2.
     */
    private class GridAdapter2 extends BaseAdapter {
        private ArrayList<YuXiPop> mList;
        private Context context;

        public GridAdapter2(ArrayList<YuXiPop> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public YuXiPop getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.select_keben_item, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) view.findViewById(R.id.tv_show);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final YuXiPop bean = mList.get(position);
            holder.tv_show.setText(bean.getText());
            if (bean.isSelected()) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.white));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on);
            } else {
                holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off);
            }
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The grade chosen here is later sent as gradeId and passed on as
                    // teacher_gradeid.
                    versionList2.clear();
                    versionList2.add(bean);
                    for (YuXiPop pop :
                            mList) {
                        pop.setSelected(false);
                    }
                    bean.setSelected(true);
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        class ViewHolder {
            public TextView tv_show;

        }
    }
    /**
     * Adapter for the volume grid with the two fixed entries. It has the same single-choice
     * behaviour, writing to versionList3.
     */
    private class GridAdapter3 extends BaseAdapter {
        private ArrayList<YuXiPop> mList;
        private Context context;

        public GridAdapter3(ArrayList<YuXiPop> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public YuXiPop getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.select_keben_item, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) view.findViewById(R.id.tv_show);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final YuXiPop bean = mList.get(position);
            holder.tv_show.setText(bean.getText());
            if (bean.isSelected()) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.white));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on);
            } else {
                holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off);
            }
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    versionList3.clear();
                    versionList3.add(bean);
                    for (YuXiPop pop :
                            mList) {
                        pop.setSelected(false);
                    }
                    bean.setSelected(true);
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        class ViewHolder {
            public TextView tv_show;

        }
    }

    /**
     * All seven ids reach here through the binder's debouncing listeners, and the branch taken
     * depends on the clicked view's id.
     */
    @OnClick({R.id.activity_back, R.id.rl_use1, R.id.bt_sure, R.id.bt_changebook, R.id.rl_blur, R.id.bt_goto_next,R.id.bt_look})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_look: {
                // Opens the assignment list screen and does not check any state first.
                startActivity(WordReciteHomeWorkList.class);
            }
            break;
            case R.id.rl_use1: {
                // Checks connectivity and isEmptyData before opening, so a failed or empty list
                // load cannot show empty grids.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                    return;
                }
                if (isEmptyData) {
                    ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.has_no_more_data));
                    return;
                }
                // Shows the popup, fades in the backdrop, and grows the popup's height from 0 to
                // BottomHeight over 500 ms.
                linear_popwindow.setVisibility(View.VISIBLE);
                rl_blur.setVisibility(View.VISIBLE);
                isOpenWindow = true;
                AnimtorUtils.color(rl_blur, 0, 0x88000000);
                ValueAnimator moveIn = ValueAnimator.ofInt(0, BottomHeight);
                moveIn.setDuration(500);
                moveIn.addUpdateListener(new AnimUpdateListener(linear_popwindow));
                moveIn.start();
            }
            break;
            // Reopens the same popup as rl_use1, but skips the network and empty-data checks.
            case R.id.bt_changebook: {
                isOpenWindow = true;
                linear_popwindow.setVisibility(View.VISIBLE);
                rl_blur.setVisibility(View.VISIBLE);
                AnimtorUtils.color(rl_blur, 0, 0x88000000);
                ValueAnimator moveIn = ValueAnimator.ofInt(0, BottomHeight);
                moveIn.setDuration(500);
                moveIn.addUpdateListener(new AnimUpdateListener(linear_popwindow));
                moveIn.start();
            }
            break;
            case R.id.bt_goto_next: {
                // Moving on needs a fetched book. Confirming a new choice clears bookuse until its
                // lookup answers.
                if (bookuse == null) {
                    ToastUtils.showShort(getMyActivity(),"无数据记录");
                    return;
                }
                // Passes the book id and the chosen grade code to the lesson chooser.
                Intent intent = new Intent(getMyActivity(), ChooseWordReciteLessonActivity.class);
                intent.putExtra("bookid", bookuse.getId());
                intent.putExtra("teacher_gradeid",versionList2.get(0).getCode());
                startActivity(intent);
            }
            break;
            // Taps inside the popup are consumed by its own empty listener, so only taps on the
            // exposed backdrop reach this branch.
            case R.id.rl_blur:
                if (isOpenWindow) {
                    closePop();
                }
                break;
            case R.id.bt_sure: {
                // Checks the publisher, grade and volume in that order, and only the first empty
                // one gets a toast.
                if (versionList1.size() == 0) {
                    ToastUtils.showShort(getMyActivity(), "请选择出版社");
                    return;
                }
                if (versionList2.size() == 0) {
                    ToastUtils.showShort(getMyActivity(), "请选择年级");
                    return;
                }
                if (versionList3.size() == 0) {
                    ToastUtils.showShort(getMyActivity(), "请选择册别");
                    return;
                }
                rl_use2.setVisibility(View.VISIBLE);
                //点击确定，状态更改，显示数据,获取教材
                String str = versionList1.get(0).getText() + versionList2.get(0).getText() + versionList3.get(0).getText();
                tv_show_select_text.setText(str);
                bt_goto_next.setEnabled(true);
                bt_goto_next.setBackgroundResource(R.mipmap.yuxi_buzhi_btn_n);
                isOpenWindow = false;
                // Fades the backdrop out and shrinks the popup to 0. When the animation ends, the
                // full height is written back and both views are hidden, so the popup keeps its
                // full height while hidden.
                AnimtorUtils.color(rl_blur, 0x88000000, 0);
                ValueAnimator moveIn = ValueAnimator.ofInt(BottomHeight, 0);
                moveIn.setDuration(500);
                moveIn.addUpdateListener(new AnimUpdateListener(linear_popwindow));
                moveIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        linear_popwindow.getLayoutParams().height = BottomHeight;
                        linear_popwindow.requestLayout();
                        linear_popwindow.setVisibility(View.GONE);
                        rl_blur.setVisibility(View.GONE);
                    }
                });
                moveIn.start();
                // Saves the confirmed choice under the key that onCreate reads, so the next launch
                // restores it.
                TeacherYuXiSelectSave select = new TeacherYuXiSelectSave();
                select.setContent1(versionList1.get(0));
                select.setContent2(versionList2.get(0));
                select.setContent3(versionList3.get(0));
                String saveContent = new Gson().toJson(select);
                sharesp.update("teacher_word_select",saveContent);
                // Keeps the content and code fields in line with the confirmed choice, the same
                // state that the restore path fills.
                content1 = versionList1.get(0);
                content2 = versionList2.get(0);
                content3 = versionList3.get(0);
                code1 = content1.getCode();
                code2 = content2.getCode();
                code3 = content3.getCode();
                // Cleared before the lookup, so bt_goto_next refuses until the new book arrives
                // and cannot use the previous book.
                bookuse = null;
                getSingBookData();

            }
            break;
            default:
                break;
        }
    }


    /**
     * Closes the popup the way bt_sure does, but saves nothing. Any grid taps stay in the
     * versionLists until the next confirm.
     */
    private void closePop() {
        isOpenWindow = false;
        AnimtorUtils.color(rl_blur, 0x88000000, 0);
        ValueAnimator moveIn = ValueAnimator.ofInt(BottomHeight, 0);
        moveIn.setDuration(500);
        moveIn.addUpdateListener(new AnimUpdateListener(linear_popwindow));
        moveIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                linear_popwindow.getLayoutParams().height = BottomHeight;
                linear_popwindow.requestLayout();
                linear_popwindow.setVisibility(View.GONE);
                rl_blur.setVisibility(View.GONE);
            }
        });
        moveIn.start();
    }

    /**
     * Reloads the options when the network returns. This rebuilds all three adapters and, if a
     * choice is saved, fetches its book again.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        super.onNetworkConnected(type);
        getPopData();
    }

    /**
     * Applies each animated integer as the popup's layout height and asks for a new layout. With
     * the default accelerate-decelerate interpolator and BottomHeight 600, the value at 250 ms of
     * 500 ms is 300.
     */
    private class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        LinearLayout vp;

        public AnimUpdateListener(LinearLayout vp) {
            this.vp = vp;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            vp.getLayoutParams().height = (int) animator
                    .getAnimatedValue();
            vp.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
