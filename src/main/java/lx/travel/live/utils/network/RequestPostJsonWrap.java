/*
 * Assembles the legacy request envelope from a header map, a body map and an optional pager map.
 * The header carries request type, channel, optional token, version name and imei value. Each map
 * becomes a JSON part, and the parts are passed to generateRequestPostJson. The result is logged
 * and wrapped as a UTF-8 JSON string entity. The overloads differ in where the token comes from
 * and whether extra header fields or a pager part are added.
 */
package lx.travel.live.utils.network;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.ChannelCode;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.utils.network.requestwrap.RequestPostJsonWrapBase;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * Builds the JSON entity posted to the legacy openapi endpoint; the request type goes in the
 * header as "reqtype".
 */
public class RequestPostJsonWrap extends RequestPostJsonWrapBase {

    /** Header of the stored user: reqtype, src, token (when logged in), version, imei. */
    public static HashMap<String, String> generateHeaderMap(Context context, String reqType) {
        // Stays empty when no user is stored, so the token field is then left out.
        String token = "";
        UserVo userInfo = UserInfoUtil.getUserInfo(context);
        if (userInfo != null) {
            token = userInfo.getToken();
        }
        return generateHeaderMap(context, reqType, token);
    }

    private static HashMap<String, String> generateHeaderMap(Context context, String reqType, String token) {
        HashMap<String, String> header = new HashMap<>();
        header.put("reqtype", reqType);
        header.put("src", ChannelCode.getChannelCode(context));
        // The token key is present only for a non-empty token; every other key is always set.
        if (!StringUtil.isEmpty(token)) {
            header.put("token", token);
        }
        header.put("version", StringUtil.getVersionName(context));
        header.put("imei", DeviceInfoUtil.getIMEI(context));
        return header;
    }

    public static HashMap<String, String> generatePageMap(PagerVo pager) {
        HashMap<String, String> map = new HashMap<>();
        // A null pager yields an empty map rather than null.
        if (pager != null) {
            map.put("currentPage", String.valueOf(pager.getCurrentPage()));
            map.put("pagesize", String.valueOf(pager.getPagesize()));
            // Numbers are sent as strings: page 2 of size 20 gives currentPage "2" and pagesize
            // "20".
            map.put("totalRows", String.valueOf(pager.getTotalRows()));
        }
        return map;
    }

    public static StringEntity generateCommonPostEntity(Context context, String reqType, String token, HashMap<String, String> params) {
        return generateCommonPostEntity(context, reqType, token, params, null);
    }

    /** extraParams are added to the header. */
    public static StringEntity generateCommonPostEntity(Context context, String reqType, String token,
                                                        HashMap<String, String> params, HashMap<String, String> extraParams) {
        HashMap<String, String> header = generateHeaderMap(context, reqType, token);
        if (extraParams != null) {
            // Added after the defaults, so an extra entry with the same key, such as version,
            // replaces the default value.
            header.putAll(extraParams);
        }
        return generateCommonPostEntity(header, params);
    }

    public static StringEntity generateCommonPostEntity(HashMap<String, String> headerMap, Map<String, String> bodyMap) {
        // No pager part is passed here; the three-map overload below adds one.
        return toEntity(generateRequestPostJson(generateRequestPartJson(headerMap), generateRequestPartJson(bodyMap), null));
    }

    public static StringEntity generateCommonPostEntity(HashMap<String, String> headerMap, HashMap<String, String> pagerMap,
                                                        Map<String, String> bodyMap) {
        return toEntity(generateRequestPostJson(generateRequestPartJson(headerMap), generateRequestPartJson(bodyMap),
                generateRequestPartJson(pagerMap)));
    }

    private static StringEntity toEntity(JsonObject postJson) {
        LogApp.i("interface:post:", postJson.toString());
        // The JSON is encoded as UTF-8 so non-ASCII values survive, and the content type is set to
        // JSON explicitly.
        StringEntity entity = new StringEntity(postJson.toString(), "UTF-8");
        entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        return entity;
    }
}
