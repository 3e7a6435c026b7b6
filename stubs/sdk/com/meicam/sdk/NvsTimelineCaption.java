// Stand-in for the Meishe (Meicam) video SDK class NvsTimelineCaption: a text shown on a timeline span.
package com.meicam.sdk;

import android.graphics.PointF;

public class NvsTimelineCaption {
    private final String text;
    private final long inPoint;
    private final long outPoint;
    private float fontSize;
    private final PointF offset = new PointF();

    NvsTimelineCaption(String text, long inPoint, long outPoint) {
        this.text = text;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setFontSize(float size) {
        fontSize = size;
    }

    public void translateCaption(PointF translation) {
        offset.offset(translation.x, translation.y);
    }
}
