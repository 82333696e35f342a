// Stands in for the outside web services the app calls (Aparat, Open-Meteo, Google Translate and
// MyMemory); not part of the app.
package ir.selnomex.stub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * The two Aparat calls of fetchAparatVideos (most viewed, search by text) from a small fixed list,
 * the Open-Meteo geocoding and forecast calls of the weather screen for a few cities, and the two
 * translation calls of translateOnline from a small Persian/English word table. The app is pointed
 * here with the JVM property selnomex.webservices.url.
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

    private static final String[][] WORDS = {
        // Persian, English (looked up either way, ignoring case)
        {"سلام", "hello"}, {"دوست", "friend"}, {"خداحافظ", "goodbye"}, {"ممنون", "thanks"},
        {"کتاب", "book"}, {"مدرسه", "school"}, {"امروز", "today"}, {"فردا", "tomorrow"},
        {"خوب", "good"}, {"بله", "yes"}, {"نه", "no"}, {"آب", "water"},
        {"صبح بخیر", "good morning"}, {"شب بخیر", "good night"},
    };

    static boolean serves(String path) {
        return path.startsWith("/etc/api/") || path.startsWith("/v1/") || path.equals("/translate_a/single") || path.equals("/get");
    }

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
        if (p.equals("/translate_a/single")) {
            // Google's shape: element 0 holds the segments, each [translation, original]; one segment here.
            String q = req.param("q");
            return StubServer.Resp.json(200, List.of(List.of(List.of(translate(q, req.param("sl"), req.param("tl")), q))));
        }
        if (p.equals("/get")) {
            String[] pair = req.param("langpair").split("\\|");
            return StubServer.Resp.json(200, Json.map("responseData", Json.map("translatedText", translate(req.param("q"), pair[0], pair[1]))));
        }
        throw new StubServer.HttpError(404, "not_found", "no route " + req.method + " " + p);
    }

    /** Word by word (a two-word phrase of the table first); unknown words and languages stay as they are. */
    private static String translate(String text, String sl, String tl) {
        if (sl.equals("auto")) sl = text.codePoints().anyMatch(c -> c >= 0x0600 && c <= 0x06ff) ? "fa" : "en";
        int from = List.of("fa", "en").indexOf(sl), to = List.of("fa", "en").indexOf(tl);
        String[] w = text.trim().split("\\s+");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < w.length; i++) {
            String two = i + 1 < w.length ? lookup(w[i] + " " + w[i + 1], from, to) : null;
            out.add(two != null ? two : Objects.requireNonNullElse(lookup(w[i], from, to), w[i]));
            if (two != null) i++;
        }
        return String.join(" ", out);
    }

    private static String lookup(String words, int from, int to) {
        if (from < 0 || to < 0) return null;
        for (String[] e : WORDS) if (e[from].equalsIgnoreCase(words)) return e[to];
        return null;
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
