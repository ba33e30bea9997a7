package com.talletia.distbus.coap;

/**
 * Stand-in for the bus's native library (libdistjni), which no registry serves. The native code
 * decodes the key material the app ships hidden in res/raw; that decoder is not rebuilt, so this
 * decodes nothing: it answers null and leaves the buffer as it is.
 */
public class DistJniTool {
    public static byte[] stringFromJNI(byte[] data) {
        return null;
    }
}
