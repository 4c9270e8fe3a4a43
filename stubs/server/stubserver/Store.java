// Replacement of the app's backend for local runs and tests: the in-memory store, loaded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * All state as lists of JsonObject records (seed.json's tables). People are one table: role 2 masters
 * (mobile, password), role 3 workers (team_id). Times are "yyyy-MM-dd HH:mm:ss" in "time"; the seed
 * gives them as "ago": "days HH:mm:ss" or "minutes m". Ids made here come from one counter.
 */
public class Store {
    public static final long DAY = 86400000L;
    public final String baseUrl;
    public final JsonObject seed;
    public final List<JsonObject> users, projects, members, companies, teams, clockins, follows, msgs, comments, likes,
            reminds, ratings, tris, problemTypes, buildings, houses, layouts, planeGraphs, problems, problemLogs,
            materials, workstages, floorAcceptances, sensors, cctvs, peccancies, versions, smsCodes;
    /** session id -> user id */
    public final Map<String, String> sessions = new HashMap<>();
    /** file id -> bytes, served at /files/{id} */
    public final Map<String, byte[]> files = new HashMap<>();
    private int seq = 1000;
    private final Random random = new Random();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users = list("users");
        projects = list("projects");
        members = list("members");
        companies = list("companies");
        teams = list("teams");
        clockins = list("clockins");
        follows = list("follows");
        msgs = list("msgs");
        comments = list("comments");
        likes = list("likes");
        reminds = list("reminds");
        ratings = list("ratings");
        tris = list("tris");
        problemTypes = list("problemTypes");
        buildings = list("buildings");
        houses = list("houses");
        layouts = list("layouts");
        planeGraphs = list("planeGraphs");
        problems = list("problems");
        problemLogs = list("problemLogs");
        materials = list("materials");
        workstages = list("workstages");
        floorAcceptances = list("floorAcceptances");
        sensors = list("sensors");
        cctvs = list("cctvs");
        peccancies = list("peccancies");
        versions = list("versions");
        smsCodes = list("smsCodes");
        for (JsonObject f : list("files")) {
            files.put(s(f, "id"), f.has("color") ? png(i(f, "w"), i(f, "h"), Integer.parseInt(s(f, "color"), 16)) : zip(s(f, "text")));
        }
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> l = new ArrayList<>();
        if (!seed.has(name)) return l;
        long now = System.currentTimeMillis(), mid = ms(today() + " 00:00:00"), base = Math.max(now, mid + 3600000);
        for (JsonElement e : seed.getAsJsonArray(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("ago")) {
                String a = s(o, "ago");
                if (a.endsWith("m") || a.startsWith("0 ")) {
                    // today's records stay today and before now, also just after midnight
                    long t = a.endsWith("m") ? base - Long.parseLong(a.substring(0, a.length() - 1)) * 60000 : ms(today() + a.substring(1));
                    o.addProperty("time", fmt(mid + (t - mid) * (now - mid) / (base - mid), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    o.addProperty("time", fmt(now - Long.parseLong(a.substring(0, a.indexOf(' '))) * DAY, "yyyy-MM-dd") + a.substring(a.indexOf(' ')));
                }
            }
            if (o.has("due_days")) {
                long t = now + i(o, "due_days") * DAY;
                o.addProperty("dead_line", t);
                o.addProperty("deadline", fmt(t, "yyyy-MM-dd"));
            }
            l.add(o);
        }
        return l;
    }

    // ---- plain helpers over records --------------------------------------------------------

    public static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    public static long l(JsonObject o, String k) {
        String v = s(o, k).trim();
        try {
            return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean b(JsonObject o, String k) {
        return s(o, k).equals("true");
    }

    /** A list field sent as a JSON array, as one string joined with ',' or ';', or as a serialized array. */
    public static List<String> strs(JsonObject o, String k) {
        List<String> r = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) e = JsonParser.parseString(e.getAsString());
        if (e == null || e.isJsonNull()) return r;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull() && !x.getAsString().isEmpty()) r.add(x.getAsString());
        } else {
            for (String x : e.getAsString().split("[,;]")) if (!x.trim().isEmpty()) r.add(x.trim());
        }
        return r;
    }

    public static JsonArray arr(List<String> l) {
        JsonArray a = new JsonArray();
        for (String x : l) a.add(x);
        return a;
    }

    public static JsonObject find(List<JsonObject> l, String k, Object v) {
        String sv = String.valueOf(v);
        for (JsonObject o : l) if (s(o, k).equals(sv)) return o;
        return null;
    }

