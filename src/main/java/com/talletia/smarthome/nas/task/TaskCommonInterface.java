package com.talletia.smarthome.nas.task;

import com.talletia.smarthome.nas.entity.TransferData;

import java.util.List;

/**
 * What the NAS task manager and each of its tasks do with the files of a transfer list: the
 * three strings name the device, the NAS account and the user or task type, in the order that
 * each implementation gives; all is true for every file of the list.
 */
public interface TaskCommonInterface {
    boolean deleteFiles(String a, String b, String c, List<TransferData> files, boolean all);

    boolean pauseFiles(String a, String b, String c, List<TransferData> files, boolean all);

    boolean resumeFiles(String a, String b, String c, String d, String e, List<TransferData> files,
                        boolean all);

    boolean quit();
}
