package com.lib;

import java.nio.ByteBuffer;

/**
 * Stand-in for the native HEVC encoder library (not served by any registry; an encoder would
 * outgrow all its callers): init answers false, so its callers never feed frames, and a frame
 * fed anyway gives no bytes (the callers drop it).
 */
public class MyHEVCEncoder {

    public enum LogLevel { LOG_LEVEL_NONE, LOG_LEVEL_ERROR, LOG_LEVEL_INFO, LOG_LEVEL_DEBUG }

    public MyHEVCEncoder(int logLevel) {
    }

    public boolean init(int width, int height, int fps, int bps, int iFrameInterval) {
        return false;
    }

    public byte[] encodeFrame(ByteBuffer i420, long presentationTimeUs) {
        return null;
    }

    public void release() {
    }
}
