/*
 * Adapts the Zego live callback so subclasses must write only login, publish success, publish
 * stop, play success and play stop. Every other callback is empty here, and onAuxCallback returns
 * null. Declaring those five methods abstract again forces each concrete subclass to supply them,
 * while it may still override any of the empty ones.
 */
package lx.travel.live.lib.zego;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;

import java.util.HashMap;

/**
 * 留出那些不必要实现的方法
 */

public abstract class AbsZegoLiveCallback implements ZegoLiveCallback {
    @Override
    public abstract void onLoginChannel(String s, int i);

    @Override
    public void onCaptureVideoSize(int width, int height) {
    }

    @Override
    public abstract void onPublishSucc(String s, String s1, HashMap<String, Object> info);

    @Override
    public abstract void onPublishStop(int i, String s, String s1);

    @Override
    public abstract void onPlaySucc(String s, String s1);

    @Override
    public abstract void onPlayStop(int i, String s, String s1);

    @Override
    public void onPlayQualityUpdate(String s, ZegoAVKitCommon.StreamQuality streamQuality) {
    }

    /**
     * Returns null whatever dataLen is, so a subclass that supplies aux data must override this.
     */
    @Override
    public AuxData onAuxCallback(final int dataLen) {
        return null;
    }

    @Override
    public void onPublishQualityUpdate(String s, ZegoAVKitCommon.StreamQuality streamQuality) {
    }

    @Override
    public void onTakeLocalViewSnapshot(Bitmap bitmap) {
    }

    @Override
    public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {
    }

    @Override
    public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {
    }

    @Override
    public void onVideoSizeChanged(String s, int i, int i1) {
    }
}
