package com.bribetec.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** State and shared helpers of the stand-in for the app's own backend (see FakeBackend). */
class Store {
    static final int PAGE = 10;
    static final String LL = "-?[\\d.]+,-?[\\d.]+";
    static final String[] TABLES = {"users", "publishers", "products", "comments", "news", "ncomments", "laws",
            "goods", "orders", "addresses", "tickets", "provinces", "cities", "feedback", "reports", "answers", "vipOrders"};
    static final String[][] SUB = {{"11", "信用贷"}, {"12", "抵押贷"}, {"13", "企业贷"}, {"31", "车辆按揭"}, {"32", "房屋按揭"},
            {"33", "其他按揭"}, {"41", "银行理财"}, {"42", "互联网理财"}, {"51", "车险"}, {"52", "寿险"}, {"53", "财险"},
            {"61", "互联网项目"}, {"62", "其他项目"}, {"71", "PE"}, {"72", "VC"}, {"73", "天使投资"}};
    static final String[] TYPES = {"", "贷款", "股票", "按揭", "理财", "保险", "项目", "投资方", "信用卡"};

    final Map<String, Map<String, JSONObject>> db = new HashMap<>();
    /** Relations "kind|userId|targetId" -> date: cp/cpub/cn collected, pp/ppub praised, v visited, t|u|code task done. */
    final Map<String, String> rel = new LinkedHashMap<>();
    final Map<String, JSONObject> tasks = new LinkedHashMap<>();
    final List<JSONObject> log = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    JSONObject seed;
    String site = "";

    Store() {
        try (InputStream in = open()) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        for (String t : TABLES) {
            Map<String, JSONObject> m = new LinkedHashMap<>();
            JSONArray a = seed.optJSONArray(t);
            for (int i = 0; a != null && i < a.length(); i++) m.put(a.optJSONObject(i).optString("id"), a.optJSONObject(i));
            db.put(t, m);
        }
        for (JSONObject t : list(seed.optJSONArray("tasks"))) tasks.put(t.optString("code"), t);
        log.addAll(list(seed.optJSONArray("log")));
        JSONArray r = seed.optJSONArray("rel");
        for (int i = 0; r != null && i < r.length(); i++) {
            JSONArray e = r.optJSONArray(i);
            rel.put(e.optString(0) + "|" + e.optString(1) + "|" + e.optString(2), e.optString(3));
        }
    }

    private static InputStream open() throws Exception {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        return in != null ? in : new FileInputStream(new File("stubs/com/bribetec/server/seed.json"));
    }

