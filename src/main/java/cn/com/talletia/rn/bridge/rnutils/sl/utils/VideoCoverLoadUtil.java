/*
 * Holds one cover-load manager built from the given context and exposes the most recently
 * constructed instance through a weak static reference.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import android.content.Context;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.VideoCoverLoadManager;

import java.lang.ref.WeakReference;

public class VideoCoverLoadUtil {

    private final VideoCoverLoadManager manager;
    private static volatile WeakReference<VideoCoverLoadUtil> me;

    public VideoCoverLoadUtil(Context context) {
        me = new WeakReference<>(this);
        this.manager = new VideoCoverLoadManager(context, 3);
    }

    /**
     * Returns null when no instance was ever constructed, or when the last one has been garbage
     * collected, since only a weak reference is kept.
     */
    public static VideoCoverLoadUtil getInstance() {
        synchronized (VideoCoverLoadUtil.class) {
            if (me != null) {
                return me.get();
            }
            return null;
        }
    }

    public synchronized VideoCoverLoadManager getManager() {
        return manager;
    }

}
