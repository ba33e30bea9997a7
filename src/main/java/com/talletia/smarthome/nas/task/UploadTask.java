package com.talletia.smarthome.nas.task;

import android.text.TextUtils;

import com.talletia.smarthome.nas.entity.TransferData;
import com.talletia.smarthome.nas.samba.SambaManager;
import com.talletia.smarthome.nas.settings.NASSettings;

import java.util.Iterator;

/**
 * Sends local files to the NAS over SMB: the user's uploads ("upLoad") and the automatic backup
 * of the gallery and files ("autoBackup").
 */
public class UploadTask extends NASBaseTask {

    public UploadTask(String taskType, TaskCallback callback) {
        super(taskType, callback);
    }

    /**
     * Uploads the current item to its NAS path; SambaManager's result is the item's fail reason
     * (0 done, 15 paused, 16 deleted, else failed).
     */
    @Override
    public void transferItem() {
        TransferData data = curTransferData;
        boolean isUri = !TextUtils.isEmpty(data.uri);
        String input = isUri ? data.uri : data.originalFilePath;
        int result = SambaManager.getInstance().uploadFile(data, input, data.nasFilePath, size(data.fileSize),
                data.isFileType(), isUri, nasAccountId, this);
        onTransferItemFinish(result == 0, result);
    }

    private static long size(String fileSize) {
        try {
            return Long.parseLong(fileSize);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Drops from the queue the items that the backup settings no longer take: the files when
     * files is true, else the photos and videos when the gallery backup is off.
     */
    public void removeUnMeetFiles(boolean files) {
        boolean galleryOn = NASSettings.getInstance().getAutoGalleryBackup(userId, deviceId, nasAccountId);
        Iterator<TransferData> iterator = transferList.iterator();
        while (iterator.hasNext()) {
            TransferData data = iterator.next();
            if (files ? data.isFileType() : !galleryOn && !data.isFileType()) {
                iterator.remove();
            }
        }
    }
}
