// Part of the server stand-in (see StandInServer): the account addresses (log in, register, reset
// the password, third-party login, log out), over the state's "users" table.
package server;

import com.iflytek.dcdev.zxxjy.constant.Constant;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import server.StandInServer.Refusal;
import server.StandInServer.Request;

class AccountApi {

    private final StandInServer server;

    AccountApi(StandInServer server) {
        this.server = server;
        server.on("v2/app/user/login.sec", this::login);
    }

    private Object login(Request request) throws Exception {
        Map<String, Object> user = userByLoginName(request.need("loginName"));
        if (user == null) {
            throw new Refusal("用户不存在");
        }
        if (!user.get("password").equals(decrypt(request.need("userPassword")))) {
            throw new Refusal("密码错误");
        }
        return StandInServer.ok(profile(user));
    }

    Map<String, Object> userByLoginName(String loginName) {
        for (Map<String, Object> user : server.table("users")) {
            if (loginName.equals(user.get("loginName"))) {
                return user;
            }
        }
        return null;
    }

    /** The user as the app reads it after a login. */
    static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[] {"id", "gender", "mobile", "nickName", "role", "signature",
                "userName", "userPhoto", "birthDate", "gradeCode"}) {
            data.put(key, user.get(key));
        }
        data.put("token", "token-" + user.get("id"));
        return data;
    }

    /** Reverses the app's AESUtils.encode: AES/ECB/PKCS5Padding with the app's key, Base64. */
    static String decrypt(String sent) throws Refusal {
        try {
            byte[] key = Arrays.copyOf(Constant.RamdomKey.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal("密码格式错误");
        }
    }
}
