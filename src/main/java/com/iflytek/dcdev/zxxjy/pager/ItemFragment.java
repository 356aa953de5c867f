package com.iflytek.dcdev.zxxjy.pager;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.rtmp_transfer_service.DCTaskMonitorCallBack;
import com.iflytek.android.rtmp_transfer_service.EvaluatingResult;
import com.iflytek.android.rtmp_transfer_service.EventReceiveBean;
import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultService;
import com.iflytek.android.rtmp_transfer_service.ServiceLocater;
import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.PeiYinBean;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.AllStopSeek;
import com.iflytek.dcdev.zxxjy.eventbean.PlayWavBean;
import com.iflytek.dcdev.zxxjy.eventbean.ProcessUpLoadFail;
import com.iflytek.dcdev.zxxjy.eventbean.ReceiveFragmentDownSuccess;
import com.iflytek.dcdev.zxxjy.eventbean.StartRecodBean;
import com.iflytek.dcdev.zxxjy.eventbean.StopRecodBean;
import com.iflytek.dcdev.zxxjy.eventbean.StopWavBean;
import com.iflytek.dcdev.zxxjy.eventbean.UpLoadSuccess;
import com.iflytek.dcdev.zxxjy.global.GlobalParam;
import com.iflytek.dcdev.zxxjy.service.FileItemLoadPeiYinService;
import com.iflytek.dcdev.zxxjy.ui.peiyinxiu.PeiYinPageActivity;
import com.iflytek.dcdev.zxxjy.ui.peiyinxiu.PeiYinPageSecondActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * One page of the dubbing pager: one snippet of the video. The user records his line over the
 * snippet (the screen plays it muted meanwhile), the take is streamed to the evaluation service
 * and kept as a wav, and the page shows whether the snippet is dubbed. The page talks to its
 * screen through the event bus: StartRecodBean / StopRecodBean around a take, PlayWavBean /
 * StopWavBean around playing the take back (the screen plays the silent video with it), and it
 * hears back UpLoadSuccess / ProcessUpLoadFail for its position. A snippet whose video is not on
 * the device yet is downloaded when its page is made.
 */
