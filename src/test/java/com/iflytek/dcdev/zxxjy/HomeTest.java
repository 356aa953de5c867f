/*
 * Drives MainActivity, the home screen, against the inherited server's tables through JobTest's
 * helpers such as signIn, launch, click, next and waitUntil. The teacher test checks the circle
 * counts and that opening the class circle adds t1 to the readers of the first post and notice.
 * The student test seeds rows in the pushes table and checks which homework badges show and with
 * which counts. Other tests cover the home without a user, a homework pushed while the home is
 * open, and PushReceiver ignoring a push of an unknown module. Views are located by walking the
 * tree with find, and the banner is matched by its first pixel.
 */
package com.iflytek.dcdev.zxxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.login.LoginActivity;
import com.iflytek.dcdev.zxxjy.ui.TeacherClassCircleActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.taptwo.android.widget.ViewFlow;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

/** The start: the home with the server's banner and the signed-in role's counts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends JobTest {

    @Test
    public void teacherHomeShowsBannerAndCircleCounts() throws Exception {
        signIn("t1");
        final MainActivity main = launch();
        waitForFirstBanner(main);
        waitUntil("circle counts", textIs(main, R.id.tv_teacher_publish, "2")); // notices n1, n2 by t1
        assertEquals("1", text(main, R.id.tv_not_look_dynamic)); // p1 not yet seen by t1
        assertEquals(View.GONE, main.findViewById(R.id.linear_new_notify).getVisibility());

        // "查看全部" opens the class circle; everything in it counts as seen from then on.
        click(main, R.id.lookall);
        // The click only records the started intent in the shadow; the circle activity is not
        // created, so only its class name is compared.
        assertEquals(TeacherClassCircleActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // readBy changes on the server asynchronously, so the check polls: row 0 of both
        // circlePosts and notices must list t1.
        waitUntil("circle seen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return readBy("circlePosts", 0).contains("t1") && readBy("notices", 0).contains("t1");
            }
        });
    }

    @Test
    public void studentHomeShowsHomeworkBadgesAndCircleCounts() throws Exception {
        // Homework a teacher published and the student has not opened yet.
        addPush("s1", "h1", "0");
        addPush("s1", "h2", "0");
        addPush("s1", "h3", "3");
        addPush("t1", "h4", "1"); // another user's push does not count
        signIn("s1");
        MainActivity main = launch();
        waitForFirstBanner(main);
        // Badge numbers are the module type plus one: the two module-0 pushes h1 and h2 give
        // tv_showCount1 the text 2, the module-3 push h3 gives tv_showCount4 the text 1, and t1's
        // h4 counts for no badge.
        waitUntil("homework badges", textIs(main, R.id.tv_showCount1, "2"));
        waitUntil("topic badge", textIs(main, R.id.tv_showCount4, "1"));
        // Modules 1 and 2 have no pushes for s1, and their badges stay hidden rather than showing
        // 0.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_showCount1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_showCount2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_showCount3).getVisibility());

        waitUntil("circle counts", textIs(main, R.id.tv_new_notify, "1")); // n1; n2 already seen
        assertEquals("0", text(main, R.id.tv_not_look_dynamic)); // p1 is the student's own
        assertEquals(View.GONE, main.findViewById(R.id.ll_liear2).getVisibility());
    }

    @Test
    public void withoutUserTheHomeAsksToLogIn() {
        // Launched without signIn, so tapping a module icon leads to LoginActivity instead of the
        // module.
        MainActivity main = launch();
        assertEquals("请登录", text(main, R.id.tv_loginName));
        click(main, R.id.iv_kewenyuxi);
        assertTrue(next(main) instanceof LoginActivity);
    }

    @Test
    public void aHomeworkPushedWhileTheHomeIsOpenRaisesItsBadge() throws Exception {
        MainActivity home = launch();
        // Signs in through the login screen instead of signIn, so the home checked afterwards is
        // the new MainActivity started by the login.
        click(home, R.id.tv_loginName);
        Activity login = next(home);
        type(login, R.id.edit_phone, "13800000002");
        type(login, R.id.edit_passcode, "student123");
        click(login, R.id.bt_login);
        waitForToast("登录成功");
        final MainActivity main = (MainActivity) next(login);
        // The home settles first: the push id is sent, and the counts asked after its own
        // sign-in come back.
        final Map<String, Object> student = row("users", "s1");
        // The wait below lasts at least 500 ms from here, in addition to the push id being stored
        // and badge 3 reading 0.
        final long settled = System.currentTimeMillis() + 500;
        waitUntil("the push id sent and the home's counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return student.get("regId") != null && "0".equals(text(main, R.id.tv_showCount3))
                        && System.currentTimeMillis() > settled;
            }
        });

        // The teacher publishes 江南 (text recitation) to the class from the teacher's own device.
        HttpURLConnection publish = (HttpURLConnection) new URL(HttpUrl.teacher_yuxi_report_push).openConnection();
        // Posts form fields the way the teacher's device would; moduleType 2 is the module shown
        // by badge tv_showCount3, one above its type.
        publish.setDoOutput(true);
        publish.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        publish.getOutputStream().write("teacherId=t1&homeworkId=kh1&classIdList=c1&moduleType=2".getBytes("UTF-8"));
        // The buffered form body is sent and the reply read here, so this is the point where the
        // publish happens.
        assertEquals(200, publish.getResponseCode());
        waitUntil("the badge", textIs(main, R.id.tv_showCount3, "1"));
        waitUntil("the push row gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.table("pushes").isEmpty();
            }
        });
    }

    @Test
    public void aPushOfAnUnknownModulePostsNothing() {
        final List<Object> posted = new ArrayList<>();
        // The subscriber's method takes Object, so it is meant to collect every event posted on
        // the default bus while the receiver runs.
        Object home = new Object() {
            @Subscriber
            private void any(Object event) {
                posted.add(event);
            }
        };
        EventBus.getDefault().register(home);
        // The extra carries the JSON that the receiver reads; idle() then runs anything it queued
        // before the subscriber is removed.
        new PushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"homeworkId\":\"kh1\",\"moduleType\":\"4\"}"));
        idle();
        // Unregistered before asserting, so the default bus, shared across tests, keeps no
        // reference to this object even when the assertion fails.
        EventBus.getDefault().unregister(home);
        assertEquals(Collections.emptyList(), posted);
    }

    private void addPush(String studentId, String homeworkId, String moduleType) {
        List<Map<String, Object>> pushes = server.table("pushes");
        Map<String, Object> push = new LinkedHashMap<>();
        // Ids follow the row count, e.g. push1 for an empty table and then push2; they can repeat
        // only if rows are removed between calls.
        push.put("id", "push" + (pushes.size() + 1));
        push.put("studentId", studentId);
        push.put("homeworkId", homeworkId);
        push.put("moduleType", moduleType);
        pushes.add(push);
    }

    @SuppressWarnings("unchecked")
    private List<Object> readBy(String table, int row) {
        // readBy is stored in each row map as a list, which the unchecked cast relies on.
        return (List<Object>) server.table(table).get(row).get("readBy");
    }

    /** Waits until the banner's page on screen shows the image of the server's first banner. */
    private void waitForFirstBanner(final Activity main) throws Exception {
        // The file key is the path part of the resource base URL followed by the first banner's
        // imageUrl, the same form of key the server's files map holds.
        String path = URI.create(HttpUrl.RESOURCE_BASE_URL).getPath() + server.table("banners").get(0).get("imageUrl");
        byte[] png = server.files.get(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The expected pixel is read from an RGB_565 decode, so its value is rounded to that
        // format before it is compared.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        final int expected = BitmapFactory.decodeByteArray(png, 0, png.length, options).getPixel(0, 0);
        waitUntil("banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewFlow flow = find(main.getWindow().getDecorView(), ViewFlow.class);
                if (flow == null) {
                    return false;
                }
                for (int i = 0; i < flow.getChildCount(); i++) {
                    View page = flow.getChildAt(i);
                    // A page at left 0 with a width is the one on screen; the first such page
                    // decides the answer, false while its image is not yet a BitmapDrawable.
                    if (page.getLeft() == 0 && page.getWidth() > 0) {
                        Drawable drawable = find(page, ImageView.class).getDrawable();
                        return drawable instanceof BitmapDrawable
                                && ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) == expected;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Depth-first in child order, testing the view itself before its children, so a matching root
     * is returned at once; null when nothing in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
