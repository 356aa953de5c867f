// Part of the server stand-in (see StandInServer): the word recitation addresses (a lesson's key
// characters and words, the check of added ones, publishing, the student's list, submitting a part,
// a part's result, the class report), over the state's "homework" and "records" tables (moduleType
// "1"), the passages of "books", the "pinyin" of each character, and "wordLists" (passage id -> its
// key characters "words0" and words "words1").
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Refusal;
import server.StandInServer.Request;

class WordReciteApi {

    static final String MODULE = "1";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final StandInServer server;

    WordReciteApi(StandInServer server) {
        this.server = server;
        server.on("v2/query/specific/passage/words/list.action", this::keywords);
        server.on("v2/app/teacher/check/hanzi.action", this::check);
        server.on("v2/app/words/read/task/create.action", this::publish);
        server.on("v2/app/homework/student/word/list.action", this::studentList);
        server.on("v2/app/student/word/homework/finish.action", this::finish);
        server.on("v2/student/word/read/single.action", this::result);
        server.on("v2/app/student/get/words/homework/single.action", this::homework);
        server.on("v2/app/report/word/read/class/report.action", this::report);

        // The recordings of the seed's takes: a moment of silence each.
        for (Map<String, Object> homework : server.table("homework")) {
            for (Map<String, Object> record : server.table("records")) {
                if (MODULE.equals(homework.get("moduleType")) && homework.get("id").equals(record.get("homeworkId"))
                        && record.get("mediaUrl") != null) {
                    for (Object file : ((Map<?, ?>) Json.parse((String) record.get("mediaUrl"))).values()) {
                        server.files.put(HomeApi.FILES + file, HomeworkApi.wav(Collections.singletonList(new byte[3200])));
                    }
                }
            }
        }
    }

