// Stand-in for Zego's ZegoLiveCallback: the engine's channel, publish, play, mix and snapshot events.
package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import java.util.HashMap;

public interface ZegoLiveCallback {
    void onLoginChannel(String channel, int errorCode);

    void onCaptureVideoSize(int width, int height);

    void onPublishSucc(String streamID, String channel, HashMap<String, Object> info);

    void onPublishStop(int retCode, String streamID, String channel);

    void onPlaySucc(String streamID, String channel);

    void onPlayStop(int retCode, String streamID, String channel);

    void onPlayQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality quality);

    AuxData onAuxCallback(int dataLen);

    void onPublishQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality quality);

    void onTakeLocalViewSnapshot(Bitmap bitmap);

    void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex index);

    void onMixStreamConfigUpdate(int errorCode, String mixStreamID, HashMap<String, Object> info);

    void onVideoSizeChanged(String streamID, int width, int height);
}
