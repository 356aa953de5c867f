// Part of the server stand-in (see StandInServer): the Dubbing addresses. The state's "videos" are
// the clips to dub (type 30001 film, 40001 cartoon), each cut into its "snippets"; a user records
// each snippet ("dubTakes", one per snippet of a dubbing session), the server merges the takes into
// a "dubRecords" row (state "0" kept, "1" published), which others like ("thumbBy").
package server;

import com.iflytek.dcdev.zxxjy.constant.HttpUrl;

import java.net.URI;
import java.nio.charset.StandardCharsets;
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

class DubbingApi {

    /** The path that RESOURCE_BASE_URL's files are served under, e.g. "/hanyu/files/". */
    private static final String FILES = URI.create(HttpUrl.RESOURCE_BASE_URL).getPath();

    private final StandInServer server;

    DubbingApi(StandInServer server) {
        this.server = server;
        server.on("v2/dub/show/resource/recomnend.action", this::recommended);
        server.on("v2/common/resource/getResource.sec", this::resources);
        server.on("v2/app/dub/show/resource/update/usage.action", this::played);
        server.on("v2/common/resource/getSnippet.sec", this::snippets);
        server.on("v2/app/resource/uploadRecord.sec", this::uploadTake);
        server.on("v2/app/total/insert.action", this::merge);
        server.on("v2/app/dub/show/user/publish.action", this::publish);
        server.on("v2/app/delete/record/total.action", this::delete);
        server.on("v2/app/user/getRecordHistory.action", this::history);
        server.on("v2/common/dubScore/listTopByGive.sec", this::topList);
        server.on("v2/app/dubScore/userGive.sec", this::like);
        server.on("v2/app/dubScore/userCancelGive.sec", this::unlike);
        for (Map<String, Object> video : server.table("videos")) {
            server.files.put(FILES + video.get("imageUrl"), placeholder("image " + video.get("id")));
            server.files.put(FILES + video.get("videoUrl"), placeholder("video " + video.get("id")));
            for (Object snippet : (List<?>) video.get("snippets")) {
                server.files.put(FILES + snippet, placeholder("video " + snippet));
                server.files.put(FILES + silent((String) snippet), placeholder("silent video " + snippet));
            }
        }
        for (Map<String, Object> record : server.table("dubRecords")) {
            server.files.put(FILES + record.get("fileUrl"), placeholder("dubbed video " + record.get("id")));
        }
    }

