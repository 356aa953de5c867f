// Part of the server stand-in (see StandInServer): the account addresses (log in, register, reset
// the password with a code sent by SMS, third-party login, log out, the push id), over the state's
// "users" table and its "authCodes" (phone -> the code last sent to it).
package server;

import com.iflytek.dcdev.zxxjy.constant.Constant;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import server.StandInServer.Refusal;
import server.StandInServer.Request;

class AccountApi {

    /** The key that the app's third-party login sends, AES-encoded, to show it is the app. */
    static final String OTHER_LOGIN_KEY = "YOUR_OTHER_LOGIN_KEY";

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();

    AccountApi(StandInServer server) {
        this.server = server;
        server.on("v2/app/user/login.sec", this::login);
        server.on("v2/common/user/getAuthCode.sec", this::authCode);
        server.on("v2/common/user/register.sec", this::register);
        server.on("v2/common/user/setPassword.sec", this::resetPassword);
        server.on("v2/common/user/doOtherLogin.sec", this::otherLogin);
        server.on("v2/app/user/logout/set/valid.action", this::logout);
        server.on("v2/app/user/login/push.action", this::pushId);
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

    /** Issues a 6-digit code for the phone (the SMS); it replaces any earlier one. */
    private Object authCode(Request request) throws Exception {
        String phone = request.need("phoneNum");
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal("手机号码格式不正确");
        }
        codes().put(phone, String.format("%06d", random.nextInt(1000000)));
        return StandInServer.ok(null);
    }

    /** A new student user for the phone, with the code issued to it. */
    private Object register(Request request) throws Exception {
        String phone = request.need("phoneNum");
        if (userByLoginName(phone) != null) {
            throw new Refusal("该手机号已注册");
        }
        String password = decrypt(request.need("password"));
        useCode(phone, request.need("authCode"));
        Map<String, Object> user = newStudent();
        user.put("loginName", phone);
        user.put("mobile", phone);
        user.put("nickName", phone);
        user.put("password", password);
        return StandInServer.ok(null);
    }

    private Object resetPassword(Request request) throws Exception {
        String phone = request.need("phoneNum");
        Map<String, Object> user = userByLoginName(phone);
        if (user == null) {
            throw new Refusal("用户不存在");
        }
        String password = decrypt(request.need("password"));
        useCode(phone, request.need("authCode"));
        user.put("password", password);
        return StandInServer.ok(null);
    }

    /**
     * Signs in with a QQ (source 11) or Weibo (source 13) account: the user linked to it, or a
     * new student user linked to it on its first sign-in.
     */
    private Object otherLogin(Request request) throws Exception {
        String account = request.need("account");
        String source = request.need("source");
        if (!OTHER_LOGIN_KEY.equals(decrypt(request.need("key")))) {
            throw new Refusal("非法请求");
        }
        for (Map<String, Object> user : server.table("users")) {
            if (source.equals(user.get("otherSource")) && account.equals(user.get("otherAccount"))) {
                return StandInServer.ok(profile(user));
            }
        }
        Map<String, Object> user = newStudent();
        user.put("nickName", request.param("nickName") == null ? "" : request.param("nickName"));
        user.put("userPhoto", request.param("photoUrl") == null ? "" : request.param("photoUrl"));
        user.put("otherSource", source);
        user.put("otherAccount", account);
        return StandInServer.ok(profile(user));
    }

    /** The device no longer gets the user's pushes. */
    private Object logout(Request request) throws Exception {
        server.user(request.need("userId")).remove("regId");
        return StandInServer.ok(null);
    }

    /** Keeps the device's push registration id on the user. */
    private Object pushId(Request request) throws Exception {
        server.user(request.need("userId")).put("regId", request.need("regId"));
        return StandInServer.ok(null);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> codes() {
        return (Map<String, Object>) server.state.get("authCodes");
    }

    /** A code is good for one use. */
    private void useCode(String phone, String code) throws Refusal {
        if (!code.equals(codes().get(phone))) {
            throw new Refusal("验证码错误");
        }
        codes().remove(phone);
    }

    private Map<String, Object> newStudent() {
        List<Map<String, Object>> users = server.table("users");
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", "u" + (users.size() + 1));
        for (String key : new String[] {"loginName", "password", "gender", "mobile", "nickName",
                "signature", "userName", "userPhoto", "birthDate", "gradeCode"}) {
            user.put(key, "");
        }
        user.put("role", "2");
        user.put("classIds", new ArrayList<Object>());
        users.add(user);
        return user;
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
