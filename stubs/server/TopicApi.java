// Part of the server stand-in (see StandInServer): the topic-expression addresses. A teacher picks a
// topic resource (the state's "topics": 3001 story repeat, 3002 image expression, 3003 assigned
// topic) and publishes it to classes as a "homework" row of moduleType "3", with one "records" row
// per student of those classes; the teacher's and the student's lists read those rows, and the
// student's submit stores the evaluated result in the student's record. A homework has ended
// (status 1) once its deadline has passed.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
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

class TopicApi {

    static final String MODULE = "3";

    private final StandInServer server;

    TopicApi(StandInServer server) throws IOException {
        this.server = server;
        server.on("v2/topic/get/resource/list.action", this::resources);
        server.on("app/topic/teacher/homework/create.action", this::publish);
        server.on("app/topic/teacher/homework/list.action", this::teacherList);
        server.on("app/topic/student/homework/list.action", this::studentList);
        server.on("v2/topic/app/student/submit/homework.action", this::submit);

        // The topics' files: the story text, the picture and the story's sound track (the paper,
        // lines.ppr, is the evaluation's; only its name is used).
        for (Map<String, Object> topic : server.table("topics")) {
            Map<String, Object> files = files(topic);
            for (Map.Entry<String, Object> file : files.entrySet()) {
                String path = "/" + file.getValue();
                if (file.getKey().endsWith(".txt")) {
                    server.files.put(path, ((String) topic.get("text")).getBytes(StandardCharsets.UTF_8));
                } else if (file.getKey().endsWith(".jpg")) {
                    server.files.put(path, HomeApi.png(0x88CC44));
                } else if (file.getKey().endsWith(".mp3")) {
                    server.files.put(path, HomeworkApi.wav(Collections.singletonList(new byte[32000])));
                }
            }
        }
    }

