package com.lib;

import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Stand-in for the native YUV conversion library of the live-stream camera (not served by any
 * registry): it converts nothing and answers false, so its caller drops the frame.
 */
public class MyYUV {

    public enum LogLevel { LOG_LEVEL_NONE, LOG_LEVEL_ERROR, LOG_LEVEL_INFO, LOG_LEVEL_DEBUG }

    public MyYUV(int logLevel) {
    }

    public boolean convertYUV420_888ToI420WithRotation(Image image, ByteBuffer i420, int rotation) {
        return false;
    }

    public boolean exchangeI420WidthAndHeight(ByteBuffer i420, int width, int height) {
        return false;
    }

    public boolean convertI420ToNV12(ByteBuffer i420, ByteBuffer nv12, int width, int height) {
        return false;
    }
}
