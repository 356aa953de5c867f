/*
 * Exercises the student's topic-expression homework under Robolectric: the new and finished lists,
 * three kinds of practice screen, evaluation, submission, sharing and deadline refusals. A fake
 * microphone feeds a 300 Hz sine scaled by loudness and counts samples in heard, so tests can make
 * the voice silent and wait for a measured amount of speech. runServices is overridden to hand
 * every queued service start to one instance per service class and to set publishing once a
 * connectRTMP command goes out, which startRecording reads to stop tapping record. openNewList,
 * openPractice and openPreview build on one another, and openPractice remembers its screen for the
 * @After cleanup.
 */
package com.iflytek.dcdev.zxxjy.ui.topic;

import static com.iflytek.dcdev.zxxjy.ui.topic.TeacherTopicTest.listRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.android.rtmp_transfer_service.PublishStreamServiceSecond;
import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.ui.stu_topic_express.StuPracticeImageExpressActivity;
import com.iflytek.dcdev.zxxjy.ui.stu_topic_express.StuPracticePropositionSpeakActivity;
import com.iflytek.dcdev.zxxjy.ui.stu_topic_express.StuPracticeStoryRepeatActivity;
import com.iflytek.dcdev.zxxjy.ui.stu_topic_express.StuPreviewTopicResultActivity;
import com.iflytek.dcdev.zxxjy.ui.stu_topic_express.StuShareTopicExpressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

public class StudentTopicTest extends JobTest {

    /**
     * The stream service keeps its connection in a static field: a new start of the app begins
     * without the connection of an earlier test (whose server has stopped).
     */
    @Before
    public void dropTheStreamConnection() throws Exception {
        // The field is static, so set(null, null) reads as no instance and the new value null.
        Field connection = PublishStreamServiceSecond.class.getDeclaredField("connection");
        connection.setAccessible(true);
        connection.set(null, null);
    }

