/*
 * Drives the teacher's topic screens end to end under Robolectric against the fake server from
 * JobTest, checking both what the screens show and the rows the server stores. Every test enters
 * through openTopic, which signs in as "t1" and opens the topic home from the main screen.
 * Creation tests then use openCreator, chooseTopic and publishToClass in that order;
 * publishToClass picks the class and deadline, publishes and returns the homework list. Assertions
 * read the server's homework, records and topics tables directly. Conditions passed to waitUntil
 * let asynchronous loading settle before any view is read.
 */
package com.iflytek.dcdev.zxxjy.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.TopicExpressBean;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.service.PlayMusicService;
import com.iflytek.dcdev.zxxjy.ui.stu_topic_express.StuPreviewTopicResultActivity;
import com.iflytek.dcdev.zxxjy.ui.tea_topic_express.PublishTopicExpressActivity;
import com.iflytek.dcdev.zxxjy.ui.tea_topic_express.TopicExpressHomeWorkList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Members not defined here, such as server, signIn, launch, click, next, type, text, hasText,
 * waitUntil, waitForToast, viewWithText, row and idle, are inherited from JobTest.
 */
public class TeacherTopicTest extends JobTest {

    @Test
    public void teacherPublishesAStoryToRetellToTheClass() throws Exception {
        server.table("topics").get(2).put("resType", 3001L); // 我的好朋友 (tp3): a second story
        Activity create = openCreator(R.id.iv_story_repeat);
        // Choosing one topic and then another checks that the story text follows each choice; only
        // the last choice is published, which is why the stored topicId is tp1.
        chooseTopic(create, "我的好朋友");
        waitUntil("the first story's text", hasText(create, R.id.tv_story_content, "说说你的好朋友是谁"));
        chooseTopic(create, "小蝌蚪找妈妈");
        waitUntil("the story text", hasText(create, R.id.tv_story_content, "池塘里有一群小蝌蚪"));
        type(create, R.id.et_work_require, "用自己的话讲一讲");
        // The counter shows the typed length over the limit; the requirement just typed has 8
        // characters, giving "8/150".
        assertEquals("8/150", text(create, R.id.tv_limit));

        Activity list = publishToClass(create);

        Map<String, Object> homework = newestHomework();
        assertEquals("tp1", homework.get("topicId"));
        assertEquals("用自己的话讲一讲", homework.get("requirement"));
        assertEquals(Arrays.asList("c1"), homework.get("classIds"));
        // The default deadline is the end of the current day, so only the time suffix is fixed and
        // the date part is not checked.
        assertTrue(((String) homework.get("deadline")).endsWith(" 23:59:00"));
        // Publishing creates a record for student s1 under the new homework id, starting with
        // completeStatus 0.
        assertEquals(0L, recordOf(homework.get("id"), "s1").get("completeStatus"));
        // The new homework heads the teacher's list.
        waitUntil("the list", listHasRows(list, 5));
        View first = listRow(list, R.id.mListView, 0);
        assertEquals("小蝌蚪找妈妈", ((TextView) first.findViewById(R.id.tv_text1)).getText().toString());
        assertEquals("进行中", ((TextView) first.findViewById(R.id.tv_show_status)).getText().toString());
        assertEquals("班级:三年级(1)班", ((TextView) first.findViewById(R.id.tv_text2)).getText().toString());
    }

    @Test
    public void teacherPublishesAPictureToTalkAbout() throws Exception {
        Activity create = openCreator(R.id.iv_image_speaking);
        chooseTopic(create, "秋天的公园");
        type(create, R.id.et_work_require, "看图说话");

        publishToClass(create);

        assertEquals("tp2", newestHomework().get("topicId"));
        assertEquals("看图说话", newestHomework().get("requirement"));
    }

    @Test
    public void teacherPublishesATopicToSpeakOn() throws Exception {
        Activity create = openCreator(R.id.iv_assign_topic);
        chooseTopic(create, "我的好朋友");

        publishToClass(create);

        assertEquals("tp3", newestHomework().get("topicId"));
        // With nothing typed, the requirement is stored as an empty string rather than left out.
        assertEquals("", newestHomework().get("requirement"));
    }

