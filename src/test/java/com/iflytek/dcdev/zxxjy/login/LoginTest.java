package com.iflytek.dcdev.zxxjy.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

import org.junit.Test;

public class LoginTest extends JobTest {

    @Test
    public void teacherLogsInFromTheHome() throws Exception {
        MainActivity main = launch();
        click(main, R.id.tv_loginName);
        Activity login = next(main);
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_passcode, "teacher123");
        click(login, R.id.bt_login);
        waitForToast("登录成功");

        User user = MyUtils.getCurrentUser(login);
        assertEquals("t1", user.getUserId());
        assertEquals("1", user.getRole());
    }
}
