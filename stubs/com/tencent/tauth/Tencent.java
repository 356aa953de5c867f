// Stand-in for the QQ SDK's Tencent entry point (not served by any registry): there is no QQ client or server here, so login reports a user who cancelled.
//
// Test hook: setAuthorisedAccount(openId, accessToken, nickname, figureUrl) is called only by tests.
// While it is set, login reports that account as authorised, and UserInfo.getUserInfo answers for
// it; setAuthorisedAccount(null, null, null, null) goes back to the default (cancelled login).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

    /** Lifetime, in seconds, that the login response gives the access token. */
    private static final String EXPIRES_IN = "7776000";

    private static final Map<String, Tencent> instances = new HashMap<String, Tencent>();

    private static String authorisedOpenId;
    private static String authorisedAccessToken;
    private static String authorisedNickname;
    private static String authorisedFigureUrl;

    private final QQToken token = new QQToken();

    private Tencent() {
    }

    /** One instance per app id, so a logout anywhere ends the session everywhere. */
    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = instances.get(appId);
        if (tencent == null) {
            tencent = new Tencent();
            instances.put(appId, tencent);
        }
        return tencent;
    }

    /** Test hook (see the top of this file). */
    public static synchronized void setAuthorisedAccount(String openId, String accessToken,
            String nickname, String figureUrl) {
        authorisedOpenId = openId;
        authorisedAccessToken = accessToken;
        authorisedNickname = nickname;
        authorisedFigureUrl = figureUrl;
    }

    /**
     * The profile of the authorised account when token belongs to it, shaped like the user-info
     * response; null otherwise. Used by UserInfo.
     */
    public static synchronized JSONObject userInfoFor(QQToken token) {
        if (authorisedOpenId == null || !token.isSessionValid()
                || !authorisedOpenId.equals(token.getOpenId())
                || !authorisedAccessToken.equals(token.getAccessToken())) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("ret", 0);
            json.put("nickname", authorisedNickname);
            json.put("figureurl_qq_1", authorisedFigureUrl);
            json.put("figureurl_qq_2", authorisedFigureUrl);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** Answers on the main thread, after the call returns, as the QQ login screen would. */
    public void login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                report(listener);
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN && requestCode != Constants.REQUEST_APPBAR) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            report(listener);
        } else {
            listener.onCancel();
        }
        return true;
    }

    private static void report(IUiListener listener) {
        JSONObject response = loginResponse();
        if (response == null) {
            listener.onCancel();
        } else {
            listener.onComplete(response);
        }
    }

    private static synchronized JSONObject loginResponse() {
        if (authorisedOpenId == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("ret", 0);
            json.put("openid", authorisedOpenId);
            json.put("access_token", authorisedAccessToken);
            json.put("expires_in", EXPIRES_IN);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }
}
