// Stand-in for the JPush push SDK's JPushInterface (not served by any registry): there is no push server here, so nothing is ever delivered.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {

    /** Made once per process, the way the SDK hands out one id per install. */
    private static String registrationId;

    public static synchronized String getRegistrationID(Context context) {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        return registrationId;
    }

    /** No push connection exists, so there is nothing to resume. */
    public static void resumePush(Context context) {
    }

    /** No push connection exists, so there is nothing to stop. */
    public static void stopPush(Context context) {
    }
}
