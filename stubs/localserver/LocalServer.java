// Stand-in for the app's servers (logo files, the more-apps list, the push-token upload): one local HTTP server.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listens on a free loopback port and becomes the JVM's HTTP proxy, so every http URL the app names
 * (http://logos.example/..., http://ads.example/...) reaches it and no run reaches a real host.
 * GET http://(any host)/(path) serves the file (data folder)/(path), or 404; POST records the path and
 * body and answers 200 "OK". The data folder is stubs/data under the working directory.
 */
public final class LocalServer {
    /** One POST: its path and its body as text. */
    public static final class Post {
        public final String path, body;

        Post(String path, String body) {
            this.path = path;
            this.body = body;
        }
    }

    /** Every POST received, oldest first. */
    public static final List<Post> posts = Collections.synchronizedList(new ArrayList<>());

    private static HttpServer server;

    private LocalServer() { }

    /** Starts the server unless it runs already, points the JVM's http proxy at it, and returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            File data = new File("stubs/data");
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> handle(exchange, data));
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.clearProperty("http.nonProxyHosts");
        return port;
    }

    /** Stops the server. The proxy setting stays, so later requests fail instead of reaching a real host. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange, File data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                posts.add(new Post(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(data, path);
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            // A file without a known extension is the JSON list.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            send(exchange, 200, type == null ? "application/json" : type, Files.readAllBytes(file.toPath()));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
