// Stands in for the app's server (the Supabase-style backend); not part of the app.
package ir.selnomex.stub;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** GoTrue-style sign-in: e-mail users with hashed passwords, phone OTP via the log, rotating tokens. */
final class Auth {
    static final class User {
        String id, email = "", phone = "", salt = "", hash = "", createdAt;
        Map<String, Object> meta = new LinkedHashMap<>();
    }

    static final class Session {
        String userId, access, refresh;
        long expiresAt;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> LAST_OTP = new HashMap<>(); // phone digits -> code last logged
    private static final long TTL_SECONDS = Long.getLong("selnomex.stub.tokenTtlSeconds", 3600L);

    private final Map<String, User> byId = new HashMap<>(), byEmail = new HashMap<>(), byPhone = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    private final Map<String, Object[]> otps = new HashMap<>(); // phone digits -> {code, expiry millis}

    static synchronized String lastOtp(String phone) { return LAST_OTP.get(digits(phone)); }

    /** The live session of an access token, or null. */
    Session session(String access) {
        Session s = access == null ? null : byAccess.get(access);
        return s != null && s.expiresAt > System.currentTimeMillis() ? s : null;
    }

    StubServer.Resp handle(StubServer.Req req, StubServer server) {
        String op = req.path.substring("/auth/v1/".length());
        Map<String, Object> body = Json.obj(req.body.length == 0 ? null : Json.parse(req.text()));
        // Only POST is served, so GET endpoints that GoTrue also offers, such as user, answer 405
        // here.
        if (!req.method.equals("POST")) throw new StubServer.HttpError(405, "method_not_allowed", "POST only");
        switch (op) {
            case "signup": return signup(body);
            case "token": return token(req.param("grant_type"), body);
            case "otp": return otp(body);
            case "verify": return verify(body);
            case "logout": return logout(req);
            default: throw new StubServer.HttpError(404, "not_found", "no auth endpoint " + op);
        }
    }

    private StubServer.Resp signup(Map<String, Object> body) {
        String email = str(body.get("email")).trim().toLowerCase();
        String password = str(body.get("password"));
        if (!email.contains("@")) throw new StubServer.HttpError(400, "validation_failed", "Unable to validate email address: invalid format");
        if (password.length() < 6) throw new StubServer.HttpError(422, "weak_password", "Password should be at least 6 characters.");
        if (byEmail.containsKey(email)) throw new StubServer.HttpError(422, "user_already_exists", "User already registered");
        User u = newUser();
        u.email = email;
        u.salt = token(16);
        u.hash = hash(password, u.salt);
        u.meta.putAll(Json.obj(body.get("data")));
        byEmail.put(email, u);
        return sessionReply(u);
    }

    private StubServer.Resp token(String grant, Map<String, Object> body) {
        if ("password".equals(grant)) {
            User u = byEmail.get(str(body.get("email")).trim().toLowerCase());
            if (u == null || !u.hash.equals(hash(str(body.get("password")), u.salt)))
                throw new StubServer.HttpError(400, "invalid_grant", "Invalid login credentials");
            return sessionReply(u);
        }
        if ("refresh_token".equals(grant)) {
            Session old = byRefresh.remove(str(body.get("refresh_token")));
            if (old == null) throw new StubServer.HttpError(400, "invalid_grant", "Invalid Refresh Token: Refresh Token Not Found");
            byAccess.remove(old.access);
            old.access = token(32);
            old.refresh = token(24);
            old.expiresAt = System.currentTimeMillis() + TTL_SECONDS * 1000;
            byAccess.put(old.access, old);
            byRefresh.put(old.refresh, old);
            return StubServer.Resp.json(200, sessionJson(byId.get(old.userId), old));
        }
        throw new StubServer.HttpError(400, "unsupported_grant_type", "unsupported grant_type " + grant);
    }

    private StubServer.Resp otp(Map<String, Object> body) {
        String phone = digits(str(body.get("phone")));
        if (phone.length() < 7) throw new StubServer.HttpError(400, "validation_failed", "Invalid phone number format");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        otps.put(phone, new Object[]{code, System.currentTimeMillis() + 5 * 60_000L});
        synchronized (Auth.class) { LAST_OTP.put(phone, code); }
        // The code is written to the server log and kept for lastOtp instead of going out as an
        // SMS, which the real service sends through its configured provider.
        StubServer.log("SMS to +" + phone + ": your code is " + code);
        return StubServer.Resp.json(200, Json.map("message_id", StubServer.uuid()));
    }

    private StubServer.Resp verify(Map<String, Object> body) {
        String phone = digits(str(body.get("phone")));
        Object[] pending = otps.get(phone);
        // Any type field in the body is ignored, where GoTrue's verify reads it to tell what kind
        // of code is checked; only phone and token count here.
        if (pending == null || (long) pending[1] < System.currentTimeMillis() || !pending[0].equals(str(body.get("token")).trim()))
            throw new StubServer.HttpError(403, "otp_expired", "Token has expired or is invalid");
        otps.remove(phone);
        User u = byPhone.get(phone);
        if (u == null) {
            u = newUser();
            u.phone = phone;
            byPhone.put(phone, u);
        }
        return sessionReply(u);
    }

    private StubServer.Resp logout(StubServer.Req req) {
        Session me = session(req.bearer());
        if (me == null) throw new StubServer.HttpError(401, "no_authorization", "This endpoint requires a valid Bearer token");
        String scope = req.param("scope") == null ? "global" : req.param("scope");
        for (Session s : byAccess.values().toArray(new Session[0])) {
            boolean mine = s.userId.equals(me.userId);
            boolean drop = scope.equals("local") ? s == me : scope.equals("others") ? mine && s != me : mine;
            if (drop) {
                byAccess.remove(s.access);
                byRefresh.remove(s.refresh);
            }
        }
        return StubServer.Resp.empty(204);
    }

    private User newUser() {
        User u = new User();
        u.id = StubServer.uuid();
        u.createdAt = StubServer.now();
        byId.put(u.id, u);
        return u;
    }

    private StubServer.Resp sessionReply(User u) {
        Session s = new Session();
        s.userId = u.id;
        // Access tokens are opaque random strings looked up in byAccess, not the signed JWTs
        // GoTrue issues, so a client cannot read claims such as the user id from them.
        s.access = token(32);
        s.refresh = token(24);
        s.expiresAt = System.currentTimeMillis() + TTL_SECONDS * 1000;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return StubServer.Resp.json(200, sessionJson(u, s));
    }

    private static Map<String, Object> sessionJson(User u, Session s) {
        Map<String, Object> user = Json.map("id", u.id, "aud", "authenticated", "role", "authenticated",
            "email", u.email, "phone", u.phone, "user_metadata", u.meta, "created_at", u.createdAt);
        return Json.map("access_token", s.access, "token_type", "bearer", "expires_in", TTL_SECONDS,
            "expires_at", s.expiresAt / 1000, "refresh_token", s.refresh, "user", user);
    }

    private static String hash(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(), 10_000, 256);
            return Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String digits(String phone) { return phone == null ? "" : phone.replaceAll("[^0-9]", ""); }

    static String str(Object o) { return o == null ? "" : o.toString(); }
}
