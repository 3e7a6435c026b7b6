package lx.travel.live.ui.newMedia.live;

/**
 * The extra of an IM text message in a course live room; for type "房间消息" data is the chat
 * message.
 */
public class RongImMessageBean {
    private MessageBean data;

    public MessageBean getData() {
        return data;
    }
}
