/*
 * Android service that keeps one Netty TCP client to the IM server: each start command opens a
 * connection unless the current channel is still open. One single-thread event loop group is
 * reused across reconnects. Its pipeline holds an idle watchdog, the request encoder, the response
 * decoder and ClientCoderHelper, and destroying the service shuts the group down with its
 * channels.
 */
package lx.travel.live.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

import lx.travel.live.im.coder.RequestEncoder;
import lx.travel.live.im.coder.ResponseDecoder;
import lx.travel.live.im.constance.IMConstance;
import lx.travel.live.im.helper.ClientCoderHelper;
import lx.travel.live.utils.BuildConfig;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

/**
 * im 长连接服务：每次启动时若没有连接就建立连接（ClientServiceHelper 启动和重连）
 */
public class IMService extends Service {
    private EventLoopGroup mGroup;
    private Channel mChannel;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A connection that is open or still connecting is kept.
        if (mChannel == null || !mChannel.isOpen()) {
            connect();
        }
        // The system does not recreate the service after killing it, so something must start it
        // again.
        return START_NOT_STICKY;
    }

    private void connect() {
        String host = IMConstance.IM_IP;
        int port = IMConstance.IM_PORT;
        // Debug builds reach the IM server at the server setting ("host:port/").
        if (BuildConfig.DEBUG) {
            String[] doMain = UserInfoPreUtil.getInstance().getCurrentDoMain().replace("/", "").split(":");
            host = doMain[0];
            port = doMain.length > 1 ? Integer.parseInt(doMain[1]) : port;
        }
        if (mGroup == null) {
            mGroup = new NioEventLoopGroup(1);
        }
        // connect() is asynchronous: channel() returns at once, so mChannel may still be
        // connecting when the next start command checks it.
        mChannel = new Bootstrap()
                .group(mGroup)
                .channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) throws Exception {
                        // Three missed heartbeat replies close the channel, which starts the reconnect.
                        ch.pipeline().addLast(new IdleStateHandler(IMConstance.DEFAULT_HEARTBEAT_TIME_OUT * 3, 0, 0, TimeUnit.SECONDS),
                                new RequestEncoder(), new ResponseDecoder(), new ClientCoderHelper());
                    }
                })
                .connect(host, port)
                .channel();
    }

    @Override
    public void onDestroy() {
        if (mGroup != null) {
            mGroup.shutdownGracefully();
        }
        super.onDestroy();
    }
}
