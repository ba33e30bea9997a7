/*
 * Operations a bound client uses to start, cancel or detach from an APK download, read its info
 * and register UI callbacks.
 */
package com.talletia.smarthome.download.service;

import com.talletia.smarthome.download.update.IDownLoadUICallback;
import com.talletia.smarthome.download.update.UpdateApkInfo;

public interface IDownLoadBinder {
    void begindl(UpdateApkInfo apkInfo);
    void canceldl();
    void startBackground();
    UpdateApkInfo getUpdateApkInfo();
    void setUIcallback(IDownLoadUICallback allback);
}
