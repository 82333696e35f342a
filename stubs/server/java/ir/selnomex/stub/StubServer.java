// Stands in for the app's server (the Supabase-style backend); not part of the app.
package ir.selnomex.stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * A stand-in for the app's Supabase-style server on 127.0.0.1: auth, PostgREST tables and RPCs,
 * storage and the realtime websocket, all kept in memory while it runs. Its own small HTTP/1.1
 * server, because the realtime socket needs the connection upgraded.
 */
public final class StubServer {
    final Object lock = new Object();
    final Auth auth = new Auth();
    final Db db = new Db();
    final Rest rest = new Rest(this);
    final Rpc rpc = new Rpc(this);
    final Realtime realtime = new Realtime(this);
    private final Map<String, Object[]> files = new HashMap<>(); // "bucket/path" -> {contentType, bytes}

    private StubServer() { db.listener = realtime; }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) in daemon threads and returns the bound port. */
    public static int start(int port) throws IOException {
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        StubServer server = new StubServer();
        Thread t = new Thread(() -> server.acceptLoop(ss), "stub-server-accept");
        t.setDaemon(true);
        t.start();
        log("listening on http://127.0.0.1:" + ss.getLocalPort());
        return ss.getLocalPort();
    }

    /** By hand: java ir.selnomex.stub.StubServer [port]; runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 54321);
        System.out.println("selnomex.server.url=http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** The code last written to the server's own log for this phone (the stand-in for the SMS). */
    public static String lastOtp(String phone) { return Auth.lastOtp(phone); }

    static void log(String line) { System.out.println("[stub-server] " + line); }

    static String now() { return Instant.now().truncatedTo(ChronoUnit.MICROS).toString(); }

    static String uuid() { return UUID.randomUUID().toString(); }

    private void acceptLoop(ServerSocket ss) {
        while (true) {
            try {
                Socket s = ss.accept();
                Thread t = new Thread(() -> serve(s), "stub-server-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client request, with its query decoded into ordered name/value pairs. */
    static final class Req {
        String method, path;
        final List<String[]> query = new ArrayList<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];

        String param(String name) {
            for (String[] p : query) if (p[0].equals(name)) return p[1];
            return null;
        }

        String header(String name) { return headers.getOrDefault(name, ""); }

        String text() { return new String(body, StandardCharsets.UTF_8); }

        String bearer() {
            String a = header("authorization");
            return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : "";
        }
    }

    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }

        static Resp json(int status, Object value) {
            return new Resp(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Resp empty(int status) { return new Resp(status, null, new byte[0]); }
    }

    /** An error reply carrying its JSON body. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Map<String, Object> body;

        HttpError(int status, String code, String message) {
            super(message);
            this.status = status;
            // Every error body here carries the PostgREST fields (code, message, details, hint)
            // and the auth server's fields (msg, error, error_description) at once, whereas each
            // real Supabase service replies with only its own set, so a client reading either
            // shape finds its field.
            this.body = Json.map("code", code, "message", message, "msg", message, "error", code,
                "error_description", message, "details", null, "hint", null);
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            while (true) {
                Req req = read(in, out);
                if (req == null) return;
                if (req.path.equals("/realtime/v1/websocket") && req.header("upgrade").equalsIgnoreCase("websocket")) {
                    realtime.serve(sock, in, out, req);
                    return;
                }
                Resp resp;
                try {
                    synchronized (lock) { resp = route(req); }
                } catch (HttpError e) {
                    resp = Resp.json(e.status, e.body);
                } catch (RuntimeException e) {
                    // Any other failure while routing, such as a malformed number or a missing
                    // parameter, becomes a 400 with code PGRST100, where the real backend would
                    // give each kind of failure its own status and code.
                    resp = Resp.json(400, new HttpError(400, "PGRST100", String.valueOf(e.getMessage())).body);
                }
                write(out, resp);
                if (req.header("connection").equalsIgnoreCase("close")) return;
            }
        } catch (IOException ignored) {
        }
    }

    private Resp route(Req req) {
        String p = req.path;
        // A HEAD request to any path gets an empty 200 here, even a path that no route below
        // serves and that the real server would reject.
        if (req.method.equals("HEAD")) return Resp.empty(200); // the connection test's probe
        if (WebServices.serves(p)) return WebServices.handle(req);
        if (p.startsWith("/auth/v1/")) return auth.handle(req, this);
        if (p.startsWith("/rest/v1/rpc/")) return rpc.handle(req, p.substring("/rest/v1/rpc/".length()));
        if (p.startsWith("/rest/v1/")) return rest.handle(req, p.substring("/rest/v1/".length()));
        if (p.startsWith("/storage/v1/object/")) return storage(req, p.substring("/storage/v1/object/".length()));
        throw new HttpError(404, "not_found", "no route " + req.method + " " + p);
    }

    /** The caller's user id from the bearer token; 401 when it is missing or not a live token. */
    String requireUser(Req req) {
        Auth.Session s = auth.session(req.bearer());
        if (s == null) throw new HttpError(401, "PGRST301", req.bearer().isEmpty() ? "missing bearer token" : "JWT expired or invalid");
        return s.userId;
    }

    private Resp storage(Req req, String rest) {
        // The public/ prefix serves any stored object without a bearer token, whatever its bucket;
        // real Supabase storage serves this way only objects in buckets marked public.
        boolean isPublic = rest.startsWith("public/");
        String key = isPublic ? rest.substring(7) : rest;
        if (!key.contains("/") || key.endsWith("/")) throw new HttpError(400, "InvalidKey", "bucket and path required");
        if (req.method.equals("GET")) {
            if (!isPublic) requireUser(req);
            Object[] f = files.get(key);
            if (f == null) throw new HttpError(404, "not_found", "Object not found");
            return new Resp(200, (String) f[0], (byte[]) f[1]);
        }
        if (isPublic || !(req.method.equals("POST") || req.method.equals("PUT"))) throw new HttpError(405, "method", "not allowed");
        requireUser(req);
        if (files.containsKey(key) && !req.header("x-upsert").equalsIgnoreCase("true"))
            throw new HttpError(409, "Duplicate", "The resource already exists");
        String type = req.header("content-type");
        files.put(key, new Object[]{type.isEmpty() ? "application/octet-stream" : type, req.body});
        return Resp.json(200, Json.map("Key", key, "Id", uuid()));
    }

    private static Req read(InputStream in, OutputStream out) throws IOException {
        String line = line(in);
        while (line != null && line.isEmpty()) line = line(in);
        if (line == null) return null;
        String[] parts = line.split(" ");
        if (parts.length < 2) return null;
        Req r = new Req();
        r.method = parts[0].toUpperCase(Locale.ROOT);
        String target = parts[1];
        int q = target.indexOf('?');
        r.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                r.query.add(new String[]{dec(k), dec(v)});
            }
        }
        for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
            int c = h.indexOf(':');
            if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
        }
        if (r.header("expect").equalsIgnoreCase("100-continue")) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        if (r.header("transfer-encoding").equalsIgnoreCase("chunked")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n = Integer.parseInt(line(in).split(";")[0].trim(), 16); n > 0;
                 n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                b.write(in.readNBytes(n));
                line(in);
            }
            for (String t = line(in); t != null && !t.isEmpty(); t = line(in)) { /* trailers */ }
            r.body = b.toByteArray();
        } else if (!r.header("content-length").isEmpty()) {
            r.body = in.readNBytes(Integer.parseInt(r.header("content-length")));
        }
        return r;
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
    }

    private static void write(OutputStream out, Resp r) throws IOException {
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status)).append("\r\n");
        if (r.type != null) h.append("Content-Type: ").append(r.type).append("\r\n");
        h.append("Content-Length: ").append(r.body.length).append("\r\n\r\n");
        out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(r.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 204: return "No Content";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 409: return "Conflict";
            case 422: return "Unprocessable Entity";
            default: return status < 400 ? "OK" : "Error";
        }
    }
}
