/*
 * Lets a teacher pick a publisher, grade and volume from three grids in a sliding panel, shows the
 * matching textbook cover, and opens the next screen with that book. onCreate restores the last
 * saved choice from shared preferences, and getPopData loads the grid options; when a saved choice
 * exists, it also fetches that book through getSingBookDataSave. Grid taps keep one chosen item
 * per category in versionList1 to versionList3. bt_sure checks all three, saves them and calls
 * getSingBookData to set bookuse, which bt_goto_next needs. The panel opens and closes by
 * animating its height between 0 and BottomHeight, and network results are applied on the UI
 * thread.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_text_recite;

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

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 老师端-课文语熙, 背默背诵的选课本界面 选择版本
 */
public class KeWenYuXi_TextReciteActivity extends DCFragBaseActivity {
    /**
     * Publisher options, filled from the "data" array of getPopData's response.
     */
    @Bind(R.id.my_grid1)
    GridView my_grid1;
    /**
     * Grade options, filled from the response's "dataList" array.
     */
    @Bind(R.id.my_grid2)
    GridView my_grid2;
    /**
     * Volume options, built locally from two fixed entries with codes "0" and "1".
     */
    @Bind(R.id.my_grid3)
    GridView my_grid3;

    /**
     * Sliding selection panel. Its height is animated directly through its layout params.
     */
    @Bind(R.id.linear_popwindow)
    LinearLayout linear_popwindow;  // 选择窗口

    @Bind(R.id.rl_blur)
    RelativeLayout rl_blur;  //模糊层

    /**
     * Shows the three chosen texts joined with no separator, e.g. publisher + grade + volume.
     */
    @Bind(R.id.tv_show_select_text)
    TextView tv_show_select_text;
    /**
     * Tapping this row opens the panel, but only when the network is up and the options loaded.
     */
    @Bind(R.id.rl_use1)
    RelativeLayout rl_use1;
    /**
     * Made visible once a choice exists, either restored in getPopData or confirmed in bt_sure.
     */
    @Bind(R.id.rl_use2)
    RelativeLayout rl_use2;

    @Bind(R.id.iv_use)
    ImageView iv_use;  // 显示所选课本图片

    @Bind(R.id.bt_goto_next)
    Button bt_goto_next;

    @Bind(R.id.tv_title)
    TextView tv_title;

    /**
     * Full height of the panel in pixels, measured once after the first load. It stays 0 until
     * then, so an open animation before that has no range.
     */
    int BottomHeight;
    /**
     * Each of the three lists holds at most one item, the current choice for its category. Grid
     * taps clear the list before adding, and bt_sure refuses to go on while any list is empty.
     */
    ArrayList<YuXiPop> versionList1 = new ArrayList<>();
    ArrayList<YuXiPop> versionList2 = new ArrayList<>();
    ArrayList<YuXiPop> versionList3 = new ArrayList<>();
    User currentUser;
    /**
     * Set when the panel opens and cleared when it starts closing. A tap on rl_blur only closes
     * the panel while this is true.
     */
    boolean isOpenWindow = false;

    /**
     * True after the options request fails, returns a non-zero msgCode or cannot be parsed.
     * rl_use1 then shows a toast instead of opening the panel.
     */
    private boolean isEmptyData = false;
    NSharedPreferences sharesp;

    /**
     * Codes of the saved choice. A non-empty code1 is what makes getPopData restore the selection
     * and fetch its book.
     */
    String code1 = null;
    String code2 = null;
    String code3 = null;

    /**
     * Saved choice objects, loaded in onCreate and replaced on each bt_sure. getPopData uses them
     * to seed the selection lists.
     */
    YuXiPop content1 = null;
    YuXiPop content2 = null;
    YuXiPop content3 = null;

