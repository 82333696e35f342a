// Stands in for the app's server (the Supabase-style backend); not part of the app.
package ir.selnomex.stub;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/** The tables: generic JSON rows, with the keys that must stay unique and change notices for realtime. */
final class Db {
    interface Listener {
        void changed(String table, String type, Map<String, Object> newRow, Map<String, Object> oldRow);
    }

    /** Unique keys per table; the first is the primary key, filled with a UUID when it is a missing "id". */
    static final Map<String, List<List<String>>> KEYS = new LinkedHashMap<>();

    static {
        // Only these unique keys are enforced, a table not listed here does not exist (rows gives
        // 404), and no foreign keys are checked, so a room_members row may name a room that is not
        // there.
        KEYS.put("profiles", List.of(List.of("user_id"), List.of("public_id")));
        KEYS.put("rooms", List.of(List.of("id"), List.of("handle")));
        KEYS.put("room_members", List.of(List.of("room_id", "user_id")));
        KEYS.put("messages", List.of(List.of("id")));
        KEYS.put("stories", List.of(List.of("id")));
        KEYS.put("posts", List.of(List.of("id")));
        KEYS.put("bots", List.of(List.of("id"), List.of("handle")));
        KEYS.put("user_sessions", List.of(List.of("id")));
        KEYS.put("watch_parties", List.of(List.of("room_id")));
    }

    /** Column defaults filled on insert. */
    static final Map<String, Map<String, Object>> DEFAULTS = Map.of(
        "messages", Json.map("is_read", false, "read_at", null, "view_count", 1L, "edited_at", null),
        "profiles", Json.map("privacy_phone", "everybody", "privacy_last_seen", "everybody", "privacy_avatar", "everybody",
            "privacy_forward", "everybody", "privacy_calls", "everybody", "privacy_birth_date", "everybody",
            "privacy_bio", "everybody", "privacy_music", "everybody"));

    final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    Listener listener;

    Db() { for (String t : KEYS.keySet()) tables.put(t, new ArrayList<>()); }

