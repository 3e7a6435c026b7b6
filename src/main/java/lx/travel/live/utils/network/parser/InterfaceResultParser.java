/*
 * Turns raw JSON responses from the server into typed body objects, choosing the Gson target type
 * from the interface code passed in as url. Each parsed header is then passed to processResult
 * from the base class, which can fill in the result text and launch account prompts. For the paged
 * and unpaged parsers, empty JSON or an unmatched code returns null without parsing, and a parse
 * failure is logged and also returns null. The smaller helpers convert message and device objects
 * to and from JSON, discard any exception and return null on failure.
 */
package lx.travel.live.utils.network.parser;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import lx.travel.live.contans.InterfaceUrlDefine;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.mine.model.response.InteractiveNotificationExtraModel;
import lx.travel.live.model.activity_vo.ActivityListBody;
import lx.travel.live.model.certification_vo.CertificationBody;
import lx.travel.live.model.imToken_vo.ImDeviceVo;
import lx.travel.live.model.topic_vo.TopicListBody;
import lx.travel.live.model.trailer_vo.TrailerListBody;
import lx.travel.live.model.user_vo.UserBody;
import lx.travel.live.model.user_vo.UserListBody;
import lx.travel.live.model.video.videoList_vo.VideoListBody;
import lx.travel.live.utils.JsonHelper;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;

/**
 * 描述:解析对应接口
 */
public class InterfaceResultParser extends InterfaceResultParserBase implements InterfaceUrlDefine {

    /**
     * 获取接口返回的带分页内容的数据
     */
    public static CommonResultListBody getResponseBodyFromJson(Context context, String url, String json) {
        // body stays null unless the JSON is non-empty, the code is known and Gson succeeds.
        CommonResultListBody body = null;
        if (!StringUtil.isEmpty(json)) {
            Gson gson = new Gson();

            Type dataType = null;
            // url is switched on only when json is non-empty, and it must then be non-null,
            // because a switch on a null String throws NullPointerException.
            switch (url) {
                // These four codes share the VideoListBody target; the anonymous TypeToken
                // subclass supplies the reflect Type that Gson needs.
                case "F00.16":
                case "F00.54":
                case "F00.55":
                case "F00.41":
                    //视频列表
                    dataType = new TypeToken<VideoListBody>() {
                    }.getType();
                    break;

                case "F00.33":
                case "F00.17":
                case "F00.43":
                    //关注粉丝列表
                    dataType = new TypeToken<UserListBody>() {
                    }.getType();
                    break;
                case "F00.40":
                    dataType = new TypeToken<ActivityListBody>() {
                    }.getType();
                    break;
                case "F00.44":
                    dataType = new TypeToken<TrailerListBody>() {
                    }.getType();
                    break;
                // An unknown code leaves dataType null, so the method returns null even though
                // usable JSON was supplied.
                default:
                    break;
            }

            if (dataType != null) {
                try {
                    // A malformed payload throws here; the catch logs the code together with the
                    // full JSON and leaves body null.
                    body = gson.fromJson(json, dataType);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogApp.e("error", "解析异常:" + url + "_" + json);
                }

                // Only a body that parsed gets its header processed, so a call can start
                // MainActivity as a side effect only when parsing worked.
                if (body != null) {
                    //处理服务器返回结果
                    ResultHeaderVo resultHeaderVo = processResult(context, body.getHeader(), url, json);
                    // processResult hands back the header it was given (filled in where needed),
                    // so this writes the same object back; a null header stays null.
                    body.setHeader(resultHeaderVo);
                }
            }

        }
        return body;
    }

