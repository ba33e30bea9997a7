/*
 * Holds the app's shared thread pools and helpers that run, schedule or submit Runnables on them,
 * optionally under a temporary thread name. Each static pool field is filled during class
 * initialization by calling its getter. The getter sees the field still null and builds a new
 * pool, and later getter calls return the stored field. The single-thread pool uses the default
 * thread factory; the other pools create threads through PriorityThreadFactory, which numbers them
 * and sets their Android priority. The naming wrappers rename the current worker, run the task,
 * then put the old name back.
 */
package cn.com.talletia.framework.data.utils;

import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程管理
 */
public class ThreadUtil {

    /**
     * Idle lifetime of the general pool's threads; because core timeout is allowed, even core
     * threads exit after this many idle seconds.
     */
    public static final int DEFAULT_KEEP_ALIVE_SECONDS = 60;

    /**
     * common cache 线程
     */
    public static final String COMMON_CACHE_THREAD_NAME = "common cache";

    /**
     * OKhttp 线程
     */
    public static final String OKHTTP_THREAD_NAME = "OKhttp Executor";

    public static final String TAG = "ThreadUtil";

    /**
     * 固定数量的线程池
     */
    public static final ThreadPoolExecutor EXECUTOR = getExecutor();
    // 单线程
    public static final ThreadPoolExecutor SINGLE_EXECUTOR = getSingleExecutor();

    /**
     * Pool fields are initialized in declaration order. The constants their getters read are
     * declared further down, but they are compile-time constants, so their values are already
     * usable at this point.
     */
    public static final ExecutorService CACHED_EXECUTOR = getCachedExecutor();
    public static final ExecutorService COMMON_CACHED_EXECUTOR = getCommonCachedExecutor();

    public static final ThreadPoolExecutor CPU_COMPUTATION_EXECUTOR = getCpuComputaionExecutor();

    public static final ScheduledExecutorService SCHEDULED_EXECUTOR = getScheduledService();


    /**
     * Runs on the general pool; a null runnable is silently ignored.
     */
    public static void executeRunnable(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        getExecutor().execute(runnable);
    }

    /**
     * Runs on the common cached pool, meant for blocking IO, where a task never waits for a busy
     * thread to free up.
     */
    public static void executorIORunnable(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        getCommonCachedExecutor().execute(runnable);
    }

    /**
     * 延迟initialDelay后以固定频率周期执行任务,周期为period
     * <p>
     * 注意！
     * 这个方法适合的任务是固定周期，并且运行速度较快的任务，才能执行可预期的次数。
     * 如果这个方法的任务周期固定，但是执行任务时间较久，那么实际周期性无法保证，
     * 执行次数也少了（比定时器少）
     *
     * @param runnable
     * @param initialDelay
     * @param period
     * @param unit
     * @return
     */
    public static ScheduledFuture executorScheduleWithFixedRate(final Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        // A null task gives a null future rather than an exception, so callers must check the
        // result before cancelling it.
        if (runnable == null) {
            return null;
        }
        // At a fixed rate, a run that lasts longer than the period makes the next run start late
        // rather than overlap. An exception thrown by the task stops all later runs.
        return getScheduledService().scheduleAtFixedRate(runnable, initialDelay, period, unit);
    }

    public static ScheduledFuture executorScheduled(final Runnable runnable, long delay, TimeUnit unit) {
        if (runnable == null) {
            return null;
        }
        // Runs the task once after the delay on the scheduled pool's threads.
        return getScheduledService().schedule(runnable, delay, unit);
    }


    public static void executeRunnable(final Runnable runnable, String threadName) {
        if (runnable == null) {
            return;
        }
        // The lambda renames the pool worker only while this task runs.
        getExecutor().execute(() -> runWithThreadName(threadName, runnable));
    }

    /**
     * Temporarily renames the calling thread; a null or empty threadName leaves the name
     * unchanged. The old name is put back once run returns, so a pooled thread does not carry one
     * task's name into its next task.
     */
    public static void runWithThreadName(String threadName, Runnable runnable) {
        String originThreadName = Thread.currentThread().getName();
        if (!TextUtils.isEmpty(threadName)) {
            Thread.currentThread().setName(threadName);
        }
        runnable.run();
        Thread.currentThread().setName(originThreadName);
    }

