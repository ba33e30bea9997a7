package com.talletia.distbus.coap;

/**
 * Stand-in for the bus's native library (libdistjni), which no registry serves. The native code
 * decodes the key material the app ships hidden in res/raw; that decoder is not rebuilt, so this
 * answers the bytes it is given as they are: the placeholder key files stay placeholders, the
 * bus's classes initialise and discovery runs, and only its encrypted links fail.
 */
public class DistJniTool {
    public static byte[] stringFromJNI(byte[] data) {
        return data;
    }
}
