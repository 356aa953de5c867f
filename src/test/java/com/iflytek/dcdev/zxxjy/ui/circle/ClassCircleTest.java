/*
 * Tests the class circle screens and the server's circle endpoints. The UI tests sign in, open the
 * circle from the home's lookall entry and wait on a page's ListView. page finds that list by the
 * type argument its StuCircleTabFragment was created with. Conditions such as contentsAre,
 * countIs, nameListIs and visibilityIs are Callables handed to the inherited waitUntil. Replays
 * are followed through the PlayMusicService intents a row starts, every recording reporting 3000
 * ms. The rule tests skip the screens and post forms straight through xUtils, checking each JSON
 * reply's message.
 */
package com.iflytek.dcdev.zxxjy.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.fragment.StuCircleTabFragment;
import com.iflytek.dcdev.zxxjy.service.PlayMusicService;
import com.iflytek.dcdev.zxxjy.ui.student.YuXiWorkShareActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The class circle: its pages, thumbs-up, replay, the teacher's notices and the shared work. */
public class ClassCircleTest extends JobTest {

    /**
     * Row texts of the seeded posts p1, p2 and notices n1, n2, as text_content shows them,
     * bracketed tag first.
     */
    private static final String P1 = "【课文预习】 我完成了课文预习";
    private static final String P2 = "【话题表述】 我的话题表述:我的家乡";
    private static final String N1 = "【通知】 周五前完成《秋天》的朗读作业";
    private static final String N2 = "【通知】 下周一带好语文书";

    @Before
    public void threeSecondRecordings() {
        // Every data source reports 3000 ms and no preparation delay, so a replay completes once
        // the looper has advanced past 3 seconds, as replay does with 3100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
    }

    @Test
    public void teacherSeesTheCircleGivesAThumbsUpReplaysAndSendsANotice() throws Exception {
        signIn("t1");
        MainActivity main = launch();
        click(main, R.id.lookall);
        final FragmentActivity circle = (FragmentActivity) next(main);
        waitUntil("the class", textIs(circle, R.id.tv_title, "三年级(1)班的圈子"));
        // Type -1 is the page listing posts and notices together, P1, N1, P2, N2 in this seed.
        ListView all = page(circle, -1);
        waitUntil("the posts", contentsAre(all, P1, N1, P2, N2));

        click(rowView(all, 0), R.id.iv_zan);
        waitUntil("thumbs-up", nameListIs(all, 0, "王老师"));
        // The server records thumbs-ups by user id, so t1's click puts t1 in p1's thumbBy.
        assertEquals(Arrays.asList("t1"), row("circlePosts", "p1").get("thumbBy"));

        replay(all, 0, "circle/p1.wav");

        click(circle, R.id.bt_send);
        Activity send = next(circle);
        type(send, R.id.et_content, "明天春游,带好水壶");
        click(send, R.id.bt_fabu);
        waitForToast("发布通知成功");
        assertTrue(send.isFinishing());
        Map<String, Object> notice = server.table("notices").get(2);
        assertEquals("c1", notice.get("classId"));
        assertEquals("t1", notice.get("createrId"));

        // The notice screen was started for a result, which the shadow does not pass back, so the
        // send screen's result code and intent are handed to the circle by hand.
        ShadowActivity shadow = shadowOf(circle);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
                shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        // The result moves the pager to item 3; the notice list is then read from the page made
        // with type 4, newest notice first.
        assertEquals(3, ((android.support.v4.view.ViewPager) circle.findViewById(R.id.viewPager)).getCurrentItem());
        waitUntil("the notices", contentsAre(page(circle, 4), "【通知】 明天春游,带好水壶", N1, N2));
    }

