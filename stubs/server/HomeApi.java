// Part of the server stand-in (see StandInServer): the home screen's addresses (banner, version
// check, class-circle counts, the student's class, the homework badges) over the state's "banners",
// "version", "circlePosts", "notices" and "pushes" tables.
package server;

import com.iflytek.dcdev.zxxjy.constant.HttpUrl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.StandInServer.Refusal;
import server.StandInServer.Request;

class HomeApi {

    /** Path under which the files of RESOURCE_BASE_URL are served. */
    static final String FILES = URI.create(HttpUrl.RESOURCE_BASE_URL).getPath();
    /** One colour per banner, so that each banner's placeholder image tells which one it is. */
    private static final int[] BANNER_COLORS = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00};

    private final StandInServer server;

    HomeApi(StandInServer server) throws IOException {
        this.server = server;
        server.on("v2/front/replay/image.action", this::banners);
        server.on("v2/common/version/getNewAppVersion.sec", this::version);
        server.on("v2/app/circle/teacherdynamic.action", this::teacherCircleCount);
        server.on("v2/app/circle/studentdynamic.action", this::studentCircleCount);
        server.on("v2/app/circle/clearstatus.action", this::clearCircleStatus);
        server.on("v2/app/circle/className.action", this::studentClass);
        server.on("v2/app/homework/query/temp/push/num.action", this::pushCount);
        server.on("v2/app/homework/delete/message/single.action", this::deletePush);

        List<Map<String, Object>> banners = server.table("banners");
        for (int i = 0; i < banners.size(); i++) {
            server.files.put(FILES + banners.get(i).get("imageUrl"), png(BANNER_COLORS[i % BANNER_COLORS.length]));
        }
        server.files.put(FILES + version().get("apkPath"),
                "placeholder of the update, not a signed apk".getBytes(StandardCharsets.UTF_8));
    }

    private Object banners(Request request) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", server.table("banners"));
        return StandInServer.ok(data);
    }

    /** The newest version, as the app's UpdateVersion reads it; apkPath is the full download address. */
    private Object version(Request request) {
        Map<String, Object> version = version();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("apkPrivate", version.get("versionCode"));
        data.put("apkPath", HttpUrl.RESOURCE_BASE_URL + version.get("apkPath"));
        data.put("forceUpdate", version.get("forceUpdate"));
        return StandInServer.ok(data);
    }

    /** A teacher's circle: the class posts not yet seen, and the notices the teacher published. */
    private Object teacherCircleCount(Request request) throws Refusal {
        Map<String, Object> teacher = server.user(request.need("teacherId"), "1");
        int published = 0;
        for (Map<String, Object> notice : server.table("notices")) {
            if (teacher.get("id").equals(notice.get("createrId"))) {
                published++;
            }
        }
        return StandInServer.ok(circleCount(unseen("circlePosts", teacher), published));
    }

    /** A student's circle: the class posts and the notices not yet seen. */
    private Object studentCircleCount(Request request) throws Refusal {
        Map<String, Object> student = server.user(request.need("studentId"), "2");
        return StandInServer.ok(circleCount(unseen("circlePosts", student), unseen("notices", student)));
    }

    /** The user looked at the whole circle: every post and notice of the user's classes is seen. */
    @SuppressWarnings("unchecked")
    private Object clearCircleStatus(Request request) throws Refusal {
        Map<String, Object> user = server.user(request.need("userId"));
        for (String table : new String[] {"circlePosts", "notices"}) {
            for (Map<String, Object> row : server.table(table)) {
                List<Object> readBy = (List<Object>) row.get("readBy");
                if (inClassOf(user, row) && !readBy.contains(user.get("id"))) {
                    readBy.add(user.get("id"));
                }
            }
        }
        return StandInServer.ok(null);
    }

    @SuppressWarnings("unchecked")
    private Object studentClass(Request request) throws Refusal {
        Map<String, Object> student = server.user(request.need("studentId"), "2");
        List<Object> classIds = (List<Object>) student.get("classIds");
        if (classIds.isEmpty()) {
            throw new Refusal("未加入班级");
        }
        for (Map<String, Object> schoolClass : server.table("classes")) {
            if (schoolClass.get("id").equals(classIds.get(0))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", schoolClass.get("id"));
                data.put("className", schoolClass.get("className"));
                return StandInServer.ok(data);
            }
        }
        throw new Refusal("班级不存在");
    }

    /** The number of homework pushes of one module that wait for the student. */
    private Object pushCount(Request request) throws Refusal {
        Map<String, Object> student = server.user(request.need("userId"));
        String moduleType = request.need("moduleType");
        int count = 0;
        for (Map<String, Object> push : server.table("pushes")) {
            if (isPush(push, student.get("id"), null, moduleType)) {
                count++;
            }
        }
        return StandInServer.ok(count);
    }

    /** The student received the push of a homework: it no longer waits. */
    private Object deletePush(Request request) throws Refusal {
        Map<String, Object> student = server.user(request.need("userId"));
        String homeworkId = request.need("homeworkId");
        String moduleType = request.need("moduleType");
        for (Iterator<Map<String, Object>> it = server.table("pushes").iterator(); it.hasNext(); ) {
            if (isPush(it.next(), student.get("id"), homeworkId, moduleType)) {
                it.remove();
            }
        }
        return StandInServer.ok(null);
    }

    private static boolean isPush(Map<String, Object> push, Object studentId, String homeworkId, String moduleType) {
        return studentId.equals(push.get("studentId"))
                && moduleType.equals(String.valueOf(push.get("moduleType")))
                && (homeworkId == null || homeworkId.equals(push.get("homeworkId")));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> version() {
        return (Map<String, Object>) server.state.get("version");
    }

    /** Rows of the table in the user's classes, made by others and not yet seen by the user. */
    @SuppressWarnings("unchecked")
    private int unseen(String table, Map<String, Object> user) {
        int count = 0;
        for (Map<String, Object> row : server.table(table)) {
            if (inClassOf(user, row) && !user.get("id").equals(row.get("createrId"))
                    && !((List<Object>) row.get("readBy")).contains(user.get("id"))) {
                count++;
            }
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private static boolean inClassOf(Map<String, Object> user, Map<String, Object> row) {
        return ((List<Object>) user.get("classIds")).contains(row.get("classId"));
    }

    private static Map<String, Object> circleCount(int dynamicCount, int noticeCount) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dynamicCount", dynamicCount);
        data.put("noticeCount", noticeCount);
        return data;
    }

    /** A small one-colour PNG, the placeholder of an image file. */
    static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
