/*
 * Wraps one MediaCodec AAC encoder: offerEncoder queues a PCM chunk and drains every ready output
 * frame with an ADTS header prefixed, and close releases the codec. Both methods are synchronized,
 * so calls from different threads do not interleave on the codec. If setup fails the codec stays
 * null, offerEncoder returns empty arrays and close does nothing.
 */
package lx.travel.live.lib.zego;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes the engine's recorded PCM (44.1 kHz, stereo, 16 bit) to AAC-LC; each encoded frame gets
 * a 7-byte ADTS header so the pieces can be appended straight into a .aac file.
 */
public class AacEncode {
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;
    private static final long TIMEOUT_US = 10000;

    private MediaCodec mediaCodec;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private long presentationTimeUs;

    public AacEncode() {
        try {
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, CHANNELS);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mediaCodec = null;
        }
    }

    /**
     * Feeds one PCM buffer and returns what the encoder has ready (possibly empty).
     */
    public synchronized byte[] offerEncoder(byte[] input) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (mediaCodec == null || input == null) {
            return out.toByteArray();
        }
        // Waits up to 10 ms for an input buffer; if none frees, this call queues nothing and only
        // drains output.
        int inputIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
        if (inputIndex >= 0) {
            ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputIndex);
            inputBuffer.clear();
            int length = Math.min(input.length, inputBuffer.remaining());
            inputBuffer.put(input, 0, length);
            mediaCodec.queueInputBuffer(inputIndex, 0, length, presentationTimeUs, 0);
            // The timestamp advances by the chunk's playing time at 4 bytes per stereo 16-bit
            // frame: 4096 bytes add 1000000 * 4096 / 176400 = 23219 us.
            presentationTimeUs += 1000000L * length / (SAMPLE_RATE * CHANNELS * 2);
        }
        // With a zero timeout only frames already finished are taken, and any negative result,
        // such as a format change, ends the drain.
        int outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
        while (outputIndex >= 0) {
            // Codec-config buffers carry no audio and the ADTS header already states the config,
            // so they are skipped along with empty buffers.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0) {
                ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(outputIndex);
                // The 7 extra bytes hold the header, whose length field counts itself too.
                byte[] frame = new byte[bufferInfo.size + 7];
                addADTStoPacket(frame, frame.length);
                outputBuffer.position(bufferInfo.offset);
                outputBuffer.get(frame, 7, bufferInfo.size);
                out.write(frame, 0, frame.length);
            }
            // Every dequeued buffer is handed back, written or not, or the codec runs out of
            // output buffers.
            mediaCodec.releaseOutputBuffer(outputIndex, false);
            outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
        }
        return out.toByteArray();
    }

    public synchronized void close() {
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
                mediaCodec.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaCodec = null;
        }
    }

    /** ADTS header: AAC-LC, 44.1 kHz (index 4), 2 channels. */
    private static void addADTStoPacket(byte[] packet, int packetLen) {
        int profile = 2;
        int freqIdx = 4;
        int chanCfg = CHANNELS;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // The 13-bit frame length spans bytes 3 to 5: for 207 bytes, byte 4 gets (207 & 0x7FF) >>
        // 3 = 25 and byte 5 gets ((207 & 7) << 5) + 0x1F = 255.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }
}