    public static void executorIORunnable(final Runnable runnable, String threadName) {
        if (runnable == null) {
            return;
        }
        getCommonCachedExecutor().execute(() -> runIOWithThreadName(threadName, runnable));
    }

    /**
     * Same renaming steps as runWithThreadName, used by the named IO execution path.
     */
    public static void runIOWithThreadName(String threadName, Runnable runnable) {
        String originThreadName = Thread.currentThread().getName();
        if (!TextUtils.isEmpty(threadName)) {
            Thread.currentThread().setName(threadName);
        }
        runnable.run();
        Thread.currentThread().setName(originThreadName);
    }

    /**
     * 延迟initialDelay后以固定频率周期执行任务,周期为period,执行时使用指定线程名
     * <p>
     * 注意！
     * 这个方法适合的任务是固定周期，并且运行速度较快的任务，才能执行可预期的次数。
     * 如果这个方法的任务周期固定，但是执行任务时间较久，那么实际周期性无法保证，
     * 执行次数也少了（比定时器少）
     *
     * @param runnable
     * @param initialDelay
     * @param period
     * @param unit
     * @return
     */
    public static ScheduledFuture executorScheduleWithFixedRate(final Runnable runnable, long initialDelay, long period, TimeUnit unit, String threadName) {
        if (runnable == null) {
            return null;
        }
        // The wrapper is applied on every periodic run, so each run renames and then restores
        // whichever scheduler thread picks it up.
        return getScheduledService().scheduleAtFixedRate(() -> runScheduledWithThreadName(threadName, runnable), initialDelay, period, unit);
    }

    public static ScheduledFuture executorScheduled(final Runnable runnable, long delay, TimeUnit unit, String threadName) {
        if (runnable == null) {
            return null;
        }
        return getScheduledService().schedule(() -> runScheduledOnceWithThreadName(threadName, runnable), delay, unit);
    }


    /**
     * The finally block restores the name even when the task throws, so the worker gets its own
     * name back before the exception reaches the executor.
     */
    public static void runScheduledOnceWithThreadName(String threadName, Runnable runnable) {
        String originThreadName = Thread.currentThread().getName();
        if (!TextUtils.isEmpty(threadName)) {
            Thread.currentThread().setName(threadName);
        }
        try {
            runnable.run();
        } finally {
            Thread.currentThread().setName(originThreadName);
        }
    }


    public static void runScheduledWithThreadName(String threadName, Runnable runnable) {
        // Alias of the run-once wrapper; periodic runs use the same rename and restore steps.
        runScheduledOnceWithThreadName(threadName, runnable);
    }

    /**
     * 存在与消耗时间的任务中,执行一个需要返回返回给调用者的线程
     *
     * @param runnable
     * @return
     */
    public static Future submitIORunnable(final Runnable runnable) {
        if (runnable == null) {
            return null;
        }
        // The Future's get returns null once the task completes, and rethrows a failure from the
        // task wrapped in an ExecutionException.
        return getCommonCachedExecutor().submit(runnable);
    }

    public static Future submitIORunnable(final Runnable runnable, String threadName) {
        if (runnable == null) {
            return null;
        }
        return getCommonCachedExecutor().submit(() -> runSubmitIOWithThreadName(threadName, runnable));
    }

    public static void runSubmitIOWithThreadName(String threadName, Runnable runnable) {
        // Alias of the run-once wrapper, so a named submitted IO task also restores the name when
        // it throws.
        runScheduledOnceWithThreadName(threadName, runnable);
    }

    /**
     * 存在与消耗时间的任务中,执行一个需要返回返回给调用者的线程
     *
     * @param runnable
     * @return
     */
    public static Future submitRunnable(final Runnable runnable) {
        if (runnable == null) {
            return null;
        }
        return getExecutor().submit(runnable);
    }

    public static Future submitRunnable(final Runnable runnable, String threadName) {
        if (runnable == null) {
            return null;
        }
        return getExecutor().submit(() -> runSubmitWithThreadName(threadName, runnable));
    }

    public static void runSubmitWithThreadName(String threadName, Runnable runnable) {
        // Alias of the run-once wrapper for named tasks submitted to the general pool.
        runScheduledOnceWithThreadName(threadName, runnable);
    }


