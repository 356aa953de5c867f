/*
 * Runs the share screen shown after a student finishes a topic-express task. onCreate reads the
 * homework record from the intent's "detail" JSON and builds the share text, the image URL and a
 * webpage link from it. It also starts getClassId, which fetches the student's class id in the
 * background. Buttons either post a finish event over EventBus and close the screen, share through
 * ShareSDK to WeChat or QQ, or open a dialog that posts a note to the class circle. The
 * class-circle path needs stuClassId, which only a successful getClassId response sets. Network
 * work runs off the UI thread, and its results come back through runOnUiThread.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.StuClassInfo;
import com.iflytek.dcdev.zxxjy.bean.TopicWorkBean;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.StuFinishTopicBean;
import com.iflytek.dcdev.zxxjy.eventbean.StuFinishWordRecite;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StuShareTopicExpressActivity extends DCFragBaseActivity {


    @Bind(R.id.tv_title)
    TextView tv_title;


    private String shareimgPath;
    private String shareTitle;
    private String shareText;
    private String shareurl;
    /**
     * -1 means no share type has been chosen; shareToPlatform switches it to
     * Platform.SHARE_WEBPAGE once a share URL exists, and the value then stays set for later
     * shares.
     */
    private int shareType = -1;

    /**
     * Raw JSON of the homework record passed in by the caller; it is parsed into topicWorkBean in
     * onCreate.
     */
    private String detail = "";
    private TopicWorkBean topicWorkBean;

    private User currentUser;
    /**
     * Stays null until getClassId succeeds. It is read on the UI thread by buttonClick and later
     * by the shareContent request.
     */
    private String stuClassId;
    private String shareimageUrl;

    private int moduleType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_yuxi_share_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);

        moduleType = getIntent().getIntExtra("moduleType", -1);


        tv_title.getPaint().setFakeBoldText(true);
        currentUser = MyUtils.getCurrentUser(this);
        // topicWorkBean supplies homeWorkRecordId for both the share link and the class-circle
        // post, so the caller must pass a "detail" extra that parses into it.
        detail = getIntent().getStringExtra("detail");
        topicWorkBean = GsonUtils.jsonToObject(detail, TopicWorkBean.class);
        String nickName = currentUser.getNickName();
        // With a nickname set, the text becomes the nickname followed by the "topic expression"
        // suffix; with an empty or null nickname only the generic label is used.
        if (!TextUtils.isEmpty(nickName)) {
            shareText = nickName + "的话题表述";
        } else {
            shareText = "话题表述";
        }
        shareimageUrl = HttpUrl.RESOURCE_BASE_URL + "resources/files/dub/recitation/share/pic/share_test.png";
        // The link carries the homework record id as a query parameter. This string is never
        // empty, so every platform share is sent as a webpage.
        shareurl = HttpUrl.BASE_URL + "v2/topic/app/topic/express/share.action?homeworkRecordId=" + topicWorkBean.getHomeWorkRecordId();
        shareTitle = getString(R.string.app_name);
        // Starts the asynchronous class lookup while the user is still looking at the screen; a
        // tap on the class-circle button before it returns gets the "cannot share" toast.
        getClassId();
    }

    @OnClick({R.id.activity_back, R.id.bt_look_work, R.id.bt_gohome, R.id.iv_weixin, R.id.iv_qq, R.id.iv_banji})
    void buttonClick(View view) {
        // Back and "look at work" both post StuFinishWordRecite and close. "Go home" instead posts
        // StuFinishTopicBean, which StuTopicExpressActivity listens for to close itself, so more
        // of the back stack is cleared.
        switch (view.getId()) {
            case R.id.activity_back:
                EventBus.getDefault().post(new StuFinishWordRecite());
                finish();
                break;
            case R.id.bt_look_work:
                EventBus.getDefault().post(new StuFinishWordRecite());
                finish();
                break;
            case R.id.bt_gohome:
                EventBus.getDefault().post(new StuFinishTopicBean());
                finish();
                break;
            case R.id.iv_weixin:
                // Only WeChat is checked for being installed before sharing; the QQ branch goes
                // straight to ShareSDK.
                if (!MyUtils.isInstallApp(getMyActivity(), "com.tencent.mm")) {
                    ToastUtils.showShort(getMyActivity(), "没有安装微信，请先安装微信");
                    return;
                }
                shareToPlatform(Wechat.NAME);
                break;
            case R.id.iv_qq:
                shareToPlatform(QQ.NAME);
                break;
            case R.id.iv_banji:
                if (TextUtils.isEmpty(stuClassId)) {
                    ToastUtils.showShort(getMyActivity(), "无法分享到班级圈");
                    return;
                }
                Dialog dialog = showDia(getMyActivity());
                dialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * The Callable runs through executeTaskOnMonitor, and its return value reaches handleDone. Any
     * HTTP error leaves the result as "", so new JSONObject("") throws JSONException, which is
     * caught, and stuClassId stays null. A missing msgCode reads as -1 and also leaves the id
     * unset.
     */
    private void getClassId() {
        DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(getMyActivity(), true, getString(R.string.loading)) {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                // The field is assigned on the UI thread, where buttonClick reads it.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int msgCode = jsonObject.optInt("msgCode", -1);
                            if (msgCode == 0) {
                                String content = jsonObject.getString("data");
                                StuClassInfo stuClassInfo = new Gson().fromJson(content, StuClassInfo.class);
                                stuClassId = stuClassInfo.getId();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            }

            // Failures are ignored, so stuClassId stays null and the class-circle button keeps
            // showing its toast.
            @Override
            protected void handleFailed(Throwable cause) {

            }
        };
        dcTaskMonitorCallBack
                .executeTaskOnMonitor(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        String result = "";
                        RequestParams params = MyUtils.buildParams(HttpUrl.get_student_class);
                        // Both userId and studentId carry the current user's id, because this
                        // lookup is for the logged-in student's own class.
                        params.addBodyParameter("userId", currentUser.getUserId());
                        params.addBodyParameter("studentId", currentUser.getUserId());
                        params.addBodyParameter("token", currentUser.getToken());
                        String collectUUID = MyUtils.getCollectUUID(getMyActivity());
                        params.addBodyParameter("macCode", collectUUID);
                        try {
                            result = x.http().getSync(params, String.class);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                        return result;
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Posts the same event as the on-screen back button. The call to super then handles
            // the key as usual, and any other key passes straight through.
            case KeyEvent.KEYCODE_BACK://返回键的code
                EventBus.getDefault().post(new StuFinishWordRecite());
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The SDK is initialised before every share. Each parameter is copied only when it is
     * non-empty, so unset fields are left to the platform's defaults. The same shareurl fills both
     * the link and the title link.
     */
    private void shareToPlatform(String platformName) {
        ShareSDK.initSDK(getMyActivity());
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(shareTitle)) {
            sp.setTitle(shareTitle);
        }
        if (!TextUtils.isEmpty(shareText)) {
            sp.setText(shareText);
        }
        if (!TextUtils.isEmpty(shareimgPath)) {
            sp.setImagePath(shareimgPath);
        }
        if (!TextUtils.isEmpty(shareimageUrl)) {
            sp.setImageUrl(shareimageUrl);
        }
        if (!TextUtils.isEmpty(shareurl)) {
            sp.setUrl(shareurl);
        }
        if (!TextUtils.isEmpty(shareurl)) {
            sp.setTitleUrl(shareurl);
        }
        if (!TextUtils.isEmpty(shareurl)) {
            shareType = Platform.SHARE_WEBPAGE;
        }
        if (shareType != -1) {
            sp.setShareType(shareType);
        }
        Platform share = ShareSDK.getPlatform(platformName);
        share.share(sp);
    }


    /**
     * 显示自定义窗口
     */
    private Dialog showDia(Context context) {
        // Builds the class-circle dialog. It can be closed with the back key but not by touching
        // outside it. The edit box is prefilled with a default message that the user can change.
        View userView = null;
        LayoutInflater inflato = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userView = inflato.inflate(R.layout.stu_share_dialog, null);
        final Dialog mDialog = new Dialog(context,
                R.style.dialogTM);
        mDialog.setContentView(userView);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        final EditText editFile = (EditText) mDialog
                .findViewById(R.id.et_filename);
        editFile.setText("我分享了话题表述,快来看看吧");

        mDialog.findViewById(R.id.rl_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden before dismissing, using the edit box's window
                        // token, so the soft keyboard does not stay on screen after the dialog is
                        // gone.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 得到InputMethodManager的实例
                        imm.hideSoftInputFromWindow(editFile.getWindowToken(), 0);
                        mDialog.dismiss();

                    }
                });
        mDialog.findViewById(R.id.rl_save).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("rl_save");
                        // The text is trimmed, so input made only of spaces counts as empty. In
                        // that case the dialog stays open with a prompt, and nothing is sent.
                        final String content = editFile.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShort(getMyActivity(), "请输入分享内容");
                        } else {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // 得到InputMethodManager的实例
                            imm.hideSoftInputFromWindow(editFile.getWindowToken(), 0);
                            mDialog.dismiss();
                            shareContent(content);
                        }


                    }
                });
        return mDialog;
    }

    /**
     * Posts the note to the class circle on the base activity's executor. The request sends the
     * single stuClassId as classIdList, the fixed module type "3" and the homework record id. It
     * uses an 8-second connect timeout.
     */
    private void shareContent(final String content) {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.teacher_circle_notify);
                params.setConnectTimeout(8000);
                params.addBodyParameter("content", content);
                params.addBodyParameter("classIdList",
                        stuClassId);
                params.addBodyParameter("moduleType",
                        "3");
                params.addBodyParameter("createrId",
                        currentUser.getUserId());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("recordId",
                        topicWorkBean.getHomeWorkRecordId());
                String collectUUID = MyUtils.getCollectUUID(getMyActivity());
                params.addBodyParameter("macCode", collectUUID);

                try {
                    // A success toast appears only when msgCode is 0. Other codes, JSON errors and
                    // any Throwable from postSync all end with no message to the user.
                    final String result = x.http().postSync(params, String.class);
                    System.out.println("result share stu--:" + result);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.optInt("msgCode", -1);
                                if (0 == code) {
                                    ToastUtils.showLong(getMyActivity(), "分享班级圈成功");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Throwable e) {
                }
            }
        });
    }

}
