// Stand-in for the app's remote servers (app, files, evaluation), which are not here: plain JDK code
// that runs in-process on a free loopback port. The app reaches it through the JVM's standard proxy
// setting (http.proxyHost / http.proxyPort; for HTTPS addresses https.proxyHost / https.proxyPort,
// whose CONNECT tunnel ends in TLS with the key that the build made), so no address in the app
// changes. Its state comes from stubs/server/seed.json and keeps all that the app stores; each
// address answers from it in the shape that the app parses: {"msgCode":0,"message":...,"data":...},
// or a non-zero msgCode with the reason in "message".
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StandInServer {

    /** One address of the server. */
    public interface Api {
        Object answer(Request request) throws Exception;
    }

    /** A refusal that the app shows: answered with a non-zero msgCode and the message. */
    public static class Refusal extends Exception {
        public Refusal(String message) {
            super(message);
        }
    }

    /** A request: its form or multipart fields and uploaded files. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** Every file uploaded under each field name, in order (a field may repeat). */
        public final Map<String, List<byte[]>> parts = new HashMap<>();
        /** The body of a request that is neither a form nor multipart. */
        public byte[] body = new byte[0];

        Request(String path) {
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A field the address needs: missing or empty is refused. */
        public String need(String name) throws Refusal {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Refusal("缺少参数" + name);
            }
            return value;
        }
    }

    /** The state: the seed's tables, and what the app stored since. */
    public final Map<String, Object> state;
    /** Files the app uploaded, by the path they are served under. */
    public final Map<String, byte[]> files = new HashMap<>();

    private final HttpServer http;
    /** The HTTPS proxy: each CONNECT becomes a TLS tunnel to the HTTP server. */
    private final ServerSocket tunnels;
    private final SSLContext tls;
    private final Map<String, Api> routes = new HashMap<>();

    @SuppressWarnings("unchecked")
    private StandInServer() throws IOException {
        state = (Map<String, Object>) Json.parse(new String(
                Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Behind a proxy setting every request arrives with its absolute address; the path
        // names what is asked for.
        http.createContext("/", this::handle);
        http.start();
        try (InputStream in = Files.newInputStream(Paths.get("target/standin-tls.p12"))) {
            tls = SSLContext.getInstance("TLS");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "standin".toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "standin".toCharArray());
            tls.init(keyManagers.getKeyManagers(), null, null);
        } catch (Exception e) {
            throw new IOException(e);
        }
        tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accepting = new Thread(this::acceptTunnels, "stand-in https proxy");
        accepting.setDaemon(true);
        accepting.start();
    }

    private void acceptTunnels() {
        while (!tunnels.isClosed()) {
            try {
                Socket client = tunnels.accept();
                new Thread(() -> tunnel(client), "stand-in tunnel").start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Answers the CONNECT, takes the TLS handshake and passes the requests on to the HTTP server. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            for (int c, newlines = 0; newlines < 4 && (c = in.read()) >= 0; ) {
                newlines = c == '\r' || c == '\n' ? newlines + 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            Socket secure = tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
            ((SSLSocket) secure).setUseClientMode(false);
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), port());
            pipe(secure, plain);
            pipe(plain, secure);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies what one socket reads to the other, and closes both when it ends. */
    private static void pipe(Socket from, Socket to) {
        new Thread(() -> {
            try (Socket reading = from; Socket writing = to) {
                byte[] buffer = new byte[8192];
                for (int n; (n = reading.getInputStream().read(buffer)) > 0; ) {
                    writing.getOutputStream().write(buffer, 0, n);
                }
            } catch (IOException closed) {
                // the other way closed the sockets
            }
        }, "stand-in pipe").start();
    }

    /** Starts the server and points the JVM's HTTP proxy setting at it. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        new AccountApi(server);
        new HomeApi(server);
        new ProfileApi(server);
        new EvalApi(server);
        new HomeworkApi(server);
        new TextReciteApi(server);
        new WordReciteApi(server);
        new TopicApi(server);
        new DubbingApi(server);
        new RecitationApi(server);
        new CircleApi(server);
        new WeiboApi(server);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnels.getLocalPort()));
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            tunnels.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Answers the address, whose path is given without the leading slash and host. */
    public void on(String path, Api api) {
        routes.put("/" + path, api);
    }

    /** The rows of a table of the state. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) state.get(name);
    }

    /** The row of the table with the id; a missing one is refused with the message. */
    public Map<String, Object> row(String table, String id, String missing) throws Refusal {
        for (Map<String, Object> row : table(table)) {
            if (id.equals(row.get("id"))) {
                return row;
            }
        }
        throw new Refusal(missing);
    }

    public Map<String, Object> user(String id) throws Refusal {
        return row("users", id, "用户不存在");
    }

    /** The user, who must have the role ("1" a teacher, "2" a student). */
    public Map<String, Object> user(String id, String role) throws Refusal {
        Map<String, Object> user = user(id);
        if (!role.equals(user.get("role"))) {
            throw new Refusal("1".equals(role) ? "不是老师账号" : "不是学生账号");
        }
        return user;
    }

    /** The passage of the books with the id. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> passage(String id) throws Refusal {
        for (Map<String, Object> book : table("books")) {
            for (Map<String, Object> passage : (List<Map<String, Object>>) book.get("passages")) {
                if (id.equals(passage.get("id"))) {
                    return passage;
                }
            }
        }
        throw new Refusal("课文不存在");
    }

    /** The student's record of the homework, or null. */
    public Map<String, Object> record(Object homeworkId, Object studentId) {
        for (Map<String, Object> record : table("records")) {
            if (homeworkId.equals(record.get("homeworkId")) && studentId.equals(record.get("studentId"))) {
                return record;
            }
        }
        return null;
    }

    /** A new id of the table: the prefix and the first free number from the table's size on. */
    public String newId(String table, String prefix) {
        for (int n = table(table).size() + 1; ; n++) {
            boolean taken = false;
            for (Map<String, Object> row : table(table)) {
                taken |= (prefix + n).equals(row.get("id"));
            }
            if (!taken) {
                return prefix + n;
            }
        }
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msgCode", 0);
        answer.put("message", "成功");
        answer.put("data", data);
        return answer;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msgCode", 1);
        answer.put("message", message);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Api api = routes.get(path);
            if (api == null) {
                // An address registered as "folder/" answers every name in the folder.
                api = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
            }
            if (api != null) {
                Object answer;
                try {
                    answer = api.answer(read(exchange, path));
                } catch (Refusal refusal) {
                    answer = fail(refusal.getMessage());
                }
                if (answer instanceof byte[]) {
                    send(exchange, 200, "application/octet-stream", (byte[]) answer);
                } else {
                    send(exchange, 200, "application/json", Json.write(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else if (files.containsKey(path)) {
                send(exchange, 200, "application/octet-stream", files.get(path));
            } else {
                send(exchange, 404, "text/plain", ("no such address: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Request read(HttpExchange exchange, String path) throws IOException {
        Request request = new Request(path);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, request.params);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0], request);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), request.params);
        } else {
            request.body = body;
        }
        return request;
    }

    private static void form(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fields and files of a multipart body; a part with a filename is a file. */
    private static void multipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                request.files.put(name, bytes);
                request.parts.computeIfAbsent(name, key -> new ArrayList<>()).add(bytes);
                request.params.put(name, fileName);
            } else if (name != null) {
                request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
