package stubs.catalog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the catalog API the app calls, for the start command and the tests. A plain HTTP/1.1
 * server on 127.0.0.1 (ephemeral port) that issues access tokens, answers the catalog calls from
 * the data files in catalog/ on the class path (see CatalogData), and serves the images, radio
 * streams and podcast files those lists point at (see Media). LocalCatalogStack sends the app's
 * catalog hosts here. Every request is recorded for tests to read.
 */
public final class CatalogServer {

    /** One request as received; header names are lower case, query values decoded. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;
        /** The status answered, 0 until the answer is written. */
        public volatile int status;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + " -> " + status;
        }
    }

    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<>());
    private volatile long tokenLifetimeMillis = 3_600_000;
    private volatile long titlePeriodMillis = 10_000;
    private volatile boolean running;
    private ServerSocket serverSocket;
    private CatalogData data;

    /** Binds 127.0.0.1 on a free port, loads the data files and starts accepting. */
    public synchronized CatalogServer start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        data = new CatalogData(baseUrl());
        running = true;
        Thread acceptor = new Thread(this::acceptLoop, "catalog-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    /** Stops accepting and closes every open connection, which ends the streams. */
    public synchronized void stop() {
        running = false;
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (open) {
            for (Socket s : open) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** For example http://127.0.0.1:41234 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** How long a new token is known; an older one gets 401. */
    public void setTokenLifetime(long millis) {
        tokenLifetimeMillis = millis;
    }

    /** Forgets every issued token, so the next catalog call gets 401. */
    public void forgetTokens() {
        tokens.clear();
    }

    /** How long each stream title lasts before the next one in titles.json. */
    public void setTitlePeriod(long millis) {
        titlePeriodMillis = millis;
    }

    /** A copy of the requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "catalog-stand-in-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        open.add(socket);
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            Request req = read(in);
            if (req == null) return;
            requests.add(req);
            answer(req, out);
            out.flush();
        } catch (Exception e) {
            // the client went away, or the server stopped
        } finally {
            open.remove(socket);
        }
    }

    private static Request read(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) return null;
        String[] parts = line.split(" ");
        Map<String, String> headers = new LinkedHashMap<>();
        for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
            int colon = h.indexOf(':');
            if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
        }
        // Only a Content-Length body is read. A chunked request body, which an HTTP/1.1 server
        // must accept, is left unread here, and the request is recorded with an empty body.
        int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
        byte[] body = in.readNBytes(length);
        String target = parts[1];
        int q = target.indexOf('?');
        return new Request(parts[0], q < 0 ? target : target.substring(0, q),
                q < 0 ? new HashMap<>() : decodeForm(target.substring(q + 1)), headers,
                new String(body, StandardCharsets.UTF_8));
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** Decodes a query string or a form body: a=1&b=x%20y. */
    static Map<String, String> decodeForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private void answer(Request req, OutputStream out) throws Exception {
        String path = req.path;
        if (path.equals("/api/token") && req.method.equals("POST")) {
            Map<String, String> form = decodeForm(req.body);
            // Any non-empty client_id and client_secret get a token, where an OAuth 2 token
            // endpoint checks them against a registered client; a wrong pair never gets 400 here.
            if (form.getOrDefault("client_id", "").isEmpty() || form.getOrDefault("client_secret", "").isEmpty()) {
                send(req, out, 400, "application/json", "{\"error\":\"invalid_client\"}");
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, System.currentTimeMillis() + tokenLifetimeMillis);
            send(req, out, 200, "application/json", new JSONObject().put("access_token", token)
                    .put("token_type", "bearer").put("expires_in", tokenLifetimeMillis / 1000).toString());
        } else if (path.startsWith("/api/")) {
            if (!knownToken(req.headers.get("authorization"))) {
                send(req, out, 401, "application/json", "{\"errors\":[{\"message\":\"Unknown or expired token\"}]}",
                        "WWW-Authenticate: Bearer error=\"invalid_token\"");
                return;
            }
            String reply = data.answer(req.method, path, req.query, req.body);
            if (reply == null) send(req, out, 404, "application/json", "{\"errors\":[{\"message\":\"Not found\"}]}");
            else send(req, out, 200, reply.equals("ok") ? "text/plain" : "application/json", reply);
        } else if (path.matches("/images/\\p{XDigit}{6}/\\d+x\\d+\\.png")) {
            String[] p = path.split("[/x.]");
            byte[] png = Media.png(Integer.parseInt(p[2], 16), Integer.parseInt(p[3]), Integer.parseInt(p[4]));
            head(req, out, 200, "image/png", "Content-Length: " + png.length);
            out.write(png);
        } else if (path.matches("/streams/\\d+\\.mp3")) {
            int radioId = firstNumber(path);
            boolean icy = "1".equals(req.headers.get("icy-metadata"));
            String name = "icy-name: radio " + radioId;
            head(req, out, 200, "audio/mpeg", icy ? new String[]{name, "icy-metaint: " + Media.METAINT} : new String[]{name});
            Media.stream(out, icy, data.titles(radioId), () -> titlePeriodMillis, () -> running);
        } else if (path.matches("/files/\\d+\\.mp3") && data.podcastSeconds(firstNumber(path)) > 0) {
            byte[] mp3 = Media.silence(data.podcastSeconds(firstNumber(path)));
            head(req, out, 200, "audio/mpeg", "Content-Length: " + mp3.length);
            if (!req.method.equals("HEAD")) out.write(mp3);
        } else {
            send(req, out, 404, "text/plain", "not found");
        }
    }

    private static int firstNumber(String path) {
        return Integer.parseInt(path.replaceAll("^\\D*(\\d+).*$", "$1"));
    }

    private boolean knownToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return false;
        Long expiresAt = tokens.get(authorization.substring(7));
        return expiresAt != null && System.currentTimeMillis() < expiresAt;
    }

    private static void send(Request req, OutputStream out, int status, String type, String body, String... extra)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String[] headers = new String[extra.length + 1];
        headers[0] = "Content-Length: " + bytes.length;
        System.arraycopy(extra, 0, headers, 1, extra.length);
        head(req, out, status, type + "; charset=utf-8", headers);
        out.write(bytes);
    }

    /** Writes the status line and headers exactly as given (names keep their case). */
    private static void head(Request req, OutputStream out, int status, String type, String... headers)
            throws IOException {
        req.status = status;
        String reason = status == 200 ? "OK" : status == 400 ? "Bad Request" : status == 401 ? "Unauthorized" : "Not Found";
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason).append("\r\n")
                .append("Content-Type: ").append(type).append("\r\n").append("Connection: close\r\n");
        for (String h : headers) sb.append(h).append("\r\n");
        out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
