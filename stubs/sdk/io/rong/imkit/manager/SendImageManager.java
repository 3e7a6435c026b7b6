// Stands in for RongCloud IMKit's SendImageManager: sends pictures into a conversation.
package io.rong.imkit.manager;

import android.net.Uri;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class SendImageManager {
    private static SendImageManager instance;

    public static synchronized SendImageManager getInstance() {
        if (instance == null) {
            instance = new SendImageManager();
        }
        return instance;
    }

    /** One image message per picture, in order; isFull sends the original instead of a compressed copy. */
    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> imageList, boolean isFull) {
        for (Uri uri : imageList) {
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, ImageMessage.obtain(uri, isFull)), null);
        }
    }
}
