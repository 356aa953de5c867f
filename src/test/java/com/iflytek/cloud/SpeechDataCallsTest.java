/*
 * Checks that three asynchronous calls of the speech SDK return SUCCESS at once and later report
 * ERROR_NO_NETWORK to the listener they were given. The calls are downloading data, uploading user
 * words and sending a face request. Each listener's onCompleted goes through completed, which
 * records the error, the calling thread and a done flag under the test's lock.
 * assertNoServiceReachedTheListener then drives the Robolectric main looper until that flag is set
 * or five seconds pass. It then checks the error code and that the callback ran on the main
 * looper's thread.
 */
package com.iflytek.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The speech SDK's data calls: with no speech service here, each outcome is the no-service error,
 * handed to the caller's listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechDataCallsTest {

    /** The outcome that reached the listener, and the thread it reached it on. */
    private SpeechError outcome;
    private Thread outcomeThread;
    /**
     * Kept apart from outcome so that a null error delivered to onCompleted still ends the wait;
     * only the assertions below decide whether null is acceptable.
     */
    private boolean completed;

    /**
     * Shared by the download and upload tests; only onCompleted matters, and the event and buffer
     * callbacks are ignored.
     */
    private final SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        @Override
        public void onBufferReceived(byte[] data) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            completed(error);
        }
    };

    @Test
    public void downloadDataHandsTheOutcomeToTheListener() throws Exception {
        // The call only starts the work, so its own return code must be SUCCESS even though the
        // outcome later delivered is the no-network error.
        assertEquals(ErrorCode.SUCCESS, new DataDownloader(RuntimeEnvironment.getApplication())
                .downloadData(speechListener));
        assertNoServiceReachedTheListener();
    }

    @Test
    public void uploadDataHandsTheOutcomeToTheListener() throws Exception {
        // The user-words body is an empty JSON list encoded as UTF-8; its content is never judged
        // because the call cannot reach a service.
        assertEquals(ErrorCode.SUCCESS, new DataUploader(RuntimeEnvironment.getApplication())
                .uploadData(speechListener, "userwords", "{\"userword\":[]}".getBytes("UTF-8")));
        assertNoServiceReachedTheListener();
    }

    @Test
    public void faceRequestHandsTheOutcomeToTheListener() throws Exception {
        FaceRequest request = new FaceRequest(RuntimeEnvironment.getApplication());
        // sst is set before sendRequest, which takes the three bytes as its payload together with
        // the listener.
        request.setParameter("sst", "verify");
        assertEquals(ErrorCode.SUCCESS, request.sendRequest(new byte[] {1, 2, 3}, new RequestListener() {
            @Override
            public void onEvent(int eventType, Bundle params) {
            }

            @Override
            public void onBufferReceived(byte[] data) {
            }

            @Override
            public void onCompleted(SpeechError error) {
                completed(error);
            }
        }));
        assertNoServiceReachedTheListener();
    }

    /**
     * Synchronized because the listener may run on a thread other than the test's; paired with the
     * synchronized isCompleted, the three writes are seen together by the polling loop.
     */
    private synchronized void completed(SpeechError error) {
        outcome = error;
        outcomeThread = Thread.currentThread();
        completed = true;
    }

    private void assertNoServiceReachedTheListener() throws Exception {
        // Waits at most 5000 ms: each round runs the main looper's pending messages, where the
        // callback is expected to be posted, then sleeps 10 ms so background work can advance.
        long end = System.currentTimeMillis() + 5000;
        while (!isCompleted() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After a timeout outcome is still null, so this assertion is the one that fails.
        assertNotNull(outcome);
        assertEquals(ErrorCode.ERROR_NO_NETWORK, outcome.getErrorCode());
        // The thread recorded in completed must be the main looper's own, not a worker.
        assertSame(Looper.getMainLooper().getThread(), outcomeThread);
    }

    private synchronized boolean isCompleted() {
        return completed;
    }
}
