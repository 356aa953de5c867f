/*
 * Lets a teacher pick a story from a list fetched from the server, read its text, preview its
 * audio, write a requirement of up to 150 characters and go on to publishing. onCreate requests
 * the list, and the parsed items fill allData behind a popup list. Picking an item sets
 * currentBean, and getArticleTxt then shows that story's text from a local cache file or downloads
 * it first. Audio is started through MusicCommandUtils, and EventBus events drive isPlaying and
 * isPreparing, so the activity registers in onCreate and unregisters in onDestroy. The next button
 * passes currentBean as JSON, plus the requirement text, to PublishTopicExpressActivity.
 */
package com.iflytek.dcdev.zxxjy.ui.tea_topic_express;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.eventbean.PlayError;
import com.iflytek.dcdev.zxxjy.eventbean.StopProgressDialog;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.FileUtils;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 复述故事
 */
public class CreateStoryRepeatActivity extends DCFragBaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these fields through the generated ViewBinder. Each id
     * must exist in activity_story_repeat.
     */
    @Bind(R.id.tv_story)                    TextView            tv_story;
    @Bind(R.id.iv_arrow)                    ImageView           iv_arrow;
    @Bind(R.id.tv_story_title)              TextView            tv_story_title;
    @Bind(R.id.tv_audio_title)              TextView            tv_audio_title;
    @Bind(R.id.iv_play)                     ImageView           iv_play;
    @Bind(R.id.rl_choose_story)             View                rl_choose_story;
    @Bind(R.id.et_work_require)             EditText            et_work_require;
    @Bind(R.id.tv_story_content)            TextView            tv_story_content;
    /**
     * sl_parent scrolls the whole page and sl_child scrolls the story text nested inside it.
     * initScrollView decides which of the two handles a drag.
     */
    @Bind(R.id.sl_parent)                   ScrollView          sl_parent;
    @Bind(R.id.sl_child)                    ScrollView          sl_child;
    @Bind(R.id.tv_limit)                    TextView            tv_limit;

    private PopupWindow                     popupWindow;       //故事选择弹窗
    /**
     * The popup list shows these items, and a clicked position indexes into this list. getData
     * appends the parsed stories.
     */
    private List<TopicExpressBean>          allData = new ArrayList<>();
    private PopupAdapter                    popupAdapter;
    private ListView                        lv_data;
    private TopicExpressBean                currentBean;                //当前选择的对象
    /**
     * Set to true when the list request fails, returns a non-zero msgCode, or cannot be parsed.
     */
    private boolean                         dataIsEmpty;
    /**
     * Becomes true on the StopProgressDialog event, and false on an audio click while playing, on
     * PlayError, or on MusicComplete.
     */
    private boolean                         isPlaying = false;
    /**
     * Directory for cached story text files. It ends with a slash because getArticleTxt appends
     * the file name to it directly.
     */
    private String                          filePath;
    private User                            currentUser;
    /**
     * Created lazily in getArticleTxt and shared by the text download and audio preparation.
     */
    private Dialog                          loadingDialog;
    /**
     * True from startMusic until a StopProgressDialog, PlayError or MusicComplete event.
     */
    private boolean                         isPreparing;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_repeat);
        // The status bar view is added only on API 19 and above.
        if(Build.VERSION.SDK_INT >= 19){
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        // Registration is needed for the @Subscriber methods below to receive events, and
        // onDestroy undoes it.
        EventBus.getDefault().register(this);

        currentUser = MyUtils.getCurrentUser(getMyActivity());
        filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/iflytek_zxx2_topicexpress/";

        // getData only starts the request. Its result handler calls popupAdapter, which initPopup
        // creates.
        getData();
        initPopup();
        initScrollView();
        initEdit();
        sl_parent.smoothScrollTo(0,0);

    }

    private void initPopup() {
        View view = LayoutInflater.from(getMyActivity()).

                inflate(R.layout.popup_topic_express, null);

        lv_data = (ListView) view.
                findViewById(R.id.lv_data);

        popupAdapter = new PopupAdapter(getMyActivity(), allData);
        lv_data.setAdapter(popupAdapter);

        // If audio is playing for a different story, it is stopped and the idle icon shown;
        // picking the same story again leaves it playing. The chosen item then becomes
        // currentBean, the three labels take its name and its text is loaded.
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopicExpressBean chooseBean = allData.get(position);
                if(isPlaying && (currentBean != null)
                        &&(!TextUtils.equals(currentBean.getUuid(),chooseBean.getUuid()))){
                    MusicCommandUtils.stopMusic(getMyActivity());
                    iv_play.setImageResource(R.drawable.gushi_weibofang_icon);
                }

                currentBean = chooseBean;

                popupWindow.dismiss();
                tv_story.setText(currentBean.getResName());
                tv_story_title.setText(currentBean.getResName());
                tv_audio_title.setText(currentBean.getResName() + "的故事音频");
                getArticleTxt();
            }
        });


        // Width wraps the list and height is fixed at 520 pixels. The non-null transparent
        // background, together with outside touchable, lets a tap outside the popup dismiss it.
        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(520);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Restores the down arrow that the rl_choose_story click swapped out, however the popup
        // was closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_arrow.setImageResource(R.drawable.gushi_xiala_icon);
            }
        });
    }

    /**
     * 初始化ScrollView
     */
    private void initScrollView() {
        // Any touch on the page lets sl_parent intercept touches again, which undoes a request
        // made by sl_child.
        sl_parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                findViewById(R.id.sl_child).getParent()
                        .requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // Once a story is chosen, touching the inner text asks its parent not to intercept, so a
        // drag scrolls the story rather than the page. Before any choice, the page scrolls. Both
        // listeners return false so the ScrollViews still process the event.
        sl_child.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(currentBean != null){
                    v.getParent()
                            .requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    private void initEdit() {
        et_work_require.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the trimmed text, so leading and trailing spaces don't count. For
                // example, if the trimmed text reaches 153 characters, a toast appears, only the
                // first 150 are kept, the cursor moves to the end and the label shows 150/150. The
                // setText call re-enters this watcher with 150 characters, which takes the else
                // branch and writes 150/150 again.
                String str = editable.toString().trim();
                int num = str.length();
                if (num > 150) {
                    ToastUtils.showLong(getMyActivity(),getString(R.string.over_limit));
                    String substring = et_work_require.getText().toString().trim().
                            substring(0, 150);

                    et_work_require.setText(substring);
                    et_work_require.setSelection(substring.length());
                    tv_limit.setText("150/150");
                }else{
                    tv_limit.setText(String.valueOf(str.length()) + "/150");
                }
            }
        });
    }

    /**
     * 只是获取文本
     */
    private void getArticleTxt(){
        // The cache file name is the part of content after its last slash. For example,
        // "res/a/story.txt" gives lastIndexOf 5 and the name "story.txt". With no slash,
        // lastIndexOf is -1 and the whole string is used.
        final String content = currentBean.getContent();
        int indexOf = content.lastIndexOf("/");
        final String fileName = content.substring(indexOf + 1, content.length());

        File file = new File(filePath, fileName);

        // While audio is preparing, releasing the back key stops the music service. Returning
        // false leaves the key to the dialog's normal handling.
        if(loadingDialog == null){
            loadingDialog = MyUtils.createDialog4(getMyActivity(), "加载中...");
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        if(isPreparing){
                            if(event.getAction() == KeyEvent.ACTION_UP){
                                MusicCommandUtils.stopMusicService(getMyActivity());
                            }
                        }
                    }
                    return false;
                }
            });
        }
        loadingDialog.show();

        // The text was downloaded before, so it is read from the cache without a request.
        if(file.exists()){
            String data = FileUtils.analysisTxtFile(file);
            loadingDialog.dismiss();
            sl_child.setFocusable(false);

            // The scroll to the top is delayed, so it runs after the setText below has replaced
            // the content.
            sl_child.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sl_child.smoothScrollTo(0, 0);
                }
            },500);

            // Two full-width spaces indent the first line of the story.
            tv_story_content.setText("　　" + data);

        }else{
            sl_child.setFocusable(false);
            // Downloads to filePath plus fileName, so choosing the same story later hits the cache
            // branch above. autoRename is off so the file keeps exactly that name, and autoResume
            // continues a partial file.
            getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    RequestParams params = MyUtils.buildParams("http://media.example/" + content);
                    params.setSaveFilePath(filePath + fileName);
                    params.setAutoRename(false);
                    params.setAutoResume(true);
                    x.http().get(params, new Callback.ProgressCallback<File>() {
                        @Override
                        public void onWaiting() {

                        }

                        @Override
                        public void onStarted() {

                        }

                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {

                        }

                        @Override
                        public void onSuccess(File result) {
                            // Reads the saved file and shows it the same way as the cache branch.
                            String txtData = FileUtils.analysisTxtFile(result);
                            loadingDialog.dismiss();
                            sl_child.setFocusable(false);
                            sl_child.post(new Runnable() {
                                @Override
                                public void run() {
                                    sl_child.smoothScrollTo(0, 0);
                                }
                            });
                            tv_story_content.setText("　　" + txtData);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ex.getMessage();
                            // On error, only the dialog is closed, and the previous text stays on
                            // screen.
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Single handler for all four clickable views, which it tells apart by id.
     */
    @OnClick({R.id.activity_back,R.id.bt_next,R.id.rl_choose_story,R.id.rl_audio_file})
    void  buttonClick(View view){
        switch (view.getId()) {

            //返回
            case R.id.activity_back:
                // Stops playback before closing so audio does not continue after the screen is
                // gone.
                if(isPlaying){
                    MusicCommandUtils.stopMusic(getMyActivity());
                }
                finish();
                break;

            //下一步
            case R.id.bt_next:
                // Requires a network connection and a chosen story. The requirement is passed
                // untrimmed and may be empty.
                if (!NetUtils.isConnected(getMyActivity())) { //无网络模式
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                }else{
                    if(currentBean == null){
                        ToastUtils.showShort(getMyActivity(),"请先选择一篇故事");
                        return;
                    }
                    if(isPlaying){
                        MusicCommandUtils.stopMusic(getMyActivity());
                    }
                    String requirement = et_work_require.getText().toString();

                    // The bean carries the content, img, lines and soundTrack paths that getData
                    // filled in.
                    String jsonString = GsonUtils.objectToJson(currentBean);
                    Intent intent = new Intent(this, PublishTopicExpressActivity.class);
                    intent.putExtra("key_topic_express_info", jsonString);
                    // The same type value that getData sends as topicType.
                    intent.putExtra("key_topic_express_type","3001");
                    intent.putExtra("key_topic_requirement",requirement);
                    startActivity(intent);
                }
                break;

            case R.id.rl_choose_story: //选择故事
                // Opens only when the popup is closed: it flips the arrow upward and drops the
                // list below rl_choose_story, shifted 15 pixels down.
                if (!popupWindow.isShowing()) {
                    iv_arrow.setImageResource(R.drawable.gushi_shouqi_icon);
                    popupWindow.showAsDropDown(rl_choose_story, 0, 15);
                    popupWindow.update();
                }
                break;

            // Works as a toggle. While playing, a click stops playback and resets the icon at
            // once. Otherwise it needs a story with a non-empty soundtrack path, then starts
            // playback and shows the loading dialog until StopProgressDialog or PlayError arrives.
            // loadingDialog exists here because currentBean is set only by the item click, which
            // calls getArticleTxt first.
            case R.id.rl_audio_file:
                if (!NetUtils.isConnected(getMyActivity())) { //无网络模式
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                }else{
                    if(isPlaying){
                        MusicCommandUtils.stopMusic(getMyActivity());
                        iv_play.setImageResource(R.drawable.gushi_weibofang_icon);
                        isPlaying = false;
                    }else{
                        if(currentBean == null || TextUtils.isEmpty(currentBean.getSoundTrack())){
                            ToastUtils.showShort(getMyActivity(),"请先选择一篇故事");
                        }else{
                            MusicCommandUtils.startMusic(getMyActivity(),
                                    "http://media.example/" + currentBean.getSoundTrack(),1);
                            loadingDialog.show();
                            isPreparing = true;
                        }
                    }
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops playback before the default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(isPlaying){
                MusicCommandUtils.stopMusic(getMyActivity());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Playback has started, so the dialog is closed and the icon switches to the playing state.
     */
    @Subscriber
    private void prepared(StopProgressDialog stopProgressDialog){
        loadingDialog.dismiss();
        isPlaying = true;
        iv_play.setImageResource(R.drawable.gushi_yibofang_icon);
        isPreparing = false;
    }

    /**
     * Preparation or playback failed, so the screen returns to the idle state.
     */
    @Subscriber
    private void palyError(PlayError playError){
        loadingDialog.dismiss();
        isPlaying = false;
        iv_play.setImageResource(R.drawable.gushi_weibofang_icon);
        isPreparing = false;
    }

    @Subscriber
    private void playComplete(MusicComplete musicComplete){
        isPlaying = false;
        iv_play.setImageResource(R.drawable.gushi_weibofang_icon);
        isPreparing = false;
    }

    @Subscriber
    private void finishSelf(FinishTeacherPublish event){
        finish();
    }

    /**
     * 获取数据
     */
    private void getData(){

        // handleDone posts its parsing to the UI thread because it updates allData, the adapter
        // and toasts.
        DCTaskMonitorCallBack monitorCallBack = new DCTaskMonitorCallBack(getMyActivity(),
                true, "加载中...") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A good response has msgCode 0 and a data string holding a list. Each
                            // item's resPath is a JSON object keyed by file names. For example,
                            // {"content.txt":"a/b.txt","soundtrack.mp3":"a/b.mp3"} gives content
                            // "a/b.txt" and soundTrack "a/b.mp3", while img and lines become ""
                            // because optString returns an empty string for missing keys.
                            int msgCode = jsonObject.optInt("msgCode", -1);
                            if (msgCode == 0) {
                                String data = jsonObject.optString("data");
                                if(!TextUtils.isEmpty(data)){
                                    JSONObject dataObj = new JSONObject(data);
                                    String list = dataObj.optString("list");
                                    List<TopicExpressBean> beanList =
                                            JSON.parseArray(list, TopicExpressBean.class);
                                    if (!MyUtils.isListEmpty(beanList)) {
                                        for (int i = 0; i < beanList.size(); i++) {
                                            TopicExpressBean topicExpressBean = beanList.get(i);
                                            String resPath = topicExpressBean.getResPath();
                                            JSONObject object = new JSONObject(resPath);
                                            String content = object.optString("content" +
                                                    ".txt");
                                            topicExpressBean.setContent(content);
                                            String img = object.optString("img.jpg");
                                            topicExpressBean.setImg(img);
                                            String lines = object.optString("lines.ppr");
                                            topicExpressBean.setLines(lines);
                                            String soundTrack = object.optString("soundtrack" +
                                                    ".mp3");
                                            topicExpressBean.setSoundTrack(soundTrack);

                                        }
                                        allData.addAll(beanList);
                                        popupAdapter.notifyDataSetChanged();
                                    }
                                }


                            } else { //对应其他错误信息
                                // A non-zero or missing msgCode (the default is -1) counts as a
                                // failed request.
                                dataIsEmpty = true;
                                ToastUtils.showShort(getMyActivity(),
                                        getString(R.string.request_failed));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dataIsEmpty = true;
                        }
                    }
                });


            }

            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dataIsEmpty = true;
                        if(NetUtils.isConnected(getMyActivity())){ //有网络
                            ToastUtils.showShort(getMyActivity(),
                                    getString(R.string.request_failed));
                        }else{
                            ToastUtils.showShort(getMyActivity(),
                                    getString(R.string.net_disconnect));
                        }
                    }
                });
            }
        };

        // Sends token, device id, userId and topicType, and waits for the reply with getSync. A
        // thrown error is printed and "" is returned, which handleDone then fails to parse,
        // leaving dataIsEmpty true.
        monitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String result = "";
                RequestParams requestParams = MyUtils.buildParams(HttpUrl
                        .tea_request_topic_express_data);
                requestParams.addBodyParameter("token", currentUser.getToken());
                requestParams.addBodyParameter("macCode", MyUtils
                        .getCollectUUID(getMyActivity()));
                requestParams.addBodyParameter("userId", currentUser.getUserId());
                requestParams.addBodyParameter("topicType","3001");
                try {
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
        // Balances the register call in onCreate so the @Subscriber methods no longer receive
        // events.
        EventBus.getDefault().unregister(this);
    }

}
