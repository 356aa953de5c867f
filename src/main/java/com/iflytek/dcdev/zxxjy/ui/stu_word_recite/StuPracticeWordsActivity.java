/*
 * Runs one recorded take of the student reading every item of the homework and turns its
 * evaluation into marks and a submission. The steps go in order: onResume or a tap connects the
 * stream, the ConnectSuccess event sets isConnect, a tap asks for an audio id, the stream's style
 * 1 event starts recording, a second tap stops it and polls for the result up to ten times,
 * applyResult marks the items, uploadWav stores the recording, and only then does the submit
 * button appear. The fields of the last take (scores, error JSON, file and its duration) are what
 * commitHomework sends. A new take hides the button until its own upload succeeds, and leaving the
 * screen drops the stream and any take in progress.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_word_recite;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack;
import com.iflytek.android.rtmp_transfer_service.EvaluatingResult;
import com.iflytek.android.rtmp_transfer_service.EventReceiveBean;
import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultService;
import com.iflytek.android.rtmp_transfer_service.ServiceLocater;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.adapter.StuWordReciteAdapter;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.ConnectSuccess;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.global.GlobalParam;
import com.iflytek.dcdev.zxxjy.studentbean.ErrorInfo;
import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;
import com.iflytek.dcdev.zxxjy.studentbean.StuWordReciteWork;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean;
import com.iflytek.dcdev.zxxjy.utils.EvaluatingErrorMap;
import com.iflytek.dcdev.zxxjy.utils.FormatMathUtil;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 学生生字词背诵练习: shows the characters (key_recite_type 0) or the words (1) of a word recite
 * homework, records the student reading them all in one take through the evaluation stream,
 * marks each item from the result (0 right, 7 missed, other values misread) and submits the take;
 * a successful submit leads on to StuReciteCommitSuccessActivity.
 */
public class StuPracticeWordsActivity extends DCFragBaseActivity implements View.OnClickListener {
    public static final String KEY_RECITE_TYPE = "key_recite_type";
    public static final String KEY_RECITE_CONTENT = "key_recite_content";

    TextView tv_title;
    RecyclerView recyclerView;
    ImageView iv_controller;
    TextView tv_hint;
    ImageView iv_animation;
    Button bt_commit;

    private AnimationDrawable speechAnimation;
    private Dialog waitDialog;
    private StuWordReciteAdapter adapter;

    private User currentUser;
    private StuWordReciteWork work;
    /**
     * 0 shows single characters and any other value words; it picks the list, the grid spans and
     * the wordType sent on submit.
     */
    private int reciteType;
    /**
     * Shared with the adapter: applyResult sets each item's error type on these same objects, and
     * notifyDataSetChanged then shows the marks.
     */
    private List<WordReciteBean.Words0Bean> currentData;
    /**
     * The words as the engine is given them: "TEXT#" and the items joined with "，".
     */
    private String paper;
    private String evalType;
    /**
     * Set when the service hands out an id; the polls and the upload of the take both use it.
     */
    private String currentAudioId;
    /**
     * Set by ConnectSuccess and cleared by a style 4 event and by onStop, so after returning to
     * the screen a tap waits for the new connection.
     */
    private boolean isConnect;
    /**
     * True from the style 1 event until stopRecord or resetRecordView; while set, the next tap
     * ends the take.
     */
    private boolean isRecord;
    /**
     * Remaining polls for the evaluation result.
     */
    private int numInvoke;

