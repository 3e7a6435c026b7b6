// Stands in for RongCloud IMLib's RongIMClient: an in-process IM service that keeps connections, chat rooms,
// conversations, unread counts and messages in memory. A message sent is stored for its sender and its
// target; each user gets what was sent to them through the receive listener when they connect, and a
// chat room hands its recent messages to whoever joins it asking for them; a message an app server publishes
// (publishPrivateMessage) reaches its target the same way, and one it publishes to a chat room (publishChatRoomMessage)
// reaches the room's members. A connect token stands for the user id the app server
// had it issued for (registerToken). Callbacks run on the main looper.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    /**
     * Five of the SDK's many error codes, so no other code can reach a callback here.
     */
    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002, "not connected"),
        PARAMETER_ERROR(33003, "parameter error"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist"),
        NOT_IN_CHATROOM(23406, "not in chat room"),
        RC_CHATROOM_NOT_EXIST(23410, "chat room does not exist");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface ChatRoomActionListener {
        void onJoining(String chatRoomId);

        void onJoined(String chatRoomId);

        void onQuited(String chatRoomId);

        void onError(String chatRoomId, ErrorCode errorCode);
    }

    /**
     * Only the status values; unlike the SDK's interface it declares no onChanged callback, and
     * this client has no setter for one, so status changes are seen only by polling
     * getCurrentConnectionStatus.
     */
    public interface ConnectionStatusListener {
        /**
         * Four of the SDK's statuses; states such as kicked offline by another client or network
         * unavailable never occur here.
         */
        enum ConnectionStatus {
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            DISCONNECTED(2, "Disconnected"),
            TOKEN_INCORRECT(31004, "Token is incorrect");

            private final int code;
            private final String msg;

            ConnectionStatus(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }

            public int getValue() {
                return code;
            }

            public String getMessage() {
                return msg;
            }
        }
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages of this batch follow. */
        boolean onReceived(Message message, int left);
    }

    // Service side, shared by the whole process: per user, their conversations (by type and target), the
    // messages of each conversation, what still waits to be handed to them, and whom they block.
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private static final Map<String, List<Message>> histories = new HashMap<>();
    private static final Map<String, List<Message>> pending = new HashMap<>();
    private static final Map<String, Set<String>> blacklists = new HashMap<>();
    private static final Map<String, Set<String>> roomMembers = new HashMap<>();
    private static final Map<String, List<Message>> roomMessages = new HashMap<>();
    /** The user id each issued token stands for. */
    private static final Map<String, String> tokens = new HashMap<>();
    private static final int ROOM_KEEP = 50;
    private static int nextMessageId = 1;

    private static RongIMClient instance;
    private static ChatRoomActionListener chatRoomActionListener;
    private static OnReceiveMessageListener receiveMessageListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String userId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static void setChatRoomActionListener(ChatRoomActionListener listener) {
        chatRoomActionListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /** The token stands for the user id it was issued for; an unknown token is refused. */
    public void connect(final String token, final ConnectCallback callback) {
        final String id;
        synchronized (RongIMClient.class) {
            id = tokens.get(token);
        }
        if (id == null) {
            status = ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onTokenIncorrect();
                }
            });
            return;
        }
        if (userId != null && !userId.equals(id)) {
            disconnect();
        }
        status = ConnectionStatusListener.ConnectionStatus.CONNECTING;
        post(new Runnable() {
            @Override
            public void run() {
                userId = id;
                status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                if (callback != null) callback.onSuccess(id);
                // what was sent to this user while away
                List<Message> waiting;
                synchronized (RongIMClient.class) {
                    waiting = pending.remove(id);
                }
                if (waiting != null) deliver(waiting);
            }
        });
    }

    public void disconnect() {
        synchronized (RongIMClient.class) {
            if (userId != null) {
                for (Set<String> members : roomMembers.values()) {
                    members.remove(userId);
                }
            }
        }
        userId = null;
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return userId;
    }

    /**
     * pushContent and pushData are ignored, whereas the SDK uses them for the push notification of
     * a receiver who is offline.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback) {
        final Message message = Message.obtain(targetId, type, content);
        final ErrorCode error = send(message);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (error == null) callback.onSuccess(message.getMessageId());
                else callback.onError(message.getMessageId(), error);
            }
        });
    }

    /**
     * The push arguments are dropped here too before the message-object form is called.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), callback);
    }

    public void sendMessage(final Message message, final IRongCallback.ISendMessageCallback callback) {
        final ErrorCode error = send(message);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                // onAttached comes in the same posted step as the result, after send has finished;
                // the SDK calls it when the message is saved locally, before the network send.
                callback.onAttached(message);
                if (error == null) callback.onSuccess(message);
                else callback.onError(message, error);
            }
        });
    }

    /** Stores the message for its sender and hands it on to its target; null when it went through. */
    private ErrorCode send(Message message) {
        if (userId == null) return ErrorCode.RC_NET_UNAVAILABLE;
        if (TextUtils.isEmpty(message.getTargetId()) || message.getContent() == null) return ErrorCode.PARAMETER_ERROR;
        message.setSenderUserId(userId);
        message.setSentTime(System.currentTimeMillis());
        synchronized (RongIMClient.class) {
            message.setMessageId(nextMessageId++);
            String target = message.getTargetId();
            if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                Set<String> members = roomMembers.get(target);
                if (members == null || !members.contains(userId)) return ErrorCode.NOT_IN_CHATROOM;
                List<Message> kept = roomMessages.get(target);
                kept.add(message);
                if (kept.size() > ROOM_KEEP) kept.remove(0);
                // Other members get it only if they later join the room asking for recent
                // messages; the SDK hands it to every member present at once.
                return null;
            }
            Set<String> blocked = blacklists.get(target);
            if (blocked != null && blocked.contains(userId)) return ErrorCode.REJECTED_BY_BLACKLIST;
            store(userId, message, target, false);
            if (target.equals(userId)) return null;
            // the target sees it in the conversation with the sender, once they connect
            Message received = Message.obtain(userId, message.getConversationType(), message.getContent());
            received.setMessageId(message.getMessageId());
            received.setSenderUserId(userId);
            received.setSentTime(message.getSentTime());
            store(target, received, userId, true);
            list(pending, target).add(received);
        }
        return null;
    }

    private static void store(String owner, Message message, String other, boolean unread) {
        Map<String, Conversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        String key = key(message.getConversationType(), other);
        Conversation conversation = own.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), other);
            own.put(key, conversation);
        }
        conversation.setLatestMessage(message);
        if (unread) conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        list(histories, owner + "/" + key).add(message);
    }

    /**
     * Not an SDK member: the IM server's side of the server API an app server calls to publish a private message
     * from one of its accounts (e.g. the notice account) to a user. The user gets it in the conversation with that
     * account, at once when connected here, else when they connect.
     */
    public static void publishPrivateMessage(String fromUserId, String toUserId, MessageContent content) {
        final Message received = published(fromUserId, Conversation.ConversationType.PRIVATE, fromUserId, content);
        final RongIMClient client;
        synchronized (RongIMClient.class) {
            received.setMessageId(nextMessageId++);
            store(toUserId, received, fromUserId, true);
            client = instance != null && toUserId.equals(instance.userId) ? instance : null;
            if (client == null) list(pending, toUserId).add(received);
        }
        if (client != null) client.deliverLater(received);
    }

    /**
     * Not an SDK member: the IM server's side of the server API an app server calls to publish a message from one of
     * its users to a chat room (e.g. a paid barrage once charged). The room keeps it as its latest, and every member
     * connected here, the sender too, gets it through the receive listener.
     */
    public static void publishChatRoomMessage(String fromUserId, String chatRoomId, MessageContent content) {
        final Message received = published(chatRoomId, Conversation.ConversationType.CHATROOM, fromUserId, content);
        final RongIMClient client;
        synchronized (RongIMClient.class) {
            received.setMessageId(nextMessageId++);
            Set<String> members = roomMembers.get(chatRoomId);
            if (members == null) {
                members = new LinkedHashSet<>();
                roomMembers.put(chatRoomId, members);
                roomMessages.put(chatRoomId, new ArrayList<Message>());
            }
            List<Message> kept = roomMessages.get(chatRoomId);
            kept.add(received);
            if (kept.size() > ROOM_KEEP) kept.remove(0);
            client = instance != null && instance.userId != null && members.contains(instance.userId) ? instance : null;
        }
        if (client != null) client.deliverLater(received);
    }

    /**
     * Not an SDK member: the IM server's side of the server API through which an app server gets a token for one
     * of its users; a client that connects with the token is that user.
     */
    public static synchronized void registerToken(String token, String userId) {
        tokens.put(token, userId);
    }

    /** Not an SDK member: a new app server run starts with an empty IM service, and this client signed out. */
    public static synchronized void reset() {
        tokens.clear();
        conversations.clear();
        histories.clear();
        pending.clear();
        blacklists.clear();
        roomMembers.clear();
        roomMessages.clear();
        if (instance != null) instance.disconnect();
    }

    private static List<Message> list(Map<String, List<Message>> map, String key) {
        List<Message> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    /** A message the IM server publishes from fromUserId, stamped now. */
    private static Message published(String targetId, Conversation.ConversationType type, String fromUserId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(fromUserId);
        message.setSentTime(System.currentTimeMillis());
        return message;
    }

    /** Hands a published message to the receive listener on this client's looper. */
    private void deliverLater(final Message message) {
        post(new Runnable() {
            @Override
            public void run() {
                deliver(Collections.singletonList(message));
            }
        });
    }

    private void deliver(List<Message> messages) {
        for (int i = 0; i < messages.size(); i++) {
            if (receiveMessageListener != null) {
                receiveMessageListener.onReceived(messages.get(i), messages.size() - 1 - i);
            }
        }
    }

    /** Joins the room; a positive count hands the room's latest messages (up to that many) to the receive listener. */
    public void joinChatRoom(final String chatRoomId, final int defMessageCount, final OperationCallback callback) {
        final String me = userId;
        post(new Runnable() {
            @Override
            public void run() {
                if (chatRoomActionListener != null) chatRoomActionListener.onJoining(chatRoomId);
                if (me == null || TextUtils.isEmpty(chatRoomId)) {
                    ErrorCode error = me == null ? ErrorCode.RC_NET_UNAVAILABLE : ErrorCode.PARAMETER_ERROR;
                    if (chatRoomActionListener != null) chatRoomActionListener.onError(chatRoomId, error);
                    if (callback != null) callback.onError(error);
                    return;
                }
                List<Message> recent;
                synchronized (RongIMClient.class) {
                    Set<String> members = roomMembers.get(chatRoomId);
                    if (members == null) {
                        members = new LinkedHashSet<>();
                        roomMembers.put(chatRoomId, members);
                        roomMessages.put(chatRoomId, new ArrayList<Message>());
                    }
                    members.add(me);
                    List<Message> kept = roomMessages.get(chatRoomId);
                    // A count of 0 or below hands over nothing here; in the SDK, -1 means no
                    // messages and 0 means its default count.
                    int count = Math.min(Math.max(defMessageCount, 0), kept.size());
                    recent = new ArrayList<>(kept.subList(kept.size() - count, kept.size()));
                }
                if (chatRoomActionListener != null) chatRoomActionListener.onJoined(chatRoomId);
                if (callback != null) callback.onSuccess();
                deliver(recent);
            }
        });
    }

    public void quitChatRoom(final String chatRoomId, final OperationCallback callback) {
        final boolean was;
        synchronized (RongIMClient.class) {
            Set<String> members = roomMembers.get(chatRoomId);
            was = members != null && members.remove(userId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!was) {
                    if (callback != null) callback.onError(ErrorCode.NOT_IN_CHATROOM);
                    return;
                }
                if (chatRoomActionListener != null) chatRoomActionListener.onQuited(chatRoomId);
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * memberCount and order are ignored; the SDK returns up to memberCount members sorted by
     * order.
     */
    public void getChatRoomInfo(final String chatRoomId, int memberCount, ChatRoomInfo.ChatRoomMemberOrder order,
                                final ResultCallback<ChatRoomInfo> callback) {
        final Set<String> members;
        synchronized (RongIMClient.class) {
            members = roomMembers.get(chatRoomId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (members == null) callback.onError(ErrorCode.RC_CHATROOM_NOT_EXIST);
                else callback.onSuccess(new ChatRoomInfo(chatRoomId));
            }
        });
    }

    /** The signed-in user's conversations, pinned ones first, then the latest first. */
    private List<Conversation> conversationList() {
        List<Conversation> list = new ArrayList<>();
        synchronized (RongIMClient.class) {
            Map<String, Conversation> own = userId == null ? null : conversations.get(userId);
            if (own != null) list.addAll(own.values());
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) return a.isTop() ? -1 : 1;
                return Long.compare(time(b), time(a));
            }
        });
        return list;
    }

    private static long time(Conversation conversation) {
        return conversation.getLatestMessage() == null ? 0 : conversation.getLatestMessage().getSentTime();
    }

    public void getConversationList(final ResultCallback<List<Conversation>> callback) {
        final boolean connected = userId != null;
        final List<Conversation> list = conversationList();
        post(new Runnable() {
            @Override
            public void run() {
                if (connected) callback.onSuccess(list);
                else callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            }
        });
    }

    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        synchronized (RongIMClient.class) {
            Map<String, Conversation> own = userId == null ? null : conversations.get(userId);
            return own == null ? null : own.get(key(type, targetId));
        }
    }

    /** The messages of one conversation of the signed-in user, oldest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        synchronized (RongIMClient.class) {
            List<Message> list = userId == null ? null : histories.get(userId + "/" + key(type, targetId));
            return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
        }
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (Conversation conversation : conversationList()) {
            total += conversation.getUnreadMessageCount();
        }
        return total;
    }

    public boolean clearMessages(Conversation.ConversationType type, String targetId) {
        synchronized (RongIMClient.class) {
            if (userId == null) return false;
            histories.remove(userId + "/" + key(type, targetId));
            Conversation conversation = getConversation(type, targetId);
            if (conversation != null) {
                conversation.setLatestMessage(null);
                conversation.setUnreadMessageCount(0);
            }
            return true;
        }
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        synchronized (RongIMClient.class) {
            Map<String, Conversation> own = userId == null ? null : conversations.get(userId);
            return own != null && own.remove(key(type, targetId)) != null;
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        answer(callback, userId != null, removeConversation(type, targetId));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation != null) conversation.setUnreadMessageCount(0);
        answer(callback, userId != null, conversation != null);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation != null) conversation.setTop(isTop);
        answer(callback, userId != null, conversation != null);
    }

    public void addToBlacklist(String blockedId, OperationCallback callback) {
        synchronized (RongIMClient.class) {
            if (userId != null) {
                Set<String> blocked = blacklists.get(userId);
                if (blocked == null) {
                    blocked = new HashSet<>();
                    blacklists.put(userId, blocked);
                }
                blocked.add(blockedId);
            }
        }
        answer(callback, userId != null);
    }

    public void removeFromBlacklist(String blockedId, OperationCallback callback) {
        synchronized (RongIMClient.class) {
            Set<String> blocked = userId == null ? null : blacklists.get(userId);
            if (blocked != null) blocked.remove(blockedId);
        }
        answer(callback, userId != null);
    }

    private void answer(final ResultCallback<Boolean> callback, final boolean connected, final boolean result) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (connected) callback.onSuccess(result);
                else callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            }
        });
    }

    private void answer(final OperationCallback callback, final boolean connected) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (connected) callback.onSuccess();
                else callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
