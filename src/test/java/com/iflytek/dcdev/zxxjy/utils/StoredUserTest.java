/*
 * Checks that a user stored through NSharedPreferences lies in the app_shared_data preferences in
 * a form that AESUtils.decode turns back into the same JSON, that MyUtils.getCurrentUser rebuilds
 * it, and what reading gives when nothing is stored.
 */
package com.iflytek.dcdev.zxxjy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user, kept as the login screen keeps it: JSON in NSharedPreferences, encrypted. */
@RunWith(RobolectricTestRunner.class)
public class StoredUserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedUserIsEncryptedAndReadBack() {
        User user = new User();
        user.setUserId("42");
        user.setRole("1");
        user.setUserPassword("secret");
        String json = new Gson().toJson(user);
        NSharedPreferences.getInstance(context).update(Constant.UserInfo, json);

        // The raw preferences file is read directly, bypassing NSharedPreferences, so the
        // assertions see the stored form rather than a decoded one.
        String raw = context.getSharedPreferences("app_shared_data", Context.MODE_PRIVATE)
                .getString(Constant.UserInfo, null);
        assertFalse(raw.contains("secret"));
        assertEquals(json, AESUtils.decode(raw));

        User read = MyUtils.getCurrentUser(context);
        assertEquals("42", read.getUserId());
        assertEquals("1", read.getRole());
        assertEquals("secret", read.getUserPassword());
    }

    @Test
    public void noStoredUserGivesAnEmptyOne() {
        assertEquals("", NSharedPreferences.getInstance(context).get(Constant.UserInfo, ""));
        // With nothing stored, getCurrentUser still returns a User object, only with a null id,
        // which is why getUserId can be called on it directly.
        assertNull(MyUtils.getCurrentUser(context).getUserId());
    }

    @Test
    public void passwordsAreSentEncryptedWithTheAppKey() {
        String sent = AESUtils.encode("abc123");
        assertFalse(sent.contains("abc123"));
        assertEquals("abc123", AESUtils.decode(sent));
    }
}
