package com.lib;

/**
 * Stand-in for the newer native rsync client (not served by any registry): the camera or NAS it
 * pulls from is a device that is not rebuilt. pullFiles reaches no host and tells the callback so
 * through onError.
 */
public class MyRsync {

    public enum LogLevel { Fatal, Error, Warning, Info, Debug }

    public interface RsyncCallback {
        void onComplete(String filePath);

        void onProgress(int total, int progress);

        void onNotFound();

        void onError(String message);
    }

    public MyRsync(int logLevel) {
    }

    public void pullFiles(String ip, int port, String user, String password, String module, String devId,
                          String date, String files, String localPath, String tmpFile, int mode,
                          RsyncCallback callback) {
        callback.onError("rsync is not available");
    }

    public void cancelPull() {
    }

    public void release() {
    }
}
