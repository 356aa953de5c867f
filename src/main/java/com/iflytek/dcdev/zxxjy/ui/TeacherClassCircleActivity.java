/*
 * Shows a teacher's class circle: a header titled after the selected class, four tabs backed by a
 * ViewPager of StuCircleTabFragment pages, and a popup list for switching class. onCreate binds
 * views, sets the first tab's look and starts an async request for the teacher's classes. On a
 * successful reply the first class is selected, and only then is the pager adapter created, so
 * every page is built with that class id. Shared state ties the parts together: currentClassId
 * feeds new pages, the send screen and refresh events; popList feeds the popup; window is non-null
 * exactly while a popup is open. Switching class or returning from a send with SEND_NOTIFY posts a
 * FreshTeacherCircleOne event on EventBus instead of rebuilding pages.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FreshTeacherCircleOne;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.fragment.StuCircleTabFragment;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.TeacherClass;
import com.iflytek.dcdev.zxxjy.utils.DensityUtils;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 老师看到的班级圈
 *
 */

public class TeacherClassCircleActivity extends DCFragBaseActivity {
    /**
     * Tab labels 1–4 pair with indicator views view_h1–view_h4; the changeTabN methods keep
     * exactly one pair highlighted.
     */
    @Bind(R.id.tv_title1)
    TextView tv_title1;
    @Bind(R.id.tv_title2)
    TextView tv_title2;
    @Bind(R.id.tv_title3)
    TextView tv_title3;
    @Bind(R.id.tv_title4)
    TextView tv_title4;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.view_h1)
    View view_h1;
    @Bind(R.id.view_h2)
    View view_h2;
    @Bind(R.id.view_h3)
    View view_h3;
    @Bind(R.id.view_h4)
    View view_h4;
    /**
     * Result code the send screen must return for onActivityResult to jump to the last page and
     * post a refresh.
     */
    public static final int SEND_NOTIFY = 20178;
    @Bind(R.id.viewPager)
    public ViewPager mViewPager;
    /**
     * Stays null until the class list loads, because pages need currentClassId when they are
     * created.
     */
    TeaCirclePagerAdapter mPagerAdapter;
    /**
     * These four hold whichever fragment getItem last created for each page; they stay null for a
     * page that getItem never built.
     */
    StuCircleTabFragment oneFrag;
    StuCircleTabFragment twoFrag;
    StuCircleTabFragment threeFrag;
    StuCircleTabFragment fourFrag;
    int allPage = 0;
    /**
     * Filled once from the server reply; each item's selected flag marks the current class, which
     * the popup uses for highlighting.
     */
    ArrayList<TeacherClass> popList;
    User currentUser;
    /**
     * Non-null only while the class popup is showing; onDismiss sets it back to null, and the
     * title click uses it as an open/close toggle.
     */
    PopupWindow window = null;
    private String currentClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the flag as both value and mask turns on only keep-screen-on and leaves the
        // other window flags as they are.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.teacher_class_circle);
        // On API 19 and later, MyUtils adds a status bar view; earlier versions skip it.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        // Must run after setContentView and before any field use below, since it fills every @Bind
        // field from the inflated layout.
        ButterKnife.bind(TeacherClassCircleActivity.this);
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        tv_title.getPaint().setFakeBoldText(true);
        tv_title1.getPaint().setFakeBoldText(true);
        tv_title2.getPaint().setFakeBoldText(true);
        tv_title3.getPaint().setFakeBoldText(true);
        tv_title4.getPaint().setFakeBoldText(true);
        // Sets the starting look to tab 1 selected: only view_h1 stays visible and labels 2–4 turn
        // gray. The pager is not created yet to do this through onPageSelected.
        view_h2.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.INVISIBLE);
        view_h4.setVisibility(View.INVISIBLE);
        tv_title2.setTextColor(getResources().getColor(R.color.new_color_gray));
        tv_title3.setTextColor(getResources().getColor(R.color.new_color_gray));
        tv_title4.setTextColor(getResources().getColor(R.color.new_color_gray));
        // Starts the class list request; the pager gets its adapter only when this reply succeeds.
        getTeacherBanJiData();
    }

    /**
     * Posts the user id, token, device code and teacher role to the class-list endpoint through a
     * monitored task, then builds the page from the JSON reply. A bad code, an empty list or a
     * thrown exception leaves the title and pager unset; a failure only prints the stack trace.
     */
    private void getTeacherBanJiData() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
                getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("getTeacherBanJiData-:" + result);
                // runOnUiThread makes the view updates below run on the main thread, whichever
                // thread calls handleDone.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode reads as -1, so only an explicit 0 counts as
                            // success.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                // getJSONArray throws if dataList is absent; the catch below
                                // prints it and nothing else changes.
                                JSONArray jarray2 = obj.getJSONArray("dataList");
                                popList = MyUtils.listData(TeacherClass.class, jarray2.toString());
                                // With an empty list the pager gets no adapter, so the tabs show
                                // no pages.
                                if (popList.size() > 0) {
                                    TeacherClass bean = popList.get(0);
                                    bean.setSelected(true);
                                    // Must be set before the adapter is created, since getItem
                                    // passes this id to every new page.
                                    currentClassId = bean.getClassId();
                                    tv_title.setText(bean.getClassName() + "的圈子");
                                    mPagerAdapter = new TeaCirclePagerAdapter(getSupportFragmentManager());
                                    // A limit of 3 with four pages keeps every page alive once
                                    // built, so switching tabs does not rebuild fragments.
                                    mViewPager.setOffscreenPageLimit(3);
                                    mViewPager.setAdapter(mPagerAdapter);
                                    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            // Any page change stops the music and posts
                                            // MusicComplete before the tab highlight moves.
                                            MusicCommandUtils.stopMusic(getMyActivity());
                                            EventBus.getDefault().post(new MusicComplete());
                                            switch (position) {
                                                case 0:
                                                    changeTab1();
                                                    break;
                                                case 1:
                                                    changeTab2();
                                                    break;
                                                case 2:
                                                    changeTab3();
                                                    break;
                                                case 3:
                                                    changeTab4();
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }
                                    });
                                    // Opens the first page; its tab already looks selected from
                                    // onCreate.
                                    mViewPager.setCurrentItem(0, true);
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
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_get_banji);
                System.out.println("userId-:" + currentUser.getUserId());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("roleName", "zxx_teacher");
                try {
                    // postSync blocks until the reply arrives and returns the body as a String,
                    // which handleDone receives as returnVal.
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    // call() may only throw Exception, so any Throwable from the HTTP call is
                    // wrapped in one.
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * The click handler for all seven bound views; it acts on the clicked view's id.
     */
    @OnClick({R.id.activity_back, R.id.tv_title, R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab3, R.id.rl_tab4, R.id.bt_send})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.tv_title:
                if (window != null) {
                    window.dismiss();
                } else {
                    // Opens only when no popup exists. If popList has not loaded yet,
                    // showPopwindow returns without doing anything.
                    showPopwindow();
                }
                break;
            case R.id.rl_tab1:
                // The highlight is set right away; setCurrentItem then fires onPageSelected if the
                // page actually changes, which repeats the highlight and also stops music.
                changeTab1();
                mViewPager.setCurrentItem(0);
                break;

            case R.id.rl_tab2:
                changeTab2();
                mViewPager.setCurrentItem(1);
                break;

            case R.id.rl_tab3:
                changeTab3();
                mViewPager.setCurrentItem(2);
                break;

            case R.id.rl_tab4:
                changeTab4();
                mViewPager.setCurrentItem(3);
                break;
            case R.id.bt_send:
                // Passes the current class id to the send screen; request code 0 is never checked
                // in onActivityResult.
                Intent intent = new Intent(getMyActivity(), TeacherSendNotifyActivity.class);
                intent.putExtra("currentClassId", currentClassId);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is tested. Example: the send screen returns 20178, the pager moves to
        // page index 3 and a refresh event for currentClassId is posted.
        if (resultCode == SEND_NOTIFY) {
            System.out.println("onActivityResult");
            mViewPager.setCurrentItem(3);
            FreshTeacherCircleOne fresh = new FreshTeacherCircleOne();
            fresh.setClassId(currentClassId);
            EventBus.getDefault().post(fresh);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each changeTabN method turns label N orange and shows indicator N, and grays and hides the
     * other three; all four methods keep that one-of-four rule.
     */
    private void changeTab4() {
        tv_title1.setTextColor(getResources().getColor(R.color.new_color_gray));
        tv_title2.setTextColor(getResources().getColor(R.color.new_color_gray));
        tv_title3.setTextColor(getResources().getColor(R.color.new_color_gray));
        tv_title4.setTextColor(getResources().getColor(R.color.new_orange));
        view_h1.setVisibility(View.INVISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.INVISIBLE);
        view_h4.setVisibility(View.VISIBLE);
    }

    private void changeTab3() {
        tv_title1.setTextColor(getResources().getColor(R.color.new_color_gray));
        tv_title2.setTextColor(getResources().getColor(R.color.new_color_gray));
        tv_title3.setTextColor(getResources().getColor(R.color.new_orange));
        tv_title4.setTextColor(getResources().getColor(R.color.new_color_gray));
        view_h1.setVisibility(View.INVISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.VISIBLE);
        view_h4.setVisibility(View.INVISIBLE);
    }

    private void changeTab2() {
        tv_title1.setTextColor(getResources().getColor(R.color.new_color_gray));
        tv_title2.setTextColor(getResources().getColor(R.color.new_orange));
        tv_title3.setTextColor(getResources().getColor(R.color.new_color_gray));
        tv_title4.setTextColor(getResources().getColor(R.color.new_color_gray));
        view_h1.setVisibility(View.INVISIBLE);
        view_h2.setVisibility(View.VISIBLE);
        view_h3.setVisibility(View.INVISIBLE);
        view_h4.setVisibility(View.INVISIBLE);
    }

    private void changeTab1() {
        tv_title1.setTextColor(getResources().getColor(R.color.new_orange));
        tv_title2.setTextColor(getResources().getColor(R.color.new_color_gray));
        tv_title3.setTextColor(getResources().getColor(R.color.new_color_gray));
        tv_title4.setTextColor(getResources().getColor(R.color.new_color_gray));
        view_h1.setVisibility(View.VISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.INVISIBLE);
        view_h4.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a 180×180 dp popup listing popList below the title. Choosing a class marks only that
     * class selected, updates the title and currentClassId, redraws the list, posts a refresh
     * event and closes the popup.
     */
    private void showPopwindow() {
        if (popList == null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.teacher_class_pop_window, null);
        ListView listView = (ListView) view.findViewById(R.id.mListView);
        final PopAdatper mAdaper = new PopAdatper(popList, getMyActivity());
        listView.setAdapter(mAdaper);
        window = new PopupWindow(view, DensityUtils.dp2px(getMyActivity(), 180),
                DensityUtils.dp2px(getMyActivity(), 180));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Every item is cleared first, so at most one class stays selected even after
                // repeated picks.
                for (TeacherClass tc : popList) {
                    tc.setSelected(false);
                }
                TeacherClass vo = popList.get(position);
                vo.setSelected(true);
                currentClassId = vo.getClassId();
                tv_title.setText(vo.getClassName() + "的圈子");
                // Redraws the list so the orange highlight moves to the picked row.
                mAdaper.notifyDataSetChanged();
                FreshTeacherCircleOne fresh = new FreshTeacherCircleOne();
                fresh.setClassId(currentClassId);
                // The pages keep the class id they were built with; this event, carrying the new
                // id, is how the switch reaches subscribers.
                EventBus.getDefault().post(fresh);
                window.dismiss();
            }
        });
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // close it, and that close runs onDismiss.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("window dismiss");
                // Resetting the field here, not at each dismiss call, covers every way of closing,
                // so the next title click opens a fresh popup.
                window = null;
            }
        });

        // 这里是位置显示方式,在这里的是显示在toolBar的下方
        view.measure(0, 0);
        // Shifts the popup 15 dp left of and 15 dp below the title's bottom-left corner; the
        // offsets are turned into pixels for this screen's density.
        window.showAsDropDown(tv_title, -DensityUtils.dp2px(getMyActivity(), 15), DensityUtils.dp2px(getMyActivity(), 15));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback whenever the activity is no longer visible.
        MusicCommandUtils.stopMusic(getMyActivity());
    }

    private class TeaCirclePagerAdapter extends FragmentPagerAdapter {

        public TeaCirclePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is already in the
         * FragmentManager. Positions 0–3 map to the first arguments -1, 0, 3 and 4, each with the
         * currentClassId at creation time.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment each = null;
            if (position == 0) {
                oneFrag = StuCircleTabFragment.newInstance(-1, currentClassId);
                each = oneFrag;
            } else if (position == 1) {
                twoFrag = StuCircleTabFragment.newInstance(0, currentClassId);
                each = twoFrag;
            } else if (position == 2) {
                threeFrag = StuCircleTabFragment.newInstance(3, currentClassId);
                each = threeFrag;
            } else if (position == 3) {
                fourFrag = StuCircleTabFragment.newInstance(4, currentClassId);
                each = fourFrag;
            }
            // A position outside 0–3 returns null; getCount of 4 keeps the pager within range.
            return each;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tabs are drawn by the activity's own views, so pages have no titles.
            return "";
        }

    }

    /**
     * List adapter for the class popup. It shares the activity's popList, so selection changes
     * made there show up after notifyDataSetChanged.
     */
    private class PopAdatper extends BaseAdapter {
        private ArrayList<TeacherClass> mList;
        private Context context;

        public PopAdatper(ArrayList<TeacherClass> mList, Context context) {
            super();
            this.mList = mList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public TeacherClass getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its tagged ViewHolder when given, and only inflates and looks up
         * children for a new row. Then it draws the selected class as white text on orange and
         * every other class as gray on white.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.class_popitem, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) view.findViewById(R.id.tv_show);
                holder.rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            TeacherClass bean = mList.get(position);
            holder.tv_show.setText(bean.getClassName());
            if (bean.isSelected()) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.white));
                holder.rl_back.setBackgroundResource(R.color.new_orange);
            } else {
                holder.tv_show.setTextColor(getResources().getColor(R.color.new_color_gray));
                holder.rl_back.setBackgroundResource(R.color.white);
            }

            return view;
        }

        class ViewHolder {
            public TextView tv_show;
            public RelativeLayout rl_back;
        }

    }

}
