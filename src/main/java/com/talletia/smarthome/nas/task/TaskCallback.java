package com.talletia.smarthome.nas.task;

/**
 * Told by a NAS task when it has no more files to transfer.
 */
public interface TaskCallback {
    void onTaskFinish(String taskType, String userAccount, String deviceId, String nasAccountId);
}
