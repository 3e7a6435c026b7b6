/*
 * Sends heartbeat requests on a channel: one right away, then one every DEFAULT_HEARTBEAT_TIME_OUT
 * (3) seconds from an RxJava interval timer. Only the newest timer's Disposable is kept.
 * startHeartBeat cancels any earlier timer first, so re-authenticating does not leave two timers
 * writing to the channel.
 */
package lx.travel.live.im.helper;

import io.netty.channel.ChannelHandlerContext;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import lx.travel.live.im.constance.IMConstance;
import lx.travel.live.im.model.Params;
import lx.travel.live.im.model.Request;

/**
 * 客户端的心跳
 */
public class ClientHeartbeatHelper {

    /**
     * Handle for the running interval; null until the first start.
     */
    private Disposable mDisposable;

    public ClientHeartbeatHelper() {
    }

    /**
     * 开始定时发送心跳
     *
     * @param ctx
     */
    public void startHeartBeat(final ChannelHandlerContext ctx, final Params params) {
        stopHeart();
        writeHeartBeart(ctx, params);
        Observable
                .interval(IMConstance.DEFAULT_HEARTBEAT_TIME_OUT, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs before the first tick, so stopHeart can cancel the
                        // timer even before any periodic heartbeat has fired.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        writeHeartBeart(ctx, params);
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
     * 心跳请求
     *
     * @param ctx
     */
    private void writeHeartBeart(ChannelHandlerContext ctx, Params params) {
        try {
            // The heartbeat body is "uid,gameCode", or empty when no params were given.
            String content = "";
            if (params != null) {
                content = params.getUid() + "," + params.getGameCode();
            }
            if (ctx != null) {
                ctx.writeAndFlush(new Request(IMConstance.REQUEST_HEARTBEAT_OPERATION, content.getBytes()));
            }
        } catch (Exception e) {
            // Write failures are printed and swallowed, so they never reach the timer's onError.
            e.printStackTrace();
        }
    }

    /**
     * 停止心跳
     */
    public void stopHeart() {
        if (mDisposable != null && !mDisposable.isDisposed())
            mDisposable.dispose();
    }
}
