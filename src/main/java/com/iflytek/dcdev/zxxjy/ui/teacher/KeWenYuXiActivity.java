/*
 * Lets a teacher pick a textbook from a sliding panel with three grids, fetches the matching book
 * and its cover, and passes the book's id to the next screen; the requests name the three picks
 * publisherId, gradeId and volumeId. onCreate restores the last saved choice from shared
 * preferences, then getPopData loads the grid options, and once they arrive a saved choice
 * triggers getSingBookDataSave. The panel opens and closes by animating its height between 0 and
 * BottomHeight, which is measured after the first load. Each adapter writes its pick into one of
 * versionList1 to versionList3. bt_sure checks all three picks, saves them as JSON and calls
 * getSingBookData, while requests run in Callables handed to DCTaskMonitorCallBack and their
 * results are applied on the UI thread.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher;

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
import java.util.Iterator;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 课文预习：选择版本 选择册次，选择年纪
* 通过sharepreference将选择的版本年纪册次进行保存
* 当点击切换教材后进行存储，
* */
public class KeWenYuXiActivity extends DCFragBaseActivity {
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
     * Full measured height of linear_popwindow, taken once after the first successful load; every
     * open and close slides between 0 and this value, so while it is still 0 an open shows
     * nothing.
     */
    int BottomHeight;
    /**
     * Current pick for the first grid, sent as publisherId; each of the three lists holds zero or
     * one item because every adapter click clears its list before adding, and bt_sure treats an
     * empty list as not chosen.
     */
    ArrayList<YuXiPop> versionList1 = new ArrayList<YuXiPop>();
    /**
     * Pick for the second grid, sent as gradeId and passed on to the next screen as
     * teacher_gradeid.
     */
    ArrayList<YuXiPop> versionList2 = new ArrayList<YuXiPop>();
    /**
     * Pick for the third grid, sent as volumeId; its options are the two fixed entries built in
     * getPopData.
     */
    ArrayList<YuXiPop> versionList3 = new ArrayList<YuXiPop>();
    /**
     * True while the panel is open or opening; rl_blur only closes the panel when this is set.
     */
    boolean isOpenWindow = false;
    /**
     * Set when the option load fails or returns a non-zero msgCode, and cleared on a successful
     * load; while set, rl_use1 shows a toast instead of opening the panel.
     */
    private boolean isEmptyData = false;

    User currentUser; //系统登陆用户
    /**
     * Codes of the last confirmed choice, read from shared preferences at start or set by bt_sure;
     * a non-empty code1 after the options load means there is a choice to restore.
     */
    String code1 = null;
    String code2 = null;
    String code3 = null;
    /**
     * Last confirmed choices as whole objects, kept so their text can be shown and so they can be
     * put back into the version lists.
     */
    YuXiPop content1 = null;
    YuXiPop content2 = null;
    YuXiPop content3 = null;