    /** The topic resources of one kind, for the teacher to choose from. */
    private Object resources(Request request) throws Refusal {
        server.user(request.need("userId"), "1");
        long type = topicType(request.need("topicType"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> topic : server.table("topics")) {
            if (topic.get("resType").equals(type)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uuid", topic.get("uuid"));
                item.put("resName", topic.get("resName"));
                item.put("resType", type);
                item.put("resPath", Json.write(files(topic)));
                list.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return StandInServer.ok(data);
    }

    /** A new homework of the topic for the teacher's classes; answers its id. */
    @SuppressWarnings("unchecked")
    private Object publish(Request request) throws Refusal {
        Map<String, Object> teacher = server.user(request.need("teacherId"), "1");
        Map<String, Object> topic = null;
        for (Map<String, Object> row : server.table("topics")) {
            if (row.get("uuid").equals(request.need("topicResourceId"))) {
                topic = row;
            }
        }
        if (topic == null) {
            throw new Refusal("题目不存在");
        }
        String deadline = request.need("deadline");
        if (!time(deadline).after(new Date())) {
            throw new Refusal("截止时间要大于当前时间");
        }
        List<Object> classIds = new ArrayList<>();
        for (String classId : request.need("classId").split("\\|")) {
            Map<String, Object> schoolClass = schoolClass(classId);
            if (schoolClass == null || !((List<Object>) teacher.get("classIds")).contains(classId)) {
                throw new Refusal("班级不存在");
            }
            classIds.add(classId);
        }
        List<Map<String, Object>> homework = server.table("homework");
        Map<String, Object> row = new LinkedHashMap<>();
        String id = server.newId("homework", "h");
        row.put("id", id);
        row.put("moduleType", MODULE);
        row.put("teacherId", teacher.get("id"));
        row.put("classIds", classIds);
        row.put("title", topic.get("resName"));
        row.put("topicId", topic.get("uuid"));
        row.put("requirement", request.param("requirement") == null ? "" : request.param("requirement"));
        row.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        row.put("deadline", deadline);
        homework.add(row);
        List<Map<String, Object>> records = server.table("records");
        for (Map<String, Object> student : server.table("users")) {
            if ("2".equals(student.get("role"))) {
                for (Object classId : (List<Object>) student.get("classIds")) {
                    if (classIds.contains(classId)) {
                        Map<String, Object> record = new LinkedHashMap<>();
                        record.put("id", server.newId("records", "r"));
                        record.put("homeworkId", id);
                        record.put("studentId", student.get("id"));
                        record.put("classId", classId);
                        record.put("completeStatus", 0L);
                        record.put("thumbStatus", 0L);
                        record.put("viewed", false);
                        records.add(record);
                    }
                }
            }
        }
        return StandInServer.ok(id);
    }

    /** The teacher's topic homework, newest first, by class, status ("0" running, "1" ended) and kind. */
    @SuppressWarnings("unchecked")
    private Object teacherList(Request request) throws Refusal {
        Map<String, Object> teacher = server.user(request.need("teacherId"), "1");
        String classId = request.param("classId");
        String status = request.param("status");
        String type = request.param("topicType");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> homework : homework()) {
            Map<String, Object> topic = topic(homework);
            if (teacher.get("id").equals(homework.get("teacherId"))
                    && (empty(classId) || ((List<Object>) homework.get("classIds")).contains(classId))
                    && (empty(status) || status.equals(String.valueOf(status(homework))))
                    && (empty(type) || "null".equals(type) || topic.get("resType").equals(topicType(type)))) {
                Map<String, Object> item = item(homework);
                List<Object> classList = new ArrayList<>();
                for (Object id : (List<Object>) homework.get("classIds")) {
                    Map<String, Object> schoolClass = new LinkedHashMap<>();
                    schoolClass.put("classId", id);
                    schoolClass.put("className", schoolClass((String) id).get("className"));
                    classList.add(schoolClass);
                }
                item.put("classList", classList);
                items.add(item);
            }
        }
        return page(items, request);
    }

    /**
     * The student's topic homework, newest first: status "0" the new ones (running, or ended but
     * not yet looked at), "1" the history (done, or ended), as the other homework lists do.
     */
    private Object studentList(Request request) throws Refusal {
        Map<String, Object> student = server.user(request.need("studentId"), "2");
        boolean history = "1".equals(request.need("status"));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> homework : homework()) {
            Map<String, Object> record = server.record(homework.get("id"), student.get("id"));
            if (record == null) {
                continue;
            }
            boolean ended = status(homework) == 1;
            boolean done = ((Number) record.get("completeStatus")).intValue() == 2;
            if (history ? done || ended : !ended || !Boolean.TRUE.equals(record.get("viewed"))) {
                Map<String, Object> item = item(homework);
                item.put("homeWorkRecordId", record.get("id"));
                item.put("completeStatus", record.get("completeStatus"));
                item.put("thumbStatus", record.get("thumbStatus"));
                items.add(item);
            }
        }
        return page(items, request);
    }

    /** The student's evaluated result of a running homework: the record is done. */
    private Object submit(Request request) throws Refusal {
        Map<String, Object> student = server.user(request.need("studentId"), "2");
        Map<String, Object> record = server.record(request.need("homeworkId"), student.get("id"));
        if (record == null || !record.get("id").equals(request.need("id"))) {
            throw new Refusal("作业不存在");
        }
        for (Map<String, Object> homework : server.table("homework")) {
            if (homework.get("id").equals(record.get("homeworkId")) && status(homework) == 1) {
                throw new Refusal("作业已截止");
            }
        }
        long score;
        try {
            score = Long.parseLong(request.need("totalScore"));
        } catch (NumberFormatException e) {
            throw new Refusal("成绩错误");
        }
        if (score < 0 || score > 100) {
            throw new Refusal("成绩错误");
        }
        record.put("totalScore", score);
        record.put("dimensionXml", request.need("dimensionXml"));
        record.put("mediaUrl", request.need("mediaUrl"));
        record.put("mediaDuration", request.param("mediaDuration"));
        record.put("evalDetail", request.param("evalDetail") == null ? "" : request.param("evalDetail"));
        record.put("completeStatus", 2L);
        record.put("submitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return StandInServer.ok(null);
    }

    /** The topic homework, newest first. */
    private List<Map<String, Object>> homework() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> homework : server.table("homework")) {
            if (MODULE.equals(homework.get("moduleType"))) {
                list.add(homework);
            }
        }
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return ((String) b.get("createTime")).compareTo((String) a.get("createTime"));
            }
        });
        return list;
    }

    /** A homework as the lists show it (TopicWorkBean's fields). */
    private Map<String, Object> item(Map<String, Object> homework) throws Refusal {
        Map<String, Object> topic = topic(homework);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", homework.get("id"));
        item.put("resName", topic.get("resName"));
        item.put("resType", topic.get("resType"));
        item.put("resPath", Json.write(files(topic)));
        item.put("requirement", homework.get("requirement"));
        item.put("deadline", homework.get("deadline"));
        item.put("createTime", homework.get("createTime"));
        item.put("status", status(homework));
        return item;
    }

    /** One page (pageNum from 1) of the items, as {"dataList": [...]}. */
    private static Object page(List<Object> items, Request request) throws Refusal {
        int size;
        int from;
        try {
            size = Integer.parseInt(request.need("pageSize"));
            from = (Integer.parseInt(request.need("pageNum")) - 1) * size;
        } catch (NumberFormatException e) {
            throw new Refusal("分页参数错误");
        }
        Map<String, Object> answer = StandInServer.ok(null);
        answer.put("dataList", from < 0 || from >= items.size() ? new ArrayList<>()
                : items.subList(from, (int) Math.min((long) from + size, items.size())));
        return answer;
    }

    private Map<String, Object> topic(Map<String, Object> homework) throws Refusal {
        for (Map<String, Object> topic : server.table("topics")) {
            if (topic.get("uuid").equals(homework.get("topicId"))) {
                return topic;
            }
        }
        throw new Refusal("题目不存在");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> files(Map<String, Object> topic) {
        return (Map<String, Object>) topic.get("files");
    }

    private Map<String, Object> schoolClass(String id) {
        for (Map<String, Object> schoolClass : server.table("classes")) {
            if (schoolClass.get("id").equals(id)) {
                return schoolClass;
            }
        }
        return null;
    }

    /** 1 once the deadline has passed, else 0. */
    private static int status(Map<String, Object> homework) throws Refusal {
        return time((String) homework.get("deadline")).after(new Date()) ? 0 : 1;
    }

    private static Date time(String text) throws Refusal {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            throw new Refusal("时间格式错误");
        }
    }

    private static long topicType(String text) throws Refusal {
        if (!text.matches("300[123]")) {
            throw new Refusal("题目类型错误");
        }
        return Long.parseLong(text);
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
