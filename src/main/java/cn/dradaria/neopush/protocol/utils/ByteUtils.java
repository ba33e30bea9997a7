package cn.dradaria.neopush.protocol.utils;

import java.nio.ByteBuffer;

/** Byte helpers of the NeoPush messages. */
public class ByteUtils {

    /** The bytes of buffer from index start to index end, both included. */
    public static byte[] trimBytes(ByteBuffer buffer, int start, int end) {
        byte[] bytes = new byte[end - start + 1];
        for (int i = start; i <= end; i++) {
            bytes[i - start] = buffer.get(i);
        }
        return bytes;
    }
}
