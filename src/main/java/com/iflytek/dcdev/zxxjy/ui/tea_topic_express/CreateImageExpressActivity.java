/*
 * Lets the user pick an image topic from a list loaded from the server and enter a requirement
 * text before moving on to a publishing screen. onCreate binds the views, builds a dropdown popup
 * backed by allData, fetches the topic list in the background and attaches a length limiter to the
 * requirement field. The fetch callback unpacks each topic's resPath JSON into separate bean
 * fields, appends the topics to allData and refreshes the adapter. Tapping an item sets
 * currentBean and shows its name and cover. Next serializes currentBean and sends it with the
 * requirement text to PublishTopicExpressActivity, and a FinishTeacherPublish event closes this
 * screen.
 */
package com.iflytek.dcdev.zxxjy.ui.tea_topic_express;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.adapter.PopupAdapter;
import com.iflytek.dcdev.zxxjy.bean.TopicExpressBean;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishTeacherPublish;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CreateImageExpressActivity extends DCFragBaseActivity {
    /**
     * popupAdapter holds this same list: getData appends to it and then notifies the adapter, and
     * item clicks read from it by position.
     */
    private List<TopicExpressBean> allData = new ArrayList<>();
    private PopupAdapter popupAdapter;
    private ListView lv_data;
    private boolean dataIsEmpty = false;
    private PopupWindow popupWindow;
    private User currentUser;
    /**
     * Holds the topic picked in the popup; it stays null until an item is tapped, and the next
     * button refuses to continue while it is null.
     */
    private TopicExpressBean currentBean;
    @Bind(R.id.rl_choose_story)
    View rl_choose_story;
    @Bind(R.id.tv_story)
    TextView tv_story;
    @Bind(R.id.iv_arrow)
    ImageView iv_arrow;
    @Bind(R.id.iv_cover)
    ImageView iv_cover;
    @Bind(R.id.et_work_require)
    EditText et_work_require;
    @Bind(R.id.tv_limit)
    TextView tv_limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_looking);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        // Binding must come before initPopup and initEdit, because their listeners use the bound
        // tv_story, iv_arrow, iv_cover and et_work_require.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // currentUser must be loaded before getData, whose background request reads its token and
        // user id.
        currentUser = MyUtils.getCurrentUser(this);
        // initPopup runs before getData so that popupAdapter exists when the load callback calls
        // notifyDataSetChanged.
        initPopup();
        getData();
        initEdit();
    }

    /**
     * The popup is built once here, and the same list view and adapter are reused every time it is
     * shown.
     */
    private void initPopup() {
        View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.popup_topic_express, null);
        lv_data = (ListView) view.findViewById(R.id.lv_data);
        popupAdapter = new PopupAdapter(getMyActivity(), allData);
        lv_data.setAdapter(popupAdapter);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While offline, a tap is refused and leaves currentBean, the labels and the open
                // popup unchanged.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    return;
                }
                currentBean = allData.get(position);
                popupWindow.dismiss();
                tv_story.setText(currentBean.getResName());
                // The cover address joins a fixed prefix with the img value that getData took from
                // the topic's resPath.
                String imgUrl = "http://content.example/" + currentBean.getImg();
                ImageLoader.getInstance().displayImage(imgUrl, iv_cover, ImageUtils.getDefaultDio(R.drawable.jiazaishibai_bg));
            }
        });

        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // setHeight takes pixels, so the popup is always 520 pixels tall whatever the screen
        // density; its width follows the content.
        popupWindow.setHeight(520);
        // The non-null background, together with focusable and outside-touchable, lets a tap
        // outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        
        popupWindow.setOutsideTouchable(true);
        // Every dismissal, whether from an item tap or an outside touch, restores the arrow icon
        // that buttonCick switched when it opened the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_arrow.setImageResource(R.drawable.gushi_xiala_icon);
            }
        });
    }

    /**
     * Caps the requirement at 150 characters after trimming and keeps the counter in tv_limit in
     * step with the text.
     */
    private void initEdit() {
        et_work_require.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed text, so leading and trailing spaces are not counted;
                // for example "  abc " shows 3/150.
                String str = s.toString().trim();
                int num = str.length();
                if (num > 150) {
                    ToastUtils.showLong(getMyActivity(), getString(R.string.over_limit));
                    // setText re-enters this watcher with the shortened text. That text has at
                    // most 150 characters, so the nested call takes the else branch before control
                    // returns here to write 150/150.
                    String substring = et_work_require.getText().toString().trim().substring(0, 150);
                    et_work_require.setText(substring);
                    // Places the cursor at the end of the shortened text after setText replaces
                    // the content.
                    et_work_require.setSelection(substring.length());
                    tv_limit.setText("150/150");
                } else {
                    tv_limit.setText(String.valueOf(str.length()) + "/150");
                }
            }
        });
    }

    /**
     * One handler serves all three clickable views and branches on the view id.
     */
    @OnClick({R.id.bt_next, R.id.rl_choose_story, R.id.activity_back})
    void buttonCick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_next:
                // Leaving requires two checks in this order: a connection first, then a chosen
                // topic, and each failure shows a toast.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    return;
                }
                if (currentBean == null) {
                    ToastUtils.showShort(getMyActivity(), "请先选择一个题目");
                    return;
                }
                String requirement = et_work_require.getText().toString();
                // The topic travels as JSON text built by GsonUtils, so the receiving screen has
                // to parse it back into a bean.
                String beanJson = GsonUtils.objectToJson(currentBean);
                Intent intent = new Intent(this, PublishTopicExpressActivity.class);
                intent.putExtra("key_topic_express_info", beanJson);
                // The type extra carries the same topicType value, 3002, that getData sends in its
                // request.
                intent.putExtra("key_topic_express_type", "3002");
                intent.putExtra("key_topic_requirement", requirement);
                startActivity(intent);
                break;
            case R.id.rl_choose_story:
                // Nothing happens while the popup is already showing; otherwise the arrow icon is
                // switched, and the dismiss listener switches it back later.
                if (!popupWindow.isShowing()) {
                    iv_arrow.setImageResource(R.drawable.gushi_shouqi_icon);
                    // The popup is anchored below the story row with a 15-pixel downward offset.
                    popupWindow.showAsDropDown(rl_choose_story, 0, 15);
                    popupWindow.update();
                }
                break;
        }
    }

    /**
     * EventBus calls this when a FinishTeacherPublish event is posted, which lets another screen
     * close this one; delivery runs from the register call in onCreate until the unregister call
     * in onDestroy.
     */
    @Subscriber
    private void finishSelf(FinishTeacherPublish bean) {
        finish();
    }

    /**
     * Loads the topic list once. The Callable runs a blocking HTTP GET off the main thread, and
     * the callbacks move back to the UI thread to parse the reply or report the failure.
     */
    private void getData() {
        DCTaskMonitorCallBack taskMonitorCallBack = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中...") {

            @Override
            protected void handleDone(Object returnVal) {
                // returnVal is the String returned by the Callable below, and it is empty when the
                // request threw.
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An empty reply makes the JSONObject constructor throw, so that case
                            // ends in the catch block without any toast.
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing msgCode defaults to -1 and is treated like any other
                            // non-zero code, as a failed request.
                            int msgCode = jsonObject.optInt("msgCode", -1);
                            if (msgCode == 0) {
                                String data = jsonObject.optString("data");
                                if (!TextUtils.isEmpty(data)) {
                                    JSONObject dataObj = new JSONObject(data);
                                    String list = dataObj.optString("list");
                                    List<TopicExpressBean> beanList = JSON.parseArray(list, TopicExpressBean.class);
                                    if (!MyUtils.isListEmpty(beanList)) {
                                        for (int i = 0; i < beanList.size(); i++) {
                                            TopicExpressBean topicExpressBean = beanList.get(i);
                                            String resPath = topicExpressBean.getResPath();
                                            // resPath holds a JSON object keyed by file name, and
                                            // each known entry is copied into its own bean field;
                                            // a missing key becomes an empty string through
                                            // optString. If any resPath is not valid JSON, the
                                            // exception skips the addAll below, so none of the
                                            // fetched topics are shown.
                                            JSONObject object = new JSONObject(resPath);
                                            String content = object.optString("content.txt");
                                            topicExpressBean.setContent(content);
                                            String img = object.optString("img.jpg");
                                            topicExpressBean.setImg(img);
                                            String lines = object.optString("lines.ppr");
                                            topicExpressBean.setLines(lines);
                                            String soundTrack = object.optString("soundtrack.mp3");
                                            topicExpressBean.setSoundTrack(soundTrack);
                                        }
                                        // New topics are appended to allData and the adapter is
                                        // then told to redraw; getData is called only from
                                        // onCreate, so the list is filled once.
                                        allData.addAll(beanList);
                                        popupAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                dataIsEmpty = true;
                                ToastUtils.showShort(getMyActivity(), getString(R.string.request_failed));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            //无数据
                            dataIsEmpty = true;
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable failed) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //无数据
                        dataIsEmpty = true;
                        if (NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.request_failed));
                        } else {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                        }

                    }
                });
            }
        };
        taskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // result starts empty, so a thrown request still returns a String, and handleDone
                // then fails to parse it.
                String result = "";
                // The body sends the token, a device code, the user id and topicType 3002.
                RequestParams requestParams = MyUtils.buildParams(HttpUrl.tea_request_topic_express_data);
                requestParams.addBodyParameter("token", currentUser.getToken());
                requestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                requestParams.addBodyParameter("userId", currentUser.getUserId());
                requestParams.addBodyParameter("topicType", "3002");
                //execute 发送同步请求
                try {
                    // getSync blocks this background thread until the reply arrives, then returns
                    // the reply body as a String.
                    result = x.http().getSync(requestParams, String.class);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return result;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that events stop reaching the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
