/*
 * Drives the student's word-recitation screens end to end on top of JobTest's helpers: sign in,
 * open the new-homework or history list, tap a part, record takes, hand them in, and check the
 * server rows and the screens that follow. take() simulates a recording by tapping the controller,
 * pumping services and the main looper for about two seconds, then tapping again; recite() also
 * waits for a score. Play requests reach onServiceCommand, which keeps their URLs in played.
 */
package com.iflytek.dcdev.zxxjy.ui.wordrecite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.ui.stu_word_recite.StuPracticeWordsActivity;
import com.iflytek.dcdev.zxxjy.ui.stu_word_recite.StuReciteCommitSuccessActivity;
import com.iflytek.dcdev.zxxjy.ui.stu_word_recite.StuWordReciteDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.Json;

/** The student's word recitation: practising a homework's characters and words, the results. */
public class StudentWordReciteTest extends JobTest {

    /**
     * Every playUrl seen by onServiceCommand, in arrival order; the history test checks only the
     * last one, so earlier plays do not matter.
     */
    private final List<String> played = new ArrayList<>();

    @Before
    public void microphoneAndPlayer() {
        microphoneAndPlayer(3000, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void studentRecitesTheCharactersThenTheWordsAndHandsIn() throws Exception {
        signIn("s1");
        Activity list = openNewHomework();
        assertEquals("第1课   秋天", groupTitle(list, 0));

        // The characters first: the record keeps that part, the words are still to do.
        clickChild(list, 0, 0);
        Activity practice = next(list);
        assertTrue(practice instanceof StuPracticeWordsActivity);
        recite(practice);
        click(practice, R.id.bt_commit);
        waitForToast("提交作业成功");
        Activity success = next(practice);
        assertTrue(success instanceof StuReciteCommitSuccessActivity);
        // The server row for record wr1 is read right after the toast; completeStatus is expected
        // at "10" here, "2" after the words and "0" while nothing has been accepted.
        Map<String, Object> record = row("records", "wr1");
        assertEquals("10", record.get("completeStatus"));
        // evalDetail is stored as JSON text with the first take under the key words0; the whole
        // text doubles as the failure message.
        assertTrue((String) record.get("evalDetail"), ((String) record.get("evalDetail")).contains("\"words0\""));

        // Back to the list, then the words: the homework is done.
        click(success, R.id.bt_look_work);
        list = next(success);
        // The reopened list loads its groups again, so the test must wait for a non-empty adapter
        // before clickChild can find group 0.
        waitUntil("the list", groupsShown(list));
        clickChild(list, 0, 1);
        practice = next(list);
        recite(practice);
        // Both hand-ins show the same toast text, so clearing Robolectric's toast record makes
        // waitForToast wait for the second toast instead of matching the first.
        ShadowToast.reset();
        click(practice, R.id.bt_commit);
        waitForToast("提交作业成功");
        success = next(practice);
        record = row("records", "wr1");
        assertEquals("2", record.get("completeStatus"));
        String media = (String) record.get("mediaUrl");
        // mediaUrl is a JSON object with one entry per part, word0WavUrl and word1WavUrl, so after
        // the second hand-in both recordings must be listed.
        assertTrue(media, media.contains("word0WavUrl") && media.contains("word1WavUrl"));
        // The word1WavUrl value is a file name that the test server must hold under /hanyu/files/,
        // so the second recording was uploaded and not only named.
        assertTrue(server.files.containsKey("/hanyu/files/" + ((Map<?, ?>) Json.parse(media)).get("word1WavUrl")));

        // Home: the list closes too.
        click(success, R.id.bt_gohome);
        assertTrue(success.isFinishing());
        assertTrue(list.isFinishing());
    }

    @Test
    public void studentLooksAtAFinishedPartInTheHistory() throws Exception {
        signIn("s1");
        MainActivity main = launch();
        click(main, R.id.iv_zicilangdu);
        Activity recite = next(main);
        click(recite, R.id.rl_lishiwork);
        Activity history = next(recite);
        waitUntil("the history", groupsShown(history));
        assertEquals("江南 词练习", childText(history, 0, 1));
        assertEquals("已完成", childStatus(history, 0, 1));

        // The words of 江南: "江南" was misread, and the take can be played back.
        clickChild(history, 0, 1);
        final Activity detail = next(history);
        assertTrue(detail instanceof StuWordReciteDetailActivity);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the screen loads a moment after it opens
        waitUntil("the marks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // errorTypeOf gives -1 until the screen's data arrives, so the wait ends only once
                // item 0 carries error type 1, the mark this test expects for the misread word.
                return errorTypeOf(detail, 0) == 1;
            }
        });
        click(detail, R.id.iv_controller);
        // The play request goes out as a service command; running services delivers it to
        // onServiceCommand before played is read.
        runServices();
        assertEquals(HttpUrl.RESOURCE_BASE_URL + "media/wr3-1.wav", played.get(played.size() - 1));
    }

