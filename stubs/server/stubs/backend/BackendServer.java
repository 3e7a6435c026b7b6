package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backends on 127.0.0.1: the main API (Retrofit paths and the legacy
 * "openapi" endpoint with its F00.nn request types), the second backend ("app-api/..." paths,
 * known by the Authorization its token login hands out), and the Qiniu and Aliyun OSS upload
 * endpoints the upload clients are given (form and resumable Qiniu uploads, OSS PUT and GET). State lives in memory (see Store); the starting
 * catalogue is catalogue.json beside this file.
 *
 * Main API request: {"header":{token,..}, "body":{..}, "pager":{currentPage, pagesize}};
 * reply: {"code":"1"|"-nn", "message", "data"}. Second backend: the same envelope, success "200".
 * Legacy reply: {"header":{result, msg, info}, "body":{..}}.
 */
public class BackendServer {

    /** One path's work: returns the reply's data, or throws Fail. */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** An error answer: the code goes back in the envelope. */
    public static class Fail extends RuntimeException {
        final String code;
        /** Data that goes back with the error, if any. */
        Object data;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static HttpServer server;
    private static java.util.concurrent.ExecutorService executor;
    static Store store;
    private static final Map<String, Route> routes = new HashMap<>();
    private static final Map<String, Route> prefixRoutes = new HashMap<>();
    private static final Map<String, Route> legacy = new HashMap<>();
    /** Uploaded files by path ("bucket/key" for OSS, "qiniu/key" for Qiniu). */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Qiniu blocks being uploaded, by ctx. */
    private static final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port
                + "/ - set the app's debug domain to 127.0.0.1:" + port + "/");
    }

    public static synchronized void start(int port) throws IOException {
        stop();
        store = new Store(port);
        // a new run's IM service starts empty: its user ids start over with the store's
        io.rong.imlib.RongIMClient.reset();
        routes.clear();
        prefixRoutes.clear();
        legacy.clear();
        files.clear();
        blocks.clear();
        // the catalogue's tracks (files/m*.mp3): silent MP3s of their length, made here
        for (JsonElement m : store.cat.getAsJsonArray("music")) {
            JsonObject track = m.getAsJsonObject();
            files.put(track.get("musicUrl").getAsString().replaceFirst("^files/", ""), silentMp3(track.get("musicTime").getAsLong()));
        }
        // the record screen's face stickers (android/<id>.asset): a small package file each, naming its sticker
        for (JsonElement sticker : store.cat.getAsJsonArray("stickers")) {
            files.put("android/" + sticker.getAsString() + ".asset", ("sticker " + sticker.getAsString()).getBytes(StandardCharsets.UTF_8));
        }
        // the start picture: a plain placeholder made here; the FAQ page (quarl in user answers): a plain page beside this file
        files.put(store.cat.getAsJsonObject("startPic").get("url").getAsString().replaceFirst("^files/", ""), placeholderJpeg(0x2E86C1));
        files.put("pages/faq.html", Store.resource("faq.html").getBytes(StandardCharsets.UTF_8));
        // every other picture the catalogue names (banners, gifts, music, topics ...): a plain placeholder each, its name on it
        pictures(store.cat, false);
        // each banner's page: a plain page with the banner's title and line
        for (JsonElement b : store.cat.getAsJsonArray("banners")) {
            JsonObject banner = b.getAsJsonObject();
            String title = banner.get("title").getAsString();
            files.put(banner.get("forwordurl").getAsString().replaceFirst("^files/", ""), ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>\n"
                    + "<body style=\"font-size:16px;color:#333;padding:12px\"><h3>" + title + "</h3><p>"
                    + banner.get("content").getAsString() + "</p></body></html>\n").getBytes(StandardCharsets.UTF_8));
        }
        UserRoutes.register(store);
        VideoRoutes.register(store);
        LiveRoutes.register(store);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::serve);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        OssEndpoint.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            OssEndpoint.stop();
            executor.shutdownNow();
            server = null;
        }
    }

    /** The last SMS code sent to this mobile number (also printed on the console). */
    public static String lastSmsCode(String mobile) {
        return store == null ? null : store.smsCodes.get(mobile);
    }

    /** Marks a payment order paid: only a test's own call does this. */
    public static void markPaid(String outTradNo) {
        store.markPaid(outTradNo);
    }

    /** Bans the account with this mobile number: only a test's own call does this. */
    public static void ban(String mobile, String reason) {
        synchronized (store) {
            store.byMobile(mobile).banned = reason;
        }
    }

    /** Dates the phone binding of this mobile number days back: only a test's own call does this. */
    public static void ageBinding(String mobile, int days) {
        synchronized (store) {
            store.byMobile(mobile).bindTime -= days * 24L * 3600 * 1000;
        }
    }

    /** Marks a face-certification passed: only a test's own call does this. */
    public static void markCertified(String certifyId) {
        store.certified.add(certifyId);
    }

    /** The examiner grades the shows handed in for an exam: only a test's own call does this. */
    public static void grade(String examId, int score, String level) {
        synchronized (store) {
            for (Map<String, Object> rep : store.reports) {
                if (String.valueOf(rep.get("studentShow")).contains("\"examId\":\"" + examId + "\"")) {
                    rep.put("score", score);
                    rep.put("scoreLevel", level);
                }
            }
        }
    }

    /** The version sys/appverison offers (type "3" is a forced update): only a test's own call sets it. */
    public static void setAppVersion(String versionCode, String type, String downurl) {
        synchronized (store) {
            JsonObject v = store.cat.getAsJsonObject("appVersion");
            v.addProperty("versionCode", versionCode);
            v.addProperty("type", type);
            v.addProperty("downurl", downurl);
        }
    }

    /** Turns a second-backend switch (app-api/sys/onOrOff/{key}) on or off: only a test's own call. */
    public static void setSwitch(String key, boolean on) {
        synchronized (store) {
            store.cat.getAsJsonObject("switches").addProperty(key, on);
        }
    }

    /** Lets this user's free-gift wait pass as if the seconds had gone by: only a test's own call does this. */
    public static void passGrabWait(String userid, long seconds) {
        synchronized (store) {
            Store.User u = store.users.get(userid);
            store.grabDay(u);
            u.lastGrab -= seconds * 1000;
        }
    }

    static void route(Route route, String... paths) {
        for (String p : paths) {
            routes.put(norm(p), route);
        }
    }

    /** A route for every path under prefix; the rest of the path is Req.rest. */
    static void prefix(String prefix, Route route) {
        prefixRoutes.put(norm(prefix), route);
    }

    static void legacy(Route route, String... reqTypes) {
        for (String t : reqTypes) {
            legacy.put(t, route);
        }
    }

    private static String norm(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = norm(ex.getRequestURI().getPath());
            String method = ex.getRequestMethod();
            byte[] in = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            // the upload clients want a request id on every reply
            ex.getResponseHeaders().add("X-Reqid", Long.toHexString(System.nanoTime()));
            ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
            if ("PUT".equals(method)) {
                if (!auth.startsWith("OSS ") || !store.uploadTokens.contains(auth.substring(4).split(":")[0])) {
                    send(ex, 403, "", "text/plain");
                    return;
                }
                files.put(path, in);
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(in)) + "\"");
                send(ex, 200, "", "text/plain");
            } else if ("GET".equals(method)) {
                byte[] data = files.get(path.startsWith("files/") ? path.substring(6) : path);
                if (data == null) {
                    send(ex, 404, "", "text/plain");
                } else {
                    // a download in parts (the update APK) asks for one byte range per part
                    String range = String.valueOf(ex.getRequestHeaders().getFirst("Range"));
                    int from = 0;
                    int to = data.length - 1;
                    if (range.matches("bytes=\\d+-\\d*")) {
                        String[] r = range.substring(6).split("-", -1);
                        from = Integer.parseInt(r[0]);
                        to = r[1].isEmpty() ? to : Math.min(to, Integer.parseInt(r[1]));
                        ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                    }
                    ex.sendResponseHeaders(from == 0 && to == data.length - 1 ? 200 : 206, to - from + 1);
                    ex.getResponseBody().write(data, from, to - from + 1);
                    ex.close();
                }
            } else if (type.startsWith("multipart/form-data")) {
                send(ex, 200, GSON.toJson(qiniuUpload(type, in)), "application/json");
            } else if (path.matches("(mkblk|bput|mkfile)/.*")) {
                send(ex, 200, GSON.toJson(qiniuChunk(path, auth, in)), "application/json");
            } else {
                send(ex, 200, GSON.toJson(answer(path, ex.getRequestHeaders().getFirst("Authorization"),
                        new String(in, StandardCharsets.UTF_8))), "application/json");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e), "text/plain");
        }
    }

    /** Runs one API call and wraps what it gives in its backend's envelope. */
    static JsonObject answer(String path, String authorization, String text) {
        JsonElement json = null;
        try {
            json = text.isEmpty() ? null : JsonParser.parseString(text);
        } catch (Exception ignored) {
            // not JSON: the call carries no body
        }
        Req r = new Req(store, path, authorization, json);
        boolean second = path.startsWith("app-api/");
        boolean old = path.equals("openapi");
        Route route = old ? legacy.get(r.header("reqtype")) : routes.get(path);
        if (route == null && !old) {
            for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                if (path.startsWith(e.getKey()) && (r.rest == null || r.rest.length() > path.length() - e.getKey().length())) {
                    r.rest = path.substring(e.getKey().length());
                    route = e.getValue();
                }
            }
        }
        String code = second ? "200" : "1";
        String message = "";
        Object data = null;
        try {
            if (route == null) {
                throw new Fail(old ? "-2" : "-3", "unknown request " + (old ? r.header("reqtype") : path));
            }
            synchronized (store) {
                data = route.handle(r);
            }
        } catch (Fail f) {
            code = f.code;
            message = f.getMessage();
            data = f.data;
        } catch (Exception e) {
            e.printStackTrace();
            code = second ? "500" : "-3";
            message = String.valueOf(e);
        }
        JsonObject out = new JsonObject();
        if (old) {
            JsonObject header = new JsonObject();
            header.addProperty("result", code);
            header.addProperty("msg", message);
            header.addProperty("info", message);
            out.add("header", header);
            out.add("body", GSON.toJsonTree(data));
        } else {
            out.addProperty("code", code);
            out.addProperty("message", message);
            out.add("data", GSON.toJsonTree(data));
        }
        return out;
    }

    /** Qiniu form upload: fields token, key and file; answers {hash, key}. */
    private static Map<String, Object> qiniuUpload(String contentType, byte[] in) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(in, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] file = new byte[0];
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String token = fields.get("token");
        if (token == null || !store.uploadTokens.contains(token)) {
            throw new IllegalStateException("bad upload token");
        }
        String hash = Integer.toHexString(java.util.Arrays.hashCode(file));
        String key = fields.containsKey("key") ? fields.get("key") : hash;
        files.put("qiniu/" + key, file);
        Map<String, Object> out = new HashMap<>();
        out.put("hash", hash);
        out.put("key", key);
        return out;
    }

    /** Qiniu resumable upload: mkblk/{size} and bput/{ctx}/{offset} take chunks, mkfile joins blocks. */
    private static Map<String, Object> qiniuChunk(String path, String auth, byte[] in) throws IOException {
        if (!auth.startsWith("UpToken ") || !store.uploadTokens.contains(auth.substring(8))) {
            throw new IllegalStateException("bad upload token");
        }
        String[] parts = path.split("/");
        Map<String, Object> out = new HashMap<>();
        if (parts[0].equals("mkfile")) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : new String(in, StandardCharsets.UTF_8).split(",")) {
                file.write(blocks.remove(ctx.trim()).toByteArray());
            }
            byte[] data = file.toByteArray();
            String key = parts.length > 3 && parts[2].equals("key")
                    ? new String(java.util.Base64.getUrlDecoder().decode(parts[3]), StandardCharsets.UTF_8)
                    : Integer.toHexString(java.util.Arrays.hashCode(data));
            files.put("qiniu/" + key, data);
            out.put("hash", Integer.toHexString(java.util.Arrays.hashCode(data)));
            out.put("key", key);
            return out;
        }
        String ctx = parts[0].equals("mkblk") ? store.secret() : parts[1];
        ByteArrayOutputStream block = parts[0].equals("mkblk") ? new ByteArrayOutputStream() : blocks.get(ctx);
        block.write(in);
        blocks.put(ctx, block);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(in);
        out.put("ctx", ctx);
        out.put("checksum", Integer.toHexString(java.util.Arrays.hashCode(in)));
        out.put("crc32", crc.getValue());
        out.put("offset", block.size());
        out.put("host", store.base.substring(0, store.base.length() - 1));
        return out;
    }

    /** A 720x1280 JPEG of one colour. */
    static byte[] placeholderJpeg(int rgb) throws IOException {
        return placeholder(720, 1280, rgb, null, "jpg");
    }

    /** A picture of one colour in the format ("jpg", "png"), with the label in white across its middle if given. */
    static byte[] placeholder(int width, int height, int rgb, String label, String format) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.fillRect(0, 0, width, height);
        if (label != null) {
            g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(java.awt.Color.WHITE);
            g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, Math.min(height / 3, width * 3 / 2 / Math.max(1, label.length()))));
            java.awt.FontMetrics m = g.getFontMetrics();
            g.drawString(label, (width - m.stringWidth(label)) / 2, (height - m.getHeight()) / 2 + m.getAscent());
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /**
     * Makes each picture named in the catalogue (files/NAME.jpg or .png) that is not served yet: its own colour,
     * its NAME on it; the banners' wide, the others square.
     */
    private static void pictures(JsonElement e, boolean wide) throws IOException {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                pictures(item, wide);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                pictures(field.getValue(), wide || field.getKey().equals("banners"));
            }
        } else if (e.isJsonPrimitive() && e.getAsString().matches("files/[^/]+\\.(jpg|png)")) {
            String file = e.getAsString().substring(6);
            if (!files.containsKey(file)) {
                String name = file.substring(0, file.lastIndexOf('.'));
                // golden-ratio steps of hue: each picture its own colour, dark enough for the white name
                int rgb = java.awt.Color.HSBtoRGB((files.size() * 0.618f) % 1, 0.6f, 0.7f) & 0xFFFFFF;
                files.put(file, placeholder(wide ? 750 : 240, wide ? 300 : 240, rgb, name, file.endsWith(".png") ? "png" : "jpg"));
            }
        }
    }

    /** MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) whose side info is all zero: silence, 1152 samples each. */
    static byte[] silentMp3(long millis) {
        int frames = (int) Math.max(1, millis * 44100 / 1152 / 1000);
        byte[] out = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            out[i * 417] = (byte) 0xFF;
            out[i * 417 + 1] = (byte) 0xFB;
            out[i * 417 + 2] = (byte) 0x90;
            out[i * 417 + 3] = (byte) 0xC0;
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
        }
        ex.close();
    }
}
