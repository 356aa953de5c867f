/*
 * Robolectric tests cover the teacher's text recitation against JobTest's fake server: publishing
 * a lesson to a class, the list of published recitations, and one homework's class report. The
 * tests sign in as the teacher, reach each screen by clicking from the home screen, and check the
 * screen text together with the homework, records and pushes rows the server keeps. Background
 * results are awaited with waitUntil before being read. The refusal test changes server rows
 * directly so that the publish screen's own checks reject the homework.
 */
package com.iflytek.dcdev.zxxjy.ui.textrecite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.ui.stu_text_recite.StuPingCeReportTwoTextCite;
import com.iflytek.dcdev.zxxjy.ui.teacher_text_recite.LookHomeWork_TextReciteActivity;
import com.iflytek.dcdev.zxxjy.ui.teacher_text_recite.YuXiZuoYeBaoGao_TextReciteActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The teacher's text recitation: publishing a lesson to recite, the list, the class report. */
public class TeacherTextReciteTest extends JobTest {

    @Test
    public void teacherPublishesALessonToReciteAndFindsItInTheList() throws Exception {
        signIn("t1");
        final Activity publish = openPublish();
        // The class must be chosen before publishing.
        cell(publish, R.id.my_grid, "三年级(1)班").performClick();
        click(publish, R.id.rl_poptime);
        // Confirming the time picker without changing it fills in the default deadline.
        viewWithText(publish.getWindow().getDecorView(), "确定").performClick();
        String deadline = text(publish, R.id.tv_showtime);
        // The default deadline ends the day at 23:59.
        assertTrue(deadline, deadline.endsWith(" 23:59"));
        click(publish, R.id.bt_fabu);
        waitForToast("发布成功");
        final Activity list = next(publish);
        assertTrue(list instanceof LookHomeWork_TextReciteActivity);

        // The newly published homework is the last row of the table.
        Map<String, Object> homework = server.table("homework").get(server.table("homework").size() - 1);
        assertEquals("2", homework.get("moduleType"));
        assertEquals("ps1", homework.get("passageId"));
        // The server keeps the deadline with seconds, so ":00" is appended to the screen's value.
        assertEquals(deadline + ":00", homework.get("deadline"));
        // A record and a push for each student of the class.
        int students = 0;
        for (Map<String, Object> user : server.table("users")) {
            // Counts the users with role "2" who belong to class c1.
            students += "2".equals(user.get("role")) && ((List<?>) user.get("classIds")).contains("c1") ? 1 : 0;
        }
        // A final copy so the anonymous Callable below can read it.
        final int pushes = students;
        int records = 0;
        for (Map<String, Object> record : server.table("records")) {
            records += homework.get("id").equals(record.get("homeworkId")) ? 1 : 0;
        }
        // One record was created for each student of the class.
        assertEquals(students, records);
        waitUntil("the pushes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Pushes arrive in the background; their number must equal the number of students.
                return server.table("pushes").size() == pushes;
            }
        });
        assertEquals("2", server.table("pushes").get(0).get("moduleType"));

        // The list holds the teacher's text-recite homework only, the new one first.
        waitUntil("the homework", rows(list, R.id.mListView, 4));
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.mListView);
        // Position 0 must be the newest homework.
        View first = rows.getAdapter().getView(0, null, (ViewGroup) rows);
        assertEquals("第1课  秋天", ((TextView) first.findViewById(R.id.tv_text1)).getText().toString());
    }

    @Test
    public void teacherReadsTheClassReportOfARecitation() throws Exception {
        signIn("t1");
        MainActivity main = launch();
        click(main, R.id.iv_kewen_recite);
        Activity create = next(main);
        click(create, R.id.bt_look);
        final Activity list = next(create);
        waitUntil("the homework", rows(list, R.id.mListView, 3));
        AdapterView<?> homework = (AdapterView<?>) list.findViewById(R.id.mListView);
        View row = homework.getAdapter().getView(2, null, (ViewGroup) homework); // the oldest, ended
        assertEquals("第2课  小小的船", ((TextView) row.findViewById(R.id.tv_text1)).getText().toString());
        row.findViewById(R.id.rl_itemview).performClick();
        final Activity report = next(list);
        assertTrue(report instanceof YuXiZuoYeBaoGao_TextReciteActivity);

        // 李明 recited it (88, B).
        waitUntil("the report", rows(report, R.id.mListView_Stu, 1));
        // The count texts are checked as shown; the row and grade below are 李明's 88 and B.
        assertEquals("1", text(report, R.id.tv_score1));
        assertEquals("0", text(report, R.id.tv_score2));
        assertEquals("B:1人", text(report, R.id.tv_bGrade_count));
        View student = studentRow(report);
        assertEquals("李明", ((TextView) student.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("88", ((TextView) student.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("B", ((TextView) student.findViewById(R.id.tv_grade)).getText().toString());
        // The result is unused; the call serves as the check that a 船 cell is shown.
        cell(report, R.id.grid_gaopin, "船");

        // Thumbs-up, kept by the server.
        student.findViewById(R.id.rl_dianzan).performClick();
        waitUntil("the thumb", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The thumb is kept as a number on record kr3, so any numeric type compares by
                // longValue.
                return ((Number) row("records", "kr3").get("thumbStatus")).longValue() == 1;
            }
        });

        // The student's own report of the recitation.
        studentRow(report).findViewById(R.id.rl_play).performClick();
        Activity detail = next(report);
        assertTrue(detail instanceof StuPingCeReportTwoTextCite);
    }

    @Test
    public void publishingIsRefusedForAPastDeadlineOrAnotherClass() throws Exception {
        signIn("t1");
        Activity publish = openPublish();
        cell(publish, R.id.my_grid, "三年级(1)班").performClick();
        int homework = server.table("homework").size();

        ((TextView) publish.findViewById(R.id.tv_showtime)).setText("2024-01-01 08:00");
        click(publish, R.id.bt_fabu);
        waitForToast("截止时间要大于当前时间");

        ((List<?>) row("users", "t1").get("classIds")).clear();
        ((TextView) publish.findViewById(R.id.tv_showtime)).setText("2099-01-01 08:00");
        Thread.sleep(2000); // the screen drops taps less than 2 s apart
        click(publish, R.id.bt_fabu);
        waitForToast("不是您的班级");
        // Neither refused publish added a homework row.
        assertEquals(homework, server.table("homework").size());
    }

    // ---- helpers ----

    /** From the home: choose the book, then the lesson 秋天, and wait for the classes. */
    private Activity openPublish() throws Exception {
        MainActivity main = launch();
        final Activity publish = chooseAutumnLesson(main, R.id.iv_kewen_recite);
        waitUntil("the classes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Adapter classes = ((AdapterView<?>) publish.findViewById(R.id.my_grid)).getAdapter();
                // Waits until the classes have loaded; the teacher is expected to have exactly
                // one.
                return classes != null && classes.getCount() == 1;
            }
        });
        return publish;
    }

    private static View studentRow(Activity report) {
        AdapterView<?> students = (AdapterView<?>) report.findViewById(R.id.mListView_Stu);
        // The first student row, built fresh by the adapter with the list as its parent.
        return students.getAdapter().getView(0, null, (ViewGroup) students);
    }
}
