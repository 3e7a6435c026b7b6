/*
 * Receives the same kinds of Alibaba push callbacks through the SDK's intent-service base class,
 * and only writes each one to Logcat under the tag "alibaba push". It keeps no state and starts no
 * navigation. Unlike CloudMessageReceiver, it neither parses extras nor touches preferences or
 * conversations.
 */
package lx.travel.live.receiver;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * 消息接收服务
 */
public class MyMessageIntentService extends AliyunMessageIntentService {
    private static final String TAG = "MyMessageIntentService";
    /**
     * 接收推送通知
     */
    @Override
    protected void onNotification(Context context, String title, String summary,Map<String, String> extraMap) {
    	// Logs only the title and summary. The extras map is not written here.
    	Log.i("alibaba push","收到一条推送通知 ： " + title + ", summary:" + summary); 
    }
    /**
     * 接收推送消息
     */
    @Override
    protected void onMessage(Context context, CPushMessage message) {
    	Log.i("alibaba push","收到一条推送消息 ： " + message.getTitle() + ", content:" + message.getContent());
      }
    /**
     * 接收推送的点击事件
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    	// Opening a notification only logs in this service, and no page is started.
    	Log.i("alibaba push","onNotificationOpened ： " + " : " + title + " : " + summary + " : " + extraMap);
    	
    }
    /**
     * 接收推送的点击没有动作时的事件
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    	Log.i("alibaba push","onNotificationClickedWithNoAction ： " + " : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
    	Log.i("alibaba push","onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    	// Logs every argument, including the open type, activity and URL that the SDK supplies for
    	// in-app delivery.
    	Log.i("alibaba push","onNotificationReceivedInApp ： " + " : " + title + " : " +summary+"  "+ extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }

}
