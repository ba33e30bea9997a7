/*
 * Caches picture bytes for cameras under a two-level key, the outer one selectOid and the inner
 * one camOid, and keeps a set of registered ResponseListener objects. The class is shared as a
 * lazily built singleton. The picture map and the listener set each synchronize on their own
 * object, so picture calls and listener calls never block each other. updatePicByte writes the
 * cache and getPicByte reads it back, preferring the normal picture over the original one.
 */
package com.talletia.smarthome.ui;

import com.talletia.common.utils.ZLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lib.zte.homecare.okhttp.ResponseListener;

public class CameraBigCardHelper {
    public static final String TAG = "CameraBigCardHelper";
    // 线程安全的单例
    public static volatile CameraBigCardHelper instance;

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two racing threads from each creating an instance.
     */
    public static CameraBigCardHelper getInstance() {
        if (instance == null) {
            synchronized (CameraBigCardHelper.class) {
                if (instance == null) {
                    instance = new CameraBigCardHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Outer key is selectOid and inner key is camOid. Every access synchronizes on this map.
     */
    public final Map<String, Map<String, PicBytes>> picCache = new HashMap<>();

    /**
     * Being a HashSet, the same listener added twice is stored only once. Every access
     * synchronizes on this set.
     */
    public final Set<ResponseListener> listeners = new HashSet<>();

    public void addListener(ResponseListener listener) {
        synchronized (listeners) {
            ZLog.d(TAG, "addListener: listener = " + listener);
            listeners.add(listener);
        }
    }

    /**
     * Only the listener set is emptied here; cached pictures stay until clearPicByte or
     * removeDevFromMap.
     */
    public void clear() {
        ZLog.d(TAG, "clear");
        synchronized (listeners) {
            if (!listeners.isEmpty()) {
                listeners.clear();
            }
        }
    }

    public void clearPicByte() {
        synchronized (picCache) {
            ZLog.d(TAG, "clearPicByte");
            if (!picCache.isEmpty()) {
                picCache.clear();
            }
        }
    }

    /**
     * Returns null when either id is null or nothing is cached for the pair. Otherwise it returns
     * pic, or oPic when pic is null.
     */
    public byte[] getPicByte(String selectOid, String camOid) {
        synchronized (picCache) {
            ZLog.d(TAG, "getPicByte: oid = " + selectOid + ", roomId = " + camOid);
            if (null == selectOid || null == camOid) {
                return null;
            }
            Map<String, PicBytes> innerMap = picCache.get(selectOid);
            if (innerMap != null) {
                PicBytes picBytes = innerMap.get(camOid);
                if (null != picBytes) {
                    // Example: after updatePicByte(a, b, true, X) this returns X. A later
                    // updatePicByte(a, b, false, Y) sets pic to Y and clears oPic, so it returns
                    // Y.
                    return picBytes.getPic() == null ? picBytes.getOPic() : picBytes.getPic();
                }
            }
            return null;
        }
    }

    public boolean isContainsListener(ResponseListener listener) {
        synchronized (listeners) {
            ZLog.d(TAG, "isContainsListener: listener = " + listener);
            return listeners.contains(listener);
        }
    }

    /**
     * Drops the cached pictures of every camera under this selectOid at once. An unknown key is a
     * no-op.
     */
    public void removeDevFromMap(String selectOid) {
        ZLog.d(TAG, "removeDevFromMap");
        synchronized (picCache) {
            picCache.remove(selectOid);
        }
    }

    public void removeListener(ResponseListener listener) {
        synchronized (listeners) {
            ZLog.d(TAG, "removeListener: listener = " + listener);
            listeners.remove(listener);
        }
    }

    /**
     * Null ids are ignored. Missing inner maps and PicBytes entries are created on first write, so
     * a read after any write finds the pair.
     */
    public void updatePicByte(String selectOid, String camOid, boolean isOriPic, byte[] pic) {
        synchronized (picCache) {
            ZLog.d(TAG, "updatePicByte: oid = " + selectOid + ", roomId = " + camOid + ", setOPic = "
                    + isOriPic);
            if (null == selectOid || null == camOid) {
                return;
            }
            Map<String, PicBytes> innerMap = picCache.get(selectOid);
            if (null == innerMap) {
                innerMap = new HashMap<>();
                picCache.put(selectOid, innerMap);
            }
            PicBytes picBytes = innerMap.get(camOid);
            if (picBytes == null) {
                picBytes = new PicBytes();
                innerMap.put(camOid, picBytes);
            }
            // An original picture fills only oPic and leaves any existing pic in place. Since
            // getPicByte prefers pic, the original is returned only while pic is null.
            if (isOriPic) {
                picBytes.setOPic(pic);
            } else {
                picBytes.setPic(pic);
                // Clearing oPic keeps a stale original from resurfacing if pic is later set to
                // null.
                picBytes.setOPic(null);
            }
        }
    }

    /**
     * Holds the array references passed in by the setters. It has no locking of its own and relies
     * on callers holding the picCache lock.
     */
    public static class PicBytes {
        public byte[] pic;
        public byte[] oPic;

        public PicBytes() {
        }

        public byte[] getOPic() {
            return oPic;
        }

        public byte[] getPic() {
            return pic;
        }

        public void setOPic(byte[] oPic) {
            this.oPic = oPic;
        }

        public void setPic(byte[] pic) {
            this.pic = pic;
        }
    }

}
