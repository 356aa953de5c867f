// Part of the server stand-in (see StandInServer): the profile addresses (change the user's
// nickname, sex, birthday or photo; upload a new photo) and the users' photos under
// RESOURCE_BASE_URL.
package server;

import com.iflytek.dcdev.zxxjy.constant.HttpUrl;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.time.LocalDate;
import java.util.Map;

import javax.imageio.ImageIO;

import server.StandInServer.Refusal;
import server.StandInServer.Request;

class ProfileApi {

    private final StandInServer server;
    /** The path that RESOURCE_BASE_URL's files are served under, e.g. "/hanyu/files/". */
    private final String filesPath = URI.create(HttpUrl.RESOURCE_BASE_URL).getPath();
    private int uploads;

    ProfileApi(StandInServer server) throws IOException {
        this.server = server;
        server.on("v2/app/user/update.sec", this::update);
        server.on("v2/app/user/uploadPhoto.sec", this::uploadPhoto);
        for (Map<String, Object> user : server.table("users")) {
            server.files.put(filesPath + user.get("userPhoto"), photo());
        }
    }

    /**
     * Changes what the app sends, one field at a time: nickName, gender (the label the app
     * shows, kept as sent), birthDate ("2001-3-5") or photoPath (a path that uploadPhoto gave).
     */
    private Object update(Request request) throws Exception {
        Map<String, Object> user = server.user(request.need("userId"));
        String nickName = request.param("nickName");
        if (nickName != null) {
            if (nickName.trim().isEmpty() || nickName.length() > 10) {
                throw new Refusal("昵称请输入1-10个字符");
            }
            user.put("nickName", nickName);
        }
        String gender = request.param("gender");
        if (gender != null) {
            user.put("gender", gender);
        }
        String birthDate = request.param("birthDate");
        if (birthDate != null) {
            user.put("birthDate", date(birthDate) + " 00:00:00");
        }
        String photoPath = request.param("photoPath");
        if (photoPath != null) {
            if (!server.files.containsKey(filesPath + photoPath)) {
                throw new Refusal("头像不存在");
            }
            user.put("userPhoto", photoPath);
        }
        return StandInServer.ok(null);
    }

    /** Keeps the uploaded photo under a new path, answered as "data" (relative to RESOURCE_BASE_URL). */
    private Object uploadPhoto(Request request) throws Exception {
        Map<String, Object> user = server.user(request.need("userId"));
        byte[] photo = request.files.get("photo");
        if (photo == null || photo.length == 0) {
            throw new Refusal("缺少参数photo");
        }
        String path = "head/" + user.get("id") + "_" + (++uploads) + ".jpg";
        server.files.put(filesPath + path, photo);
        return StandInServer.ok(path);
    }

    /** "2001-3-5" as "2001-03-05"; a day that does not exist is refused. */
    private static String date(String text) throws Refusal {
        try {
            String[] parts = text.split("-");
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2])).toString();
        } catch (RuntimeException e) {
            throw new Refusal("日期不正确");
        }
    }

    /** A placeholder photo: a small grey PNG. */
    private static byte[] photo() throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, Color.GRAY.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
