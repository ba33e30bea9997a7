package cn.com.talletia.android.util

import android.app.ActivityManager
import android.content.Context
import androidx.annotation.RequiresPermission
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.Collections

object ProcessUtils {

    /**
     * Get current process name by [ActivityManager]
     *
     * @return Current process name
     */
    fun getProcessNameFromActivityManager(context: Context): String {
        val runningApps =
            ((context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE)) as ActivityManager).runningAppProcesses
        if (runningApps != null && runningApps.isNotEmpty()) {
            val pid = android.os.Process.myPid()
            for (proInfo in runningApps) {
                if (proInfo.pid == pid) {
                    if (proInfo.processName != null) {
                        return proInfo.processName
                    }
                }
            }
        }
        // "" means no entry matched this pid, and callers treat it as unknown.
        return ""
    }

    /**
     * Get current app all background process name
     *
     * @param context Etc.Activity
     * @return Background process names
     */
    @RequiresPermission(android.Manifest.permission.KILL_BACKGROUND_PROCESSES)
    fun allBackgroundProcesses(context: Context): Set<String> {
        val mActivityManager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mList = mActivityManager.runningAppProcesses
        val set: MutableSet<String> = HashSet()
        if (mList != null) {
            for (ai in mList) {
                // HashSet keeps each package name once even when several processes share it.
                Collections.addAll(set, *ai.pkgList)
            }
            return set
        }
        return set
    }

    /**
     * Get current process name from /proc/[pid]/cmdline
     *
     * @return Current process name
     */
    fun getProcessNameFromCmdline(): String {
        var processName = ""
        try {
            val file = File("/proc/" + android.os.Process.myPid() + "/cmdline")
            val mBufferedReader = BufferedReader(FileReader(file))
            // The cmdline file pads the name with NUL bytes. Trimming every char up to ' ' strips
            // them. A missing or unreadable file is caught below and leaves the result "".
            processName = mBufferedReader.readLine().trim { it <= ' ' }
            mBufferedReader.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return processName
    }

    /**
     * Get current process name
     *
     * @return Current process name
     */
    fun getCurrentProcessName(context: Context): String {
        val processName = getProcessNameFromActivityManager(context)
        // ActivityManager is tried first. /proc cmdline is read only when that returns "".
        return if (processName.isEmpty()) getProcessNameFromCmdline() else processName
    }

    /**
     * Whether the process currently executed is the main process
     * @return true:In the main process, false:In the child process
     */
    fun isMainProcess(context: Context): Boolean {
        // The main process is named after the package; a process named "pkg:remote" compares
        // unequal.
        return getCurrentProcessName(context) == context.packageName
    }

    /**
     * Kill all background programs
     *
     * @param context Etc.Activity
     *
     * @return all programs in the background
     */
    @RequiresPermission(android.Manifest.permission.KILL_BACKGROUND_PROCESSES)
    fun killAllBackgroundProcesses(context: Context): Set<String> {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = activityManager.runningAppProcesses
        val set: MutableSet<String> = HashSet()
        if (runningProcesses == null) {
            return set
        }
        for (runningProcess in runningProcesses) {
            // One process can list several packages. Each one is killed and recorded, and the set
            // drops repeats.
            for (pkg in runningProcess.pkgList) {
                activityManager.killBackgroundProcesses(pkg)
                set.add(pkg)
            }
        }
        // The list is read again after the kills. Packages still listed are removed, so the result
        // holds only packages that were killed and no longer appear.
        val runningProcesses2 = activityManager.runningAppProcesses!!
        for (runningProcess in runningProcesses2) {
            for (pkg in runningProcess.pkgList) {
                set.remove(pkg)
            }
        }
        return set
    }

    /**
     * Kill the background processes of the given package
     *
     * @param context Etc.Activity
     * @param packageName package name of the processes to kill
     * @return Whether to kill the process successfully
     */
    @RequiresPermission(android.Manifest.permission.KILL_BACKGROUND_PROCESSES)
    fun killBackgroundProcesses(context: Context, packageName: String): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var infoList = am.runningAppProcesses
        // A null or empty list means there is nothing to kill, which counts as success.
        if (infoList == null || infoList.isEmpty()) {
            return true
        }
        for (info in infoList) {
            if (listOf(*info.pkgList).contains(packageName)) {
                am.killBackgroundProcesses(packageName)
            }
        }
        // Success is judged on a fresh list: false if any process still lists the package.
        infoList = am.runningAppProcesses
        if (infoList == null || infoList.isEmpty()) {
            return true
        }
        for (info in infoList) {
            if (listOf(*info.pkgList).contains(packageName)) {
                return false
            }
        }
        return true
    }

}
