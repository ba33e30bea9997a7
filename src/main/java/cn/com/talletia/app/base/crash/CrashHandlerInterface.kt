package cn.com.talletia.app.base.crash

/**
 * Marks an uncaught-exception handler of this app, which a newer CrashHandler hands the error on to.
 */
interface CrashHandlerInterface : Thread.UncaughtExceptionHandler
