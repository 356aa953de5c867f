/*
 * Robolectric tests of signing in with a phone and password, registering, resetting a password, QQ
 * and Weibo sign-in, and signing out, driven from the home screen against the shared test server's
 * users table and stored codes. openLogin taps the home's name field and takes the login screen it
 * started. logIn types the phone and password, waits for the success toast and returns the home
 * that the login started. seedUsers is counted before each test so that user-count checks are
 * relative. After each test, both authorised third-party accounts are cleared and the QQ session
 * is logged out.
 */
package com.iflytek.dcdev.zxxjy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.Constant;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

public class LoginTest extends JobTest {

    /**
     * Size of the users table before the test, so growth is checked against the rows already
     * there.
     */
    private int seedUsers;

    @Before
    public void countSeedUsers() {
        seedUsers = server.table("users").size();
    }

    @After
    public void resetTheSignInStandIns() {
        // Both authorised accounts go back to null and the QQ session is logged out, so no test
        // inherits another's third-party sign-in.
        Tencent.setAuthorisedAccount(null, null, null, null);
        SsoHandler.setAuthorisedAccount(null, null, null, null);
        Tencent.createInstance("YOUR_QQ_APP_ID", RuntimeEnvironment.getApplication())
                .logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void teacherLogsInAndTheHomeShowsTheTeachersEntries() throws Exception {
        MainActivity home = logIn(openLogin(launch()), "13800000001", "teacher123");

        User user = MyUtils.getCurrentUser(home);
        assertEquals("t1", user.getUserId());
        assertEquals("1", user.getRole());
        // The raw preference file is read directly: the stored user must not be plain JSON
        // starting with "{" and must not include the password.
        String stored = home.getSharedPreferences("app_shared_data", Context.MODE_PRIVATE)
                .getString(Constant.UserInfo, "");
        assertFalse(stored.startsWith("{") || stored.contains("teacher123"));
        assertEquals("王老师", text(home, R.id.tv_loginName));
        // The teacher role "1" shows ll_liear2 and hides linear_new_notify; the student role "2"
        // shows the reverse.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_liear2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.linear_new_notify).getVisibility());
    }

    @Test
    public void studentLogsInAndTheHomeShowsTheStudentsEntries() throws Exception {
        MainActivity home = logIn(openLogin(launch()), "13800000002", "student123");

        assertEquals("2", MyUtils.getCurrentUser(home).getRole());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_new_notify).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_liear2).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = openLogin(launch());
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_passcode, "wrong123");
        click(login, R.id.bt_login);

        waitForToast("密码错误");
        // No user id is stored, and no app screen was started after the refused login.
        assertNull(MyUtils.getCurrentUser(login).getUserId());
        assertNull(startedScreen(login));
    }

    @Test
    public void newUserRegistersWithTheSentCodeAndLogsIn() throws Exception {
        Activity login = openLogin(launch());
        click(login, R.id.tv_register);
        // next() takes the registration screen that the click started.
        Activity register = next(login);
        type(register, R.id.edit_phone, "13900000003");
        click(register, R.id.tv_get_yanzhengma);
        waitForToast("获取验证码成功,请稍后短信查收");
        // The code is read from the server's stored codes, as the user would read it from the SMS.
        type(register, R.id.edit_code, codeSentTo("13900000003"));
        type(register, R.id.edit_passcode, "abc12345");
        click(register, R.id.bt_register);
        waitForToast("注册成功,请登录");
        assertTrue(register.isFinishing());

        MainActivity home = logIn(login, "13900000003", "abc12345");
        assertEquals("2", MyUtils.getCurrentUser(home).getRole());
        // Registration adds exactly one row.
        assertEquals(seedUsers + 1, server.table("users").size());
    }

    @Test
    public void codeJobsRefuseAWrongCodeATakenPhoneAndAnUnknownPhone() throws Exception {
        Activity login = openLogin(launch());
        click(login, R.id.tv_register);
        Activity register = next(login);
        // A phone already in use, the student's, is refused even with an arbitrary code.
        type(register, R.id.edit_phone, "13800000002");
        type(register, R.id.edit_code, "123456");
        type(register, R.id.edit_passcode, "abc12345");
        click(register, R.id.bt_register);
        waitForToast("该手机号已注册");

        type(register, R.id.edit_phone, "13900000003");
        click(register, R.id.tv_get_yanzhengma);
        waitForToast("获取验证码成功,请稍后短信查收");
        String sent = codeSentTo("13900000003");
        // Adding one and wrapping at a million always gives a different six-digit code and keeps
        // leading zeros: "012345" becomes "012346" and "999999" becomes "000000".
        type(register, R.id.edit_code, String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000));
        click(register, R.id.bt_register);
        waitForToast("验证码错误");
        // Neither refused attempt added a user.
        assertEquals(seedUsers, server.table("users").size());

        click(login, R.id.forgetmima);
        Activity reset = next(login);
        type(reset, R.id.edit_phone, "13900000009");
        click(reset, R.id.tv_get_yanzhengma);
        // A code is still stored for a phone with no account, so the wait is on the code rather
        // than on a toast; the reset itself is refused afterwards.
        waitUntilCodeSentTo("13900000009");
        type(reset, R.id.edit_code, codeSentTo("13900000009"));
        type(reset, R.id.edit_passcode, "abc12345");
        click(reset, R.id.bt_reset);
        waitForToast("用户不存在");
    }

    @Test
    public void passwordIsResetWithTheSentCode() throws Exception {
        Activity login = openLogin(launch());
        click(login, R.id.forgetmima);
        Activity reset = next(login);
        type(reset, R.id.edit_phone, "13800000002");
        click(reset, R.id.tv_get_yanzhengma);
        waitForToast("获取验证码成功,请稍后短信查收");
        type(reset, R.id.edit_code, codeSentTo("13800000002"));
        type(reset, R.id.edit_passcode, "new12345");
        click(reset, R.id.bt_reset);
        waitForToast("重置密码成功");
        assertTrue(reset.isFinishing());

        MainActivity home = logIn(login, "13800000002", "new12345");
        // The new password opens the student account s1, which shows the reset changed that user.
        assertEquals("s1", MyUtils.getCurrentUser(home).getUserId());
    }

    @Test
    public void thirdPartySignInTakesAnAuthorisedAccountAndKnowsItNextTime() throws Exception {
        Activity login = openLogin(launch());
        // By default the QQ and Weibo stand-ins answer as a user who cancelled.
        clickInOtherWays(login, R.id.rl_qqlogin);
        clickInOtherWays(login, R.id.rl_weibo);
        // With both sign-in ways cancelled, there is no success toast and no app screen.
        assertFalse(ShadowToast.showedToast("登录成功"));
        assertNull(startedScreen(login));

        Tencent.setAuthorisedAccount("qq-openid-1", "qq-token-1", "小红", "http://q.qlogo.cn/qqapp/1/100");
        clickInOtherWays(login, R.id.rl_qqlogin);
        waitUntilStarted(login);
        // getNextStartedActivity also removes the intent, so the next wait sees only a newly
        // started screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        User user = MyUtils.getCurrentUser(login);
        assertTrue(user.isQqLogin());
        assertEquals("小红", user.getNickName());
        // A first QQ sign-in creates a new student row that carries the QQ nickname.
        assertEquals("2", user.getRole());
        assertEquals(seedUsers + 1, server.table("users").size());

        // The next time, the same QQ account signs in as the same user.
        Tencent.createInstance("YOUR_QQ_APP_ID", login).logout(login);
        clickInOtherWays(login, R.id.rl_qqlogin);
        waitUntilStarted(login);
        assertEquals(user.getUserId(), MyUtils.getCurrentUser(login).getUserId());
        // Signing in again with the same QQ account adds no row.
        assertEquals(seedUsers + 1, server.table("users").size());
        // Consumes the home started by the second QQ sign-in, so the Weibo wait needs a new one.
        shadowOf(login).getNextStartedActivity();

        // Weibo: the app asks Weibo's user address (over HTTPS) for the profile, then signs in.
        SsoHandler.setAuthorisedAccount("5001", "wb-token-1", "小明", "http://tva4.sinaimg.cn/crop/5001.jpg");
        clickInOtherWays(login, R.id.rl_weibo);
        waitUntilStarted(login);
        User weibo = MyUtils.getCurrentUser(login);
        assertTrue(weibo.isWeiboLogin());
        assertEquals("小明", weibo.getNickName());
        assertEquals("http://tva4.sinaimg.cn/crop/5001.jpg", weibo.getHeadImageUrl());
        // The Weibo account becomes a second new user, with its head image address taken from the
        // profile.
        assertEquals(seedUsers + 2, server.table("users").size());
    }

    @Test
    public void logOutFromTheDrawerClearsTheUserAndTellsTheServer() throws Exception {
        Activity login = openLogin(launch());
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_passcode, "teacher123");
        click(login, R.id.bt_login);
        waitForToast("登录成功");
        // The first users row is the teacher who just signed in. Renaming it on the server lets
        // the wait below see the home's own sign-in refresh the stored name.
        final Map<String, Object> teacher = server.table("users").get(0);
        teacher.put("nickName", "王芳老师"); // renamed on the server since
        MainActivity home = (MainActivity) next(login);
        // The home settles first: its own sign-in renews the stored user, and the push id is sent.
        final Context context = home;
        waitUntil("the home has settled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return teacher.get("regId") != null
                        && "王芳老师".equals(MyUtils.getCurrentUser(context).getNickName());
            }
        });

        click(home, R.id.iv_useHead);
        click(home, R.id.tv_logout);
        // Confirms signing out in the alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        waitUntil("the server is told", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Signing out clears the push id on the teacher's server row.
                return teacher.get("regId") == null;
            }
        });
        User user = MyUtils.getCurrentUser(home);
        assertEquals("", user.getUserId());
        // A signed-out user has an empty id and role "3", and the home shows the sign-in prompt in
        // place of the name.
        assertEquals("3", user.getRole());
        assertEquals("请登录", text(home, R.id.tv_loginName));
    }

    /** The login screen, opened from the home as a signed-out user opens it. */
    private Activity openLogin(MainActivity main) {
        // Tapping the name on a signed-out home starts the login screen, which next() takes.
        click(main, R.id.tv_loginName);
        return next(main);
    }

    private MainActivity logIn(Activity login, String phone, String password) throws Exception {
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_passcode, password);
        click(login, R.id.bt_login);
        waitForToast("登录成功");
        return (MainActivity) next(login);
    }

    /** Opens the login screen's other sign-in ways and clicks one. */
    private void clickInOtherWays(Activity login, int id) throws Exception {
        // The popup showing before the click is remembered, so the wait needs a different popup
        // instance that is showing.
        final PopupWindow before = latestPopup();
        click(login, R.id.qitafangshi);
        waitUntil("the other sign-in ways", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestPopup() != before && latestPopup().isShowing();
            }
        });
        // Clicks the sign-in way inside the popup's own view, then idles the looper.
        latestPopup().getContentView().findViewById(id).performClick();
        idle();
    }

    private static PopupWindow latestPopup() {
        // The latest popup window shown anywhere in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void waitUntilStarted(final Activity activity) throws Exception {
        waitUntil("the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return startedScreen(activity) != null;
            }
        });
    }

    /** The next screen of the app that the activity started, or null; other intents are skipped. */
    private static Intent startedScreen(Activity activity) {
        Intent intent;
        // Implicit intents, which have no component, are removed from the queue. The first
        // explicit one is only peeked, so it stays queued for getNextStartedActivity.
        while ((intent = shadowOf(activity).peekNextStartedActivity()) != null
                && intent.getComponent() == null) {
            shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private void waitUntilCodeSentTo(final String phone) throws Exception {
        waitUntil("a code sent to " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return codeSentTo(phone) != null;
            }
        });
    }

    /** The code the server sent to the phone, as the user reads it in the SMS. */
    private String codeSentTo(String phone) {
        // A phone with no entry gives null, which is what waitUntilCodeSentTo polls on.
        return (String) ((Map<?, ?>) server.state.get("authCodes")).get(phone);
    }
}
