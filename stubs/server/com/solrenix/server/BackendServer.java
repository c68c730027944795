/*
 * Stand-in for the plug-in's backend (its real servers can't be reached here): a small HTTP server
 * on 127.0.0.1 at a free port. It answers the scripts and actions that the screens call from an
 * in-memory store seeded by backend-data.json, and changes that store as members act. Pictures
 * that the data names "/img/NAME.png" (or "/img/NAME.gif") are served by this server.
 * Start it, then point the plug-in at it: System.setProperty("solrenix.api", server.baseUrl()).
 */
package com.solrenix.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

public class BackendServer {

    /** Answers one request; returns the body (a JsonElement or a String). */
    public interface Handler {
        Object handle(Req req);
    }

    /** One request as the handlers see it: query, form and multipart fields in one map. */
    public static class Req {
        public final String script;
        public final String action;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Req(String script, Map<String, String> params, Map<String, byte[]> files) {
            this.script = script;
            this.params = params;
            this.files = files;
            this.action = params.containsKey("action") ? params.get("action") : "";
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** The store: backend-data.json as loaded, changed in place by the handlers. */
    public final JsonObject data;
    /** Every request received, in order (script, action and parameters), for tests to read. */
    public final List<Req> received = Collections.synchronizedList(new ArrayList<Req>());

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    private BackendServer() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        HomeActions.register(this);
        SpeakActions.register(this);
        TicketActions.register(this);
        StoreActions.register(this);
        WelfareActions.register(this);
        EnterpriseActions.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A picture this server serves, for the image URLs in its answers. */
    public String img(String name) {
        return baseUrl() + "/img/" + name + ".png";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler for script (such as "w.php") and action; action "" matches any. */
    public void on(String script, String action, Handler handler) {
        handlers.put(script + "?" + action, handler);
    }

    /** The member whose phone the request carries (member_phone), or null. */
    public JsonObject member(Req req) {
        for (JsonElement m : data.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("phone").getAsString().equals(req.get("member_phone"))) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** The success envelope that MyOkHttp reads: state "1" plus the given fields. */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("state", "1");
        return o;
    }

    /** A refusal: why, in state, where MyOkHttp reads it and hands it to onReqFailed (and its toast). */
    public static JsonObject fail(String why) {
        JsonObject o = new JsonObject();
        o.addProperty("state", why);
        return o;
    }

    /** Page nowpage (from 1) of a list, size items a page. */
    public static JsonArray page(JsonArray all, int nowpage, int size) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(nowpage, 1) - 1) * size; i < all.size() && out.size() < size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    public static int totalPages(JsonArray all, int size) {
        return Math.max(1, (all.size() + size - 1) / size);
    }

    /** A deep copy, so that an answer never shares objects with the store. */
    public static <T extends JsonElement> T copy(T element) {
        @SuppressWarnings("unchecked") T t = (T) element.deepCopy();
        return t;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/img/")) {
            body = path.endsWith(".gif") ? gif(path) : png(path);
            type = path.endsWith(".gif") ? "image/gif" : "image/png";
        } else {
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] in = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/")) {
                parseMultipart(in, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
            } else if (in.length > 0) {
                parseQuery(new String(in, StandardCharsets.UTF_8), params);
            }
            Req req = new Req(path.substring(path.lastIndexOf('/') + 1), params, files);
            received.add(req);
            Handler handler = handlers.get(req.script + "?" + req.action);
            if (handler == null) {
                handler = handlers.get(req.script + "?");
            }
            Object answer;
            synchronized (data) {
                answer = handler == null ? fail("unknown action " + req.script + " " + req.action) : handler.handle(req);
            }
            String text = answer instanceof String ? (String) answer : new Gson().toJson((JsonElement) answer);
            // pictures named "/img/..." in the data are served here
            body = text.replace("\"/img/", "\"" + baseUrl() + "/img/").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!into.containsKey(name)) into.put(name, value);
        }
    }

    private static void parseMultipart(byte[] in, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(in, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            if (name == null) continue;
            if (attribute(head, "filename") != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) at = head.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** A small solid picture, its colour taken from its name. */
    private static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() | 0x404040;
        int w = 64, h = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) z.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** A small solid GIF of one frame, its colour taken from its name, for pictures the app loads as GIFs. */
    private static byte[] gif(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(name.hashCode() | 0x404040));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (content.length >>> 24), (byte) (content.length >>> 16), (byte) (content.length >>> 8), (byte) content.length});
        out.write(t);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
