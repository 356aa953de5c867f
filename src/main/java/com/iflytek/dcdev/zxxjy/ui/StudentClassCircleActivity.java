/*
 * Shows a student's class circle as four swipeable tabs under a header of four titles. onCreate
 * binds views, bolds the titles, marks tab 1 as selected and starts a background request for the
 * student's class. On success the class id and name are stored, and only then is the pager adapter
 * created, so every tab fragment is built with that class id. Header tapping and page swiping meet
 * in the same changeTab methods, so both keep the header and the pager in step. Changing page or
 * stopping the activity stops music playback.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.StuClassInfo;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.fragment.StuCircleTabFragment;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudentClassCircleActivity extends DCFragBaseActivity {
    /**
     * Read once in onCreate; its user id and token are sent with the class request.
     */
    User currentUser;
    @Bind(R.id.viewPager)
    public ViewPager mViewPager;
    /**
     * Stays null until the class request succeeds, so before that the pager shows no pages.
     */
    StuCirclePagerAdapter mPagerAdapter;
    /**
     * Each field is replaced whenever the adapter's getItem builds the fragment for that position.
     */
    StuCircleTabFragment oneFrag;
    StuCircleTabFragment twoFrag;
    StuCircleTabFragment threeFrag;
    StuCircleTabFragment fourFrag;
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
    int allPage = 0;

    /**
     * Set from the server response before the adapter is created; getItem passes it to every tab
     * fragment.
     */
    private String currentClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.student_class_circle);
        // The status bar view is added only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        // Binding must follow setContentView, because the lookups search the layout that was just
        // inflated.
        ButterKnife.bind(this);
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        tv_title.getPaint().setFakeBoldText(true);
        tv_title1.getPaint().setFakeBoldText(true);
        tv_title2.getPaint().setFakeBoldText(true);
        tv_title3.getPaint().setFakeBoldText(true);
        tv_title4.getPaint().setFakeBoldText(true);
        // Starting state matches tab 1: only the first underline is visible and titles 2 to 4 are
        // gray.
        view_h2.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.INVISIBLE);
        view_h4.setVisibility(View.INVISIBLE);
        tv_title2.setTextColor(getResources().getColor(R.color.new_color_gray));
        tv_title3.setTextColor(getResources().getColor(R.color.new_color_gray));
        tv_title4.setTextColor(getResources().getColor(R.color.new_color_gray));
        getStudentClass(currentUser);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped whenever the activity leaves the screen.
        MusicCommandUtils.stopMusic(getMyActivity());
    }

    private void getStudentClass(final User user) {
        // The callback receives the Callable's return value in handleDone or the thrown cause in
        // handleFailed.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                // View and adapter changes are posted to the UI thread.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode becomes -1, so only an explicit 0 counts as
                            // success.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                // A missing "data" or "message" key throws a JSONException, which
                                // the catch below prints without telling the user.
                                String content = obj.getString("data");
                                StuClassInfo stuClassInfo = new Gson().fromJson(content, StuClassInfo.class);
                                currentClassId = stuClassInfo.getId();
                                tv_title.setText(stuClassInfo.getClassName());
                                mPagerAdapter = new StuCirclePagerAdapter(getSupportFragmentManager());
                                // A limit of 3 keeps all four pages alive, the current one plus up
                                // to three neighbours, so swiping does not rebuild tabs.
                                mViewPager.setOffscreenPageLimit(3);
                                mViewPager.setAdapter(mPagerAdapter);
                                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Music stops and a MusicComplete event is posted on every
                                        // page change, so event subscribers can reset their
                                        // playback state.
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
                                // Selects the first page, which the header already shows as
                                // selected since onCreate.
                                mViewPager.setCurrentItem(0, true);
                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // A failure is only printed; the posted runnable is empty, so the screen does not
                // change.
                cause.printStackTrace();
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
                // userId and studentId both carry the current user's id, and macCode carries the
                // device's collect UUID.
                RequestParams params = MyUtils.buildParams(HttpUrl.get_student_class);
                params.addBodyParameter("userId", user.getUserId());
                params.addBodyParameter("studentId", user.getUserId());
                params.addBodyParameter("token", user.getToken());
                String collectUUID = MyUtils.getCollectUUID(getMyActivity());
                params.addBodyParameter("macCode", collectUUID);
                try {
                    // A blocking request made inside the Callable; any Throwable is wrapped
                    // because call() may throw only Exception.
                    String result = x.http().getSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Each tab case updates the header first and then moves the pager. When the page really
     * changes, onPageSelected then repeats the same changeTab call and also stops music. Before
     * the adapter exists, only the header changes.
     */
    @OnClick({R.id.activity_back, R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab3, R.id.rl_tab4})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_tab1:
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
        }
    }

    /**
     * Each changeTab method makes one title orange and shows its underline, and makes the other
     * titles gray with their underlines hidden. INVISIBLE keeps each underline's space, so the
     * header layout does not shift.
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
     * Serves four tab fragments that differ only in the first argument passed to newInstance.
     */
    private class StuCirclePagerAdapter extends FragmentPagerAdapter {

        public StuCirclePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int step) {
            Fragment frag = null;
            if (step == 0) {
                // The first arguments are -1, 0, 3 and 4 for positions 0 to 3; all four fragments
                // share currentClassId.
                oneFrag = StuCircleTabFragment.newInstance(-1,currentClassId);
                frag = oneFrag;
            } else if (step == 1) {
                twoFrag = StuCircleTabFragment.newInstance(0,currentClassId);
                frag = twoFrag;
            } else if (step == 2) {
                threeFrag = StuCircleTabFragment.newInstance(3,currentClassId);
                frag = threeFrag;
            } else if (step == 3) {
                fourFrag = StuCircleTabFragment.newInstance(4,currentClassId);
                frag = fourFrag;
            }
            // Any step outside 0 to 3 returns null, but getCount limits positions to 0 to 3.
            return frag;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles are empty because the tab header is made of separate views.
            return "";
        }
    }
}
