// Stand-in for the Weibo SDK's WbAuthListener (not served by any registry): how a Weibo authorisation reports its outcome.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
