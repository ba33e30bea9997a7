/*
 * Stand-in for the speed-test SDK's native token signer (com.caict.speed, not served; its
 * algorithm is the SDK's own and is not rebuilt): it signs nothing and answers an empty token,
 * which the speed server refuses.
 */
package com.caict.speed.api;

public final class Jni {
    private Jni() {
    }

    public static String b(String plain) {
        return "";
    }
}
