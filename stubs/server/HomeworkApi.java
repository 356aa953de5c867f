// Part of the server stand-in (see StandInServer): the homework addresses shared by the homework
// modules (moduleType "0" text preview, "1" word recite, "2" text recite, "3" topic). The state's
// "books" hold the textbooks (publisher, grade, volume) with their passages by unit; a teacher
// publishes a "homework" row for a passage and classes, which gives each student of those classes
// a "records" row (completeStatus 0 open, 2 done) and, through the push address, a "pushes"
// row that waits until the student opens the new homework, sent to the student's device (the
// push registration id on the user) through the push SDK stand-in. A homework's status follows
// from its deadline: "0" running, "1" ended.
package server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import server.StandInServer.Refusal;
import server.StandInServer.Request;

class HomeworkApi {

    static final String FILES = HomeApi.FILES;
    /** The recordings are 16 kHz, 16-bit mono. */
    static final int RATE = 16000;

    private final StandInServer server;

    @SuppressWarnings("unchecked")
    HomeworkApi(StandInServer server) throws java.io.IOException {
        this.server = server;
        // The files of the seed: book covers, the passages' model readings, the done readings.
        for (Map<String, Object> book : server.table("books")) {
            server.files.put(FILES + book.get("imageUrl"), HomeApi.png(0x4a90d9));
            for (Map<String, Object> passage : (List<Map<String, Object>>) book.get("passages")) {
                server.files.put(FILES + passage.get("wavUrl"), wav(Collections.singletonList(new byte[RATE * 2])));
            }
        }
        for (Map<String, Object> record : server.table("records")) {
            if (record.get("mediaUrl") != null && !server.files.containsKey(FILES + record.get("mediaUrl"))) {
                server.files.put(FILES + record.get("mediaUrl"), wav(Collections.singletonList(new byte[RATE * 2])));
            }
        }
        // The teacher chooses a book and a passage of it.
        server.on("v2/app/resource/pubandclass.action", this::publishersAndGrades);
        server.on("v2/app/book/single.action", this::book);
        server.on("v2/app/book/passages.action", this::passages);
        server.on("v2/app/book/passage.action", this::passage);
        server.on("v2/app/resource/gradeName.action", this::gradeName);
        // Publishing and the lists.
        server.on("v2/app/homework/create.action", this::create);
        server.on("v2/app/teacher/push/homework.action", this::push);
        server.on("v2/app/homework/teacher/list.action", this::teacherList);
        server.on("v2/app/homework/student/list.action", this::studentList);
        server.on("v2/app/homework/delete/message/all.action", this::deleteAllPushes);
        // The student's record.
        server.on("v2/app/homeworkrecord/updateAlreadyViewStatus.action", this::viewed);
        server.on("v2/app/homeworkrecord/submit.action", this::submit);
        server.on("v2/app/homeworkrecord/single.action", this::single);
        server.on("v2/app/homeworkrecord/errorwordlist.action", this::errorWords);
        // The recordings.
        server.on("v2/app/resource/upload/media.action", this::uploadMedia);
        server.on("v2/app/resource/upload/media/mutli.action", this::uploadMediaJoined);
        server.on("v2/app/resource/get/media/url.action", this::evaluatedMedia);
        server.on("v2/app/resource/get/media/multi.action", this::evaluatedMediaJoined);
        // The teacher's report of a homework.
        server.on("v2/app/report/hwclasslist.action", this::reportClasses);
        server.on("v2/app/report/hwrecordlist.action", this::report);
        server.on("v2/app/report/hwnocompeletlist.action", this::unfinished);
        server.on("v2/app/report/hwthumb.action", this::thumb);
    }

    /** The publishers of the books (data) and the grades (dataList) to choose a book from. */
    private Object publishersAndGrades(Request request) throws Refusal {
        server.user(request.need("userId"), "1");
        List<Object> publishers = new ArrayList<>();
        List<Object> codes = new ArrayList<>();
        for (Map<String, Object> book : server.table("books")) {
            if (!codes.contains(book.get("publisherId"))) {
                codes.add(book.get("publisherId"));
                publishers.add(choice(book.get("publisherId"), book.get("publisherName")));
            }
        }
        List<Object> grades = new ArrayList<>();
        for (Map<String, Object> grade : server.table("grades")) {
            grades.add(choice(grade.get("code"), grade.get("name")));
        }
        Map<String, Object> answer = StandInServer.ok(publishers);
        answer.put("dataList", grades);
        return answer;
    }

