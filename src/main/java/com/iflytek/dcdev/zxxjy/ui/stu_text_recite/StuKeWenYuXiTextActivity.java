/*
 * Shows the student's recitation preview home screen, with a badge for new assignments, and routes
 * to the new or history assignment lists. The badge count comes from a JSON snapshot kept in
 * shared preferences under student_threeTab. Opening new work zeroes that count and posts
 * RefreshThreeTabQiPao so other screens can redraw their badges. It also asks the server, on a
 * background thread, to clear this module's pushes. The activity registers on EventBus in onCreate
 * and unregisters in onDestroy, so a FinishYuXi event closes it while it is alive, and the storage
 * permission result is only logged or toasted.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_text_recite;

import android.Manifest;
import android.content.Intent;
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
import com.iflytek.dcdev.zxxjy.eventbean.FinishYuXi;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshThreeTabQiPao;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.ThreeTabInfo;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能： 学生 课外预习 （课文背诵） 首页
 */

public class StuKeWenYuXiTextActivity extends DCFragBaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_newwork_qipao)
    TextView tv_newwork_qipao;

    NSharedPreferences sharesp;
    User currentUser;
    /**
     * Both storage permissions are requested together under request code 12, which
     * onRequestPermissionsResult matches.
     */
    private String[] current_use_permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_kewenyuxi_beisong);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        tv_title.getPaint().setFakeBoldText(true);

        currentUser = MyUtils.getCurrentUser(this);
        sharesp = NSharedPreferences.getInstance(getMyActivity());
        String strstyle = sharesp.get("student_threeTab", "");


        // With no saved snapshot the badge is left as the layout set it; with one, a count of 5
        // shows "5" and a count of 0 or less hides it.
        if (!TextUtils.isEmpty(strstyle)) {
            ThreeTabInfo oneTabInfo = new Gson().fromJson(strstyle, ThreeTabInfo.class);
            //有数量 提示数量
            if (oneTabInfo.getCount() > 0) {
                tv_newwork_qipao.setVisibility(View.VISIBLE);
                tv_newwork_qipao.setText(String.valueOf(oneTabInfo.getCount()));
            } else {
                tv_newwork_qipao.setVisibility(View.GONE);
            }
        }
       //请求存储权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only the write permission is checked; if it is missing, both write and read are
            // requested.
            System.out.println("没有权限  没有权限");
            ActivityCompat.requestPermissions(this, current_use_permission,12);
        }

    }

    @Subscriber
    private void FinishPage(FinishYuXi entity) {
        finish();
    }

    @OnClick({R.id.activity_back, R.id.rl_newwork, R.id.rl_lishiwork})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_newwork:
                // The badge is hidden at once, before the stored count is rewritten, so the screen
                // changes even if no snapshot exists.
                tv_newwork_qipao.setVisibility(View.GONE);

                String strstyle = sharesp.get("student_threeTab", "");
                // Gson returns null for an empty string, which is what sharesp.get yields when
                // nothing is stored, so the null check skips the update and the event in that
                // case.
                ThreeTabInfo oneTabInfo = new Gson().fromJson(strstyle, ThreeTabInfo.class);
                if (oneTabInfo != null) {
                    oneTabInfo.setCount(0);
                    String update = new Gson().toJson(oneTabInfo);
                    sharesp.update("student_threeTab", update);
                    EventBus.getDefault().post(new RefreshThreeTabQiPao());
                }

                deleteAllPush();
                //新作业
                startActivity(StuNewWorkTextActivity.class);
                break;
            case R.id.rl_lishiwork:
                //历史作业
                Intent intent = new Intent(getMyActivity(), StuLiShiHomeWorkTextCite.class);
                intent.putExtra("moduleType", 2);//  1是朗读 2是背诵
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //清除推送
    private void deleteAllPush() {
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread because postSync blocks; moduleType 2 matches the
                // value the history screen receives. The response is only printed and any error is
                // dropped, so the screen never learns whether the pushes were cleared.
                RequestParams params = MyUtils.buildParams(HttpUrl.stu_delete_all_push);
                System.out.println("userid--:" + currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("moduleType", "2");

                try {
                    String result = x.http().postSync(params, String.class);
                    System.out.println("result deleteAllPush-:" + result);

                } catch (Throwable e) {
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 12:
                // Only the first result is checked, which is the write permission because it comes
                // first in the requested array; an empty array counts as denied.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    System.out.println("权限通过 权限通过权限通过权限通过");
                }else{
                    ToastUtils.showLong(getMyActivity(),"手机存储权限被禁止,可能无法录音哦");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }



    }


}
