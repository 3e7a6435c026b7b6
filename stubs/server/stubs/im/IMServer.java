package stubs.im;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.ChannelMatchers;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.net.InetSocketAddress;

/**
 * Stands in for the IM server that lx.travel.live.im connects to (IMConstance.IM_IP:IM_PORT).
 * Frames both ways: int packageLength (header included), short headerLength (16), short version,
 * int operation, int sequenceId, body. Answers auth (7 -> 8) and heartbeat (2 -> 3) and delivers
 * a message (4) from one authenticated client to every other one (5); replies keep the sequence id.
 */
public class IMServer {
    private static final int HEADER_LENGTH = 16;

    private final EventLoopGroup group = new NioEventLoopGroup(1);
    // authenticated clients
    private final ChannelGroup clients = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);
    private Channel server;

    /** Listens on 127.0.0.1 (port 0: any free port) and returns the port. */
    public int start(int port) throws InterruptedException {
        server = new ServerBootstrap()
                .group(group)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(1 << 20, 0, 4, -4, 0), new FrameHandler());
                    }
                })
                .bind("127.0.0.1", port).sync().channel();
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    /** Closes every client connection; the server keeps listening. */
    public void dropClients() {
        clients.close().awaitUninterruptibly();
    }

    public void stop() {
        clients.close();
        server.close().awaitUninterruptibly();
        group.shutdownGracefully();
    }

    private static ByteBuf frame(int operation, int sequenceId, byte[] body) {
        ByteBuf out = Unpooled.buffer(HEADER_LENGTH + body.length);
        out.writeInt(HEADER_LENGTH + body.length);
        out.writeShort(HEADER_LENGTH);
        out.writeShort(1);
        out.writeInt(operation);
        out.writeInt(sequenceId);
        out.writeBytes(body);
        return out;
    }

    private class FrameHandler extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf in) {
            if (in.readableBytes() < HEADER_LENGTH) {
                ctx.close();
                return;
            }
            in.skipBytes(8);
            int operation = in.readInt();
            int sequenceId = in.readInt();
            byte[] body = ByteBufUtil.getBytes(in);
            Channel channel = ctx.channel();
            boolean authed = clients.contains(channel);
            if (operation == 7) {
                // body "uid,gameCode": a uid is required
                if (new String(body).split(",")[0].trim().isEmpty()) {
                    ctx.close();
                    return;
                }
                clients.add(channel);
                ctx.writeAndFlush(frame(8, sequenceId, new byte[0]));
            } else if (operation == 2 && authed) {
                ctx.writeAndFlush(frame(3, sequenceId, new byte[0]));
            } else if (operation == 4 && authed) {
                clients.writeAndFlush(frame(5, sequenceId, body), ChannelMatchers.isNot(channel));
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
