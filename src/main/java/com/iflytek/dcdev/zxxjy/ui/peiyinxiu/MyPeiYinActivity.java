/*
 * Shows the user's dubbing history in two tabs, published and unpublished, with an edit mode in
 * which the current tab's items can be selected and deleted. onCreate binds the views, registers
 * with EventBus and calls getPagerData. getPagerData fetches both totals with two blocking posts
 * on a background thread and only then builds the pager on the UI thread. So the fragments and tab
 * titles exist only after both requests succeed. style holds the shown page index and decides
 * which fragment the edit, delete and count handlers use. Edit mode is broadcast to the fragments
 * as PeiYinNotify 0 to enter and 1 to leave, and ChangeCount events refresh the shown selection
 * count.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.ChangeCount;
import com.iflytek.dcdev.zxxjy.eventbean.PeiYinNotify;
import com.iflytek.dcdev.zxxjy.eventbean.PublishSuccess;
import com.iflytek.dcdev.zxxjy.fragment.PeiYinResultFragment;
import com.iflytek.dcdev.zxxjy.fragment.PeiYinResultTwoFragment;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPeiYinActivity extends DCFragBaseActivity {

    /**
     * Index of the shown page, 0 or 1, set by onPageSelected. It starts at 0, so setCurrentItem in
     * getPagerData opens the first tab.
     */
    private int style = 0;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.viewPager)
    public ViewPager mViewPager;
    private PeiyinResultPagerAdapter mPagerAdapter;

    User currentUser;
    /**
     * Totals from the state "1" and state "0" requests. They are written on the worker thread
     * before the adapter is created, so getPageTitle reads the fetched values.
     */
    int total1 = 0;
    int total2 = 0;

    @Bind(R.id.tv_bianji)
    public TextView tv_bianji;
    @Bind(R.id.rl_delete)
    public RelativeLayout rl_delete;
    @Bind(R.id.tv_delete)
    public TextView tv_delete;

    /**
     * True while edit mode is on; the tv_bianji tap toggles it and a PublishSuccess event resets
     * it.
     */
    boolean isBianji = false;

    /**
     * Set when the adapter instantiates or restores them, so both stay null until the pager exists
     * and the tab has been created.
     */
    private PeiYinResultFragment oneFrag;
    private PeiYinResultTwoFragment twoFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_peiyin);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        // Pairs with unregister in onDestroy; the two @Subscriber methods receive events only
        // between the two calls.
        EventBus.getDefault().register(this);
        currentUser = MyUtils.getCurrentUser(this);
        // Runs after currentUser is set because the requests read its user id and token.
        getPagerData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.activity_back,R.id.tv_bianji,R.id.tv_delete})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            // Entering edit mode posts PeiYinNotify(0), shows the delete bar and shows the current
            // tab's selection count, so a count of 3 gives the label 删除(3). Leaving posts
            // PeiYinNotify(1) and hides the bar.
            case R.id.tv_bianji:
                if (!isBianji) {
                    isBianji = true;
                    EventBus.getDefault().post(new PeiYinNotify(0));
                    tv_bianji.setText("取消");
                    rl_delete.setVisibility(View.VISIBLE);
                    // oneFrag or twoFrag is null if the pager data has not loaded yet, so the
                    // count is skipped until getPagerData has finished.
                    if (style == 0 && oneFrag != null) {
                        int count = oneFrag.getSelectCount();
                        tv_delete.setText("删除(" + count + ")");
                    }else if (style == 1 && twoFrag != null) {
                        int count = twoFrag.getSelectCount();
                        tv_delete.setText("删除(" + count + ")");
                    }
                }else {
                    isBianji = false;
                    EventBus.getDefault().post(new PeiYinNotify(1));
                    tv_bianji.setText("编辑");
                    rl_delete.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_delete:
                System.out.println("tv_delete tv_delete qq");
                // Deletion needs confirmation. The positive button checks the network first, then
                // asks only the current tab's fragment to delete, so the shown tab decides which
                // list is affected.
                new AlertDialog.Builder(getMyActivity())
                        .setMessage("确定要删除吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!NetUtils.isConnected(getMyActivity())) {
                                    ToastUtils.showErrorToast(getMyActivity());
                                } else {
                                    if (style == 0 && oneFrag != null) {
                                        oneFrag.deleteResource();
                                    }else if (style == 1 && twoFrag != null) {
                                        twoFrag.deleteResource();
                                    }
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * On a PublishSuccess event, leaves edit mode the same way as a second tap on tv_bianji,
     * including telling the fragments with PeiYinNotify(1).
     */
    @Subscriber
    private void PublishSuccess(PublishSuccess entity) {
        isBianji = false;
        EventBus.getDefault().post(new PeiYinNotify(1));
        tv_bianji.setText("编辑");
        rl_delete.setVisibility(View.GONE);
    }

    /**
     * On each ChangeCount event, reads the selection count from the fragment of the current tab
     * and rewrites the delete label.
     */
    @Subscriber
    private void refreshState(ChangeCount entity) {
        if (style == 0) {
            int count = oneFrag.getSelectCount();
            tv_delete.setText("删除(" + count + ")");
        }else if (style == 1) {
            int count = twoFrag.getSelectCount();
            tv_delete.setText("删除(" + count + ")");
        }
    }

    /**
     * Both requests run on the executor because postSync blocks until the reply arrives. They
     * differ only in state: "1" fills total1 and "0" fills total2. Each asks for page 1 with 10
     * rows, but only total is read from the reply.
     */
    public void getPagerData() {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestParams params = MyUtils.buildParams(HttpUrl.history_peiyin);
                    params.addBodyParameter("userId", currentUser.getUserId());
                    params.addBodyParameter("state", "1");
                    params.addBodyParameter("pageNum", "1");
                    params.addBodyParameter("pageSize", "10");
                    params.addBodyParameter("token", currentUser.getToken());
                    params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));

                    String result = x.http().postSync(params, String.class);
                    System.out.println("result--:" + result);
                    JSONObject object1 = new JSONObject(result);
                    // msgCode defaults to -1 when absent, so a reply without it is not treated as
                    // a login error.
                    int code = object1.optInt("msgCode", -1);
                    // Codes -14 and -12 send the user back to login, but parsing still goes on; if
                    // data is missing, getJSONObject throws and the catch below reports the error.
                    if (code == -14 || code == -12) {
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyUtils.finishALLAndLogin(getMyActivity());
                            }
                        });
                    }
                    JSONObject data1 = object1.getJSONObject("data");
                    total1 = data1.optInt("total", 0);
                    System.out.println("total1--:" + total1);
                    {
                        // The second request runs only after the first reply has parsed. A failure
                        // in either one skips pager setup and shows the error toast instead.
                        RequestParams params2 = MyUtils.buildParams(HttpUrl.history_peiyin);
                        params2.addBodyParameter("userId", currentUser.getUserId());
                        params2.addBodyParameter("state", "0");
                        params2.addBodyParameter("pageNum", "1");
                        params2.addBodyParameter("pageSize", "10");
                        params2.addBodyParameter("token", currentUser.getToken());
                        params2.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));

                        String result2 = x.http().postSync(params2, String.class);
                        System.out.println("result2--:" + result2);
                        // This reply's msgCode is not checked; a missing data object throws into
                        // the catch below.
                        JSONObject object2 = new JSONObject(result2);
                        JSONObject data2 = object2.getJSONObject("data");
                        total2 = data2.optInt("total", 0);
                        System.out.println("total2--:" + total2);
                    }
                    // View and adapter work is posted to the UI thread. The adapter is created
                    // only here, so oneFrag and twoFrag remain null until this runs.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPagerAdapter = new PeiyinResultPagerAdapter(getSupportFragmentManager());
                            // With two pages and a limit of 1, each page is within one of the
                            // other, so the pager keeps both fragments created and instantiateItem
                            // sets both references.
                            mViewPager.setOffscreenPageLimit(1);
                            mViewPager.setAdapter(mPagerAdapter);
                            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // The new page is recorded before the count is read, so later
                                    // edit and delete actions target this tab.
                                    style = position;
                                    if (style == 0) {
                                        int count = oneFrag.getSelectCount();
                                        tv_delete.setText("删除(" + count + ")");
                                    }else if (style == 1) {
                                        int count = twoFrag.getSelectCount();
                                        tv_delete.setText("删除(" + count + ")");
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            // The tabs take their text from getPageTitle, so they carry the
                            // fetched totals; total1 = 5 gives 已发布(5).
                            mTabLayout.setupWithViewPager(mViewPager);
                            // On first load style is 0, so the first tab is shown.
                            mViewPager.setCurrentItem(style, true);
                        }
                    });
                } catch(Throwable e) {
                    e.printStackTrace();
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showErrorToast(getMyActivity());
                        }
                    });
                }
            }
        });
    }

    /**
     * getItem runs only when the FragmentManager has no fragment for that position, so oneFrag and
     * twoFrag are taken from instantiateItem, which also returns restored fragments.
     */
    private class PeiyinResultPagerAdapter extends FragmentPagerAdapter {

        public PeiyinResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns null for any step other than 0 or 1; getCount keeps the pager at those two
         * positions.
         */
        @Override
        public Fragment getItem(int step) {
            Fragment mFragment = null;
            if (step == 0) {
                oneFrag = PeiYinResultFragment.newInstance();
                mFragment = oneFrag;
            } else if (step == 1) {
                twoFrag = PeiYinResultTwoFragment.newInstance();
                mFragment = twoFrag;
            }
            return mFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * The casts rely on positions 0 and 1 holding the two fragment types that getItem creates.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                oneFrag = (PeiYinResultFragment) item;
            } else if (position == 1) {
                twoFrag = (PeiYinResultTwoFragment) item;
            }
            return item;
        }

        /**
         * Titles use total1 and total2 as they stand when the tabs are set up.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "已发布(" + total1 + ")" :
                    position == 1 ? "未发布(" + total2 +")" : "";
        }
    }
}
