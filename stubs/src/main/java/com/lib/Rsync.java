package com.lib;

/**
 * Stand-in for the camera's native rsync client (librsync of the app, loaded with
 * System.loadLibrary, served by no registry): it pulls nothing from the camera or NAS, a device
 * that is not rebuilt. Each start answers -1 and leaves the local folder as it was; the client is
 * always idle.
 */
public class Rsync {

    public enum Level { Fatal, Error, Warning, Info, Debug }

    public int start(String ip, int port, String user, String password, String module, String remotePath,
                     String localPath, String tmpFile, String filter) {
        return -1;
    }

    public int myStartWithCoverList(String ip, int port, String user, String password, String module, String devId,
                                    String date, String localPath, String tmpFile, String filter, int step,
                                    String covers) {
        return -1;
    }

    public void cancel() {
    }

    public void setLogLevel(int level) {
    }

    public boolean isRsyncIdle() {
        return true;
    }

    /** The client is always idle, so the task runs at once. */
    public void waitForRsyncIdle(Runnable task) {
        task.run();
    }
}
