/*
 * Shows one student's graded word-recitation homework as a grid of words, marks each word with its
 * error type, and plays back the recorded audio. onCreate reads the homework JSON and options from
 * the Intent, then after a short delay builds the grid and calls getData. getData fetches the
 * evaluation, marks errors through setWrongWord, and then chains into getErrorWordList, which
 * overwrites error types with the server's per-word list. Playback is started and stopped through
 * MusicCommandUtils, and the UI follows the player only through EventBus events (prepared,
 * playError, musicComplete), which toggle the shared isPlaying flag.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_word_recite;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.adapter.StuWordReciteAdapter;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.eventbean.PlayError;
import com.iflytek.dcdev.zxxjy.eventbean.StopProgressDialog;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.studentbean.ErrorInfo;
import com.iflytek.dcdev.zxxjy.studentbean.SingleBean;
import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;
import com.iflytek.dcdev.zxxjy.studentbean.StuWordReciteWork;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * FileName: StuWordReciteDetailActivity
 * Description: 学生生字词复诵作业详情
 *
 */
public class StuWordReciteDetailActivity extends DCFragBaseActivity implements StuWordReciteAdapter.ItemClickListener {
    /**
     * Intent extra keys read in onCreate; callers must put the homework JSON under
     * KEY_HOMEWORK_CONTENT, which is parsed into a StuWordReciteWork.
     */
    public static final String KEY_IS_SELF = "key_is_self";
    public static final String KEY_HOMEWORK_CONTENT = "key_homework_content";
    public static final String KEY_STUDENT_ID = "key_student_id";
    public static final String KEY_WORD_TYPE = "key_word_type";

    @Bind(R.id.recycle_content)
    RecyclerView recyclerView;
    @Bind(R.id.iv_controller)
    ImageView iv_controller;
    @Bind(R.id.tv_hint)
    TextView tv_hint;
    @Bind(R.id.iv_animation)
    ImageView iv_animation;
    @Bind(R.id.tv_title)
    TextView tv_title;

    private List<WordReciteBean.Words0Bean> currentData;
    private GridLayoutManager gridLayoutManager;
    private StuWordReciteAdapter stuWordReciteAdapter;