    /**
     * Book for the current choice. It stays null until a book request succeeds and is reset on
     * every bt_sure, so bt_goto_next can't use a stale book.
     */
    TeacherSingleBook bookuse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_kewen_yuxi_textrecite);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);

        // 加载选课本保存的数据
        sharesp = NSharedPreferences.getInstance(getMyActivity());
        // The same key that bt_sure writes, so the screen reopens with the last confirmed choice.
        // An empty string means nothing has been saved.
        String saveContent = sharesp.get("teacher_text_recite", "");
        if (!TextUtils.isEmpty(saveContent)) {
            TeacherYuXiSelectSave teacherYuXiSelectSave = new Gson().fromJson(saveContent, TeacherYuXiSelectSave.class);
            content1 = teacherYuXiSelectSave.getContent1();
            content2 = teacherYuXiSelectSave.getContent2();
            content3 = teacherYuXiSelectSave.getContent3();

            code1 = content1.getCode();
            code2 = content2.getCode();
            code3 = content3.getCode();
        }

        // Disabled until a choice exists. The restore path in getPopData and bt_sure both enable
        // it.
        bt_goto_next.setEnabled(false);
        tv_title.getPaint().setFakeBoldText(true);

        tv_show_select_text.getPaint().setFakeBoldText(true);
        currentUser = MyUtils.getCurrentUser(getMyActivity());

        // currentUser has to be set before this call, because the request reads its id and token.
        getPopData();
    }

    /**
     * 获取学科版本选择数据
     */
    private void getPopData() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                // returnVal is the String produced by the Callable below.
                final String result = (String) returnVal;
                System.out.println("getPopData--:" + result);

                // The response is handled on the UI thread because it sets adapters and view
                // state.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode defaults to -1, so it counts as a failure just
                            // like any non-zero code.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                isEmptyData = false;
                                // Options come from two arrays: "data" for publishers and
                                // "dataList" for grades. A missing array throws and lands in the
                                // catch, which marks the data as empty.
                                ArrayList<YuXiPop> listContent = MyUtils.listData(YuXiPop.class, obj.getJSONArray("data").toString());
                                ArrayList<YuXiPop> listContent2 = MyUtils.listData(YuXiPop.class, obj.getJSONArray("dataList").toString());

                                GridAdatper adapter1 = new GridAdatper(listContent, getMyActivity());
                                GridAdatper2 adapter2 = new GridAdatper2(listContent2, getMyActivity());

                                // The two volume entries are fixed, with code "0" for the first
                                // and "1" for the second. Their codes are sent as volumeId.
                                ArrayList<YuXiPop> listContent3 = new ArrayList<YuXiPop>();
                                YuXiPop c1 = new YuXiPop();
                                YuXiPop c2 = new YuXiPop();
                                c1.setCode("0");
                                c1.setText("上册");
                                c2.setCode("1");
                                c2.setText("下册");
                                listContent3.add(c1);
                                listContent3.add(c2);

                                GridAdatper3 adapter3 = new GridAdatper3(listContent3, getMyActivity());

                                // New adapters are set on each load, so a reload from
                                // onNetworkConnected discards any highlight made in the grids.
                                my_grid1.setAdapter(adapter1);
                                my_grid2.setAdapter(adapter2);
                                my_grid3.setAdapter(adapter3);

                                // Posted so the height is read after layout; hiding the panel
                                // first would make getHeight return 0 and the open animation would
                                // have no range. So it is taken on the first load only; a reload
                                // from onNetworkConnected leaves the height and the panel as they are.
                                linear_popwindow.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (BottomHeight > 0) {
                                            return;
                                        }
                                        BottomHeight = linear_popwindow.getHeight();
                                        linear_popwindow.setVisibility(View.GONE);
                                        // The empty listener makes the panel clickable, so taps
                                        // inside it are consumed there and do not pass on to views
                                        // beneath it, such as the blur layer.
                                        linear_popwindow.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                    }
                                });

                                // Restore path: the book is fetched from the saved codes, and each
                                // list is seeded with its saved item. bt_sure and bt_goto_next
                                // then work without a fresh tap in the grids, even though the
                                // saved items are not highlighted in them.
                                if (!TextUtils.isEmpty(code1)) {
                                    rl_use2.setVisibility(View.VISIBLE);
                                    getSingBookDataSave(code1, code2, code3);

                                    versionList1.clear();
                                    versionList1.add(content1);
                                    versionList2.clear();
                                    versionList2.add(content2);
                                    versionList3.clear();
                                    versionList3.add(content3);

                                    tv_show_select_text.setText(content1.getText() + content2.getText() + content3.getText());
                                    bt_goto_next.setEnabled(true);
                                    bt_goto_next.setBackgroundResource(R.mipmap.yuxi_buzhi_btn_n);

                                }

                            } else {
                                // Any non-zero msgCode marks the data as empty. The grids keep
                                // whatever adapters they had before.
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
                System.out.println("ThrowableThrowable Throwable");
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isEmptyData = true;
                    }
                });
            }
        };
        // The request runs inside the monitor's Callable, off the callback path. The callback gets
        // its result, or the failure, later.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String result = null;

                // Each request carries the user's id and token plus a device code from
                // MyUtils.getCollectUUID.
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_kewenyuxi_banji);

                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));

                try {
                    // postSync blocks until the response body arrives as a String.
                    result = x.http().postSync(params, String.class);
                } catch (Throwable e) {
                    // The Throwable is wrapped because Callable.call may only throw Exception.
                    throw new Exception(e);
                }
                return result;
            }
        });
    }

    // 出版社,年级,册别
    private void getSingBookData() {
        // Fetches the book for the choice held in versionList1 to versionList3. bt_sure has
        // already checked that each list has one item.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("getSingBookData-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);

                            if (code == 0) {
                                // getString turns a JSON null into the text "null", which is why
                                // the literal comparison below catches a missing book.
                                String content = obj.getString("data");
                                if ("null".equals(content)) {
                                    ToastUtils.showShort(getMyActivity(), "无数据记录");
                                } else {
                                    // bookuse is set only on this branch. A "null" data field
                                    // leaves it null, so bt_goto_next keeps refusing.
                                    bookuse = new Gson().fromJson(content, TeacherSingleBook.class);

                                    String bookImg = bookuse.getImageUrl();
                                    // The image path in the response is relative and gets appended
                                    // to the resource base URL.
                                    String bookUrl = HttpUrl.RESOURCE_BASE_URL + bookImg;
                                    System.out.println("bookUrl--:" + bookUrl);
                                    // The placeholder image is shown while loading and if the
                                    // image can't be loaded.
                                    ImageLoader.getInstance().displayImage(bookUrl, iv_use, ImageUtils.getDefaultDio(R.mipmap.empty));

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors here are reported with the disconnected-network
                            // message.
                            ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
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

                // Only element 0 of each list is read, which matches the one-item rule the grid
                // taps keep.
                System.out.println("code1-:" + versionList1.get(0).getCode());
                System.out.println("code2-:" + versionList2.get(0).getCode());
                System.out.println("code3-:" + versionList3.get(0).getCode());
                // The three codes go out as publisherId, gradeId and volumeId, in that order.
                params.addBodyParameter("publisherId", versionList1.get(0).getCode());
                params.addBodyParameter("gradeId", versionList2.get(0).getCode());
                params.addBodyParameter("volumeId", versionList3.get(0).getCode());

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
     * Same request and handling as getSingBookData, but the three codes are passed in instead of
     * read from the lists. It also shows no toast when parsing fails.
     */
    private void getSingBookDataSave(final String code11, final String code22, final String code33) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("result xxxx--:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);

                            if (code == 0) {
                                String content = obj.getString("data");
                                if ("null".equals(content)) {
                                    ToastUtils.showShort(getMyActivity(), "无数据记录");
                                } else {
                                    bookuse = new Gson().fromJson(content, TeacherSingleBook.class);

                                    String bookImg = bookuse.getImageUrl();
                                    String bookUrl = HttpUrl.RESOURCE_BASE_URL + bookImg;
                                    System.out.println("bookUrl--:" + bookUrl);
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

                // The codes come from the saved choice, so this can run before any grid is tapped.
                params.addBodyParameter("publisherId", code11);
                params.addBodyParameter("gradeId", code22);
                params.addBodyParameter("volumeId", code33);

                try {
                    result = x.http().postSync(params, String.class);
                } catch (Throwable e) {
                    System.out.println("throwable");
                }
                return result;
            }
        });
    }

    // 获取老师班级
    private void getTeacherBanJiData() {
        RequestParams params = new RequestParams(HttpUrl.teacher_get_banji);
        params.setConnectTimeout(8000);
        params.addBodyParameter("userId", currentUser.getUserId());
        params.addBodyParameter("token", currentUser.getToken());
        params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));

        // The role name and the grade id are fixed values, not taken from the current choice.
        params.addBodyParameter("roleName","zxx_teacher");
        params.addBodyParameter("gradeId", "01");

        try {
            String result = x.http().postSync(params, String.class);
            System.out.println("getTeacherBanJiData-:" + result);
        } catch (Throwable e) {
            System.out.println("getTeacherBanJiData Throwable");
        }
    }

    // 获取课本列表根据bookid
    private void getBookListData() {
        RequestParams params = new RequestParams(HttpUrl.teacher_book_list);
        params.setConnectTimeout(8000);
        params.addBodyParameter("userId", currentUser.getUserId());
        params.addBodyParameter("token", currentUser.getToken());
        params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
        params.addBodyParameter("bookId", bookuse.getId());

        try {
            String result = x.http().postSync(params, String.class);
            System.out.println("getBookListData-:" + result);
        } catch (Throwable e) {
            System.out.println("getBookListData Throwable");
        }
    }


    /**
     * One handler serves all seven clickable ids and branches on the clicked view's id.
     */
    @OnClick({R.id.activity_back, R.id.bt_look, R.id.rl_use1, R.id.bt_changebook, R.id.bt_goto_next, R.id.rl_blur, R.id.bt_sure})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;

            case R.id.bt_look:  // 查看作业
                startActivity(LookHomeWork_TextReciteActivity.class);
                break;

            case R.id.rl_use1:  // 点击所选课本. 显示在点击换课本之前
                // Checked in this order: network first, then loaded data. Either failure shows a
                // toast and leaves the panel shut.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                    return;
                }
                if (isEmptyData) {
                    ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.has_no_more_data));
                    return;
                }
                linear_popwindow.setVisibility(View.VISIBLE);
                rl_blur.setVisibility(View.VISIBLE);
                isOpenWindow = true;
                // The blur fades from fully transparent to 0x88000000, black at alpha 0x88 (136 of
                // 255, about 53 percent), while the panel grows.
                AnimtorUtils.color(rl_blur, 0, 0x88000000);
                // The height runs from 0 to BottomHeight over 500 ms. With BottomHeight 600 and
                // the default accelerate-decelerate timing, the panel is 300 px tall at 250 ms.
                ValueAnimator moveInaa = ValueAnimator.ofInt(0, BottomHeight);
                moveInaa.setDuration(500);
                moveInaa.addUpdateListener(new AnimUpdateListener(linear_popwindow));
                moveInaa.start();
                break;

            // Opens the panel the same way as rl_use1, but without the network and empty-data
            // checks.
            case R.id.bt_changebook:  // 点击换课本
                isOpenWindow = true;
                linear_popwindow.setVisibility(View.VISIBLE);
                rl_blur.setVisibility(View.VISIBLE);
                AnimtorUtils.color(rl_blur, 0, 0x88000000);
                ValueAnimator moveInaacc = ValueAnimator.ofInt(0, BottomHeight);
                moveInaacc.setDuration(500);
                moveInaacc.addUpdateListener(new AnimUpdateListener(linear_popwindow));
                moveInaacc.start();
                break;

            case R.id.bt_goto_next:  // 点击开始语熙
                if (bookuse == null) {
                    ToastUtils.showShort(getMyActivity(), "无数据记录");
                    return;
                }
                // The next screen gets the book id and the chosen grade code. versionList2 is
                // non-empty here because bookuse is only fetched after a choice exists.
                Intent intent = new Intent(getMyActivity(), YuXiSendHomeWork_TextReciteActivity.class);
                intent.putExtra("bookid", bookuse.getId());
                intent.putExtra("teacher_gradeid", versionList2.get(0).getCode());
                startActivity(intent);
                break;

            case R.id.rl_blur:  // 点本空白部分关闭弹窗
                // Taps on the blur layer close the panel only while it is open, so a tap during
                // the close animation does nothing.
                if (isOpenWindow) {
                    closePop();
                }
                break;

            case R.id.bt_sure:  // 点击选课本的确定按钮
                // Checked in category order, and only the first empty category is reported.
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
                System.out.println("list1-:"+versionList1.get(0).getText());
                System.out.println("list2-:"+versionList2.get(0).getText());
                System.out.println("list3-:"+versionList3.get(0).getText());
                rl_use2.setVisibility(View.VISIBLE);
                // Joins the three texts into one label, the same way the restore path in
                // getPopData does.
                String str = versionList1.get(0).getText() + versionList2.get(0).getText() + versionList3.get(0).getText();
                tv_show_select_text.setText(str);
                bt_goto_next.setEnabled(true);
                bt_goto_next.setBackgroundResource(R.mipmap.yuxi_buzhi_btn_n);
                // Same closing sequence as closePop: the height runs back to 0, then at the end it
                // is reset to BottomHeight and both views are hidden.
                isOpenWindow = false;
                AnimtorUtils.color(rl_blur, 0x88000000, 0);
                ValueAnimator moveIn = ValueAnimator.ofInt(BottomHeight, 0);
                moveIn.setDuration(500);
                moveIn.addUpdateListener(new AnimUpdateListener(linear_popwindow));
                moveIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The full height is restored before hiding, so the panel's layout params
                        // are not left at 0 while it is gone.
                        linear_popwindow.getLayoutParams().height = BottomHeight;
                        linear_popwindow.requestLayout();
                        linear_popwindow.setVisibility(View.GONE);
                        rl_blur.setVisibility(View.GONE);
                    }
                });
                moveIn.start();

                // 获取完整选课本3个数据, 调用保存方法, 下次进来直接选好选课本
                TeacherYuXiSelectSave select = new TeacherYuXiSelectSave();
                select.setContent1(versionList1.get(0));
                select.setContent2(versionList2.get(0));
                select.setContent3(versionList3.get(0));

                // The JSON written here is what onCreate reads back under the same key.
                String saveContent = new Gson().toJson(select);
                sharesp.update("teacher_text_recite", saveContent);

                // The in-memory copies are updated as well, so a reload from onNetworkConnected
                // reseeds the lists with this choice rather than an older one.
                content1 = versionList1.get(0);
                content2 = versionList2.get(0);
                content3 = versionList3.get(0);
                code1 = content1.getCode();
                code2 = content2.getCode();
                code3 = content3.getCode();

                // 获取当前选择课本
                bookuse = null;
                // Runs after bookuse is cleared. Until its response sets a new book, bt_goto_next
                // shows the no-data toast.
                getSingBookData();
                break;

            default:
                break;
        }
    }

    /**
     * Used by the blur-layer tap to close the panel. It is the reverse of the open animation,
     * running from BottomHeight to 0 over 500 ms with the fade going from 0x88000000 to
     * transparent.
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
     * Reloads the options when the network returns. If code1 is set, the saved choice is reseeded
     * and its book fetched again.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        super.onNetworkConnected(type);
        getPopData();
    }

    /**
     * Writes each animated integer into the view's layout height and requests a layout, so the
     * view resizes frame by frame.
     */
    private class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        LinearLayout vp;

        public AnimUpdateListener(LinearLayout vp) {
            this.vp = vp;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator arg0) {
            // getAnimatedValue returns an Integer because the animators here are built with ofInt.
            vp.getLayoutParams().height = (Integer) arg0.getAnimatedValue();
            vp.requestLayout();
        }
    }

    // 2 GridAdapter  出版社
    private class GridAdatper extends BaseAdapter {
        private ArrayList<YuXiPop> mList;
        private Context context;

        public GridAdatper(ArrayList<YuXiPop> mList, Context context) {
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
            ViewHolder holder;
            // Rows are recycled, and the holder keeps the text view so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_keben_item, parent, false);
                holder = new ViewHolder();

                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // bean is final because the click listener below captures it.
            final YuXiPop bean = mList.get(position);
            holder.tv_show.setText(bean.getText());

            // Both color and background are set on each branch, because a recycled row may still
            // carry the other state.
            if (bean.isSelected()) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.white));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_on);
            } else {
                holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
                holder.tv_show.setBackgroundResource(R.drawable.kewenyuxi_corner_off);
            }

            // 每次点击把之前清空add新的
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 先清除集合
                    versionList1.clear();

                    // 添加一条数据到集合
                    versionList1.add(bean);

                    // Clearing every flag first leaves exactly one highlighted item after the
                    // redraw.
                    for (YuXiPop pop : mList) {
                        pop.setSelected(false);
                    }
                    bean.setSelected(true);
                    GridAdatper.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }

    // 3 GridAdatper2  年级
    private class GridAdatper2 extends BaseAdapter {
        private ArrayList<YuXiPop> mList;
        private Context context;

        public GridAdatper2(ArrayList<YuXiPop> mList, Context context) {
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_keben_item, parent, false);
                holder = new ViewHolder();

                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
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

            // 每次点击把之前清空add新的
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 先清除集合
                    versionList2.clear();

                    // 添加一条数据到集合
                    versionList2.add(bean);

                    // Only one grade stays highlighted: the flags are cleared, the tapped one is
                    // set, and the grid is redrawn.
                    for (YuXiPop pop : mList) {
                        pop.setSelected(false);
                    }
                    bean.setSelected(true);
                    GridAdatper2.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }

    // 4 GridAdatper3  册别
    private class GridAdatper3 extends BaseAdapter {
        private ArrayList<YuXiPop> mList;
        private Context context;

        public GridAdatper3(ArrayList<YuXiPop> mList, Context context) {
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_keben_item, parent, false);
                holder = new ViewHolder();

                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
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

            // 每次点击把之前清空add新的
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 先清除集合
                    versionList3.clear();

                    // 添加一条数据到集合
                    versionList3.add(bean);

                    // Clears the flag on both entries, so only the tapped volume is highlighted
                    // after the redraw.
                    for (YuXiPop pop : mList) {
                        pop.setSelected(false);
                    }
                    bean.setSelected(true);
                    GridAdatper3.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }


}
