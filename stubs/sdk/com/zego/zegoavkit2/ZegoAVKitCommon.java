// Stand-in for Zego's ZegoAVKitCommon: stream quality report, remote view slots and view modes.
package com.zego.zegoavkit2;

public class ZegoAVKitCommon {

    /** One quality report of a published or played stream. */
    public static class StreamQuality {
        public int quality;
        public double videoFPS;
        public double videoBitrate;
        public double audioBitrate;
        public int rtt;
        public int pktLostRate;
    }

    public enum ZegoRemoteViewIndex {
        First, Second, Third
    }

    public enum ZegoVideoViewMode {
        ScaleAspectFill, ScaleAspectFit
    }
}
