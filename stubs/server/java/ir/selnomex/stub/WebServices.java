// Stands in for the outside web services the app calls (Aparat, Open-Meteo); not part of the app.
package ir.selnomex.stub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The two Aparat calls of fetchAparatVideos (most viewed, search by text) from a small fixed list,
 * and the Open-Meteo geocoding and forecast calls of the weather screen for a few cities. The app
 * is pointed here with the JVM property selnomex.webservices.url.
 */
final class WebServices {
    private WebServices() {}

    private static final String[][] VIDEOS = {
        // title, uid, sender_name
        {"آموزش آشپزی: قورمه سبزی", "aprt1", "AshpaziTV"},
        {"طبیعت گردی در گیلان", "aprt2", "SafarNameh"},
        {"Kotlin tutorial for beginners", "aprt3", "CodeSchool"},
        {"خلاصه بازی فوتبال", "aprt4", "Varzesh3"},
    };

    private static final Object[][] CITIES = {
        // name, latitude, longitude, temperature
        {"Tehran", 35.69, 51.42, 24.5},
        {"تبریز", 38.08, 46.29, 12.0},
        {"Mashhad", 36.30, 59.61, 18.0},
    };

    static boolean serves(String path) { return path.startsWith("/etc/api/") || path.startsWith("/v1/"); }

    static StubServer.Resp handle(StubServer.Req req) {
        String p = req.path;
        if (p.equals("/etc/api/mostviewedvideos")) return StubServer.Resp.json(200, Json.map("mostviewedvideos", videos("")));
        if (p.startsWith("/etc/api/videoBySearch/text/")) {
            String q = URLDecoder.decode(p.substring("/etc/api/videoBySearch/text/".length()), StandardCharsets.UTF_8);
            return StubServer.Resp.json(200, Json.map("videobysearch", videos(q)));
        }
        if (p.equals("/v1/search")) {
            Object[] c = city(req.param("name"));
            // Like Open-Meteo, no "results" key when nothing matches.
            return StubServer.Resp.json(200, c == null ? Json.map("generationtime_ms", 0.1)
                : Json.map("results", List.of(Json.map("name", c[0], "latitude", c[1], "longitude", c[2]))));
        }
        if (p.equals("/v1/forecast")) {
            double lat = Double.parseDouble(req.param("latitude"));
            Object[] c = null;
            for (Object[] x : CITIES) if (Math.abs((Double) x[1] - lat) < 0.01) c = x;
            if (c == null) throw new StubServer.HttpError(400, "error", "no forecast here");
            double t = (Double) c[3];
            return StubServer.Resp.json(200, Json.map(
                "current", Json.map("temperature_2m", t, "relative_humidity_2m", 40, "wind_speed_10m", 11.5, "weather_code", 0),
                "daily", Json.map("temperature_2m_max", List.of(t + 4), "temperature_2m_min", List.of(t - 6))));
        }
        throw new StubServer.HttpError(404, "not_found", "no route " + req.method + " " + p);
    }

    private static List<Map<String, Object>> videos(String query) {
        List<Map<String, Object>> out = new ArrayList<>();
        String q = query.trim().toLowerCase(Locale.ROOT);
        for (String[] v : VIDEOS) {
            if (q.isEmpty() || v[0].toLowerCase(Locale.ROOT).contains(q)) out.add(Json.map("title", v[0], "uid", v[1], "sender_name", v[2]));
        }
        return out;
    }

    private static Object[] city(String name) {
        if (name == null) return null;
        for (Object[] c : CITIES) if (((String) c[0]).equalsIgnoreCase(name.trim())) return c;
        return null;
    }
}
