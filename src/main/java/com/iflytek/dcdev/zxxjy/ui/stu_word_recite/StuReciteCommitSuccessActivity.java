/*
 * Shown after a recitation is submitted. Back only closes this screen, and look-at-work opens the
 * word-recite list. Go-home posts a StuFinishWordRecite event on the default EventBus, which makes
 * a registered list activity finish itself. It then closes this screen too, so both leave the back
 * stack.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_word_recite;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.eventbean.StuFinishWordRecite;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

import org.simple.eventbus.EventBus;

public class StuReciteCommitSuccessActivity extends DCFragBaseActivity {

    @Bind(R.id.tv_title) TextView tv_title;
    User currentUser;
    String homeworkRecordId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_recite_success);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        tv_title.getPaint().setFakeBoldText(true);
        currentUser = MyUtils.getCurrentUser(this);
    }

    @OnClick({R.id.activity_back, R.id.bt_look_work, R.id.bt_gohome})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_look_work:
                // Starts a new list screen, which loads page 1 in its own onResume.
                startActivity(StuNewWordWorkActivity.class);
                break;
            case R.id.bt_gohome:
                EventBus.getDefault().post(new StuFinishWordRecite());
                finish();
                break;
        }
    }

}