    @Test
    public void studentSeesTheCircleGivesAThumbsUpReplaysAndTheBadgesClear() throws Exception {
        signIn("s1");
        MainActivity main = launch();
        waitUntil("notice badge", textIs(main, R.id.tv_new_notify, "1")); // n1; n2 already seen

        click(main, R.id.lookall);
        FragmentActivity circle = (FragmentActivity) next(main);
        // A student's title is the class name alone, while a teacher's adds 的圈子.
        waitUntil("the class", textIs(circle, R.id.tv_title, "三年级(1)班"));
        waitUntil("the posts", contentsAre(page(circle, -1), P1, N1, P2, N2));
        click(circle, R.id.rl_tab3);
        ListView topics = page(circle, 3);
        waitUntil("the topic page", contentsAre(topics, P2));
        // The topic row already lists t1's earlier thumbs-up by name.
        assertEquals("王老师", text(rowView(topics, 0), R.id.tv_students));

        click(rowView(topics, 0), R.id.iv_zan);
        // Names are joined with 、 in thumb order, here t1 then s1.
        waitUntil("thumbs-up", nameListIs(topics, 0, "王老师、小明"));
        assertEquals(Arrays.asList("t1", "s1"), row("circlePosts", "p2").get("thumbBy"));

        replay(topics, 0, "circle/p2.wav");

        // After the circle is closed, the home's notice badge must drop to 0, since n1 has been
        // seen in the circle.
        circle.finish();
        returnTo(main);
        waitUntil("notice badge cleared", textIs(main, R.id.tv_new_notify, "0"));
    }