    @Test
    public void aTakeIsRefusedWhenSilentOrWhenTheHomeworkHasEnded() throws Exception {
        signIn("s1");
        Activity list = openNewHomework();
        clickChild(list, 0, 0);
        Activity practice = next(list);

        // Silence: the evaluation's message, nothing to hand in.
        loudness = 0;
        // With loudness at 0 the take yields the evaluation's too-quiet message and the hand-in
        // button stays GONE.
        take(practice);
        waitForToast("音量太小 ,请重新背诵");
        assertEquals(View.GONE, practice.findViewById(R.id.bt_commit).getVisibility());

        // Read, but the deadline passes before handing in: the server refuses the take.
        loudness = 8000;
        recite(practice);
        // Moving the homework's deadline into the past after the take but before the tap makes the
        // hand-in itself the step that is refused.
        row("homework", "wh1").put("deadline", "2024-01-01 00:00:00");
        click(practice, R.id.bt_commit);
        waitForToast("作业已截止");
        assertEquals("0", row("records", "wr1").get("completeStatus"));
        assertNull(row("records", "wr1").get("evalDetail"));
    }

    // ---- helpers ----

    private Activity openNewHomework() throws Exception {
        MainActivity main = launch();
        click(main, R.id.iv_zicilangdu);
        Activity recite = next(main);
        click(recite, R.id.rl_newwork);
        Activity list = next(recite);
        // Returns only once the list's adapter has a group, so callers can read or tap group 0 at
        // once.
        waitUntil("the new homework", groupsShown(list));
        return list;
    }

    /** Reads the words in one take and waits until it can be handed in. */
    private void recite(final Activity practice) throws Exception {
        take(practice);
        waitUntil("the result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Services are run on each poll because the evaluation result reaches the screen
                // only as they are pumped.
                runServices();
                return practice.findViewById(R.id.bt_commit).getVisibility() == View.VISIBLE;
            }
        });
        // A hint starting with 得分 shows a score was given; the hint text is also the failure
        // message.
        assertTrue(text(practice, R.id.tv_hint), text(practice, R.id.tv_hint).startsWith("得分"));
    }

    /** Starts a take once the stream is up, records about two seconds, and stops it. */
    private void take(Activity practice) throws Exception {
        waitForStreamConnection();
        final TextView hint = (TextView) practice.findViewById(R.id.tv_hint);
        // The hint text before the tap is kept so that any change to it marks the start of
        // recording.
        final String before = hint.getText().toString();
        click(practice, R.id.iv_controller);
        waitUntil("the recording", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                return !hint.getText().toString().equals(before);
            }
        });
        // About two seconds of wall-clock time pass with services and the main looper pumped every
        // 20 ms, roughly 100 passes, so services and queued main-thread work keep advancing while
        // the take lasts.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            runServices();
            idle();
            Thread.sleep(20);
        }
        click(practice, R.id.iv_controller);
        runServices();
    }

    private ExpandableListView groups(Activity list) {
        // The pull-to-refresh widget wraps the actual ExpandableListView; getRefreshableView
        // returns that inner list, whose adapter holds the groups.
        return ((PullToRefreshExpandableListView) list.findViewById(R.id.mListView)).getRefreshableView();
    }

    private Callable<Boolean> groupsShown(final Activity list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ExpandableListView view = groups(list);
                return view.getExpandableListAdapter() != null && view.getExpandableListAdapter().getGroupCount() > 0;
            }
        };
    }

    private String groupTitle(Activity list, int group) {
        ExpandableListView view = groups(list);
        // With no convertView the adapter inflates a fresh group row, so the title comes from the
        // adapter's data rather than from a row on screen.
        View row = view.getExpandableListAdapter().getGroupView(group, true, null, view);
        return ((TextView) row.findViewById(R.id.work_title)).getText().toString();
    }

    private String childText(Activity list, int group, int child) {
        return ((TextView) childRow(list, group, child).findViewById(R.id.tv_text1)).getText().toString();
    }

    private String childStatus(Activity list, int group, int child) {
        return ((TextView) childRow(list, group, child).findViewById(R.id.tv_show_status)).getText().toString();
    }

    private View childRow(Activity list, int group, int child) {
        ExpandableListView view = groups(list);
        return view.getExpandableListAdapter().getChildView(group, child, false, null, view);
    }

    /** Taps a part (child) of a homework (group), as the list delivers a tap. */
    private void clickChild(Activity list, int group, int child) {
        ExpandableListView view = groups(list);
        // The group is expanded first because a child has a flat list position only while its
        // group is open.
        view.expandGroup(group);
        int position = view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = view.getExpandableListAdapter().getChildView(group, child, false, null, view);
        // performItemClick goes through the list's own click path, so the screen's child-click
        // handling runs as it would for a real tap.
        view.performItemClick(row, position, view.getItemIdAtPosition(position));
        idle();
    }

    private static int errorTypeOf(Activity detail, int item) {
        try {
            // currentData is a private field of the detail screen, read by reflection; renaming it
            // in the activity breaks this helper.
            java.lang.reflect.Field data = StuWordReciteDetailActivity.class.getDeclaredField("currentData");
            data.setAccessible(true);
            List<?> words = (List<?>) data.get(detail);
            // -1 means the data is not loaded yet; otherwise the item is taken as a Words0Bean and
            // its error type returned.
            return words == null ? -1 : ((com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean.Words0Bean) words.get(item)).getErrorType();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected void onServiceCommand(Intent intent) {
        // Only service intents carrying a playUrl extra are kept; other commands are ignored here.
        if (intent.getStringExtra("playUrl") != null) {
            played.add(intent.getStringExtra("playUrl"));
        }
    }
}
