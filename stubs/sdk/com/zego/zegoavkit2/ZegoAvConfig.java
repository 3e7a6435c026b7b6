// Stand-in for Zego's ZegoAvConfig: capture/encode resolution, frame rate and bitrate of the engine.
package com.zego.zegoavkit2;

public class ZegoAvConfig {

    /** Preset levels; each starts from a portrait resolution (width below height). */
    public enum Level {
        High(540, 960, 1200000), VeryHigh(720, 1280, 1500000);

        final int width;
        final int height;
        final int bitrate;

        Level(int width, int height, int bitrate) {
            this.width = width;
            this.height = height;
            this.bitrate = bitrate;
        }
    }

    private int captureWidth;
    private int captureHeight;
    private int encodeWidth;
    private int encodeHeight;
    private int videoFPS = 15;
    private int videoBitrate;

    public ZegoAvConfig(Level level) {
        captureWidth = encodeWidth = level.width;
        captureHeight = encodeHeight = level.height;
        videoBitrate = level.bitrate;
    }

    public void setVideoFPS(int fps) {
        videoFPS = fps;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public int getVideoEncodeResolutionWidth() {
        return encodeWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return encodeHeight;
    }

    public int getVideoCaptureResolutionWidth() {
        return captureWidth;
    }

    public int getVideoCaptureResolutionHeight() {
        return captureHeight;
    }
}