    /** The book of a publisher, grade and volume; none (null) when there is no such book. */
    private Object book(Request request) throws Refusal {
        server.user(request.need("userId"), "1");
        String publisher = request.need("publisherId");
        String grade = request.need("gradeId");
        String volume = request.need("volumeId");
        for (Map<String, Object> book : server.table("books")) {
            if (publisher.equals(book.get("publisherId")) && grade.equals(book.get("gradeId"))
                    && volume.equals(book.get("volumeId"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", book.get("id"));
                data.put("imageUrl", book.get("imageUrl"));
                return StandInServer.ok(data);
            }
        }
        return StandInServer.ok(null);
    }

    /** The lessons of a book, in book order, each with its unit. */
    @SuppressWarnings("unchecked")
    private Object passages(Request request) throws Refusal {
        server.user(request.need("userId"));
        String bookId = request.need("bookId");
        for (Map<String, Object> book : server.table("books")) {
            if (bookId.equals(book.get("id"))) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> passage : (List<Map<String, Object>>) book.get("passages")) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", passage.get("id"));
                    row.put("index", passage.get("index"));
                    row.put("title", passage.get("title"));
                    row.put("unit", passage.get("unit"));
                    rows.add(row);
                }
                return dataList(rows);
            }
        }
        throw new Refusal("课本不存在");
    }

    /** A passage to read: its paragraphs (each a list of sentences) as a JSON text. */
    private Object passage(Request request) throws Refusal {
        server.user(request.need("userId"));
        Map<String, Object> passage = server.passage(request.need("passageId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", passage.get("title"));
        data.put("contentDetail", Json.write(passage.get("paragraphs")));
        data.put("type", passage.get("type"));
        data.put("wavUrl", passage.get("wavUrl"));
        return StandInServer.ok(data);
    }

    /** The student's grade: its code (a number, 1 to 9) and name. */
    private Object gradeName(Request request) throws Refusal {
        Map<String, Object> student = server.user(request.need("userId"));
        for (Map<String, Object> grade : server.table("grades")) {
            if (grade.get("code").equals(student.get("gradeCode"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("code", grade.get("code"));
                data.put("text", grade.get("name"));
                return StandInServer.ok(data);
            }
        }
        throw new Refusal("未设置年级");
    }

    /**
     * Publishes a passage to the teacher's classes ("c1|c2") until the deadline: a homework, and
     * an open record for each student of the classes. Answers the homework's id.
     */
    @SuppressWarnings("unchecked")
    private Object create(Request request) throws Refusal {
        Map<String, Object> teacher = server.user(request.need("teacherId"), "1");
        String moduleType = request.need("moduleType");
        Map<String, Object> passage = server.passage(request.need("passageResourceId"));
        String deadline = request.need("deadline");
        if (time(deadline).before(new Date())) {
            throw new Refusal("截止时间要大于当前时间");
        }
        List<Object> classIds = new ArrayList<>();
        for (String classId : request.need("classId").split("\\|")) {
            if (!((List<Object>) teacher.get("classIds")).contains(classId)) {
                throw new Refusal("不是您的班级");
            }
            classIds.add(classId);
        }
        List<Map<String, Object>> homework = server.table("homework");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", server.newId("homework", "h"));
        row.put("moduleType", moduleType);
        row.put("teacherId", teacher.get("id"));
        row.put("classIds", classIds);
        row.put("passageId", passage.get("id"));
        row.put("title", passage.get("title"));
        row.put("index", passage.get("index"));
        row.put("requirement", request.param("requirement") == null ? "" : request.param("requirement"));
        row.put("createTime", format(new Date()));
        row.put("deadline", deadline);
        homework.add(row);
        List<Map<String, Object>> records = server.table("records");
        for (Map<String, Object> student : server.table("users")) {
            if ("2".equals(student.get("role")) && inClasses(student, classIds)) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("id", server.newId("records", "r"));
                record.put("homeworkId", row.get("id"));
                record.put("studentId", student.get("id"));
                record.put("classId", classOf(student, classIds));
                record.put("completeStatus", 0L);
                record.put("thumbStatus", 0L);
                record.put("viewed", false);
                records.add(record);
            }
        }
        return StandInServer.ok(row.get("id"));
    }

    /** Tells the students of the classes who have not done the homework: a push each. */
    private Object push(Request request) throws Refusal {
        Map<String, Object> teacher = server.user(request.need("teacherId"), "1");
        Map<String, Object> homework = homework(request.need("homeworkId"));
        if (!teacher.get("id").equals(homework.get("teacherId"))) {
            throw new Refusal("不是您布置的作业");
        }
        List<String> classIds = Arrays.asList(request.need("classIdList").split("\\|"));
        List<Map<String, Object>> pushes = server.table("pushes");
        for (Map<String, Object> record : server.table("records")) {
            if (homework.get("id").equals(record.get("homeworkId")) && !done(record)
                    && inClasses(server.user((String) record.get("studentId")), classIds)) {
                Map<String, Object> push = new LinkedHashMap<>();
                push.put("id", server.newId("pushes", "push"));
                push.put("studentId", record.get("studentId"));
                push.put("homeworkId", homework.get("id"));
                push.put("moduleType", homework.get("moduleType"));
                pushes.add(push);
                tell(server.user((String) record.get("studentId")), request.param("pushMessage"), push);
            }
        }
        return StandInServer.ok(null);
    }

    /** Sends the push through the push service to the student's device, if one is registered. */
    private static void tell(Map<String, Object> student, String message, Map<String, Object> push) {
        Object regId = student.get("regId");
        if (regId != null) {
            Map<String, Object> extras = new LinkedHashMap<>();
            extras.put("homeworkId", push.get("homeworkId"));
            extras.put("moduleType", push.get("moduleType"));
            JPushInterface.deliver((String) regId, message, Json.write(extras));
        }
    }

    /** The teacher's homework of a module, newest first, of one class and status when given. */
    @SuppressWarnings("unchecked")
    private Object teacherList(Request request) throws Refusal {
        Map<String, Object> teacher = server.user(request.need("teacherId"), "1");
        String moduleType = request.need("moduleType");
        String classId = request.param("classId");
        String status = request.param("status");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> homework : newestFirst()) {
            List<Object> classIds = (List<Object>) homework.get("classIds");
            if (teacher.get("id").equals(homework.get("teacherId")) && moduleType.equals(homework.get("moduleType"))
                    && (empty(classId) || classIds.contains(classId))
                    && (empty(status) || status.equals(status(homework)))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", homework.get("id"));
                row.put("passageResourceId", homework.get("passageId"));
                row.put("index", String.valueOf(homework.get("index")));
                row.put("title", homework.get("title"));
                row.put("deadline", homework.get("deadline"));
                row.put("status", status(homework));
                row.put("requirement", homework.get("requirement"));
                List<Object> classList = new ArrayList<>();
                for (Object id : classIds) {
                    Map<String, Object> schoolClass = schoolClass((String) id);
                    classList.add(classRow(schoolClass));
                }
                row.put("classList", classList);
                rows.add(row);
            }
        }
        return dataList(page(rows, request));
    }

    /**
     * The student's homework of a module, newest first. Status "0" asks for the new homework:
     * all that still runs, and ended homework the student has not yet looked at; "1" for the
     * history: the homework done or ended.
     */
    private Object studentList(Request request) throws Refusal {
        Map<String, Object> student = server.user(request.need("userId"));
        String moduleType = request.need("moduleType");
        boolean history = "1".equals(request.need("status"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> homework : newestFirst()) {
            Map<String, Object> record = server.record(homework.get("id"), student.get("id"));
            if (record == null || !moduleType.equals(homework.get("moduleType"))) {
                continue;
            }
            boolean ended = "1".equals(status(homework));
            boolean done = done(record);
            if (history ? done || ended : !ended || !Boolean.TRUE.equals(record.get("viewed"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", homework.get("id"));
                row.put("homeWorkRecordId", record.get("id"));
                row.put("passageResourceId", homework.get("passageId"));
                row.put("title", homework.get("title"));
                row.put("index", homework.get("index"));
                row.put("createTime", homework.get("createTime"));
                row.put("deadline", homework.get("deadline"));
                row.put("status", status(homework));
                row.put("completeStatus", String.valueOf(record.get("completeStatus")));
                row.put("thumbStatus", record.get("thumbStatus"));
                rows.add(row);
            }
        }
        return dataList(page(rows, request));
    }

    /** The student opened the new homework of a module: none of its pushes waits any more. */
    private Object deleteAllPushes(Request request) throws Refusal {
        Map<String, Object> student = server.user(request.need("userId"));
        String moduleType = request.need("moduleType");
        for (Iterator<Map<String, Object>> it = server.table("pushes").iterator(); it.hasNext(); ) {
            Map<String, Object> push = it.next();
            if (student.get("id").equals(push.get("studentId")) && moduleType.equals(String.valueOf(push.get("moduleType")))) {
                it.remove();
            }
        }
        return StandInServer.ok(null);
    }

    /** The student looked at the homework of the record. */
    private Object viewed(Request request) throws Refusal {
        ownRecord(request.need("id"), request.need("userId")).put("viewed", true);
        return StandInServer.ok(null);
    }

    /**
     * The student hands in the reading of a running homework: the scores (the four dimensions
     * and the total), the marks of each character, the misread words and the recording.
     */
    private Object submit(Request request) throws Exception {
        Map<String, Object> record = ownRecord(request.need("id"), request.need("userId"));
        Map<String, Object> homework = homework((String) record.get("homeworkId"));
        if ("1".equals(status(homework))) {
            throw new Refusal("作业已过期");
        }
        Object dimension, words;
        int total;
        try {
            dimension = Json.parse(request.need("dimensionXml"));
            words = Json.parse(request.need("errorWord"));
            total = Integer.parseInt(request.need("totalScore"));
        } catch (RuntimeException e) {
            throw new Refusal("成绩格式不正确");
        }
        if (!(dimension instanceof Map) || !((Map<?, ?>) dimension).keySet().containsAll(
                Arrays.asList("fluency", "integraty", "phonescore", "tonescore")) || total < 0 || total > 100) {
            throw new Refusal("成绩格式不正确");
        }
        String mediaUrl = request.need("mediaUrl");
        if (!server.files.containsKey(FILES + mediaUrl)) {
            throw new Refusal("录音不存在");
        }
        record.put("completeStatus", 2L);
        record.put("totalScore", (long) total);
        record.put("dimensionXml", request.need("dimensionXml"));
        record.put("evalDetail", request.need("evalDetail"));
        record.put("errorWord", words);
        record.put("mediaUrl", mediaUrl);
        record.put("mediaDuration", request.param("mediaDuration"));
        record.put("submitTime", format(new Date()));
        return StandInServer.ok(null);
    }

    /** The result of a student's done homework, for the student or the homework's teacher. */
    private Object single(Request request) throws Refusal {
        Map<String, Object> asking = server.user(request.need("userId"));
        Map<String, Object> homework = homework(request.need("homeworkId"));
        String studentId = request.need("studentId");
        if (!asking.get("id").equals(studentId) && !asking.get("id").equals(homework.get("teacherId"))) {
            throw new Refusal("无权查看");
        }
        Map<String, Object> record = server.record(homework.get("id"), server.user(studentId).get("id"));
        if (record == null || !done(record)) {
            throw new Refusal("作业未完成");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dimensionXml", record.get("dimensionXml"));
        data.put("evalDetail", record.get("evalDetail"));
        data.put("mediaUrl", record.get("mediaUrl"));
        data.put("totalScore", record.get("totalScore"));
        return StandInServer.ok(data);
    }

    /** The words misread in a done record. */
    private Object errorWords(Request request) throws Refusal {
        server.user(request.need("userId"));
        Map<String, Object> record = recordById(request.need("homeworkrecordId"));
        if (!done(record)) {
            throw new Refusal("作业未完成");
        }
        return dataList(errorWords(record));
    }

    /** Keeps an uploaded recording; answers its path and length. */
    private Object uploadMedia(Request request) throws Exception {
        server.user(request.need("userId"));
        byte[] media = request.files.get("media");
        if (media == null || media.length <= 44) {
            throw new Refusal("录音文件为空");
        }
        return media(request.need("userId"), media);
    }

    /** Joins the uploaded recordings ("files") into one; answers its path as the data. */
    @SuppressWarnings("unchecked")
    private Object uploadMediaJoined(Request request) throws Exception {
        server.user(request.need("userId"));
        request.need("wavIndex");
        List<byte[]> parts = new ArrayList<>();
        for (byte[] file : request.parts.getOrDefault("files", Collections.<byte[]>emptyList())) {
            if (file.length > 44) {
                parts.add(Arrays.copyOfRange(file, 44, file.length));
            }
        }
        if (parts.isEmpty()) {
            throw new Refusal("录音文件为空");
        }
        Map<String, Object> kept = (Map<String, Object>) media(request.need("userId"), wav(parts));
        return StandInServer.ok(((Map<String, Object>) kept.get("data")).get("file"));
    }

    /** The recording that the evaluation received under the id, kept as the student's media. */
    private Object evaluatedMedia(Request request) throws Exception {
        server.user(request.need("userId"));
        return media(request.need("userId"), wav(Collections.singletonList(evaluated(request.need("evalId")))));
    }

    /** The recordings that the evaluation received under the ids ("a#b#c"), joined in order. */
    private Object evaluatedMediaJoined(Request request) throws Exception {
        server.user(request.need("userId"));
        List<byte[]> parts = new ArrayList<>();
        for (String id : request.need("evalIds").split("#")) {
            parts.add(evaluated(id));
        }
        return media(request.need("userId"), wav(parts));
    }

    /** The classes a homework was published to. */
    @SuppressWarnings("unchecked")
    private Object reportClasses(Request request) throws Refusal {
        Map<String, Object> homework = ownHomework(request);
        List<Object> rows = new ArrayList<>();
        for (Object id : (List<Object>) homework.get("classIds")) {
            rows.add(classRow(schoolClass((String) id)));
        }
        return dataList(rows);
    }

    /**
     * The report of a class: how many students did the homework and at which level (A 90-100,
     * B 80-89, C 70-79, D 60-69, E below), the words most often misread, and each result.
     */
    @SuppressWarnings("unchecked")
    private Object report(Request request) throws Refusal {
        Map<String, Object> homework = ownHomework(request);
        String classId = request.need("classId");
        int total = 0, unfinished = 0;
        int[] levels = new int[5];
        Map<String, Map<String, Object>> words = new LinkedHashMap<>();
        final Map<String, Integer> counts = new LinkedHashMap<>();
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> record : classRecords(homework, classId)) {
            total++;
            if (!done(record)) {
                unfinished++;
                continue;
            }
            int score = ((Number) record.get("totalScore")).intValue();
            levels[score >= 90 ? 0 : score >= 80 ? 1 : score >= 70 ? 2 : score >= 60 ? 3 : 4]++;
            for (Map<String, Object> word : errorWords(record)) {
                String key = (String) word.get("word");
                words.put(key, word);
                counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", record.get("id"));
            row.put("studentId", record.get("studentId"));
            row.put("studentName", server.user((String) record.get("studentId")).get("userName"));
            row.put("totalScore", record.get("totalScore"));
            row.put("mediaUrl", record.get("mediaUrl"));
            row.put("thumbStatus", record.get("thumbStatus"));
            results.add(row);
        }
        List<String> often = new ArrayList<>(words.keySet());
        Collections.sort(often, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return counts.get(b) - counts.get(a);
            }
        });
        List<Object> errorWords = new ArrayList<>();
        for (String word : often) {
            errorWords.add(words.get(word));
        }
        Map<String, Object> level = new LinkedHashMap<>();
        level.put("total", total);
        level.put("noCount", unfinished);
        level.put("aCount", levels[0]);
        level.put("bCount", levels[1]);
        level.put("cCount", levels[2]);
        level.put("dCount", levels[3]);
        level.put("eCount", levels[4]);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("level", level);
        data.put("errorWordList", errorWords);
        data.put("homeworkList", results);
        return StandInServer.ok(data);
    }

    /** The names of the students of a class who have not done the homework. */
    private Object unfinished(Request request) throws Refusal {
        Map<String, Object> homework = ownHomework(request);
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> record : classRecords(homework, request.need("classId"))) {
            if (!done(record)) {
                names.add(server.user((String) record.get("studentId")).get("userName"));
            }
        }
        return dataList(names);
    }

    /** The teacher likes a done record (isThumb "0") or takes the like back ("1"). */
    private Object thumb(Request request) throws Refusal {
        Map<String, Object> teacher = server.user(request.need("userId"), "1");
        Map<String, Object> record = recordById(request.need("recordId"));
        if (!teacher.get("id").equals(homework((String) record.get("homeworkId")).get("teacherId"))) {
            throw new Refusal("不是您布置的作业");
        }
        if (!done(record)) {
            throw new Refusal("作业未完成");
        }
        record.put("thumbStatus", "0".equals(request.need("isThumb")) ? 1L : 0L);
        return StandInServer.ok(null);
    }

    // ---------------------------------------------------------------- the state

    private Map<String, Object> homework(String id) throws Refusal {
        return server.row("homework", id, "作业不存在");
    }

    /** The homework of the request, which the asking teacher published. */
    private Map<String, Object> ownHomework(Request request) throws Refusal {
        Map<String, Object> teacher = server.user(request.need("userId"), "1");
        Map<String, Object> homework = homework(request.need("homeworkId"));
        if (!teacher.get("id").equals(homework.get("teacherId"))) {
            throw new Refusal("不是您布置的作业");
        }
        return homework;
    }

    private Map<String, Object> recordById(String id) throws Refusal {
        return server.row("records", id, "作业记录不存在");
    }

    private Map<String, Object> ownRecord(String id, String studentId) throws Refusal {
        Map<String, Object> record = recordById(id);
        if (!studentId.equals(record.get("studentId"))) {
            throw new Refusal("作业记录不存在");
        }
        return record;
    }

    /** The records of the homework of the students of a class. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> classRecords(Map<String, Object> homework, String classId) throws Refusal {
        if (!((List<Object>) homework.get("classIds")).contains(classId)) {
            throw new Refusal("作业未布置给该班级");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> record : server.table("records")) {
            if (homework.get("id").equals(record.get("homeworkId")) && classId.equals(record.get("classId"))) {
                rows.add(record);
            }
        }
        return rows;
    }

    private Map<String, Object> schoolClass(String id) throws Refusal {
        return server.row("classes", id, "班级不存在");
    }

    private List<Map<String, Object>> newestFirst() {
        List<Map<String, Object>> rows = new ArrayList<>(server.table("homework"));
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime")));
            }
        });
        return rows;
    }

    /** "0" while the deadline is ahead, "1" once it has passed. */
    private static String status(Map<String, Object> homework) throws Refusal {
        return time((String) homework.get("deadline")).after(new Date()) ? "0" : "1";
    }

    /** Done: completeStatus 2. */
    private static boolean done(Map<String, Object> record) {
        return "2".equals(String.valueOf(record.get("completeStatus")));
    }

    /** The words misread in a record (none when the module keeps none). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> errorWords(Map<String, Object> record) {
        Object words = record.get("errorWord");
        return words == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) words;
    }

    /** The first of the classes that the user belongs to. */
    @SuppressWarnings("unchecked")
    private static Object classOf(Map<String, Object> user, List<Object> classIds) {
        for (Object id : (List<Object>) user.get("classIds")) {
            if (classIds.contains(id)) {
                return id;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static boolean inClasses(Map<String, Object> user, List<?> classIds) {
        for (Object id : (List<Object>) user.get("classIds")) {
            if (classIds.contains(id)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- recordings

    /** The samples of a recording that the evaluation received (see EvalApi). */
    private byte[] evaluated(String id) throws Refusal {
        byte[] wav = server.files.get(FILES + EvalApi.AUDIO + id + ".wav");
        if (wav == null) {
            throw new Refusal("录音不存在");
        }
        return Arrays.copyOfRange(wav, 44, wav.length);
    }

    /** Serves a recording of the user; answers its path and its length ("mm:ss"). */
    private Object media(String userId, byte[] wav) {
        String file = "media/" + userId + "-" + (server.files.size() + 1) + ".wav";
        server.files.put(FILES + file, wav);
        int seconds = Math.round((wav.length - 44) / (2f * RATE));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("file", file);
        data.put("time", String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        return StandInServer.ok(data);
    }

    /** A WAV file (16 kHz, 16-bit mono) of the samples, one part after the other. */
    static byte[] wav(List<byte[]> parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        ByteBuffer wav = ByteBuffer.allocate(44 + length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + length).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(length);
        for (byte[] part : parts) {
            wav.put(part);
        }
        return wav.array();
    }

    // ---------------------------------------------------------------- answers

    private static Map<String, Object> choice(Object code, Object text) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("code", code);
        row.put("text", text);
        return row;
    }

    private static Map<String, Object> classRow(Map<String, Object> schoolClass) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("classId", schoolClass.get("id"));
        row.put("className", schoolClass.get("className"));
        return row;
    }

    /** The page (pageIndex from 1, pageSize rows) of the rows. */
    private static <T> List<T> page(List<T> rows, Request request) throws Refusal {
        long size = Long.parseLong(request.need("pageSize"));
        long from = (Long.parseLong(request.need("pageIndex")) - 1) * size;
        return rows.subList((int) Math.min(from, rows.size()), (int) Math.min(from + size, rows.size()));
    }

    private static Map<String, Object> dataList(List<?> rows) {
        Map<String, Object> answer = StandInServer.ok(null);
        answer.remove("data");
        answer.put("dataList", rows);
        return answer;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    static String format(Date date) {
        return format().format(date);
    }

    private static Date time(String text) throws Refusal {
        try {
            return format().parse(text);
        } catch (ParseException e) {
            throw new Refusal("时间格式不正确");
        }
    }
}
