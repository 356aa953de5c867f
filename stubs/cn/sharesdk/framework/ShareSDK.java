// Stand-in for ShareSDK's ShareSDK entry point (not served by any registry): hands out platforms that have no sharing service behind them.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** Nothing to set up: there is no sharing service here. */
    public static void initSDK(Context context) {
    }

    /**
     * Every name gives a fresh platform here, where ShareSDK gives null for a name it does not
     * know.
     */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
