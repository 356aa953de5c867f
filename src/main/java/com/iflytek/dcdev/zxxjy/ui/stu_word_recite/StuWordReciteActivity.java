/*
 * First-level screen for word and sentence recitation, showing an unread-work badge read from JSON
 * cached in shared preferences. onCreate binds views, registers with EventBus, fills the badge and
 * asks for storage permission. Opening new work zeroes the cached count, posts a refresh event and
 * fires a background request to delete pushes before starting the next screen. The EventBus
 * registration in onCreate is undone in onDestroy, and a StuFinishWordRecite event closes the
 * screen meanwhile.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_word_recite;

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
import com.iflytek.dcdev.zxxjy.eventbean.RefreshTwoTabQiPao;
import com.iflytek.dcdev.zxxjy.eventbean.StuFinishWordRecite;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.TwoTabInfo;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 词句背诵一级首页
 */
public class StuWordReciteActivity extends DCFragBaseActivity {
    NSharedPreferences sharesp;
    @Bind(R.id.tv_newwork_qipao)
    TextView tv_newwork_qipao;
    @Bind(R.id.tv_title)
    TextView tv_title;
    User currentUser;
    //系统提示申请权限
    private String[] current_use_permission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_word_recite);
        // The extra status bar view is only added on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        // Binding must come after setContentView so the annotated views exist, and before tv_title
        // is used below.
        ButterKnife.bind(this);
        // Registration lets finishSelf receive events; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        //加粗
        tv_title.getPaint().setFakeBoldText(true);
        // Kept as a field because deleteAllPush later reads its token and user id on a background
        // thread.
        currentUser = MyUtils.getCurrentUser(this);
        sharesp = NSharedPreferences.getInstance(getMyActivity());
        String strstyle = sharesp.get("student_twoTab", "");
        // With nothing cached the badge keeps its layout visibility; a cached count of 3 shows
        // "3", while 0 or below hides it.
        if (!TextUtils.isEmpty(strstyle)) {
            TwoTabInfo oneTabInfo = new Gson().fromJson(strstyle, TwoTabInfo.class);
            int count = oneTabInfo.getCount();
            if (count > 0) {
                tv_newwork_qipao.setVisibility(View.VISIBLE);
                tv_newwork_qipao.setText(String.valueOf(oneTabInfo.getCount()));
            } else {
                tv_newwork_qipao.setVisibility(View.GONE);
            }
        }

        //先判断权限!!!
        //申请文件读写权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("没有权限  没有权限");
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, current_use_permission, 12);//自定义的code
        }
    }

    @OnClick({R.id.activity_back, R.id.rl_newwork, R.id.rl_lishiwork})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_newwork:
                tv_newwork_qipao.setVisibility(View.GONE);
                //开始背诵!!!
                String strstyle = sharesp.get("student_twoTab", "");
                // The cache may be empty here, and Gson returns null for an empty string, hence
                // the null check before resetting the count.
                TwoTabInfo oneTabInfo = new Gson().fromJson(strstyle, TwoTabInfo.class);
                if (oneTabInfo != null) {
                    oneTabInfo.setCount(0);
                    String update = new Gson().toJson(oneTabInfo);
                    sharesp.update("student_twoTab", update);
                }
                //发送事件!
                EventBus.getDefault().post(new RefreshTwoTabQiPao());
                //删除所有推送通知
                deleteAllPush();
                startActivity(StuNewWordWorkActivity.class);
                break;
            case R.id.rl_lishiwork:
                startActivity(StuHistoryWordReciteActivity.class);
                break;
        }
    }

    //在后台线程同步请求删除所有推送,结果和异常均忽略
    private void deleteAllPush() {
        // The executor keeps the synchronous post off the UI thread; the result is never reported
        // back.
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.stu_delete_all_push);
                // currentUser is read here without a null check, so this relies on getCurrentUser
                // having returned a user.
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("moduleType", "1");
                try {
                    // The response is discarded and any failure is swallowed, so the new-work
                    // screen opens regardless.
                    x.http().postSync(params, String.class);
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * 接收事件关闭页面
     */
    @Subscriber
    private void finishSelf(StuFinishWordRecite stuFinishWordRecite) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Requests with code 12 are handled here; grantResults[0] is write storage, the first
        // entry of the requested array, and an empty result also shows the warning.
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("权限通过 权限通过权限通过权限通过");
            } else {
                ToastUtils.showLong(getMyActivity(), "手机存储权限被禁止,可能无法录音哦");
            }
        } else {
            // Any other request code is passed to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