    @Test
    public void workSharedFromTheShareScreenStandsInTheCircle() throws Exception {
        // Seeds a record owned by s1 for the share screen; its duration 00:05 reappears on the
        // shared row.
        addRecord("r9", "s1", "preview/r9.wav", "00:05");
        signIn("s1");
        // The share screen is built directly with its extras rather than reached through the app's
        // screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuXiWorkShareActivity.class)
                .putExtra("id", "r9").putExtra("index", 3).putExtra("moduleType", 0);
        Activity share = Robolectric.buildActivity(YuXiWorkShareActivity.class, intent).setup().get();
        waitForClassOf(share);
        click(share, R.id.iv_banji);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_filename)).setText("我读得可好了");
        // The text typed in the dialog becomes the post's content, shown after the 课文预习 tag.
        dialog.findViewById(R.id.rl_save).performClick();
        waitForToast("分享班级圈成功");
        // Index 2 is the new row, after the seeded p1 and p2.
        Map<String, Object> post = server.table("circlePosts").get(2);
        assertEquals("r9", post.get("recordId"));
        assertEquals("s1", post.get("createrId"));

        MainActivity main = launch();
        click(main, R.id.lookall);
        FragmentActivity circle = (FragmentActivity) next(main);
        click(circle, R.id.rl_tab2);
        // rl_tab2 shows the page made with type 0, the previews, where the shared work comes
        // before p1.
        ListView previews = page(circle, 0);
        waitUntil("the shared work", contentsAre(previews, "【课文预习】 我读得可好了", P1));
        assertEquals("00:05", text(rowView(previews, 0), R.id.tv_duration));
        assertEquals("小明", text(rowView(previews, 0), R.id.tv_showname));
    }

    @Test
    public void aSecondThumbsUpTakesItBack() throws Exception {
        signIn("t1");
        MainActivity main = launch();
        click(main, R.id.lookall);
        FragmentActivity circle = (FragmentActivity) next(main);
        ListView all = page(circle, -1);
        waitUntil("the posts", contentsAre(all, P1, N1, P2, N2));
        // Row 2 is p2, which already has t1's thumbs-up, so its name list shows before the click.
        assertEquals(View.VISIBLE, rowView(all, 2).findViewById(R.id.rl_nameList).getVisibility());

        click(rowView(all, 2), R.id.iv_zan); // p2, which t1 gave a thumbs-up before
        waitUntil("taken back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((List<?>) row("circlePosts", "p2").get("thumbBy")).isEmpty();
            }
        });
        waitUntil("name list hidden", visibilityIs(all, 2, R.id.rl_nameList, View.GONE));
        assertEquals(View.GONE, rowView(all, 1).findViewById(R.id.iv_zan).getVisibility()); // a notice
    }

    @Test
    public void theCircleLoadsTenAtATimeAndTheRestOnScrolling() throws Exception {
        // Eleven posts, each a day after the one before, with contents 第1篇 to 第11篇; with the four
        // seeded items the circle holds 15.
        for (int i = 1; i <= 11; i++) {
            addPost("c1", "s1", String.format("2024-04-%02d 10:00:00", i), "第" + i + "篇");
        }
        signIn("s1");
        MainActivity main = launch();
        click(main, R.id.lookall);
        FragmentActivity circle = (FragmentActivity) next(main);
        final ListView all = page(circle, -1);
        // The first request brings a page of 10, newest first, so row 0 is 第11篇.
        waitUntil("first page", countIs(all, 10));
        assertEquals("【课文预习】 第11篇", text(rowView(all, 0), R.id.text_content));

        // Selecting row 9, the last one loaded, scrolls to the end, and the list then holds all
        // 15: 10 plus the remaining 5.
        all.setSelection(9);
        waitUntil("the rest", countIs(all, 15));
        assertEquals(N2, text(rowView(all, 14), R.id.text_content));
    }

    @Test
    public void theNoticeScreenWantsAText() throws Exception {
        signIn("t1");
        MainActivity main = launch();
        click(main, R.id.lookall);
        Activity circle = next(main);
        waitUntil("the class", textIs(circle, R.id.tv_title, "三年级(1)班的圈子"));
        click(circle, R.id.bt_send);
        Activity send = next(circle);
        type(send, R.id.et_content, "   ");
        click(send, R.id.bt_fabu);
        waitForToast("请输入通知内容");
        // Still the two seeded notices: the blank text never reached the server.
        assertEquals(2, server.table("notices").size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCircleOnlySharesOnesOwnWorkToOnesOwnClassAndNoticesAreTheTeachers() throws Throwable {
        addRecord("r9", "s1", "preview/r9.wav", "00:05");
        addRecord("r10", "s2", "preview/r10.wav", "00:04");
        // A second class c2 that s1 is not a member of, for the membership rule.
        server.table("classes").add(schoolClass("c2"));
        // Each call breaks one rule: r10 belongs to s2, module 3 without a record id, c2 without
        // s1, the unknown class c7, a notice (module 4) from a student, and the unknown user x1.
        assertEquals("作业记录不存在", share("s1", "c1", "0", "r10").getString("message"));
        assertEquals("缺少参数recordId", share("s1", "c1", "3", "").getString("message"));
        assertEquals("不是该班级的成员", share("s1", "c2", "0", "r9").getString("message"));
        assertEquals("班级不存在", share("s1", "c7", "0", "r9").getString("message"));
        assertEquals("只有老师可以发布通知", share("s1", "c1", "4", null).getString("message"));
        assertEquals("用户不存在", share("x1", "c1", "4", null).getString("message"));
        // No refused call added a post or a notice.
        assertEquals(2, server.table("circlePosts").size());
        assertEquals(2, server.table("notices").size());

        // A notice to two classes stands in each.
        ((List<Object>) row("users", "t1").get("classIds")).add("c2");
        // With c2 added to t1's classes, one notice to c1,c2 is stored as two rows, one per class,
        // in the order listed.
        assertEquals(0, share("t1", "c1,c2", "4", null).getInt("msgCode"));
        assertEquals("c1", server.table("notices").get(2).get("classId"));
        assertEquals("c2", server.table("notices").get(3).get("classId"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCircleAndItsThumbsAreForTheClassOnly() throws Throwable {
        server.table("classes").add(schoolClass("c2"));
        // addPost names this third post p3, in class c2.
        addPost("c2", "t1", "2024-04-01 10:00:00", "二班的预习");
        ((List<Object>) row("users", "t1").get("classIds")).add("c2");
        JSONObject list = post(HttpUrl.teacher_circle_list, "userId", "s1", "classId", "c2", "pageIndex", "1", "pageSize", "10");
        assertEquals("不是该班级的成员", list.getString("message"));
        // s1 cannot give a thumbs-up to p3 in a class it is not in, and n1, a notice, is not found
        // as a thumbs-up record.
        JSONObject thumb = post(HttpUrl.teacher_circle_zan, "userId", "s1", "recordId", "p3", "role", "0");
        assertEquals("不是该班级的成员", thumb.getString("message"));
        assertEquals("记录不存在", post(HttpUrl.teacher_circle_zan, "userId", "s1", "recordId", "n1", "role", "0")
                .getString("message"));
        // The refused thumbs-up left p3's thumbBy empty.
        assertTrue(((List<?>) row("circlePosts", "p3").get("thumbBy")).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theTeachersClassesAreOfTheAskedGrade() throws Throwable {
        Map<String, Object> other = schoolClass("c2");
        other.put("gradeCode", "4");
        server.table("classes").add(other);
        ((List<Object>) row("users", "t1").get("classIds")).add("c2");
        // An empty gradeId lists both of t1's classes; grade 4 lists only c2.
        assertEquals(2, classes("t1", "").getJSONArray("dataList").length());
        JSONObject g4 = classes("t1", "4");
        assertEquals(1, g4.getJSONArray("dataList").length());
        assertEquals("c2", g4.getJSONArray("dataList").getJSONObject(0).getString("classId"));
        assertEquals("不是老师账号", classes("s1", "").getString("message"));
    }

    /** Plays the row's recording as the user does; the button shows pause until it has played. */
    private void replay(final ListView list, final int position, String mediaUrl) throws Exception {
        // Each getNextStartedService call removes one intent, so the empty body is enough to drain
        // the queue before the click.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // Drops the stop commands sent so far.
        }
        click(rowView(list, position), R.id.iv_playmusic);
        Intent play = null;
        // The click may start several services; the last one whose command extra is play is kept.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if ("play".equals(started.getStringExtra("command"))) {
                play = started;
            }
        }
        assertNotNull("no replay started", play);
        assertEquals(HttpUrl.RESOURCE_BASE_URL + mediaUrl, play.getStringExtra("playUrl"));
        // The key is the base URL's path plus the media path, so the server holds the very file
        // the row asks to play.
        assertNotNull("not served: " + mediaUrl,
                server.files.get(URI.create(HttpUrl.RESOURCE_BASE_URL).getPath() + mediaUrl));
        // Before the service runs, the row already shows the pause icon.
        assertEquals(R.mipmap.banjiquan_pause, icon(list, position));

        // The shadow only records startService, so the service is built by hand with the play
        // intent and given the command; idle then runs what it queued.
        Robolectric.buildService(PlayMusicService.class, play).create().startCommand(0, 1);
        idle();
        // Advances the main looper 3100 ms, past the 3000 ms every recording reports, so playback
        // completes.
        ShadowLooper.idleMainLooper(3100, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitUntil("played", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return icon(list, position) == R.mipmap.banjiquan_play;
            }
        });
    }

    private int icon(ListView list, int position) {
        // The icon is compared by the resource id its background drawable was created from, as the
        // shadow records it.
        return shadowOf(rowView(list, position).findViewById(R.id.iv_playmusic).getBackground()).getCreatedFromResId();
    }

    /** The list of the circle page whose fragment was made with the type. */
    private static ListView page(final FragmentActivity circle, final int type) throws Exception {
        // One-element array so the anonymous Callable can hand its result out; a later matching
        // fragment overwrites an earlier one.
        final ListView[] found = new ListView[1];
        waitUntil("page " + type, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment fragment : circle.getSupportFragmentManager().getFragments()) {
                    // Fragments whose view is not created yet are skipped, so the wait continues
                    // until the page exists.
                    if (fragment instanceof StuCircleTabFragment && fragment.getView() != null
                            && fragment.getArguments().getInt("type") == type) {
                        found[0] = (ListView) fragment.getView().findViewById(R.id.mListView);
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The row on screen, or as the list would draw it when scrolled to it. */
    private static View rowView(ListView list, int position) {
        // Children cover only visible positions, offset by the first visible one; e.g. with
        // position 5 first on screen, position 7 is child 2.
        int child = position - list.getFirstVisiblePosition();
        if (child >= 0 && child < list.getChildCount()) {
            return list.getChildAt(child);
        }
        // An off-screen row is built fresh by the adapter without a convertView, so the returned
        // view is not part of the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    private static Callable<Boolean> contentsAre(final ListView list, final String... contents) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // False until the adapter is set and the data count matches, then each row's
                // text_content must equal the expected text at the same position.
                if (list.getAdapter() == null || countOf(list) != contents.length) {
                    return false;
                }
                for (int i = 0; i < contents.length; i++) {
                    if (!contents[i].equals(text(rowView(list, i), R.id.text_content))) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    private static Callable<Boolean> countIs(final ListView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return countOf(list) == count;
            }
        };
    }

    private static int countOf(ListView list) {
        // Footer rows are part of the adapter's count; subtracting them leaves data rows only,
        // e.g. 10 posts with one footer give 11 - 1 = 10.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static Callable<Boolean> nameListIs(final ListView list, final int position, final String names) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = rowView(list, position);
                // The name list must be visible and hold exactly these names; a hidden list fails
                // even if its text matches.
                return row.findViewById(R.id.rl_nameList).getVisibility() == View.VISIBLE
                        && names.equals(text(row, R.id.tv_students));
            }
        };
    }

    private static Callable<Boolean> visibilityIs(final ListView list, final int position, final int id, final int visibility) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowView(list, position).findViewById(id).getVisibility() == visibility;
            }
        };
    }

    /** Waits until the share screen knows the student's class (it asks the server when it opens). */
    private void addRecord(String id, String studentId, String mediaUrl, String mediaDuration) {
        // Seeds the records table with a recording owned by studentId, the owner share checks, so
        // r10 of s2 is refused for s1.
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", id);
        record.put("studentId", studentId);
        record.put("mediaUrl", mediaUrl);
        record.put("mediaDuration", mediaDuration);
        server.table("records").add(record);
    }

    private void addPost(String classId, String createrId, String createTime, String content) {
        List<Map<String, Object>> posts = server.table("circlePosts");
        Map<String, Object> post = new LinkedHashMap<>();
        // Ids follow the table size, so with p1 and p2 seeded the first added post is p3.
        post.put("id", "p" + (posts.size() + 1));
        post.put("classId", classId);
        post.put("createrId", createrId);
        post.put("moduleType", "0");
        post.put("content", content);
        post.put("createTime", createTime);
        post.put("readBy", new ArrayList<Object>());
        // Every added post reuses p1's recording path and a 00:03 duration.
        post.put("mediaUrl", "circle/p1.wav");
        post.put("mediaDuration", "00:03");
        post.put("thumbBy", new ArrayList<Object>());
        posts.add(post);
    }

    private static Map<String, Object> schoolClass(String id) {
        Map<String, Object> schoolClass = new LinkedHashMap<>();
        schoolClass.put("id", id);
        schoolClass.put("className", "三年级(2)班");
        // Grade 3 by default; theTeachersClassesAreOfTheAskedGrade changes it to 4.
        schoolClass.put("gradeCode", "3");
        schoolClass.put("teacherId", "t1");
        return schoolClass;
    }

    /** share.action as the share screens and the notice screen send it. */
    private static JSONObject share(String userId, String classIds, String moduleType, String recordId) throws Throwable {
        // createrId and userId are the same user and the token is empty; a null recordId is left
        // out of the form by post.
        return post(HttpUrl.teacher_circle_notify, "content", "分享", "classIdList", classIds, "moduleType", moduleType,
                "createrId", userId, "userId", userId, "token", "", "recordId", recordId);
    }

    private static JSONObject classes(String userId, String gradeId) throws Throwable {
        return post(HttpUrl.teacher_get_banji, "userId", userId, "token", "", "roleName", "zxx_teacher", "gradeId", gradeId);
    }

    private static JSONObject post(String url, String... fields) throws Throwable {
        RequestParams params = new RequestParams(url);
        for (int i = 0; i < fields.length; i += 2) {
            // Fields come as name, value pairs, so their count must be even; a null value drops
            // its pair, while an empty string is sent.
            if (fields[i + 1] != null) {
                params.addBodyParameter(fields[i], fields[i + 1]);
            }
        }
        // postSync blocks until the reply and declares Throwable, which is why the helpers declare
        // it too; the reply body must be a JSON object.
        return new JSONObject(x.http().postSync(params, String.class));
    }
}
