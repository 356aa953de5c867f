/*
 * Drives the student's text recitation homework through its screens under Robolectric, against
 * server tables and helpers inherited from JobTest. Each test signs in, launches the main screen
 * and follows each click with next() to reach the screen that click started. Work such as
 * evaluation and upload is delivered through runServices(), so outcomes are polled with waitUntil
 * rather than read at once. The recite helper plays the child: it opens the camera screen for a
 * result, records until enough audio frames are counted, stops, and hands the camera's result back
 * to the reading screen, keeping the take's path in take for byte checks.
 */
package com.iflytek.dcdev.zxxjy.ui.textrecite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.ui.stu_text_recite.PlayVideoActivity;
import com.iflytek.dcdev.zxxjy.ui.stu_text_recite.StuPingCeReportTextCite;
import com.iflytek.dcdev.zxxjy.ui.stu_text_recite.StuPingCeReportTwoTextCite;
import com.iflytek.dcdev.zxxjy.ui.stu_text_recite.TextReciteWorkShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import edu.wuwang.codec.camera.CameraActivity;

/** The student's text recitation: reciting each paragraph before the camera, the report, the history. */
public class StudentTextReciteTest extends JobTest {

    /** The file of the last take that the camera screen handed back. */
    private String take;

    @Before
    public void microphoneAndPlayer() {
        // Runs before every test and passes the recording, camera and storage permissions that the
        // reciting and camera screens use to the inherited helper.
        microphoneAndPlayer(3000, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void studentRecitesEachParagraphAndHandsItIn() throws Exception {
        Map<String, Object> push = new LinkedHashMap<>(); // the teacher's push of "江南"
        push.put("id", "push1");
        push.put("studentId", "s1");
        push.put("homeworkId", "kh1");
        push.put("moduleType", "2");
        // Added before launch so the main screen's badge can count it; the test later waits for
        // this table to empty once the homework is opened.
        server.table("pushes").add(push);
        signIn("s1");
        final MainActivity main = launch();
        // Polled because the badge is filled after launch, not during it; "1" matches the single
        // push added above.
        waitUntil("the homework badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(text(main, R.id.tv_showCount3));
            }
        });
        click(main, R.id.iv_kewen_recite);
        Activity recite = next(main);
        assertEquals("1", text(recite, R.id.tv_newwork_qipao));

        // Opening the new homework clears the badge, and the push waits no more.
        click(recite, R.id.rl_newwork);
        assertEquals(View.GONE, recite.findViewById(R.id.tv_newwork_qipao).getVisibility());
        Activity list = next(recite);
        waitUntil("the push gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.table("pushes").isEmpty();
            }
        });
        // The row text keeps the three spaces between the lesson number and the title exactly as
        // the list shows them.
        View row = rowShowing(list, "第3课   江南");
        assertEquals("进行中", ((TextView) row.findViewById(R.id.tv_show_status)).getText().toString());
        row.findViewById(R.id.itemview).performClick();
        Activity reading = next(list);
        // Opening the homework marks record kr1 as viewed on the server; this is not done by the
        // time the click returns, so it is polled.
        waitUntil("the record viewed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.TRUE.equals(row("records", "kr1").get("viewed"));
            }
        });

        // Two paragraphs, each recited before the camera and evaluated.
        waitForStreamConnection();
        waitUntil("the first paragraph", shows(reading, "江南可采莲，莲叶何田田。"));
        // Each recite call finishes one paragraph; the second paragraph appearing is what shows
        // the first take was accepted.
        recite(reading);
        waitUntil("the second paragraph", shows(reading, "鱼戏莲叶间。"));
        recite(reading);
        // After the last paragraph the reading screen opens the report itself, so no click
        // precedes this.
        Activity report = nextScreen(reading);
        assertTrue(report instanceof StuPingCeReportTextCite);
        assertEquals("100", text(report, R.id.tv_score2));

        // Closing asks first; the student stays.
        report.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The confirmation is an AppCompat AlertDialog, so the latest shown dialog is cast to it
        // to read its message and buttons.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还没有提交作业,确定离开当前页面?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button is the "stay" choice: after it and an idle pass, the report must not
        // be finishing.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(report.isFinishing());

        // The video of the recitation plays on its own screen.
        click(report, R.id.goto_long);
        final Activity video = next(report);
        assertTrue(video instanceof PlayVideoActivity);
        // The length label is filled once the player has the video, which happens after the screen
        // opens, hence the poll.
        waitUntil("the video's length", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "00:03".equals(text(video, R.id.tv_video_duration));
            }
        });
        // Going back leaves the report as the current screen for the submit click below.
        click(video, R.id.rl_back);

        // Hand in: the record is done, with the joined video of the paragraphs.
        click(report, R.id.bt_report);
        // The share screen starts only after the upload and submission finish; peek does not
        // consume the started intent, so next(report) can still take it.
        waitUntil("the share screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(report).peekNextStartedActivity() != null;
            }
        });
        Activity share = next(report);
        assertTrue(share instanceof TextReciteWorkShareActivity);
        Map<String, Object> record = row("records", "kr1");
        // 2 is the finished state (the silence test expects 0 after a refused take); it is
        // compared as a Long, the type the table stores.
        assertEquals(2L, record.get("completeStatus"));
        String media = (String) record.get("mediaUrl");
        // The media name is prefixed with the student's id and served under /hanyu/files/.
        assertTrue(media, media.startsWith("video/s1-"));
        assertNotNull(server.files.get("/hanyu/files/" + media));
        assertTrue(((String) record.get("dimensionXml")).contains("\"integraty\":\"100\""));

        // The history lists it as done.
        click(recite, R.id.rl_lishiwork);
        View done = rowShowing(next(recite), "江南");
        assertEquals("已完成", ((TextView) done.findViewById(R.id.tv_show_status)).getText().toString());
    }

    @Test
    public void aOneParagraphLessonIsRecitedInOneTake() throws Exception {
        signIn("s1");
        MainActivity main = launch();
        click(main, R.id.iv_kewen_recite);
        Activity recite = next(main);
        click(recite, R.id.rl_newwork);
        Activity list = next(recite);
        rowShowing(list, "第2课   小小的船").findViewById(R.id.itemview).performClick();
        Activity reading = next(list);
        waitForStreamConnection();
        waitUntil("the paragraph", shows(reading, "弯弯的月儿小小的船。"));
        recite(reading);
        Activity report = nextScreen(reading);
        assertTrue(report instanceof StuPingCeReportTextCite);

        click(report, R.id.bt_report);
        // This test does not wait for the share screen, so completion is read from the record
        // instead.
        waitUntil("the record done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Long.valueOf(2).equals(row("records", "kr2").get("completeStatus"));
            }
        });
        String media = (String) row("records", "kr2").get("mediaUrl");
        assertTrue(media, media.startsWith("video/s1-"));
        // With a single paragraph the test expects the uploaded file to be the camera's take byte
        // for byte, with no joining.
        assertArrayEquals(Files.readAllBytes(new File(take).toPath()), server.files.get("/hanyu/files/" + media));
    }

    @Test
    public void aLessonIsRecitedWithTheRecordButtonToo() throws Exception {
        signIn("s1");
        MainActivity main = launch();
        click(main, R.id.iv_kewen_recite);
        Activity recite = next(main);
        click(recite, R.id.rl_newwork);
        Activity list = next(recite);
        rowShowing(list, "第2课   小小的船").findViewById(R.id.itemview).performClick();
        Activity reading = next(list);
        waitForStreamConnection();
        waitUntil("the paragraph", shows(reading, "弯弯的月儿小小的船。"));
        // Reset so the count measures only this recording.
        audioFrames.set(0);
        click(reading, R.id.iv_controll);
        waitUntil("the recording", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                // More than 100 frames at 20 ms a frame is over two seconds of audio.
                return audioFrames.get() > 100;
            }
        });
        // The second tap stops recording; runServices then delivers the commands that lead the
        // screen on to the report.
        click(reading, R.id.iv_controll);
        runServices();
        assertTrue(nextScreen(reading) instanceof StuPingCeReportTextCite);
    }

    @Test
    public void historyShowsTheRecitationDone() throws Exception {
        signIn("s1");
        MainActivity main = launch();
        click(main, R.id.iv_kewen_recite);
        Activity recite = next(main);
        click(recite, R.id.rl_lishiwork);
        Activity history = next(recite);
        View row = rowShowing(history, "小小的船");
        assertEquals("已完成", ((TextView) row.findViewById(R.id.tv_show_status)).getText().toString());
        row.findViewById(R.id.itemview).performClick();
        final Activity report = next(history);
        assertTrue(report instanceof StuPingCeReportTwoTextCite);
        // The report fills its scores after opening; the other three are read only once the first
        // has arrived.
        waitUntil("the scores", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "86".equals(text(report, R.id.tv_score1));
            }
        });
        assertEquals("100", text(report, R.id.tv_score2));
        assertEquals("85", text(report, R.id.tv_score3));
        assertEquals("84", text(report, R.id.tv_score4));
    }

    @Test
    public void aParagraphRecitedInSilenceIsRefusedAndTheNextWaits() throws Exception {
        signIn("s1");
        MainActivity main = launch();
        click(main, R.id.iv_kewen_recite);
        Activity recite = next(main);
        click(recite, R.id.rl_newwork);
        Activity list = next(recite);
        rowShowing(list, "第3课   江南").findViewById(R.id.itemview).performClick();
        Activity reading = next(list);
        waitForStreamConnection();
        waitUntil("the first paragraph", shows(reading, "江南可采莲，莲叶何田田。"));

        // Tapping next before any take is refused with a toast.
        click(reading, R.id.linear_nextDuoluo);
        waitForToast("请先完成本段背诵");
        // Silence for the coming take, so its evaluation is refused as too quiet.
        loudness = 0;
        recite(reading);
        waitForToast("音量太小 ,请重新背诵");
        click(reading, R.id.linear_nextDuoluo);
        // shows(...) returns a Callable; calling it directly checks once, right now, that the
        // second paragraph is not showing.
        assertFalse(shows(reading, "鱼戏莲叶间。").call());
        assertEquals(0L, row("records", "kr1").get("completeStatus"));
    }

    // ---- helpers ----

    /**
     * Recites before the camera: its record control starts the evaluation and records the child
     * for two seconds; pressed again, it hands the take back to the reading screen.
     */
    private void recite(Activity reading) throws Exception {
        click(reading, R.id.iv_start_beisong);
        // The request's intent is kept so receiveResult can answer the exact request the reading
        // screen made.
        Intent intent = shadowOf(reading).getNextStartedActivityForResult().intent;
        Activity camera = next(reading);
        assertTrue(camera instanceof CameraActivity);
        audioFrames.set(0);
        // The camera screen's buttons are found by their text in its view tree.
        viewWithText(camera.getWindow().getDecorView(), "录制").performClick();
        waitUntil("the recording", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                // Each pass delivers pending service work so audio keeps flowing; 101 frames is
                // just over two seconds.
                return audioFrames.get() > 100; // 20 ms a frame
            }
        });
        viewWithText(camera.getWindow().getDecorView(), "停止").performClick();
        // Stopping ends the camera screen, which has by then set its result intent carrying the
        // take's path.
        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getResultIntent();
        take = result.getStringExtra("path");
        runServices();
        // As on a device, the recorder has written the whole take (640 bytes a frame) by the time
        // the reading screen reads it.
        waitUntil("the take written", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // For example 120 frames must give 120 × 640 = 76,800 bytes before the take counts
                // as complete.
                return new File(take).length() == 640L * audioFrames.get();
            }
        });
        // Delivers the camera's result code and intent to the reading screen as the system would
        // on returning.
        shadowOf(reading).receiveResult(intent, shadowOf(camera).getResultCode(), result);
        runServices();
    }
}