    @Test
    public void teacherFiltersTheListByStatusAndKind() throws Exception {
        Activity topic = openTopic();
        click(topic, R.id.bt_look);
        final Activity list = next(topic);
        waitUntil("the list", listHasRows(list, 4));
        // The status grid gets its adapter asynchronously; clicking before that would make
        // clickCell find no cell and fail.
        waitUntil("the filter's choices", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((AdapterView<?>) list.findViewById(R.id.my_grid2)).getAdapter() != null;
            }
        });

        // The filter panel opens, one status cell and one kind cell are chosen, and the choice
        // takes effect only when the confirm button is clicked.
        click(list, R.id.bt_saixuan);
        clickCell(list, R.id.my_grid2, "已结束");
        clickCell(list, R.id.my_type_grid, "故事复述");
        click(list, R.id.bt_sure);

        // Of the four seeded homework, exactly one matches this status and kind.
        waitUntil("the ended stories", listHasRows(list, 1));
        assertEquals("已结束", ((TextView) listRow(list, R.id.mListView, 0).findViewById(R.id.tv_show_status))
                .getText().toString());

        // The second filter replaces the first, so the list is narrowed from all four again rather
        // than from the single row just shown.
        click(list, R.id.bt_saixuan);
        clickCell(list, R.id.my_grid2, "进行中");
        clickCell(list, R.id.my_type_grid, "看图说话");
        click(list, R.id.bt_sure);
        waitUntil("the running pictures", listHasRows(list, 1));
        assertEquals("秋天的公园", ((TextView) listRow(list, R.id.mListView, 0).findViewById(R.id.tv_text1))
                .getText().toString());
    }

    @Test
    public void teacherReadsTheReportOfAnEndedHomeworkLikesAResultAndOpensIt() throws Exception {
        Activity topic = openTopic();
        click(topic, R.id.bt_look);
        Activity list = next(topic);
        waitUntil("the list", listHasRows(list, 4));
        // A running homework has no report yet; the ended one opens it.
        listRow(list, R.id.mListView, 0).findViewById(R.id.rl_itemview).performClick();
        // Row 0 is a running homework, so clicking it must start no screen.
        assertNoScreenStarted(list);
        listRow(list, R.id.mListView, 3).findViewById(R.id.rl_itemview).performClick();
        Activity report = next(list);

        waitUntil("the report", listHasRows(report, R.id.mListView_Stu, 1));
        assertEquals("1", text(report, R.id.tv_finished));
        assertEquals("0", text(report, R.id.tv_unfinished));
        View result = listRow(report, R.id.mListView_Stu, 0);
        assertEquals("李明", ((TextView) result.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("86", ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("B", ((TextView) result.findViewById(R.id.tv_grade)).getText().toString());

        // The like is sent to the server and stored on record tr4; the value is read through
        // Number because its boxed type may differ from Long.
        result.findViewById(R.id.rl_dianzan).performClick();
        waitUntil("the like", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Long.valueOf(1).equals(((Number) row("records", "tr4").get("thumbStatus")).longValue());
            }
        });

        // Replay: the recording is asked of the file server and played.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every data source reports a 3000 ms duration, so idling the looper for 3100 ms
                // later runs playback past its end.
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        // Draining the started-service queue here means the loop after the click sees only intents
        // that the click caused.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // Drops the stop commands sent so far.
        }
        listRow(report, R.id.mListView_Stu, 0).findViewById(R.id.rl_playvideo).performClick();
        idle();
        Intent play = null;
        // The whole queue is consumed and the last intent whose command is "play" is kept.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if ("play".equals(started.getStringExtra("command"))) {
                play = started;
            }
        }
        assertNotNull("no replay started", play);
        assertEquals(HttpUrl.RESOURCE_BASE_URL + "topic/record/tr4.wav", play.getStringExtra("playUrl"));
        // The fake server keys its files by URL path, so the path of the resource base URL is
        // prepended to the relative file path.
        assertNotNull(server.files.get(URI.create(HttpUrl.RESOURCE_BASE_URL).getPath() + "topic/record/tr4.wav"));
        assertEquals(R.mipmap.baogao_bofangzhong_icon, playIcon(report));
        // Robolectric does not run started services on its own, so the test creates
        // PlayMusicService with the captured intent and delivers the command by hand.
        Robolectric.buildService(PlayMusicService.class, play).create().startCommand(0, 1);
        idle();
        // The list shown again as the replay starts does not start it once more.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertNotEquals("play", started.getStringExtra("command"));
        }
        // Advancing the main looper past the 3000 ms duration lets the shadow player complete,
        // which should set the icon back to not playing.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        final Activity shown = report;
        waitUntil("played", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return playIcon(shown) == R.mipmap.baogao_weibofang_icon;
            }
        });

        // This button opens the student's result preview, where the report button is hidden.
        listRow(report, R.id.mListView_Stu, 0).findViewById(R.id.rl_play).performClick();
        Activity preview = next(report);
        assertTrue(preview instanceof StuPreviewTopicResultActivity);
        waitUntil("the result", hasText(preview, R.id.tv_recognize_content, "小蝌蚪找到了青蛙妈妈。"));
        assertEquals("84", text(preview, R.id.tv_score1));
        assertEquals(View.GONE, preview.findViewById(R.id.bt_report).getVisibility());
    }

    @Test
    public void nextWithoutAStoryAndPublishWithoutClassOrDeadlineAreRefused() throws Exception {
        // The homework count is taken before any attempt, so the final assertion proves that the
        // refused publishes stored nothing.
        int homework = server.table("homework").size();
        Activity create = openCreator(R.id.iv_story_repeat);
        click(create, R.id.bt_next);
        waitForToast("请先选择一篇故事");
        assertNoScreenStarted(create);

        chooseTopic(create, "小蝌蚪找妈妈");
        click(create, R.id.bt_next);
        Activity publish = next(create);
        // Publishing is tried first with no class and then with a class but no deadline, and each
        // attempt must be refused with its own toast.
        click(publish, R.id.bt_fabu);
        waitForToast("请选择班级");
        waitUntil("the classes", listHasRows(publish, R.id.my_grid, 1));
        clickCell(publish, R.id.my_grid, "三年级(1)班");
        click(publish, R.id.bt_fabu);
        waitForToast("请设置截止时间");
        assertEquals(homework, server.table("homework").size());
    }

    // --- helpers ---

    private Activity openTopic() {
        signIn("t1");
        MainActivity main = launch();
        // This icon on the main screen opens the topic home that every test starts from.
        click(main, R.id.iv_huatibiaoshu);
        return next(main);
    }

    /**
     * entry is the id of one of the three kind buttons on the topic home, for example
     * R.id.iv_story_repeat for a story.
     */
    private Activity openCreator(int entry) {
        Activity topic = openTopic();
        click(topic, entry);
        return next(topic);
    }

    /** Opens the chooser and picks the topic of that name from the server's list. */
    private void chooseTopic(Activity create, String name) throws Exception {
        click(create, R.id.rl_choose_story);
        // The chooser is a popup window outside the activity's view tree, so it is fetched from
        // the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView topics = (ListView) popup.getContentView().findViewById(R.id.lv_data);
        waitUntil("the topics", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return topics.getAdapter().getCount() > 0;
            }
        });
        int at = -1;
        // The loop does not stop at a match, so with duplicate names the last matching position is
        // chosen.
        for (int i = 0; i < topics.getAdapter().getCount(); i++) {
            if (name.equals(((TopicExpressBean) topics.getAdapter().getItem(i)).getResName())) {
                at = i;
            }
        }
        assertTrue("no topic " + name, at >= 0);
        // A freshly built row view is passed along with the position, and the position is reused
        // as the row id.
        topics.performItemClick(topics.getAdapter().getView(at, null, topics), at, at);
        idle();
        assertEquals(name, text(create, R.id.tv_story));
    }

    /** Next, then the class, the default deadline (today 23:59) and publish: the list follows. */
    private Activity publishToClass(Activity create) throws Exception {
        click(create, R.id.bt_next);
        Activity publish = next(create);
        assertTrue(publish instanceof PublishTopicExpressActivity);
        waitUntil("the classes", listHasRows(publish, R.id.my_grid, 1));
        clickCell(publish, R.id.my_grid, "三年级(1)班");
        // The time picker opens and is confirmed with its preset value, which the next assertion
        // expects to end with 23:59.
        click(publish, R.id.rl_poptime);
        viewWithText(publish.findViewById(android.R.id.content), "确定").performClick();
        idle();
        assertTrue(text(publish, R.id.tv_showtime).endsWith(" 23:59"));
        click(publish, R.id.bt_fabu);
        waitForToast("发布成功");
        Activity list = next(publish);
        assertTrue(list instanceof TopicExpressHomeWorkList);
        // The creation screen must be finishing once the list is shown, so going back does not
        // return to it.
        assertTrue(create.isFinishing());
        return list;
    }

    /**
     * The icon is identified by the resource id its background drawable was created from, as
     * recorded by the shadow.
     */
    private static int playIcon(Activity report) {
        return shadowOf(listRow(report, R.id.mListView_Stu, 0).findViewById(R.id.iv_play_imageview)
                .getBackground()).getCreatedFromResId();
    }

    /** No app screen was started (a permission request is not one). */
    static void assertNoScreenStarted(Activity activity) {
        // Each started activity is consumed from the queue; intents without a component, such as a
        // permission request, are allowed and all others fail.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNull("started " + intent.getComponent(), intent.getComponent());
        }
    }

    private Map<String, Object> newestHomework() {
        List<Map<String, Object>> homework = server.table("homework");
        // The homework that was added last is taken to be the last row; on an empty table get(-1)
        // throws.
        return homework.get(homework.size() - 1);
    }

    private Map<String, Object> recordOf(Object homeworkId, String studentId) {
        for (Map<String, Object> record : server.table("records")) {
            if (homeworkId.equals(record.get("homeworkId")) && studentId.equals(record.get("studentId"))) {
                return record;
            }
        }
        // Having no matching record fails the test rather than returning null.
        throw new AssertionError("no record of " + studentId);
    }

    private static Callable<Boolean> listHasRows(Activity activity, int rows) {
        return listHasRows(activity, R.id.mListView, rows);
    }

    private static Callable<Boolean> listHasRows(final Activity activity, final int id, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
                // For a ListView the adapter count includes header and footer views, so for
                // example four rows with one header must count five; grids are compared directly.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows
                        + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount()
                        + ((ListView) list).getFooterViewsCount() : 0);
            }
        };
    }

    /** The row view of the list at the position, as the list shows it. */
    static View listRow(Activity activity, int id, int position) {
        AbsListView list = (AbsListView) activity.findViewById(id);
        // Headers come before the data rows, so only their count shifts the position; footers come
        // after and are ignored.
        int at = position + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        // The row is built again through the adapter with no view to reuse, so clicks on it run
        // the listeners the adapter attaches even though the view is not on screen.
        return list.getAdapter().getView(at, null, list);
    }

    /** Clicks the cell of the grid that shows the text. */
    static void clickCell(Activity activity, int grid, String label) {
        AdapterView<?> cells = (AdapterView<?>) activity.findViewById(grid);
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            // Each cell is built through the adapter and searched for the label, and the first
            // cell that holds it is clicked.
            View cell = cells.getAdapter().getView(i, null, (ViewGroup) cells);
            View shown = viewWithText(cell, label);
            if (shown != null) {
                shown.performClick();
                // Idling after the click lets posted handlers run before the caller checks the
                // result.
                idle();
                return;
            }
        }
        throw new AssertionError("no cell " + label);
    }
}
