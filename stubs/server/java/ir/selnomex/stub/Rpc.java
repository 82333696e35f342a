// Stands in for the app's server (the Supabase-style backend); not part of the app.
package ir.selnomex.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The database functions the app calls at /rest/v1/rpc/<name>, computed from the rows and the caller. */
final class Rpc {
    private final StubServer server;
    private final Db db;
    private final Map<String, String> phoneRoutes = new HashMap<>();   // user id -> offline SMS route
    private final Map<String, String> twoFactor = new HashMap<>();     // user id -> secret hash
    private final List<String[]> bans = new ArrayList<>();             // {phone hash, email hash, reason}
    private long publicIdSeq = 9;

    Rpc(StubServer server) {
        this.server = server;
        this.db = server.db;
    }

    StubServer.Resp handle(StubServer.Req req, String name) {
        if (!req.method.equals("POST")) throw new StubServer.HttpError(405, "PGRST117", "rpc needs POST");
        // Arguments are read by name only as each case needs them: extra keys are ignored and a
        // missing one reads as empty. PostgREST instead answers 404 when the arguments match no
        // function signature.
        Map<String, Object> a = Json.obj(req.body.length == 0 ? null : Json.parse(req.text()));
        // Only these two are open to callers without a session.
        String uid = name.equals("check_identity_banned") || (name.equals("allocate_next_public_id") && req.bearer().isEmpty())
            ? null : server.requireUser(req);
        switch (name) {
            case "allocate_next_public_id": return json(allocatePublicId(uid));
            case "check_identity_banned": return json(checkBanned(a));
            case "report_ban_self":
                bans.add(new String[]{s(a, "p_phone_hash"), s(a, "p_email_hash"), s(a, "p_reason")});
                return none();
            case "set_my_offline_phone":
                phoneRoutes.put(uid, s(a, "p_phone"));
                return none();
            case "resolve_offline_route": return json(resolveRoute(a));
            case "revoke_other_sessions": {
                String keep = s(a, "p_current_session_id");
                db.update("user_sessions", r -> uid.equals(r.get("user_id")) && !keep.equals(Db.text(r.get("id"))), Json.map("is_revoked", true));
                return none();
            }
            case "set_two_factor_secret": {
                String hash = s(a, "p_hash");
                if (hash.isEmpty()) twoFactor.remove(uid);
                else twoFactor.put(uid, hash);
                return none();
            }
            case "get_my_two_factor_status":
                return json(List.of(Json.map("enabled", twoFactor.containsKey(uid), "secret_hash", twoFactor.getOrDefault(uid, ""))));
            case "get_my_dm_peers": return json(dmPeers(uid));
            case "get_my_rooms_summary": return json(summary(uid));
            case "create_public_room": {
                String type = s(a, "p_type");
                if (!type.equals("GROUP") && !type.equals("CHANNEL")) throw new StubServer.HttpError(400, "22023", "p_type must be GROUP or CHANNEL");
                return json(List.of(db.insert("rooms", Json.map("title", s(a, "p_title"), "kind", type, "handle", s(a, "p_handle"),
                    "owner_id", uid, "is_public", true), null, false, false)));
            }
            case "get_or_create_dm": return json(List.of(dm(uid, s(a, "target_public_id"))));
            case "join_public_room": {
                Map<String, Object> room = db.first("rooms", Db.eq("id", s(a, "target_room")));
                if (room == null || !Boolean.TRUE.equals(room.get("is_public"))) throw new StubServer.HttpError(404, "P0002", "room not found");
                db.insert("room_members", Json.map("room_id", room.get("id"), "user_id", uid, "role", "member"), null, false, true);
                return none();
            }
            case "delete_room_for_both": {
                String room = member(uid, s(a, "p_room_id"));
                db.delete("messages", Db.eq("room_id", room));
                db.delete("watch_parties", Db.eq("room_id", room));
                db.delete("rooms", Db.eq("id", room));
                db.delete("room_members", Db.eq("room_id", room));
                return none();
            }
            case "mark_room_read": {
                String room = member(uid, s(a, "p_room_id"));
                String me = myPublicId(uid);
                String now = StubServer.now();
                db.update("messages", r -> room.equals(Db.text(r.get("room_id"))) && !fromMe(r, uid, me) && !Boolean.TRUE.equals(r.get("is_read")),
                    Json.map("is_read", true, "read_at", now));
                db.update("room_members", r -> room.equals(Db.text(r.get("room_id"))) && uid.equals(r.get("user_id")), Json.map("last_read_at", now));
                return none();
            }
            case "update_room_pin":
                db.update("rooms", Db.eq("id", member(uid, s(a, "p_room_id"))),
                    Json.map("pinned_message_text", s(a, "p_message_text"), "pinned_for_both", Boolean.TRUE.equals(a.get("p_for_both"))));
                return none();
            case "update_room_auto_delete":
                db.update("rooms", Db.eq("id", member(uid, s(a, "p_room_id"))), Json.map("auto_delete_seconds", a.get("p_seconds")));
                return none();
            default:
                throw new StubServer.HttpError(404, "PGRST202", "Could not find the function public." + name);
        }
    }