    /** The clips of the day (the home's first list). */
    private Object recommended(Request request) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> video : server.table("videos")) {
            if (Boolean.TRUE.equals(video.get("recommend"))) {
                rows.add(video);
            }
        }
        return page(rows, request, "pageSize");
    }

    /**
     * The clips of a type, sorted by orderCondition (0 newest, 1 most used) in dubShowOrderStyle
     * (1 descending, 0 ascending), page by page.
     */
    private Object resources(Request request) throws Exception {
        String type = request.need("type");
        final String key = "1".equals(request.param("orderCondition")) ? "usageTime" : "createTime";
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> video : server.table("videos")) {
            if (type.equals(video.get("type"))) {
                rows.add(video);
            }
        }
        Comparator<Map<String, Object>> order = new Comparator<Map<String, Object>>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return ((Comparable<Object>) a.get(key)).compareTo(b.get(key));
            }
        };
        Collections.sort(rows, "0".equals(request.param("dubShowOrderStyle")) ? order : Collections.reverseOrder(order));
        return page(rows, request, "pageSize");
    }

    /** One more play of a clip. */
    private Object played(Request request) throws Exception {
        Map<String, Object> video = video(request.need("dubShowResourceId"));
        video.put("usageTime", ((Number) video.get("usageTime")).longValue() + 1);
        return StandInServer.ok(null);
    }

    /** The clip's snippets, in order; answered as a top-level "dataList". */
    private Object snippets(Request request) throws Exception {
        List<?> snippets = (List<?>) video(request.need("resId")).get("snippets");
        List<Object> list = new ArrayList<>();
        for (Object snippet : snippets) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("snippetUrl", snippet);
            row.put("snippetNum", String.valueOf(snippets.size()));
            list.add(row);
        }
        Map<String, Object> answer = StandInServer.ok(null);
        answer.put("dataList", list);
        return answer;
    }

    /** Keeps the take of one snippet (orderNum from 1) for the session; a new take replaces it. */
    private Object uploadTake(Request request) throws Exception {
        server.user(request.need("userId"));
        Map<String, Object> video = video(request.need("resId"));
        String session = request.need("session");
        int count = ((List<?>) video.get("snippets")).size();
        int orderNum = number(request.need("orderNum"));
        if (orderNum < 1 || orderNum > count || number(request.need("totalNum")) != count) {
            throw new Refusal("片段序号不正确");
        }
        if (!video.get("videoUrl").equals(request.need("resVideoUrl").replace("\\", "/"))) {
            throw new Refusal("视频资源不匹配");
        }
        byte[] wav = request.files.get("wavFile");
        if (wav == null || wav.length <= 44) {
            throw new Refusal("录音文件为空");
        }
        String path = "dub/take/" + session + "_" + orderNum + ".wav";
        server.files.put(FILES + path, wav);
        List<Map<String, Object>> takes = server.table("dubTakes");
        Map<String, Object> take = take(session, orderNum);
        if (take == null) {
            take = new LinkedHashMap<>();
            takes.add(take);
        }
        take.put("session", session);
        take.put("resId", video.get("id"));
        take.put("userId", request.param("userId"));
        take.put("orderNum", (long) orderNum);
        take.put("fileUrl", path);
        return StandInServer.ok(null);
    }

    /**
     * Merges the session's takes with the clip into a kept record; every snippet needs a take.
     * "defeat" counts the published dubbings of the clip that scored lower.
     */
    private Object merge(Request request) throws Exception {
        String userId = request.need("userId");
        server.user(userId);
        Map<String, Object> video = video(request.need("resId"));
        String session = request.need("sessionId");
        int score = number(request.need("argScore"));
        int count = ((List<?>) video.get("snippets")).size();
        for (int i = 1; i <= count; i++) {
            Map<String, Object> take = take(session, i);
            if (take == null || !userId.equals(take.get("userId")) || !video.get("id").equals(take.get("resId"))) {
                throw new Refusal("片段" + i + "没有配音");
            }
        }
        int defeat = 0;
        for (Map<String, Object> other : server.table("dubRecords")) {
            if (video.get("id").equals(other.get("resId")) && "1".equals(other.get("state"))
                    && number((String) other.get("score")) < score) {
                defeat++;
            }
        }
        List<Map<String, Object>> records = server.table("dubRecords");
        int n = records.size() + 1;
        while (find(records, "d" + n) != null) { // after a delete
            n++;
        }
        String id = "d" + n;
        String now = now();
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", id);
        record.put("resId", video.get("id"));
        record.put("userId", userId);
        record.put("score", String.valueOf(score));
        record.put("fileUrl", "dub/record/" + id + ".mp4");
        record.put("state", "0");
        record.put("createTime", now);
        record.put("updateTime", now);
        record.put("thumbBy", new ArrayList<Object>());
        records.add(record);
        server.files.put(FILES + record.get("fileUrl"), placeholder("dubbed video " + id + " of " + video.get("videoUrl")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        data.put("filePath", record.get("fileUrl"));
        data.put("defeat", defeat);
        return StandInServer.ok(data);
    }

    /** Publishes the user's own kept record. */
    private Object publish(Request request) throws Exception {
        Map<String, Object> record = ownRecord(request.need("userId"), request.need("dubShowRecordId"));
        if (!record.get("resId").equals(request.need("resId"))) {
            throw new Refusal("配音与视频不匹配");
        }
        if ("1".equals(record.get("state"))) {
            throw new Refusal("该配音已发布");
        }
        record.put("state", "1");
        record.put("updateTime", now());
        return StandInServer.ok(null);
    }

    /** Deletes the user's records named in recordId ("d1,d2"); none is deleted if one is not his. */
    private Object delete(Request request) throws Exception {
        String userId = request.need("userId");
        List<Map<String, Object>> doomed = new ArrayList<>();
        for (String id : request.need("recordId").split(",")) {
            doomed.add(ownRecord(userId, id.trim()));
        }
        server.table("dubRecords").removeAll(doomed);
        return StandInServer.ok(null);
    }

    /** The user's records of a state ("1" published, "0" kept), newest first, page by page. */
    private Object history(Request request) throws Exception {
        String userId = request.need("userId");
        server.user(userId);
        String state = request.need("state");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> record : server.table("dubRecords")) {
            if (userId.equals(record.get("userId")) && state.equals(record.get("state"))) {
                Map<String, Object> video = video((String) record.get("resId"));
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[] {"id", "resId", "userId", "fileUrl", "score", "createTime", "updateTime"}) {
                    row.put(key, record.get(key));
                }
                for (String key : new String[] {"title", "description", "detail", "imageUrl"}) {
                    row.put(key, video.get(key));
                }
                row.put("lengthTime", video.get("timeLength"));
                rows.add(row);
            }
        }
        Collections.sort(rows, Collections.reverseOrder(new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return ((String) a.get("createTime")).compareTo((String) b.get("createTime"));
            }
        }));
        return page(rows, request, "pageSize");
    }

    /**
     * The published dubbings of a clip, most liked first, with whether the asking user liked
     * each (giveFlag "1"); for a record's id, that record alone.
     */
    private Object topList(Request request) throws Exception {
        String resId = request.need("resId");
        String userId = request.param("userId");
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> single = find(server.table("dubRecords"), resId);
        if (single != null) {
            rows.add(single);
        } else {
            video(resId);
            for (Map<String, Object> record : server.table("dubRecords")) {
                if (resId.equals(record.get("resId")) && "1".equals(record.get("state"))) {
                    rows.add(record);
                }
            }
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return ((List<?>) b.get("thumbBy")).size() - ((List<?>) a.get("thumbBy")).size();
            }
        });
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : rows) {
            Map<String, Object> user = server.user((String) record.get("userId"));
            Map<String, Object> appUser = new LinkedHashMap<>();
            appUser.put("nickName", user.get("nickName"));
            appUser.put("userPhoto", user.get("userPhoto"));
            List<?> thumbBy = (List<?>) record.get("thumbBy");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", record.get("id"));
            row.put("score", record.get("score"));
            row.put("fileUrl", record.get("fileUrl"));
            row.put("thumb", thumbBy.size());
            row.put("giveFlag", thumbBy.contains(userId) ? "1" : "0");
            row.put("appUser", appUser);
            list.add(row);
        }
        return page(list, request, "listSize");
    }

    private Object like(Request request) throws Exception {
        String userId = request.need("userId");
        server.user(userId);
        List<Object> thumbBy = thumbBy(request.need("dubId"));
        if (thumbBy.contains(userId)) {
            throw new Refusal("您已经点过赞了");
        }
        thumbBy.add(userId);
        return StandInServer.ok(null);
    }

    private Object unlike(Request request) throws Exception {
        String userId = request.need("userId");
        server.user(userId);
        if (!thumbBy(request.need("dubId")).remove(userId)) {
            throw new Refusal("您还没有点赞");
        }
        return StandInServer.ok(null);
    }

    @SuppressWarnings("unchecked")
    private List<Object> thumbBy(String dubId) throws Refusal {
        Map<String, Object> record = find(server.table("dubRecords"), dubId);
        if (record == null || !"1".equals(record.get("state"))) {
            throw new Refusal("配音不存在");
        }
        return (List<Object>) record.get("thumbBy");
    }

    /** {"total":n,"list":[one page]}; without a page size, everything. */
    private static Object page(List<Map<String, Object>> rows, Request request, String sizeName) throws Refusal {
        String pageNum = request.param("pageNum");
        String pageSize = request.param(sizeName);
        List<Map<String, Object>> list = rows;
        if (pageSize != null) {
            int size = number(pageSize);
            int from = (Math.max(pageNum == null ? 1 : number(pageNum), 1) - 1) * size;
            list = rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", rows.size());
        data.put("list", new ArrayList<>(list));
        return StandInServer.ok(data);
    }

    private Map<String, Object> ownRecord(String userId, String id) throws Refusal {
        server.user(userId);
        Map<String, Object> record = find(server.table("dubRecords"), id);
        if (record == null) {
            throw new Refusal("配音不存在");
        }
        if (!userId.equals(record.get("userId"))) {
            throw new Refusal("无权操作他人的配音");
        }
        return record;
    }

    private Map<String, Object> take(String session, int orderNum) {
        for (Map<String, Object> take : server.table("dubTakes")) {
            if (session.equals(take.get("session")) && ((Number) take.get("orderNum")).intValue() == orderNum) {
                return take;
            }
        }
        return null;
    }

    private Map<String, Object> video(String id) throws Refusal {
        return server.row("videos", id, "视频不存在");
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String id) {
        for (Map<String, Object> row : rows) {
            if (row.get("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static int number(String text) throws Refusal {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("参数格式不正确");
        }
    }

    /** The snippet's silent copy, which the app asks for as "<name>_back.mp4". */
    private static String silent(String snippet) {
        return snippet.split(".mp4")[0] + "_back.mp4";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] placeholder(String text) {
        return ("placeholder " + text).getBytes(StandardCharsets.UTF_8);
    }
}
