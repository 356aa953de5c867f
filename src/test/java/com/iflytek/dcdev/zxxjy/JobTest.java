/*
 * Drives the app in Robolectric against StandInServer, from WelcomeActivity on, through clicks and
 * waits rather than direct calls. Before each test the server starts and the static state an
 * earlier test left is cleared (fragment singletons, bus subscriptions, the click debounce);
 * afterwards stopServer ends the server and, when microphoneAndPlayer was used, the stream and the
 * fake microphone. Screens are built through next() and show(), which keep every controller so
 * that finished ones are destroyed as the system would. Work off the main thread is awaited with
 * waitUntil, which idles the main looper between checks. Robolectric runs no started service, so
 * runServices delivers their commands whenever a wait depends on the stream.
 */
package com.iflytek.dcdev.zxxjy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.MicPhoneStack;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.Constant;
import com.iflytek.dcdev.zxxjy.fragment.HomeFragment;
import com.iflytek.dcdev.zxxjy.fragment.LeftFragment;
import com.iflytek.dcdev.zxxjy.fragment.PeiYinResultFragment;
import com.iflytek.dcdev.zxxjy.fragment.PeiYinResultTwoFragment;
import com.iflytek.dcdev.zxxjy.fragment.Tab1Fragment;
import com.iflytek.dcdev.zxxjy.fragment.Tab2Fragment;
import com.iflytek.dcdev.zxxjy.fragment.Tab3Fragment;
import com.iflytek.dcdev.zxxjy.global.GlobalParam;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.smaxe.uv.client.IMicrophone;
import com.smaxe.uv.stream.support.MediaDataByteArray;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import server.StandInServer;

