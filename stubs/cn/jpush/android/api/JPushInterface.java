// Stand-in for the JPush push SDK's JPushInterface (not served by any registry): there is no push
// server here. The server stand-in hands each homework push to deliver() for the install whose
// registration id it holds; while the install's pushes are not stopped, it is broadcast to the
// app's receiver as the SDK broadcasts a custom message, under the app's JPUSH_MESSAGE permission.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** Made once per process, the way the SDK hands out one id per install. */
    private static String registrationId;
    /** The install's application, known from the app's first call. */
    private static Context application;
    private static boolean stopped;

    public static synchronized String getRegistrationID(Context context) {
        application = context.getApplicationContext();
        if (registrationId == null) {
            // A random 32-character id per process, unlike the SDK, whose id comes from its server
            // after registration and is empty before.
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        return registrationId;
    }

    public static synchronized void resumePush(Context context) {
        application = context.getApplicationContext();
        stopped = false;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    /** The push service's side: a custom message (with its extras, JSON) for one install. */
    public static void deliver(String registrationId, String message, String extras) {
        final Context app;
        synchronized (JPushInterface.class) {
            if (stopped || application == null || !registrationId.equals(JPushInterface.registrationId)) {
                return;
            }
            app = application;
        }
        final Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extras);
        // Posted to the main looper, so the broadcast arrives only when that looper runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(intent, app.getPackageName() + ".permission.JPUSH_MESSAGE");
            }
        });
    }
}
