/*
 * Shows a preview of one text fetched from the server and lets the user choose it. onCreate binds
 * the views, reads the text id and the current user, and calls getData, which posts them to the
 * single-text endpoint through a DCTaskMonitorCallBack. The reply is parsed on the UI thread into
 * useTrans and displayed. The confirm button posts a FinishPage event and a TextTransfer event
 * over EventBus and then closes the activity, so it does nothing until a load has succeeded.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.TextTransfer;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.bean.WenBenLangSong;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishPage;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YuLanTextActivity extends DCFragBaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_author)
    TextView tv_author;
    @Bind(R.id.tv_content)
    TextView tv_content;

    /**
     * Id of the text to load, read from the "id" intent extra and sent to the server as textId.
     */
    String textId;
    User currentUser;
    /**
     * Parsed text from the last successful load. It stays null until then, and buttonClick relies
     * on that.
     */
    WenBenLangSong useTrans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.langsong_yulan_text);
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        // Binding has to happen before getData so that the callback can write into the TextViews.
        ButterKnife.bind(this);
        textId = getIntent().getStringExtra("id");
        currentUser = MyUtils.getCurrentUser(this);
        getData(textId);
    }

    private void getData(final String textId) {
        // The monitor runs the Callable below. It passes the Callable's return value to handleDone
        // or its exception to handleFailed, and is built with the activity and a loading label.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true,
                "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("getData -testsingleid-:" + result);
                // The views are updated inside runOnUiThread so the result can be applied
                // whichever thread delivered it.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A reply without msgCode defaults to -1 and goes to the error branch,
                            // since only 0 counts as success. Any JSON or Gson failure, including
                            // a missing "data" or "message" key, is caught below and only printed,
                            // so the screen and useTrans stay unchanged.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                String content = obj.getString("data");
                                useTrans = new Gson().fromJson(content, WenBenLangSong.class);
                                tv_author.setText(useTrans.getAuthor());
                                tv_title.setText(useTrans.getTitle());
                                // The body text passes through MyUtils.repalceMyString before
                                // display, while the title and author are shown as received.
                                String ccc = MyUtils.repalceMyString(useTrans.getContent());
                                tv_content.setText(ccc);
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
                // A failure is only logged. No message reaches the user and useTrans stays null.
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.langsong_text_single);
                params.addBodyParameter("textId", textId);
                // The request sends the text id, the user's token and user id, and a device code
                // from getCollectUUID as form fields.
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    // postSync blocks until the response body arrives as a String, which becomes
                    // returnVal in handleDone.
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    // Callable.call may only throw Exception, so the Throwable from xUtils is
                    // wrapped to reach handleFailed.
                    throw new Exception(throwable);
                }
            }
        });
    }

    @OnClick({R.id.activity_back, R.id.tv_sure})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.tv_sure:
                // 课文尚未加载成功时不做处理
                if (useTrans == null) {
                    break;
                }
                // FinishPage is posted before the TextTransfer, and this activity finishes after
                // both.
                EventBus.getDefault().post(new FinishPage());
                // The TextTransfer carries the title in its textContent field along with the text
                // id.
                TextTransfer bean = new TextTransfer();
                bean.setTextContent(useTrans.getTitle());
                bean.setTextId(useTrans.getId());
                EventBus.getDefault().post(bean);
                finish();
                break;
            default:
                break;
        }
    }
}