    /**
     * 处理接口返回数据(不带分页信息)
     */
    public static CommonResultBody getResultBodyFromJson(Context context, String url, String json) {
        // Same flow as getResponseBodyFromJson, but for bodies without paging data.
        CommonResultBody body = null;
        if (!StringUtil.isEmpty(json)) {
            Gson gson = new Gson();

            Type dataType = null;
            switch (url) {
                case "F00.09":
                case "F00.56":
                    //用户
                    dataType = new TypeToken<UserBody>() {
                    }.getType();
                    break;
                case "F00.18":
                    //主题列表
                    dataType = new TypeToken<TopicListBody>() {
                    }.getType();
                    break;
                case "F00.90":
                // These codes parse straight into CommonResultBody, so only the shared fields,
                // such as the header, are read from the JSON.
                case "F00.45":
                case "F00.46":
                    dataType = new TypeToken<CommonResultBody>() {
                    }.getType();
                    break;
                case "F00.79":
                    dataType = new TypeToken<CertificationBody>() {
                    }.getType();
                    break;
                default:
                    break;
            }

            if (dataType != null) {
                try {
                    body = gson.fromJson(json, dataType);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogApp.e("error", "解析异常:" + url + "_" + json);
                }

                if (body != null) {
                    //处理服务器返回结果
                    ResultHeaderVo resultHeaderVo = processResult(context, body.getHeader(), url, json);
                    body.setHeader(resultHeaderVo);

                }
            }

        }
        return body;
    }

    /**
     * 处理接口返回数据(不带分页信息)
     */
    public static CommonResultBody getResultBodyFromJsonWithoutLogin(Context context, String url, String json) {
        CommonResultBody body = null;
        if (!StringUtil.isEmpty(json)) {
            Gson gson = new Gson();
        }
        return body;
    }

    /**
     * 将Json字符串转化为MsgVo
     */
    public static MsgVo getMsgVoFromJson(String json) {
        MsgVo msgVo = null;
        if (!StringUtil.isEmpty(json)) {
            // Any parse exception is discarded, so a null result means either empty input or JSON
            // that could not be parsed.
            try {

                msgVo = JsonHelper.parseObject(json, MsgVo.class);
            } catch (Exception e) {
            }
        }
        return msgVo;
    }

    /**
     * 将Json字符串转化为ImDeviceVo
     */
    public static ImDeviceVo getMsgVoFromDeviceJson(String json) {
        ImDeviceVo imDeviceVo = null;
        if (!StringUtil.isEmpty(json)) {
            // As in getMsgVoFromJson, a null result stands for both empty and unparsable input.
            try {

                imDeviceVo = JsonHelper.parseObject(json, ImDeviceVo.class);
            } catch (Exception e) {
            }
        }
        return imDeviceVo;
    }

    /**
     * 将Json字符串转化为InteractiveNotificationExtraModel
     */
    public static InteractiveNotificationExtraModel getInteractiveNotificationJson(String json) {
        InteractiveNotificationExtraModel interactiveNotificationExtraModel = null;
        if (!StringUtil.isEmpty(json)) {
            // As in getMsgVoFromJson, a null result stands for both empty and unparsable input.
            try {

                interactiveNotificationExtraModel = JsonHelper.parseObject(json, InteractiveNotificationExtraModel.class);
            } catch (Exception e) {
            }
        }
        return interactiveNotificationExtraModel;
    }

    /**
     * 将MsgVo转化为Json字符串
     */
    public static String getJsonFromMsgVo(MsgVo msgVo) {
        Gson gson = null;
        Type type = null;
        String msg = null;
        // A null msgVo gives an empty string, while a serialization failure gives null, so a
        // caller can tell the two cases apart.
        if (msgVo != null) {
            gson = new Gson();
            type = new TypeToken<MsgVo>() {
            }.getType();
            try {

                msg = gson.toJson(msgVo, type);
            } catch (Exception e) {
            }
        } else {
            msg = "";
        }
        return msg;
    }

    /**
     * 将ImDeviceVo转化为Json字符串
     */
    public static String getJsonFromDeviceVo(ImDeviceVo imDeviceVo) {
        Gson gson = null;
        Type type = null;
        String msg = null;
        // A null imDeviceVo gives "", and a failure inside toJson leaves msg null.
        if (imDeviceVo != null) {
            gson = new Gson();
            type = new TypeToken<ImDeviceVo>() {
            }.getType();
            try {

                msg = gson.toJson(imDeviceVo, type);
            } catch (Exception e) {
            }
        } else {
            msg = "";
        }
        return msg;
    }
}
