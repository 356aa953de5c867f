/*
 * Entry screen for topic-expression homework. It only inflates its layout and routes taps, which
 * open one of three creation screens or the published homework list, or close the screen.
 */
package com.iflytek.dcdev.zxxjy.ui.tea_topic_express;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

public class TopicExpressActivity extends DCFragBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_topic_express);
        // On KitKat and later a status-bar view is added before binding, the same step
        // PublishTopicExpressActivity takes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
    }


    /**
     * Every id listed here must match one wired in the binder. A tapped view whose id has no case
     * here does nothing.
     */
    @OnClick({R.id.activity_back, R.id.bt_look, R.id.iv_assign_topic, R.id.iv_story_repeat, R.id.iv_image_speaking})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;

            case R.id.bt_look:
                startActivity(TopicExpressHomeWorkList.class);

                break;
            case R.id.iv_story_repeat:
                startActivity(CreateStoryRepeatActivity.class);
                break;

            case R.id.iv_image_speaking:
                startActivity(CreateImageExpressActivity.class);
                break;

            case R.id.iv_assign_topic:
                startActivity(CreateAssignTopicActivity.class);
                break;
        }
    }

}
