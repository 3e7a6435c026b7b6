// Stand-in for the Meishe (Meicam) video SDK class NvsAudioResolution: the sound format of a timeline.
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
