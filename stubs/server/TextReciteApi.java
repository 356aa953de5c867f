// Part of the server stand-in (see StandInServer): the addresses only the text-recite screens call,
// the uploads of the videos that the student records while reciting: one take ("single"), or the
// takes of each paragraph ("mutli"), kept joined as one. The homework, its records and the
// reports are HomeworkApi's (moduleType "2").
package server;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;

import server.StandInServer.Refusal;
import server.StandInServer.Request;

class TextReciteApi {

    static final String FILES = HomeApi.FILES;

    private final StandInServer server;

    TextReciteApi(StandInServer server) {
        this.server = server;
        // The videos of the seed's done recitations.
        for (Map<String, Object> record : server.table("records")) {
            Object media = record.get("mediaUrl");
            if (media instanceof String && ((String) media).startsWith("video/")) {
                server.files.put(FILES + media, placeholder((String) media));
            }
        }
        server.on("v2/app/resource/upload/video/single.action", this::single);
        server.on("v2/app/resource/upload/video/mutli.action", this::joined);
        // The same upload, as the upload test screen addresses it.
        server.on("zxx_app/v2/app/resource/upload/video/single.action", this::single);
    }

    /** Keeps the uploaded video ("files"); answers the path it is served under. */
    private Object single(Request request) throws Refusal {
        String userId = request.need("userId");
        server.user(userId);
        byte[] video = request.files.get("files");
        if (video == null || video.length == 0) {
            throw new Refusal("视频文件为空");
        }
        return StandInServer.ok(keep(userId, video));
    }

    /**
     * Keeps the takes of the paragraphs ("files"), named in reading order by wavIndex ("a&b"),
     * as one video; answers its path.
     */
    private Object joined(Request request) throws Exception {
        String userId = request.need("userId");
        server.user(userId);
        request.need("wavIndex");
        ByteArrayOutputStream video = new ByteArrayOutputStream();
        for (byte[] file : request.parts.getOrDefault("files", Collections.<byte[]>emptyList())) {
            video.write(file);
        }
        if (video.size() == 0) {
            throw new Refusal("视频文件为空");
        }
        return StandInServer.ok(keep(userId, video.toByteArray()));
    }

    private String keep(String userId, byte[] video) {
        String path = "video/" + userId + "-" + (server.files.size() + 1) + ".mp4";
        server.files.put(FILES + path, video);
        return path;
    }

    /** A few bytes standing for a video file (not a playable one). */
    private static byte[] placeholder(String name) {
        return ("video " + name).getBytes();
    }
}
