/*
 * Keeps a single ThreadPoolExecutor that createPool builds once. Every method synchronizes on this
 * object, so creation, submission and shutdown never interleave. Tasks given to execute before
 * creation or after shutdown are dropped without error, and createPool may be called again after
 * shutdown.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool.base.BaseThreadPool;

import com.tencent.mars.xlog.Log;

import java.util.concurrent.ThreadPoolExecutor;

public class LocalFileMangerThreadPool extends BaseThreadPool {

    /**
     * 线程池实例
     */
    private ThreadPoolExecutor pool;

    private static final String TAG = "LocalFileMangerThreadPool";

    @Override
    public void createPool(int coreSize, int maxThreadSize, long keepAliveTime, int size) {
        synchronized (this) {
            // An existing pool is kept as it is, so the arguments of a repeat call are ignored.
            if (pool == null) {
                pool = createThreadPool(coreSize, maxThreadSize, keepAliveTime, size);
                Log.d(TAG, "pool create successfully");
            } else {
                Log.d(TAG, "pool is existed");
            }
        }
    }

    @Override
    public void execute(Runnable task) {
        synchronized (this) {
            if (pool != null) {
                pool.execute(task);
                Log.d(TAG, "execute task");
            }
        }
    }

    @Override
    public void remove(Runnable task) {
        synchronized (this) {
            if (pool != null) {
                pool.remove(task);
                Log.d(TAG, "remove task");
            }
        }
    }

    @Override
    public void shutdown() {
        synchronized (this) {
            if (pool != null) {
                if (!pool.isShutdown()) {
                    pool.shutdown();
                    Log.d(TAG, "shutdown pool");
                }
                // With the field null, execute and remove become no-ops until the pool is
                // recreated.
                pool = null;
            }
        }
    }

}
