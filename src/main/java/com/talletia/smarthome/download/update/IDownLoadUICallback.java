/*
 * Receives download progress with size text, failure codes, the finished file and cancellation.
 */
package com.talletia.smarthome.download.update;

import java.io.File;

public interface IDownLoadUICallback
{
    void onProgress(int progress, String size);
    
    void onFailed(int ret);
    
    void onSuccess(File file);
    
    void onCancel();
}