    /** The lesson's key characters and words; the app reads "data" as a JSON text. */
    private Object keywords(Request request) throws Refusal {
        server.user(request.need("userId"), "1");
        Map<String, Object> words = wordList(request.need("passageId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("words0", typed(words.get("words0"), 0));
        data.put("words1", typed(words.get("words1"), 1));
        return StandInServer.ok(Json.write(data));
    }

    /**
     * Checks the characters (wordType 0) or words (1) a teacher adds, joined by "&": the ones in
     * the passage with a known pinyin (words0 / words1), the ones not in the passage (words2), and
     * the ones in the passage whose pinyin is not known (words3).
     */
    private Object check(Request request) throws Refusal {
        server.user(request.need("userId"), "1");
        String passageId = request.need("passageId");
        String text = passageText(passageId);
        int type = "1".equals(request.need("wordType")) ? 1 : 0;
        List<Object> known = new ArrayList<>();
        List<Object> notInText = new ArrayList<>();
        List<Object> noPinyin = new ArrayList<>();
        for (String word : request.need("hanzi").split("&")) {
            if (word.isEmpty()) {
                continue;
            }
            if (!text.contains(word)) {
                notInText.add(word);
                continue;
            }
            String phonetic = pinyin(word);
            if (phonetic == null) {
                noPinyin.add(word(word, "", type));
            } else {
                known.add(word(word, phonetic, type));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(type == 0 ? "words0" : "words1", known);
        data.put("words2", notInText);
        data.put("words3", noPinyin);
        return StandInServer.ok(data);
    }

    /** A new word recitation homework for the teacher's classes, with a record per student. */
    @SuppressWarnings("unchecked")
    private Object publish(Request request) throws Refusal {
        Map<String, Object> teacher = server.user(request.need("userId"), "1");
        if (!teacher.get("id").equals(request.need("teacherId"))) {
            throw new Refusal("无权发布作业");
        }
        Map<String, Object> passage = server.passage(request.need("passageResourceId"));
        String deadline = request.need("deadline");
        if (!parse(deadline).after(new Date())) {
            throw new Refusal("截止时间要大于当前时间");
        }
        Object requirement = Json.parse(request.need("requirement"));
        if (!(requirement instanceof List) || ((List<Object>) requirement).isEmpty()) {
            throw new Refusal("请至少添加一个字或词");
        }
        List<Object> classIds = new ArrayList<>();
        for (String classId : request.need("classIdList").split("\\|")) {
            if (!((List<Object>) teacher.get("classIds")).contains(classId)) {
                throw new Refusal("班级不存在");
            }
            classIds.add(classId);
        }
        List<Map<String, Object>> homework = server.table("homework");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", server.newId("homework", "wh"));
        row.put("moduleType", MODULE);
        row.put("teacherId", teacher.get("id"));
        row.put("classIds", classIds);
        row.put("passageId", passage.get("id"));
        row.put("index", passage.get("index"));
        row.put("title", passage.get("title"));
        row.put("requirement", request.need("requirement"));
        row.put("createTime", new SimpleDateFormat(TIME).format(new Date()));
        row.put("deadline", deadline);
        homework.add(row);
        for (Map<String, Object> user : server.table("users")) {
            if ("2".equals(user.get("role")) && !Collections.disjoint((List<Object>) user.get("classIds"), classIds)) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("id", server.newId("records", "wr"));
                record.put("homeworkId", row.get("id"));
                record.put("studentId", user.get("id"));
                record.put("classId", classOf(user, classIds));
                record.put("completeStatus", "0");
                record.put("thumbStatus", 0);
                record.put("viewed", false);
                server.table("records").add(record);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", row.get("id"));
        return StandInServer.ok(data);
    }

    /**
     * The student's word recitation homework, newest first: status "0" the new ones (running, or
     * ended and not yet looked at), "1" the history (done or ended).
     */
    private Object studentList(Request request) throws Refusal {
        Map<String, Object> student = server.user(request.need("userId"));
        boolean history = "1".equals(request.need("status"));
        int page = Integer.parseInt(request.need("pageIndex"));
        int size = Integer.parseInt(request.need("pageSize"));
        List<Object> rows = new ArrayList<>();
        List<Map<String, Object>> homework = server.table("homework");
        for (int i = homework.size() - 1; i >= 0; i--) {
            Map<String, Object> row = homework.get(i);
            Map<String, Object> record = MODULE.equals(row.get("moduleType")) ? server.record(row.get("id"), student.get("id")) : null;
            if (record == null) {
                continue;
            }
            boolean ended = "1".equals(status(row));
            boolean done = "2".equals(record.get("completeStatus"));
            if (history ? done || ended : !ended || !Boolean.TRUE.equals(record.get("viewed"))) {
                rows.add(work(row, record));
            }
        }
        long from = (long) (page - 1) * size;
        return StandInServer.ok(rows.subList((int) Math.min(from, rows.size()), (int) Math.min(from + size, rows.size())));
    }

    /**
     * A student's take of one part (wordType 0 the characters, 1 the words): kept in the record's
     * evalDetail, mediaUrl and dimensionXml under the part's key, and its errors in errorWord.
     */
    @SuppressWarnings("unchecked")
    private Object finish(Request request) throws Refusal {
        Map<String, Object> student = server.user(request.need("userId"));
        Map<String, Object> record = null;
        for (Map<String, Object> row : server.table("records")) {
            if (row.get("id").equals(request.need("id"))) {
                record = row;
            }
        }
        if (record == null || !student.get("id").equals(record.get("studentId"))
                || !record.get("homeworkId").equals(request.need("homeworkId"))) {
            throw new Refusal("作业不存在");
        }
        Map<String, Object> homework = homework((String) record.get("homeworkId"));
        if ("1".equals(status(homework))) {
            throw new Refusal("作业已截止");
        }
        String part = request.need("wordType");
        Map<String, String> parts = parts(homework);
        if (!parts.containsValue(part)) {
            throw new Refusal("作业中没有该部分");
        }
        String key = "words" + part;
        record.put("evalDetail", put(record.get("evalDetail"), key, Json.parse(request.need("evalDetail"))));
        record.put("mediaUrl", put(record.get("mediaUrl"), "word" + part + "WavUrl", request.need("mediaUrl")));
        int score = Integer.parseInt(request.need("totalScore"));
        record.put("dimensionXml", put(record.get("dimensionXml"), key + "Score", score));
        // This take's errors replace the part's earlier ones; the other part's stay.
        List<Object> errors = new ArrayList<>((List<Object>) Json.parse(request.need("errorWord")));
        if (record.get("errorWord") != null) {
            for (Object error : (List<Object>) record.get("errorWord")) {
                if (!part.equals(parts.get(((Map<String, Object>) error).get("word")))) {
                    errors.add(error);
                }
            }
        }
        record.put("errorWord", errors);
        Map<String, Object> done = (Map<String, Object>) Json.parse((String) record.get("dimensionXml"));
        int total = 0;
        for (Object value : done.values()) {
            total += ((Number) value).intValue();
        }
        record.put("totalScore", total / done.size());
        record.put("createTime", new SimpleDateFormat(TIME).format(new Date()));
        if (done.size() == new HashSet<>(parts.values()).size()) {
            record.put("completeStatus", "2");
        } else {
            record.put("completeStatus", done.containsKey("words0Score") ? "10" : "20");
        }
        return StandInServer.ok(null);
    }

    /** One student's results of a homework, as StuWordReciteDetailActivity reads them. */
    private Object result(Request request) throws Refusal {
        Map<String, Object> homework = homework(request.need("homeworkId"));
        Map<String, Object> record = server.record(homework.get("id"), request.need("studentId"));
        if (record == null || record.get("evalDetail") == null) {
            throw new Refusal("该学生尚未完成作业");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dimensionXml", record.get("dimensionXml"));
        data.put("evalDetail", record.get("evalDetail"));
        data.put("mediaUrl", record.get("mediaUrl"));
        data.put("totalScore", record.get("totalScore"));
        return StandInServer.ok(data);
    }

    /** The homework itself (its words), for the teacher's view of a student's detail. */
    private Object homework(Request request) throws Refusal {
        return StandInServer.ok(work(ownHomework(request), null));
    }

    /**
     * The report of one class: how many students finished, the characters and words they got
     * wrong, and each student's record (status 2 once both parts are done).
     */
    @SuppressWarnings("unchecked")
    private Object report(Request request) throws Refusal {
        Map<String, Object> homework = ownHomework(request);
        String classId = request.need("classId");
        int total = 0;
        int notDone = 0;
        Map<String, Object> errors = new LinkedHashMap<>();
        List<Object> records = new ArrayList<>();
        for (Map<String, Object> student : server.table("users")) {
            if (!"2".equals(student.get("role")) || !((List<Object>) student.get("classIds")).contains(classId)) {
                continue;
            }
            Map<String, Object> record = server.record(homework.get("id"), student.get("id"));
            if (record == null) {
                continue;
            }
            total++;
            boolean done = "2".equals(record.get("completeStatus"));
            if (!done) {
                notDone++;
            }
            if (record.get("errorWord") != null) {
                for (Object error : (List<Object>) record.get("errorWord")) {
                    errors.put((String) ((Map<String, Object>) error).get("word"), error);
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[] {"id", "homeworkId", "studentId", "createTime", "totalScore",
                    "thumbStatus", "evalDetail", "mediaUrl", "dimensionXml"}) {
                row.put(key, record.get(key));
            }
            row.put("studentName", student.get("userName"));
            row.put("moduleType", 1);
            row.put("status", done ? 2 : 0);
            records.add(row);
        }
        Map<String, Object> level = new LinkedHashMap<>();
        level.put("total", total);
        level.put("noCount", notDone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("level", level);
        data.put("errorWordList", new ArrayList<>(errors.values()));
        data.put("homeworkList", records);
        return StandInServer.ok(data);
    }

    /** A homework as the app's StuWordReciteWork reads it, with the student's record if any. */
    private Map<String, Object> work(Map<String, Object> homework, Map<String, Object> record) throws Refusal {
        Map<String, Object> work = new LinkedHashMap<>();
        work.put("id", homework.get("id"));
        work.put("title", homework.get("title"));
        work.put("index", homework.get("index"));
        work.put("createTime", homework.get("createTime"));
        work.put("deadline", homework.get("deadline"));
        work.put("status", status(homework));
        work.put("requirement", homework.get("requirement"));
        if (record != null) {
            work.put("homeWorkRecordId", record.get("id"));
            work.put("completeStatus", record.get("completeStatus"));
        }
        return work;
    }

    /** "1" once the deadline has passed, else "0". */
    private static String status(Map<String, Object> homework) throws Refusal {
        return parse((String) homework.get("deadline")).after(new Date()) ? "0" : "1";
    }

    /** The homework's characters and words, each with its part: "0" characters, "1" words. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> parts(Map<String, Object> homework) {
        Map<String, String> parts = new LinkedHashMap<>();
        for (Object item : (List<Object>) Json.parse((String) homework.get("requirement"))) {
            Map<String, Object> word = (Map<String, Object>) item;
            parts.put((String) word.get("word"), ((Number) word.get("type")).intValue() == 0 ? "0" : "1");
        }
        return parts;
    }

    /** The JSON object text with the key set (a new object when there is none). */
    @SuppressWarnings("unchecked")
    private static String put(Object json, String key, Object value) {
        Map<String, Object> object = json == null ? new LinkedHashMap<String, Object>()
                : (Map<String, Object>) Json.parse((String) json);
        object.put(key, value);
        return Json.write(object);
    }

    private static Date parse(String time) throws Refusal {
        try {
            return new SimpleDateFormat(TIME).parse(time);
        } catch (ParseException e) {
            throw new Refusal("时间格式错误");
        }
    }

    private Map<String, Object> homework(String id) throws Refusal {
        for (Map<String, Object> row : server.table("homework")) {
            if (id.equals(row.get("id")) && MODULE.equals(row.get("moduleType"))) {
                return row;
            }
        }
        throw new Refusal("作业不存在");
    }

    /** The homework of the request, published by its teacher (userId). */
    private Map<String, Object> ownHomework(Request request) throws Refusal {
        Map<String, Object> teacher = server.user(request.need("userId"), "1");
        Map<String, Object> homework = homework(request.need("homeworkId"));
        if (!teacher.get("id").equals(homework.get("teacherId"))) {
            throw new Refusal("不是您布置的作业");
        }
        return homework;
    }

    /** The passage's text: its paragraphs' sentences one after the other. */
    @SuppressWarnings("unchecked")
    private String passageText(String passageId) throws Refusal {
        StringBuilder text = new StringBuilder();
        for (Object paragraph : (List<Object>) server.passage(passageId).get("paragraphs")) {
            for (Object sentence : (List<Object>) paragraph) {
                text.append(((Map<String, Object>) sentence).get("content"));
            }
        }
        return text.toString();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> wordList(String passageId) throws Refusal {
        server.passage(passageId);
        Map<String, Object> lists = (Map<String, Object>) server.state.get("wordLists");
        Map<String, Object> words = (Map<String, Object>) lists.get(passageId);
        return words == null ? new LinkedHashMap<String, Object>() : words;
    }

    /** The pinyin of a character or word from the state's "pinyin" of each character, or null. */
    @SuppressWarnings("unchecked")
    private String pinyin(String word) {
        Map<String, Object> pinyin = (Map<String, Object>) server.state.get("pinyin");
        StringBuilder phonetic = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            Object one = pinyin.get(word.substring(i, i + 1));
            if (one == null) {
                return null;
            }
            phonetic.append(i == 0 ? "" : " ").append(one);
        }
        return phonetic.toString();
    }

    /** The key characters or words of a lesson, with their pinyin and type. */
    @SuppressWarnings("unchecked")
    private List<Object> typed(Object list, int type) {
        List<Object> typed = new ArrayList<>();
        if (list != null) {
            for (Object word : (List<Object>) list) {
                typed.add(word((String) word, pinyin((String) word), type));
            }
        }
        return typed;
    }

    private static Map<String, Object> word(String word, String phonetic, int type) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("word", word);
        item.put("phonetic", phonetic);
        item.put("type", type);
        return item;
    }

    /** The first of the classes that the student belongs to. */
    @SuppressWarnings("unchecked")
    private static Object classOf(Map<String, Object> user, List<Object> classIds) {
        for (Object id : (List<Object>) user.get("classIds")) {
            if (classIds.contains(id)) {
                return id;
            }
        }
        return null;
    }
}