    private Dialog dialog;
    private AnimationDrawable ivAnimateDrawable;
    /**
     * Set to true only when the player reports it has started (prepared), and reset by playError,
     * musicComplete or the delayed stop runnable; buttonClick and onKeyDown use it to decide
     * between starting and stopping.
     */
    private boolean isPlaying = false;
    private String mediaUrl;
    private int wordType;
    /**
     * Static, so it is shared across instances; onDestroy clears all of its pending callbacks.
     */
    private static Handler mHandler = new Handler();
    private Dialog startDialog;
    private User currentUser;
    private StuWordReciteWork work;
    /**
     * Maps an error type from 1 to 6 to three comma-separated flags, one per status icon in the
     * item dialog; filled in onCreate.
     */
    HashMap<Integer, String> statusMap = new HashMap<>();
    private String studentId;
    /**
     * Compared against the literal "fromTeacher" in getData to pick which id is sent for the
     * error-word request.
     */
    String fromTeacher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_wordrecite_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        // Binding has to happen before tv_title is set below, otherwise the field is still null.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        // Each flag string reads the type's bits from lowest to highest, e.g. 5 is binary 101, so
        // "1,0,1" marks the first and third icons with the error image.
        statusMap.put(1, "1,0,0");
        statusMap.put(2, "0,1,0");
        statusMap.put(3, "1,1,0");
        statusMap.put(4, "0,0,1");
        statusMap.put(5, "1,0,1");
        statusMap.put(6, "0,1,1");
        Intent intent = getIntent();
        fromTeacher = intent.getStringExtra("fromTeacher");
        // A missing extra gives -1, which follows the same non-zero path as any multi-character
        // word type: the words list, "words1" and "word1WavUrl".
        wordType = intent.getIntExtra(KEY_WORD_TYPE, -1);
        String content = intent.getStringExtra(KEY_HOMEWORK_CONTENT);
        System.out.println("content--:" + content);
        // Defaults to true, so without the extra the current user's own id is used and the title
        // is prefixed with the lesson index.
        boolean isSelf = intent.getBooleanExtra(KEY_IS_SELF, true);
        work = GsonUtils.jsonToObject(content, StuWordReciteWork.class);
        if (!isSelf) {
            studentId = intent.getStringExtra(KEY_STUDENT_ID);
            tv_title.setText(work.getTitle());
        } else {
            studentId = currentUser.getUserId();
            tv_title.setText("第" + work.getIndex() + "课    " + work.getTitle());
        }
        if (wordType == 0) {
            currentData = work.getOneWordData();
        } else {
            currentData = work.getWordsData();

        }
        startDialog = MyUtils.createDialog4(getMyActivity(), "请稍后…");
        startDialog.show();
        // The grid and network request run 200 ms later in one runnable; initRecycleView must run
        // first because getData's callback calls notifyDataSetChanged on the adapter it creates.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRecycleView();
                getData();
            }
        }, 200);
    }


    /**
     * 初始化数据
     */
    private void initRecycleView() {
        // Type 0 uses a plain 4-column grid where every item takes one span; the other branch lets
        // wider entries take more of the 4 columns.
        if (wordType == 0) {
            gridLayoutManager = new GridLayoutManager(getMyActivity(), 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            stuWordReciteAdapter = new StuWordReciteAdapter(getMyActivity(), currentData);
            stuWordReciteAdapter.setItemClickListener(this);
            recyclerView.addItemDecoration(new SpaceItemDecoration(30));
            recyclerView.setAdapter(stuWordReciteAdapter);
        } else {
            gridLayoutManager = new GridLayoutManager(getMyActivity(), 4);
            // The span comes from getColumn for the word at that position, so a two-character word
            // takes 2 of the 4 columns and a long one fills the row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getColumn(currentData.get(position));
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration(30));
            stuWordReciteAdapter = new StuWordReciteAdapter(getMyActivity(), currentData);
            stuWordReciteAdapter.setItemClickListener(this);
            recyclerView.setAdapter(stuWordReciteAdapter);
        }

    }

    @OnClick({R.id.activity_back, R.id.iv_controller})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                // Stops playback before finishing so the audio does not keep running after the
                // screen closes.
                if (isPlaying) {
                    MusicCommandUtils.stopMusic(getMyActivity());
                }
                finish();
                break;
            case R.id.iv_controller:
                // The start path requires a network connection, because the audio is streamed from
                // RESOURCE_BASE_URL plus the relative mediaUrl; isPlaying only becomes true once
                // the prepared event arrives.
                if (!isPlaying) {
                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.net_disconnect));
                        return;
                    }
                    if (dialog == null) {
                        dialog = MyUtils.createDialog4(getMyActivity(), "加载中...");
                    }
                    // mediaUrl stays null until getData succeeds, so tapping before then creates
                    // the dialog but starts nothing.
                    if (!TextUtils.isEmpty(mediaUrl)) {
                        dialog.show();
                        MusicCommandUtils.startMusic(getMyActivity(), HttpUrl.RESOURCE_BASE_URL + mediaUrl, 1);
                    }
                } else {
                    if (dialog != null && !TextUtils.isEmpty(mediaUrl)) {
                        dialog.show();
                        MusicCommandUtils.stopMusic(getMyActivity());
                    }
                    // The UI is reset 500 ms after the stop command rather than through an event;
                    // the loading dialog shown above stays up until then.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            iv_controller.setImageResource(R.drawable.bofang_btn_n);
                            tv_hint.setText(getResources().getString(R.string.click_to_play));
                            ivAnimateDrawable.stop();
                            isPlaying = false;
                        }
                    }, 500);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 语音开始播放
     *
     * @param stop
     */
    @Subscriber
    private void prepared(StopProgressDialog stop) {
        // Handles the player's ready event: it hides the loading dialog, switches the icon and
        // hint to the playing state, and starts the frame animation.
        if (dialog != null) {
            dialog.dismiss();
        }
        iv_controller.setImageResource(R.drawable.bofangzhong_btn_n);
        tv_hint.setText(getResources().getString(R.string.playing_right_now));
        // The AnimationDrawable is taken from iv_animation's background on the first start and
        // reused afterwards.
        if (ivAnimateDrawable == null) {
            ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
        }
        ivAnimateDrawable.start();
        isPlaying = true;
    }

    @Subscriber
    private void playError(PlayError playError) {
        // On a failed playback it dismisses the dialog, stops the animation if it is running, and
        // returns the controls to the idle state before showing a retry toast.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (ivAnimateDrawable != null && ivAnimateDrawable.isRunning()) {
            ivAnimateDrawable.stop();
        }
        isPlaying = false;
        iv_controller.setImageResource(R.drawable.bofang_btn_n);
        tv_hint.setText(getResources().getString(R.string.click_to_play));
        ToastUtils.showShort(getMyActivity(), "播放失败，请重试");
    }

    @Subscriber
    private void musicComplete(MusicComplete musicComplete) {
        // Natural end of playback: the same idle reset as the delayed stop runnable, but without a
        // dialog to dismiss.
        isPlaying = false;
        iv_controller.setImageResource(R.drawable.bofang_btn_n);
        tv_hint.setText(getResources().getString(R.string.click_to_play));
        ivAnimateDrawable.stop();
    }

    /**
     * 获取GridLayout合并单元格策略
     *
     * @param journal
     * @return
     */
    private int getColumn(WordReciteBean.Words0Bean journal) {
        // Returns how many of the 4 grid columns an entry spans: 2 for words of up to two
        // characters, 3 for a three-character word whose phonetic is longer than two characters
        // (e.g. word length 3, phonetic length 6), and 4 for anything longer; a null entry gives
        // 0.
        int column;
        if (journal == null) {
            column = 0;
        } else {
            if (journal.getWord().length() > 2) {
                column = journal.getWord().length() <= 3 && journal.getPhonetic().length() > 2 ? 3 : 4;
            } else {
                column = 2;
            }
        }
        return column;
    }

    private void getData() {
        DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中...") {
            @Override
            protected void handleDone(Object returnVal) {
                // The callback hops to the UI thread through runOnUiThread before touching the
                // dialog, views or adapter.
                final String result = (String) returnVal;
                System.out.println("result-sdfasdf-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode is read as -1, so only an explicit 0 counts as
                            // success; anything else shows the server's message.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                String str = obj.getString("data");
                                Gson gson = new Gson();
                                SingleBean singleBean = gson.fromJson(str, SingleBean.class);
                                singleBean.getDimensionXml();
                                String evalDetail = singleBean.getEvalDetail();
                                String mediaUrlList = singleBean.getMediaUrl();
                                // evalDetail and mediaUrl inside "data" are JSON strings
                                // themselves, so each one is parsed a second time.
                                JSONObject mediaObj = new JSONObject(mediaUrlList);
                                JSONObject object = new JSONObject(evalDetail);
                                String words0;
                                // The word type picks matching keys from both objects: type 0
                                // reads "words0" and "word0WavUrl", any other value reads "words1"
                                // and "word1WavUrl".
                                if (wordType == 0) {
                                    words0 = object.optString("words0");
                                    mediaUrl = mediaObj.optString("word0WavUrl");
                                } else {
                                    words0 = object.optString("words1");
                                    mediaUrl = mediaObj.optString("word1WavUrl");
                                }
                                ErrorInfo errorInfo = GsonUtils.jsonToObject(words0, ErrorInfo.class);
                                // Errors from the evaluation are applied first and the grid is
                                // refreshed; getErrorWordList then runs and can overwrite these
                                // types with the server's list.
                                setWrongWord(errorInfo);
                                stuWordReciteAdapter.notifyDataSetChanged();
                                /**老师/家长
                                 * 还是学生
                                 */
                                if ("fromTeacher".equals(fromTeacher)) {
                                    // For the teacher path the homework's own id is sent as
                                    // homeworkrecordId; the student path sends the homework record
                                    // id instead.
                                    String id22 = work.getId();
                                    System.out.println("id22--:" + id22);
                                    getErrorWordList(id22);
                                } else {
                                    String id2 = work.getHomeWorkRecordId();
                                    System.out.println("id2--:" + id2);
                                    getErrorWordList(id2);
                                }

                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed, so the waiting dialog closes
                            // but the grid keeps its unmarked state.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // A failure toast appears only while connected, so offline failures just close the
                // waiting dialog.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startDialog.dismiss();
                        if (NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showLong(getMyActivity(), getResources().getString(R.string.request_failed));
                        }
                    }
                });

            }
        };
        // The request runs inside the monitor's task; its String result is what handleDone
        // receives, and any HTTP throwable is wrapped so handleFailed gets it as the cause.
        dcTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.stu_request_word_recite_detail);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("studentId", studentId);
                params.addBodyParameter("homeworkId", work.getId());
                try {
                    // A synchronous POST that blocks the task until the server replies.
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * 获取批改后的生字词作业的错误词
     *
     * @param homeworkrecordId
     */
    private void getErrorWordList(final String homeworkrecordId) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println("getData -getErrorWordList-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                Class<StuErrorWord> c = StuErrorWord.class;
                                // Each "dataList" entry becomes a StuErrorWord carrying a word and
                                // its error type.
                                JSONArray jarray = obj.getJSONArray("dataList");
                                ArrayList<StuErrorWord> listContent = MyUtils.listData(c, jarray.toString());
                                for (StuErrorWord stu : listContent) {
                                    String word = stu.getWord();
                                    int errorType = stu.getErrorType();
                                    // Matching is by exact word text, so every grid entry with the
                                    // same word gets that type, and a later entry in dataList
                                    // overrides an earlier one.
                                    for (WordReciteBean.Words0Bean words0Bean : currentData) {
                                        if (TextUtils.equals(word, words0Bean.getWord())) {
                                            words0Bean.setErrorType(errorType);
                                        }
                                    }
                                }
                                stuWordReciteAdapter.notifyDataSetChanged();
                            } else {
                                String msg = obj.getString("message");
                                System.out.println("msg-:" + msg);
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ggg");
                            e.printStackTrace();
                        }

                    }
                });

            }

            @Override
            protected void handleFailed(Throwable cause) {
                // Failures here are only logged; the grid keeps whatever setWrongWord marked.
                cause.printStackTrace();
                System.out.println("ThrowableThrowable Throwable");
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Unlike getData, this request sends the logged-in user's id rather than
                // studentId, and it uses a GET.
                RequestParams params = MyUtils.buildParams(HttpUrl.stu_yuxi_pingce_getErrorWords);
                params.addBodyParameter("homeworkrecordId", homeworkrecordId);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    String result = x.http().getSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    private void setWrongWord(ErrorInfo errorInfo) {
        // Both lists come from the evaluation JSON selected in getData; an empty or absent list is
        // skipped.
        ArrayList<String> errorList = errorInfo.getErrorList();
        ArrayList<String> louduList = errorInfo.getLouduList();
        if (!MyUtils.isListEmpty(errorList)) {
            for (int i = 0; i < errorList.size(); i++) {
                String content = errorList.get(i);
                for (int j = 0; j < currentData.size(); j++) {
                    WordReciteBean.Words0Bean words0Bean = currentData.get(j);
                    if (TextUtils.equals(content, words0Bean.getWord())) {
                        words0Bean.setErrorType(1);
                    }
                }
            }
        }
        // The omitted-word list runs second, so a word found in both lists ends up as type 7,
        // which itemClick treats as having no detail.
        if (!MyUtils.isListEmpty(louduList)) {
            for (int i = 0; i < louduList.size(); i++) {
                String content = louduList.get(i);
                for (int j = 0; j < currentData.size(); j++) {
                    WordReciteBean.Words0Bean words0Bean = currentData.get(j);
                    if (TextUtils.equals(content, words0Bean.getWord())) {
                        words0Bean.setErrorType(7);
                    }
                }
            }
        }
    }

    /**
     * 返回键监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only stops the player on Back; the default handling still runs afterwards and closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPlaying) {   //点击返回键，停止播放
                MusicCommandUtils.stopMusic(getMyActivity());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes any pending delayed stop-reset so it does not touch views after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 生字词点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void itemClick(View view, int position) {
        // Positions outside the list are ignored, so a stale click after the data changes does
        // nothing.
        if (position >= 0 && position < currentData.size()) {
            WordReciteBean.Words0Bean words0Bean = currentData.get(position);
            // Types 0 and 7 open no dialog; every other type shows a dialog with the phonetic, the
            // word and three status icons.
            if (words0Bean.getErrorType() != 0 && words0Bean.getErrorType() != 7) {
                View viewmm = LayoutInflater.from(getMyActivity()).inflate(R.layout.dialog_error_fenxi, null);
                final Dialog mDialog = new Dialog(getMyActivity(), R.style.dialogTM);
                mDialog.setContentView(viewmm);

                TextView tv_pingyin = (TextView) mDialog.findViewById(R.id.tv_pingyin);
                TextView tv_word = (TextView) mDialog.findViewById(R.id.tv_word);
                ImageView iv_statue1 = (ImageView) mDialog.findViewById(R.id.iv_statue1);
                ImageView iv_statue2 = (ImageView) mDialog.findViewById(R.id.iv_statue2);
                ImageView iv_statue3 = (ImageView) mDialog.findViewById(R.id.iv_statue3);
                final String phonetic = words0Bean.getPhonetic();
                // Long phonetics get a smaller font: more than 14 characters uses size 12, 8 to 14
                // characters uses 16, and anything shorter keeps the layout's size.
                if (phonetic.length() > 14) {
                    tv_pingyin.setTextSize(12);
                } else if (phonetic.length() > 7) {
                    tv_pingyin.setTextSize(16);
                }
                tv_pingyin.setText(phonetic);
                tv_word.setText(words0Bean.getWord());
                int errorType = words0Bean.getErrorType();
                // The error type is turned into three flags through statusMap; e.g. type 3 gives
                // "1,1,0", so the first two icons show the error image and the third shows the
                // correct image.
                String mmmm = statusMap.get(errorType);
                String[] split = mmmm.split(",");
                String state1 = split[0];
                String state2 = split[1];
                String state3 = split[2];
                // Only the exact string "1" selects the error icon; any other flag shows the
                // correct icon.
                if ("1".equals(state1)) {
                    iv_statue1.setBackgroundResource(R.mipmap.cuowu_icon);
                } else {
                    iv_statue1.setBackgroundResource(R.mipmap.zhengque_icon);
                }
                if ("1".equals(state2)) {
                    iv_statue2.setBackgroundResource(R.mipmap.cuowu_icon);
                } else {
                    iv_statue2.setBackgroundResource(R.mipmap.zhengque_icon);
                }
                if ("1".equals(state3)) {
                    iv_statue3.setBackgroundResource(R.mipmap.cuowu_icon);
                } else {
                    iv_statue3.setBackgroundResource(R.mipmap.zhengque_icon);
                }
                mDialog.show();
            }
        }
    }
}
