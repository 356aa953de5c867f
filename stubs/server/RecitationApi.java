// Part of the server stand-in (see StandInServer): the recitation addresses. Texts to read and
// background music, each by kind ("textTypes", "texts", "audioTypes", "music"), found by a word;
// a reading uploaded as a WAV is mixed with its music at the levels the user chose and kept in
// "recitations", the user's history, from which it can be deleted. The music and the mixes are
// served under RESOURCE_BASE_URL: the music as short WAV tones made here.
package server;

import com.iflytek.dcdev.zxxjy.constant.HttpUrl;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Refusal;
import server.StandInServer.Request;

class RecitationApi {

    /** The id the app sends for a reading without music. */
    static final String NO_MUSIC = "NoneSound";
    static final int SAMPLE_RATE = 16000;

    private final StandInServer server;
    /** The path that RESOURCE_BASE_URL's files are served under, e.g. "/hanyu/files/". */
    private final String filesPath = URI.create(HttpUrl.RESOURCE_BASE_URL).getPath();
    /** Readings kept so far, for the ids of new ones. */
    private int made;

    RecitationApi(StandInServer server) {
        this.server = server;
        server.on("v2/app/dub/recitation/textType/list.action", this::textTypes);
        server.on("v2/app/dub/recitation/text/list.action", this::texts);
        server.on("v2/app/dub/recitation/text/search.action", this::searchTexts);
        server.on("v2/app/dub/recitation/text/single.action", this::text);
        server.on("v2/app/dub/recitation/audioType/list.action", this::audioTypes);
        server.on("v2/app/dub/recitation/audio/list.action", this::music);
        server.on("v2/app/dub/recitation/audio/search.action", this::searchMusic);
        server.on("v2/app/dub/recitation/audio/single.action", this::track);
        server.on("v2/app/dub/recitation/record/insert.action", this::insert);
        server.on("v2/app/dub/recitation/record/history.action", this::history);
        server.on("v2/app/dub/recitation/record/delete.action", this::delete);
        int hertz = 330;
        for (Map<String, Object> track : server.table("music")) {
            int seconds = Integer.parseInt((String) track.get("timeLength"));
            server.files.put(filesPath + track.get("audioUrl"), wav(tone(seconds, hertz += 110)));
        }
        for (Map<String, Object> row : server.table("recitations")) {
            server.files.put(filesPath + row.get("audioDubUrl"), wav(tone(2, 262)));
        }
        made = server.table("recitations").size();
        server.files.put(filesPath + "recitation/share.png", "PNG".getBytes(StandardCharsets.US_ASCII));
    }

    /** The kinds of texts, as a bare array. */
    private Object textTypes(Request request) throws Exception {
        user(request);
        return StandInServer.ok(server.table("textTypes"));
    }

