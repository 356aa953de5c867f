/*
 * Walks through the app screen by screen and records what each shows, without asserting anything.
 * It starts StandInServer, takes the first intent from the start.activity system property or the
 * package's launch intent, and builds each activity fully with Robolectric. After the main looper
 * is idled, printTexts walks the decor view and save renders it. nextInApp then picks the next
 * explicit intent that screen started, and the loop repeats with it. The server is stopped in a
 * finally block.
 */
package com.iflytek.dcdev.zxxjy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

/**
 * The app's start (README): launches the manifest's launcher activity, or the activity named by
 * -Dstart.activity, with the server stand-in running, and follows each activity that it starts;
 * prints each screen's visible texts and saves a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before any activity so screens that request data while being created get a
        // reply; stopped in the finally block even when a screen throws.
        StandInServer server = StandInServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            String name = System.getProperty("start.activity", "");
            // An empty property falls back to the package manager's launch intent, which is null
            // when the manifest declares no launcher activity; that case prints a note and ends
            // the test without failing.
            Intent intent = name.isEmpty()
                    ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    : new Intent().setClassName(context, name);
            if (intent == null) {
                System.out.println("The manifest names no launcher activity yet.");
                return;
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            // At most 20 screens, so two activities that start each other cannot loop forever; the
            // walk also ends when a screen starts nothing with a component.
            for (int screen = 1; intent != null && screen <= 20; screen++) {
                // Loads the component's class by name; a component that is not an Activity makes
                // asSubclass throw and fails the run.
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // Runs messages posted during setup, so texts and images set by them appear in the
                // printout and the PNG.
                ShadowLooper.idleMainLooper();
                System.out.println("== " + type.getSimpleName());
                View root = activity.getWindow().getDecorView();
                printTexts(root);
                // The screen number is padded to two digits, e.g. screen 3 of MainActivity gives
                // 03-MainActivity.png, so the files sort in visiting order.
                save(root, new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName())));
                intent = nextInApp(activity);
            }
        } finally {
            server.stop();
        }
    }

    /** The next activity of the app that the screen started; other intents are only named. */
    private static Intent nextInApp(Activity activity) {
        Intent next;
        // Drains the shadow's queue of started intents in order: intents without a component are
        // printed and skipped, and the first one with a component is returned.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next;
            }
            System.out.println("  -> outside the app: " + next);
        }
        return null;
    }

    private static void printTexts(View view) {
        // isShown is false for a view under a hidden parent too, so a hidden subtree is skipped as
        // a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // A view that was never laid out has width or height 0, which createBitmap rejects, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Filled white first, so transparent parts of the window come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (" + file + ")");
    }
}
