import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server the app sends to and polls (the real one can't be had): a relay on this
 * machine that keeps each uploaded file for its recipient and hands it out once when that user's
 * code polls. Nothing is kept on disk; stopping the relay drops what it holds.
 * <pre>
 *   POST /up/UID_RECIPIENT_up.xml  body: the file's text
 *        stored: 200 "200 / OK"; otherwise 400 and the error text
 *   GET  /down/CODE
 *        200 and the files kept for CODE, each as "&lt;f&gt;NAME&lt;/f&gt;" and its text; then they are gone
 *   any other request: 404 and the error text
 * </pre>
 * Start: {@code java stubs/Relay.java PORT}; stop: end that process.
 */
public final class Relay {
    /** Files waiting per recipient code, in the order they came. */
    private static final Map<String, List<String>> BOXES = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Relay::handle);
        server.start();
        System.out.println("Relay listening on http://localhost:" + port);
    }

    private static synchronized void handle(HttpExchange x) throws IOException {
        String method = x.getRequestMethod();
        String[] path = x.getRequestURI().getPath().split("/", 3);
        int status = 200;
        String reply;
        if (path.length == 3 && path[1].equals("up") && method.equals("POST")) {
            // the name is "<uid>_<recipient>_up.xml": the recipient is its middle part
            String[] name = path[2].split("_");
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (name.length == 3 && !name[1].isEmpty() && name[2].equals("up.xml") && body.startsWith("<p>")) {
                BOXES.computeIfAbsent(name[1], k -> new ArrayList<>()).add("<f>" + path[2] + "</f>" + body);
                reply = "200 / OK";
            } else {
                status = 400;
                reply = "400 / not stored: " + path[2] + (body.startsWith("<p>") ? "" : " (body is no <p> page)");
            }
        } else if (path.length == 3 && path[1].equals("down") && method.equals("GET")) {
            List<String> files = BOXES.remove(path[2]);
            reply = files == null ? "" : String.join("\n", files);
        } else {
            status = 404;
            reply = "404 / no such request: " + method + " " + x.getRequestURI().getPath();
        }
        System.out.println(method + " " + x.getRequestURI().getPath() + " -> " + status);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }
}