    /** A page of the texts, of one kind if "textType" is given. */
    private Object texts(Request request) throws Exception {
        user(request);
        String type = request.param("textType");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> text : server.table("texts")) {
            if (type == null || type.equals(String.valueOf(text.get("textType")))) {
                found.add(text);
            }
        }
        return list(page(found, request));
    }

    /** Texts whose title or author holds the word. */
    private Object searchTexts(Request request) throws Exception {
        user(request);
        String word = request.need("textKeyWord");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> text : server.table("texts")) {
            if (((String) text.get("title")).contains(word) || ((String) text.get("author")).contains(word)) {
                found.add(text);
            }
        }
        return list(found);
    }

    private Object text(Request request) throws Exception {
        user(request);
        return StandInServer.ok(server.row("texts", request.need("textId"), "文本不存在"));
    }

    private Object audioTypes(Request request) throws Exception {
        user(request);
        return list(server.table("audioTypes"));
    }

    /** A page of the music of one kind. */
    private Object music(Request request) throws Exception {
        user(request);
        String type = request.need("audioType");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> track : server.table("music")) {
            if (type.equals(String.valueOf(track.get("audioType")))) {
                found.add(track);
            }
        }
        return list(page(found, request));
    }

    private Object searchMusic(Request request) throws Exception {
        user(request);
        String word = request.need("audioKeyWord");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> track : server.table("music")) {
            if (((String) track.get("audioName")).contains(word)) {
                found.add(track);
            }
        }
        return list(found);
    }

    /** One track; a reading without music asks with no id and gets nothing. */
    private Object track(Request request) throws Exception {
        user(request);
        String id = request.param("audioId");
        if (id == null || id.isEmpty()) {
            return StandInServer.ok(null);
        }
        return StandInServer.ok(server.row("music", id, "背景音乐不存在"));
    }

    /**
     * Keeps a reading: the uploaded voice ("wavFile") at "person_sound" over the track at
     * "music_sound" (levels 0 to 1), mixed into one WAV that the answer's entity points to.
     */
    private Object insert(Request request) throws Exception {
        Map<String, Object> user = user(request);
        request.need("sessionId");
        Map<String, Object> text = server.row("texts", request.need("textId"), "文本不存在");
        String audioId = request.need("audioId");
        String name = request.need("wavName").trim();
        if (name.isEmpty() || name.length() > 20) {
            throw new Refusal("请输入1-20个字符");
        }
        double voiceLevel = level(request.param("person_sound"));
        double musicLevel = level(request.param("music_sound"));
        byte[] upload = request.files.get("wavFile");
        if (upload == null) {
            throw new Refusal("缺少参数wavFile");
        }
        short[] voice = samples(upload);
        if (voice.length == 0) {
            throw new Refusal("录音为空");
        }
        short[] music = new short[0];
        if (!NO_MUSIC.equals(audioId)) {
            Map<String, Object> track = server.row("music", audioId, "背景音乐不存在");
            music = samples(server.files.get(filesPath + track.get("audioUrl")));
        }
        List<Map<String, Object>> rows = server.table("recitations");
        String id = "r" + (++made);
        String url = "recitation/" + id + ".wav";
        server.files.put(filesPath + url, wav(mix(voice, voiceLevel, music, musicLevel)));
        String time = request.param("timeLength");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("userId", user.get("id"));
        row.put("textId", text.get("id"));
        row.put("audioId", audioId);
        row.put("dubName", name);
        row.put("audioDubUrl", url);
        row.put("timeLength", time == null || time.isEmpty() ? clock(voice.length / SAMPLE_RATE) : time);
        row.put("personSound", voiceLevel);
        row.put("musicSound", musicLevel);
        rows.add(row);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sharePic", "recitation/share.png");
        data.put("entity", row);
        return StandInServer.ok(data);
    }

    /** A page of the user's readings, the newest first. */
    private Object history(Request request) throws Exception {
        Object userId = user(request).get("id");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> row : server.table("recitations")) {
            if (userId.equals(row.get("userId"))) {
                mine.add(0, row);
            }
        }
        return list(page(mine, request));
    }

    /** Deletes the user's readings in "recordId" (ids joined by commas), all or none. */
    private Object delete(Request request) throws Exception {
        Object userId = user(request).get("id");
        List<Map<String, Object>> doomed = new ArrayList<>();
        for (String id : request.need("recordId").split(",")) {
            Map<String, Object> row = server.row("recitations", id, "记录不存在");
            if (!userId.equals(row.get("userId"))) {
                throw new Refusal("记录不存在");
            }
            doomed.add(row);
        }
        for (Map<String, Object> row : doomed) {
            server.table("recitations").remove(row);
            server.files.remove(filesPath + row.get("audioDubUrl"));
        }
        return StandInServer.ok(null);
    }

    private Map<String, Object> user(Request request) throws Refusal {
        return server.user(request.need("userId"));
    }

    private static Map<String, Object> list(List<Map<String, Object>> rows) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", rows);
        return StandInServer.ok(data);
    }

    /** Page "pageNum" (from 1) of "pageSize" rows. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Request request) throws Refusal {
        int number;
        int size;
        try {
            number = Integer.parseInt(request.need("pageNum"));
            size = Integer.parseInt(request.need("pageSize"));
        } catch (NumberFormatException e) {
            throw new Refusal("分页参数不正确");
        }
        if (number < 1 || size < 1) {
            throw new Refusal("分页参数不正确");
        }
        int from = Math.min(rows.size(), (number - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** A volume level as the app sends it ("1.0", "0.45"). */
    private static double level(String text) throws Refusal {
        try {
            double level = Double.parseDouble(text);
            if (level >= 0 && level <= 1) {
                return level;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new Refusal("音量不正确");
    }

    /** The voice over the music (repeated as needed), as long as the voice. */
    static short[] mix(short[] voice, double voiceLevel, short[] music, double musicLevel) {
        short[] out = new short[voice.length];
        for (int i = 0; i < out.length; i++) {
            double sum = voice[i] * voiceLevel + (music.length == 0 ? 0 : music[i % music.length] * musicLevel);
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sum)));
        }
        return out;
    }

    /** A sine tone at a quarter of full scale. */
    private static short[] tone(int seconds, int hertz) {
        short[] samples = new short[seconds * SAMPLE_RATE];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (8000 * Math.sin(2 * Math.PI * hertz * i / SAMPLE_RATE));
        }
        return samples;
    }

    /** 16 kHz mono 16-bit PCM as a WAV file. */
    static byte[] wav(short[] samples) {
        ByteBuffer out = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples.length * 2);
        out.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
        out.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        out.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples.length * 2);
        for (short sample : samples) {
            out.putShort(sample);
        }
        return out.array();
    }

    /** The samples of a 16-bit PCM WAV file; anything else is refused. */
    static short[] samples(byte[] wav) throws Refusal {
        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        if (wav.length < 12 || !"RIFF".equals(new String(wav, 0, 4, StandardCharsets.US_ASCII))
                || !"WAVE".equals(new String(wav, 8, 4, StandardCharsets.US_ASCII))) {
            throw new Refusal("音频格式不正确");
        }
        int at = 12;
        while (at + 8 <= wav.length) {
            String chunk = new String(wav, at, 4, StandardCharsets.US_ASCII);
            int length = in.getInt(at + 4);
            if ("data".equals(chunk)) {
                int count = Math.min(length, wav.length - at - 8) / 2;
                short[] samples = new short[count];
                for (int i = 0; i < count; i++) {
                    samples[i] = in.getShort(at + 8 + i * 2);
                }
                return samples;
            }
            at += 8 + length;
        }
        throw new Refusal("音频格式不正确");
    }

    private static String clock(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
