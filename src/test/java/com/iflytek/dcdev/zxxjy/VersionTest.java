/*
 * Tests the update offer made when the home launches: the @Before step calls the inherited
 * offerTheSeedsVersion, and each test launches the home and waits for the latest AlertDialog. One
 * test accepts the offer and checks the download's end state; the other marks the version forced
 * and declines it.
 */
package com.iflytek.dcdev.zxxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** The version check at the start: the server's newer version is offered and downloaded. */
public class VersionTest extends JobTest {

    @Before
    public void offerTheNewerVersion() {
        offerTheSeedsVersion();
    }

    @Test
    public void newerVersionIsDownloadedAndAnUnsignedApkDeleted() throws Exception {
        launch();
        AlertDialog offer = waitForOffer();
        assertEquals("发现新版本！", shadowOf(offer).getTitle().toString());

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("下载失败");
        // The download ran to its end, and the file, not signed as this app, is gone.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The latest dialog is now the download's ProgressDialog; progress 100 shows the whole
        // file arrived before it was refused.
        assertTrue(progress instanceof ProgressDialog);
        assertEquals(100, ((ProgressDialog) progress).getProgress());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "iflytek_apk/zxx.apk").exists());
    }

    @Test
    public void forcedUpdateDeclinedClosesTheHome() throws Exception {
        // forceUpdate is set on the version row before launch, so the offer is made as a forced
        // one and its negative button must finish the home.
        version().put("forceUpdate", 1L);
        MainActivity main = launch();
        waitForOffer().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    private static AlertDialog waitForOffer() throws Exception {
        // Polls until any alert dialog exists and returns the latest one, so an alert shown after
        // the offer would be returned instead.
        waitUntil("update offer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
