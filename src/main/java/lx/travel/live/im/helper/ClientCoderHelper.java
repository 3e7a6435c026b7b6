/*
 * Receives decoded Response frames and connection lifecycle events on the Netty pipeline and
 * forwards them to the ClientServiceHelper singleton. Responses are routed by operation code: 8
 * reports authentication success, 5 carries a message, and 3 acknowledges a heartbeat. Other codes
 * are ignored. Read or all-idle timeouts close the channel, which fires channelInactive and so
 * reaches the disconnect and reconnect path in the service helper.
 */
package lx.travel.live.im.helper;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import lx.travel.live.im.model.Response;

/**
 * 客户端消息处理器
 */
public class ClientCoderHelper extends SimpleChannelInboundHandler<Response> {
    /**
     * Every handler instance shares the same singleton, so connection state survives a new
     * pipeline being built.
     */
    private ClientServiceHelper mClientServiceHelper;

    public ClientCoderHelper() {
        this.mClientServiceHelper = ClientServiceHelper.getInstance();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, Response response) throws Exception {
        int operation = response.getOperation();
        switch (operation) {
            case 8:
                //认证成功(开始心跳包处理)
                mClientServiceHelper.onAuthorSuccess(channelHandlerContext);
                break;
            case 5:
                //消息处理
                mClientServiceHelper.onMsgReceiver(channelHandlerContext, response);
                break;
            case 3:
                //心跳回执处理
                mClientServiceHelper.onHeartBeatRecever(channelHandlerContext);
                break;
        }
    }

    /**
     * 心跳超时
     *
     * @param ctx
     * @param evt
     * @throws Exception
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            // Writer-only idleness is not treated as a timeout; only a lack of inbound data closes
            // the link.
            if (event.state() == IdleState.READER_IDLE || event.state() == IdleState.ALL_IDLE) {
                if (ctx.channel() != null && ctx.channel().isActive()) {
                    ctx.channel().close();
                }
            }
        } else {
            // Non-idle events are passed on so later handlers in the pipeline still receive them.
            super.userEventTriggered(ctx, evt);
        }
    }

    /**
     * 连接成功
     *
     * @param ctx
     * @throws Exception
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // The event is propagated first; the helper then sends the authorization request on this
        // channel.
        super.channelActive(ctx);
        mClientServiceHelper.onConnection(ctx);
    }

    /**
     * 断开连接
     *
     * @param ctx
     * @throws Exception
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        mClientServiceHelper.onDisConnection(ctx);
    }

    /**
     * 异常
     *
     * @param ctx
     * @param cause
     * @throws Exception
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The exception is forwarded down the pipeline before the helper closes the channel and
        // publishes an error event.
        super.exceptionCaught(ctx, cause);
        mClientServiceHelper.onException(ctx, cause);
    }
}