/**
 * Base of the job tests: the server stand-in runs for each test, and the app is driven through
 * its own screens from the start, as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /**
     * Started before each test and stopped after it; its state map and tables are the data the app
     * is served.
     */
    protected StandInServer server;

    /**
     * The versionCode the seed came with, kept so offerTheSeedsVersion can put it back.
     */
    private Object seedVersionCode;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // The seed offers a newer version, which every start of the home offers in a dialog of
        // its own; a job's test answers the app's own version (VersionTest offers the seed's).
        seedVersionCode = version().put("versionCode", 1L);
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> version() {
        // The map itself, not a copy, so a put on it changes the server's state.
        return (Map<String, Object>) server.state.get("version");
    }

    protected void offerTheSeedsVersion() {
        version().put("versionCode", seedVersionCode);
    }

    /**
     * Each test is a new start of the app, but the JVM keeps static state: the screens' single
     * fragments (newInstance) and the bus's subscribers still belong to an earlier test's
     * activities.
     */
    @Before
    public void dropStaticState() throws Exception {
        for (Class<?> type : new Class<?>[] {HomeFragment.class, LeftFragment.class, Tab1Fragment.class,
                Tab2Fragment.class, Tab3Fragment.class, PeiYinResultFragment.class,
                PeiYinResultTwoFragment.class}) {
            // Every one of these classes needs a static field named frag, or setup fails with
            // NoSuchFieldException.
            Field frag = type.getDeclaredField("frag");
            frag.setAccessible(true);
            frag.set(null, null);
        }
        // Clears the default bus's subscription list in place, so activities of earlier tests no
        // longer receive events.
        Field subscriptions = EventBus.class.getDeclaredField("subscriptions");
        subscriptions.setAccessible(true);
        ((List<?>) subscriptions.get(EventBus.getDefault())).clear();
        // The binders' clicks are ignored until a click's re-enabling post has run, which an
        // earlier test may have left on its views' queue.
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    @After
    public void stopServer() {
        // Only tests that called microphoneAndPlayer have a counter and a recording to undo.
        if (microphoneOn) {
            new MicPhoneStack().getStack().getFirst().removeListener(audioCounter);
            // runServices delivers whatever service commands the stop sent before the audio source
            // is cleared.
            XFCommandUtils.stopStreamAndRecord2(app);
            runServices();
            ShadowAudioRecord.clearSource();
        }
        // Stopped last, after the app has stopped streaming to it.
        server.stop();
    }

    /** The loudness of the child's voice at the microphone (the amplitude of a 300 Hz tone); 0 is silence. */
    protected volatile int loudness = 8000;
    /** Speex frames (20 ms each) that the recorder handed to the stream. */
    protected final AtomicInteger audioFrames = new AtomicInteger();
    /**
     * Counts each frame that the first microphone of the stack hands to its listeners.
     */
    private final IMicrophone.IListener audioCounter = new IMicrophone.IListener() {
        @Override
        public void onAudioData(MediaDataByteArray data) {
            audioFrames.incrementAndGet();
        }
    };
    /**
     * Set by microphoneAndPlayer; tells stopServer that there is a microphone and a recording to
     * undo.
     */
    private boolean microphoneOn;

    /**
     * Grants the permissions; the microphone then hears the child at the loudness, in real time
     * (16 samples a millisecond), and the media player takes each file to last mediaMillis. The
     * stream and the recorders are stopped after the test.
     */
    protected void microphoneAndPlayer(final int mediaMillis, String... permissions) {
        // Permissions are granted on the application, so the checks of every screen pass.
        shadowOf(app).grantPermissions(permissions);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Sample count since the source was set; carrying it across reads keeps the tone
            // unbroken.
            long at;

            @Override
            public int readInShortArray(short[] audio, int offset, int n, boolean blocking) {
                for (int i = 0; i < n; i++, at++) {
                    // A 300 Hz sine at 16000 samples a second; at loudness 8000, sample 0 is 0 and
                    // sample 13, 0.244 of a cycle on, is about 7990.
                    audio[offset + i] = (short) (loudness * Math.sin(2 * Math.PI * 300 * at / 16000.0));
                }
                try {
                    // n / 16 milliseconds, so 320 samples wait 20 ms, one Speex frame's worth;
                    // fewer than 16 samples do not wait at all because of integer division.
                    Thread.sleep(n / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return n;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every data source reports mediaMillis as its duration.
                return new ShadowMediaPlayer.MediaInfo(mediaMillis, 0);
            }
        });
        // Takes the first microphone of a new MicPhoneStack's stack; stopServer removes the
        // counter from the same position.
        new MicPhoneStack().getStack().getFirst().addListener(audioCounter);
        microphoneOn = true;
    }

    protected void waitForStreamConnection() throws Exception {
        waitUntil("the stream connection", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Delivers pending service commands on each check, then reads
                // GlobalParam.isStreamConnect.
                runServices();
                return GlobalParam.isStreamConnect;
            }
        });
    }

    protected final Application app = RuntimeEnvironment.getApplication();
    /** The services that got commands, one instance a class, as the system keeps them. */
    protected final Map<Class<?>, Service> services = new HashMap<>();

    /**
     * Runs the commands sent to services since the last call, as the system delivers them
     * (Robolectric runs no started service by itself).
     */
    protected void runServices() {
        Intent intent;
        // Drains every started-service intent, including ones that a delivered command starts in
        // turn.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            onServiceCommand(intent);
            try {
                Class<? extends Service> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Service service = services.get(type);
                // One instance per class, created on its first command and kept for the test; none
                // is ever destroyed here.
                if (service == null) {
                    service = Robolectric.buildService(type).create().get();
                    services.put(type, service);
                }
                // Flags 0 and start id 1 for every command; the return value is ignored.
                service.onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sees each service command before it is delivered. */
    protected void onServiceCommand(Intent intent) {
    }

    /** Waits for the screen that the activity starts next (after background work). */
    protected Activity nextScreen(final Activity from) throws Exception {
        waitUntil("the next screen of " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                // peek leaves the intent in place, so next() below can take it.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from);
    }

    /**
     * From the home's entry of a teacher's homework: the book 人教版 三年级 上册, then its lesson
     * 秋天; the screen that comes next.
     */
    protected Activity chooseAutumnLesson(MainActivity main, int entry) throws Exception {
        // The entry id is clicked on the home screen itself; the screen it opens is where the book
        // is chosen.
        click(main, entry);
        final Activity create = next(main);
        chooseBook(create, "上册");
        // Both conditions must hold, since the button being enabled alone does not show that
        // bookuse has been set.
        final Field book = create.getClass().getDeclaredField("bookuse");
        book.setAccessible(true);
        waitUntil("the book", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return create.findViewById(R.id.bt_goto_next).isEnabled() && book.get(create) != null;
            }
        });
        click(create, R.id.bt_goto_next);
        final Activity choose = next(create);
        final RecyclerView lessons = (RecyclerView) choose.findViewById(R.id.recycler_view);
        waitUntil("the lessons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lessons.getAdapter() != null && lessons.getAdapter().getItemCount() > 0;
            }
        });
        // The row's text has three spaces after 第1课.
        lessonRow(lessons, "第1课   秋天").performClick();
        click(choose, R.id.bt_next);
        return next(choose);
    }

    /** On the screen choosing the book, once its choices are there: 人教版 三年级 and the volume, confirmed. */
    protected void chooseBook(final Activity create, String volume) throws Exception {
        waitUntil("the books' choices", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grades grid fills only after the server answers; the other grids are taken
                // as filled by then.
                Adapter grades = ((AdapterView<?>) create.findViewById(R.id.my_grid2)).getAdapter();
                return grades != null && grades.getCount() > 0;
            }
        });
        // The cells below are clicked as views built from each grid's adapter, not as children
        // laid out on screen.
        click(create, R.id.rl_use1);
        cell(create, R.id.my_grid1, "人教版").performClick();
        cell(create, R.id.my_grid2, "三年级").performClick();
        cell(create, R.id.my_grid3, volume).performClick();
        click(create, R.id.bt_sure);
    }

    private static View lessonRow(RecyclerView lessons, String text) {
        RecyclerView.Adapter adapter = lessons.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Builds and binds a fresh holder for each position instead of using the laid-out
            // rows, so rows off screen are found too; the row returned is that detached holder's
            // view.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(lessons, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (viewWithText(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no lesson " + text);
    }

    /** The screens built so far, to destroy each once it has finished. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The start: WelcomeActivity, which opens MainActivity. */
    protected MainActivity launch() {
        // WelcomeActivity must start MainActivity, or the cast fails.
        return (MainActivity) next(show(WelcomeActivity.class, new Intent()));
    }

    /** Builds the next activity of the app that the screen started. */
    protected Activity next(Activity from) {
        Intent intent;
        do {
            // Skips started intents without a component, which name no class to build; running out
            // of intents fails the test.
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        } while (intent.getComponent() == null);
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = show(type, intent);
            // Runs what the new screen posted while coming up.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds and shows a screen. The screens that have finished are destroyed first, as the
     * system does before the next one comes up.
     */
    private Activity show(Class<? extends Activity> type, Intent intent) {
        idle();
        for (ActivityController<? extends Activity> screen : screens) {
            // Finished but not yet destroyed: each screen is destroyed once, and screens still
            // open are left alone.
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // setup() takes the screen through create, start, resume and visible.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The screen comes back to the front, as when the user closes the screen above it. */
    protected void returnTo(Activity activity) {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() == activity) {
                // The path the system takes when a screen above closes, so onRestart, onStart and
                // onResume run again.
                screen.pause().stop().restart().start().resume();
                idle();
                return;
            }
        }
        fail("not a screen of this test: " + activity);
    }

    /** Waits until the share screen knows the student's class, which it asks for when it opens. */
    protected static void waitForClassOf(final Activity share) throws Exception {
        // stuClassId is read by reflection and must be non-null to end the wait.
        final Field classId = share.getClass().getDeclaredField("stuClassId");
        classId.setAccessible(true);
        waitUntil("the class", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return classId.get(share) != null;
            }
        });
    }

    /** Stores the seed user as LoginActivity stores it after a login. */
    protected void signIn(String id) {
        // row() fails the test when the id is not in users.
        Map<String, Object> row = row("users", id);
        User user = new User();
        user.setUserPassword((String) row.get("password"));
        user.setLoginName((String) row.get("loginName"));
        user.setSex((String) row.get("gender"));
        user.setUserId(id);
        user.setTelePhone((String) row.get("mobile"));
        user.setNickName((String) row.get("nickName"));
        user.setToken("");
        user.setRole((String) row.get("role"));
        user.setSignature((String) row.get("signature"));
        user.setUsername((String) row.get("userName"));
        user.setHeadImageUrl((String) row.get("userPhoto"));
        user.setGradeCode((String) row.get("gradeCode"));
        // Only the part of birthDate before the first space is kept; a row without birthDate
        // throws a NullPointerException here.
        user.setBirthday(((String) row.get("birthDate")).split(" ")[0]);
        NSharedPreferences.getInstance(RuntimeEnvironment.getApplication())
                .update(Constant.UserInfo, new Gson().toJson(user));
    }

    /** The row of the server's table with the id. */
    protected Map<String, Object> row(String table, String id) {
        // Linear search on the id column; a missing row fails the test rather than returning null.
        for (Map<String, Object> row : server.table(table)) {
            if (id.equals(row.get("id"))) {
                return row;
            }
        }
        throw new AssertionError("no " + table + " row " + id);
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        // Runs only the tasks already due on the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** Waits, running the main looper, until the condition holds (background requests). */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Ten seconds by the wall clock; the looper is idled before every check, so even a
        // condition that is already true costs one idle.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Gives background threads time between checks; the main looper does not advance while
            // sleeping.
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the toast with the text is shown. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any toast shown so far with exactly this text ends the wait.
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        // Runs what the click posted, such as a screen start, before returning.
        idle();
    }

    /**
     * Sets the text directly; no keys are typed, so only listeners on text changes see it.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Read afresh each time the wait calls it, so the text may change between checks.
     */
    protected static Callable<Boolean> textIs(final Activity activity, final int id, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(activity, id));
            }
        };
    }

    protected static Callable<Boolean> hasText(final Activity activity, final int id, final String part) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, id).contains(part);
            }
        };
    }

    /** The list or grid has loaded the count of rows. */
    protected static Callable<Boolean> rows(final Activity activity, final int id, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Before the adapter is set the condition is simply false.
                Adapter adapter = ((AdapterView<?>) activity.findViewById(id)).getAdapter();
                // The count must match exactly; more rows than expected keep the wait going until
                // it times out.
                return adapter != null && adapter.getCount() == count;
            }
        };
    }

    /** The view of the grid's cell that shows the label. */
    protected static View cell(Activity activity, int grid, String label) {
        AdapterView<?> cells = (AdapterView<?>) activity.findViewById(grid);
        assertNotNull("no grid", cells.getAdapter());
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            // Each cell's view is built afresh by the adapter, and the matching text view itself,
            // not the cell, is returned for clicking.
            View found = viewWithText(cells.getAdapter().getView(i, null, (ViewGroup) cells), label);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no cell " + label);
    }

    /** The text view in the view whose text, trimmed, is the label; or null. */
    protected static View viewWithText(View view, String label) {
        // Exact match after trimming the view's text; children are searched depth first and the
        // first match wins.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the screen's list that shows the text, once the list has loaded it. */
    protected View rowShowing(final Activity list, final String heading) throws Exception {
        // Advances the main looper's clock by 300 ms before the search.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the list refreshes a moment after it opens
        final View[] found = new View[1];
        waitUntil("the row " + heading, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AbsListView rows = (AbsListView) list.findViewById(R.id.mListView);
                // A ListView's adapter puts its header rows first, so they are skipped.
                int headers = rows instanceof ListView ? ((ListView) rows).getHeaderViewsCount() : 0;
                for (int i = headers; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                    // getView with no view to reuse builds the row anew, so the row returned is
                    // not the one on screen.
                    View row = rows.getAdapter().getView(i, null, rows);
                    if (row != null && viewContaining(row, heading) != null) {
                        found[0] = row;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The screen shows a text that contains the part. */
    protected static Callable<Boolean> shows(final Activity activity, final String part) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches the whole window, including text views that are not visible.
                return viewContaining(activity.getWindow().getDecorView(), part) != null;
            }
        };
    }

    protected static View viewContaining(View view, String part) {
        // Substring match on the untrimmed text, unlike viewWithText's exact trimmed match.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewContaining(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