    // ---- JSON helpers: every scalar goes out as a string ----
    static JSONObject set(JSONObject j, String k, Object v) {
        try {
            return j.put(k, v instanceof JSONObject || v instanceof JSONArray ? v : v == null ? "" : String.valueOf(v));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) set(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject ok(Object... kv) {
        return set(o(kv), "result", "success");
    }

    static JSONObject fail(String msg) {
        return o("result", "fail", "content", msg);
    }

    /** For the handlers that show the `result` text itself. */
    static JSONObject failText(String msg) {
        return o("result", msg, "content", msg);
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    static JSONArray arr(List<JSONObject> l) {
        JSONArray a = new JSONArray();
        l.forEach(a::put);
        return a;
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static JSONArray page(List<JSONObject> all, String pg, Function<JSONObject, JSONObject> view) {
        int p = Math.max(1, num(pg, 1));
        JSONArray a = new JSONArray();
        for (int i = (p - 1) * PAGE; i < Math.min(all.size(), p * PAGE); i++) a.put(view.apply(all.get(i)));
        return a;
    }

    // ---- dates ----
    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String ago(int minutes) {
        return LocalDateTime.now().minusMinutes(minutes).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String day(String dateTime) {
        return dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime;
    }

    static String minute(String dateTime) {
        return dateTime.length() >= 16 ? dateTime.substring(0, 16) : dateTime;
    }

    // ---- tables ----
    Map<String, JSONObject> t(String table) {
        return db.get(table);
    }

    JSONObject get(String table, String id) {
        return id == null || id.isEmpty() ? null : t(table).get(id);
    }

    List<JSONObject> rows(String table, Predicate<JSONObject> f) {
        return t(table).values().stream().filter(f).collect(Collectors.toList());
    }

    JSONObject insert(String table, JSONObject r) {
        int max = 0;
        for (String id : t(table).keySet()) max = Math.max(max, num(id, 0));
        set(r, "id", max + 1);
        t(table).put(r.optString("id"), r);
        return r;
    }

    static Comparator<JSONObject> desc(String key) {
        return Comparator.comparing((JSONObject j) -> j.optString(key)).reversed();
    }

    /** Newest first by "date", then by id. */
    static Comparator<JSONObject> newest() {
        return desc("date").thenComparing(descInt("id"));
    }

    static Comparator<JSONObject> descInt(String key) {
        return Comparator.comparingInt((JSONObject j) -> j.optInt(key)).reversed();
    }

    // ---- relations ----
    boolean has(String kind, JSONObject u, String target) {
        return u != null && rel.containsKey(kind + "|" + u.optString("id") + "|" + target);
    }

    String flag(String kind, JSONObject u, String target) {
        return has(kind, u, target) ? "1" : "0";
    }

    boolean toggle(String kind, JSONObject u, String target) {
        String k = kind + "|" + u.optString("id") + "|" + target;
        if (rel.remove(k) != null) return false;
        rel.put(k, now());
        return true;
    }

    int count(String kind, String target) {
        int n = 0;
        for (String k : rel.keySet()) if (k.startsWith(kind + "|") && k.endsWith("|" + target)) n++;
        return n;
    }

    /** The targets a user holds in a relation, newest first, as {id, date}. */
    List<JSONObject> mine(String kind, JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        if (u == null) return l;
        String pre = kind + "|" + u.optString("id") + "|";
        for (Map.Entry<String, String> e : rel.entrySet())
            if (e.getKey().startsWith(pre)) l.add(o("id", e.getKey().substring(pre.length()), "date", e.getValue()));
        l.sort(desc("date"));
        return l;
    }

    void dropAll(String kind, JSONObject u, String csv) {
        for (String id : csv.split(",")) rel.remove(kind + "|" + u.optString("id") + "|" + id.trim());
    }

    // ---- users, points, tasks ----
    JSONObject user(String id) {
        return get("users", id);
    }

    JSONObject byPhone(String phone) {
        for (JSONObject u : t("users").values()) if (u.optString("phone").equals(phone)) return u;
        return null;
    }

    JSONObject pubOfUser(JSONObject u) {
        if (u == null) return null;
        for (JSONObject p : t("publishers").values()) if (p.optString("user").equals(u.optString("id"))) return p;
        return null;
    }

    JSONObject owner(JSONObject pub) {
        JSONObject u = pub == null ? null : user(pub.optString("user"));
        return u != null ? u : new JSONObject();
    }

    String vip(JSONObject u) {
        return u != null && u.optString("vip").equals("1") ? "1" : "0";
    }

    String online(JSONObject u) {
        return u != null && u.optString("online").equals("1") ? "1" : "0";
    }

    void points(JSONObject u, int delta, String name) {
        set(u, "points", u.optInt("points") + delta);
        log.add(o("user", u.optString("id"), "n", name, "d", now(), "f", delta));
    }

    /** Awards a task's points once (tasks with once=1) or once a day; returns the points or "". */
    String award(JSONObject u, String code) {
        JSONObject task = tasks.get(code);
        if (u == null || task == null) return "";
        String k = "t|" + u.optString("id") + "|" + code, last = rel.get(k);
        if (last != null && (task.optString("once").equals("1") || day(last).equals(today()))) return "";
        rel.put(k, now());
        points(u, task.optInt("integral"), task.optString("name"));
        return task.optString("integral");
    }

    boolean done(JSONObject u, String code) {
        String last = u == null ? null : rel.get("t|" + u.optString("id") + "|" + code);
        return last != null && (tasks.get(code).optString("once").equals("1") || day(last).equals(today()));
    }

    /** A stored image path for an uploaded value: a relative path stays, anything else gets a new path. */
    String upload(String v, String prefix) {
        if (v.isEmpty() || v.startsWith("http")) return "";
        if (v.length() < 120 && !v.startsWith("file:") && v.matches("[\\w./-]+\\.(jpg|jpeg|png|gif)")) return v;
        return "upload/" + prefix + Long.toString(System.nanoTime(), 36) + ".jpg";
    }

    /** A link target: a relative web page is made absolute under the mobile site. */
    String link(String v) {
        return v.isEmpty() || v.startsWith("http") ? v : site + v;
    }

    static String parent(JSONObject product) {
        return product.optString("t").substring(0, 1);
    }

    static String subName(String code) {
        for (String[] s : SUB) if (s[0].equals(code)) return s[1];
        return TYPES[num(code.substring(0, 1), 0)];
    }

    static double metres(String lngLat, String lngLat2) {
        String[] a = lngLat.split(","), b = lngLat2.split(",");
        double la1 = Math.toRadians(Double.parseDouble(a[1])), la2 = Math.toRadians(Double.parseDouble(b[1]));
        double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(b[0]) - Double.parseDouble(a[0]));
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
