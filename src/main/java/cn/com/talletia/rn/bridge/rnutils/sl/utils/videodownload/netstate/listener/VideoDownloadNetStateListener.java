/*
 * Answers network callbacks by stopping every download on loss and, on the first availability
 * after a loss, queuing them all again on the download pool. The helper's net-lost flag is kept in
 * step with each callback. isNetLostLastTime makes sure a restart happens only after a loss has
 * been seen, so an availability report without an earlier loss only clears the helper flag.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.netstate.listener;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.ThreadPoolUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool.base.BaseThreadPool;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean.VideoBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.netstate.VideoDownloadNetStateHelper;

import com.tencent.mars.xlog.Log;

import java.util.Map;

/**
 * 描述：视频断网下载监听器
 *
 */
public class VideoDownloadNetStateListener implements VideoDownloadNetStateHelper.NetChangeListener {
    private static final String               TAG = "VideoDownloadNetStateListener";
    private final        VideoDownloadManager manager;
    private final        VideoDownloadHelper  helper;
    /**
     * Set on loss and cleared when the restart is scheduled, so repeated available callbacks
     * trigger one restart per outage.
     */
    private              boolean              isNetLostLastTime;

    public VideoDownloadNetStateListener(VideoDownloadManager manager, VideoDownloadHelper helper) {
        this.manager = manager;
        this.helper = helper;
    }

    @Override
    public void onNetAvailable() {
        helper.setNetLost(false);
        Log.d(TAG, "onNetAvailable: isNetLostLastTime = " + isNetLostLastTime);
        if (isNetLostLastTime) {
            isNetLostLastTime = false;
            BaseThreadPool pool = ThreadPoolUtil.getMyDownloadThreadPool();
            // Runs off the callback thread: it re-initialises and re-prepares every bean in the
            // manager's download map, then starts downloading.
            Runnable runnable = () -> {
                Map<String, VideoBean> downloadMap = manager.getDownloadMap();
                for (Map.Entry<String, VideoBean> entry : downloadMap.entrySet()) {
                    VideoBean bean = entry.getValue();
                    manager.videoBeanInit(bean);
                    manager.prepareDownloadInMap(bean);
                }
                manager.startDownload();
            };
            // If the pool refuses the task, the task is removed and this outage's restart is
            // dropped, because the flag is already cleared.
            try {
                pool.execute(runnable);
            } catch (Exception e) {
                e.printStackTrace();
                pool.remove(runnable);
            }
        }
    }

    @Override
    public void onNetLost() {
        Log.d(TAG, "onNetLost");
        // The helper flag is set before the downloads are stopped.
        helper.setNetLost(true);
        isNetLostLastTime = true;
        // 网络断开，停止当前下载
        manager.stopAllDownload();
    }
}
