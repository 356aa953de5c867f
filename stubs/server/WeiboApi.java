// Part of the server stand-in (see StandInServer): Weibo's user address, which the app asks over
// HTTPS for the profile of the account that the Weibo SDK stand-in (SsoHandler) authorised. There
// is no Weibo server here; this answers only for the account that a test authorised.
package server;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import server.StandInServer.Request;

class WeiboApi {

    WeiboApi(StandInServer server) {
        server.on("2/users/show.json", this::show);
    }

    /** The account's screen name and profile image, or Weibo's error for a token not its own. */
    private Object show(Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String[] profile = SsoHandler.profileFor(request.param("access_token"), request.param("uid"));
        if (profile == null) {
            answer.put("error", "invalid_access_token");
            answer.put("error_code", 21332);
            answer.put("request", request.path);
        } else {
            // Only these two fields are answered, unlike Weibo, whose answer is the whole user
            // object.
            answer.put("screen_name", profile[0]);
            answer.put("profile_image_url", profile[1]);
        }
        return answer;
    }
}
