/*
 * Declares the events an implementer receives during a live session: loading start and stop,
 * closing the connection, channel login, publish and play success or failure, publish quality
 * updates and view snapshots. A nested interface declares one more callback, for a live session
 * that succeeded.
 */
package lx.travel.live.lib.zego;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.ZegoAVKitCommon;

import lx.travel.live.liveRoom.utils.SendMessageCallback;

public interface LiveCallBack {
    void onStarLoading();

    void onStopLoading();

    void onCloseConnect(final boolean isDestroy, final SendMessageCallback destoryRoomMsgCall);

    void onLoginChannelSucceed();
    void onPublishSucceed();
    void onPublishFailed(boolean isByConfig);
    void onPublishQualityUpdate(String streamId, ZegoAVKitCommon.StreamQuality streamQuality);
    void onPlaySucceed();
    void onPlayFailed(boolean isByConfig);
    void onTakeLocalViewSnapshot(Bitmap bitmap);
    void onTakeRemoteViewSnapshot(Bitmap bitmap);

    interface MediaLiveCallBack {
        void onLiveSuccess();
    }
}