public class ItemFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_POSITION = "position";
    private static final String ARG_COUNT = "count";
    private static final String ARG_BEAN = "bean";

    private static final String RECORDER_DIR = "/iflytek_zxx2_recordersave/";
    private static final String EVAL_TYPE = "read_chapter.youth";
    /** Times the evaluation result is asked for before the take counts as failed. */
    private static final int RESULT_TRIES = 5;

    private int position;
    private int count;
    private PeiYinBean bean;

    private TextView tv_index;
    private TextView tv_state;
    private ImageView iv_record;
    private ImageView iv_play;
    private Dialog waitDialog;

    /** Waiting for the evaluation stream to open before recording starts. */
    private boolean isConnecting;
    private boolean isRecording;
    private String audioId;
    private String rawName;
    /** The last take that was scored, as a wav file. */
    private String wavPath;
    private int score = -1;
    private MediaPlayer wavPlayer;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Makes the page of the snippet at position (from 0) out of count snippets.
     */
    public static Fragment create(int position, int count, PeiYinBean bean) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt(ARG_COUNT, count);
        args.putSerializable(ARG_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        count = getArguments().getInt(ARG_COUNT);
        bean = (PeiYinBean) getArguments().getSerializable(ARG_BEAN);
        // Snippets are numbered from 1 in the shared record maps.
        wavPath = GlobalParam.recordMap.get(position + 1);
        // Registered until onDestroy, not onDestroyView, so download and upload events still reach
        // a page whose view is gone; hence the tv_state null checks below.
        EventBus.getDefault().register(this);
        // Every page whose video is missing starts its own download as soon as it is made, not
        // when it is shown.
        if (TextUtils.isEmpty(bean.getLocalVideoPath())) {
            downloadSnippet();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_fragment_peiyin, container, false);
        tv_index = (TextView) view.findViewById(R.id.tv_index);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        iv_record = (ImageView) view.findViewById(R.id.iv_record);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        iv_record.setOnClickListener(this);
        iv_play.setOnClickListener(this);

        tv_index.setText((position + 1) + "/" + count);
        if (TextUtils.isEmpty(bean.getLocalVideoPath())) {
            tv_state.setText("下载中…");
        } else {
            showDubbedState();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pager destroys the views of pages it moves away from. A take or connection in
        // progress is dropped, not scored, and the screen is not told playback stopped.
        cancelTake();
        stopWav(false);
        dismissWaitDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_record) {
            if (isRecording) {
                stopTake();
            } else if (!isConnecting) {
                startTake();
            }
        } else if (v.getId() == R.id.iv_play) {
            if (wavPlayer != null) {
                stopWav(true);
            } else {
                playWav();
            }
        }
    }

    /**
     * Starts the download service for this snippet's videos; it answers with
     * ReceiveFragmentDownSuccess.
     */
    private void downloadSnippet() {
        String url = bean.getSnippetUrl();
        // The file name is the text after the last '/': "a/b/c.mp4" gives "c.mp4". A url without
        // '/' is used whole, since -1 + 1 is 0.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        Intent intent = new Intent(getActivity(), FileItemLoadPeiYinService.class);
        intent.putExtra("fileName", fileName);
        intent.putExtra("position", position);
        intent.putExtra("onlystart", true);
        intent.putExtra("url", HttpUrl.RESOURCE_BASE_URL + url);
        intent.putExtra("noturl", url);
        getActivity().startService(intent);
    }

    /**
     * Asks the evaluation service for an audio id and opens the stream for it; recording starts
     * when the stream reports it is publishing (EventReceiveBean style 1).
     */
    private void startTake() {
        if (TextUtils.isEmpty(bean.getLocalVideoPath())) {
            ToastUtils.showShort(getActivity(), "请稍后…");
            return;
        }
        // Playback is stopped first so a take never overlaps its own playback.
        stopWav(true);
        isConnecting = true;
        showWaitDialog("连接中,请稍后…");
        String userId = MyUtils.getCurrentUser(getActivity()).getUserId();
        // Seconds since the epoch, the first 10 digits of the millisecond clock.
        String taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        // PeiYinBean carries no text of the snippet's line, so the evaluation gets no paper.
        ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.URL_Evaluate,
                "SEE41_cn", userId, EVAL_TYPE, taskId, "begineval", "", new DCTaskMonitorCallBack() {
                    @Override
                    protected void handleDone(final Object result) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                audioId = (String) result;
                                // A reply that arrives after the attempt was cancelled, or after a
                                // stream failure, is dropped here.
                                if (!isConnecting) {
                                    return;
                                }
                                // getActivity() is null once the fragment is detached, and
                                // recording needs a context.
                                if (TextUtils.isEmpty(audioId) || getActivity() == null) {
                                    connectFailed();
                                } else {
                                    XFCommandUtils.startRecordInstance(getActivity(), audioId, 1, position);
                                }
                            }
                        });
                    }

                    @Override
                    protected void handleFailed(Throwable throwable) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isConnecting) {
                                    connectFailed();
                                }
                            }
                        });
                    }
                }, getActivity(), "", false);
    }

    private void connectFailed() {
        isConnecting = false;
        dismissWaitDialog();
        if (getActivity() != null) {
            ToastUtils.showShort(getActivity(), "连接评测服务失败");
        }
    }

    /**
     * Style 1: the stream this page opened is publishing, so recording starts. Style 4: the
     * stream failed or was lost, which ends the attempt or the take.
     */
    @Subscriber
    private void onStreamEvent(EventReceiveBean event) {
        // Stream events carry no position and go to every registered page; a page with no attempt
        // or take going ignores them.
        if (!isConnecting && !isRecording) {
            return;
        }
        if (event.getStyle() == 1 && isConnecting) {
            isConnecting = false;
            dismissWaitDialog();
            // Named from the millisecond clock so each take gets its own raw file; its wav keeps
            // the stem, "123.raw" giving "123.wav".
            rawName = System.currentTimeMillis() + ".raw";
            XFCommandUtils.startRecordPeiYin(getActivity(), rawName);
            isRecording = true;
            iv_record.setSelected(true);
            tv_state.setText("录音中…");
            EventBus.getDefault().post(new StartRecodBean(position));
        } else if (event.getStyle() == 4) {
            if (isRecording) {
                cancelTake();
                failTake();
            } else {
                connectFailed();
            }
        }
    }

    /**
     * Ends the take, turns the recording into a wav and asks for its score.
     */
    private void stopTake() {
        XFCommandUtils.stopRecordPeiYin(getActivity());
        XFCommandUtils.closeStream(getActivity());
        isRecording = false;
        iv_record.setSelected(false);
        tv_state.setText("评测中…");
        EventBus.getDefault().post(new StopRecodBean());
        showWaitDialog("正在获取评测结果,请稍后…");
        final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + RECORDER_DIR);
        final File raw = new File(dir, rawName);
        final File wav = new File(dir, rawName.replace(".raw", ".wav"));
        // Copied so that a new take, which replaces audioId, cannot change which result this one
        // fetches.
        final String takeAudioId = audioId;
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // Gives the recorder time to finish writing the raw file.
                SystemClock.sleep(500);
                try {
                    // If the wav cannot be written the score is still asked for; playWav then
                    // finds no file and asks the user to dub first.
                    MyUtils.writeWav(raw, wav);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fetchScore(takeAudioId, wav.getAbsolutePath(), RESULT_TRIES);
            }
        });
    }

    /**
     * Drops a take or a connection attempt in progress, without scoring it.
     */
    private void cancelTake() {
        // A no-op when nothing is in progress, so it is safe to call from every stop path.
        if (isRecording) {
            XFCommandUtils.stopRecordPeiYin(getActivity());
            XFCommandUtils.closeStream(getActivity());
            isRecording = false;
            if (iv_record != null) {
                iv_record.setSelected(false);
            }
            showDubbedState();
        }
        if (isConnecting) {
            isConnecting = false;
            dismissWaitDialog();
        }
    }

    /**
     * Both callbacks move to the main thread; a failed request reaches onResult as a null result,
     * counted as "not ready yet".
     */
    private void fetchScore(final String takeAudioId, final String takeWav, final int triesLeft) {
        ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.URL_Evaluate,
                "getresult", takeAudioId, new DCTaskMonitorCallBack() {
                    @Override
                    protected void handleDone(final Object result) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onResult((EvaluatingResult) result, takeAudioId, takeWav, triesLeft);
                            }
                        });
                    }

                    @Override
                    protected void handleFailed(Throwable throwable) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onResult(null, takeAudioId, takeWav, triesLeft);
                            }
                        });
                    }
                }, getActivity(), "", false);
    }

    /**
     * A result not there yet is asked for again, up to triesLeft times. A scored take (error
     * code 0, or 28676 which still carries a score) is handed to the screen, which keeps the
     * score and uploads the wav; anything else fails the snippet.
     */
    private void onResult(EvaluatingResult result, String takeAudioId, String takeWav, int triesLeft) {
        // The page is detached: the result is dropped and nothing is stored or uploaded.
        if (getActivity() == null) {
            return;
        }
        if (result == null) {
            // With RESULT_TRIES 5 this means one request and up to four repeats, sent back to back
            // with no pause between them.
            if (triesLeft > 1) {
                fetchScore(takeAudioId, takeWav, triesLeft - 1);
            } else {
                dismissWaitDialog();
                failTake();
            }
            return;
        }
        dismissWaitDialog();
        int code;
        int takeScore;
        try {
            code = Integer.parseInt(result.getErrorCode());
            // The score is rounded, "87.6" giving 88. A missing or non-numeric code or score fails
            // the take.
            takeScore = Math.round(Float.parseFloat(result.getScore()));
        } catch (Exception e) {
            failTake();
            return;
        }
        if (code != 0 && code != 28676) {
            failTake();
            return;
        }
        wavPath = takeWav;
        score = takeScore;
        // Keyed from 1, like the lookup in onCreate, so a page made again later finds this take.
        GlobalParam.recordMap.put(position + 1, takeWav);
        GlobalParam.recordStateMap.put(position + 1, true);
        String orderNum = String.valueOf(position + 1);
        FragmentActivity activity = getActivity();
        // Only these two screens receive the result; under any other activity the take is stored
        // but neither reported nor uploaded.
        if (activity instanceof PeiYinPageActivity) {
            ((PeiYinPageActivity) activity).recordPianDuanSuccess(position, takeScore);
            ((PeiYinPageActivity) activity).uploadFile(takeWav, orderNum, position);
        } else if (activity instanceof PeiYinPageSecondActivity) {
            ((PeiYinPageSecondActivity) activity).recordPianDuanSuccess(position, takeScore);
            ((PeiYinPageSecondActivity) activity).uploadFile(takeWav, orderNum, position);
        }
    }

    private void failTake() {
        // The snippet counts as not dubbed until a later take succeeds.
        GlobalParam.recordStateMap.put(position + 1, false);
        FragmentActivity activity = getActivity();
        if (activity instanceof PeiYinPageActivity) {
            ((PeiYinPageActivity) activity).recordPianDuanFail(position);
        } else if (activity instanceof PeiYinPageSecondActivity) {
            ((PeiYinPageSecondActivity) activity).recordPianDuanFail(position);
        }
    }

    /**
     * Plays the last scored take back; the screen plays the snippet's silent video with it.
     */
    private void playWav() {
        // Playback is refused while a take is being connected or recorded.
        if (isRecording || isConnecting) {
            return;
        }
        if (TextUtils.isEmpty(wavPath) || !new File(wavPath).exists()) {
            ToastUtils.showShort(getActivity(), "请先配音…");
            return;
        }
        // Posted before the player is prepared, so a failure below posts StopWavBean through
        // stopWav(true) to undo it.
        EventBus.getDefault().post(new PlayWavBean(position));
        wavPlayer = new MediaPlayer();
        wavPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopWav(true);
            }
        });
        try {
            wavPlayer.setDataSource(wavPath);
            wavPlayer.prepare();
            wavPlayer.start();
            iv_play.setSelected(true);
        } catch (IOException e) {
            e.printStackTrace();
            stopWav(true);
        }
    }

    /**
     * Stops playing the take back; with tellScreen the screen stops the silent video too.
     */
    private void stopWav(boolean tellScreen) {
        if (wavPlayer == null) {
            return;
        }
        // wavPlayer goes back to null, which is what onClick tests to decide between play and
        // stop.
        wavPlayer.release();
        wavPlayer = null;
        if (iv_play != null) {
            iv_play.setSelected(false);
        }
        if (tellScreen) {
            EventBus.getDefault().post(new StopWavBean());
        }
    }

    /**
     * The shown snippet changed: this page stops what it plays or records.
     */
    @Subscriber
    private void onAllStop(AllStopSeek event) {
        cancelTake();
        stopWav(false);
    }

    @Subscriber
    private void onUploadSuccess(UpLoadSuccess event) {
        if (event.getPosition() == position && tv_state != null) {
            // score stays -1 until this page instance scores a take; a take known only from the
            // shared map shows no score.
            tv_state.setText(score >= 0 ? "配音成功 " + score + "分" : "配音成功");
        }
    }

    @Subscriber
    private void onUploadFail(ProcessUpLoadFail event) {
        if (event.getPosition() == position) {
            // A failed upload marks the snippet not dubbed, so the map matches what the page
            // shows.
            GlobalParam.recordStateMap.put(position + 1, false);
            if (tv_state != null) {
                tv_state.setText("配音失败,请重新录制");
            }
        }
    }

    @Subscriber
    private void onDownloaded(ReceiveFragmentDownSuccess event) {
        if (event.getPosition() == position) {
            // The bean is updated even without a view; onCreateView then finds the video path and
            // shows the dubbed state.
            bean.setLocalVideoPath(event.getLocalVideoPath());
            bean.setLocalVideoPath_no_sound(event.getLocalVideoPath_no_sound());
            if (tv_state != null) {
                showDubbedState();
            }
        }
    }

    private void showDubbedState() {
        // Null for snippets never recorded, which count as not dubbed.
        Boolean dubbed = GlobalParam.recordStateMap.get(position + 1);
        tv_state.setText(dubbed != null && dubbed ? "已配音" : "未配音");
    }

    private void showWaitDialog(String message) {
        // At most one wait dialog exists; showing a new one dismisses the old.
        dismissWaitDialog();
        waitDialog = MyUtils.createDialog4(getActivity(), message);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }

    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }
}
