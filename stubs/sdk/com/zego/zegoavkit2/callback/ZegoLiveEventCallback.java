// Stand-in for Zego's ZegoLiveEventCallback: retry/loading events of the engine.
package com.zego.zegoavkit2.callback;

import java.util.HashMap;

public interface ZegoLiveEventCallback {
    void onLiveEvent(int event, HashMap<String, String> info);
}
