/*
 * Drives the teacher side of word recitation through real activities under Robolectric, checking
 * results both in the views and in the in-memory server tables that the tests read through server
 * and row. Each test signs in as t1, walks from the home screen into arranging, publishing or the
 * report, and polls with waitUntil for the asynchronous loads rather than asserting at once.
 * Before each test the media player is given a fixed clip length. Service intents that carry a
 * play URL are collected in played, so a replay is checked against the last URL recorded. Dialogs,
 * toasts and started activities are read back through Robolectric shadows.
 */
package com.iflytek.dcdev.zxxjy.ui.wordrecite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.ui.stu_word_recite.StuWordReciteDetailActivity;
import com.iflytek.dcdev.zxxjy.ui.teacher_word_recite.CreateWordReciteActivity;
import com.iflytek.dcdev.zxxjy.ui.teacher_word_recite.ReportOfWordReciteActivity;
import com.iflytek.dcdev.zxxjy.ui.teacher_word_recite.WordReciteHomeWorkList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The teacher's word recitation: arranging and publishing a homework, and the class report. */
public class TeacherWordReciteTest extends JobTest {

    /**
     * Holds the playUrl extras in the order onServiceCommand received them; JUnit builds a new
     * instance for each test, so the list starts empty every time.
     */
    private final List<String> played = new ArrayList<>();

    @Before
    public void player() {
        // Every data source reports 3000 ms long with no preparation delay, so playback started by
        // the screens can prepare without real media files.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
    }

