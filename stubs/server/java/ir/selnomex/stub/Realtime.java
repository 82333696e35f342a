// Stands in for the app's server (the Supabase-style backend); not part of the app.
package ir.selnomex.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The realtime websocket: RFC 6455 framing over the raw socket and the Phoenix channel frames the
 * clients send (phx_join, heartbeat, broadcast, phx_leave), pushing postgres_changes to the joined
 * channels whose subscriptions match a changed row.
 */
final class Realtime implements Db.Listener {
    private final StubServer server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();

    Realtime(StubServer server) { this.server = server; }

    /** One socket and the channels it joined (topic -> join). */
    private static final class Conn {
        final OutputStream out;
        final Map<String, Join> joins = new LinkedHashMap<>();

        Conn(OutputStream out) { this.out = out; }

        synchronized void send(int opcode, byte[] data) {
            try {
                out.write(0x80 | opcode);
                if (data.length < 126) out.write(data.length);
                else if (data.length < 65536) { out.write(126); out.write(data.length >> 8); out.write(data.length); }
                else {
                    out.write(127);
                    for (int k = 7; k >= 0; k--) out.write((int) ((long) data.length >> (8 * k)));
                }
                out.write(data);
                out.flush();
            } catch (IOException ignored) {
            }
        }

        void send(Object frame) { send(1, Json.write(frame).getBytes(StandardCharsets.UTF_8)); }
    }

    private static final class Join {
        String uid;
        final List<Map<String, Object>> subs = new ArrayList<>();
    }

    void serve(Socket sock, InputStream in, OutputStream out, StubServer.Req req) throws IOException {
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                (req.header("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
            + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Conn conn = new Conn(out);
        conns.add(conn);
        try {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            int messageOpcode = 1;
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) return;
                int opcode = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) { len = 0; for (int k = 0; k < 8; k++) len = (len << 8) | in.read(); }
                // Frames without a mask bit are read here as they come, though RFC 6455 makes a
                // server close the connection on any unmasked client frame.
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] data = in.readNBytes((int) len);
                if (data.length < len) return;
                if (mask != null) for (int k = 0; k < data.length; k++) data[k] ^= mask[k % 4];
                if (opcode == 8) { conn.send(8, data.length >= 2 ? new byte[]{data[0], data[1]} : new byte[0]); return; }
                if (opcode == 9) { conn.send(10, data); continue; }
                if (opcode == 10) continue;
                if (opcode != 0) messageOpcode = opcode;
                message.write(data);
                if ((b0 & 0x80) == 0) continue;
                if (messageOpcode == 1) {
                    String text = message.toString(StandardCharsets.UTF_8);
                    synchronized (server.lock) { onFrame(conn, text); }
                }
                message.reset();
            }
        } finally {
            conns.remove(conn);
        }
    }

    private void onFrame(Conn conn, String text) {
        Map<String, Object> f;
        try {
            f = Json.obj(Json.parse(text));
        } catch (RuntimeException e) {
            return;
        }
        String topic = Auth.str(f.get("topic")), event = Auth.str(f.get("event"));
        Map<String, Object> payload = Json.obj(f.get("payload"));
        switch (event) {
            case "phx_join": {
                Auth.Session s = server.auth.session(Auth.str(payload.get("access_token")));
                if (s == null) { reply(conn, f, "error", Json.map("reason", "invalid access token")); return; }
                Join j = new Join();
                j.uid = s.userId;
                for (Object o : (List<?>) Json.obj(payload.get("config")).getOrDefault("postgres_changes", List.of())) j.subs.add(Json.obj(o));
                conn.joins.put(topic, j);
                reply(conn, f, "ok", Json.map());
                return;
            }
            case "access_token": {
                Auth.Session s = server.auth.session(Auth.str(payload.get("access_token")));
                Join j = conn.joins.get(topic);
                if (s != null && j != null) j.uid = s.userId;
                return;
            }
            case "heartbeat":
                reply(conn, f, "ok", Json.map());
                return;
            case "phx_leave":
                conn.joins.remove(topic);
                reply(conn, f, "ok", Json.map());
                return;
            case "broadcast":
                // The sender never receives its own broadcast and gets no reply, whatever its join
                // asked for. Supabase Realtime, by contrast, echoes to the sender when self is set
                // and acknowledges when ack is set.
                if (!conn.joins.containsKey(topic)) return;
                for (Conn other : conns)
                    if (other != conn && other.joins.containsKey(topic))
                        other.send(Json.map("topic", topic, "event", "broadcast", "payload", payload, "ref", null));
                return;
            default:
                reply(conn, f, "error", Json.map("reason", "unknown event " + event));
        }
    }

    private static void reply(Conn conn, Map<String, Object> f, String status, Map<String, Object> response) {
        conn.send(Json.map("topic", f.get("topic"), "event", "phx_reply", "payload", Json.map("status", status, "response", response),
            "ref", f.get("ref")));
    }

    @Override
    public void changed(String table, String type, Map<String, Object> newRow, Map<String, Object> oldRow) {
        Map<String, Object> row = type.equals("DELETE") ? oldRow : newRow;
        for (Conn conn : conns) {
            for (Map.Entry<String, Join> e : conn.joins.entrySet()) {
                Join j = e.getValue();
                List<Object> ids = new ArrayList<>();
                for (int k = 0; k < j.subs.size(); k++) {
                    Map<String, Object> sub = j.subs.get(k);
                    String subTable = Auth.str(sub.get("table")), subEvent = Auth.str(sub.get("event")), filter = Auth.str(sub.get("filter"));
                    // Subscriptions match on table and event only. Their schema field is not read,
                    // and every event below reports schema public, whereas Supabase Realtime
                    // matches on the subscribed schema too.
                    if (!(subTable.equals(table) || subTable.equals("*")) || !(subEvent.equals("*") || subEvent.equals(type))) continue;
                    if (!filter.isEmpty() && !filter(filter).test(row)) continue;
                    ids.add((long) k);
                }
                if (ids.isEmpty() || (!type.equals("DELETE") && !visible(j.uid, table, row))) continue;
                Map<String, Object> data = Json.map("schema", "public", "table", table, "commit_timestamp", StubServer.now(),
                    "type", type, "record", copy(newRow), "old_record", copy(oldRow), "errors", null);
                conn.send(Json.map("topic", e.getKey(), "event", "postgres_changes", "payload", Json.map("ids", ids, "data", data), "ref", null));
            }
        }
    }

    private static Predicate<Map<String, Object>> filter(String filter) {
        int eq = filter.indexOf('=');
        return Db.cond(filter.substring(0, eq), filter.substring(eq + 1));
    }

    /** Room rows and the rows that belong to a room reach only that room's members. */
    private boolean visible(String uid, String table, Map<String, Object> row) {
        Object room = table.equals("rooms") ? row.get("id") : row.get("room_id");
        if (!table.equals("rooms") && !table.equals("messages") && !table.equals("watch_parties") && !table.equals("room_members")) return true;
        return server.db.first("room_members", r -> Db.text(room).equals(Db.text(r.get("room_id"))) && uid.equals(r.get("user_id"))) != null;
    }

    private static Map<String, Object> copy(Map<String, Object> row) { return new LinkedHashMap<>(row); }
}
