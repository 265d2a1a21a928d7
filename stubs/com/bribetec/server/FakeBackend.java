package com.bribetec.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the app's own backend (ServerUrls.apiBaseUrl and its image/site prefixes): an HTTP server on
 * 127.0.0.1 seeded from seed.json, keeping every change in memory. Paths under /api/ are the app's
 * "Controller/Action" calls (GET query or POST form/multipart); image paths answer one placeholder PNG and
 * .html paths a plain page.
 */
public class FakeBackend {
    private static final byte[] PNG = png();
    private final Api api = new Api();
    private HttpServer http;
    private String root;

    /** Starts on an ephemeral port; returns the API base, e.g. "http://127.0.0.1:PORT/api/". */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        api.site = siteUrl();
        return root + "api/";
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** The prefix of image paths (ServerUrls.backupApiBaseUrl). */
    public String imageUrl() {
        return root;
    }

    /** The mobile site (ServerUrls.mobileSiteUrl). */
    public String siteUrl() {
        return root + "m/";
    }

    /** The verification code last issued to a phone by Account/GetAppVerifyCode, or null. */
    public synchronized String lastCode(String phone) {
        return api.codes.get(phone);
    }

    /** The live record of the user with this phone (points, pwd, payPwd, ...), or null. */
    public synchronized JSONObject user(String phone) {
        return api.byPhone(phone);
    }

    /** The records of a table (users, products, comments, ncomments, orders, addresses, feedback, reports, answers, ...). */
    public synchronized List<JSONObject> table(String name) {
        return new ArrayList<>(api.t(name).values());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        try {
            if (path.startsWith("/api/")) {
                Map<String, String> p = params(ex);
                Object r;
                synchronized (this) {
                    r = api.call(path.substring(5), p);
                }
                if (r == null) send(ex, 404, "application/json; charset=utf-8", "{\"result\":\"fail\",\"content\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("(?i).*\\.(png|jpe?g|gif|bmp|webp)") || path.startsWith("/images/") || path.startsWith("/upload/")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.endsWith(".html")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"result\":\"fail\",\"content\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** Query string, urlencoded body and multipart fields in one map (a file part reads as "file:name"). */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/") && ct.contains("boundary=")) {
            String b = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + b)) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), value = part.substring(h + 4).replaceAll("\r\n$", "");
                String name = attr(head, "name"), file = attr(head, "filename");
                if (name != null) p.put(name, file != null ? "file:" + file : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** A 16x16 light grey PNG. */
    private static byte[] png() {
        try {
            int w = 16;
            byte[] raw = new byte[w * (1 + w * 3)];
            for (int i = 0; i < raw.length; i++) raw[i] = (byte) (i % (1 + w * 3) == 0 ? 0 : 0xDD);
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(o, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        o.writeInt(data.length);
        o.writeBytes(type);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
