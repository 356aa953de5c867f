// Stand-in for the QQ SDK's UserInfo (not served by any registry): there is no QQ server here, so only the account a test authorised through Tencent.setAuthorisedAccount has a profile.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers on the main thread, after the call returns. */
    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject info = Tencent.userInfoFor(token);
                if (info == null) {
                    listener.onError(new UiError(-1, "No QQ service is available", null));
                } else {
                    listener.onComplete(info);
                }
            }
        });
    }
}
