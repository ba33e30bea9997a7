package com.talletia.smarthome.nas.task;

import com.talletia.smarthome.nas.entity.TransferData;
import com.talletia.smarthome.nas.samba.SambaManager;

/**
 * Fetches NAS files over SMB into the public Downloads folder, under image/, video/ or file/.
 */
public class DownloadTask extends NASBaseTask {

    public DownloadTask(String taskType, TaskCallback callback) {
        super(taskType, callback);
    }

    /**
     * Downloads the current item; SambaManager's result is the item's fail reason (0 done, 15
     * paused, 16 deleted, else failed).
     */
    @Override
    public void transferItem() {
        TransferData data = curTransferData;
        int result = SambaManager.getInstance().downloadFileSmb(data, data.nasFilePath, "", data.nasfileName,
                nasAccountId, this);
        onTransferItemFinish(result == 0, result);
    }
}
