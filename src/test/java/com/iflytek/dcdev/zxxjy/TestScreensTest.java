/*
 * Robolectric tests that open the app's demo screens directly with explicit intents and drive them
 * through their buttons, the shadowed camera, media player and surface holder, the main looper and
 * the shared test server of JobTest. Before each test microphoneAndPlayer is called with 10000 and
 * the recording, camera and storage permissions, and after each one the topic expression service
 * is stopped. Screens that record or stream are checked by polling waitUntil while runServices
 * delivers service commands and audioFrames counts the audio produced. Private results are read by
 * reflection through field(). The helpers at the end open screens, search logs, build gray NV21
 * frames and write five-byte files.
 */
package com.iflytek.dcdev.zxxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import com.iflytek.android.rtmp_transfer_service.EvaluatingResult;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.dcdev.zxxjy.constant.Constant;
import com.iflytek.dcdev.zxxjy.eventbean.StartCollectCamera;
import com.iflytek.dcdev.zxxjy.global.CameraStack;
import com.iflytek.dcdev.zxxjy.studentbean.DuanLuo;
import com.iflytek.dcdev.zxxjy.ui.DialogActivity;
import com.iflytek.dcdev.zxxjy.utils.DensityUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.widget.WarpLinearLayout;
import com.smaxe.uv.client.camera.AbstractCamera;
import com.smaxe.uv.stream.support.MediaDataByteArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The test and demo screens that nothing in the app opens, started by explicit intents. */
public class TestScreensTest extends JobTest {

