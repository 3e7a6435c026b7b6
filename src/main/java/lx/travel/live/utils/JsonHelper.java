/*
 * Wraps fastjson parsing and serializing so callers never see an exception. Blank input or a parse
 * failure gives null, a serialization failure gives an empty string, and each failure's message is
 * logged through LogApp.e. Callers must therefore check parse results for null.
 */
package lx.travel.live.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JsonHelper {

    public static <T> T parseObject(String content, Class<T> tClass) {
        try {
            // Whitespace-only input such as "  " returns null without reaching the parser; other
            // input is trimmed before parsing.
            if (content == null || "".equals(content.trim())) {
                return null;
            }
            // JSONArray inherits the static parseObject of fastjson's JSON base class, so calling
            // it through JSONArray behaves like JSON.parseObject.
            return JSONArray.parseObject(content.trim(), tClass);
        } catch (Exception e) {
            LogApp.e("数据转换出错", "exception:" + e.getMessage());
        }
        return null;
    }

    public static <T> List<T> parseArray(String content, Class<T> tClass) {
        try {
            if (content == null || "".equals(content.trim())) {
                return null;
            }
            return JSONArray.parseArray(content.trim(), tClass);
        } catch (Exception e) {
            LogApp.e("数据转换出错", "exception:" + e.getMessage());
        }
        return null;
    }

    public static <T> String toJson(T t) {
        try {
            return JSONObject.toJSONString(t);
        } catch (Exception e) {
            LogApp.e("数据转换出错", "exception:" + e.getMessage());
        }
        // Serialization failures give "" rather than null, unlike the two parse methods.
        return "";
    }
}
