/*
 * Downloads an update APK on an AsyncTask background thread and reports progress and outcome to an
 * IDownLoadCallback on the UI thread. doInBackground first clears old .apk and .tmp files from the
 * external cache. getResult then streams the HTTP response into the file chosen by ApkDownloader,
 * and after a socket timeout it calls itself again with a Range request. checkPublish turns byte
 * counts into whole percents and publishes only increases, which onProgressUpdate and
 * onPostExecute forward. cancelDownLoad sets a flag that the copy loop polls after each read.
 */
package com.talletia.smarthome.download.update;

import android.content.Context;
import android.os.AsyncTask;

import com.talletia.common.utils.UpdateUtils;
import com.talletia.common.utils.ZLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 后台下载类，用多线程包
 */
public class DownLoadAsysncTask extends AsyncTask<String, Integer, Integer>
{
    public static final int SUCCESS = 0;
    
    public static final int CANCELED = 1;
    
    private static final String TAG = "DownLoadAsysncTask";
    
    /**
     * Counts timeouts allowed before giving up; because the check is retryTimes++ < 3, up to three
     * retries follow the first attempt and the fourth timeout yields -3.
     */
    private static final int MAX_RETRY_TIME = 3;
    
    /**
     * Milliseconds, applied to both the connect and the read timeout.
     */
    private static final int DOWNLOAD_TIMEOUT = 30000;
    
    private static final int BUFFER_SIZE = 8192;
    
    private final Context context;
    
    private UpdateApkInfo apkInfo;
    
    private final IDownLoadCallback inController;
    
    /**
     * Volatile so a cancel issued from another thread is seen by the copy loop on the background
     * thread; it is checked after each read returns, before that chunk is written.
     */
    private volatile boolean isCancled = false;
    
    private String downloadUrl;
    
    /**
     * Number of timeout retries so far; zero marks the first attempt, which recreates the file,
     * while later attempts resume from its length.
     */
    private int retryTimes = 0;
    
    private File file;
    
    /**
     * Bytes already in file; drives the Range header and the progress percent.
     */
    private long finished;
    
    /**
     * Declared size from apkInfo.size, used as the progress denominator and to decide whether the
     * finished file is renamed.
     */
    private Long end;
    
    /**
     * Last published percent; a new percent is published only when it exceeds this.
     */
    private long lastProgress;
    
    private String originSize;
    
    /**
     * Text of the form done/total, built in checkPublish just before publishing and read by
     * onProgressUpdate.
     */
    private String curSize;
    
    private FileOutputStream fileOutputStream;
    
    public DownLoadAsysncTask(IDownLoadCallback inController, Context context, UpdateApkInfo apkInfo)
    {
        this.context = context;
        this.inController = inController;
        this.apkInfo = apkInfo;
        downloadUrl = apkInfo.url;
        
        // Only addresses with this exact prefix are rewritten; replaceFirst swaps just the leading
        // scheme and leaves the rest of the address unchanged.
        if (downloadUrl != null && downloadUrl.startsWith("http://update-test.example/"))
        {
            // 所有测试平台改为https
            downloadUrl = downloadUrl.replaceFirst("http", "https");
        }
        ZLog.d(TAG, "DownLoadAsysncTask downloadUrl:" + downloadUrl);
        end = apkInfo.size;
    }
    
