/*
 * Runs the topic-express entry screen. It shows a badge with the number of new items, taken from
 * the cached "student_fourTab" JSON, and opens either the new list or the history list. Opening
 * the new list resets the cached count to zero, posts RefreshFourTabQiPao so other screens can
 * update their badges, and asks the server to delete this module's pushes. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy. While registered, a StuFinishTopicBean
 * event closes it. It also requests storage permission on first show.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshFourTabQiPao;
import com.iflytek.dcdev.zxxjy.eventbean.StuFinishTopicBean;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.FourTabInfo;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StuTopicExpressActivity extends DCFragBaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_newwork_qipao)
    TextView tv_newwork_qipao;
    User currentUser;
    NSharedPreferences sharesp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_topic_express);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);


        tv_title.getPaint().setFakeBoldText(true);
        tv_title.setText(getString(R.string.topic_express));
        currentUser = MyUtils.getCurrentUser(this);
        sharesp = NSharedPreferences.getInstance(getMyActivity());

        // When nothing is cached, the badge keeps the visibility set in the layout. A cached count
        // of 3 shows "3", and a count of 0 or less hides the badge.
        String strstyle = sharesp.get("student_fourTab", "");
        if (!TextUtils.isEmpty(strstyle)) {
            FourTabInfo fourTabInfo = new Gson().fromJson(strstyle, FourTabInfo.class);
            if (fourTabInfo.getCount() > 0) {
                tv_newwork_qipao.setVisibility(View.VISIBLE);
                tv_newwork_qipao.setText(String.valueOf(fourTabInfo.getCount()));
            } else {
                tv_newwork_qipao.setVisibility(View.GONE);
            }
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            System.out.println("没有权限  没有权限");
            // Request code 12 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, current_use_permission, 12);
        }
    }

    /**
     * This field is declared below onCreate, but instance fields are set during construction, so
     * it is filled before onCreate uses it.
     */
    private String[] current_use_permission = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    @OnClick({R.id.activity_back, R.id.rl_newwork, R.id.rl_lishiwork})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_newwork:
                // The badge is hidden at once. Then the cached object is rewritten with count 0
                // and its other fields kept. For an empty cache, Gson returns null for "", so a
                // fresh FourTabInfo is stored instead.
                tv_newwork_qipao.setVisibility(View.GONE);
                String strStyle = sharesp.get(
                        "student_fourTab", "");

                FourTabInfo oneTabInfo = new Gson().fromJson(strStyle, FourTabInfo.class);
                if (oneTabInfo == null) {
                    oneTabInfo = new FourTabInfo();
                }
                oneTabInfo.setCount(0);
                String update = new Gson().toJson(oneTabInfo);
                sharesp.update("student_fourTab", update);
                EventBus.getDefault().post(new RefreshFourTabQiPao());
                deleteAllPush();
                startActivity(StuNewTopicExpressActivity.class);
                break;
            case R.id.rl_lishiwork:
                startActivity(StuHistoryTopicExpressActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Fire-and-forget request on the service executor: the response is ignored and any error is
     * swallowed. Module type "3" matches the value used by the share screen's class-circle post.
     */
    private void deleteAllPush() {
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {

                RequestParams params = MyUtils.buildParams(HttpUrl.stu_delete_all_push);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("moduleType", "3");
                try {
                    String s = x.http().postSync(params, String.class);
                } catch (Throwable e) {
                }
            }
        });
    }


    /**
     * Called by the event bus when the share screen's "go home" button posts StuFinishTopicBean,
     * so this screen closes too.
     */
    @Subscriber
    private void finishSelf(StuFinishTopicBean finishTopicBean) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, and holding on to, a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12) {
            // Only the first result, for write access, is checked. A denial shows a warning that
            // recording may not work.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("权限通过 权限通过" +
                        "权限通过" +
                        "权限通过");

            } else {
                ToastUtils.showLong(getMyActivity(), "手机存储权限被禁止,可能无法录音哦");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
