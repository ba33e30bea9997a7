package ijk.media.player.playparams;

/** The live-play parameters of a Qiniu relay stream, taken from the video token: device, transport, play command, options. */
public class QiNiuLivePlayParams {
    String devId = "";
    String transport = "";
    String playCmd = "";
    String options = "";

    /** Back to the initial state: every field empty. */
    public void clearParams() {
        devId = "";
        transport = "";
        playCmd = "";
        options = "";
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public String getPlayCmd() {
        return playCmd;
    }

    public void setPlayCmd(String playCmd) {
        this.playCmd = playCmd;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }
}
