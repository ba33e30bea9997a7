/*
 * Provides a static factory for a ThreadPoolExecutor with a bounded ArrayBlockingQueue and a
 * keep-alive time in seconds. It also declares what subclasses must implement: createPool builds
 * their pool, and execute, remove and shutdown then act on that pool.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool.base;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseThreadPool {
    /**创建自定义线程池
     * 真正的线程池的实现为ThreadPoolExecutor，
     * 通过不同的参数可以创建不同的线程池。

     corePoolSize：核心线程数。默认情况下，核心线程会在线程池中一直
     存活，即使他们处于闲置状态
     maximumPoolSize：最大线程数
     keepAliveTime：非核心线程的超时时长，当系统的线程数大于核
     心线程数时且线程空闲时间大于超时时长，就会销毁非
     核心线程。（小于核心线程数时超时则不会销毁），单位为秒
     wordQueue：任务队列(ArrayBlockingQueue)的容量
     */
    public static ThreadPoolExecutor createThreadPool(int corePoolSize,
                                                      int maximumPoolSize,
                                                      long keepAliveTime,
                                                      int wordQueue) {
        // Tasks queue up only after corePoolSize threads are busy. Extra threads start only when
        // the queue of capacity wordQueue is full, up to maximumPoolSize. A wordQueue below 1
        // makes ArrayBlockingQueue throw IllegalArgumentException.
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                keepAliveTime, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(wordQueue));
    }

    public abstract void createPool(int corePoolSize,
                                    int maximumPoolSize,
                                    long keepAliveTime,
                                    int wordQueue);

    public abstract void execute(Runnable runnable);

    public abstract void shutdown();

    public  abstract void remove(Runnable runnable);

}
