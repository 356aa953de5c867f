// Part of the server stand-in (see StandInServer): the speech evaluation service and the stream
// server that receives the audio. The app asks Evaluate.ashx for an audio id (begineval, with the
// paper), publishes the recording under that id (the RTMP stand-in hands it over as one HTTP post
// to the stream address), then asks for the result (getresult). The result is worked out from what
// was sent: the paper's characters are spread evenly over the audio from where the voice begins,
// and each one is marked by how loud its share of the recording is (EC 0 read, 4 weak, 7 missed);
// the scores follow from those marks and from how evenly the voiced parts were read. No audio, or
// only silence, gives the service's error codes.
package server;

import com.example.speex.Speex;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Request;

class EvalApi {

    /** Loudness (RMS of 16-bit samples) of a read and of a weakly read character. */
    static final double VOICED = 1000, WEAK = 200;
    static final int NO_INPUT = 28689, TOO_QUIET = 28673;
    /** The folder of the received recordings, under RESOURCE_BASE_URL. */
    static final String AUDIO = "eval/";

    private final StandInServer server;
    private final Map<String, String> papers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> audio = new ConcurrentHashMap<>();

    EvalApi(StandInServer server) {
        this.server = server;
        server.on("Evaluate.ashx", this::evaluate);
        server.on("mtl10/", this::publish);
    }