    @Before
    public void grantPermissions() {
        // Granted on the application's shadow, so the screens' permission checks pass without a
        // prompt; the camera is not among them here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The loudness of the student's voice (amplitude of a 300 Hz tone); 0 is silence. */
    private volatile int loudness = 8000;
    /** The samples the microphone has given so far. */
    private volatile long heard;

    @Before
    public void microphone() {
        // Every AudioRecord the app creates gets its own source, but all of them write from the
        // same shared sample counter.
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInShortArray(short[] audio, int offset, int n, boolean blocking) {
                        // heard runs on across reads and recordings, so the tone's phase never
                        // restarts; at 16000 samples a second, heard = 16000 is exactly one second
                        // in, and loudness 8000 gives samples between -8000 and 8000.
                        for (int i = 0; i < n; i++, heard++) {
                            audio[offset + i] = (short) (loudness * Math.sin(2 * Math.PI * 300 * heard / 16000.0));
                        }
                        // Always fills the whole request, whatever the blocking flag, so a read is
                        // never short.
                        return n;
                    }
                };
            }
        });
    }

    /** A recording still running is stopped (the microphone and the stream outlive the test). */
    @After
    public void stopRecording() {
        // The hint text is how a running recording is recognised; the second tap on the controller
        // stops it.
        if (practice != null && "正在录音…".equals(text(practice, R.id.tv_hint))) {
            click(practice, R.id.iv_controller);
            runServices();
        }
        // Removes the provider so the fake microphone does not carry over into later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void studentLogsInAndFindsTheNewAndTheFinishedTopics() throws Exception {
        MainActivity main = launch();
        click(main, R.id.tv_loginName);
        Activity login = next(main);
        type(login, R.id.edit_phone, "13800000002");
        type(login, R.id.edit_passcode, "student123");
        click(login, R.id.bt_login);
        waitForToast("登录成功");
        main = (MainActivity) next(login);
        click(main, R.id.iv_huatibiaoshu);
        Activity topic = next(main);

        click(topic, R.id.rl_newwork);
        // The lists fill in the order the assertions read them: propositional, picture, then
        // story.
        Activity fresh = openList(topic, 3);
        assertRow(fresh, 0, "我的好朋友", "命题说话", "进行中");
        assertRow(fresh, 1, "秋天的公园", "看图说话", "进行中");
        assertRow(fresh, 2, "小蝌蚪找妈妈", "故事复述", "进行中");

        click(topic, R.id.rl_lishiwork);
        Activity history = openList(topic, 1);
        assertEquals("已完成", rowText(history, 0, R.id.tv_show_status));
    }

    @Test
    public void studentRetellsTheStoryInSilenceAndTheEvaluationFindsItTooQuiet() throws Exception {
        // Set before the screen opens, so the whole take is silent.
        loudness = 0;
        Activity practice = openPractice(2);
        assertTrue(practice instanceof StuPracticeStoryRepeatActivity);
        waitUntil("the story", hasText(practice, R.id.tv_story_content, "池塘里有一群小蝌蚪"));

        retell(practice);
        // String.valueOf turns a missing toast into the text "null" instead of failing on null;
        // runServices is repeated so the evaluation's answer can arrive.
        waitUntil("the evaluation's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("音量太小");
            }
        });
        assertEquals("请点击按钮开始录音", text(practice, R.id.tv_hint));
        // A refused take leaves the record unfinished.
        assertEquals(0L, row("records", "tr1").get("completeStatus"));
    }

    @Test
    public void studentTalksAboutThePictureTooShortly() throws Exception {
        Activity practice = openPractice(1);
        assertTrue(practice instanceof StuPracticeImageExpressActivity);
        assertEquals("秋天的公园", text(practice, R.id.tv_story_title));

        final View said = practice.findViewById(R.id.tv_speech_content);
        // On the picture screen a running recording is recognised by the speech text view becoming
        // visible rather than by the hint.
        startRecording(practice, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return said.getVisibility() == View.VISIBLE;
            }
        });
        // Stopped straight away, well under the shortest accepted take.
        click(practice, R.id.iv_controller);
        waitForToast("录音时间太短");
        assertEquals("请点击按钮开始录音", text(practice, R.id.tv_hint));
    }

    @Test
    public void aPictureTalkThatTheServerDoesNotKeepIsToldAndTakenAgain() throws Exception {
        // Every request for the media URL is refused with this message, which the screen is
        // expected to show as a toast.
        server.on("v2/app/resource/get/media/url.action", request -> {
            throw new StandInServer.Refusal("录音保存失败");
        });
        final Activity practice = openPractice(1);
        final View said = practice.findViewById(R.id.tv_speech_content);
        Callable<Boolean> recording = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return said.getVisibility() == View.VISIBLE;
            }
        };
        retell(practice, recording);
        waitUntil("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                return ShadowToast.showedToast("录音保存失败");
            }
        });
        assertEquals("请点击按钮开始录音", text(practice, R.id.tv_hint));
        // Both are reset so the second startRecording cannot be satisfied by the first attempt's
        // state: the view must become visible again, and with publishing false the loop taps
        // record once more.
        said.setVisibility(View.GONE);
        publishing = false;
        startRecording(practice, recording);
        click(practice, R.id.iv_controller);
        waitForToast("录音时间太短");
    }

    @Test
    public void aPictureTalkIsNotStartedWhenItsFileCannotBeMade() throws Exception {
        // assertTrue requires the name to be new; the test then expects the screen to report that
        // it cannot create its recording file.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "iflytek_zxx2_recordersave").createNewFile());
        Activity practice = openPractice(1);
        startRecording(practice, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("录音文件创建失败");
            }
        });
        assertEquals("请点击按钮开始录音", text(practice, R.id.tv_hint));
    }

    @Test
    public void studentSpeaksOnTheTopicThatHasNoRequirement() throws Exception {
        Activity practice = openPractice(0);
        assertTrue(practice instanceof StuPracticePropositionSpeakActivity);
        click(practice, R.id.tv_requirement);
        waitForToast("暂无作业要求");

        startRecording(practice);
        assertEquals("正在录音…", text(practice, R.id.tv_hint));
    }

    @Test
    public void aStudentWithoutAGradeIsToldThatNothingCanBeEvaluated() throws Exception {
        row("users", "s1").put("gradeCode", "");
        Activity practice = openPractice(0);
        // Tapped directly, not through startRecording: the refusal leaves the hint unchanged, so
        // startRecording would keep waiting for a recording that never starts.
        click(practice, R.id.iv_controller);
        waitForToast("没有评测类型，无法开始评测");
        assertEquals("请点击按钮开始录音", text(practice, R.id.tv_hint));
    }

    @Test
    public void studentSubmitsTheEvaluatedRetellingAndSharesIt() throws Exception {
        Activity preview = openPreview();
        assertEquals("小蝌蚪找妈妈", text(preview, R.id.tv_recognize_title));
        // A steady voice through the whole take: every part heard, evenly.
        assertEquals("100", text(preview, R.id.tv_score2));
        click(preview, R.id.bt_report);
        // The preview finishes once the submit has gone through, and then opens the share screen.
        waitUntil("the submit", finishing(preview));
        Activity share = next(preview);
        assertTrue(share instanceof StuShareTopicExpressActivity);

        Map<String, Object> record = row("records", "tr1");
        assertEquals(2L, record.get("completeStatus"));
        // The message shows the stored score if it falls below 90.
        assertTrue(String.valueOf(record.get("totalScore")), (Long) record.get("totalScore") >= 90);
        // The recording the evaluation received, served as the student's media.
        assertTrue(server.files.containsKey("/hanyu/files/" + record.get("mediaUrl")));

        // Shared to the class circle, once the student's class is known.
        final View toCircle = share.findViewById(R.id.iv_banji);
        // The tap is repeated in every poll because it opens the dialog only once the class is
        // known.
        waitUntil("the share dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                toCircle.performClick();
                return ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.et_filename) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_save).performClick();
        waitForToast("分享班级圈成功");
        // The post just added is taken as the table's last row.
        Map<String, Object> post = server.table("circlePosts").get(server.table("circlePosts").size() - 1);
        assertEquals("tr1", post.get("recordId"));
        assertEquals("3", post.get("moduleType"));
        assertEquals("我分享了话题表述,快来看看吧", post.get("content"));
    }

    @Test
    public void aRetellingIsTakenAgainFromItsResult() throws Exception {
        Activity preview = openPreview();
        click(preview, R.id.tv_restart_record);
        // Taking the story again closes the result screen at once and does not touch the record.
        assertTrue(preview.isFinishing());
        assertEquals(0L, row("records", "tr1").get("completeStatus"));
    }

    @Test
    public void anEndedHomeworkOnceLookedAtLeavesTheNewList() throws Exception {
        // A deadline already past makes the third row show as expired.
        row("homework", "th1").put("deadline", "2024-03-10 23:59:00");
        Activity list = openNewList();
        assertRow(list, 2, "小蝌蚪找妈妈", "故事复述", "已过期");

        // Opening the expired row marks it viewed and drops it, so the list goes from three rows
        // to two and no screen is started.
        listRow(list, R.id.mListView, 2).findViewById(R.id.itemview).performClick();
        waitUntil("the list without it", listHasRows(list, 2));
        assertEquals(Boolean.TRUE, row("records", "tr1").get("viewed"));
        TeacherTopicTest.assertNoScreenStarted(list);
    }

    @Test
    public void aSubmitAfterTheDeadlineIsRefused() throws Exception {
        Activity preview = openPreview();
        // The deadline moves only after the preview is open, so the submit alone meets it.
        row("homework", "th1").put("deadline", "2024-01-01 00:00:00");
        click(preview, R.id.bt_report);
        waitForToast("提交作业失败");
        assertEquals(0L, row("records", "tr1").get("completeStatus"));
        TeacherTopicTest.assertNoScreenStarted(preview);
    }

    // --- helpers ---

    /** The new topic homework list of the signed-in student. */
    private Activity openNewList() throws Exception {
        signIn("s1");
        MainActivity main = launch();
        click(main, R.id.iv_huatibiaoshu);
        Activity topic = next(main);
        click(topic, R.id.rl_newwork);
        return openList(topic, 3);
    }

    private Activity openList(Activity from, int rows) throws Exception {
        final Activity list = next(from);
        // Advances the main looper's clock by 300 ms so that work the list screen posts with a
        // delay up to that runs before the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil("the list", listHasRows(list, rows));
        return list;
    }

    /** The practice screen opened last. */
    private Activity practice;

    /** Opens the homework of the new list's row: its practice screen. */
    private Activity openPractice(int position) throws Exception {
        Activity list = openNewList();
        listRow(list, R.id.mListView, position).findViewById(R.id.itemview).performClick();
        // Kept in the field so stopRecording can stop a take still running when the test ends.
        practice = next(list);
        // Delivers the services the practice screen starts as it opens.
        runServices();
        return practice;
    }

    /** Speaks for two seconds, then stops past the shortest take (10 s on the screen's clock). */
    private void retell(Activity practice) throws Exception {
        retell(practice, hasText(practice, R.id.tv_hint, "正在录音…"));
    }

    private void retell(Activity practice, Callable<Boolean> recording) throws Exception {
        startRecording(practice, recording);
        // heard is taken before the wait so only the speech of this take is counted.
        final long from = heard;
        waitUntil("two seconds of speech", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 2 × 16000 samples is two seconds at the microphone's 16000 samples a second.
                return heard - from >= 2 * 16000;
            }
        });
        // Only the main looper's clock jumps 12 s; the audio heard is still the two seconds above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        click(practice, R.id.iv_controller);
    }

    /** The result screen, as the story practice opens it once the retelling is evaluated. */
    private Activity openPreview() throws Exception {
        final Activity practice = openPractice(2);
        retell(practice);
        // The result screen opens once the evaluation's answer is delivered through the services,
        // so each poll runs them; peek keeps the intent for next().
        waitUntil("the result screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                return shadowOf(practice).peekNextStartedActivity() != null;
            }
        });
        Activity preview = next(practice);
        assertTrue(preview instanceof StuPreviewTopicResultActivity);
        return preview;
    }

    /** Taps record once the stream is connected, and waits until the recording runs. */
    private void startRecording(final Activity practice) throws Exception {
        startRecording(practice, hasText(practice, R.id.tv_hint, "正在录音…"));
    }

    private void startRecording(final Activity practice, final Callable<Boolean> recording) throws Exception {
        // Each poll first delivers pending service work, then taps record only while no publish
        // command has been sent, so an accepted tap is not followed by a second tap that would
        // stop it.
        waitUntil("the recording", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                runServices();
                if (!publishing) {
                    // Does nothing until the stream is connected.
                    practice.findViewById(R.id.iv_controller).performClick();
                    runServices();
                }
                return recording.call();
            }
        });
    }

    /** Whether the screen has asked the stream service to publish a recording. */
    private boolean publishing;

    /** Delivers the started services' commands, as the system does. */
    @Override
    protected void runServices() {
        // Drains the queue: each call to getNextStartedService takes one start, and the loop ends
        // when none is left.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                // asSubclass throws if the named class is not a Service, which fails the test.
                Class<? extends Service> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // One instance per class is reused from the inherited map, so create() runs only
                // on a class's first start, as with a service already running.
                Service service = services.get(type);
                if (service == null) {
                    service = Robolectric.buildService(type, intent).create().get();
                    services.put(type, service);
                }
                // Passes flags 0 and start id 1 for every command.
                service.onStartCommand(intent, 0, 1);
                // Once a connect command is seen publishing stays true; only a test resets it.
                publishing |= "connectRTMP".equals(intent.getStringExtra("command"));
            } catch (ClassNotFoundException e) {
                // An intent naming a class that cannot be loaded fails the test rather than being
                // skipped.
                throw new AssertionError(e);
            }
        }
        // Runs what the commands posted to the main looper.
        idle();
    }

    private static void assertRow(Activity list, int position, String name, String kind, String status) {
        assertEquals(name, rowText(list, position, R.id.tv_text1));
        assertEquals(kind, rowText(list, position, R.id.tv_topic_type));
        assertEquals(status, rowText(list, position, R.id.tv_show_status));
    }

    /**
     * The row is looked up through TeacherTopicTest's listRow in the screen's mListView.
     */
    private static String rowText(Activity list, int position, int id) {
        return ((TextView) listRow(list, R.id.mListView, position).findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    private static Callable<Boolean> listHasRows(final Activity activity, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(R.id.mListView);
                ListView list = (ListView) view;
                // A null adapter means the list is not filled yet; header and footer views are
                // subtracted because the ListView's adapter counts them too, so rows is the number
                // of data rows.
                return list.getAdapter() != null && list.getAdapter().getCount()
                        - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        };
    }
}