    /**
     * 可高并发，IO耗时低，创建线程过多也会引起cpu和内存的消耗
     */
    public static final String THREAD_POOL_NAME = "thread-pool";

    /**
     * Only the call made while EXECUTOR itself is being initialized builds a pool; after that the
     * stored field is returned.
     */
    public static ThreadPoolExecutor getExecutor() {

        ThreadPoolExecutor executor = EXECUTOR;
        if (executor == null) {
            PriorityThreadFactory threadFactory = new PriorityThreadFactory(THREAD_POOL_NAME,
                    NORMAL_PRIORITY);
            // Core and maximum size are both this Glide-computed count, so the pool never grows
            // beyond it.
            int bestThreadCount = GlideExecutor.calculateBestThreadCount();

            // Unbounded queue: when every thread is busy, further tasks wait here instead of
            // starting extra threads.
            BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>();
            executor = new ThreadPoolExecutor(
                    bestThreadCount /* corePoolSize */,
                    bestThreadCount/* maximumPoolSize */,
                    DEFAULT_KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS, workQueue, threadFactory,
                    // 无法接收的任务由调用者线程执行
                    new ThreadPoolExecutor.CallerRunsPolicy()
            );
            // 在keepalivetime超时后销毁线程
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    public static final String CPU_COMPUTATION_THREAD_NAME = "cpu_computation";
    public static final int CPU_KEEP_ALIVE_SECONDS = 60;

    public static ThreadPoolExecutor getCpuComputaionExecutor() {
        // Same shape as the general pool, but with the executor's default rejection policy and
        // priority 5, which is lower than the normal 0 used by EXECUTOR.
        ThreadPoolExecutor executor = CPU_COMPUTATION_EXECUTOR;
        if (executor == null) {
            int bestThreadCount = GlideExecutor.calculateBestThreadCount();

            executor =
                    new ThreadPoolExecutor(
                            /*corePoolSize=*/ bestThreadCount,
                            bestThreadCount,
                            CPU_KEEP_ALIVE_SECONDS,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(),
                            new PriorityThreadFactory(
                                    CPU_COMPUTATION_THREAD_NAME,
                                    5));
            // Lets idle computation threads exit after CPU_KEEP_ALIVE_SECONDS, so the pool can
            // shrink to zero threads.
            executor.allowCoreThreadTimeOut(true);


        }
        return executor;
    }

    public static ScheduledExecutorService getScheduledService() {
        ScheduledExecutorService scheduledExecutorService = SCHEDULED_EXECUTOR;
        if (scheduledExecutorService == null) {
            int bestThreadCount = GlideExecutor.calculateBestThreadCount();
            // Fixed core size. By default a ScheduledThreadPoolExecutor's core threads do not time
            // out, so once started they stay alive.
            scheduledExecutorService = new ScheduledThreadPoolExecutor(bestThreadCount, new PriorityThreadFactory(SCHEDULED_SERVICE_THREAD_NAME,
                    5));

        }
        return scheduledExecutorService;
    }

    public static final String SCHEDULED_SERVICE_THREAD_NAME = "scheduled_service";

    public static final String THREAD_NAME_SEPARATOR = "-";

    /**
     * 工厂线程获取线程
     * <p>
     * 线程名为前缀加序号,线程运行时设置指定的优先级
     */

    public static class PriorityThreadFactory implements ThreadFactory {
        /**
         * Shared counter, starting at 0, that gives each new thread its suffix: the general pool's
         * first thread is thread-pool-0 and the next is thread-pool-1.
         */
        public final AtomicInteger threadCount = new AtomicInteger();
        public final String namePrefix;
        public final int priority;

        /**
         * @param namePrefix 传入参数
         * @param priority   传入优先级,Android系统的优先级由-20~19.数值越小优先级越高
         */
        public PriorityThreadFactory(String namePrefix, int priority) {
            this.namePrefix = namePrefix;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread result = new Thread(runnable, namePrefix + THREAD_NAME_SEPARATOR + threadCount.getAndIncrement()) {
                @Override
                public void run() {
                    // Set inside run because Process.setThreadPriority(int) changes the calling
                    // thread. Called in newThread, it would change the thread creating workers
                    // instead of the new worker.
                    Process.setThreadPriority(priority);
                    super.run();
                }
            };
            return result;
        }
    }


    public static final int CACHED_KEEP_ALIVE_SECONDS = 30;

    public static ExecutorService getCachedExecutor() {
        ExecutorService commonCachedExecutor = CACHED_EXECUTOR;
        if (commonCachedExecutor == null) {
            // Core size 0 with a SynchronousQueue: each task is handed straight to an idle thread,
            // or a new one is created, so tasks never queue. Threads carry the OKhttp prefix and
            // exit after 30 idle seconds.
            return new ThreadPoolExecutor(
                    /*corePoolSize=*/ 0,
                    /*maximumPoolSize=*/ Integer.MAX_VALUE,
                    /*keepAliveTime=*/ CACHED_KEEP_ALIVE_SECONDS,
                    /*units=*/ TimeUnit.SECONDS,
                    /*workQueue=*/ new SynchronousQueue<Runnable>(),
                    new PriorityThreadFactory(OKHTTP_THREAD_NAME, 5));
        }
        // Returns the stored field once class initialization has assigned it.
        return CACHED_EXECUTOR;
    }

    /**
     * IO任务使用的线程池
     *
     * @return
     */
    public static ExecutorService getCommonCachedExecutor() {
        ExecutorService commonCachedExecutor = COMMON_CACHED_EXECUTOR;
        if (commonCachedExecutor == null) {
            // Same cached shape as getCachedExecutor, but its threads are named common cache-0,
            // common cache-1 and so on.
            return new ThreadPoolExecutor(
                    /*corePoolSize=*/ 0,
                    /*maximumPoolSize=*/ Integer.MAX_VALUE,
                    /*keepAliveTime=*/ CACHED_KEEP_ALIVE_SECONDS,
                    /*units=*/ TimeUnit.SECONDS,
                    /*workQueue=*/ new SynchronousQueue<Runnable>(),
                    new PriorityThreadFactory(COMMON_CACHE_THREAD_NAME, 5));
        }

        return COMMON_CACHED_EXECUTOR;
    }

    /**
     * 不要使用这个线程池进行取数据什么的,容易被时间久的IO耗时任务阻塞
     */
    public static final int SINGLE_POOL_SIZE = 1;
    /**
     * Android's default thread priority, given to the general pool's workers.
     */
    public static final int NORMAL_PRIORITY = 0;

    public static ThreadPoolExecutor getSingleExecutor() {

        ThreadPoolExecutor singleExecutor = SINGLE_EXECUTOR;
        if (singleExecutor == null) {
            // No thread factory is passed, so these threads get neither the numbered names nor a
            // set priority. With one thread and a queue of one, while a task runs and another
            // waits, a third submission runs on the submitting thread itself.
            singleExecutor = new ThreadPoolExecutor(
                    SINGLE_POOL_SIZE /* corePoolSize */,
                    SINGLE_POOL_SIZE /* maximumPoolSize */,
                    SINGLE_KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(1),
                    // 无法接收的任务由调用者线程执行
                    new ThreadPoolExecutor.CallerRunsPolicy()
            );
            // Lets the single worker exit after SINGLE_KEEP_ALIVE_SECONDS idle; the next task
            // starts a new one.
            singleExecutor.allowCoreThreadTimeOut(true);
        }

        return singleExecutor;
    }

    public static final int SINGLE_KEEP_ALIVE_SECONDS = 10;

    /**
     * 修改线程名,返回修改前的线程名;线程名为空或线程为null时返回空字符串
     *
     * @param originThreadName 需要修改名称的线程
     * @param threadName       为需要指定修改的线程名称
     * @return 原线程名
     */
    public static String setThreadName(Thread originThreadName, String threadName) {
        // Example: for a thread named main and threadName io, it returns main and the thread
        // becomes io. A null thread or an empty name returns an empty string and renames nothing.
        if (TextUtils.isEmpty(threadName) || originThreadName == null) {
            return "";
        }
        String name = originThreadName.getName();
        originThreadName.setName(threadName);
        return name;
    }

    /**
     * 判断当前线程是否为主线程
     *
     * @return
     */
    public static boolean isMainLooper() {
        // On a thread without a Looper, myLooper is null, which never equals the main looper, so
        // the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
