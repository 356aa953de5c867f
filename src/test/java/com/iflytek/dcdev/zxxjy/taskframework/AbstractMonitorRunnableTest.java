/*
 * Robolectric tests that run AbstractMonitorRunnable synchronously on the test thread with an
 * anonymous executeTask. The monitor subclass records what done and taskFailed receive in the
 * result and failure fields, and ShadowDialog's latest dialog shows whether a progress dialog was
 * made and then closed. The boolean passed with the activity decides whether a progress dialog
 * appears. The tests cover a returned result, a null monitor, and an Error thrown from the task.
 */
package com.iflytek.dcdev.zxxjy.taskframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AbstractMonitorRunnableTest {

    /**
     * A fresh activity is built for each test, because JUnit makes a new instance of the class for
     * every test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private Object result;
    private Throwable failure;

    private final ITaskMonitor monitor = new DefaultTaskMonitor() {
        @Override
        public void done(Object resultObject) {
            result = resultObject;
        }

        @Override
        public void taskFailed(Throwable cause) {
            failure = cause;
        }
    };

    @Test
    public void resultReachesMonitorAndProgressCloses() {
        new AbstractMonitorRunnable(monitor, true, activity) {
            @Override
            protected Object executeTask() {
                return "42";
            }
        }.run();

        assertEquals("42", result);
        assertNull(failure);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressClosesWithoutAMonitor() {
        new AbstractMonitorRunnable(null, true, activity) {
            @Override
            protected Object executeTask() {
                return "42";
            }
        }.run();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void errorsReachTaskFailed() {
        final Error cause = new OutOfMemoryError("boom");
        new AbstractMonitorRunnable(monitor, false, activity) {
            @Override
            protected Object executeTask() {
                throw cause;
            }
        }.run();

        assertSame(cause, failure);
        assertNull(result);
        // With the progress flag false, no dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