    @Before
    public void microphoneAndPlayer() {
        // A child reading loudly.
        microphoneAndPlayer(10000, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeTopicExpression() {
        XFCommandUtils.stopTopicExpressService(app); // delivered with the stream's stop after the test
    }

    @Test
    public void testActivityOpensAndClosesThePanel() {
        TestActivity screen = open(TestActivity.class, new Intent());
        View panel = screen.findViewById(R.id.rl_showtop);

        click(screen, R.id.button1);
        // Half a second of main-looper time passes before each check, so any change the click
        // schedules on the main looper has run; the open height expected is 150 dp converted to
        // pixels for the test screen.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(DensityUtils.dp2px(screen, 150), panel.getLayoutParams().height);

        // The same button closes the panel again: its height goes back to 0 and it is hidden.
        click(screen, R.id.button1);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0, panel.getLayoutParams().height);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void test22PlaysTwoFilesEachWithItsOwnVolume() throws Exception {
        // Both files must exist in this folder before the screen opens; write() fills each with
        // the five bytes of "video".
        File folder = new File(Environment.getExternalStorageDirectory(), "iflytek_zxx_music");
        folder.mkdirs();
        write(new File(folder, "test.wav"));
        write(new File(folder, "ym.mp3"));
        Test22Activity screen = open(Test22Activity.class, new Intent());

        click(screen, R.id.button1);
        idle();
        assertTrue(screen.mediaPlayer1.isPlaying());
        assertTrue(screen.mediaPlayer2.isPlaying());

        ((SeekBar) screen.findViewById(R.id.seekBar1)).setProgress(40);
        ((SeekBar) screen.findViewById(R.id.seekBar2)).setProgress(75);
        // The test expects each bar's progress out of 100 to become that player's volume: 40 gives
        // 0.4 on the first player and 75 gives 0.75 on the second, each checked on one channel to
        // within 0.001.
        assertEquals(0.4f, shadowOf(screen.mediaPlayer1).getLeftVolume(), 0.001f);
        assertEquals(0.75f, shadowOf(screen.mediaPlayer2).getRightVolume(), 0.001f);
    }

    @Test
    public void testCameraWritesAPreviewFrameAsAJpegFile() throws Exception {
        // Storage is reported as mounted before the screen is created, because the saved JPEG
        // files are expected under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestCameraActivity screen = open(TestCameraActivity.class, new Intent());
        // The first frame is asked for two seconds after the start.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // The frame is built at the camera's own preview size, which takes width × height × 3 / 2
        // bytes in NV21.
        Camera.Size size = screen.camera.getParameters().getPreviewSize();

        // Invokes the preview callback that the screen registered, once, with a gray frame.
        shadowOf(screen.camera).invokePreviewCallback(grayFrame(size.width, size.height));
        // shutdown lets the save work already submitted finish while refusing new work, and
        // awaitTermination returns true only if that work ended within ten seconds, so the files
        // are complete before they are listed.
        screen.singlePool.shutdown();
        assertTrue(screen.singlePool.awaitTermination(10, TimeUnit.SECONDS));

        // listFiles gives null if the folder was never created, and that fails this check with an
        // exception rather than with a wrong count.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "iflytek_savecamera").listFiles();
        assertEquals(2, saved.length);
        // the frame as taken, and a copy scaled to the screen, both as JPEG files
        for (File file : saved) {
            byte[] bytes = Files.readAllBytes(file.toPath());
            // The first two bytes must be the JPEG start-of-image marker, FF D8.
            assertEquals((byte) 0xFF, bytes[0]);
            assertEquals((byte) 0xD8, bytes[1]);
        }
    }

    @Test
    public void testIflytekListensAndGetsTheEvaluationOfItsText() throws Exception {
        signIn("s1");
        // The log is cleared after signing in, so logged() only finds messages written from here
        // on.
        ShadowLog.clear();
        final TestIflytekActivity screen = open(TestIflytekActivity.class, new Intent());
        waitForStreamConnection();

        click(screen, R.id.bt_click);
        // runServices is called on each poll so that service commands sent during the recording
        // are delivered; more than 100 audio frames counts as a long enough reading.
        waitUntil("the recording", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                return audioFrames.get() > 100;
            }
        });
        // The start of speech must already be logged under the onResult tag once enough audio has
        // passed.
        assertTrue(logged("onResult", "onBeginOfSpeech"));

        click(screen, R.id.bt_stop);
        runServices();
        // The result lands in a private field of the screen, so it is polled through reflection.
        waitUntil("the result", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return field(screen, "resultEvaluatingResult") != null;
            }
        });
        assertReadWell((EvaluatingResult) field(screen, "resultEvaluatingResult"));
        // The result ends the asking (each further ask comes two seconds on).
        Object asked = field(screen, "numInvoke");
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        assertEquals(asked, field(screen, "numInvoke"));
        // The recognizer has no service here: it says so when it is stopped.
        assertTrue(logged("onError", "(20001)"));
    }

    @Test
    public void testPingCeRecordsTheFixedTextAndGetsItsScore() throws Exception {
        signIn("s1");
        final TestPingCe screen = open(TestPingCe.class, new Intent());
        waitForStreamConnection();

        click(screen, R.id.bt_start);
        waitUntil("the recording", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                // This take is longer than the one in the test above: more than 150 audio frames
                // are recorded before stopping.
                return audioFrames.get() > 150;
            }
        });
        click(screen, R.id.bt_stop);
        runServices();
        waitUntil("the result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.resultEvaluatingResult != null;
            }
        });
        assertReadWell(screen.resultEvaluatingResult);
    }

    @Test
    public void testPlayForPlaysOnlyTheParagraphsPart() {
        DuanLuo paragraph = new DuanLuo();
        // "00:02" is 2000 ms and "00:04.5" is 4500 ms, so the part lasts 2500 ms.
        paragraph.setSt("00:02");
        paragraph.setEt("00:04.5");
        TestPlayFor screen = open(TestPlayFor.class, new Intent()
                .putExtra("bean", paragraph)
                .putExtra("mUrl", "http://files.example/hanyu/files/audio/p1.mp3"));
        // 20 ms of looper time lets the player be prepared and started at the part's start.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        MediaPlayer player = screen.mediaPlayer;
        assertTrue(player.isPlaying());
        // Playback begins at the part's start, to within 30 ms, and the seek bar spans only the
        // part: 4500 − 2000 = 2500.
        assertEquals(2000, player.getCurrentPosition(), 30);
        assertEquals(2500, screen.seekBar.getMax());

        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Progress counts from the part's start, not from the file's: one second in reads about
        // 1000, not 3000.
        assertEquals(1000, screen.seekBar.getProgress(), 30);

        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // A further 1500 ms reaches 4500 ms, the part's end, where playback stops and the screen
        // drops its player.
        assertFalse(player.isPlaying());
        assertNull(screen.mediaPlayer);
    }

    @Test
    public void testSpannableLaysEachParagraphOutCharacterByCharacter() {
        TestSpannableActivity screen = open(TestSpannableActivity.class, new Intent());
        assertTrue(text(screen, R.id.tv_text).contains("冬瓜是绿的，茄子是紫的"));

        WarpLinearLayout first = (WarpLinearLayout) screen.findViewById(R.id.warpLinearLayout);
        // There is one child view per character of the first paragraph string, and the same holds
        // for the fourth.
        assertEquals(screen.str1.length(), first.getChildCount());
        WarpLinearLayout last = (WarpLinearLayout) screen.findViewById(R.id.warpLinearLayout4);
        assertEquals(screen.str4.length(), last.getChildCount());
        // A long paragraph wraps onto further lines within the screen's width.
        View lastChar = last.getChildAt(last.getChildCount() - 1);
        // A top lower than the first character's means the layout wrapped; a right edge inside the
        // layout's width means nothing ran past it.
        assertTrue(lastChar.getTop() > last.getChildAt(0).getTop());
        assertTrue(lastChar.getRight() <= last.getWidth());
    }

    @Test
    public void testUpLoadSendsTheVideoFile() throws Exception {
        signIn("s1");
        // The screen uploads this fixed folder and file name, so the file has to be written before
        // the screen opens.
        File folder = new File(Environment.getExternalStorageDirectory(), "testdcaudio");
        folder.mkdirs();
        write(new File(folder, "11111.mp4"));
        TestUpLoadActivity screen = open(TestUpLoadActivity.class, new Intent());

        click(screen, R.id.bt_send);
        // The server keeps the student's upload as a video it serves.
        waitUntil("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // server.files maps stored paths to bytes. The upload counts only if some path
                // holds student s1's video and its body is still the five bytes "video" written
                // above.
                for (Map.Entry<String, byte[]> file : server.files.entrySet()) {
                    if (file.getKey().contains("video/s1-") && "video".equals(new String(file.getValue(), "UTF-8"))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void myCollectionCameSendsCameraFramesAndAudioToTheStream() throws Exception {
        MyCollectionCameActivity screen = open(MyCollectionCameActivity.class, new Intent());
        waitForStreamConnection();
        idle();
        // A connected screen has an instance URL that begins with "dc".
        assertTrue(screen.instanceUrl.startsWith("dc"));
        // The newest entry of CameraStack.cameraList is the camera this screen registered.
        MyCollectionCameActivity.AndroidCamera camera =
                (MyCollectionCameActivity.AndroidCamera) CameraStack.cameraList.get(CameraStack.cameraList.size() - 1);
        final List<byte[]> video = new ArrayList<>();
        // Collects the bytes of each video frame the camera hands to its listeners.
        camera.addListener(new AbstractCamera.IListener() {
            @Override
            public void onVideoData(MediaDataByteArray data) {
                video.add(data.getData().array());
            }
        });
        // Each callback registered on the view's shadow holder is told by hand that the surface
        // was created, so the screen has its surface before capture is asked for.
        SurfaceHolder holder = ((SurfaceView) screen.findViewById(R.id.surfaceview)).getHolder();
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) screen.findViewById(R.id.surfaceview))
                .getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        // Posting StartCollectCamera on the default bus is what starts the preview.
        EventBus.getDefault().post(new StartCollectCamera());
        idle();
        assertTrue(shadowOf(camera.camera).isPreviewing());
        shadowOf(camera.camera).invokePreviewCallback(grayFrame(480, 320));
        shadowOf(camera.camera).invokePreviewCallback(grayFrame(480, 320));
        // Each preview frame yields exactly one video frame to the listener.
        assertEquals(2, video.size());
        // Audio goes to the stream alongside the video; more than 10 frames is enough here.
        waitUntil("the audio", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                return audioFrames.get() > 10;
            }
        });

        // The opened camera is kept, because stopping releases it and starting again replaces
        // camera.camera with a new one.
        Camera opened = camera.camera;
        click(screen, R.id.bt_stop);
        assertTrue(shadowOf(opened).isReleased());
        // Starting again opens the camera anew.
        click(screen, R.id.bt_start);
        assertTrue(shadowOf(camera.camera).isPreviewing());
    }

    @Test
    public void dialogActivityShowsTheReasonAndSignsOutOrLogsInAgain() {
        signIn("s1");
        DialogActivity exit = open(DialogActivity.class, new Intent().putExtra("content", "您的账号在其他设备登录"));
        assertEquals("您的账号在其他设备登录", text(exit, R.id.tv_content));

        click(exit, R.id.bt_exit);
        assertTrue(exit.isFinishing());
        // Signing out restarts the home screen with FLAG_ACTIVITY_CLEAR_TASK set.
        Intent home = shadowOf(exit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // With "x" as the fallback, the expected "" shows that the stored user info was
        // overwritten with an empty value.
        assertEquals("", NSharedPreferences.getInstance(app).get(Constant.UserInfo, "x"));

        DialogActivity relogin = open(DialogActivity.class, new Intent());
        click(relogin, R.id.bt_relogin);
        assertTrue(relogin.isFinishing());
        // The started login screen carries a "fromexit" extra whose value is also "fromexit".
        assertEquals("fromexit", shadowOf(relogin).getNextStartedActivity().getStringExtra("fromexit"));
    }

    @Test
    public void demoAsksForTheAudioCategoriesAndShowsTheServersAnswer() throws Exception {
        final DemoActivity screen = open(DemoActivity.class, new Intent());
        // It asks without naming a user: the server refuses, and the screen shows its reason.
        waitForToast("缺少参数userId");

        click(screen, R.id.activity_back);
        assertTrue(screen.isFinishing());
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass fills in the component, which makes the intent explicit while keeping any
        // extras the test put on it.
        intent.setClass(app, type);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and usable.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void assertReadWell(EvaluatingResult result) {
        // The score string is the failure message and must parse to more than 80; integrity must
        // be exactly the string "100.0".
        assertTrue(result.getScore(), Double.parseDouble(result.getScore()) > 80);
        assertEquals("100.0", result.getIntegrity_score());
        // Every mark in every sentence's list must be 0; an empty list passes.
        for (List<Integer> sentence : result.getEcList()) {
            for (int mark : sentence) {
                assertEquals(0, mark);
            }
        }
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared by the owner's own runtime class, not
        // inherited ones; setAccessible lets private fields be read.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** An NV21 frame of one mid-gray. */
    private static byte[] grayFrame(int width, int height) {
        // NV21 holds a full luma plane and a half-size chroma plane: 480 × 320 gives 153600 +
        // 76800 = 230400 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Filling every byte with 128 gives a uniform gray image.
        Arrays.fill(frame, (byte) 128);
        return frame;
    }

    private static void write(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // Every file these tests create holds the five UTF-8 bytes of "video", and the upload test
        // looks for those bytes on the server.
        out.write("video".getBytes("UTF-8"));
        out.close();
    }
}
