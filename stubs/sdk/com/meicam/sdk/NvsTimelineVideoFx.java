// Stand-in for the Meishe (Meicam) video SDK class NvsTimelineVideoFx: an effect package applied to a timeline span.
package com.meicam.sdk;

public class NvsTimelineVideoFx {
    final String packageId;
    final long inPoint;
    final long outPoint;

    NvsTimelineVideoFx(String packageId, long inPoint, long outPoint) {
        this.packageId = packageId;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }
}
