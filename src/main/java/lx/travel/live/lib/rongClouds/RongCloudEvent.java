/*
 * Process-wide singleton that registers itself as RongCloud's receive and send listener the first
 * time it is built; init only forces that construction and ignores its context. It holds one
 * ChatMsgListener at a time and any number of red-point callbacks.
 */
package lx.travel.live.lib.rongClouds;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * RongCloud listener hub: takes every message the IM client receives and hands chat-room messages
 * to the current ChatMsgListener's ChatMsgCall, the others to its ChatPrivateMsgCall and to
 * RongManager; after each received message the red-point (unread count) callbacks are told.
 * Messages the kit sends are reported to RongManager.
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener, RongIM.OnSendMessageListener {

    public interface ChatMsgListener {
        void ChatMsgCall(Message message);

        void ChatPrivateMsgCall(Message message);
    }

    public interface RedPointUpdateCallBack {
        void updateRedPoint();
    }

    private static RongCloudEvent mRongCloudInstance;

    private ChatMsgListener mChatMsgListener;
    /**
     * Copy-on-write, so a callback may remove itself during updateRedPoint without breaking the
     * loop.
     */
    private final List<RedPointUpdateCallBack> mRedPointCallBacks = new CopyOnWriteArrayList<>();

    private RongCloudEvent() {
        RongIMClient.setOnReceiveMessageListener(this);
        RongIM.getInstance().setSendMessageListener(this);
    }

    public static void init(Context context) {
        getInstance();
    }

    public static synchronized RongCloudEvent getInstance() {
        if (mRongCloudInstance == null) {
            mRongCloudInstance = new RongCloudEvent();
        }
        return mRongCloudInstance;
    }

    /**
     * Replaces any previous listener; with null, private messages still reach RongManager and the
     * red points.
     */
    public void setChatMsgListener(ChatMsgListener listener) {
        mChatMsgListener = listener;
    }

    public void addRedPointCallBack(RedPointUpdateCallBack callBack) {
        // Null and already-registered callbacks are ignored, so each callback is told at most once
        // per message.
        if (callBack != null && !mRedPointCallBacks.contains(callBack)) {
            mRedPointCallBacks.add(callBack);
        }
    }

    public void removeRedPointCallBack(RedPointUpdateCallBack callBack) {
        mRedPointCallBacks.remove(callBack);
    }

    @Override
    public boolean onReceived(Message message, int left) {
        // Read once into a local so a listener swapped on another thread cannot change between the
        // null check and the call.
        ChatMsgListener listener = mChatMsgListener;
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            if (listener != null) {
                listener.ChatMsgCall(message);
            }
            // Chat-room messages stop here: RongManager and the red-point callbacks are not told.
            return true;
        }
        if (listener != null) {
            listener.ChatPrivateMsgCall(message);
        }
        RongManager.getInstance().notifyRongReceive(message);
        // Runs once per received message, whatever the pending count (left).
        for (RedPointUpdateCallBack callBack : mRedPointCallBacks) {
            callBack.updateRedPoint();
        }
        return true;
    }

    @Override
    public Message onSend(Message message) {
        RongManager.getInstance().notifyRongSend(message);
        // Returned unchanged, so the kit sends the message as built.
        return message;
    }
}