    /** The caller's own IDpublic… id when its profile holds one; else (or without a token) the next number. */
    private String allocatePublicId(String uid) {
        String mine = uid == null ? "" : myPublicId(uid);
        if (mine.regionMatches(true, 0, "IDpublic", 0, 8)) return mine;
        Pattern p = Pattern.compile("(?i)IDpublic(\\d+)");
        for (Map<String, Object> r : db.rows("profiles")) {
            Matcher m = p.matcher(Db.text(r.get("public_id")));
            if (m.matches()) publicIdSeq = Math.max(publicIdSeq, Long.parseLong(m.group(1)));
        }
        return "IDpublic" + (++publicIdSeq);
    }

    /** The ban rows that match the caller's phone or e-mail hash; none means not banned. */
    private List<Map<String, Object>> checkBanned(Map<String, Object> a) {
        String phone = s(a, "p_phone_hash"), email = s(a, "p_email_hash");
        for (String[] b : bans)
            if ((!phone.isEmpty() && phone.equals(b[0])) || (!email.isEmpty() && email.equals(b[1])))
                return List.of(Json.map("is_banned", true, "reason", b[2]));
        return List.of();
    }

    /** The offline SMS route of the account with this public id, as [{public_id, phone_route}]. */
    private List<Map<String, Object>> resolveRoute(Map<String, Object> a) {
        Map<String, Object> p = db.first("profiles", Db.cond("public_id", "ilike." + s(a, "p_target_public_id").replaceFirst("^@", "").replace("_", "\\_")));
        if (p == null) return List.of();
        return List.of(Json.map("public_id", p.get("public_id"), "phone_route", phoneRoutes.getOrDefault(Db.text(p.get("user_id")), "")));
    }