    @Test
    public void teacherArrangesTheWordsOfALessonAndPublishes() throws Exception {
        signIn("t1");
        Activity arrange = openArrange();
        assertEquals("第1课    秋天", text(arrange, R.id.tv_show_kewen));
        final AdapterView<?> characters = (AdapterView<?>) arrange.findViewById(R.id.gv_word);
        // words joins each item's getWord, so four one-character items read as one four-character
        // string.
        assertEquals("凉黄落蓝", words(characters.getAdapter()));
        // rv_words is the separate list of multi-character words; three are seeded for this
        // lesson.
        assertEquals(3, ((RecyclerView) arrange.findViewById(R.id.rv_words)).getAdapter().getItemCount());

        // Drop "蓝": select it, then its delete button.
        characters.performItemClick(null, 3, 3);
        // Lets the selection click run before the row is built, so the built row is the selected
        // one.
        idle();
        // The row is inflated fresh through getView with no convertView, so the click reaches the
        // listener bound there.
        characters.getAdapter().getView(3, null, (ViewGroup) characters).findViewById(R.id.iv_delete).performClick();
        assertEquals("凉黄落", words(characters.getAdapter()));

        // Add "叶" and "鱼": the server lets "叶" in, and "鱼" is not in the lesson.
        click(arrange, R.id.tv_add_word);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_word)).setText("叶鱼");
        // The input gives a split outcome: 叶 is kept and 鱼 raises a warning, and 叶 is only awaited
        // after the warning is dismissed.
        input.findViewById(R.id.tv_confirm).performClick();
        AlertDialog warning = waitForAlert();
        assertEquals("\"鱼\"为文章中不包含的字，不能添加", message(warning));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("叶 added", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return words(characters.getAdapter()).equals("凉黄落叶");
            }
        });

        // Publish to the class until tonight.
        click(arrange, R.id.bt_next);
        final Activity publish = next(arrange);
        // The classes load asynchronously, and the adapter stays null until they arrive; t1 is
        // expected to have exactly one class.
        waitUntil("the classes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Adapter classes = ((AdapterView<?>) publish.findViewById(R.id.my_grid)).getAdapter();
                return classes != null && classes.getCount() == 1;
            }
        });
        cell(publish, R.id.my_grid, "三年级(1)班").performClick();
        click(publish, R.id.rl_poptime);
        // Confirms the time picker as it opens, and the deadline is then checked only for its
        // 23:59 ending.
        viewWithText(publish.getWindow().getDecorView(), "确定").performClick();
        String deadline = text(publish, R.id.tv_showtime);
        assertTrue(deadline, deadline.endsWith(" 23:59"));
        click(publish, R.id.bt_fabu);
        waitForToast("发布成功");
        Activity list = next(publish);
        assertTrue(list instanceof WordReciteHomeWorkList);
        // Publishing also finishes the arrange screen, not just the publish screen.
        assertTrue(arrange.isFinishing());

        // The newest homework is the last row of the table.
        Map<String, Object> homework = server.table("homework").get(server.table("homework").size() - 1);
        assertEquals("1", homework.get("moduleType"));
        assertEquals("ps1", homework.get("passageId"));
        // The server keeps the deadline with seconds, so a shown "… 23:59" is stored as "…
        // 23:59:00".
        assertEquals(deadline + ":00", homework.get("deadline"));
        String requirement = (String) homework.get("requirement");
        // The requirement carries both lists as edited: 叶 added, 蓝 deleted, and 天空 from the seeded
        // words.
        assertTrue(requirement, requirement.contains("叶") && requirement.contains("天空") && !requirement.contains("蓝"));
        int records = 0;
        for (Map<String, Object> record : server.table("records")) {
            // Counts the records tied to this homework by id; one is expected per student of the
            // class.
            records += homework.get("id").equals(record.get("homeworkId")) ? 1 : 0;
        }
        assertEquals(2, records); // s1 and s2
        waitUntil("the pushes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.table("pushes").size() == 2;
            }
        });
    }

    @Test
    public void teacherReadsTheReportOfAnEndedHomework() throws Exception {
        signIn("t1");
        MainActivity main = launch();
        click(main, R.id.iv_zicilangdu);
        Activity create = next(main);
        click(create, R.id.bt_look);
        final Activity list = next(create);
        // Two homework rows are listed before filtering.
        waitUntil("the homework", rows(list, R.id.mListView, 2));

        // Only the ended ones.
        click(list, R.id.bt_saixuan);
        // Filtering on 已结束 should leave one of the two rows.
        cell(list, R.id.my_grid2, "已结束").performClick();
        click(list, R.id.bt_sure);
        waitUntil("the ended homework", rows(list, R.id.mListView, 1));
        AdapterView<?> homework = (AdapterView<?>) list.findViewById(R.id.mListView);
        View row = homework.getAdapter().getView(0, null, (ViewGroup) homework);
        assertEquals("第3课  江南", ((TextView) row.findViewById(R.id.tv_text1)).getText().toString());
        row.findViewById(R.id.rl_itemview).performClick();
        final Activity report = next(list);
        assertTrue(report instanceof ReportOfWordReciteActivity);

        // 李明 is done (characters 90, words 70); the other student is not.
        waitUntil("the report", rows(report, R.id.mListView_Stu, 1));
        // Both summary counters read 1 for the two students described above.
        assertEquals("1", text(report, R.id.tv_score1));
        assertEquals("1", text(report, R.id.tv_score2));
        View student = studentRow(report, R.id.mListView_Stu);
        assertEquals("李明", ((TextView) student.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("90", ((TextView) student.findViewById(R.id.tv_score)).getText().toString());
        // A characters score of 90 shows grade A.
        assertEquals("A", ((TextView) student.findViewById(R.id.tv_grade)).getText().toString());
        // The second student list holds the same student's words result, 70.
        assertEquals("70", ((TextView) studentRow(report, R.id.mListView_Stu_two).findViewById(R.id.tv_score)).getText().toString());
        // Only looked up, not clicked: the misread word must appear in this grid.
        cell(report, R.id.grid_gaopin_two, "江南"); // the word the class misread

        // Thumbs-up, kept by the server.
        student.findViewById(R.id.rl_dianzan).performClick();
        waitUntil("the thumb", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // thumbStatus is read as any Number and compared as a long, since the stored
                // numeric type can vary.
                return Long.valueOf(1).equals(((Number) row("records", "wr3").get("thumbStatus")).longValue());
            }
        });

        // Replay the characters' take.
        studentRow(report, R.id.mListView_Stu).findViewById(R.id.rl_playvideo).performClick();
        // Lets the pending play request reach onServiceCommand, which records its playUrl.
        runServices();
        // The characters take of record wr3 is the file with index 0 under the resource base URL.
        assertEquals(HttpUrl.RESOURCE_BASE_URL + "media/wr3-0.wav", played.get(played.size() - 1));

        // The student's detail of the characters.
        studentRow(report, R.id.mListView_Stu).findViewById(R.id.rl_play).performClick();
        Activity detail = next(report);
        assertTrue(detail instanceof StuWordReciteDetailActivity);
        // Advances the main looper clock by 300 ms so posts the detail screen delays can run
        // before polling.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // A final copy of detail, because the anonymous Callable can only capture final locals.
        final Activity shown = detail;
        waitUntil("the characters", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView items = (RecyclerView) shown.findViewById(R.id.recycle_content);
                return items != null && items.getAdapter() != null && items.getAdapter().getItemCount() == 1;
            }
        });
    }

    @Test
    public void addedWordsAreCheckedAgainstTheLesson() throws Exception {
        signIn("t1");
        Activity arrange = openArrange();
        final RecyclerView words = (RecyclerView) arrange.findViewById(R.id.rv_words);

        // "落下" is in the lesson; "白云" is not and is left out.
        click(arrange, R.id.tv_add_words);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_word)).setText("落下，白云");
        // The two words are split on the Chinese comma; 落下 passes and 白云 raises the warning.
        input.findViewById(R.id.tv_confirm).performClick();
        AlertDialog warning = waitForAlert();
        assertEquals("\"白云\"为文章中不包含的词，不能添加", message(warning));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("落下 added", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three seeded words plus 落下 make four.
                return words.getAdapter().getItemCount() == 4;
            }
        });
    }

    @Test
    public void publishingIsRefusedForAPastDeadlineOrAnotherClass() throws Exception {
        signIn("t1");
        Activity arrange = openArrange();
        click(arrange, R.id.bt_next);
        final Activity publish = next(arrange);
        waitUntil("the classes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((AdapterView<?>) publish.findViewById(R.id.my_grid)).getAdapter() != null;
            }
        });
        cell(publish, R.id.my_grid, "三年级(1)班").performClick();
        // Table size before both attempts; the last assertion checks that neither refused publish
        // added a row.
        int homework = server.table("homework").size();

        // The deadline passed while the screen was open.
        ((TextView) publish.findViewById(R.id.tv_showtime)).setText("2024-01-01 08:00");
        // The deadline is set straight on the view, so publishing checks the text shown at the
        // time of the tap.
        click(publish, R.id.bt_fabu);
        waitForToast("截止时间要大于当前时间");

        // The class is no longer the teacher's.
        ((List<?>) row("users", "t1").get("classIds")).clear();
        ((TextView) publish.findViewById(R.id.tv_showtime)).setText("2099-01-01 08:00");
        Thread.sleep(500); // the screen drops taps less than 400 ms apart
        click(publish, R.id.bt_fabu);
        // With t1's classIds cleared on the server, the class selected earlier is refused.
        waitForToast("班级不存在");
        assertEquals(homework, server.table("homework").size());
    }

    @Test
    public void aVolumeWithoutABookOpensNoLessonsOfTheBookChosenBefore() throws Exception {
        signIn("t1");
        MainActivity main = launch();
        click(main, R.id.iv_zicilangdu);
        final Activity create = next(main);
        chooseBook(create, "上册");
        // bookuse is private; reading it by reflection shows when the first book has loaded,
        // before the volume is switched.
        final Field book = CreateWordReciteActivity.class.getDeclaredField("bookuse");
        book.setAccessible(true);
        waitUntil("the book", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return book.get(create) != null;
            }
        });
        // The seed has no 下册 of this grade.
        chooseBook(create, "下册");
        waitForToast("无数据记录");
        // Clears old toasts so the next wait matches only a new 无数据记录 toast.
        ShadowToast.reset();
        // Drops activities started earlier so the null check below sees only what the next button
        // starts.
        shadowOf(create).clearNextStartedActivities();
        click(create, R.id.bt_goto_next);
        waitForToast("无数据记录");
        // With no book loaded, the next button starts no activity.
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    // ---- helpers ----

    /** From the home: choose the book, then the lesson 秋天, and wait for its words. */
    private Activity openArrange() throws Exception {
        // chooseAutumnLesson takes the home screen through the book and the 秋天 lesson and returns
        // the arrange screen.
        MainActivity main = launch();
        Activity arrange = chooseAutumnLesson(main, R.id.iv_zicilangdu);

        // The page that turns pinyin into tone marks has loaded; then the lesson's words come.
        WebView page = (WebView) arrange.findViewById(R.id.activity_webview);
        // Robolectric does not run the page, so its finish callback is called by hand with the
        // last loaded URL; the lesson's words are only awaited after it.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        final AdapterView<?> characters = (AdapterView<?>) arrange.findViewById(R.id.gv_word);
        waitUntil("the lesson's words", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll also advances the looper clock by 100 ms so that delayed work can run.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return characters.getAdapter().getCount() > 0;
            }
        });
        return arrange;
    }

    private AlertDialog waitForAlert() throws Exception {
        // The newest dialog must be an AlertDialog and showing; while an earlier dialog is still
        // the latest, the wait goes on.
        waitUntil("the warning", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // The message sits in the platform's message view; trim drops the surrounding whitespace
        // before comparing.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim();
    }

    /** The words of the items of a list, one after the other. */
    private static String words(Adapter adapter) {
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            try {
                // getWord is found by reflection, so one helper serves any item type; an item
                // without it fails the test as an AssertionError.
                words.append(item.getClass().getMethod("getWord").invoke(item));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return words.toString();
    }

    private static View studentRow(Activity report, int id) {
        AdapterView<?> students = (AdapterView<?>) report.findViewById(id);
        // Inflates the first row afresh from the adapter, so clicks on it reach the listeners that
        // getView binds.
        return students.getAdapter().getView(0, null, (ViewGroup) students);
    }

    @Override
    protected void onServiceCommand(Intent intent) {
        // Only intents that carry playUrl are recorded; other service commands are ignored.
        if (intent.getStringExtra("playUrl") != null) {
            played.add(intent.getStringExtra("playUrl"));
        }
    }
}
