// Stand-in for the Weibo SDK's SsoHandler (not served by any registry): there is no Weibo client or server here, so authorisation reports a user who cancelled.
//
// Test hook: setAuthorisedAccount(uid, token) is called only by tests. While it is set, authorize()
// reports that account as authorised (onSuccess with a token valid for 30 days);
// setAuthorisedAccount(null, null) goes back to the default (cancel()).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

    private static final long TOKEN_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;

    private static String authorisedUid;
    private static String authorisedToken;

    public SsoHandler(Activity activity) {
    }

    /** Test hook (see the top of this file). */
    public static synchronized void setAuthorisedAccount(String uid, String token) {
        authorisedUid = uid;
        authorisedToken = token;
    }

    /** Answers on the main thread, after the call returns, as the Weibo screen would. */
    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String uid;
                String token;
                synchronized (SsoHandler.class) {
                    uid = authorisedUid;
                    token = authorisedToken;
                }
                if (uid == null) {
                    listener.cancel();
                } else {
                    listener.onSuccess(new Oauth2AccessToken(uid, token,
                            System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                }
            }
        });
    }

    /** authorize() opens no Weibo screen, so no result here belongs to it. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
