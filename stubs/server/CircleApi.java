// Part of the server stand-in (see StandInServer): the class circle's addresses (a class's posts and
// notices, thumbs-up, sharing work or a notice to the circle) and the teacher's classes, over the
// state's "classes", "circlePosts" (shared work: moduleType "0" preview, "3" topic, with the
// replay's mediaUrl/mediaDuration and the users who gave a thumbs-up in "thumbBy") and "notices"
// (moduleType 4 of the circle). "readBy" of both is what HomeApi counts as seen.
package server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Refusal;
import server.StandInServer.Request;

class CircleApi {

    private final StandInServer server;

    CircleApi(StandInServer server) {
        this.server = server;
        server.on("v2/app/circle/list.action", this::list);
        server.on("v2/app/circle/thumb.action", this::thumb);
        server.on("v2/app/circle/share.action", this::share);
        server.on("v2/app/resource/class.action", this::teacherClasses);

        for (Map<String, Object> post : server.table("circlePosts")) {
            if (post.get("mediaUrl") != null) {
                server.files.put(HomeApi.FILES + post.get("mediaUrl"), wav());
            }
        }
    }

    /**
     * One page of a class's circle, newest first: the shared work and the notices, or only those
     * of one moduleType ("4": the notices).
     */
    private Object list(Request request) throws Refusal {
        Map<String, Object> user = server.user(request.need("userId"));
        String classId = request.need("classId");
        checkMember(user, classId);
        String moduleType = request.param("moduleType");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> post : server.table("circlePosts")) {
            if (classId.equals(post.get("classId"))
                    && (moduleType == null || moduleType.equals(post.get("moduleType")))) {
                rows.add(item(post, post.get("moduleType"), user));
            }
        }
        if (moduleType == null || "4".equals(moduleType)) {
            for (Map<String, Object> notice : server.table("notices")) {
                if (classId.equals(notice.get("classId"))) {
                    rows.add(item(notice, "4", user));
                }
            }
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return ((String) b.get("createTime")).compareTo((String) a.get("createTime"));
            }
        });
        int size = number(request.param("pageSize"), 10);
        int from = (number(request.param("pageIndex"), 1) - 1) * size;
        return dataList(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /** A thumbs-up on shared work, or taking it back when the user already gave one. */
    @SuppressWarnings("unchecked")
    private Object thumb(Request request) throws Refusal {
        Map<String, Object> user = server.user(request.need("userId"));
        String recordId = request.need("recordId");
        for (Map<String, Object> post : server.table("circlePosts")) {
            if (recordId.equals(post.get("id"))) {
                checkMember(user, (String) post.get("classId"));
                List<Object> thumbBy = (List<Object>) post.get("thumbBy");
                if (!thumbBy.remove(user.get("id"))) {
                    thumbBy.add(user.get("id"));
                }
                return StandInServer.ok(null);
            }
        }
        throw new Refusal("记录不存在");
    }

    /**
     * Puts a teacher's notice (moduleType "4") or a student's work (the homework record recordId)
     * into the circle of each class of classIdList.
     */
    private Object share(Request request) throws Refusal {
        Map<String, Object> user = server.user(request.need("createrId"));
        String content = request.need("content");
        String moduleType = request.need("moduleType");
        String[] classIds = request.need("classIdList").split(",");
        for (String classId : classIds) {
            checkMember(user, classId);
        }
        boolean notice = "4".equals(moduleType);
        Map<String, Object> record = null;
        if (notice && !"1".equals(user.get("role"))) {
            throw new Refusal("只有老师可以发布通知");
        }
        if (!notice) {
            record = record(request.need("recordId"), user);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<Map<String, Object>> table = server.table(notice ? "notices" : "circlePosts");
        for (String classId : classIds) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", (notice ? "n" : "p") + (table.size() + 1));
            row.put("classId", classId);
            row.put("createrId", user.get("id"));
            row.put("content", content);
            row.put("createTime", now);
            row.put("readBy", new ArrayList<Object>());
            if (!notice) {
                row.put("moduleType", moduleType);
                row.put("recordId", record.get("id"));
                row.put("mediaUrl", record.get("mediaUrl"));
                row.put("mediaDuration", record.get("mediaDuration"));
                row.put("thumbBy", new ArrayList<Object>());
            }
            table.add(row);
        }
        return StandInServer.ok(null);
    }

    /** The teacher's classes, of one grade when gradeId is given. */
    @SuppressWarnings("unchecked")
    private Object teacherClasses(Request request) throws Refusal {
        Map<String, Object> teacher = server.user(request.need("userId"));
        if (!"1".equals(teacher.get("role"))) {
            throw new Refusal("不是老师账号");
        }
        String gradeId = request.param("gradeId");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> schoolClass : server.table("classes")) {
            if (((List<Object>) teacher.get("classIds")).contains(schoolClass.get("id"))
                    && (gradeId == null || gradeId.isEmpty() || gradeId.equals(schoolClass.get("gradeCode")))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("classId", schoolClass.get("id"));
                row.put("className", schoolClass.get("className"));
                rows.add(row);
            }
        }
        return dataList(rows);
    }

    /** A row of the circle as the app's TeacherCircleData reads it, seen by the user. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> item(Map<String, Object> row, Object moduleType, Map<String, Object> user) throws Refusal {
        Map<String, Object> creater = server.user((String) row.get("createrId"));
        List<Object> thumbBy = row.containsKey("thumbBy") ? (List<Object>) row.get("thumbBy") : new ArrayList<Object>();
        List<Object> nameList = new ArrayList<>();
        for (Object id : thumbBy) {
            nameList.add(server.user((String) id).get("nickName"));
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("recordId", row.get("id"));
        item.put("moduleType", Integer.parseInt(String.valueOf(moduleType)));
        item.put("content", row.get("content"));
        item.put("createrName", creater.get("nickName"));
        item.put("userPhoto", creater.get("userPhoto"));
        item.put("createTime", row.get("createTime"));
        item.put("mediaUrl", row.get("mediaUrl"));
        item.put("mediaDuration", row.get("mediaDuration"));
        item.put("nameList", nameList);
        item.put("thumbState", thumbBy.contains(user.get("id")) ? 1 : 0);
        return item;
    }

    /** The student's own homework record that is shared. */
    private Map<String, Object> record(String recordId, Map<String, Object> student) throws Refusal {
        for (Map<String, Object> record : server.table("records")) {
            if (recordId.equals(record.get("id")) && student.get("id").equals(record.get("studentId"))) {
                return record;
            }
        }
        throw new Refusal("作业记录不存在");
    }

    @SuppressWarnings("unchecked")
    private void checkMember(Map<String, Object> user, String classId) throws Refusal {
        boolean exists = false;
        for (Map<String, Object> schoolClass : server.table("classes")) {
            exists |= classId.equals(schoolClass.get("id"));
        }
        if (!exists) {
            throw new Refusal("班级不存在");
        }
        if (!((List<Object>) user.get("classIds")).contains(classId)) {
            throw new Refusal("不是该班级的成员");
        }
    }

    private static int number(String text, int otherwise) {
        return text == null || text.isEmpty() ? otherwise : Integer.parseInt(text);
    }

    /** The answer of a list: the rows under "dataList", where the app reads them. */
    private static Map<String, Object> dataList(List<?> rows) {
        Map<String, Object> answer = StandInServer.ok(null);
        answer.remove("data");
        answer.put("dataList", rows);
        return answer;
    }

    /** Three seconds of silence as a WAV file (8 kHz, 16-bit mono): the placeholder of a recording. */
    static byte[] wav() {
        int samples = 8000 * 3;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(samples * 2);
        return wav.array();
    }
}
