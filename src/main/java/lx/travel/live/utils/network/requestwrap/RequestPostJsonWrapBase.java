package lx.travel.live.utils.network.requestwrap;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Builds the legacy request JSON: {"header":{..}, "body":{..}, "pager":{..}}, every value a string.
 */
public class RequestPostJsonWrapBase {

    /** One part from a map; a null map gives an empty object. */
    public static JsonObject generateRequestPartJson(Map<String, String> map) {
        JsonObject json = new JsonObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.addProperty(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    /** The whole request; a null pager is left out. */
    public static JsonObject generateRequestPostJson(JsonObject header, JsonObject body, JsonObject pager) {
        JsonObject json = new JsonObject();
        json.add("header", header);
        json.add("body", body);
        if (pager != null) {
            json.add("pager", pager);
        }
        return json;
    }
}