    List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> rows = tables.get(table);
        if (rows == null) throw new StubServer.HttpError(404, "42P01", "relation \"public." + table + "\" does not exist");
        return rows;
    }

    List<Map<String, Object>> select(String table, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows(table)) if (where.test(r)) out.add(r);
        return out;
    }

    Map<String, Object> first(String table, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> l = select(table, where);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Inserts a row. With merge, a row that matches on the conflict columns (or the primary key) is
     * updated instead; with ignore, it is left as it is. Any other clash on a unique key is a 409.
     */
    Map<String, Object> insert(String table, Map<String, Object> row, List<String> onConflict, boolean merge, boolean ignore) {
        List<Map<String, Object>> rows = rows(table);
        List<String> pk = KEYS.get(table).get(0);
        // Rows take any keys: no column list or types are checked, where PostgREST rejects a
        // column the table does not have.
        Map<String, Object> r = new LinkedHashMap<>(row);
        List<String> target = onConflict != null ? onConflict : pk;
        Map<String, Object> existing = (merge || ignore) && hasAll(r, target) ? first(table, eq(target, r)) : null;
        if (existing != null) {
            if (ignore) return existing;
            Map<String, Object> old = new LinkedHashMap<>(existing);
            checkUnique(table, merged(existing, r), existing);
            existing.putAll(r);
            if (listener != null) listener.changed(table, "UPDATE", existing, old);
            return existing;
        }
        if (pk.equals(List.of("id")) && r.get("id") == null) r.put("id", StubServer.uuid());
        // The app reads a row's id under the blanked key "" (parseRoom's getString("")): answer it as read.
        if (r.get("id") != null) r.putIfAbsent("", r.get("id"));
        if (r.get("created_at") == null) r.put("created_at", StubServer.now());
        DEFAULTS.getOrDefault(table, Map.of()).forEach(r::putIfAbsent);
        checkUnique(table, r, null);
        rows.add(r);
        if (table.equals("rooms") && r.get("owner_id") != null) // the owner joins the room it creates
            insert("room_members", Json.map("room_id", r.get("id"), "user_id", r.get("owner_id"), "role", "owner"), null, false, true);
        if (listener != null) listener.changed(table, "INSERT", r, new LinkedHashMap<>());
        return r;
    }

    List<Map<String, Object>> update(String table, Predicate<Map<String, Object>> where, Map<String, Object> patch) {
        List<Map<String, Object>> hit = select(table, where);
        for (Map<String, Object> r : hit) checkUnique(table, merged(r, patch), r);
        for (Map<String, Object> r : hit) {
            Map<String, Object> old = new LinkedHashMap<>(r);
            r.putAll(patch);
            if (listener != null) listener.changed(table, "UPDATE", r, old);
        }
        return hit;
    }

    List<Map<String, Object>> delete(String table, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> hit = select(table, where);
        rows(table).removeAll(hit);
        if (listener != null) for (Map<String, Object> r : hit) listener.changed(table, "DELETE", new LinkedHashMap<>(), r);
        return hit;
    }

    private static Map<String, Object> merged(Map<String, Object> a, Map<String, Object> b) {
        Map<String, Object> m = new LinkedHashMap<>(a);
        m.putAll(b);
        return m;
    }

    private void checkUnique(String table, Map<String, Object> r, Map<String, Object> self) {
        for (List<String> key : KEYS.get(table)) {
            if (!hasAll(r, key) || key.stream().anyMatch(k -> String.valueOf(r.get(k)).isEmpty())) continue;
            for (Map<String, Object> o : rows(table))
                if (o != self && eq(key, r).test(o))
                    throw new StubServer.HttpError(409, "23505", "duplicate key value violates unique constraint \"" + table + "_" + String.join("_", key) + "_key\"");
        }
    }

    private static boolean hasAll(Map<String, Object> r, List<String> cols) {
        for (String c : cols) if (r.get(c) == null) return false;
        return true;
    }

    static Predicate<Map<String, Object>> eq(List<String> cols, Map<String, Object> values) {
        return o -> cols.stream().allMatch(c -> text(o.get(c)).equals(text(values.get(c))) && o.get(c) != null);
    }

    static Predicate<Map<String, Object>> eq(String col, Object value) { return eq(List.of(col), Json.map(col, value)); }

    /** A PostgREST condition such as "eq.5", "ilike.*ali*", "is.null", "in.(a,b)", "not.eq.x" on one column. */
    static Predicate<Map<String, Object>> cond(String col, String opValue) {
        int dot = opValue.indexOf('.');
        if (dot < 0) throw new StubServer.HttpError(400, "PGRST100", "bad filter " + col + "=" + opValue);
        String op = opValue.substring(0, dot), v = opValue.substring(dot + 1);
        if (op.equals("not")) return cond(col, v).negate();
        switch (op) {
            case "eq": return r -> r.get(col) != null && text(r.get(col)).equals(v);
            case "neq": return r -> r.get(col) != null && !text(r.get(col)).equals(v);
            case "gt": return r -> r.get(col) != null && compare(r.get(col), v) > 0;
            case "gte": return r -> r.get(col) != null && compare(r.get(col), v) >= 0;
            case "lt": return r -> r.get(col) != null && compare(r.get(col), v) < 0;
            case "lte": return r -> r.get(col) != null && compare(r.get(col), v) <= 0;
            case "like":
            case "ilike": {
                Pattern p = like(v, op.equals("ilike"));
                return r -> r.get(col) != null && p.matcher(text(r.get(col))).matches();
            }
            case "is":
                if (v.equals("null")) return r -> r.get(col) == null;
                return r -> text(r.get(col)).equals(v.toLowerCase());
            case "in": {
                List<String> set = new ArrayList<>();
                for (String s : split(v.replaceAll("^\\(|\\)$", ""))) set.add(s.replaceAll("^\"|\"$", ""));
                return r -> r.get(col) != null && set.contains(text(r.get(col)));
            }
            // Other PostgREST operators, such as cs, cd, ov or fts, end here as a 400.
            default: throw new StubServer.HttpError(400, "PGRST100", "unknown operator " + op);
        }
    }

    /** "or=(a.eq.1,b.ilike.*x*)": any of the listed conditions. */
    static Predicate<Map<String, Object>> or(String list) {
        Predicate<Map<String, Object>> any = r -> false;
        // Nested and(...) groups, which PostgREST accepts inside or, are not read as groups; each
        // comma-split part is taken as a single column condition.
        for (String part : split(list.replaceAll("^\\(|\\)$", ""))) {
            int dot = part.indexOf('.');
            any = any.or(cond(part.substring(0, dot), part.substring(dot + 1)));
        }
        return any;
    }

    private static Pattern like(String v, boolean ci) {
        StringBuilder re = new StringBuilder();
        for (int k = 0; k < v.length(); k++) {
            char c = v.charAt(k);
            if (c == '\\' && k + 1 < v.length()) re.append(Pattern.quote(String.valueOf(v.charAt(++k))));
            else if (c == '*' || c == '%') re.append(".*");
            else if (c == '_') re.append('.');
            else re.append(Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(re.toString(), ci ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL : Pattern.DOTALL);
    }

    /** Splits at the commas that are outside parentheses and quotes. */
    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        int depth = 0, start = 0;
        boolean quoted = false;
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '"') quoted = !quoted;
            else if (!quoted && c == '(') depth++;
            else if (!quoted && c == ')') depth--;
            else if (!quoted && depth == 0 && c == ',') {
                out.add(s.substring(start, k).trim());
                start = k + 1;
            }
        }
        if (start < s.length()) out.add(s.substring(start).trim());
        out.removeIf(String::isEmpty);
        return out;
    }

    static String text(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        if (v instanceof Map || v instanceof List) return Json.write(v);
        return String.valueOf(v);
    }

    /** Orders numbers as numbers, timestamps as instants and the rest as text. */
    static int compare(Object a, Object b) {
        // PostgREST compares by the column's declared type; with no schema this guesses from the
        // values, e.g. the texts "10" and "9" compare as text and give a negative result, while a
        // stored Long 10 against "9" compares as numbers and gives a positive one.
        if (a instanceof Number || b instanceof Number) {
            try {
                return Double.compare(Double.parseDouble(text(a)), Double.parseDouble(text(b)));
            } catch (NumberFormatException ignored) {
            }
        }
        String x = text(a), y = text(b);
        if (looksLikeTime(x) && looksLikeTime(y)) {
            try {
                return OffsetDateTime.parse(x.replace(' ', 'T')).toInstant().compareTo(OffsetDateTime.parse(y.replace(' ', 'T')).toInstant());
            } catch (RuntimeException ignored) {
            }
        }
        return x.compareTo(y);
    }

    private static boolean looksLikeTime(String s) {
        return s.length() >= 19 && s.charAt(4) == '-' && s.charAt(7) == '-' && (s.charAt(10) == 'T' || s.charAt(10) == ' ');
    }
}
