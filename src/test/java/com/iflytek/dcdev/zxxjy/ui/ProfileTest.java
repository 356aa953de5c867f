/*
 * Exercises the signed-in student's own data through the home's drawer: nickname, sex, birthday,
 * avatar and the settings' cache clearing. Each test starts with signInAndLaunch, which waits
 * until the home's own sign-in has stored a user with a token, then opens a drawer entry with
 * openFromDrawer. A change is checked in three places: on the screen, in the users row of the
 * server, and in the user stored on the device, read by storedUser. The avatar test answers the
 * camera and crop activities by hand through the shadow's result calls.
 */
package com.iflytek.dcdev.zxxjy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.JobTest;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.Constant;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.utils.UpadateImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

public class ProfileTest extends JobTest {

    @Test
    public void studentChangesTheNickname() throws Exception {
        MainActivity main = signInAndLaunch("s1");
        Activity profile = openFromDrawer(main, R.id.ll_mydeziliao);
        // 小明 is the nickname s1 has before any change.
        assertEquals("小明", text(profile, R.id.tv_nickname));

        click(profile, R.id.goto_nickname);
        Activity nick = next(profile);
        type(nick, R.id.edit_nick, "明明");
        click(nick, R.id.bt_save);
        waitForToast("修改成功");

        // A successful save closes the nickname screen, and the drawer's name on the home,
        // tv_u_name, already shows the new one.
        assertTrue(nick.isFinishing());
        assertEquals("明明", text(main, R.id.tv_u_name));
        assertEquals("明明", row("users", "s1").get("nickName"));
        assertEquals("明明", storedUser().getNickName());
    }

    @Test
    public void aNicknameIsRefusedWhenEmptyOrForAnUnknownUser() throws Exception {
        Activity profile = openFromDrawer(signInAndLaunch("s1"), R.id.ll_mydeziliao);
        click(profile, R.id.goto_nickname);
        Activity nick = next(profile);
        // A single space is refused like an empty text, with the 1-10 character toast.
        type(nick, R.id.edit_nick, " ");
        click(nick, R.id.bt_save);
        waitForToast("昵称请输入1-10个字符");

        // The account is gone from the server while the app still holds it.
        server.table("users").remove(row("users", "s1"));
        // The users row is removed from the table itself, so the server no longer knows s1 while
        // the device still holds it.
        type(nick, R.id.edit_nick, "明明");
        click(nick, R.id.bt_save);
        waitForToast("修改失败");
        // On failure the screen stays open and the stored nickname keeps its old value.
        assertFalse(nick.isFinishing());
        assertEquals("小明", storedUser().getNickName());
    }

    @Test
    public void studentChangesTheSex() throws Exception {
        Activity profile = openFromDrawer(signInAndLaunch("s1"), R.id.ll_mydeziliao);
        assertEquals("男", text(profile, R.id.tv_sexyy));

        click(profile, R.id.rl_sex);
        // The sex picker is the latest dialog, and its rl_nv entry chooses 女.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_nv).performClick();
        waitForToast("修改成功");

        assertEquals("女", text(profile, R.id.tv_sexyy));
        assertEquals("女", row("users", "s1").get("gender"));
        assertEquals("女", storedUser().getSex());
    }

    @Test
    public void studentChangesTheBirthday() throws Exception {
        Activity profile = openFromDrawer(signInAndLaunch("s1"), R.id.ll_mydeziliao);
        assertEquals("2014-09-01", text(profile, R.id.tv_birth));

        // The picker opens on 2000-1-1; the user confirms it.
        click(profile, R.id.rl_birthday);
        assertEquals("选择生日", text(profile, R.id.tvTitle));
        // Confirming without turning the wheels submits the picker's starting date, shown unpadded
        // as 2000-1-1 while the server stores 2000-01-01 00:00:00.
        click(profile, R.id.btnSubmit);
        waitForToast("修改成功");

        assertEquals("2000-1-1", text(profile, R.id.tv_birth));
        assertEquals("2000-01-01 00:00:00", row("users", "s1").get("birthDate"));
        assertEquals("2000-1-1", storedUser().getBirthday());
    }

    @Test
    public void studentTakesANewAvatar() throws Exception {
        MainActivity main = signInAndLaunch("s1");
        Activity profile = openFromDrawer(main, R.id.ll_mydeziliao);
        click(profile, R.id.rl_update_head);
        // take_picture starts the camera for a result, which the shadow records instead of
        // running.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();

        // The camera writes its photo to the file the app named (straight to the file: streams of
        // the content resolver need JDK options that the build does not set), and returns.
        IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // UpadateImage.path is the file the camera is told to write to; the output URI's last
        // segment must match its name.
        File shot = new File(UpadateImage.path);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(shot.getName(), output.getLastPathSegment());
        // A 40×30 red bitmap saved as JPEG at quality 90 becomes the camera's photo.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(shot)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's reply carries no data intent, since the photo is already in the named file.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The crop screen is asked for that photo, and returns it cropped.
        IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(output, crop.intent.getData());
        // The photo is scaled to 200×200 and handed back in the data extra as the crop screen's
        // result.
        Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(shot.getPath()), 200, 200, true);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitForToast("更换头像成功");

        // s1's new avatar path on the server; the upload is stored under /hanyu/files/ plus this
        // path, and its width of 200 shows the cropped image, not the 40-pixel photo, was sent.
        String path = "head/s1_1.jpg";
        assertEquals(path, row("users", "s1").get("userPhoto"));
        assertEquals(path, storedUser().getHeadImageUrl());
        byte[] uploaded = server.files.get("/hanyu/files/" + path);
        assertEquals(200, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
        // The drawer shows the new photo, fetched from the file server.
        final String url = HttpUrl.RESOURCE_BASE_URL + path;
        waitUntil("the new avatar shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Universal Image Loader keys its memory cache by the image URL followed by a size
                // suffix, so a key starting with the URL means the image was loaded.
                for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
                    if (key.startsWith(url)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void settingsShowTheVersionAndClearTheCache() throws Exception {
        // A file in the app's download folder on external storage is created first, so the clear
        // can be seen to remove it.
        File download = new File(Environment.getExternalStorageDirectory(), "iflytek_zxx2_download/a.mp3");
        download.getParentFile().mkdirs();
        assertTrue(download.createNewFile());

        Activity settings = openFromDrawer(signInAndLaunch("s1"), R.id.ll_shezhi);
        assertEquals("1.0", text(settings, R.id.tv_versioncode));
        click(settings, R.id.rl_clear);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定清除?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitForToast("清除完毕");

        assertFalse(download.exists());
    }

    /** The home, once its own sign-in has stored the user again (a change made before is lost). */
    private MainActivity signInAndLaunch(String id) throws Exception {
        // The wait is for a non-empty token on the stored user, which is written by the home's own
        // sign-in.
        signIn(id);
        final MainActivity main = launch();
        waitUntil("the home's sign-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TextUtils.isEmpty(storedUser().getToken());
            }
        });
        return main;
    }

    /** Opens the drawer with the home's avatar, and the drawer's entry. */
    private Activity openFromDrawer(MainActivity main, int entry) {
        // The home's avatar opens the drawer; clicking the entry starts its activity, which next
        // returns.
        click(main, R.id.iv_useHead);
        click(main, entry);
        return next(main);
    }

    private static User storedUser() {
        // Read from the device's store on every call, so it reflects writes made after the test
        // began.
        return MyUtils.getCurrentUser(RuntimeEnvironment.getApplication());
    }
}
