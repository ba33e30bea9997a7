package com.talletia.smarthome.nas.task;

/**
 * Whose files a NAS task moves: the user, the NAS device, the NAS account, and the task type
 * ("upLoad", "Download", "autoBackup").
 */
public class TaskTag {
    public String userId;
    public String deviceId;
    public String nasAccountId;
    public String taskType;
}