    public static List<JsonObject> all(List<JsonObject> l, Predicate<JsonObject> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    public static List<JsonObject> newestFirst(List<JsonObject> l) {
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "time")).reversed());
        return l;
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) {
            Object v = kv[n + 1];
            if (v instanceof JsonElement) o.add((String) kv[n], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[n], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[n], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[n], v.toString());
        }
        return o;
    }

    public static JsonArray jarr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /** Page n (from 1) of size rows; size 0 means all. Adds the rows under key and pages/totals to data. */
    public static JsonObject page(JsonObject data, String key, List<JsonObject> rows, int n, int size) {
        int total = rows.size(), pages = size <= 0 ? 1 : Math.max(1, (total + size - 1) / size);
        n = Math.max(1, n);
        List<JsonObject> part = size <= 0 ? rows : rows.subList(Math.min(total, (n - 1) * size), Math.min(total, n * size));
        data.add(key, jarr(part));
        data.addProperty("pages", pages);
        data.addProperty("page_num", n);
        data.addProperty("page_size", size);
        data.addProperty("totals", total);
        return data;
    }

    public static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
    }

    public static String now() {
        return fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String today() {
        return now().substring(0, 10);
    }

    public static long ms(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public String nextId() {
        return String.valueOf(++seq);
    }

    // ---- people, sessions, SMS codes ---------------------------------------------------------

    public JsonObject user(Object id) {
        return id == null ? null : find(users, "id", id);
    }

    public String name(Object id) {
        return s(user(id), "name");
    }

    public JsonObject master(String mobile) {
        for (JsonObject u : users) if (i(u, "role") == 2 && s(u, "mobile").equals(mobile)) return u;
        return null;
    }

    /** A master who has set a password (registered); invited contacts have none. */
    public boolean registered(String mobile) {
        return !s(master(mobile), "password").isEmpty();
    }

    public String newSession(JsonObject u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, s(u, "id"));
        return sid;
    }

    /** Issues a 6-digit code, logs it (the SMS we cannot send) and returns its sms_holder_sn. */
    public String sendSms(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000)), sn = nextId();
        smsCodes.add(obj("sms_holder_sn", sn, "mobile", mobile, "code", code, "purpose", purpose, "used", false, "time", now()));
        System.out.println("[stubserver] SMS " + purpose + " code for " + mobile + ": " + code + " (sms_holder_sn " + sn + ")");
        return sn;
    }

    /** The newest code issued to a mobile (for tests), or null. */
    public String lastSmsCode(String mobile) {
        String c = null;
        for (JsonObject o : smsCodes) if (s(o, "mobile").equals(mobile)) c = s(o, "code");
        return c;
    }

    public JsonObject sms(String mobile, String sn, String code) {
        JsonObject o = find(smsCodes, "sms_holder_sn", sn);
        return o != null && s(o, "mobile").equals(mobile) && s(o, "code").equals(code) && !b(o, "used") ? o : null;
    }

    // ---- files and images ------------------------------------------------------------------

    public String url(String fid) {
        return fid == null || !files.containsKey(fid) ? "" : baseUrl + "/files/" + fid;
    }

    public JsonObject img(String fid) {
        String u = url(fid);
        return obj("file_id", u.isEmpty() ? "" : fid, "image_url", u, "image_thumb_url", u);
    }

    public JsonArray imgs(JsonObject o, String k) {
        JsonArray a = new JsonArray();
        for (String f : strs(o, k)) a.add(img(f));
        return a;
    }

    public String urls(JsonObject o, String k) {
        return strs(o, k).stream().map(this::url).collect(Collectors.joining(";"));
    }

    public String saveFile(byte[] b) {
        String id = "f" + nextId();
        files.put(id, b);
        return id;
    }

    /** Base64 as the app's encoders write it: line breaks and URL-safe letters allowed. */
    public static byte[] decode64(String s) {
        return Base64.getDecoder().decode(s.replaceAll("[^A-Za-z0-9+/_-]", "").replace('-', '+').replace('_', '/'));
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        boolean line = x % 50 == 0 || y % 50 == 0;
                        int c = line ? 0x999999 : rgb;
                        z.write(c >> 16);
                        z.write(c >> 8);
                        z.write(c);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    static byte[] zip(String text) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("readme.txt"));
            z.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b.toByteArray();
    }

    /** The weather API's answer for a city, from the seed's weather table. */
    public JsonObject weather(String city) {
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("weather")) {
            JsonObject w = e.getAsJsonObject();
            if (!s(w, "city").equals(city)) continue;
            a.add(obj("status", "ok", "basic", obj("city", city, "id", s(w, "id")),
                    "now", obj("cond", obj("code", s(w, "code"), "txt", s(w, "txt")), "wind", obj("dir", s(w, "dir"), "sc", s(w, "sc")),
                            "tmp", s(w, "tmp"), "hum", s(w, "hum"), "vis", s(w, "vis"))));
        }
        if (a.size() == 0) a.add(obj("status", "unknown city"));
        return obj("HeWeather5", a);
    }

    // ---- projects, teams, workers, clock-ins ------------------------------------------------

    public JsonObject project(Object id) {
        return find(projects, "project_id", id);
    }

    public JsonObject member(Object pid, Object uid) {
        for (JsonObject m : members) if (s(m, "project_id").equals(String.valueOf(pid)) && s(m, "user_id").equals(String.valueOf(uid))) return m;
        return null;
    }

    public JsonObject team(Object id) {
        return find(teams, "team_id", id);
    }

    public JsonObject company(Object id) {
        return find(companies, "company_id", id);
    }

    /** Workers whose team passes the test (team records carry company_id and project_id). */
    public List<JsonObject> workers(Predicate<JsonObject> teamTest) {
        return all(users, u -> i(u, "role") == 3 && teamTest.test(team(s(u, "team_id"))));
    }

    public List<JsonObject> workersOf(String key, Object id) {
        return workers(t -> s(t, key).equals(String.valueOf(id)));
    }

    public JsonObject worker(Object id) {
        JsonObject u = user(id);
        return i(u, "role") == 3 ? u : null;
    }

    public String workerProject(JsonObject w) {
        return s(team(s(w, "team_id")), "project_id");
    }

    /** A worker's on/off clock-ins (types 1 and 2) in a project whose time starts with prefix, oldest first. */
    public List<JsonObject> clocks(Object wid, Object pid, String prefix) {
        List<JsonObject> l = all(clockins, c -> s(c, "user_id").equals(String.valueOf(wid)) && s(c, "project_id").equals(String.valueOf(pid))
                && i(c, "type") != 3 && s(c, "time").startsWith(prefix));
        l.sort(Comparator.comparing(c -> s(c, "time")));
        return l;
    }

    /** Today's state: 1 on duty (last clock-in is on), 4 clocked off, 5 no clock-in today. */
    public int state(JsonObject w) {
        List<JsonObject> l = clocks(s(w, "id"), workerProject(w), today());
        return l.isEmpty() ? 5 : i(l.get(l.size() - 1), "type") == 1 ? 1 : 4;
    }

    public JsonObject counts(JsonObject o, List<JsonObject> ws) {
        int clock = 0, online = 0;
        for (JsonObject w : ws) {
            int st = state(w);
            if (st != 5) clock++;
            if (st == 1) online++;
        }
        o.addProperty("total_people", ws.size());
        o.addProperty("total_clock_people", clock);
        o.addProperty("total_online_people", online);
        return o;
    }

    public boolean follows(Object uid, Object pid, String kind, Object target) {
        for (JsonObject f : follows)
            if (s(f, "user_id").equals(String.valueOf(uid)) && s(f, "project_id").equals(String.valueOf(pid)) && s(f, "kind").equals(kind)
                    && s(f, "target").equals(String.valueOf(target))) return true;
        return false;
    }

    public String lastClockin(JsonObject w) {
        List<JsonObject> l = clocks(s(w, "id"), workerProject(w), "");
        return l.isEmpty() ? null : s(l.get(l.size() - 1), "time");
    }

    /** One project as the client's Project/SimplePro/ProjectName read it, with today's counters. */
    public JsonObject projectJson(JsonObject p, int uid) {
        String pid = s(p, "project_id");
        JsonObject m = member(pid, uid);
        JsonObject o = obj("project_id", i(p, "project_id"), "project_name", s(p, "project_name"), "main_contractor", s(p, "main_contractor"),
                "city_code", s(p, "city_code"), "city_name", s(p, "city_name"), "latitude_and_longitude", s(p, "latitude_and_longitude"),
                "project_type", s(p, "project_type"), "project_addr", s(p, "project_addr"), "project_intro", s(p, "project_intro"),
                "project_dev_company", s(p, "project_dev_company"), "project_picture", img(s(p, "picture")),
                "project_status", m == null ? 0 : i(m, "status"), "refuse_reason", s(m, "refuse_reason"), "join_project_time", s(m, "time"));
        List<JsonObject> ws = workersOf("project_id", pid);
        counts(o, ws);
        o.addProperty("total_yd_clock_people", ws.size());
        return o;
    }

    public JsonObject teamJson(JsonObject t, int uid) {
        return counts(obj("team_id", s(t, "team_id"), "team_name", s(t, "team_name"),
                "follow_status", follows(uid, s(t, "project_id"), "team", s(t, "team_id")) ? 1 : 0), workersOf("team_id", s(t, "team_id")));
    }

    /** A company with its teams (all of them, or those passing teamTest). */
    public JsonObject companyJson(JsonObject c, int uid, Predicate<JsonObject> teamTest) {
        String pid = s(c, "project_id");
        JsonArray ts = new JsonArray();
        for (JsonObject t : teams) if (s(t, "company_id").equals(s(c, "company_id")) && teamTest.test(t)) ts.add(teamJson(t, uid));
        JsonObject o = obj("company_id", s(c, "company_id"), "company_name", s(c, "company_name"), "company_picture", url(s(c, "picture")),
                "follow_status", follows(uid, pid, "company", s(c, "company_id")) ? 1 : 0, "project_id", pid,
                "project_name", s(project(pid), "project_name"), "teams", ts);
        return counts(o, workersOf("company_id", s(c, "company_id")));
    }

    /** The fields the worker screens share: name, mobile, pictures, team and work type. */
    public JsonObject workerJson(JsonObject w) {
        JsonObject t = team(s(w, "team_id"));
        return obj("user_id", i(w, "id"), "user_name", s(w, "name"), "mobile", s(w, "mobile"), "sns_head_img", img(s(w, "head")),
                "idcard_head_img", img(s(w, "idcard")), "team_name", s(t, "team_name"), "work_type_name", s(w, "work_type_name"),
                "work_in_building", s(w, "work_in_building"), "last_clockin_time", lastClockin(w));
    }
}
