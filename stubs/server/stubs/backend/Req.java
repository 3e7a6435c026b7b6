package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One call to the stand-in: the JSON envelope's header (token), body and pager, or the plain
 * JSON body of a second-backend call, and the caller it names.
 */
public class Req {
    final Store store;
    final String path;
    final String authorization;
    final JsonObject header;
    final JsonObject body;
    final int page;
    final int size;
    /** For a prefix route: the part of the path after the prefix (an id). */
    String rest;

    Req(Store store, String path, String authorization, JsonElement json) {
        this.store = store;
        this.path = path;
        this.authorization = authorization;
        JsonObject all = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        boolean envelope = all.has("header") && all.get("header").isJsonObject();
        header = envelope ? all.getAsJsonObject("header") : new JsonObject();
        body = envelope ? (all.get("body").isJsonObject() ? all.getAsJsonObject("body") : new JsonObject()) : all;
        // NetWorkUtils.post puts the page into the header when there is no "pager"
        JsonObject pager = all.has("pager") && all.get("pager").isJsonObject() ? all.getAsJsonObject("pager") : header;
        page = Math.max(1, num(pager, "currentPage", 1));
        size = Math.max(1, num(pager, "pagesize", 10));
    }

    String header(String name) {
        return text(header, name);
    }

    /** A body field as text, "" when absent. */
    String str(String name) {
        return text(body, name);
    }

    long num(String name) {
        return num(body, name, 0);
    }

    /** The logged-in caller: "-12" without a token, "-18" for a token that is no longer valid. */
    Store.User me() {
        if (path.startsWith("app-api/")) {
            Store.User u = authorization == null ? null : store.byAuthorization.get(authorization);
            if (u == null) {
                throw new BackendServer.Fail("401", "账号未登录");
            }
            return u;
        }
        String token = header("token");
        if (token.isEmpty()) {
            throw new BackendServer.Fail("-12", "请先登录");
        }
        Store.User u = store.byToken.get(token);
        if (u == null) {
            throw new BackendServer.Fail("-18", "你的帐号在其他设备上登录，请重新登录。");
        }
        return u;
    }

    /** The caller when logged in, else null. */
    Store.User viewer() {
        Store.User u = store.byToken.get(header("token"));
        return u != null ? u : (authorization == null ? null : store.byAuthorization.get(authorization));
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String name, int def) {
        try {
            String t = text(o, name);
            return t.isEmpty() ? def : (int) Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
