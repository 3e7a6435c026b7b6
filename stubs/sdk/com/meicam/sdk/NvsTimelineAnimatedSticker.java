// Stand-in for the Meishe (Meicam) video SDK class NvsTimelineAnimatedSticker: a sticker package shown on a timeline span.
package com.meicam.sdk;

import android.graphics.PointF;

public class NvsTimelineAnimatedSticker {
    private final String packageId;
    private final long inPoint;
    private final long outPoint;
    private float scale = 1f;
    private final PointF offset = new PointF();

    NvsTimelineAnimatedSticker(String packageId, long inPoint, long outPoint) {
        this.packageId = packageId;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void translateAnimatedSticker(PointF translation) {
        offset.offset(translation.x, translation.y);
    }
}