    /**
     * Keeps the published frames for the result, and the recording they hold as a WAV file
     * under RESOURCE_BASE_URL's eval/ (the homework addresses hand it on as the student's media).
     */
    private Object publish(Request request) {
        String id = request.path.substring(request.path.lastIndexOf('/') + 1);
        audio.put(id, request.body);
        short[] pcm = pcm(request.body);
        byte[] samples = new byte[pcm.length * 2];
        java.nio.ByteBuffer.wrap(samples).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm);
        server.files.put(HomeworkApi.FILES + AUDIO + id + ".wav",
                HomeworkApi.wav(java.util.Collections.singletonList(samples)));
        return new byte[0];
    }

    private Object evaluate(Request request) throws Exception {
        Map<String, Object> answer = new LinkedHashMap<>();
        String action = request.need("action");
        if ("begineval".equals(action)) {
            String id = "a" + (papers.size() + 1) + "-" + System.nanoTime();
            // A dubbing snippet has no text: its paper is sent empty, and the take is heard freely.
            String paper = request.param("evalpaper");
            if (paper == null) {
                throw new StandInServer.Refusal("缺少参数evalpaper");
            }
            papers.put(id, paper);
            answer.put("ErrorCode", 0);
            answer.put("Result", "eval/" + id);
        } else if ("getresult".equals(action) && papers.containsKey(request.need("evalinstance"))) {
            String id = request.need("evalinstance");
            answer.put("ErrorCode", 0);
            answer.put("Result", Json.write(result(papers.get(id), audio.get(id), pinyin())));
        } else {
            answer.put("ErrorCode", 1);
            answer.put("Result", "");
        }
        return answer;
    }

    /** The seed's pinyin of the characters of its passages (tone as a digit, e.g. "qiu1"). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> pinyin() {
        Map<String, Object> pinyin = (Map<String, Object>) server.state.get("pinyin");
        return pinyin == null ? new LinkedHashMap<String, Object>() : pinyin;
    }

    /**
     * The result of reading the paper ("TEXT#..." to read aloud, "PPR#..." to speak freely); S1
     * of each character is its pinyin where known.
     */
    static Map<String, Object> result(String paper, byte[] frames, Map<String, Object> pinyin) {
        String text = paper.substring(paper.indexOf('#') + 1);
        boolean reading = paper.startsWith("TEXT#");
        String chars = reading ? MyUtils.repalceBiaoDianSelf(text) : "";
        short[] pcm = pcm(frames);
        // Heard from where the voice begins: the codec's start-up delay is no part of the reading.
        int start = 0;
        while (start < pcm.length && Math.abs(pcm[start]) < WEAK) {
            start++;
        }
        double[] loudness = loudness(java.util.Arrays.copyOfRange(pcm, start, pcm.length),
                reading ? chars.length() : 10);
        List<Object> dv = new ArrayList<>();
        int read = 0, missed = 0;
        double sum = 0, squares = 0;
        for (int i = 0; i < loudness.length; i++) {
            int ec = loudness[i] >= VOICED ? 0 : loudness[i] >= WEAK ? 4 : 7;
            if (ec == 0) {
                read++;
            } else if (ec == 7) {
                missed++;
            }
            if (ec != 7) {
                sum += loudness[i];
                squares += loudness[i] * loudness[i];
            }
            if (reading) {
                Map<String, Object> word = new LinkedHashMap<>();
                word.put("T", String.valueOf(chars.charAt(i)));
                String character = String.valueOf(chars.charAt(i));
                word.put("S1", pinyin.containsKey(character) ? pinyin.get(character) : character);
                word.put("EC", ec);
                word.put("I", i);
                dv.add(word);
            }
        }
        int n = Math.max(loudness.length, 1);
        int voiced = n - missed;
        double integrity = 100.0 * voiced / n;
        double phone = 100.0 * read / n;
        double mean = voiced == 0 ? 0 : sum / voiced;
        double spread = voiced == 0 ? 1 : Math.sqrt(Math.max(0, squares / voiced - mean * mean)) / mean;
        double fluency = voiced == 0 ? 0 : integrity * Math.max(0, 1 - spread);
        double score = (integrity + phone + phone + fluency) / 4;

        Map<String, Object> result = new LinkedHashMap<>();
        int error = frames == null || frames.length == 0 ? NO_INPUT : voiced == 0 ? TOO_QUIET : 0;
        result.put("ErrorCode", String.valueOf(error));
        result.put("Score", format(score));
        result.put("FluencyScore", format(fluency));
        result.put("AccuracyScore", format(phone));
        Map<String, Object> additional = new LinkedHashMap<>();
        additional.put("ToneScore", format(phone));
        additional.put("PhoneScore", format(phone));
        additional.put("IntegrityScore", format(integrity));
        result.put("AdditionalInfo", Json.write(additional));
        Map<String, Object> sentence = new LinkedHashMap<>();
        sentence.put("DV", dv);
        sentence.put("PS", format(phone));
        sentence.put("TS", format(phone));
        sentence.put("FS", format(fluency));
        sentence.put("IS", format(integrity));
        List<Object> sentences = new ArrayList<>();
        sentences.add(sentence);
        result.put("Sentences", sentences);
        return result;
    }

    private static String format(double value) {
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    /** Decodes the published frames (one header byte, then a Speex frame each) to samples. */
    static short[] pcm(byte[] frames) {
        if (frames == null || frames.length < 2) {
            return new short[0];
        }
        int size = FRAME_SIZE;
        Speex speex = new Speex();
        speex.init();
        short[] out = new short[frames.length / size * speex.getFrameSize()];
        short[] samples = new short[speex.getFrameSize()];
        byte[] frame = new byte[size - 1];
        int at = 0;
        for (int i = 0; i + size <= frames.length; i += size) {
            System.arraycopy(frames, i + 1, frame, 0, size - 1);
            int n = speex.decode(frame, samples, frame.length);
            System.arraycopy(samples, 0, out, at, n);
            at += n;
        }
        speex.close();
        return java.util.Arrays.copyOf(out, at);
    }

    /**
     * The size of a published frame: the header byte and one frame of the recorders' codec
     * (Speex wideband at quality 10, a constant 42.2 kbit/s: 106 bytes each 20 ms). It cannot be
     * told from the data (a steady tone encodes to repeating bytes).
     */
    static final int FRAME_SIZE = 1 + 106;

    /** The RMS loudness of each of the parts into which the samples split evenly. */
    static double[] loudness(short[] pcm, int parts) {
        double[] loudness = new double[parts];
        for (int p = 0; p < parts; p++) {
            int from = (int) ((long) pcm.length * p / parts);
            int to = (int) ((long) pcm.length * (p + 1) / parts);
            double sum = 0;
            for (int i = from; i < to; i++) {
                sum += (double) pcm[i] * pcm[i];
            }
            loudness[p] = to > from ? Math.sqrt(sum / (to - from)) : 0;
        }
        return loudness;
    }
}