    /**
     * Book returned for the current choice; it is null until a fetch succeeds and is reset to null
     * before each new fetch, and bt_goto_next refuses to continue while it is null.
     */
    TeacherSingleBook bookuse = null;
    /**
     * Holds the confirmed choice as JSON under the key "teacher_yuxi_select".
     */
    NSharedPreferences sharesp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_kewen_yuxi);

        // The status bar view is only added on KitKat (API 19) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            MyUtils.addStatusBarView(this);
        }
        // Binding must come after setContentView, because the @Bind fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        sharesp = NSharedPreferences.getInstance(getMyActivity());
        // An empty default means nothing has been saved yet, so the code fields stay null and no
        // book is restored.
        String saveContent = sharesp.get("teacher_yuxi_select", "");
        if (!TextUtils.isEmpty(saveContent)) {
            // The codes are copied out of the saved contents so the restore request can send them
            // once the options have loaded.
            TeacherYuXiSelectSave specials = new Gson().fromJson(saveContent, TeacherYuXiSelectSave.class);
            content1 = specials.getContent1();
            content2 = specials.getContent2();
            content3 = specials.getContent3();
            code1 = content1.getCode();
            code2 = content2.getCode();
            code3 = content3.getCode();
        }
        // The continue button stays disabled until a choice exists, either restored after the
        // option load or confirmed with bt_sure.
        bt_goto_next.setEnabled(false);
        tv_title.getPaint().setFakeBoldText(true);
        tv_show_select_text.getPaint().setFakeBoldText(true);
        // currentUser must be set before getPopData runs, since its request reads the user id and
        // token.
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        getPopData();

    }

    /**
     * Loads the options for the first two grids, builds all three adapters, then restores a saved
     * choice if there is one. The request runs inside the Callable, and the callback switches to
     * the UI thread before touching views or isEmptyData. It runs from onCreate and again each
     * time the network comes back.
     */
    private void getPopData() {

        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("getPopData--:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode reads as -1, so only an explicit 0 counts as
                            // success.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                isEmptyData = false;
                                // The "data" array fills the first grid and "dataList" fills the
                                // second; if either key is missing, getJSONArray throws and the
                                // catch marks the data as empty.
                                ArrayList<YuXiPop> listContent = MyUtils.listData(YuXiPop.class, obj.getJSONArray("data").toString());
                                ArrayList<YuXiPop> listContent2 = MyUtils.listData(YuXiPop.class, obj.getJSONArray("dataList").toString());
                                GridAdatper adapter1 = new GridAdatper(listContent, getMyActivity());
                                GridAdatper2 adapter2 = new GridAdatper2(listContent2, getMyActivity());
                                // The third grid is not loaded from the server: it holds two
                                // entries, code "0" for 上册 and code "1" for 下册.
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
                                // Each call builds fresh adapters over newly parsed objects, so
                                // highlights from an earlier pick are not carried over, while the
                                // version lists keep that earlier pick.
                                my_grid1.setAdapter(adapter1);
                                my_grid2.setAdapter(adapter2);
                                my_grid3.setAdapter(adapter3);
                                // Runs after the first layout pass so the panel's measured height
                                // can be read. BottomHeight is the full height every open and
                                // close slides between, so it must be captured before the panel is
                                // hidden; if it is read while the panel is GONE it stays 0 and the
                                // slide never shows the panel. So it is taken on the first load
                                // only; a reload from onNetworkConnected leaves the height and the
                                // panel as they are.
                                linear_popwindow.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (BottomHeight > 0) {
                                            return;
                                        }
                                        BottomHeight = linear_popwindow.getHeight();
                                        linear_popwindow.setVisibility(View.GONE);
                                        // The empty listener makes the panel consume taps, so a
                                        // tap inside it is not handed to the views behind it.
                                        linear_popwindow
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                });
                                    }
                                });
                                // Restores a saved choice: the book is requested with the saved
                                // codes, the saved objects become the current picks that bt_sure
                                // and bt_goto_next read, and the summary text and continue button
                                // are set up as after a confirm. For example, saved texts P, G and
                                // 下册 show as "PG下册".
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
                                // A non-zero msgCode leaves the grids without adapters and stops
                                // rl_use1 from opening the panel.
                                isEmptyData = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isEmptyData = true;
                        }
                    }
                });
            }

            // On failure only isEmptyData is set, on the UI thread like the success path.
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
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                String result = null;
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_kewenyuxi_banji);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    // postSync blocks, which is why it runs inside the Callable and not on the UI
                    // thread.
                    result = x.http().postSync(params, String.class);
                } catch (Throwable e) {
                    // call() may only throw Exception, so any Throwable from the request is
                    // wrapped before it leaves.
                    throw new Exception(e);
                }
                return result;
            }
        });
    }

    /*
   * 按当前选择的版本、年级、册别获取教材
   * */
    private void getSingBookData() {
        // Only bt_sure calls this, after checking that all three version lists hold an item,
        // because the Callable reads get(0) of each one.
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
                                String content = obj.getString("data");
                                // A JSON null in "data" comes back from getString as the text
                                // "null", which means no book matches the choice, and bookuse then
                                // stays null.
                                if ("null".equals(content)) {
                                    ToastUtils.showShort(getMyActivity(), "无数据记录");
                                } else {
                                    bookuse = new Gson().fromJson(content, TeacherSingleBook.class);
                                    String bookImg = bookuse.getImageUrl();
                                    // The image path is appended to RESOURCE_BASE_URL with no
                                    // separator added, so an image path of "x/y.png" loads from
                                    // the base URL followed directly by "x/y.png".
                                    String bookUrl = HttpUrl.RESOURCE_BASE_URL + bookImg;
                                    System.out.println("bookUrl--:" + bookUrl);
                                    ImageLoader.getInstance().displayImage(bookUrl, iv_use, ImageUtils.getDefaultDio(R.mipmap.empty));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse failure ends here with the network-disconnected message;
                            // bookuse keeps its previous value, which bt_sure has just set to
                            // null.
                            ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                        }
                    }
                });
            }

            // Failures are only logged, and the screen is left as it is.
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
                System.out.println("111-:" + versionList1.get(0).getCode());
                System.out.println("222-:" + versionList2.get(0).getCode());
                System.out.println("333-:" + versionList3.get(0).getCode());
                // The first grid's code goes out as publisherId, the second as gradeId and the
                // third as volumeId.
                params.addBodyParameter("publisherId", versionList1.get(0).getCode());
                params.addBodyParameter("gradeId", versionList2.get(0).getCode());
                params.addBodyParameter("volumeId", versionList3.get(0).getCode());
                try {
                    result = x.http().postSync(params, String.class);
                } catch (Throwable e) {
                    // Unlike getPopData, a failed request is swallowed here, and the Callable
                    // returns null instead of throwing.
                    System.out.println("throwable");
                }
                return result;
            }
        });
    }

    /*
   * 按已保存的版本、年级、册别获取教材
   * */
    private void getSingBookDataSave(final String code1, final String code2, final String code3) {
        // Same request and handling as getSingBookData, but with the codes passed in; the
        // parameters shadow the fields of the same names. It restores the saved choice after the
        // options load, and a parse failure here is only logged, with no toast.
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
                                // When no book matches, bookuse stays null, so bt_goto_next shows
                                // a toast instead of moving on.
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
                params.addBodyParameter("publisherId", code1);
                params.addBodyParameter("gradeId", code2);
                params.addBodyParameter("volumeId", code3);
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
     * Posts the class request synchronously on the calling thread, with an 8000 ms connect
     * timeout, a fixed roleName "zxx_teacher" and a fixed gradeId "01"; the result is only
     * printed. Because postSync blocks, a caller must be off the main thread.
     */
    private void getTeacherBanJiData() {
        RequestParams params = new RequestParams(HttpUrl.teacher_get_banji);
        // 请求基本属性设置
        params.setConnectTimeout(8000);
        params.addBodyParameter("userId", currentUser.getUserId());
        params.addBodyParameter("token", currentUser.getToken());
        params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
        params.addBodyParameter("roleName", "zxx_teacher");
        params.addBodyParameter("gradeId", "01");
        try {
            String result = x.http().postSync(params, String.class);
            System.out.println("getTeacherBanJiData-:" + result);
        } catch (Throwable e) {
            System.out.println("getTeacherBanJiData Throwable");
        }
    }

    /**
     * Uses the same blocking pattern for the book list, keyed by bookuse's id, so bookuse must be
     * non-null before this is called or getId throws a NullPointerException.
     */
    private void getBookListData() {
        RequestParams params = new RequestParams(HttpUrl.teacher_book_list);
        // 请求基本属性设置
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
     * Handles every clickable view bound by ButterKnife; rl_use1 or bt_changebook opens the panel,
     * and rl_blur or bt_sure closes it.
     */
    @OnClick({R.id.activity_back, R.id.bt_look, R.id.rl_use1, R.id.bt_changebook, R.id.bt_goto_next
            , R.id.rl_blur, R.id.bt_sure})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            //点击查看回执
            case R.id.bt_look:
                startActivity(LookHomeWorkActivity.class);
                break;
            case R.id.rl_use1:
                // Opening from rl_use1 needs a network connection and a load that has not failed;
                // isEmptyData starts false, so a tap before the first load finishes still opens
                // the panel.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                } else {
                    if (isEmptyData) {
                        //数据为空时只提示，不弹出选择窗口
                        ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.has_no_more_data));
                    } else {

                        // The first animation frame sets the panel to height 0, and it grows to
                        // BottomHeight over 500 ms while rl_blur fades from fully transparent to
                        // black at alpha 0x88 (136 of 255).
                        linear_popwindow.setVisibility(View.VISIBLE);
                        rl_blur.setVisibility(View.VISIBLE);
                        isOpenWindow = true;
                        AnimtorUtils.color(rl_blur, 0x00000000, 0x88000000);
                        ValueAnimator moveInaa = ValueAnimator.ofInt(0, BottomHeight);
                        moveInaa.setDuration(500);
                        moveInaa.addUpdateListener(new AnimUpdateListener(linear_popwindow));
                        moveInaa.start();
                    }
                }
                break;
            // Opens the panel the same way as rl_use1, but without the network or isEmptyData
            // checks.
            case R.id.bt_changebook:
                isOpenWindow = true;
                linear_popwindow.setVisibility(View.VISIBLE);
                rl_blur.setVisibility(View.VISIBLE);
                AnimtorUtils.color(rl_blur, 0x00000000, 0x88000000);
                ValueAnimator moveInaacc = ValueAnimator.ofInt(0, BottomHeight);
                moveInaacc.setDuration(500);
                moveInaacc.addUpdateListener(new AnimUpdateListener(
                        linear_popwindow));
                moveInaacc.start();
                break;
            case R.id.bt_goto_next://开始预习布置按钮，跳转到发送预习作业界面
                // bookuse is null before the first book arrives, after a fetch found no book, and
                // right after a new confirm until its fetch completes.
                if (bookuse == null) {
                    ToastUtils.showShort(getMyActivity(), "无数据记录");
                    return;
                }
                Intent intent = new Intent(getMyActivity(), YuXiSendHomeWorkActivity.class);
                intent.putExtra("bookid", bookuse.getId());
                // versionList2 holds an item here because the button is only enabled after a
                // restore or a confirm has filled it.
                intent.putExtra("teacher_gradeid", versionList2.get(0).getCode());
                startActivity(intent);
                break;
            case R.id.rl_blur:
                // Taps on the dim layer close the panel only while it is open, so a tap during the
                // close animation does not start a second one.
                if (isOpenWindow) {
                    closePop();
                }
                break;
            case R.id.bt_sure:
                // The checks run in grid order, so with the first two picked and no volume, the
                // toast asks for the volume only.
                if (versionList1.size() == 0) {
                    ToastUtils.showShort(getMyActivity(), "请选择出版社");
                } else if (versionList2.size() == 0) {
                    ToastUtils.showShort(getMyActivity(), "请选择年级");
                } else if (versionList3.size() == 0) {
                    ToastUtils.showShort(getMyActivity(), "请选择册别");
                } else {
                    System.out.println("list1-:" + versionList1.get(0).getText());
                    System.out.println("list2-:" + versionList2.get(0).getText());
                    System.out.println("list3-:" + versionList3.get(0).getText());
                    rl_use2.setVisibility(View.VISIBLE);
                    // The summary joins the three texts with no separator; for example, texts P, G
                    // and 上册 give "PG上册".
                    String str = versionList1.get(0).getText() + versionList2.get(0).getText() + versionList3.get(0).getText();
                    tv_show_select_text.setText(str);
                    bt_goto_next.setEnabled(true);
                    bt_goto_next.setBackgroundResource(R.mipmap.yuxi_buzhi_btn_n);
                    isOpenWindow = false;
                    AnimtorUtils.color(rl_blur, 0x88000000, 0x00000000);
                    ValueAnimator moveIn = ValueAnimator.ofInt(BottomHeight, 0);
                    moveIn.setDuration(500);
                    moveIn.addUpdateListener(new AnimUpdateListener(linear_popwindow));
                    moveIn.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            // After the slide, the height is set back to BottomHeight before the
                            // panel is hidden, so its layout params keep the full size while it is
                            // GONE.
                            linear_popwindow.getLayoutParams().height = BottomHeight;
                            linear_popwindow.requestLayout();
                            linear_popwindow.setVisibility(View.GONE);
                            rl_blur.setVisibility(View.GONE);
                        }
                    });
                    moveIn.start();
                    //在教材选择后，那么就会对应的进行历史存储，以便进入后，进行是否是第一次进行选择课文预习
                    TeacherYuXiSelectSave specials = new TeacherYuXiSelectSave();
                    specials.setContent1(versionList1.get(0));
                    specials.setContent2(versionList2.get(0));
                    specials.setContent3(versionList3.get(0));
                    String content = new Gson().toJson(specials);
                    sharesp.update("teacher_yuxi_select", content);
                    // Keeping the content and code fields in step with the lists means a later
                    // reload through onNetworkConnected restores this choice and not the one read
                    // at start.
                    content1 = versionList1.get(0);
                    content2 = versionList2.get(0);
                    content3 = versionList3.get(0);
                    code1 = content1.getCode();
                    code2 = content2.getCode();
                    code3 = content3.getCode();
                    //按所选教材获取课本数据
                    bookuse = null;
                    getSingBookData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the same close animation as bt_sure without saving anything; the flag is cleared at the
     * start, so rl_blur ignores taps while the panel slides out.
     */
    private void closePop() {
        isOpenWindow = false;
        AnimtorUtils.color(rl_blur, 0x88000000, 0x00000000);
        ValueAnimator moveIn = ValueAnimator.ofInt(BottomHeight, 0);
        moveIn.setDuration(500);
        moveIn.addUpdateListener(new AnimUpdateListener(linear_popwindow));
        moveIn.addListener(new AnimatorListenerAdapter() {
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
     * Adapter for the first grid: a tap makes its item the only one selected in this grid and the
     * only entry in versionList1, then redraws the grid to move the highlight.
     */
    private class GridAdatper extends BaseAdapter {
        private ArrayList<YuXiPop> mList;
        private Context context;

        public GridAdatper(ArrayList<YuXiPop> mList, Context context) {
            super();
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

        /**
         * Rows are recycled through the ViewHolder tag, so the colour and background are set on
         * every call; a recycled row may still show another item's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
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
            // The listener is set again on each bind so that it refers to the item now shown in
            // this row, not to the one the recycled view last held.
            holder.tv_show.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    versionList1.clear();
                    versionList1.add(bean);
                    // Clearing every flag before setting one keeps at most one item selected in
                    // this grid.
                    for (YuXiPop pop : mList) {
                        pop.setSelected(false);
                    }
                    bean.setSelected(true);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }

    /**
     * Drives a layout's height from an integer ValueAnimator; requestLayout is needed on each
     * frame for the new height in the layout params to take effect.
     */
    private class AnimUpdateListener implements
            ValueAnimator.AnimatorUpdateListener {
        LinearLayout vp;

        public AnimUpdateListener(LinearLayout vp) {
            this.vp = vp;
        }

        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast to Integer holds because every animator given this listener is built with
            // ValueAnimator.ofInt.
            vp.getLayoutParams().height = (Integer) animation
                    .getAnimatedValue();
            vp.requestLayout();
        }
    }

    /**
     * The same single-choice adapter as GridAdatper, writing its pick into versionList2.
     */
    private class GridAdatper2 extends BaseAdapter {
        private ArrayList<YuXiPop> mList;
        private Context context;

        public GridAdatper2(ArrayList<YuXiPop> mList, Context context) {
            super();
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
            ViewHolder holder = null;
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
            holder.tv_show.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    versionList2.clear();
                    versionList2.add(bean);
                    for (YuXiPop pop : mList) {
                        pop.setSelected(false);
                    }
                    bean.setSelected(true);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }

    /**
     * The same single-choice adapter, writing into versionList3; its list is the fixed pair of
     * volume entries.
     */
    private class GridAdatper3 extends BaseAdapter {
        private ArrayList<YuXiPop> mList;
        private Context context;

        public GridAdatper3(ArrayList<YuXiPop> mList, Context context) {
            super();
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
            ViewHolder holder = null;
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

            holder.tv_show.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    versionList3.clear();
                    versionList3.add(bean);
                    for (YuXiPop pop : mList) {
                        pop.setSelected(false);
                    }
                    bean.setSelected(true);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }

    /**
     * Nothing extra happens on disconnect; rl_use1 checks connectivity itself when tapped.
     */
    @Override
    protected void onNetworkDisConnected() {
        super.onNetworkDisConnected();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        super.onNetworkConnected(type);
        getPopData();//网络恢复后重新加载数据
    }

}
