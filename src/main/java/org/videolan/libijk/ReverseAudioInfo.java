package org.videolan.libijk;

/** The format of the talk-back audio the phone sends to a camera: transport, encoding, channels, sample rate. */
public class ReverseAudioInfo {
    private int eTransport;
    private int eType;
    private int iChannels;
    private int iSampleRate;

    public int geteTransport() {
        return eTransport;
    }

    public void seteTransport(int eTransport) {
        this.eTransport = eTransport;
    }

    public int geteType() {
        return eType;
    }

    public int getiChannels() {
        return iChannels;
    }

    public void setiChannels(int iChannels) {
        this.iChannels = iChannels;
    }

    public int getiSampleRate() {
        return iSampleRate;
    }

    public void setiSampleRate(int iSampleRate) {
        this.iSampleRate = iSampleRate;
    }
}
