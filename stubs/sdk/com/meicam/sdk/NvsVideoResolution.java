// Stand-in for the Meishe (Meicam) video SDK class NvsVideoResolution: the picture size of a timeline.
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
}
