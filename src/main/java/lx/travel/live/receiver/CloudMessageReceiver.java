/*
 * Handles callbacks from the Alibaba Cloud push SDK. When a notification arrives, onNotification
 * checks whether the extras contain "messageType". Without that key, it clears the private RongIM
 * conversation with the sender. With it, it updates counters and a course list that are stored as
 * Flutter-shared preferences. When a notification is opened, the extras arrive as a JSON string,
 * and setJumpToActPage routes the user by "type" to a web page, a video player, a user home or
 * video data. The remaining callbacks only log.
 */
package lx.travel.live.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Map;

import lx.travel.live.Foreground;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.prefUser.PreferencesUtils;

public class CloudMessageReceiver extends MessageReceiver {


    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogApp.e("MyMessageReceiver", "Receive notification, "
                + "title: " + title + ", "
                + "summary: " + summary + ", "
                + "extraMap: " + extraMap);


        // The extras map is turned into JSON and back into a bean, so map keys are matched to bean
        // field names. The private conversation is identified by the bean's showuid.
        if (extraMap != null && !extraMap.containsKey("messageType")) {
            Gson chatGson = new Gson();
            CloudMessageBean bean = chatGson.fromJson(chatGson.toJson(extraMap), new TypeToken<CloudMessageBean>() {
            }.getType());


            // The messages are cleared first and the conversation entry is removed second, so both
            // the history and the list entry for that user disappear.
            RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, bean.getShowuid());
            RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, bean.getShowuid());


        }

        // This check is the exact opposite of the one above, so a non-null map takes exactly one
        // branch and a null map takes neither.
        if (extraMap != null && extraMap.containsKey("messageType")) {
            Gson gson = new Gson();
            MediaMessageBean mediaMessageBean = gson.fromJson(gson.toJson(extraMap),
                    MediaMessageBean.class);
            // For type "3", the course flag is set to "1". The stored JSON array is then read (an
            // absent value defaults to "[]", an empty list), an entry with this notification's
            // title and sendDate is appended, and the array is written back. For example, "[]"
            // becomes a one-element array.
            if (mediaMessageBean.getMessageType().equals("3")) {
                PreferencesUtils.putFlutterString("flutter.coursesNum", "1");
                ArrayList<MediaCoursesBean> list = gson.fromJson(PreferencesUtils.getFlutterString("flutter.coursesList", "[]"), ArrayList.class);
                MediaCoursesBean mediaCoursesBean = new MediaCoursesBean();
                mediaCoursesBean.setTitle(title);
                mediaCoursesBean.setSendDate(mediaMessageBean.getSendDate());
                list.add(mediaCoursesBean);

                PreferencesUtils.putFlutterString("flutter.coursesList", gson.toJson(list));
            }

            // Types "2" and "1" both set the same activity flag to "1". A type string that is none
            // of "1", "2" or "3" changes nothing.
            if (mediaMessageBean.getMessageType().equals("2")) {
                PreferencesUtils.putFlutterString("flutter.activityNum", "1");
            }

            if (mediaMessageBean.getMessageType().equals("1")) {
                PreferencesUtils.putFlutterString("flutter.activityNum", "1");
            }

        }

    }


    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        LogApp.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LogApp.e("MyMessageReceiver", "onNotificationReceivedInApp"
                + ", title: " + title
                + ", summary: " + summary
                + ", extraMap:" + extraMap
                + ", openType:" + openType
                + ", openActivity:" + openActivity
                + ", openUrl:" + openUrl);

    }


    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        LogApp.e("MyMessageReceiver", "onNotificationRemoved");
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        LogApp.e("MyMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogApp.e("MyMessageReceiver", "onNotificationOpened, title: " + title
                + ", summary: " + summary
                + ", extraMap:" + extraMap);
        // Here the extras are a raw JSON string rather than a map, so they are handed unparsed to
        // the router.
        setJumpToActPage(context, extraMap);
    }




    /**
     * Parses the extras JSON into a CloudMessageBean and switches on its type. Null extras or an
     * empty type return at once. Types other than "3", "5", "6" and "7" fall through the switch
     * and do nothing.
     */
    public void setJumpToActPage(Context context, String extraMap) {

        LogApp.e("MyMessageReceiver", "========阿里推送==========" + extraMap);


        if (extraMap == null) {
            return;
        }

        CloudMessageBean bean = new Gson().fromJson(extraMap,
                new TypeToken<CloudMessageBean>() {
                }.getType());

        if (TextUtils.isEmpty(bean.getType())) {
            return;
        }
        switch (bean.getType()) {
            // Type "3" wraps the URL as a BannerVo forward URL and opens the web view, but only
            // when the URL is non-empty.
            case "3":
                if (!TextUtils.isEmpty(bean.getUrl())) {

                    BannerVo bannerVo = new BannerVo();
                    bannerVo.setForwordurl(bean.getUrl());
                    PublicUtils.goWebViewPage(context, bannerVo);
                }
                break;
            // Type "5" needs both a video id and an owner id, otherwise it returns. The player is
            // started from Foreground.currentActivity instead of the receiver's context, with
            // videotype "1". The replay URL and disway are copied only together, and only when a
            // replay URL is present.
            case "5":
                if (StringUtil.isEmpty(bean.getShowid()) || StringUtil.isEmpty(bean.getShowuid())) {
                    return;
                }

                VideoVo videoVo = new VideoVo();

                videoVo.setId(bean.getShowid());
                videoVo.setUserid(bean.getShowuid());
                videoVo.setVideotype("1");


                if (!StringUtil.isEmpty(bean.getReplayurl())) {
                    videoVo.setReplayurl(bean.getReplayurl());
                    videoVo.setDisway(bean.getDisway());
                }

                IntentUtils.toWatchVideo(Foreground.currentActivity, videoVo);

                break;
            case "6":
                // Type "6" opens the home page of showuid. Type "7" loads video data for showuid
                // from the current foreground activity.
                PublicUtils.goUserHome(context, bean.getShowuid(), true, 0);
                break;

            case "7":
                PublicUtils.loadVideoData(Foreground.currentActivity, bean.getShowuid());
                break;

        }


    }


}