    private List<String> roomIds(String uid) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> m : db.select("room_members", Db.eq("user_id", uid))) ids.add(Db.text(m.get("room_id")));
        return ids;
    }

    private List<Map<String, Object>> myRooms(String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : roomIds(uid)) {
            Map<String, Object> room = db.first("rooms", Db.eq("id", id));
            if (room != null) out.add(room);
        }
        return out;
    }

    private List<Map<String, Object>> dmPeers(String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> room : myRooms(uid)) {
            if (!"DM".equals(room.get("kind"))) continue;
            Map<String, Object> peer = db.first("room_members", r -> Db.text(room.get("id")).equals(Db.text(r.get("room_id"))) && !uid.equals(r.get("user_id")));
            if (peer == null) continue;
            String peerId = Db.text(peer.get("user_id"));
            Map<String, Object> p = db.first("profiles", Db.eq("user_id", peerId));
            if (p == null) p = Json.map();
            out.add(Json.map("room_id", room.get("id"), "peer_user_id", peerId, "peer_public_id", str(p.get("public_id")),
                "peer_display_name", str(p.get("display_name")), "peer_avatar_url", str(p.get("avatar_url")),
                "peer_phone_route", phoneRoutes.getOrDefault(peerId, ""), "peer_is_online", Boolean.TRUE.equals(p.get("is_online")),
                "peer_last_seen", str(p.get("last_seen"))));
        }
        return out;
    }

    private List<Map<String, Object>> summary(String uid) {
        String me = myPublicId(uid);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : db.select("room_members", Db.eq("user_id", uid))) {
            String room = Db.text(m.get("room_id"));
            List<Map<String, Object>> msgs = db.select("messages", Db.eq("room_id", room));
            Rest.order(msgs, "created_at.asc");
            Object readAt = m.get("last_read_at");
            int unread = 0;
            for (Map<String, Object> msg : msgs)
                if (!fromMe(msg, uid, me) && (readAt == null || Db.compare(msg.get("created_at"), readAt) > 0)) unread++;
            Map<String, Object> last = msgs.isEmpty() ? Json.map() : msgs.get(msgs.size() - 1);
            String sender = last.get("sender_id") != null ? Db.text(last.get("sender_id")) : userIdOf(str(last.get("sender_public_id")));
            out.add(Json.map("room_id", room, "last_body", str(last.get("body")), "last_created_at", str(last.get("created_at")),
                "last_sender_id", sender, "last_is_read", Boolean.TRUE.equals(last.get("is_read")), "unread_count", unread));
        }
        return out;
    }

    /** The direct room of the caller and the account with this public id, made on first use. */
    private Map<String, Object> dm(String uid, String targetPublicId) {
        Map<String, Object> target = db.first("profiles", Db.cond("public_id", "ilike." + targetPublicId.replaceFirst("^@", "").replace("_", "\\_")));
        if (target == null) throw new StubServer.HttpError(404, "P0002", "no profile with public id " + targetPublicId);
        String peer = Db.text(target.get("user_id"));
        for (Map<String, Object> room : myRooms(uid)) {
            if (!"DM".equals(room.get("kind"))) continue;
            List<Map<String, Object>> members = db.select("room_members", Db.eq("room_id", room.get("id")));
            if (members.size() == (peer.equals(uid) ? 1 : 2) && members.stream().anyMatch(x -> peer.equals(x.get("user_id")))) return room;
        }
        Map<String, Object> room = db.insert("rooms", Json.map("title", "", "kind", "DM",
            "owner_id", uid, "is_public", false), null, false, false);
        db.insert("room_members", Json.map("room_id", room.get("id"), "user_id", peer, "role", "member"), null, false, true);
        return room;
    }

    /** The room id when the caller is one of its members, else 403. */
    private String member(String uid, String room) {
        if (db.first("room_members", r -> room.equals(Db.text(r.get("room_id"))) && uid.equals(r.get("user_id"))) == null)
            throw new StubServer.HttpError(403, "42501", "not a member of room " + room);
        return room;
    }

    private String myPublicId(String uid) {
        Map<String, Object> p = db.first("profiles", Db.eq("user_id", uid));
        return p == null ? "" : str(p.get("public_id"));
    }

    private String userIdOf(String publicId) {
        Map<String, Object> p = publicId.isEmpty() ? null : db.first("profiles", Db.eq("public_id", publicId));
        return p == null ? "" : str(p.get("user_id"));
    }

    private static boolean fromMe(Map<String, Object> msg, String uid, String myPublicId) {
        if (msg.get("sender_id") != null) return uid.equalsIgnoreCase(Db.text(msg.get("sender_id")));
        return !myPublicId.isEmpty() && myPublicId.equalsIgnoreCase(str(msg.get("sender_public_id")));
    }

    private static String s(Map<String, Object> a, String k) { return str(a.get(k)); }

    private static String str(Object o) { return o == null ? "" : Db.text(o); }

    private static StubServer.Resp json(Object v) { return StubServer.Resp.json(200, v); }

    private static StubServer.Resp none() { return StubServer.Resp.empty(204); }
}
