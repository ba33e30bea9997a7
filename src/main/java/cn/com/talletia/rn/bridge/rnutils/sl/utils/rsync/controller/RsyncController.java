/*
 * Runs a watchdog thread beside an Rsync task and cancels the task once it has run for
 * DAEMON_MAX_TIME. startRsyncDaemon is called when a sync begins; it clears the timeout flag,
 * issues a fresh token and marks the sync as started. The caller ends a sync with stopRsync, which
 * clears the started flag so the watchdog exits within one 500 ms poll; on a timeout the watchdog
 * sets both stop flags and calls stopRsync itself. The caller's thread and the watchdog share
 * state through volatile fields.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.controller;

import com.lib.Rsync;
import com.tencent.mars.xlog.Log;

public class RsyncController
{

    private static final String   TAG                  = "RsyncController";
    //同步超时时间，10s
    private static final long     DAEMON_MAX_TIME      = 10 * 1000;
    //true同步开始，false没开始
    private volatile     boolean rsyncStart           = false;
    //守护线程用于控制同步不能超过超时时间
    //true同步被守护线程停止，false同步结束
    private volatile     boolean rsyncStopByDaemon    = false;
    //控制RSYNC
    private final        Rsync   rsync                = new Rsync();
    //true同步被守护线程停止，false同步结束
    private volatile     boolean daemonStopRsync = false;
    //当前守护线程的标识
    private volatile     Object  daemonToken     = null;

    private void rsyncDaemon()
    {

        // A fresh token per call lets a newer daemon retire the older one: the old loop sees
        // daemonToken changed and exits without cancelling.
        final Object token = new Object();
        daemonToken = token;
        setRsyncStart(true);
        Thread thread = new Thread(() -> {

            long startTime = System.currentTimeMillis();
            while (rsyncStart && daemonToken == token)
            {

                try
                {

                    Thread.sleep(500);
                }
                catch (Exception e)
                {

                    e.printStackTrace();
                }
                long nowDaemonTime = System.currentTimeMillis() - startTime;
                Log.d(TAG, "nowDaemonTime = " + nowDaemonTime);
                //控制RSYNC超时
                if (rsyncStart && daemonToken == token && (nowDaemonTime >= DAEMON_MAX_TIME))
                {

                    Log.d(TAG, "rsync takes too much time, so cancel this rsync task");
                    setDaemonStopRsync(true);
                    setRsyncStopByDaemon(true);
                    stopRsync();
                    break;
                }
            }
        });
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

    private void setRsyncStart(boolean rsyncStart)
    {

        this.rsyncStart = rsyncStart;
    }

    private void setRsyncStopByDaemon(boolean rsyncStopByDaemon)
    {

        this.rsyncStopByDaemon = rsyncStopByDaemon;
    }

    public Rsync getRsync()
    {

        return rsync;
    }

    public boolean isDaemonStopRsync()
    {

        return daemonStopRsync;
    }

    //当前是否在同步
    public boolean isRsyncStart()
    {

        return rsyncStart;
    }

    //功能描述 判断同步是否被是线程停止，true同步超时被守护线程停止，false同步结束时被停止
    //当前守护停止
    public boolean isRsyncStopByDaemon()
    {

        return rsyncStopByDaemon;
    }

    public void setDaemonStopRsync(boolean daemonStopRsync)
    {

        this.daemonStopRsync = daemonStopRsync;
    }

    //开启同步守护线程
    public void startRsyncDaemon()
    {

        // Only rsyncStopByDaemon is reset here; daemonStopRsync stays true after a timeout until
        // setDaemonStopRsync(false) is called.
        setRsyncStopByDaemon(false);
        rsyncDaemon();
    }

    //停止同步
    public void stopRsync()
    {

        setRsyncStart(false);
        rsync.cancel();
    }
}
