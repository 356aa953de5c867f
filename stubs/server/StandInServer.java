// Stand-in for the app's remote servers (app, files, evaluation), which are not here: plain JDK code
// that runs in-process on a free loopback port. The app reaches it through the JVM's standard proxy
// setting (http.proxyHost / http.proxyPort), so no address in the app changes.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StandInServer {

    private final HttpServer http;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Behind a proxy setting every request arrives with its absolute address; the path
        // names what is asked for.
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server and points the JVM's HTTP proxy setting at it. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain", ("no such address: " + exchange.getRequestURI().getPath())
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
