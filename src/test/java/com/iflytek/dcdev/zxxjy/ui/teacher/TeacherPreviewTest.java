/*
 * Robolectric tests that drive the teacher's text-preview screens the way a teacher would, then
 * check both the views and the rows written to the test server's tables. Each test signs in as t1,
 * launches MainActivity, and steps from screen to screen with next(), so every activity is reached
 * only through the one before it. Conditions that depend on background work are polled through
 * Callables passed to waitUntil, and idle() drains the main looper after clicks. The private
 * helpers read lists by asking adapters to build or bind fresh views, so rows can be found whether
 * or not they are laid out on screen.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.TeacherYuXiSelectSave;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.teacherbean.YuXiReportBean;
import com.iflytek.dcdev.zxxjy.ui.student.StuPingCeReportTwo;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The teacher's text preview: choosing a book, publishing a lesson, the class's report. */
@SuppressWarnings("unchecked")
public class TeacherPreviewTest extends JobTest {

    /**
     * The full publishing path runs through four screens: book chooser, lesson list, publish
     * screen and homework list, and ends with checks on the server's homework, records and pushes
     * tables.
     */
    @Test
    public void teacherPublishesALessonOfTheChosenBookToTheClass() throws Exception {
        signIn("t1");
        MainActivity main = launch();
        click(main, R.id.iv_kewenyuxi);
        // final is needed because the anonymous Callables below read this activity.
        final Activity choose = next(main);
        assertTrue(choose instanceof KeWenYuXiActivity);

        // Publisher, grade and volume: the choice is kept for the next visit.
        waitUntil("the publishers", gridHasCells(choose, R.id.my_grid1));
        // The grid cells are clicked only after rl_use1, which the test treats as the control that
        // shows the selection panel.
        click(choose, R.id.rl_use1);
        clickCell(choose, R.id.my_grid1, "人教版");
        clickCell(choose, R.id.my_grid2, "三年级");
        clickCell(choose, R.id.my_grid3, "上册");
        click(choose, R.id.bt_sure);
        assertEquals("人教版三年级上册", text(choose, R.id.tv_show_select_text));
        // The confirmed choice is stored as JSON under teacher_yuxi_select, and getContent2 holds
        // the grade, so picking 三年级 must store code "3".
        TeacherYuXiSelectSave kept = new Gson().fromJson(NSharedPreferences.getInstance(choose)
                .get("teacher_yuxi_select", ""), TeacherYuXiSelectSave.class);
        assertEquals("3", kept.getContent2().getCode());
        // bookuse is read by reflection and becomes non-null only once the book for the confirmed
        // choice has been loaded.
        waitUntil("the book", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return field(choose, "bookuse") != null;
            }
        });

        // The network coming back loads the choices again; the panel keeps the height it opens to.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the panel slid shut
        // The height is captured before the broadcast, so the later comparison shows that
        // reloading the choices leaves it unchanged.
        Object height = field(choose, "BottomHeight");
        // The adapter instance is kept so the wait below can tell that a reload replaced it;
        // polling only for a non-empty grid would already pass.
        final Object choices = ((AdapterView<?>) choose.findViewById(R.id.my_grid1)).getAdapter();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("the choices again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((AdapterView<?>) choose.findViewById(R.id.my_grid1)).getAdapter() != choices;
            }
        });
        // Work posted by the reload is drained before the height is compared.
        idle();
        assertEquals(height, field(choose, "BottomHeight"));

        // The book's lessons by unit; the last lesson, "江南", of unit 2.
        click(choose, R.id.bt_goto_next);
        Activity lessons = next(choose);
        final RecyclerView recycler = (RecyclerView) lessons.findViewById(R.id.recycler_view);
        waitUntil("the lessons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return labels(recycler).size() > 0;
            }
        });
        // Unit headers and lessons share one adapter in order, so two headers and three lessons
        // give five labels.
        assertEquals(Arrays.asList("第1单元", "第1课   秋天", "第2课   小小的船", "第2单元", "第3课   江南"),
                labels(recycler));
        // itemWithText returns a freshly bound item, so its click listener is the one the adapter
        // sets.
        itemWithText(recycler, "第3课   江南").performClick();
        click(lessons, R.id.bt_next);

        // The class, the deadline (today 23:59 from the picker) and publish.
        Activity publish = next(lessons);
        // Each screen formats the lesson label with its own spacing (three, four or two spaces),
        // and the labels are compared exactly.
        assertEquals("第3课    江南", text(publish, R.id.tv_show_kewen));
        waitUntil("the classes", gridHasCells(publish, R.id.my_grid));
        clickCell(publish, R.id.my_grid, "三年级(1)班");
        click(publish, R.id.rl_poptime);
        // The time picker's 确定 button is looked for in the latest dialog if one is showing, and
        // otherwise in the activity's own content.
        viewWithText(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView()
                : publish.findViewById(android.R.id.content), "确定").performClick();
        idle();
        // Only the time suffix is checked, so the assertion does not depend on the date the test
        // runs.
        assertTrue(text(publish, R.id.tv_showtime).endsWith(" 23:59"));
        click(publish, R.id.bt_fabu);
        waitForToast("发布成功");
        Activity look = next(publish);
        assertTrue(look instanceof LookHomeWorkActivity);

        // The homework stands for each student of the class, with a push waiting for each.
        final Map<String, Object> homework = server.table("homework").get(server.table("homework").size() - 1);
        assertEquals("ps3", homework.get("passageId"));
        assertEquals("0", homework.get("moduleType"));
        assertEquals(Arrays.asList("c1"), homework.get("classIds"));
        assertTrue(((String) homework.get("deadline")).endsWith(" 23:59:00"));
        // Each student of c1 gets a record with completeStatus 0L; recordOf throws if either
        // record is missing.
        assertEquals(0L, recordOf(homework.get("id"), "s1").get("completeStatus"));
        assertEquals(0L, recordOf(homework.get("id"), "s2").get("completeStatus"));
        // The pushes are polled because they may appear after publishing returns, and equals also
        // requires the order s1 then s2.
        waitUntil("the pushes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pushesOf(homework.get("id")).equals(Arrays.asList("s1", "s2"));
            }
        });
        // ...and heads the teacher's list, running.
        View first = listRow(look, R.id.mListView, "第3课  江南");
        assertEquals("进行中", ((TextView) first.findViewById(R.id.tv_show_status)).getText().toString());
        assertEquals("班级:三年级(1)班", ((TextView) first.findViewById(R.id.tv_text2)).getText().toString());
    }

    /**
     * The report path filters to ended homework, opens the class report, checks its counts, the
     * most misread word and the unfinished list, then replays, likes and unlikes a reading and
     * opens the student's report.
     */
    @Test
    public void teacherReadsTheClassReportLikesAReadingAndOpensAStudentsReport() throws Exception {
        signIn("t1");
        MainActivity main = launch();
        click(main, R.id.iv_kewenyuxi);
        Activity choose = next(main);
        click(choose, R.id.bt_look);
        final Activity look = next(choose);

        // Only the ended homework: 小小的船 and 江南, newest first.
        waitUntil("the list", gridHasCells(look, R.id.my_grid2));
        click(look, R.id.bt_saixuan);
        clickCell(look, R.id.my_grid2, "已结束");
        click(look, R.id.bt_sure);
        waitUntil("the ended homework", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(look).equals(Arrays.asList("第3课  江南", "第2课  小小的船"));
            }
        });
        // The row comes from getView, so the click reaches the listener the adapter attaches to
        // rl_itemview.
        listRow(look, R.id.mListView, "第2课  小小的船").findViewById(R.id.rl_itemview).performClick();
        final Activity report = next(look);

        // The class: one student done at level B (85), one not done.
        waitUntil("the report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(text(report, R.id.tv_score1));
            }
        });
        assertEquals("1", text(report, R.id.tv_score2));
        assertEquals("B:1人", text(report, R.id.tv_bGrade_count));
        assertEquals("A:0人", text(report, R.id.tv_aGrade_count));
        assertEquals(View.VISIBLE, report.findViewById(R.id.rl_piechart).getVisibility());
        // Cell 0 is built through the adapter, and the word is found anywhere inside it.
        assertTrue(viewWithText(cell(report, R.id.grid_gaopin, 0), "船") != null); // the word most misread
        waitUntil("the unfinished names", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // field returns an Object, so this is true only when the activity holds exactly
                // the String "[张红]".
                return "[张红]".equals(field(report, "studuents_not_finish"));
            }
        });
        click(report, R.id.rl_not_finish_stu);
        assertEquals("[张红]", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_mingdan)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // 李明's reading: replay, a thumbs-up, and the student's own report.
        View reading = listRow(report, R.id.mListView_Stu, "李明");
        assertEquals("85", ((TextView) reading.findViewById(R.id.tv_score)).getText().toString());
        // This call discards services started earlier, so the next call returns only what this
        // click started.
        played();
        reading.findViewById(R.id.rl_playvideo).performClick();
        listRow(report, R.id.mListView_Stu, "李明"); // the row shown again, now playing
        assertTrue(played().contains(HttpUrl.RESOURCE_BASE_URL + "media/r2.wav"));
        reading.findViewById(R.id.rl_dianzan).performClick();
        waitUntil("the thumbs-up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the server's record stores 1, and the adapter's first bean shows
                // 1, so the screen and the server agree.
                return Long.valueOf(1).equals(row("records", "r2").get("thumbStatus")) && shownThumb(report) == 1;
            }
        });
        // The row is fetched again instead of reusing reading, so the click goes to a view bound
        // with the updated state.
        listRow(report, R.id.mListView_Stu, "李明").findViewById(R.id.rl_dianzan).performClick(); // taken back
        waitUntil("the thumbs-up taken back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Long.valueOf(0).equals(row("records", "r2").get("thumbStatus"));
            }
        });
        listRow(report, R.id.mListView_Stu, "李明").findViewById(R.id.rl_play).performClick();
        final Activity own = next(report);
        assertTrue(own instanceof StuPingCeReportTwo);
        waitUntil("the student's scores", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "82".equals(text(own, R.id.tv_score1));
            }
        });
    }

    /**
     * The seed is extended before sign-in, so the first load already sees fourteen homework rows
     * and two classes.
     */
    @Test
    public void theListComesTenAPageAndFiltersByClassAndStatus() throws Exception {
        // A second class of the teacher, and eleven more running lessons for the first.
        Map<String, Object> second = new java.util.LinkedHashMap<>();
        second.put("id", "c2");
        second.put("className", "三年级(2)班");
        second.put("gradeCode", "3");
        second.put("teacherId", "t1");
        server.table("classes").add(second);
        ((List<Object>) row("users", "t1").get("classIds")).add("c2");
        for (int i = 1; i <= 11; i++) {
            // Day i sets createTime, so x11 (April 11) is newest, and it alone goes to c2; for
            // example, i = 3 gives "2024-04-03 08:00:00" in c1.
            addHomework("x" + i, i == 11 ? "c2" : "c1", String.format("2024-04-%02d 08:00:00", i));
        }
        signIn("t1");
        MainActivity main = launch();
        click(main, R.id.iv_kewenyuxi);
        Activity choose = next(main);
        click(choose, R.id.bt_look);
        final Activity look = next(choose);

        // Fourteen in all, newest first: ten, then the rest as the teacher scrolls to the end.
        waitUntil("the first page", rowCount(look, 10));
        assertEquals("第1课  秋天 11", titles(look).get(0));
        ((LookHomeWorkActivity) look).onLoadMoreItems();
        waitUntil("the second page", rowCount(look, 14));
        assertEquals("第2课  小小的船", titles(look).get(13));

        // The second class: only its lesson; the first class's running ones: ten of them.
        waitUntil("the classes", gridHasCells(look, R.id.my_grid1));
        click(look, R.id.bt_saixuan);
        clickCell(look, R.id.my_grid1, "三年级(2)班");
        click(look, R.id.bt_sure);
        // Only x11 belongs to c2, so the filtered list has one row.
        waitUntil("the second class", rowCount(look, 1));
        assertEquals("第1课  秋天 11", titles(look).get(0));
        click(look, R.id.bt_saixuan);
        clickCell(look, R.id.my_grid1, "三年级(1)班");
        clickCell(look, R.id.my_grid2, "进行中");
        click(look, R.id.bt_sure);
        waitUntil("the first class running", rowCount(look, 10));
        // Of c1's running lessons, x10 is the newest and x1 the oldest on this first page.
        assertEquals("第1课  秋天 10", titles(look).get(0));
        assertEquals("第1课  秋天 1", titles(look).get(9)); // 秋天 of the seed is on the next page
    }

    // ---- helpers ----

    private void addHomework(String id, String classId, String createTime) {
        // A LinkedHashMap keeps the columns in insertion order; classIds is a mutable ArrayList so
        // it can be changed later like the seed rows.
        Map<String, Object> homework = new java.util.LinkedHashMap<>();
        homework.put("id", id);
        homework.put("moduleType", "0");
        homework.put("teacherId", "t1");
        homework.put("classIds", new ArrayList<Object>(Arrays.asList(classId)));
        homework.put("passageId", "ps1");
        // The title drops the id's first character, so "x11" gives "秋天 11", which the list shows
        // as "第1课  秋天 11" with index 1.
        homework.put("title", "秋天 " + id.substring(1));
        homework.put("index", 1L);
        homework.put("requirement", "");
        homework.put("createTime", createTime);
        // A far deadline keeps each added homework running, which is what the 进行中 filter selects.
        homework.put("deadline", "2099-12-31 23:59:00");
        server.table("homework").add(homework);
    }

    /**
     * The count uses titles, so header and footer rows of the list are not counted.
     */
    private static Callable<Boolean> rowCount(final Activity look, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(look).size() == rows;
            }
        };
    }

    private Map<String, Object> recordOf(Object homeworkId, String studentId) {
        // The first record matching both ids is returned, and a missing one fails the test at once
        // instead of returning null.
        for (Map<String, Object> record : server.table("records")) {
            if (homeworkId.equals(record.get("homeworkId")) && studentId.equals(record.get("studentId"))) {
                return record;
            }
        }
        throw new AssertionError("no record of " + studentId);
    }

    private List<Object> pushesOf(Object homeworkId) {
        List<Object> students = new ArrayList<>();
        // Only pushes with moduleType "0" count; the student ids are kept in table order.
        for (Map<String, Object> push : server.table("pushes")) {
            if (homeworkId.equals(push.get("homeworkId")) && "0".equals(push.get("moduleType"))) {
                students.add(push.get("studentId"));
            }
        }
        return students;
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** The thumbs-up state that the report's first reading shows. */
    private static int shownThumb(Activity report) {
        AdapterView<?> list = (AdapterView<?>) report.findViewById(R.id.mListView_Stu);
        // The first adapter item is cast to YuXiReportBean, so this reads the bean's state and not
        // what the row's views show.
        return ((YuXiReportBean) list.getAdapter().getItem(0)).getThumbStatus();
    }

    /** The recordings the music service was asked to play since the last look. */
    private static List<String> played() {
        List<String> urls = new ArrayList<>();
        Intent intent;
        // getNextStartedService removes each intent it returns, so every call drains the queue;
        // intents without playUrl are skipped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getStringExtra("playUrl") != null) {
                urls.add(intent.getStringExtra("playUrl"));
            }
        }
        return urls;
    }

    /** The texts of the recycler's items, as its adapter binds them. */
    private static List<String> labels(RecyclerView recycler) {
        List<String> labels = new ArrayList<>();
        // A missing recycler or adapter gives an empty list, so polling before the screen loads
        // returns false instead of throwing.
        RecyclerView.Adapter adapter = recycler == null ? null : recycler.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // The label is the first TextView in a depth-first walk of the bound item.
            labels.add(((TextView) viewOfType(item(recycler, i), TextView.class)).getText().toString());
        }
        return labels;
    }

    @SuppressWarnings("unchecked")
    private static View item(RecyclerView recycler, int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // A new holder is created for each call, outside the recycler's pool, and bound directly,
        // so the view is detached from the recycler.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static View itemWithText(RecyclerView recycler, String label) {
        // Items are bound in adapter order, and the first one containing the label is returned.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            View item = item(recycler, i);
            if (viewWithText(item, label) != null) {
                return item;
            }
        }
        throw new AssertionError("no lesson " + label);
    }

    private static List<String> titles(Activity look) {
        List<String> titles = new ArrayList<>();
        AbsListView list = (AbsListView) look.findViewById(R.id.mListView);
        // Header and footer counts apply only to a ListView; for any other AbsListView both are 0.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        // The loop stops before the footers, so a footer row is not read as a homework title.
        for (int i = headers; list.getAdapter() != null && i < list.getAdapter().getCount() - footers; i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.tv_text1)).getText().toString());
        }
        return titles;
    }

    /** The row of the list that shows the label, once the list has it. */
    private static View listRow(final Activity activity, final int id, final String label) throws Exception {
        // A one-element array carries the result out, because the anonymous class can only capture
        // final locals.
        final View[] found = new View[1];
        waitUntil("the row " + label, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AbsListView list = (AbsListView) activity.findViewById(id);
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    // A row is matched when any view inside it shows the label, and the first
                    // match wins.
                    if (row != null && viewWithText(row, label) != null) {
                        found[0] = row;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    private static View cell(Activity activity, int grid, int position) {
        AdapterView<?> cells = (AdapterView<?>) activity.findViewById(grid);
        // A new view is built for the position instead of reading a child of the grid, so cells
        // need not be laid out.
        return cells.getAdapter().getView(position, null, (ViewGroup) cells);
    }

    private static Callable<Boolean> gridHasCells(final Activity activity, final int grid) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AdapterView<?> cells = (AdapterView<?>) activity.findViewById(grid);
                // A null adapter counts as no cells, so polling before the grid is filled returns
                // false.
                return cells.getAdapter() != null && cells.getAdapter().getCount() > 0;
            }
        };
    }

    /** Clicks the cell of the grid that shows the text. */
    private static void clickCell(Activity activity, int grid, String label) {
        AdapterView<?> cells = (AdapterView<?>) activity.findViewById(grid);
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            // The click goes to the inner view that shows the label, not to the grid's item click,
            // so only a listener set on that view fires.
            View shown = viewWithText(cells.getAdapter().getView(i, null, (ViewGroup) cells), label);
            if (shown != null) {
                shown.performClick();
                // The main looper is drained so the click's effects are visible before the next
                // step.
                idle();
                return;
            }
        }
        throw new AssertionError("no cell " + label);
    }

    private static View viewOfType(View view, Class<?> type) {
        // The view itself is returned if it matches; otherwise the children are searched
        // depth-first, and null means no view of that type.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewOfType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
