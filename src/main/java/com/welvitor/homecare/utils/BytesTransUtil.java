package com.welvitor.homecare.utils;

import java.nio.ByteOrder;

/** Reads 16-bit PCM samples in the byte order of this CPU. */
public class BytesTransUtil {

    private static final BytesTransUtil INSTANCE = new BytesTransUtil();

    public static BytesTransUtil getInstance() {
        return INSTANCE;
    }

    /** Whether the CPU is little-endian. */
    public boolean testCPU() {
        return ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;
    }

    /** The first two bytes as a sample, low byte first on a little-endian CPU. */
    public short getShort(byte[] bytes) {
        if (testCPU()) {
            return (short) ((bytes[0] & 0xff) | (bytes[1] << 8));
        }
        return (short) ((bytes[1] & 0xff) | (bytes[0] << 8));
    }
}
