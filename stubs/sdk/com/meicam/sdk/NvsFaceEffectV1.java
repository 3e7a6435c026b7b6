// Stand-in for the Meishe (Meicam) video SDK class NvsFaceEffectV1: the face-tracking module, which needs a vendor authpack.
package com.meicam.sdk;

public class NvsFaceEffectV1 {
    private static int maxFaces = 1;
    private static boolean ready;

    /**
     * The module starts only with an authpack the vendor's engine accepts. This stand-in has no
     * such engine, so no authpack passes and face tracking stays off.
     */
    public static boolean setup(String faceDataPath, byte[] authPack) {
        ready = false;
        return ready;
    }

    public static void setMaxFaces(int count) {
        maxFaces = count;
    }

    public static void done() {
        ready = false;
    }
}
