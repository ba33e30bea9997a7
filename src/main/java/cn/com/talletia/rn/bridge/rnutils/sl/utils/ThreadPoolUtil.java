/*
 * Static holder of lazily created thread pools, one for each kind of background work, with
 * clearPool as the single place that tears them down. Each getter builds its pool object on first
 * use. It then calls createPool with four fixed values on every call, not only the first, so
 * whether repeated calls rebuild anything is up to BaseThreadPool. clearPool shuts down every
 * non-null pool and nulls its field, so the next getter call constructs a fresh one.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool.AngleViewThreadPool;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool.ESQueryThreadPool;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool.LocalFileMangerThreadPool;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool.MyDownloadThreadPool;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool.NetCheckThreadPool;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool.VideoPlayThreadPool;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool.base.BaseThreadPool;

import com.tencent.mars.xlog.Log;

public class ThreadPoolUtil {
    private static final String TAG = "ThreadPoolUtil";

    /**
     * All eight fields stay null until assigned, and clearPool sets each of them back to null
     * after shutting it down.
     */
    private static BaseThreadPool angleViewThreadPool;
    private static BaseThreadPool esQueryThreadPool;
    private static BaseThreadPool localFileMangerThreadPool;
    private static BaseThreadPool myDownloadThreadPool;
    private static BaseThreadPool netCheckThreadPool;
    private static BaseThreadPool paymentThreadPool;
    private static BaseThreadPool picCatchThreadPool;
    private static BaseThreadPool videoPlayThreadPool;

    /**
     * The same instance is returned on every call until clearPool runs, so callers share one pool
     * per kind.
     */
    public static BaseThreadPool getAngleViewThreadPool() {
        if (angleViewThreadPool == null) {
            angleViewThreadPool = new AngleViewThreadPool();
        }
        angleViewThreadPool.createPool(
                2,
                2,
                0L,
                2);
        return angleViewThreadPool;
    }

    /**
     * This pool receives 1, 1, 0L and 10, the largest fourth value passed by any getter here.
     */
    public static BaseThreadPool getESQueryThreadPool() {
        if (esQueryThreadPool == null) {
            esQueryThreadPool = new ESQueryThreadPool();
        }
        esQueryThreadPool.createPool(
                1,
                1,
                0L,
                10);
        return esQueryThreadPool;
    }

    /**
     * This pool and the download pool are the only ones whose second value, 12, is larger than
     * their first.
     */
    public static BaseThreadPool getLocalFileMangerThreadPool() {
        if (localFileMangerThreadPool == null) {
            localFileMangerThreadPool = new LocalFileMangerThreadPool();
        }
        localFileMangerThreadPool.createPool(
                4,
                12,
                0L,
                4);
        return localFileMangerThreadPool;
    }

    public static BaseThreadPool getMyDownloadThreadPool() {
        if (myDownloadThreadPool == null) {
            myDownloadThreadPool = new MyDownloadThreadPool();
        }
        myDownloadThreadPool.createPool(
                6,
                12,
                0L,
                6);
        return myDownloadThreadPool;
    }

    public static BaseThreadPool getNetCheckThreadPool() {
        if (netCheckThreadPool == null) {
            netCheckThreadPool = new NetCheckThreadPool();
        }
        netCheckThreadPool.createPool(
                1,
                2,
                0L,
                2);
        return netCheckThreadPool;
    }

    /**
     * Every argument except the 0L third is 1 here.
     */
    public static BaseThreadPool getVideoPlayThreadPool() {
        if (videoPlayThreadPool == null) {
            videoPlayThreadPool = new VideoPlayThreadPool();
        }
        videoPlayThreadPool.createPool(
                1,
                1,
                0L,
                1);
        return videoPlayThreadPool;
    }

    /**
     * Pools are shut down in this order rather than in the order the fields are declared.
     * References obtained before the call still point at the shut-down objects, while later getter
     * calls build new ones.
     */
    public static void clearPool() {
        Log.d(TAG, "clearPool: close ThreadPoolUtil");
        if (angleViewThreadPool != null) {
            angleViewThreadPool.shutdown();
            angleViewThreadPool = null;
        }
        if (localFileMangerThreadPool != null) {
            localFileMangerThreadPool.shutdown();
            localFileMangerThreadPool = null;
        }
        if (myDownloadThreadPool != null) {
            myDownloadThreadPool.shutdown();
            myDownloadThreadPool = null;
        }
        if (netCheckThreadPool != null) {
            netCheckThreadPool.shutdown();
            netCheckThreadPool = null;
        }
        if (paymentThreadPool != null) {
            paymentThreadPool.shutdown();
            paymentThreadPool = null;
        }
        if (picCatchThreadPool != null) {
            picCatchThreadPool.shutdown();
            picCatchThreadPool = null;
        }
        if (esQueryThreadPool != null) {
            esQueryThreadPool.shutdown();
            esQueryThreadPool = null;
        }
        if (videoPlayThreadPool != null) {
            videoPlayThreadPool.shutdown();
            videoPlayThreadPool = null;
        }
    }
}
