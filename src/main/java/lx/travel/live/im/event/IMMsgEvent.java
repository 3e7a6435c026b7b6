/*
 * EventBus payload from the IM connection: the type, fixed at construction, says which optional
 * fields matter, while msg, the channel context and the throwable stay null unless the poster sets
 * them.
 */
package lx.travel.live.im.event;

import io.netty.channel.ChannelHandlerContext;

/**
 * im 事件（EventBus）：type 为 im_message_receive_type、im_heartbeat_receive、im_dis_connection_type、
 * im_exception_type 之一
 */
public class IMMsgEvent {
    private String type;
    private String msg;
    /**
     * Gives a receiver the Netty channel the event concerns, for example to write to or close it.
     */
    private ChannelHandlerContext channelHandlerContext;
    private Throwable throwable;

    public IMMsgEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ChannelHandlerContext getChannelHandlerContext() {
        return channelHandlerContext;
    }

    public void setChannelHandlerContext(ChannelHandlerContext channelHandlerContext) {
        this.channelHandlerContext = channelHandlerContext;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
