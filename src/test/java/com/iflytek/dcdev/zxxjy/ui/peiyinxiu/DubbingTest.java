/*
 * Robolectric tests of the dubbing feature, driven from the home screen as student s1 against the
 * shared test server. The server's videos, dubRecords and dubTakes tables and its files map are
 * read and changed directly, both to set up and to check each case. Navigation goes through
 * openDubbing to the dubbing home, openClip to a clip's detail, and openDubbingPage to its pager
 * of snippets. recordSnippet taps record on a snippet page and polls until enough audio frames
 * pass and the state text settles. runServices is overridden so that IntentService commands run to
 * completion and other services are kept one per class across calls.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.constant.Constant;
import com.iflytek.dcdev.zxxjy.fragment.PeiYinResultFragment;
import com.iflytek.dcdev.zxxjy.fragment.PeiYinResultTwoFragment;
import com.iflytek.dcdev.zxxjy.login.LoginActivity;
import com.iflytek.dcdev.zxxjy.pager.ItemFragment;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.video.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The dubbing show: browse the clips, dub one snippet by snippet, publish, and the user's own dubbings. */
public class DubbingTest extends JobTest {

    @Before
    public void microphoneAndPlayer() {
        // A child speaking his line loudly.
        microphoneAndPlayer(3000, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void studentDubsAClipSnippetBySnippetAndPublishesIt() throws Exception {
        final PeiYinPageActivity page = openDubbingPage();
        // The first two snippets were fetched before the pager showed; the third when its page was made.
        dubSnippet(page, 0);
        dubSnippet(page, 1);
        dubSnippet(page, 2);
        // The four dub files the page fetched must be on the device with exactly the server's
        // bytes.
        for (String name : new String[] {"v1_1.mp4", "v1_1_back.mp4", "v1_3.mp4", "v1_3_back.mp4"}) {
            File file = new File(Environment.getExternalStorageDirectory(), "iflytek_peiyin_combine/" + name);
            assertArrayEquals(server.files.get("/hanyu/files/dub/" + name), Files.readAllBytes(file.toPath()));
        }
        waitUntil("the three takes on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // There are three takes, one for each dubbed snippet.
                return server.table("dubTakes").size() == 3;
            }
        });

        click(page, R.id.iv_yulanpeiyin);
        // The wait only peeks at the started screen, so next() can still take it.
        waitUntil("the merge", startedFrom(page));
        FinishRecordActivity finish = (FinishRecordActivity) next(page);
        // d4 is the record the merge added for this dubbing.
        Map<String, Object> record = row("dubRecords", "d4");
        assertEquals("0", record.get("state")); // kept until published
        assertEquals("s1", record.get("userId"));
        // Only the digits of the beat-count text are kept, and they must equal defeated() computed
        // from the current server rows.
        String defeat = text(finish, R.id.tv_beat_count).replaceAll("\\D", "");
        assertEquals(defeated("v1", Integer.parseInt((String) record.get("score"))), Integer.parseInt(defeat));

        // A video that the server cannot give is not saved, and the student is told.
        byte[] merged = server.files.remove("/hanyu/files/dub/record/d4.mp4");
        click(finish, R.id.iv_baocun);
        waitForToast("保存失败,请重试");
        server.files.put("/hanyu/files/dub/record/d4.mp4", merged);

        // Saved on the device: the merged video the server made.
        click(finish, R.id.iv_baocun);
        final File saved = new File(Environment.getExternalStorageDirectory(), "iflytek_peiyin_selfrecord/d4.mp4");
        waitUntil("the saved video", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved.length() > 0;
            }
        });
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("d4 of dub/v1.mp4"));

        click(finish, R.id.iv_fabu);
        waitForToast("发布成功");
        // The same row map now reads published, because it is the server's live row.
        assertEquals("1", record.get("state"));
        assertTrue(finish.isFinishing());
        assertTrue(page.isFinishing()); // FinishThisPage closes the dubbing pager too
    }

    @Test
    public void filmsListNewestOrMostUsedFirstAndAPlayIsCounted() throws Exception {
        PeiYinMainActivity dubbing = openDubbing();
        click(dubbing, R.id.textView_more1);
        final MovieActivity films = (MovieActivity) next(dubbing);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the first load starts 200 ms on
        // The first grid row shows the newest clip on the left and the other on the right.
        waitUntil("the newest first", firstTitles(films, "狮子王", "小猪的新家"));

        click(films, R.id.liear_order2); // 最热: v1 was used 12 times, v2 3 times
        waitUntil("the most used first", firstTitles(films, "小猪的新家", "狮子王"));
        click(films, R.id.liear_order1); // 最新 again, its arrow turned: the oldest first
        waitUntil("the oldest first", firstTitles(films, "小猪的新家", "狮子王"));

        // With the oldest first, the left clip of the first row is v1.
        final VideoDetailActivity detail = openClip(films, R.id.mListView, 0);
        assertEquals("小猪的新家", text(detail, R.id.tv_title));
        waitUntil("the play counted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Opening the detail counts one play: v1's usageTime goes from 12 to 13.
                return ((Number) row("videos", "v1").get("usageTime")).intValue() == 13;
            }
        });

        // The clip, fetched once to the device, plays over and over.
        final File clip = new File(Environment.getExternalStorageDirectory(), "iflytek_peiyin_combine/v1.mp4");
        final VideoView player = (VideoView) detail.findViewById(R.id.videoView);
        waitUntil("the clip playing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "00:03".equals(text(detail, R.id.tv_video_duration)); // prepared and started
            }
        });
        // The local copy equals the server's bytes.
        assertArrayEquals(server.files.get("/hanyu/files/dub/v1.mp4"), Files.readAllBytes(clip.toPath()));
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS); // past its end (3 s)
        // Three and a half seconds in, past the clip's end, the position still advances over the
        // next second, which shows playback restarted.
        int at = player.getCurrentPosition();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(player.getCurrentPosition() > at);

        // The detail is closed and the dubbing home's second grid is opened.
        detail.finish();
        click(dubbing, R.id.textView_more2);
        DongHuaActivity cartoons = (DongHuaActivity) next(dubbing);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // There is only one cartoon, so the right title is hidden.
        waitUntil("the cartoons", firstTitles(cartoons, "小蝌蚪找妈妈", null));
    }

    @Test
    public void theTopListLikesAndUnlikesADubbingAndOpensIt() throws Exception {
        PeiYinMainActivity dubbing = openDubbing();
        final VideoDetailActivity detail = openClip(dubbing, R.id.mListView2, 1); // v1
        // d1 (liked by s1 already) leads d2.
        assertEquals("1", zanCount(detail, 0));
        assertEquals("0", zanCount(detail, 1));

        // s1 already likes d1, so its button takes the like back.
        topListRow(detail, 0).findViewById(R.id.rl_dianzan).performClick();
        waitUntil("the like taken back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(zanCount(detail, 0));
            }
        });
        // d1's thumbBy list on the server is now empty.
        assertEquals(0, ((List<?>) row("dubRecords", "d1").get("thumbBy")).size());
        // d2 has no like yet, so the same button adds s1's like.
        topListRow(detail, 1).findViewById(R.id.rl_dianzan).performClick();
        waitUntil("the like", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(zanCount(detail, 1));
            }
        });
        assertTrue(((List<?>) row("dubRecords", "d2").get("thumbBy")).contains("s1"));

        // A dubbing of the list opens on its own screen, which plays the dubbed video.
        ListView list = (ListView) detail.findViewById(R.id.mListView);
        // performItemClick takes the adapter position with header rows included, so d2 sits at the
        // header count + 1.
        list.performItemClick(topListRow(detail, 1), list.getHeaderViewsCount() + 1, 1);
        VideoDetailActivitySecond dubbed = (VideoDetailActivitySecond) next(detail);
        assertEquals("小猪的新家", text(dubbed, R.id.tv_title));
        // The dubbed video's path is passed in the videoUri extra.
        assertEquals("dub/record/d2.mp4", dubbed.getIntent().getStringExtra("videoUri"));
    }

    @Test
    public void myDubbingsPublishAKeptOneAndDeleteAPublishedOne() throws Exception {
        PeiYinMainActivity dubbing = openDubbing();
        click(dubbing, R.id.tv_lishipeiyin);
        final MyPeiYinActivity mine = (MyPeiYinActivity) next(dubbing);
        waitUntil("the counts", tabsAre(mine, "已发布(1)", "未发布(1)")); // d2; d3

        // The kept d3 is published from its row.
        ((ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // After switching to page 1 without scrolling, idling lets that page's fragment build its
        // list.
        idle();
        final ListView kept = listOf(mine, PeiYinResultTwoFragment.class);
        waitUntil("the kept list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is ready once the adapter has a row beyond the header rows.
                return kept.getAdapter() != null && kept.getAdapter().getCount() > kept.getHeaderViewsCount();
            }
        });
        // Builds the first data row and taps its upload control; the publish is then confirmed in
        // the alert.
        kept.getAdapter().getView(kept.getHeaderViewsCount(), null, kept).findViewById(R.id.iv_upload_up).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the published counts", tabsAre(mine, "已发布(2)", "未发布(0)"));
        // The server row for d3 now reads published.
        assertEquals("1", row("dubRecords", "d3").get("state"));

        // The published d2 is selected and deleted.
        ((ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        idle();
        // Edit mode is entered first. Pressing delete with nothing selected still asks for
        // confirmation, and the toast follows it.
        click(mine, R.id.tv_bianji);
        click(mine, R.id.tv_delete); // nothing selected yet
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("请选择要删除的内容");
        ListView published = listOf(mine, PeiYinResultFragment.class);
        rowTitled(published, "小猪的新家").findViewById(R.id.rl_select).performClick(); // d2 (d3 is 狮子王)
        idle();
        // The delete label counts the selected rows.
        assertEquals("删除(1)", text(mine, R.id.tv_delete));
        click(mine, R.id.tv_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        waitUntil("the counts after deleting", tabsAre(mine, "已发布(1)", "未发布(0)"));
        // No dubRecords row keeps the id d2.
        for (Map<String, Object> record : server.table("dubRecords")) {
            assertTrue(!"d2".equals(record.get("id")));
        }
    }

    @Test
    public void aSilentTakeFailsItsSnippetAndNothingIsMerged() throws Exception {
        loudness = 0; // the microphone hears nothing
        PeiYinPageActivity page = openDubbingPage();
        // Previewing before any take is refused.
        click(page, R.id.iv_yulanpeiyin);
        waitForToast("片段没有配音,请配音……");

        // The silent take's state is the failure text.
        assertEquals("配音失败,请重新录制", recordSnippet(page, 0));
        click(page, R.id.iv_yulanpeiyin);
        waitForToast("片段没有配音,请配音……");
        // Nothing reached the server: there are no takes, and dubRecords still holds its three
        // earlier rows.
        assertEquals(0, server.table("dubTakes").size());
        assertEquals(3, server.table("dubRecords").size());
        // No screen was started from the page.
        assertNull(shadowOf(page).peekNextStartedActivity());
    }

    @Test
    public void aWeakTakeAfterAStrongOneScoresBelowIt() throws Exception {
        PeiYinPageActivity page = openDubbingPage();
        // Non-digits are stripped from the state text to read the score.
        int strong = Integer.parseInt(recordSnippet(page, 0).replaceAll("\\D", ""));
        loudness = 500; // the child mumbles the next line
        int weak = Integer.parseInt(recordSnippet(page, 1).replaceAll("\\D", ""));
        // Every part heard weak (EC 4): half marks, as for a first take.
        assertTrue(weak + " after " + strong, weak < strong && weak <= 55);
    }

    @Test
    public void aClipThatCannotBeFetchedIsToldSo() throws Exception {
        PeiYinMainActivity dubbing = openDubbing();
        // The file is removed before the detail opens, so the detail's fetch of the clip fails.
        server.files.remove("/hanyu/files/dub/v1.mp4");
        openClip(dubbing, R.id.mListView2, 1);
        waitForToast("视频下载失败,请返回后重试");
        // No local file is left behind.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "iflytek_peiyin_combine/v1.mp4").exists());
    }

    @Test
    public void aLikeAfterSigningInFromTheClipIsTheSignedInUsers() throws Exception {
        PeiYinMainActivity dubbing = openDubbing();
        // Emptying the stored user info signs the app out.
        NSharedPreferences.getInstance(app).update(Constant.UserInfo, "");
        final VideoDetailActivity detail = openClip(dubbing, R.id.mListView2, 1); // v1: d1, d2
        topListRow(detail, 1).findViewById(R.id.rl_dianzan).performClick();
        // A like tapped while signed out opens the login screen instead.
        assertTrue(next(detail) instanceof LoginActivity);

        signIn("s1");
        // returnTo brings the detail back to the front after signing in.
        returnTo(detail);
        topListRow(detail, 1).findViewById(R.id.rl_dianzan).performClick();
        waitUntil("the like", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((List<?>) row("dubRecords", "d2").get("thumbBy")).contains("s1");
            }
        });
    }

    @Test
    public void likingADubbingDeletedMeanwhileShowsTheServersMessage() throws Exception {
        PeiYinMainActivity dubbing = openDubbing();
        VideoDetailActivity detail = openClip(dubbing, R.id.mListView2, 1); // v1: d1, d2
        server.table("dubRecords").remove(row("dubRecords", "d2")); // its owner deletes it

        topListRow(detail, 1).findViewById(R.id.rl_dianzan).performClick();
        waitForToast("配音不存在");
        // The count stays at 0.
        assertEquals("0", zanCount(detail, 1));
    }

    // ---- helpers ----

    /** The titles of the first row of a two-a-row grid (null: no right clip). */
    private static Callable<Boolean> firstTitles(final Activity screen, final String left, final String right) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) screen.findViewById(R.id.mListView);
                // The result is false until the adapter has a row past the header rows.
                if (list.getAdapter() == null || list.getAdapter().getCount() <= list.getHeaderViewsCount()) {
                    return false;
                }
                View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
                TextView second = (TextView) row.findViewById(R.id.tv_title2);
                // The first data row is built through getView and its two titles are compared; a
                // null right means the second title must be hidden.
                return left.equals(((TextView) row.findViewById(R.id.tv_title1)).getText().toString())
                        && (right == null ? second.getVisibility() == View.GONE
                        : right.equals(second.getText().toString()));
            }
        };
    }

    private static View topListRow(Activity detail, int position) {
        ListView list = (ListView) detail.findViewById(R.id.mListView);
        // Positions count from the first data row because the header count is added. getView
        // builds a fresh row from the adapter's current data on each call, so texts read from it
        // are up to date.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private static String zanCount(Activity detail, int position) {
        return ((TextView) topListRow(detail, position).findViewById(R.id.tv_zan_count)).getText().toString();
    }

    private static View rowTitled(ListView list, String title) {
        // Only data rows are searched, with headers before them and footers after them skipped; no
        // match fails the test.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.tv_video_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static Callable<Boolean> tabsAre(final MyPeiYinActivity screen, final String one, final String two) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_layout);
                // There must be exactly two tabs, and both labels must match.
                return tabs.getTabCount() == 2 && one.equals(String.valueOf(tabs.getTabAt(0).getText()))
                        && two.equals(String.valueOf(tabs.getTabAt(1).getText()));
            }
        };
    }

    private static ListView listOf(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // The first fragment of the type in the activity's fragment manager supplies the list;
            // none fails the test.
            if (type.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.mListView);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The dubbing pager of the film v1, from the home. */
    private PeiYinPageActivity openDubbingPage() throws Exception {
        PeiYinMainActivity dubbing = openDubbing();
        VideoDetailActivity detail = openClip(dubbing, R.id.mListView2, 1); // v1: the newest film v2 comes first
        assertEquals("参与人数2", text(detail, R.id.fenxiang_renshu)); // d1 and d2 are published
        click(detail, R.id.goto_peiyin);
        PeiYinPageActivity page = (PeiYinPageActivity) next(detail);
        // The pager is awaited while runServices delivers the snippet downloads.
        waitForPager(page);
        return page;
    }

    /** The home's 配音秀 entry, signed in as the student. */
    private PeiYinMainActivity openDubbing() throws Exception {
        signIn("s1");
        MainActivity home = launch();
        click(home, R.id.rl_peiyinxiu);
        final PeiYinMainActivity dubbing = (PeiYinMainActivity) next(home);
        waitUntil("the home's lists", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three lists of the dubbing home must have rows before the screen is used.
                return rows(dubbing, R.id.mListView1) > 0 && rows(dubbing, R.id.mListView2) > 0
                        && rows(dubbing, R.id.mListView3) > 0;
            }
        });
        return dubbing;
    }

    /** Taps the clip (0 left, 1 right of the first row) of a two-a-row list, and waits for its detail. */
    private VideoDetailActivity openClip(Activity screen, int list, int which) throws Exception {
        AdapterView<?> view = (AdapterView<?>) screen.findViewById(list);
        // Only the first row is used; which picks its left or right image.
        View row = ((ListAdapter) view.getAdapter()).getView(0, null, view);
        row.findViewById(which == 0 ? R.id.image1 : R.id.image2).performClick();
        final VideoDetailActivity detail = (VideoDetailActivity) next(screen);
        waitUntil("the top list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fenxiang_renshu label starting with this text is taken as the top list
                // having loaded.
                return text(detail, R.id.fenxiang_renshu).startsWith("参与人数");
            }
        });
        return detail;
    }

    private static int rows(Activity screen, int list) {
        AdapterView<?> view = (AdapterView<?>) screen.findViewById(list);
        // The count is 0 while the list has no adapter yet.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    /** Runs the snippet downloads and waits for the pager of snippets. */
    private void waitForPager(final PeiYinPageActivity page) throws Exception {
        waitUntil("the snippets' pager", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                ViewPager pager = (ViewPager) page.findViewById(R.id.view_pager);
                // v1 is expected to have three snippet pages.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
    }

    /** Records the snippet at the position on its page, and waits until it is scored and uploaded. */
    private void dubSnippet(PeiYinPageActivity page, int position) throws Exception {
        String state = recordSnippet(page, position);
        // The state text is the assertion message, so a failure shows what the page reported.
        assertTrue(state, state.startsWith("配音成功 "));
    }

    /** Records the snippet at the position on its page; answers the page's state once it is judged. */
    private String recordSnippet(PeiYinPageActivity page, int position) throws Exception {
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(position, false);
        // After the page is switched without scrolling, idling and running services let its
        // fragment appear and its downloads finish.
        idle();
        runServices();
        final View item = itemPage(page, position);
        final TextView state = (TextView) item.findViewById(R.id.tv_state);
        // The first tap on the record control starts recording.
        item.findViewById(R.id.iv_record).performClick();
        waitUntil("the recording", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                return "录音中…".equals(state.getText().toString());
            }
        });
        // Frames are counted from the moment recording shows, so each take needs more than 100
        // frames of its own.
        final int from = audioFrames.get();
        waitUntil("the take", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                return audioFrames.get() - from > 100;
            }
        });
        // A second tap stops the take.
        item.findViewById(R.id.iv_record).performClick();
        waitUntil("the score and upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                // The success and failure states both begin with 配音, so the wait ends either way
                // and the caller judges the text.
                return state.getText().toString().startsWith("配音");
            }
        });
        return state.getText().toString();
    }

    private static View itemPage(FragmentActivity screen, int position) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // The page's fragment is found by its position argument; none fails the test.
            if (fragment instanceof ItemFragment && fragment.getArguments().getInt("position") == position) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The published dubbings of the clip with a lower score. */
    private int defeated(String resId, int score) {
        // Counts the published records of the same clip that score strictly lower: a score of 70
        // against published records of 60, 70 and 80 gives 1.
        int n = 0;
        for (Map<String, Object> record : server.table("dubRecords")) {
            if (resId.equals(record.get("resId")) && "1".equals(record.get("state"))
                    && Integer.parseInt((String) record.get("score")) < score) {
                n++;
            }
        }
        return n;
    }

    private static Callable<Boolean> startedFrom(final Activity screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks without consuming, so next() can still take the started screen.
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        };
    }

    /**
     * Runs the commands sent to services since the last call, as the system delivers them; an
     * IntentService handles its intent and ends.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void runServices() {
        Intent intent;
        // Drains the queue of started services.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // Each IntentService is built fresh, handles its one intent and is destroyed;
                // idling then runs any main-looper work left behind.
                if (IntentService.class.isAssignableFrom(type)) {
                    Robolectric.buildIntentService((Class<? extends IntentService>) type, intent)
                            .create().handleIntent().destroy();
                    idle();
                    continue;
                }
                // Other services are kept in services, one instance per class, so later commands
                // reach the same instance.
                Service service = services.get(type);
                if (service == null) {
                    service = Robolectric.buildService(type).create().get();
                    services.put(type, service);
                }
                // Every command is delivered with flags 0 and start id 1.
                service.onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                // A component class that cannot be loaded fails the test.
                throw new AssertionError(e);
            }
        }
    }
}
