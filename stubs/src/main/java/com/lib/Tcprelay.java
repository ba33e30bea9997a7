package com.lib;

/**
 * Stand-in for the camera's native TCP relay library (libTcprelay, loaded with System.loadLibrary,
 * served by no registry): the relay to a camera, a device, is not rebuilt. Start opens no relay
 * and answers -1, GetStatus reports state 0 (not ready) and no local port, VoiceEncode writes
 * nothing.
 */
public class Tcprelay {

    public int Start(String ip, String port, boolean encrypted, String dynamicKey) {
        return -1;
    }

    public void GetStatus(int[] state) {
        state[0] = 0;
        state[1] = 0;
    }

    public void VoiceEncode(byte[] pcm, byte[] encoded) {
    }
}
