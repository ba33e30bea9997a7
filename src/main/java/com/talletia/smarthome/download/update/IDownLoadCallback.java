package com.talletia.smarthome.download.update;

/**
 * 下载回调接口
 */
public interface IDownLoadCallback
{
    /**
     * 下载进度更新
     * 
     * @param progress 进度百分比
     * @param curSize 当前大小
     */
    void onProgress(int progress, String curSize);
    
    /**
     * 下载失败
     * 
     * @param ret 错误码
     */
    void onFailed(int ret);
    
    /**
     * 成功下载
     */
    void onSuccess();
    
    void onCancel();
}
