/*
 * Robolectric tests drive the student's text-preview screens against the fake server held by
 * JobTest: its tables and stored files are set up or changed, screens are opened by clicking or
 * built from intents, and the rows and files the app leaves behind are checked. The simulated
 * microphone (audioFrames, loudness) feeds each take, and read() starts and stops one, which sends
 * it for evaluation. Play requests reach onServiceCommand, which collects them in played, so a
 * test can check the address the report asked to play after runServices. Steps the app performs in
 * the background are awaited with waitUntil conditions rather than asserted at once.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The student's text preview: reading the new homework aloud, the report, the history. */
public class StudentPreviewTest extends JobTest {

    /** The addresses the music service was asked to play. */
    private final List<String> played = new ArrayList<>();

    /**
     * Runs before each test, asking for the recording and storage permissions the reading and the
     * saved takes need.
     */
    @Before
    public void microphoneAndPlayer() {
        microphoneAndPlayer(3000, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void studentReadsEachParagraphAndHandsInThePreview() throws Exception {
        addPush("s1", "h1"); // the teacher's push of the new homework "秋天"
        signIn("s1");
        MainActivity main = launch();
        waitUntil("the homework badge", textIs(main, R.id.tv_showCount1, "1"));
        click(main, R.id.iv_kewenyuxi);
        Activity preview = next(main);
        assertEquals("1", text(preview, R.id.tv_newwork_qipao));

        // Opening the new homework clears the badge, and the pushes wait no more.
        click(preview, R.id.rl_newwork);
        // The badge is hidden as soon as the row is clicked, so this is checked at once, before
        // the next screen opens.
        assertEquals(View.GONE, preview.findViewById(R.id.tv_newwork_qipao).getVisibility());
        Activity list = next(preview);
        View row = rowShowing(list, "第1课   秋天");
        assertEquals("进行中", ((TextView) row.findViewById(R.id.tv_show_status)).getText().toString());
        // The server empties the pushes in the background, so this waits instead of asserting.
        waitUntil("the pushes gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.table("pushes").isEmpty();
            }
        });
        row.findViewById(R.id.itemview).performClick();
        final Activity reading = next(list);
        waitUntil("the record viewed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Boolean.TRUE.equals also covers a record that has no "viewed" value yet, which
                // would be null.
                return Boolean.TRUE.equals(row("records", "r1").get("viewed"));
            }
        });

        // Three paragraphs, each read aloud and evaluated in turn.
        waitForStreamConnection();
        waitUntil("the first paragraph", shows(reading, "天气凉了，树叶黄了。"));
        read(reading);
        waitUntil("the second paragraph", shows(reading, "一片片叶子从树上落下来。"));
        read(reading);
        waitUntil("the third paragraph", shows(reading, "天空那么蓝，那么高。"));
        read(reading);
        Activity report = nextScreen(reading);
        assertTrue(report instanceof StuPingCeReport);

        // The report of an even, whole reading: every character read, nothing misread.
        assertEquals("100", text(report, R.id.tv_score2));
        assertEquals("100", text(report, R.id.tv_score3));
        assertEquals(0, grid(report, R.id.my_grid1).getAdapter().getCount());
        click(report, R.id.iv_play);
        runServices();
        // The last entry is the most recent play request; if nothing was played, the empty list
        // makes this throw.
        String media = played.get(played.size() - 1);
        // The address is the failure message, so a wrong prefix shows what was played.
        assertTrue(media, media.startsWith(HttpUrl.RESOURCE_BASE_URL + "media/s1-"));

        // Hand in: the record is done, with the recording of the three paragraphs.
        click(report, R.id.bt_report);
        waitForToast("提交作业成功");
        Activity share = next(report);
        Map<String, Object> record = row("records", "r1");
        // The server keeps completeStatus as a long, so the expected value must be 2L, not 2.
        assertEquals(2L, record.get("completeStatus"));
        // The record keeps the address relative to the resource base, while the player was given
        // the full address.
        assertEquals(media, HttpUrl.RESOURCE_BASE_URL + record.get("mediaUrl"));
        byte[] wav = server.files.get("/hanyu/files/" + record.get("mediaUrl"));
        // 32000 bytes is one second of 16-bit samples at 16000 per second, the rate the test
        // screen test decodes with, so three takes of over a second each must exceed 96000 bytes.
        assertTrue("three takes of over a second: " + wav.length, wav.length > 3 * 32000);
        // totalScore may be stored as any Number, hence intValue; its text is the failure message.
        assertTrue(record.get("totalScore").toString(), ((Number) record.get("totalScore")).intValue() >= 90);
        assertTrue(reading.isFinishing());

        // Share to the class circle, then home: the earlier screens close.
        waitForClassOf(share);
        click(share, R.id.iv_banji);
        // The latest dialog is the one the class-circle button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_save).performClick(); // the suggested text
        waitForToast("分享班级圈成功");
        click(share, R.id.bt_gohome);
        assertTrue(share.isFinishing());
        assertTrue(list.isFinishing());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void silenceIsRefusedWithTheServicesMessage() throws Exception {
        signIn("s1");
        Activity reading = openH1Reading();
        // Set only after the reading screen is open, so the first paragraph has already loaded
        // when the silent take is recorded.
        loudness = 0;
        read(reading);
        waitForToast("音量太小 ,请重新朗读");
        // The refused take leaves the record at 0.
        assertEquals(0L, row("records", "r1").get("completeStatus"));
    }

    @Test
    public void theTestScreenScoresTheReadingOfTheSameText() throws Exception {
        signIn("s1");
        Intent intent = new Intent(app, StuWorkPingCeTest.class) // as StuNewWorkActivity opens StuWorkPingCeTwo
                .putExtra("passageId", "ps1").putExtra("title", "秋天").putExtra("homeworkId", "h1")
                .putExtra("index", 1).putExtra("homeWorkRecordId", "r1");
        // The reading screen is built straight from the intent, skipping the home and list
        // screens.
        final Activity reading = Robolectric.buildActivity(StuWorkPingCeTest.class, intent).setup().get();
        assertEquals("1.  秋天", text(reading, R.id.tv_biaoti));
        waitForStreamConnection();
        waitUntil("the first paragraph", shows(reading, "天气凉了，树叶黄了。"));
        read(reading);
        waitUntil("the second paragraph", shows(reading, "一片片叶子从树上落下来。"));
        read(reading);
        waitUntil("the third paragraph", shows(reading, "天空那么蓝，那么高。"));
        read(reading);
        // The report of the three paragraphs: their averages, nothing misread.
        Activity report = nextScreen(reading);
        assertTrue(report instanceof StuPingCeReport);
        assertEquals("100", text(report, R.id.tv_score2));
        assertEquals("100", text(report, R.id.tv_score3));
        assertEquals(0, grid(report, R.id.my_grid1).getAdapter().getCount());
        // The joined recording is kept on the server under the address passed on: the child's
        // voice as the microphone heard it (a 300 Hz tone, each sample following from the two
        // before it, but where one paragraph's take meets the next).
        String wav = report.getIntent().getStringExtra("ServerWavUrl");
        byte[] kept = server.files.get("/hanyu/files/" + wav);
        // A canonical PCM WAV header is 44 bytes; what follows holds two bytes per sample.
        short[] pcm = new short[(kept.length - 44) / 2];
        // WAV stores its samples little-endian.
        ByteBuffer.wrap(kept, 44, pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        // A pure tone obeys x[n] = 2cos(w)x[n-1] - x[n-2]; with w = 2π·300/16000 ≈ 0.1178 rad,
        // twoCos is about 1.9861.
        double twoCos = 2 * Math.cos(2 * Math.PI * 300 / 16000.0);
        int off = 0, peak = 0;
        for (int i = 2; i < pcm.length; i++) {
            // A sample counts as off when it strays more than 4 from the prediction; the rounding
            // to shorts stays inside that margin, while a join between takes breaks the
            // recurrence.
            off += Math.abs(pcm[i] - (twoCos * pcm[i - 1] - pcm[i - 2])) > 4 ? 1 : 0;
            peak = Math.max(peak, Math.abs(pcm[i]));
        }
        assertTrue(pcm.length + " samples", pcm.length > 3 * 16000); // three takes of over a second
        // Three takes give two joins, and only the few predictions reaching across a join should
        // fail, so more than 6 means the audio itself was changed.
        assertTrue(off + " samples off the tone", off <= 6);
        // The largest sample magnitude must exceed 7900, so a quiet or near-silent file fails.
        assertTrue("peak " + peak, peak > 7900);
    }

    @Test
    public void theTestScreenHandsAOneParagraphTakeOnAndItsReportFinishesTheRecord() throws Exception {
        signIn("s1");
        Intent intent = new Intent(app, StuWorkPingCeTest.class)
                .putExtra("passageId", "ps2").putExtra("title", "小小的船").putExtra("homeworkId", "h1")
                .putExtra("index", 2).putExtra("homeWorkRecordId", "r1");
        Activity reading = Robolectric.buildActivity(StuWorkPingCeTest.class, intent).setup().get();
        waitForStreamConnection();
        waitUntil("the paragraph", shows(reading, "弯弯的月儿小小的船。"));
        read(reading);
        Activity report = nextScreen(reading);
        assertTrue(report instanceof StuPingCeReport);
        // The single take is kept on the server under the address handed to the report.
        String wav = report.getIntent().getStringExtra("ServerWavUrl");
        // Null here means the take was never uploaded; the address is the failure message.
        assertNotNull(wav, server.files.get("/hanyu/files/" + wav));
        click(report, R.id.bt_report);
        waitForToast("提交作业成功");
        Map<String, Object> record = row("records", "r1");
        assertEquals(2L, record.get("completeStatus"));
        // mediaUrl holds the same relative address the report was given.
        assertEquals(wav, record.get("mediaUrl"));
    }

    @Test
    public void historyOpensThePastReportAndAnEndedHomeworkOnceLookedAtLeavesTheNewList() throws Exception {
        signIn("s1");
        MainActivity main = launch();
        click(main, R.id.iv_kewenyuxi);
        Activity preview = next(main);

        // The history: the done "小小的船" opens its report, as the server keeps it.
        click(preview, R.id.rl_lishiwork);
        Activity history = next(preview);
        View done = rowShowing(history, "小小的船");
        assertEquals("已完成", ((TextView) done.findViewById(R.id.tv_show_status)).getText().toString());
        assertEquals("过期未完成", ((TextView) rowShowing(history, "江南").findViewById(R.id.tv_show_status)).getText().toString());
        done.findViewById(R.id.itemview).performClick();
        final Activity report = next(history);
        // The report loads its scores from the server, so the first one is awaited.
        waitUntil("the scores", textIs(report, R.id.tv_score1, "82"));
        assertEquals("100", text(report, R.id.tv_score2));
        assertEquals("80", text(report, R.id.tv_score4));
        waitUntil("the misread words", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid sits in a pager fragment that may not be attached yet; the null check
                // keeps grid() from failing its assertion too early.
                return report.getWindow().getDecorView().findViewById(R.id.my_grid1) != null
                        && grid(report, R.id.my_grid1).getAdapter() != null;
            }
        });
        View word = cellWithText(report, R.id.my_grid1, "船");
        assertEquals("chuán", ((TextView) word.findViewById(R.id.tv_pingyin)).getText().toString());
        click(report, R.id.iv_play);
        runServices();
        // The report plays the recording the server stored for that record.
        assertEquals(HttpUrl.RESOURCE_BASE_URL + "media/r2.wav", played.get(played.size() - 1));

        // The new list holds the ended "江南" until the student has looked at it.
        click(preview, R.id.rl_newwork);
        Activity list = next(preview);
        View ended = rowShowing(list, "第3课   江南");
        assertEquals("已过期", ((TextView) ended.findViewById(R.id.tv_show_status)).getText().toString());
        ended.findViewById(R.id.itemview).performClick();
        waitUntil("江南 looked at", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.TRUE.equals(row("records", "r3").get("viewed"));
            }
        });
        // 秋天 is still listed; only the ended homework leaves.
        rowShowing(list, "第1课   秋天");
        waitUntil("the list without 江南", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A ListView's adapter also counts header and footer views, so one homework row
                // means a count of 1 plus both.
                return ((AdapterView<?>) list.findViewById(R.id.mListView)).getAdapter().getCount()
                        == 1 + ((ListView) list.findViewById(R.id.mListView)).getHeaderViewsCount()
                        + ((ListView) list.findViewById(R.id.mListView)).getFooterViewsCount();
            }
        });
    }

    @Test
    public void handingInIsRefusedWithoutTheRecordingOrAfterTheDeadline() throws Exception {
        signIn("s1");
        // Only the second attempt's address names a stored file; the first names
        // media/s1-lost.wav, which the server lacks.
        server.files.put("/hanyu/files/media/s1-take.wav", new byte[64]);
        Intent intent = new Intent(app, StuPingCeReport.class) // as the reading screen opens it
                .putExtra("homeWorkRecordId", "r1").putExtra("homeworkId", "h1").putExtra("index", 1)
                .putExtra("title", "秋天").putExtra("needScore", "95").putExtra("pingceScore", "95,100,94,94")
                .putExtra("ServerWavUrl", "media/s1-lost.wav").putExtra("mediaDuration", "00:06")
                .putExtra("wenzhangContent", "天气凉了，树叶黄了。")
                .putExtra("ecList", new ArrayList<Integer>()).putExtra("htmlList", new ArrayList<String>())
                .putExtra("grList", new ArrayList<String>()).putExtra("louduList", new ArrayList<String>());
        Activity report = Robolectric.buildActivity(StuPingCeReport.class, intent).setup().get();
        click(report, R.id.bt_report);
        waitForToast("录音不存在");

        row("homework", "h1").put("deadline", "2024-03-07 08:00:00"); // it ended while the student read
        // putExtra changes the same intent and returns it, so the second report gets every extra
        // of the first with the new address.
        Activity again = Robolectric.buildActivity(StuPingCeReport.class,
                intent.putExtra("ServerWavUrl", "media/s1-take.wav")).setup().get();
        click(again, R.id.bt_report);
        waitForToast("作业已过期");
        // Neither refusal completes the record.
        assertEquals(0L, row("records", "r1").get("completeStatus"));
    }

    // ---- helpers ----

    private Activity openH1Reading() throws Exception {
        MainActivity main = launch();
        click(main, R.id.iv_kewenyuxi);
        Activity preview = next(main);
        click(preview, R.id.rl_newwork);
        Activity list = next(preview);
        rowShowing(list, "第1课   秋天").findViewById(R.id.itemview).performClick();
        Activity reading = next(list);
        waitForStreamConnection();
        waitUntil("the first paragraph", shows(reading, "天气凉了，树叶黄了。"));
        return reading;
    }

    /** Records a take of about two seconds and stops it, which sends it for evaluation. */
    private void read(Activity reading) throws Exception {
        // Reset so the wait below counts only this take's frames.
        audioFrames.set(0);
        click(reading, R.id.iv_controll);
        waitUntil("the recording", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Services are run on each check so the recording keeps advancing while the test
                // waits.
                runServices();
                // 100 frames of 20 ms each is two seconds of audio.
                return audioFrames.get() > 100; // 20 ms a frame
            }
        });
        // The second click on the same button stops the recording.
        click(reading, R.id.iv_controll);
        runServices();
    }

    @Override
    protected void onServiceCommand(Intent intent) {
        // Only commands carrying a playUrl are recorded; any other service command is ignored.
        if (intent.getStringExtra("playUrl") != null) {
            played.add(intent.getStringExtra("playUrl"));
        }
    }

    private void addPush(String studentId, String homeworkId) {
        Map<String, Object> push = new LinkedHashMap<>();
        // The id comes from the table size plus one, so on an empty table the first push is
        // "push1".
        push.put("id", "push" + (server.table("pushes").size() + 1));
        push.put("studentId", studentId);
        push.put("homeworkId", homeworkId);
        push.put("moduleType", "0");
        server.table("pushes").add(push);
    }

    /** The grid of the screen, also one in a fragment of its pager. */
    private static AdapterView<?> grid(Activity activity, int id) {
        // Searched from the decor view so a grid inside a pager fragment is found too.
        AdapterView<?> grid = (AdapterView<?>) activity.getWindow().getDecorView().findViewById(id);
        assertNotNull("no grid", grid);
        return grid;
    }

    /** The cell of the grid whose text is the label. */
    private static View cellWithText(Activity activity, int id, String label) {
        AdapterView<?> cells = grid(activity, id);
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each position, with the
            // grid as its parent.
            View cell = cells.getAdapter().getView(i, null, (ViewGroup) cells);
            if (viewWithText(cell, label) != null) {
                return cell;
            }
        }
        // Every cell was searched without a match.
        throw new AssertionError("no cell " + label);
    }
}
