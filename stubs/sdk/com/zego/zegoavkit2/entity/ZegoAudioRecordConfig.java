// Stand-in for Zego's ZegoAudioRecordConfig: format and source mask of the audio record.
package com.zego.zegoavkit2.entity;

public class ZegoAudioRecordConfig {
    public int channels;
    public int mask;
    public int sampleRate;
}