    /**
     * 下载完成则返回0，被取消则返回1，其他异常返回-1或-3
     */
    private int getResult()
    {
        ZLog.d(TAG, "getResult downloadUrl:" + downloadUrl);
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        int ret = -1;
        boolean needReqnew = false;
        // On the first attempt any existing file is discarded and recreated empty; a failure here
        // ends the download with -1 before any network access.
        if (retryTimes == 0)
        {
            file = ApkDownloader.getApkFile(context, apkInfo, false);
            if (file.exists())
            {
                file.delete();
            }
            try
            {
                file.createNewFile();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                return -1;
            }
            originSize = UpdateUtils.formatSize(end);
            finished = 0;
        }
        else
        {
            // 重试时从已下载的位置续传
            if (file != null)
            {
                finished = file.length();
            }
        }
        try
        {
            URL url = new URL(downloadUrl);
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(DOWNLOAD_TIMEOUT);
            conn.setReadTimeout(DOWNLOAD_TIMEOUT);
            // 设置参数
            conn.setRequestProperty("Connection", "Keep-Alive");
            // Resume request: with 5000 bytes on disk the header is bytes=5000-, asking for
            // everything from that offset on.
            if (finished > 0)
            {
                conn.setRequestProperty("Range", "bytes=" + finished + "-");
            }
            int responseCode = conn.getResponseCode();
            ZLog.d(TAG,
                "getResult http ResponseCode:" + responseCode);
            // Any other status leaves ret at -1, so the finally block deletes the file and the
            // caller is told the download failed.
            if (responseCode == HttpURLConnection.HTTP_OK
                || responseCode == HttpURLConnection.HTTP_PARTIAL)
            {
                inputStream = conn.getInputStream();
                boolean resume = responseCode == HttpURLConnection.HTTP_PARTIAL;
                if (!resume)
                {
                    // 服务器返回完整内容时从头写入
                    finished = 0;
                }
                // Appends on 206 so the new bytes follow the existing ones; on 200 the file is
                // truncated, matching the reset of finished.
                fileOutputStream = new FileOutputStream(file, resume);
                byte[] buffer = new byte[BUFFER_SIZE];
                int len = -1;
                while ((len = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1)
                {
                    if (isCancled)
                    {
                        ZLog.d(TAG, "getResult isCancled");
                        ret = CANCELED;
                        break;
                    }
                    else
                    {
                        if (len > 0)
                        {
                            ZLog.d(TAG,
                                "getResult write +" + len);
                            fileOutputStream.write(buffer, 0, len);
                            finished += len;
                            checkPublish(finished);
                        }
                        // Held at -1 while data flows, so a loop exit through an exception is
                        // never reported as success.
                        ret = -1;
                    }
                }
                // len is -1 only at end of stream; a cancel break leaves it at the last chunk
                // size, so ret stays CANCELED.
                if (len == -1)
                {
                    ret = SUCCESS;
                    ZLog.d(TAG, "getResult SUCCESS");
                }
            }
        }
        catch (SocketTimeoutException e)
        {
            ZLog.d(TAG, "getResult SocketTimeoutException");
            // Post-increment compares the old count: values 0, 1 and 2 allow a retry, and the
            // fourth timeout gives -3.
            if (retryTimes++ < MAX_RETRY_TIME)
            {
                ZLog.d(TAG, "getResult retry " + retryTimes);
                needReqnew = true;
                ret = -1;
            }
            else
            {
                ret = -3;
            }
            
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ret = -3;
            ZLog.d(TAG, "getResult IOException");
        }
        catch (Exception e)
        {
            // Other exceptions leave ret at -1.
            e.printStackTrace();
            ZLog.d(TAG, "getResult Exception");
        }
        finally
        {
            try
            {
                if (conn != null)
                {
                    conn.disconnect();
                }
                if (inputStream != null)
                {
                    inputStream.close();
                }
                if (fileOutputStream != null)
                {
                    fileOutputStream.close();
                }
                // The partial file is kept only when a retry is pending, so the next attempt can
                // resume from it; cancellation or any other failure removes it.
                if (isCancled || (ret != SUCCESS && !needReqnew))
                {
                    if (file != null)
                    {
                        ZLog.d(TAG,
                            "getResult delete file for no success");
                        file.delete();
                    }
                }
                // The file is moved to the path returned for the true variant only when its length
                // equals the declared size; any file already at that path is deleted first.
                if (file.length() == end)
                {
                    File newFile = ApkDownloader.getApkFile(context, apkInfo, true);
                    if (newFile.exists())
                    {
                        newFile.delete();
                    }
                    file.renameTo(newFile);
                    ZLog.d(TAG, "getResult rename");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
        }
        // Retries recurse after cleanup, once per allowed timeout, so the depth is bounded by
        // MAX_RETRY_TIME.
        if (needReqnew)
        {
            return getResult();
        }
        if (ret != SUCCESS && ret != CANCELED)
        {
            ZLog.d(TAG, "getResult FAILED");
        }
        return ret;
    }
    
    private void checkPublish(long finished)
    {
        // Computed in long before dividing: with end 2,000,000, 8192 bytes gives 0 percent and
        // 24,576 gives 1, so nothing is published until a whole percent is crossed.
        int percent = (int)(100 * finished / end);
        if (lastProgress < 0 || percent > lastProgress)
        {
            curSize = UpdateUtils.formatSize(finished) + "/" + originSize;
            lastProgress = percent;
            ZLog.d(TAG,
                "doInBackground checkPublish true " + percent);
            publishProgress(percent);
        }
    }
    
    public void cancelDownLoad()
    {
        isCancled = true;
    }
    
    @Override
    public Integer doInBackground(String... files)
    {
        ZLog.d(TAG, "doInBackground");
        deleteOldFiles();
        return getResult();
    }
    
    /**
     * 删除旧的文件
     */
    private void deleteOldFiles()
    {
        String externalCachePath = ApkDownloader.getExternalCachePath(context);
        File cachePath = new File(externalCachePath);
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // deleted.
        File[] files = cachePath.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                if (file.getName().endsWith(".apk") || file.getName().endsWith(".tmp"))
                {
                    file.delete();
                }
            }
        }
    }
    
    @Override
    public void onPostExecute(Integer result)
    {
        if (inController == null)
        {
            return;
        }
        // Unboxes the result; -1 and -3 fall to the default branch and are passed on as failure
        // codes.
        switch (result)
        {
            case SUCCESS:
                inController.onSuccess();
                break;
            case CANCELED:
                inController.onCancel();
                // The flag is cleared only after the cancel has been reported.
                isCancled = false;
                break;
            default:
                inController.onFailed(result);
                break;
        }
    }
    
    @Override
    public void onProgressUpdate(Integer... values)
    {
        int percent = values[0];
        if (inController != null)
        {
            inController.onProgress(percent, curSize);
        }
    }
}
