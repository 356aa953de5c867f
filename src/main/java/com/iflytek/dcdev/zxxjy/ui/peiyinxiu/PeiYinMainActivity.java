/*
 * Hosts the single-tab dubbing home screen: onCreate binds the views, sets a back handler and
 * fills the pager with one Tab1Fragment page. It then makes a new session id, stores it under
 * "session", and writes it into the saved user record only when that user has no session yet. The
 * tv_lishipeiyin control opens MyPeiYinActivity to show the user's history.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.fragment.Tab1Fragment;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;

import java.util.UUID;

public class PeiYinMainActivity extends DCFragBaseActivity {

    private HomePagerAdapter mPagerAdapter;
    /**
     * Page opened at start; it stays 0 because the adapter has a single page.
     */
    private int position = 0;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.viewPager)
    public ViewPager mViewPager;

    @Bind(R.id.activity_back)
    RelativeLayout activity_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    NSharedPreferences share;

    User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintab_frag);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        tv_title.getPaint().setFakeBoldText(true);
        activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        currentUser = MyUtils.getCurrentUser(this);
        share = NSharedPreferences.getInstance(getMyActivity());

        mPagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mPagerAdapter);
        // The tabs are built after the adapter is set, so the single title from tabTitles appears
        // as the only tab.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(position, true);

        {
            // A random UUID string; removing its hyphens below leaves 32 hex characters.
            String session = UUID.randomUUID().toString();
            share.get("session", "");
            // Pauses the current thread for 500 ms before the session is stored.
            SystemClock.sleep(500);
            session = session.replace("-","");
            // The "session" key receives the new value on every onCreate, whether or not the user
            // record keeps an older session.
            share.update("session",session);
            User loginUser = MyUtils.getCurrentUser(getMyActivity());
            String ses = loginUser.getUserSession();
            // Only an empty or null user session is replaced. A session already in the user record
            // is kept, while the "session" key still changes on each run.
            if (TextUtils.isEmpty(ses)) {
                loginUser.setUserSession(session);

                // The whole user object is serialised with Gson and stored under the user info
                // key.
                String userString = new Gson().toJson(loginUser);
                NSharedPreferences.getInstance(getMyActivity())
                        .update("user_info_iflytek_zxx_dvdev", userString);
            }
        }

        findViewById(R.id.tv_lishipeiyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyPeiYinActivity.class);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The page count follows tabTitles, so adding a title adds a page. getItem must then return a
     * fragment for that page, since it returns null for any step other than 0.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {
        private String[] tabTitles = new String[]{"热门配音"};
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int step) {
            Fragment mFragment;
            if (step == 0) {
                mFragment = Tab1Fragment.newInstance();
            }
            else {
                mFragment = null;
            }
            return mFragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
