package cn.dradaria.neopush.sdk;

/** Stand-in for the NeoPush client SDK's command result (see PushMessageReceiver): which command, and whether it succeeded. */
public class NeoPushCommandMessage {
    private final String command;
    private final boolean result;

    public NeoPushCommandMessage(String command, boolean result) {
        this.command = command;
        this.result = result;
    }

    public String getCommand() {
        return command;
    }

    public boolean isResult() {
        return result;
    }
}
