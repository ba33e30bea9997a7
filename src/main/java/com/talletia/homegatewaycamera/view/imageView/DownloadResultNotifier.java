/*
 * Runs on the UI thread after a DownloadImageTask finishes and treats a non-empty target file as
 * success. On success it registers the saved path with the gallery and shows the success toast;
 * otherwise it shows the error toast.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.widget.Toast;

import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.homegatewaycamera.R;

/**
 * 将下载的结果在main线程告诉用户
 */
public class DownloadResultNotifier implements Runnable {
    public final DownloadImageTask task;

    public DownloadResultNotifier(final DownloadImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.file.length() > 0) {
            task.owner.galleryAddPic(task.absolutePath);
            ToastUtil.makeText(R.string.phome_save_succ, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.makeText(R.string.phome_save_error, Toast.LENGTH_SHORT);
        }
    }
}
