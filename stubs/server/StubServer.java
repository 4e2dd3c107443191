/*
 * Stand-in for the servers the app talks to, on the JDK's com.sun.net.httpserver: a file host
 * and the app's own server, both from one data folder.
 *   GET  /<name>      the file <name> of the folder, with Content-Length and byte ranges
 *                     ("Range: bytes=a-b" answers 206 with Content-Range)
 *   GET  /version     version.json        GET /contact   contact.json
 *   GET  /apk         elephant.apk, the stored update
 *   POST /feedback    appends contact and text to feedback.txt; answers "0", or "1" without text
 *   POST /exception   appends the report to exception.txt
 * Run: java stubs/server/StubServer.java PORT DATA_DIR
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /**
     * Only "bytes=a-" or "bytes=a-b" match here. A suffix range "bytes=-n" or a list of ranges
     * gets the whole file with 200, where a server following RFC 7233 may answer them with 206.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File dataDir;

    private StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one (see getAddress()). */
    public static HttpServer start(int port, File dataDir) throws IOException {
        StubServer stub = new StubServer(dataDir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> stub.sendFile(exchange,
                URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").substring(1)));
        server.createContext("/version", exchange -> stub.sendFile(exchange, "version.json"));
        server.createContext("/contact", exchange -> stub.sendFile(exchange, "contact.json"));
        server.createContext("/apk", exchange -> stub.sendFile(exchange, "elephant.apk"));
        server.createContext("/feedback", stub::feedback);
        server.createContext("/exception", stub::exception);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(dataDir, name);
        if (name.isEmpty() || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "not found");
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            start = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                end = Math.min(end, Long.parseLong(m.group(2)));
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "");
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type",
                name.endsWith(".json") ? "application/json" : "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = end - start + 1;
        exchange.sendResponseHeaders(status, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            while (count > 0) {
                int len = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (len < 0) {
                    break;
                }
                out.write(buffer, 0, len);
                count -= len;
            }
        } catch (IOException e) {
            // the client hung up after reading what it needed (names and sizes only)
        } finally {
            exchange.close();
        }
    }

    private void feedback(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : readBody(exchange).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String info = form.get("info");
        if (info == null || info.isEmpty()) {
            send(exchange, 200, "1");
            return;
        }
        append("feedback.txt", "contact: " + form.getOrDefault("contact", "") + "\n" + info + "\n\n");
        send(exchange, 200, "0");
    }

    private void exception(HttpExchange exchange) throws IOException {
        append("exception.txt", readBody(exchange) + "\n");
        send(exchange, 200, "0");
    }

    private synchronized void append(String name, String text) throws IOException {
        Files.write(new File(dataDir, name).toPath(), text.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
