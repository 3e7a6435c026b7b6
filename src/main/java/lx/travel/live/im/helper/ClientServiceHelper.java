/*
 * Process-wide controller for the IM session that holds the login Params and the active channel
 * context, and reacts to callbacks from the pipeline handler. A new connection sends an
 * authorization request, authorization success starts heartbeats, and the first heartbeat reply on
 * a channel makes it the channel used for sending. A disconnect stops heartbeats, clears that
 * channel, posts an EventBus event and starts a 5-second reconnect timer that restarts IMService
 * while Params remain set. init must run before startConnection, which uses mApplication.
 */
package lx.travel.live.im.helper;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import io.netty.channel.ChannelHandlerContext;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import lx.travel.live.im.constance.IMConstance;
import lx.travel.live.im.event.IMMsgEvent;
import lx.travel.live.im.model.Params;
import lx.travel.live.im.model.Request;
import lx.travel.live.im.model.Response;
import lx.travel.live.im.receiver.NetworkChangeReceiver;
import lx.travel.live.im.service.IMService;

import org.greenrobot.eventbus.EventBus;

/**
 * imservice 业务控制器
 */
public class ClientServiceHelper {
    private ClientHeartbeatHelper mClientHeartbeatHelper;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ClientServiceHelper mClientServiceHelper;
    /**
     * Reconnect timer handle; when it is non-null and not disposed, a retry loop is already
     * running.
     */
    private Disposable mDisposable;
    // 网络变化监听器
    private NetworkChangeReceiver networkBroadcast = new NetworkChangeReceiver();
    /**
     * Login data for auth and heartbeats; null means no connection is wanted, which also ends the
     * reconnect loop.
     */
    private Params mParams;
    private Application mApplication;
    /**
     * Set only when a heartbeat reply arrives, so sendMsg drops messages until the session is
     * fully established.
     */
    private ChannelHandlerContext mChannelHandlerContext;

    private ClientServiceHelper() {
        mClientHeartbeatHelper = new ClientHeartbeatHelper();
    }

    public static ClientServiceHelper getInstance() {
        if (mClientServiceHelper == null) {
            synchronized (ClientServiceHelper.class) {
                if (mClientServiceHelper == null) {//双保险
                    mClientServiceHelper = new ClientServiceHelper();
                }
            }

        }
        return mClientServiceHelper;
    }

    protected void init(Application application) {
        this.mApplication = application;
        // Listens for connectivity changes for the life of the application object.
        application.registerReceiver(networkBroadcast, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 建立连接
     */
    public void startConnection(Params params) {
        mParams = params;
        // This only records the params and starts IMService; the socket itself is not opened here.
        mApplication.startService(new Intent(mApplication, IMService.class));
    }

    /**
     * 发送消息
     */
    protected void sendMsg(String msg) {
        if (msg == null) {
            msg = "";
        }
        if (mChannelHandlerContext != null) {
            // With no confirmed channel the message is silently dropped rather than queued.
            mChannelHandlerContext.channel().writeAndFlush(new Request(IMConstance.REQUEST_SENDMSG_OPERATION, msg.getBytes()));
        }
    }

    /**
     * 断开连接
     */
    protected void disConnection() {
        if (mChannelHandlerContext != null) {
            mChannelHandlerContext.channel().close();
        }
        // Clearing params makes the reconnect timer dispose itself on its next tick instead of
        // reconnecting.
        mParams = null;
    }

    /**
     * 启动成功( 发送请求认证操作)
     */
    protected void onConnection(ChannelHandlerContext channelHandlerContext) {
        LogIMHelper.e("znh", "连接成功...");
        // A live link ends any pending reconnect attempts.
        stopRestartConnection();
        String content = "";
        if (mParams != null) {
            content = mParams.getUid() + "," + mParams.getGameCode();
        }
        // The auth body is "uid,gameCode", or empty if startConnection was never given params.
        channelHandlerContext.channel().writeAndFlush(new Request(IMConstance.REQUEST_AUTHOR_OPERATION, content.getBytes()));
    }

    /**
     * 认证成功
     */
    protected void onAuthorSuccess(ChannelHandlerContext channelHandlerContext) {
        LogIMHelper.e("znh", "认证成功...");
        mClientHeartbeatHelper.startHeartBeat(channelHandlerContext, mParams);
    }

    /**
     * 心跳回执（获取链接）
     */
    protected void onHeartBeatRecever(ChannelHandlerContext channelHandlerContext) {
        // Only the first reply on a new channel records it and posts the heartbeat event; later
        // replies on the same channel do nothing.
        if (mChannelHandlerContext == null || mChannelHandlerContext != channelHandlerContext) {
            mChannelHandlerContext = channelHandlerContext;
            IMMsgEvent imHeartbeatEvent = new IMMsgEvent("im_heartbeat_receive");
            imHeartbeatEvent.setChannelHandlerContext(channelHandlerContext);
            EventBus.getDefault().post(imHeartbeatEvent);
        }
    }

    /**
     * 消息回执
     */
    protected void onMsgReceiver(ChannelHandlerContext channelHandlerContext, Response response) {
        IMMsgEvent imMsgEvent = new IMMsgEvent("im_message_receive_type");
        imMsgEvent.setChannelHandlerContext(channelHandlerContext);
        // A null response yields an empty message text.
        imMsgEvent.setMsg(response == null ? "" : response.getDataStr());
        EventBus.getDefault().post(imMsgEvent);
    }

    /**
     * 异常
     */
    protected void onException(ChannelHandlerContext channelHandlerContext, Throwable cause) {
        if (channelHandlerContext != null) {
            if (channelHandlerContext.channel() != null) {
                if (channelHandlerContext.channel().isActive()) {
                    // Closing here also fires channelInactive, which leads to onDisConnection and
                    // a reconnect attempt.
                    channelHandlerContext.channel().close();
                }
            }
        }
        IMMsgEvent imExceptionEvent = new IMMsgEvent("im_exception_type");
        imExceptionEvent.setChannelHandlerContext(channelHandlerContext);
        imExceptionEvent.setThrowable(cause);
        EventBus.getDefault().post(imExceptionEvent);
    }

    /**
     * 断开链接
     */
    protected void onDisConnection(ChannelHandlerContext channelHandlerContext) {
        if (mClientHeartbeatHelper != null)
            mClientHeartbeatHelper.stopHeart();
        // Clearing the context makes sendMsg a no-op until a heartbeat reply arrives on a new
        // channel.
        mChannelHandlerContext = null;
        IMMsgEvent imDisConnectionEvent = new IMMsgEvent("im_dis_connection_type");
        imDisConnectionEvent.setChannelHandlerContext(channelHandlerContext);
        EventBus.getDefault().post(imDisConnectionEvent);
        restartConnection();
    }

    /**
     * 重连
     */
    public void restartConnection() {
        // The guard keeps a single reconnect loop even if disconnection is reported repeatedly.
        if (mDisposable != null && !mDisposable.isDisposed())
            return;
        Observable
                .interval(5, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Example: if disConnection cleared params, the next tick (within 5 s)
                        // disposes the timer. Otherwise startConnection repeats every 5 s until
                        // onConnection stops the loop.
                        if (mParams == null) {
                            stopRestartConnection();
                        } else {
                            startConnection(mParams);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 停止重连
     */
    private void stopRestartConnection() {
        if (mDisposable != null && !mDisposable.isDisposed())
            mDisposable.dispose();
    }
}
