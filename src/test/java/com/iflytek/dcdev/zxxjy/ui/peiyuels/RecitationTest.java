/*
 * Acceptance tests for the recitation flow (choosing a text, choosing a background track,
 * recording a reading over it, saving it and browsing the history) run under Robolectric against
 * the fake server that JobTest provides. Each test signs a user in, opens the recitation screen
 * from the home and drives the screens by clicking views. It then waits on Callable conditions
 * until lists, texts or files reach the expected state. Media playback is faked with a fixed
 * two-second duration, every created MediaPlayer is recorded in order, and services started by the
 * screens run only when runServices hands their intents over. Tests that record first call speak,
 * which grants the permission and feeds a synthetic microphone, and the `heard` counter links the
 * frames read to the size of the recorded file.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.android.rtmp_transfer_service.RecorderPeiYueService;
import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.LiShiLangSong;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.service.FileItemLoadService;
import com.iflytek.dcdev.zxxjy.service.MusicDownloadService;
import com.iflytek.dcdev.zxxjy.service.PlayMusicService;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Recitation over background music: choosing a text and a track, reading, keeping, the history. */
public class RecitationTest extends JobTest {

    /** The players the app made, in order. */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Built on the first PlayMusicService intent and kept, so every later command reaches the same
     * running service and the player it holds.
     */
    private ServiceController<PlayMusicService> musicPlayer;
    /**
     * Built lazily like musicPlayer, so the stop command reaches the same recorder instance that
     * is recording.
     */
    private ServiceController<RecorderPeiYueService> recorder;
    /**
     * Set by openRecitation and used by reopen to go back to the recitation screen from the same
     * home activity.
     */
    private MainActivity main;
    /** Frames the microphone gave. */
    private final AtomicInteger heard = new AtomicInteger();

