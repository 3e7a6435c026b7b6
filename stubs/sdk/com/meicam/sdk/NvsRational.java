// Stand-in for the Meishe (Meicam) video SDK class NvsRational: a fraction such as a frame rate or a pixel aspect ratio.
package com.meicam.sdk;

public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
