// Stand-in for the Weibo SDK's SsoHandler (not served by any registry): there is no Weibo client or server here, so authorisation reports a user who cancelled.
//
// Test hook: setAuthorisedAccount(uid, token, screenName, profileImageUrl) is called only by tests.
// While it is set, authorize() reports that account as authorised (onSuccess with a token valid for
// 30 days), and the server stand-in's Weibo user address (server.WeiboApi) answers for it;
// setAuthorisedAccount(null, null, null, null) goes back to the default (cancel()).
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
    private static String authorisedScreenName;
    private static String authorisedProfileImageUrl;

    public SsoHandler(Activity activity) {
    }

    /** Test hook (see the top of this file). */
    public static synchronized void setAuthorisedAccount(String uid, String token, String screenName,
            String profileImageUrl) {
        authorisedUid = uid;
        authorisedToken = token;
        authorisedScreenName = screenName;
        authorisedProfileImageUrl = profileImageUrl;
    }

    /**
     * The screen name and profile image of the authorised account when the token and uid are
     * its own; null otherwise. Used by the server stand-in's Weibo user address.
     */
    public static synchronized String[] profileFor(String token, String uid) {
        if (authorisedUid == null || !authorisedUid.equals(uid) || !authorisedToken.equals(token)) {
            return null;
        }
        return new String[] {authorisedScreenName, authorisedProfileImageUrl};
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