    /** Every audio plays for two seconds; the players are kept to look at. */
    @Before
    public void media() {
        // MediaInfo(2000, 0) gives a 2000 ms duration with no preparation delay, which is why the
        // track lists and the saved take show "00:02".
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public MediaInfo get(DataSource source) {
                return new MediaInfo(2000, 0);
            }
        });
        // Capturing each player as it is created lets tests take the newest one (players.size() -
        // 1) right after an action to see what that action started.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
    }

    /**
     * Picking the first poem of the first kind and confirming it in the preview closes both the
     * list and the preview, and shows the title on the start screen.
     */
    @Test
    public void studentChoosesATextOfAKindAndReadsItFirst() throws Exception {
        Activity start = openRecitation("s1");
        click(start, R.id.rl_ls_clickone);
        Activity texts = next(start);
        waitForTabs(texts, "古诗", "散文");
        ListView grid = list(texts, 0);
        waitUntil("the poems", count(grid, 1)); // 静夜思 and 春晓 in one row of three
        assertEquals("静夜思", text(cell(grid, 0), R.id.tv_title1));
        assertEquals("床前明月光\n疑是地上霜\n举头望明月\n低头思故乡", text(cell(grid, 0), R.id.tv_content1));
        // Only two poems fill the first row, so the third slot of that row is kept in the layout
        // but hidden.
        assertEquals(View.INVISIBLE, cell(grid, 0).findViewById(R.id.linear_main3).getVisibility());

        cell(grid, 0).findViewById(R.id.linear_main1).performClick();
        click(texts, R.id.tv_sure);
        Activity preview = next(texts);
        waitUntil("the text", textIs(preview, R.id.tv_title, "静夜思"));
        assertEquals("李白", text(preview, R.id.tv_author));
        click(preview, R.id.tv_sure);

        assertTrue(preview.isFinishing());
        assertTrue(texts.isFinishing());
        assertEquals("当前选择: 静夜思", text(start, R.id.tv_showtext));
    }

    /**
     * Previewing a track streams it from the server and also saves a copy on the device, and
     * choosing it stops the preview and shows the name on the start screen.
     */
    @Test
    public void studentListensToATrackAndChoosesIt() throws Exception {
        Activity start = openRecitation("s1");
        click(start, R.id.rl_ls_clicktwo);
        Activity music = next(start);
        waitForTabs(music, "古典", "轻音乐");
        ListView tracks = list(music, 0);
        waitUntil("the tracks", count(tracks, 2));
        assertEquals("高山流水.wav", text(cell(tracks, 0), R.id.tv_content));
        assertEquals("00:02", text(cell(tracks, 0), R.id.tv_time));

        // The preview streams the track while it is downloaded for the next time.
        cell(tracks, 0).findViewById(R.id.iv_play).performClick();
        // The tap only started services, so they must be run before a player exists to look at.
        runServices();
        MediaPlayer player = players.get(players.size() - 1);
        waitUntil("the preview plays", playing(player));
        assertEquals(DataSource.toDataSource(HttpUrl.RESOURCE_BASE_URL + "music/gaoshan.wav"),
                shadowOf(player).getDataSource());
        // The downloaded copy must match the served bytes exactly, so a partial or altered
        // download fails here.
        assertArrayEquals(served("music/gaoshan.wav"),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "iflytek_zxx_music/gaoshan.wav").toPath()));

        cell(tracks, 0).findViewById(R.id.rl_select).performClick();
        runServices();
        assertEquals("已选择音乐: 高山流水.wav", text(music, R.id.tv_showname));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState()); // choosing stops the preview
        click(music, R.id.tv_sure);
        assertTrue(music.isFinishing());
        assertEquals("当前选择: 高山流水.wav", text(start, R.id.tv_showaudio_text));
    }

    /**
     * Search works from both choosers: a text found by its author, a track found by part of its
     * name, and a query with no match reports zero results.
     */
    @Test
    public void studentFindsATextAndATrackByAWord() throws Exception {
        Activity start = openRecitation("s1");
        click(start, R.id.rl_ls_clickone);
        Activity texts = next(start);
        click(texts, R.id.rl_edit);
        Activity search = next(texts);
        type(search, R.id.edit_shuru, "孟浩然");
        waitUntil("text results", textIs(search, R.id.tv_resultshow, "共1条搜索结果"));
        ListView found = (ListView) search.findViewById(R.id.mListView);
        assertEquals("春晓", text(cell(found, 0), R.id.tv_title1));
        cell(found, 0).findViewById(R.id.linear_main1).performClick();
        Activity preview = next(search);
        waitUntil("the text", textIs(preview, R.id.tv_title, "春晓"));
        click(preview, R.id.tv_sure);
        assertTrue(search.isFinishing());
        assertTrue(texts.isFinishing());
        assertEquals("当前选择: 春晓", text(start, R.id.tv_showtext));

        click(start, R.id.rl_ls_clicktwo);
        Activity music = next(start);
        waitForTracks(music);
        click(music, R.id.rl_edit);
        search = next(music);
        type(search, R.id.edit_shuru, "没有的歌");
        waitUntil("no results", textIs(search, R.id.tv_resultshow, "共0条搜索结果"));
        type(search, R.id.edit_shuru, "午后");
        waitUntil("music results", textIs(search, R.id.tv_resultshow, "共1条搜索结果"));
        found = (ListView) search.findViewById(R.id.mListView);
        cell(found, 0).findViewById(R.id.rl_select).performClick();
        // Choosing from the music search asks for confirmation; only the positive button finishes
        // both the search and the music screen.
        AlertDialog sure = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(search.isFinishing());
        assertTrue(music.isFinishing());
        assertEquals("当前选择: 安静的午后.wav", text(start, R.id.tv_showaudio_text));
    }

    /**
     * The full reading path: saved choices, the track downloaded, recording over the playing
     * track, previewing the take over the track, lowering the music, saving under a name and
     * replaying the stored mix.
     */
    @Test
    public void studentReadsOverTheTrackAndKeepsTheMix() throws Exception {
        // Prefilled choices stand in for an earlier visit, so the start screen opens with a text
        // and a track already chosen.
        choose("x1", "静夜思", "m1", "高山流水.wav");
        Activity start = openRecitation("s1");
        assertEquals("当前选择: 静夜思", text(start, R.id.tv_showtext));
        click(start, R.id.rl_start_langsong);
        final Activity reading = next(start);
        waitUntil("the text", textIs(reading, R.id.tv_title, "静夜思"));
        assertEquals("高山流水", text(reading, R.id.tv_music_authoer));
        final File track = new File(Environment.getExternalStorageDirectory(), "iflytek_zxx2_download/gaoshan.wav");
        // runServices is called inside the condition because the download runs as a service and
        // only progresses when its intent is handed over.
        waitUntil("the track is downloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                return track.exists();
            }
        });

        // Reading: the track plays while the microphone records.
        speak();
        // The first tap on the control starts recording; later taps on the same view stop
        // recording, start the preview and stop it, so the order of the clicks matters.
        click(reading, R.id.iv_controll);
        runServices();
        assertEquals("正在录音", text(reading, R.id.tv_show_luyin_status));
        MediaPlayer music = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(track.getAbsolutePath()), shadowOf(music).getDataSource());
        assertTrue(shadowOf(music).isReallyPlaying());
        final File takes = new File(Environment.getExternalStorageDirectory(), "iflytek_zxx2_recordersave");
        waitUntil("some reading", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // take is called twice because the file may not exist yet; the null check keeps
                // length() off a missing file.
                return take(takes, ".spx") != null && take(takes, ".spx").length() > 0;
            }
        });
        click(reading, R.id.iv_controll);
        // Advancing the main looper by 1.3 s lets delayed work posted by the reading screen run
        // before the services are run.
        shadowOf(reading.getMainLooper()).idleFor(Duration.ofMillis(1300));
        runServices(); // the recorder stops
        // Each microphone read becomes one 106-byte frame, so after 7 reads the .spx file must be
        // 742 bytes; any smaller size means frames heard before the stop were not written.
        waitUntil("the take is closed with all that was heard (106 bytes a frame)", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return take(takes, ".spx").length() == 106L * heard.get();
            }
        });
        // The 2000 ms media duration set in media() is what makes the ready take show "00:02".
        waitUntil("the take is ready", textIs(reading, R.id.tv_show_record_duration, "00:02"));
        assertEquals("点击预览", text(reading, R.id.tv_show_luyin_status));

        // The preview plays the take over the track.
        click(reading, R.id.iv_controll);
        // The preview creates two players, the track first and the voice last, so the last two
        // entries are read in that order.
        MediaPlayer voice = players.get(players.size() - 1);
        MediaPlayer under = players.get(players.size() - 2);
        assertTrue(shadowOf(voice).isReallyPlaying());
        assertTrue(shadowOf(under).isReallyPlaying());
        assertEquals(DataSource.toDataSource(take(takes, ".wav").getAbsolutePath()), shadowOf(voice).getDataSource());
        assertEquals(DataSource.toDataSource(track.getAbsolutePath()), shadowOf(under).getDataSource());
        click(reading, R.id.iv_controll);

        // The music lower, then keep it under a name.
        click(reading, R.id.tv_tiaojie_volume);
        // The volume controls open in a popup window, so the seek bar is found through the
        // application's latest popup rather than the activity.
        View levels = shadowOf(app).getLatestPopupWindow().getContentView();
        ((SeekBar) levels.findViewById(R.id.seekBar_music)).setProgress(45);
        // Progress 45 is expected to be stored as musicSound 0.45 (45 / 100), while the untouched
        // voice level stays 1.0.
        click(reading, R.id.tv_save);
        Dialog save = ShadowDialog.getLatestDialog();
        ((TextView) save.findViewById(R.id.et_filename)).setText("我的静夜思");
        save.findViewById(R.id.rl_save).performClick();
        waitForToast("保存成功");
        Activity saved = next(reading);
        // The new row is r2 because the fake server already holds r1 for this user.
        Map<String, Object> row = row("recitations", "r2");
        assertEquals("s1", row.get("userId"));
        assertEquals("x1", row.get("textId"));
        assertEquals("m1", row.get("audioId"));
        assertEquals("我的静夜思", row.get("dubName"));
        assertEquals(0.45, (Double) row.get("musicSound"), 1e-6);
        assertEquals(1.0, (Double) row.get("personSound"), 1e-6);
        // A WAV header alone is 44 bytes, so a longer upload proves the mix carries audio data.
        assertTrue(served("recitation/r2.wav").length > 44);

        // Replaying the kept mix.
        click(saved, R.id.bt_play);
        Activity replay = next(saved);
        click(replay, R.id.iv_controll);
        MediaPlayer mix = players.get(players.size() - 1);
        waitUntil("the mix plays", playing(mix));
        assertEquals("播放中", text(replay, R.id.tv_show_luyin_status));
    }

    /**
     * Playing a history row streams its stored URL, and deleting it in edit mode removes both the
     * row and the served file.
     */
    @Test
    public void studentReplaysAndDeletesAReadingFromTheHistory() throws Exception {
        Activity start = openRecitation("s1");
        click(start, R.id.tv_lishi_langsong);
        Activity history = next(start);
        ListView list = (ListView) history.findViewById(R.id.mListView);
        waitUntil("the history", count(list, 1));
        assertEquals("我读春晓", text(cell(list, 0), R.id.tv_content));
        assertEquals("00:02", text(cell(list, 0), R.id.tv_time));

        cell(list, 0).findViewById(R.id.iv_play).performClick();
        runServices();
        MediaPlayer player = players.get(players.size() - 1);
        waitUntil("the reading plays", playing(player));
        assertEquals(DataSource.toDataSource(HttpUrl.RESOURCE_BASE_URL + "recitation/r1.wav"),
                shadowOf(player).getDataSource());

        click(history, R.id.tv_bianji);
        // The delete label counts the selected rows: 0 on entering edit mode and 1 after one row
        // is selected.
        assertEquals("删除(0)", text(history, R.id.tv_delete));
        cell(list, 0).findViewById(R.id.rl_select).performClick();
        assertEquals("删除(1)", text(history, R.id.tv_delete));
        click(history, R.id.rl_delete_history);
        confirm();
        waitUntil("the history is empty", visible(history, R.id.tv_emptyview));
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(server.table("recitations").isEmpty());
        assertEquals(null, served("recitation/r1.wav"));
    }

    /**
     * Sixteen readings r2 to r17 plus the existing r1 give this user 17; the teacher's r18 must
     * not appear, and the list loads 15 and then 2 more.
     */
    @Test
    public void theHistoryIsTheUsersOwnNewestFirstFifteenAPage() throws Exception {
        for (int i = 2; i <= 17; i++) {
            reading("r" + i, "s1", "朗读" + i);
        }
        reading("r18", "t1", "老师的朗读");
        Activity start = openRecitation("s1");
        click(start, R.id.tv_lishi_langsong);
        Activity history = next(start);
        final ListView list = (ListView) history.findViewById(R.id.mListView);
        // The list asks for the next page of 15 when its end shows.
        waitUntil("both pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // setSelection and cell need at least one row, so scrolling is skipped until the
                // first page has arrived.
                if (list.getAdapter().getCount() > 0) {
                    list.setSelection(list.getAdapter().getCount() - 1);
                    // Laying out the last row makes it visible, which is what makes the list ask
                    // for the next page.
                    cell(list, list.getAdapter().getCount() - 1);
                }
                return list.getAdapter().getCount() == 17;
            }
        });
        // Newest first: r17 leads the list and the older r1 ends it at index 16.
        assertEquals("朗读17", ((LiShiLangSong) list.getAdapter().getItem(0)).getDubName());
        assertEquals("我读春晓", ((LiShiLangSong) list.getAdapter().getItem(16)).getDubName());
    }

    /**
     * Deleting with nothing selected only warns; deleting a row the server no longer has shows the
     * server's message and leaves the row listed.
     */
    @Test
    public void deletingNeedsAChoiceAndShowsTheServersRefusal() throws Exception {
        Activity start = openRecitation("s1");
        click(start, R.id.tv_lishi_langsong);
        Activity history = next(start);
        ListView list = (ListView) history.findViewById(R.id.mListView);
        waitUntil("the history", count(list, 1));
        click(history, R.id.tv_bianji);
        click(history, R.id.rl_delete_history);
        confirm();
        waitForToast("请选择要删除的内容");

        // Deleted meanwhile from another device.
        server.table("recitations").clear();
        cell(list, 0).findViewById(R.id.rl_select).performClick();
        click(history, R.id.rl_delete_history);
        confirm();
        waitForToast("记录不存在");
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * Starting needs both choices: each chooser refuses to confirm with nothing chosen, switching
     * kinds drops a choice, "no music" counts as a choice, and both survive leaving the screen.
     */
    @Test
    public void aReadingStartsOnlyWithATextAndATrackAndTheChoicesAreKept() throws Exception {
        Activity start = openRecitation("s1");
        click(start, R.id.rl_start_langsong);
        waitForToast("请选择朗读文本");

        click(start, R.id.rl_ls_clickone);
        Activity texts = next(start);
        waitForTabs(texts, "古诗", "散文");
        click(texts, R.id.tv_sure);
        waitForToast("请选择文本");
        ListView poems = list(texts, 0);
        waitUntil("the poems", count(poems, 1));
        cell(poems, 0).findViewById(R.id.linear_main2).performClick();
        ((ViewPager) texts.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        // After the pager moves to the second kind, confirming must open nothing, because the poem
        // was chosen on the first kind.
        click(texts, R.id.tv_sure); // another kind shown: the choice is dropped
        // Every intent started so far is drained, and none may name a component, so no preview
        // screen was opened.
        for (Intent started; (started = shadowOf(texts).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null);
        }
        ((ViewPager) texts.findViewById(R.id.viewPager)).setCurrentItem(0);
        idle();
        cell(poems, 0).findViewById(R.id.linear_main2).performClick();
        click(texts, R.id.tv_sure);
        Activity preview = next(texts);
        waitUntil("the text", textIs(preview, R.id.tv_title, "春晓"));
        click(preview, R.id.tv_sure);

        click(start, R.id.rl_start_langsong);
        waitForToast("请选择背景音乐");
        click(start, R.id.rl_ls_clicktwo);
        Activity music = next(start);
        waitForTracks(music);
        click(music, R.id.tv_sure);
        waitForToast("请选择背景音乐");
        click(music, R.id.rl_nosouind);
        assertEquals("无音乐", text(music, R.id.tv_showname));
        click(music, R.id.tv_sure);
        assertEquals("当前选择: 无音乐", text(start, R.id.tv_showaudio_text));

        // Leaving and coming back: the choices are still there.
        click(start, R.id.activity_back);
        start = reopen();
        assertEquals("当前选择: 春晓", text(start, R.id.tv_showtext));
        assertEquals("当前选择: 无音乐", text(start, R.id.tv_showaudio_text));
        click(start, R.id.rl_start_langsong);
        // Only the intent is read; the reading screen is not opened, so the ids it would receive
        // can be checked directly.
        Intent reading = shadowOf(start).getNextStartedActivity();
        assertEquals("x2", reading.getStringExtra("textid"));
        // Choosing no music is passed on as the audio id "NoneSound".
        assertEquals("NoneSound", reading.getStringExtra("audioid"));
    }

    /**
     * Play, stop, play again: the first play saves the track, so the second play must use the
     * device file instead of the URL.
     */
    @Test
    public void aTrackDownloadedOncePlaysFromTheDevice() throws Exception {
        Activity start = openRecitation("s1");
        click(start, R.id.rl_ls_clicktwo);
        Activity music = next(start);
        waitForTabs(music, "古典", "轻音乐");
        ListView tracks = list(music, 0);
        waitUntil("the tracks", count(tracks, 2));
        View play = cell(tracks, 1).findViewById(R.id.iv_play);
        play.performClick();
        runServices();
        // The cell is looked up again because the tap can make the list rebuild its rows, leaving
        // the earlier view out of date.
        play = cell(tracks, 1).findViewById(R.id.iv_play);
        play.performClick(); // stops
        runServices();
        cell(tracks, 1).findViewById(R.id.iv_play).performClick();
        runServices();
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(new File(Environment.getExternalStorageDirectory(),
                "iflytek_zxx_music/chunjiang.wav").getAbsolutePath()), shadowOf(player).getDataSource());
        assertTrue(shadowOf(player).isReallyPlaying());
    }

    /**
     * With no music a seconds counter shows instead of a track, saving refuses before a take
     * exists and refuses a blank name, and sharing warns when the app it needs is missing.
     */
    @Test
    public void aReadingWithoutMusicIsKeptUnderAGoodName() throws Exception {
        choose("x3", "秋天", "NoneSound", "无音乐");
        Activity start = openRecitation("s1");
        click(start, R.id.rl_start_langsong);
        Activity reading = next(start);
        waitUntil("the text", textIs(reading, R.id.tv_title, "秋天"));
        click(reading, R.id.tv_save);
        waitForToast("请先配乐朗诵,然后保存");

        // No track: a seconds counter instead.
        speak();
        click(reading, R.id.iv_controll);
        runServices();
        waitForToast("请开始朗诵");
        assertEquals(View.VISIBLE, reading.findViewById(R.id.tv_nosound_count).getVisibility());
        final File takes = new File(Environment.getExternalStorageDirectory(), "iflytek_zxx2_recordersave");
        waitUntil("some reading", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return take(takes, ".spx") != null && take(takes, ".spx").length() > 0;
            }
        });
        click(reading, R.id.iv_controll);
        shadowOf(reading.getMainLooper()).idleFor(Duration.ofMillis(1300));
        runServices();
        waitUntil("the take is ready", textIs(reading, R.id.tv_show_record_duration, "00:02"));

        click(reading, R.id.tv_save);
        Dialog save = ShadowDialog.getLatestDialog();
        TextView name = (TextView) save.findViewById(R.id.et_filename);
        // A name of only spaces must be refused the same as an empty one.
        name.setText("  ");
        save.findViewById(R.id.rl_save).performClick();
        waitForToast("请输入文件名称");
        name.setText("秋天朗读");
        save.findViewById(R.id.rl_save).performClick();
        waitForToast("保存成功");
        Activity saved = next(reading);
        assertEquals("NoneSound", row("recitations", "r2").get("audioId"));
        assertEquals("秋天朗读", row("recitations", "r2").get("dubName"));

        click(saved, R.id.iv_weixin);
        waitForToast("没有安装微信，请先安装微信");
    }

    /**
     * Saved choices whose text has been removed, and whose track the server does not have, each
     * produce their own message once the reading screen opens.
     */
    @Test
    public void aTextOrTrackGoneFromTheServerIsRefusedWithItsMessage() throws Exception {
        choose("x1", "静夜思", "m9", "旧的歌.wav");
        server.table("texts").remove(row("texts", "x1"));
        Activity start = openRecitation("s1");
        click(start, R.id.rl_start_langsong);
        next(start);
        waitForToast("文本不存在");
        waitForToast("背景音乐不存在");
        // Neither item exists, so the screen must start no service at all, download included.
        assertEquals(null, shadowOf(app).getNextStartedService()); // nothing to download
    }

    // ---- helpers ----

    /** A reading kept earlier. */
    private void reading(String id, String user, String name) {
        // A LinkedHashMap keeps the columns in insertion order, the same shape as the rows the
        // fake server holds.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("userId", user);
        row.put("textId", "x1");
        row.put("audioId", "m1");
        row.put("dubName", name);
        // The path is relative to RESOURCE_BASE_URL, matching how served looks files up.
        row.put("audioDubUrl", "recitation/" + id + ".wav");
        row.put("timeLength", "00:03");
        server.table("recitations").add(row);
    }

    /** Opens 配乐朗诵 again from the home. */
    private Activity reopen() {
        // Uses the home activity kept in main, so the flow returns to the same app session without
        // signing in again.
        click(main, R.id.rl_langsong);
        return next(main);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Callable<Boolean> visible(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads visibility on every call, so waitUntil sees the change once the screen
                // shows the view.
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    /** The file of the take with the ending, if any. */
    private static File take(File takes, String ending) {
        // listFiles returns null when the folder does not exist yet, so that case falls back to an
        // empty array and the method returns null.
        File[] files = takes.listFiles();
        for (File file : files == null ? new File[0] : files) {
            // The first file with the ending wins, and listFiles gives no order, so this relies on
            // the folder holding one take of each kind.
            if (file.getName().endsWith(ending)) {
                return file;
            }
        }
        return null;
    }

    /** The choices as the start screen keeps them from an earlier visit. */
    private void choose(String textId, String title, String audioId, String track) {
        // Stores both choices as small JSON strings under the keys the start screen reads, so it
        // opens as if they had been chosen earlier.
        NSharedPreferences prefs = NSharedPreferences.getInstance(app);
        prefs.update("textTransfer", "{\"textId\":\"" + textId + "\",\"textContent\":\"" + title + "\"}");
        prefs.update("audioTransfer", "{\"audioId\":\"" + audioId + "\",\"audioContent\":\"" + track + "\"}");
    }

    /** The microphone hears a steady voice, in real time. */
    private void speak() {
        // Recording is refused without the RECORD_AUDIO grant, so it is granted before the fake
        // source is installed.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    private long at;

                    @Override
                    public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                        // Counts every read, so the test can compute how many bytes the encoded
                        // take must hold.
                        heard.incrementAndGet();
                        for (int i = 0; i < size; i++, at++) {
                            // A 300 Hz sine at amplitude 8000 sampled at 16 kHz; `at` runs across
                            // reads, so the wave continues between buffers without a jump.
                            buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 300 * at / 16000));
                        }
                        try {
                            // 16 samples make one millisecond at 16 kHz, so a 320-sample read
                            // sleeps 20 ms and the microphone delivers in real time.
                            Thread.sleep(size / 16);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        return size;
                    }
                };
            }
        });
    }

    /**
     * Robolectric runs no service by itself: hands what the screens started to the service, as
     * the system does.
     */
    @Override
    protected void runServices() {
        Intent intent;
        // The loop drains every pending intent, including ones started while earlier ones were
        // handled, until none is left.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (name.equals(PlayMusicService.class.getName())) {
                if (musicPlayer == null) {
                    // Creating the service only once keeps its player alive between commands, so a
                    // later stop command finds the player a play command started.
                    musicPlayer = Robolectric.buildService(PlayMusicService.class).create();
                }
                // Each intent is delivered with flags 0 and start id 1.
                musicPlayer.withIntent(intent).startCommand(0, 1);
            } else if (name.equals(RecorderPeiYueService.class.getName())) {
                if (recorder == null) {
                    recorder = Robolectric.buildService(RecorderPeiYueService.class).create();
                }
                recorder.withIntent(intent).startCommand(0, 1);
            } else if (name.equals(MusicDownloadService.class.getName())) {
                // Intent services get a fresh instance per intent that handles it at once and is
                // destroyed, since they keep no state between requests.
                Robolectric.buildIntentService(MusicDownloadService.class, intent).create().handleIntent().destroy();
            } else if (name.equals(FileItemLoadService.class.getName())) {
                // Intents for any other component match no branch and are dropped without running.
                Robolectric.buildIntentService(FileItemLoadService.class, intent).create().handleIntent().destroy();
            }
        }
        // Idling afterwards lets the callbacks the services posted to the main thread update the
        // screens.
        idle();
    }

    private static Callable<Boolean> playing(final MediaPlayer player) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only STARTED counts as playing; a prepared or paused player does not.
                return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
            }
        };
    }

    /** A file the server serves under RESOURCE_BASE_URL. */
    private byte[] served(String path) {
        // Only the path part of RESOURCE_BASE_URL is kept, so the key is that path followed by the
        // relative path; a missing file gives null, which the deletion test relies on.
        return server.files.get(URI.create(HttpUrl.RESOURCE_BASE_URL).getPath() + path);
    }

    /** Signs in and opens 配乐朗诵 from the home. */
    private Activity openRecitation(String user) {
        // Signs in before launching, so the home screen and the recitation screen run as this
        // user.
        signIn(user);
        main = launch();
        click(main, R.id.rl_langsong);
        return next(main);
    }

    private void waitForTabs(final Activity activity, String... titles) throws Exception {
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // Tabs come from an asynchronous load, so the wait only needs at least one tab; the count
        // and titles are then checked exactly.
        waitUntil("tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() > 0;
            }
        });
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }

    /** The list of the pager's page (a kind's fragment). */
    private static ListView list(Activity activity, int page) {
        // Assumes the fragment manager lists the pager's fragments in page order, so index 0 is
        // the first kind.
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        // Idling before getView gives the fragments time to create their views.
        idle();
        return (ListView) fragments.get(page).getView().findViewById(R.id.mListView);
    }

    /** The music screen as a user sees it before choosing: both kinds' tracks listed. */
    private void waitForTracks(Activity music) throws Exception {
        waitForTabs(music, "古典", "轻音乐");
        // The first kind's list must hold exactly its 2 tracks, while the second only needs some
        // rows, since its adapter may not exist until its page loads.
        waitUntil("the tracks", count(list(music, 0), 2));
        final ListView second = list(music, 1);
        waitUntil("the second kind's tracks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return second.getAdapter() != null && second.getAdapter().getCount() > 0;
            }
        });
    }

    private static Callable<Boolean> count(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A missing adapter means the list has not loaded yet and counts as not matching,
                // rather than throwing.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        };
    }

    /** The row as the list shows it. */
    private static View cell(ListView list, int row) {
        // A ListView creates row views only when measured and laid out; a fixed 1080x1920 area
        // sized exactly makes enough rows exist to be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Children are counted from the first visible row, so with row 16 and row 10 first visible
        // this returns child 6.
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    private static String text(View view, int id) {
        // Assumes the view with that id is a TextView; the text is copied to a String so
        // assertEquals compares content.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