    // Result of the last evaluated take, sent on submit.
    private int totalScore;
    /**
     * Four rounded scores joined by commas, for example "90,100,85,80".
     */
    private String dimensionXml;
    private String evalDetail;
    private String errorWord;
    private String serverWavUrl;
    private String mediaDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the student reads, however long the take.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_stu_practice_words);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_content);
        iv_controller = (ImageView) findViewById(R.id.iv_controller);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        iv_animation = (ImageView) findViewById(R.id.iv_animation);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        findViewById(R.id.activity_back).setOnClickListener(this);
        iv_controller.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        EventBus.getDefault().register(this);
        // With this flag set, a failed connection (style 4) is reported in a toast.
        GlobalParam.isToastConnect = true;

        currentUser = MyUtils.getCurrentUser(getMyActivity());
        String gradeCode = currentUser.getGradeCode();
        // Grades above 6 use the youth model, and lower grades or an empty grade the pupil one;
        // for example gradeCode "7" gives read_chapter.youth and "3" gives read_chapter.pupil.
        evalType = !TextUtils.isEmpty(gradeCode) && Integer.valueOf(gradeCode) > 6 ? "read_chapter.youth" : "read_chapter.pupil";

        reciteType = getIntent().getIntExtra(KEY_RECITE_TYPE, 0);
        work = GsonUtils.jsonToObject(getIntent().getStringExtra(KEY_RECITE_CONTENT), StuWordReciteWork.class);
        // A missing list becomes empty, so the paper is just "TEXT#" and the grid shows nothing.
        currentData = reciteType == 0 ? work.getOneWordData() : work.getWordsData();
        if (currentData == null) {
            currentData = new ArrayList<>();
        }
        tv_title.getPaint().setFakeBoldText(true);
        tv_title.setText("第" + work.getIndex() + "课    " + work.getTitle());

        StringBuilder sb = new StringBuilder("TEXT#");
        for (int i = 0; i < currentData.size(); i++) {
            // The last item ends with "。" and the others with "，"; for example 秋天 and 落叶 give
            // "TEXT#秋天，落叶。".
            sb.append(currentData.get(i).getWord()).append(i == currentData.size() - 1 ? "。" : "，");
        }
        paper = sb.toString();

        // Four columns; characters keep the default span of one, so four fit a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getMyActivity(), 4);
        if (reciteType != 0) {
            // Two short words share a row; longer ones take three quarters or a whole row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    String word = currentData.get(position).getWord();
                    // Of the four columns, 秋天 takes 2, a three-character word 3 and anything
                    // longer all 4.
                    return word.length() <= 2 ? 2 : (word.length() == 3 ? 3 : 4);
                }
            });
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(30));
        adapter = new StuWordReciteAdapter(getMyActivity(), currentData);
        recyclerView.setAdapter(adapter);

        iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
        speechAnimation = (AnimationDrawable) iv_animation.getBackground();
        waitDialog = MyUtils.createDialog4(getMyActivity(), getString(R.string.loading));
        // Hidden until a take has been evaluated and its recording uploaded.
        bt_commit.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetUtils.isConnected(getMyActivity())) {
            // Connects on every return to the screen, since onStop drops the stream.
            XFCommandUtils.startStreamConnect(this, HttpUrl.PingCe_ServerUrl);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A take cut off by leaving the screen is dropped.
        if (isRecord) {
            // Only the controls and isRecord are reset here; stopping the recording and the stream
            // is left to the call below.
            resetRecordView();
        }
        isConnect = false;
        // The stream is stopped as well, so isConnect is cleared to match.
        XFCommandUtils.stopStreamAndRecord2(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.iv_controller:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    return;
                }
                // A tap while recording ends the take; otherwise it either retries the connection
                // or starts a new take.
                if (isRecord) {
                    stopRecord();
                } else if (!isConnect) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.connect_rtmp_failed));
                    XFCommandUtils.startStreamConnect(this, HttpUrl.PingCe_ServerUrl);
                } else {
                    // The dialog stays up until the id fails or the stream's style 4 or style 1
                    // event dismisses it.
                    waitDialog.show();
                    getAudioId();
                }
                break;
            case R.id.bt_commit:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect));
                    return;
                }
                commitHomework();
                break;
        }
    }

    /**
     * Asks the evaluation service for an audio id for these words; the stream then reports style
     * 1 (EventReceiveBean) when recording may start.
     */
    private void getAudioId() {
        // Seconds since the epoch, the first 10 digits of the millisecond clock.
        String taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        // Sends the paper and the grade's model so the evaluation knows the expected text; both
        // answers go through runOnUiThread because they touch views.
        ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.URL_Evaluate, "SEE41_cn", currentUser.getUserId(), evalType, taskId, "begineval", paper, new DCTaskMonitorCallBack() {
            @Override
            protected void handleDone(final Object returnVal) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentAudioId = (String) returnVal;
                        if (currentAudioId != null) {
                            // Recording itself starts only when the stream answers with style 1 in
                            // connectDetail.
                            XFCommandUtils.startRecordInstance(getMyActivity(), currentAudioId, 1, 1);
                        } else {
                            waitDialog.dismiss();
                            ToastUtils.showShort(getMyActivity(), getString(R.string.connect_rtmp_failed));
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.dismiss();
                        ToastUtils.showShort(getMyActivity(), getString(R.string.connect_rtmp_failed));
                    }
                });
            }
        }, getMyActivity(), "连接中,请稍后……", false);
    }

    @Subscriber
    private void connectSuccess(ConnectSuccess connectSuccess) {
        isConnect = true;
    }

    /**
     * style 4: the stream failed; style 1: the stream is ready, recording starts.
     */
    @Subscriber
    private void connectDetail(EventReceiveBean bean) {
        if (bean.getStyle() == 4) {
            isConnect = false;
            waitDialog.dismiss();
            // A stream lost during a take resets the controls, and that take is never evaluated.
            if (isRecord) {
                resetRecordView();
            }
            if (GlobalParam.isToastConnect) {
                ToastUtils.showLong(getMyActivity(), "连接评测服务失败");
            }
        } else if (bean.getStyle() == 1) {
            waitDialog.dismiss();
            // Each take records to a new file named after the millisecond clock.
            XFCommandUtils.startRecordPeiYin(getMyActivity(), System.currentTimeMillis() + ".raw");
            isRecord = true;
            // A new take hides the submit button, so the previous take's result can no longer be
            // sent.
            bt_commit.setVisibility(View.GONE);
            iv_controller.setImageResource(R.drawable.zhengzailuyin_btn_n);
            tv_hint.setText(getString(R.string.recording_right_now));
            speechAnimation.start();
        }
    }

    /**
     * Ends the take and polls for its evaluation (up to 10 tries).
     */
    private void stopRecord() {
        XFCommandUtils.stopRecordPeiYin(getMyActivity());
        XFCommandUtils.closeStream(getMyActivity());
        resetRecordView();
        waitDialog.show();
        // getRecordResult decrements before each poll and retryOrFail gives up at zero, so this
        // allows exactly ten polls; the tenth leaves numInvoke at 0.
        numInvoke = 10;
        // Runs off the UI thread so the sleep does not block the screen.
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // Gives the server time to finish the evaluation before the first poll.
                SystemClock.sleep(500);
                getRecordResult(currentAudioId);
            }
        });
    }

    private void resetRecordView() {
        isRecord = false;
        // selectDrawable(0) puts the animation back on its first frame, since stop() leaves it on
        // whichever frame it reached.
        speechAnimation.stop();
        speechAnimation.selectDrawable(0);
        iv_controller.setImageResource(R.drawable.weikaishiluyin_btn_n);
        tv_hint.setText(getString(R.string.please_start_record));
    }

    /**
     * Polls once for the take's evaluation; a result marks the items and starts the upload, while
     * no result or a failed request goes to retryOrFail.
     */
    private void getRecordResult(final String audioId) {
        --numInvoke;
        // Guards against a poll after the count is spent.
        if (numInvoke < 0) {
            return;
        }
        ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.URL_Evaluate, "getresult", audioId, new DCTaskMonitorCallBack() {
            @Override
            protected void handleDone(final Object returnVal) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EvaluatingResult result = (EvaluatingResult) returnVal;
                        if (result == null) {
                            // No result yet: ask again, or give up on the last try.
                            retryOrFail(audioId);
                            return;
                        }
                        // A code that does not parse keeps this default, which falls into the
                        // error branch below.
                        int code = 28687;
                        try {
                            code = Integer.parseInt(result.getErrorCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only 0 and 28676 count as evaluated; any other code shows the mapped
                        // message and ends the take without marks.
                        if (code != 0 && code != 28676) {
                            waitDialog.dismiss();
                            ToastUtils.showShort(getMyActivity(), EvaluatingErrorMap.getErrorMap().get(code) + " ,请重新背诵");
                            return;
                        }
                        // The marks are computed now but only appear once uploadWav succeeds.
                        applyResult(result);
                        uploadWav(audioId);
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        retryOrFail(audioId);
                    }
                });
            }
        }, getMyActivity(), "正在获取结果,请稍后……", false);
    }

    /**
     * Shared by an empty answer and a failed request, so both use up one of the ten polls.
     */
    private void retryOrFail(final String audioId) {
        // numInvoke is 0 after the tenth poll, so this toast comes only when all ten found
        // nothing.
        if (numInvoke <= 0) {
            waitDialog.dismiss();
            ToastUtils.showShort(getMyActivity(), "没有成功获取评测结果");
        } else {
            getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    // Gives the server time to finish the evaluation before the next poll.
                    SystemClock.sleep(500);
                    getRecordResult(audioId);
                }
            });
        }
    }

    /**
     * Marks every item from the per-character error codes and keeps the scores for submitting.
     * The codes come in the order of the characters of the paper, punctuation left out, so each
     * item takes as many codes as it has characters; an item with no code left counts as missed.
     */
    private void applyResult(EvaluatingResult result) {
        // Flattens the per-sentence code lists into one list that runs alongside the paper's
        // characters.
        ArrayList<Integer> ecs = new ArrayList<>();
        if (result.getEcList() != null) {
            for (ArrayList<Integer> sentence : result.getEcList()) {
                ecs.addAll(sentence);
            }
        }
        ArrayList<String> errorList = new ArrayList<>();
        ArrayList<String> louduList = new ArrayList<>();
        ArrayList<StuErrorWord> errorWords = new ArrayList<>();
        int pos = 0;
        for (WordReciteBean.Words0Bean item : currentData) {
            // The item takes as many codes as the characters that repalceBiaoDianSelf leaves.
            int length = MyUtils.repalceBiaoDianSelf(item.getWord()).length();
            int errorType = 0;
            boolean missed = false;
            // For example, 秋天 and 落叶 with codes [0,3,7] give 秋天 type 3 and 落叶 type 7, since one of
            // its codes is 7 and the other lies past the list's end. Codes [7,3] for one item give
            // type 3: the first misreading code wins, and a misreading outranks a missed
            // character.
            for (int i = pos; i < pos + length; i++) {
                int ec = i < ecs.size() ? ecs.get(i) : 7;
                if (ec == 7) {
                    missed = true;
                } else if (ec != 0 && errorType == 0) {
                    errorType = ec;
                }
            }
            // pos advances for every item, missed or not, so the codes stay aligned with the
            // paper's characters.
            pos += length;
            // A misread item goes into errorList and errorWords with its phonetic and first error
            // code; a missed one goes only into louduList.
            if (errorType != 0) {
                errorList.add(item.getWord());
                errorWords.add(new StuErrorWord(item.getWord(), item.getPhonetic(), errorType));
            } else if (missed) {
                errorType = 7;
                louduList.add(item.getWord());
            }
            item.setErrorType(errorType);
        }
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorList(errorList);
        errorInfo.setLouduList(louduList);
        // The full flattened code list goes along with the two word lists in evalDetail.
        errorInfo.setEcList(ecs);
        evalDetail = new Gson().toJson(errorInfo);
        errorWord = new Gson().toJson(errorWords);
        totalScore = (int) FormatMathUtil.round(parse(result.getScore()), 0);
        // fluency, integrity, phone, tone, as the other practice screens send them
        dimensionXml = (int) FormatMathUtil.round(parse(result.getFluencyScore()), 0) + ","
                + (int) FormatMathUtil.round(parse(result.getIntegrity_score()), 0) + ","
                + (int) FormatMathUtil.round(parse(result.getPhone_score()), 0) + ","
                + (int) FormatMathUtil.round(parse(result.getTone_score()), 0);
    }

    private double parse(String score) {
        // An empty or null score counts as 0.
        return TextUtils.isEmpty(score) ? 0 : Double.parseDouble(score);
    }

    /**
     * Has the server keep the recording of the take (by its evaluation id); once it answers with
     * the file, the marked items and the score are shown and the take can be submitted.
     */
    private void uploadWav(final String evalId) {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread because postSync blocks; the answer is then read on the
                // UI thread.
                RequestParams params = MyUtils.buildParams(HttpUrl.upload_wav_new);
                params.setConnectTimeout(30000);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("evalId", evalId);
                params.addBodyParameter("evalType", evalType);
                String result = null;
                try {
                    result = x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // A failed request leaves this null, and parsing null throws into the catch below,
                // which asks for a new recording.
                final String answer = result;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog shown in stopRecord closes here, whatever the outcome.
                        waitDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(answer);
                            // A missing msgCode counts as -1, so such an answer shows its message
                            // instead.
                            if (obj.optInt("msgCode", -1) == 0) {
                                JSONObject data = obj.getJSONObject("data");
                                mediaDuration = data.optString("time");
                                // Backslashes become slashes, so a path wav\a.wav is kept as
                                // wav/a.wav.
                                serverWavUrl = data.optString("file").replace("\\", "/");
                                adapter.notifyDataSetChanged();
                                tv_hint.setText("得分" + totalScore + "分,可提交作业或重新背诵");
                                // Submitting is possible only from here, so the fields
                                // commitHomework sends have been filled by a take by then.
                                bt_commit.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.showShort(getMyActivity(), obj.optString("message"));
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort(getMyActivity(), "上传音频失败,请重新录音");
                        }
                    }
                });
            }
        });
    }

    /**
     * 提交背诵结果
     */
    private void commitHomework() {
        // This is the taskframework callback, not the rtmp_transfer_service one used for the
        // evaluation requests.
        com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack callBack = new com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack(getMyActivity(), true, "提交中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Only msgCode 0 counts as submitted; the screen then moves on and
                            // finishes, so the same take cannot be sent twice from it.
                            if (obj.optInt("msgCode", -1) == 0) {
                                ToastUtils.showShort(getMyActivity(), "提交作业成功");
                                startActivity(StuReciteCommitSuccessActivity.class);
                                finish();
                            } else {
                                // getString throws when the answer has no message, which ends in
                                // the generic failure toast.
                                ToastUtils.showShort(getMyActivity(), obj.getString("message"));
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort(getMyActivity(), getString(R.string.commit_homework_failed));
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.commit_homework_failed));
                    }
                });
            }
        };
        callBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.stu_commit_recite_result);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("studentId", currentUser.getUserId());
                // 作业id and 作业记录id
                params.addBodyParameter("homeworkId", work.getId());
                params.addBodyParameter("id", work.getHomeWorkRecordId());
                params.addBodyParameter("moduleType", "1");
                // 0 单字, 1 词语: which half of the homework this take is
                params.addBodyParameter("wordType", String.valueOf(reciteType));
                params.addBodyParameter("evalDetail", evalDetail);
                params.addBodyParameter("errorWord", errorWord);
                params.addBodyParameter("mediaUrl", serverWavUrl);
                params.addBodyParameter("mediaDuration", mediaDuration);
                params.addBodyParameter("dimensionXml", dimensionXml);
                params.addBodyParameter("totalScore", String.valueOf(totalScore));
                try {
                    return x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    // Wrapped because call() may throw only an Exception, not any Throwable.
                    throw new Exception(throwable);
                }
            }
        });
    }
}
