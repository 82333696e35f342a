// Stands in for the app's server (the Supabase-style backend); not part of the app.
package ir.selnomex.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** PostgREST over the tables: select with embedding, filters, order, limit, upsert, PATCH and DELETE. */
final class Rest {
    private static final Set<String> RESERVED = Set.of("select", "order", "limit", "offset", "on_conflict", "columns", "or");
    private final StubServer server;

    Rest(StubServer server) { this.server = server; }

    StubServer.Resp handle(StubServer.Req req, String table) {
        String uid = server.requireUser(req);
        server.db.rows(table);
        Predicate<Map<String, Object>> where = where(req);
        // Each account sees and changes only its own sessions.
        if (table.equals("user_sessions")) where = where.and(Db.eq("user_id", uid));
        String prefer = req.header("prefer");
        boolean representation = prefer.contains("return=representation");
        String select = req.param("select");
        switch (req.method) {
            case "GET":
            case "HEAD": {
                List<Map<String, Object>> rows = server.db.select(table, where);
                order(rows, req.param("order"));
                // Paging comes only from the offset and limit parameters. A Range request header,
                // which PostgREST also honours, is not read.
                int from = req.param("offset") == null ? 0 : Integer.parseInt(req.param("offset"));
                int to = req.param("limit") == null ? rows.size() : Math.min(rows.size(), from + Integer.parseInt(req.param("limit")));
                return StubServer.Resp.json(200, project(table, rows.subList(Math.min(from, to), to), select));
            }
            case "POST": {
                Object body = Json.parse(req.text());
                if (body == null) throw new StubServer.HttpError(400, "PGRST102", "Empty or invalid json");
                List<?> items = body instanceof List ? (List<?>) body : List.of(body);
                String conflict = req.param("on_conflict");
                List<Map<String, Object>> saved = new ArrayList<>();
                for (Object item : items) {
                    Map<String, Object> row = Json.obj(item);
                    if (table.equals("user_sessions") && row.get("user_id") == null) row.put("user_id", uid);
                    saved.add(server.db.insert(table, row, conflict == null ? null : Arrays.asList(conflict.split(",")),
                        prefer.contains("resolution=merge-duplicates"), prefer.contains("resolution=ignore-duplicates")));
                }
                return representation ? StubServer.Resp.json(201, project(table, saved, select)) : StubServer.Resp.empty(201);
            }
            case "PATCH": {
                List<Map<String, Object>> hit = server.db.update(table, where, Json.obj(Json.parse(req.text())));
                return representation ? StubServer.Resp.json(200, project(table, hit, select)) : StubServer.Resp.empty(204);
            }
            case "DELETE": {
                List<Map<String, Object>> hit = server.db.delete(table, where);
                return representation ? StubServer.Resp.json(200, project(table, hit, select)) : StubServer.Resp.empty(204);
            }
            default:
                throw new StubServer.HttpError(405, "PGRST117", "Unsupported HTTP method: " + req.method);
        }
    }

    /** The filters of the query: every non-reserved parameter is "column=op.value"; "or" is a list of them. */
    static Predicate<Map<String, Object>> where(StubServer.Req req) {
        Predicate<Map<String, Object>> where = r -> true;
        for (String[] p : req.query) {
            // PostgREST also takes a top-level and=(...) group. Here a parameter named and is not
            // special and goes to the column-filter branch like any other.
            if (p[0].equals("or")) where = where.and(Db.or(p[1]));
            else if (!RESERVED.contains(p[0])) where = where.and(Db.cond(p[0], p[1]));
        }
        return where;
    }

    static void order(List<Map<String, Object>> rows, String order) {
        if (order == null || order.isEmpty()) return;
        Comparator<Map<String, Object>> cmp = null;
        for (String term : order.split(",")) {
            String[] t = term.split("\\.");
            boolean desc = Arrays.asList(t).contains("desc");
            String col = t[0];
            Comparator<Map<String, Object>> c = (a, b) -> {
                Object x = a.get(col), y = b.get(col);
                // Nulls sort last when ascending and first when descending, as PostgreSQL does by
                // default. The nullsfirst and nullslast modifiers that PostgREST accepts are not
                // read.
                if (x == null || y == null) return x == y ? 0 : x == null ? (desc ? -1 : 1) : (desc ? 1 : -1);
                return desc ? Db.compare(y, x) : Db.compare(x, y);
            };
            cmp = cmp == null ? c : cmp.thenComparing(c);
        }
        rows.sort(cmp);
    }

    /** Applies "select": plain columns, "*", and embedded tables such as rooms(id,title). Missing columns are left out. */
    List<Map<String, Object>> project(String table, List<Map<String, Object>> rows, String select) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(projectRow(table, r, select == null || select.isEmpty() ? "*" : select));
        return out;
    }

    private Map<String, Object> projectRow(String table, Map<String, Object> row, String select) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String item : Db.split(select)) {
            int paren = item.indexOf('(');
            if (paren > 0) {
                String name = item.substring(0, paren), inner = item.substring(paren + 1, item.length() - 1);
                String alias = name.contains(":") ? name.substring(0, name.indexOf(':')) : null;
                // Everything after ! is dropped, so a hint naming a foreign key changes nothing
                // here. So does !inner, which in PostgREST removes parent rows that have no match.
                String child = (alias == null ? name : name.substring(alias.length() + 1)).split("!")[0];
                out.put(alias == null ? child : alias, embed(table, row, child, inner));
            } else if (item.equals("*")) {
                out.putAll(row);
            } else {
                // A ::type cast is stripped and the stored value returned as it is, where
                // PostgREST casts it. An unknown column is skipped, where PostgREST answers 400.
                String col = item.split("::")[0];
                String alias = col.contains(":") ? col.substring(0, col.indexOf(':')) : col;
                col = col.substring(col.indexOf(':') + 1);
                if (row.containsKey(col)) out.put(alias, row.get(col));
            }
        }
        return out;
    }

    /** Many-to-one through "<child>_id" on the row (room_members.room_id -> rooms.id), else one-to-many back to the row's id. */
    private Object embed(String table, Map<String, Object> row, String child, String inner) {
        String singular = child.endsWith("s") ? child.substring(0, child.length() - 1) : child;
        if (row.containsKey(singular + "_id")) {
            String key = Db.KEYS.get(child).get(0).get(0);
            Map<String, Object> target = server.db.first(child, Db.eq(key, row.get(singular + "_id")));
            return target == null ? null : projectRow(child, target, inner);
        }
        String parent = table.endsWith("s") ? table.substring(0, table.length() - 1) : table;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : server.db.select(child, Db.eq(parent + "_id", row.get("id")))) list.add(projectRow(child, c, inner));
        return list;
    }
}
