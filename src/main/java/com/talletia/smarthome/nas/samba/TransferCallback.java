package com.talletia.smarthome.nas.samba;

/**
 * Progress of an SMB transfer, reported by SambaManager about every 300 ms and once at the end.
 */
public interface TransferCallback {
    /**
     * @param path      the local path of an upload, null for a download
     * @param isUri     whether path is a content uri
     * @param fileSize  the whole file's size in bytes
     * @param done      bytes transferred so far
     * @param startTime when the transfer started, in milliseconds
     * @param rate      bytes per second over the last interval
     */
    void onProcess(String path, boolean isUri, long fileSize, long done, long startTime, long rate);
}
