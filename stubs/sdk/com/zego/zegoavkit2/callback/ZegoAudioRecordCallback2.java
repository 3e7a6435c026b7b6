// Stand-in for Zego's ZegoAudioRecordCallback2: PCM buffers of the recorded audio.
package com.zego.zegoavkit2.callback;

public interface ZegoAudioRecordCallback2 {
    void onAudioRecordCallback(byte[] data, int dataLen, int sampleRate, int channelCount, int bitDepth);
}
