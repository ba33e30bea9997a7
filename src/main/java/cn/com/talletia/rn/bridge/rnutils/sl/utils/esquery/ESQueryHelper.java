/*
 * Keeps one-shot cover callbacks in seven name-keyed maps, one for each storage source and camera
 * layout. When the matching trigger method is called, the helper runs the callback with a File
 * built from its key and then removes the entry. Each map is guarded by its own monitor, a
 * separate thread-safe queue holds cover names, and the selected date and TF init flag are
 * volatile fields. The newest constructed instance is published through a static weak reference
 * that getInstance reads. clear resets the date and empties every map and the queue, and sendToRN
 * logs an event before passing it to IOTCameraIJKModule.sendEventToJs.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class ESQueryHelper {
    private static final String TAG = "ESQueryHelper";
    /**
     * Changed only through setTFQueryInit. Neither clear nor clearTFParams resets it, so its value
     * survives a reset of the callbacks and the date.
     */
    private volatile boolean tfQueryInit;
    private volatile String selectedDate;

    /**
     * The constructor writes this without a lock, and getInstance reads it under the class lock.
     * Volatile makes the newest reference visible to the reading thread.
     */
    private static volatile WeakReference<ESQueryHelper> me; // 弱引用对象
    private final Map<String, CoverCallback> tfCoverCallbackMap;
    private final Map<String, CoverCallback> binocularMoveTFCoverCallbackMap;
    private final Map<String, CoverCallback> binocularFixedTFCoverCallbackMap;
    private final Map<String, CoverCallback> nasCoverCallbackMap;
    private final Map<String, CoverCallback> binocularMoveNASCoverCallbackMap;
    private final Map<String, CoverCallback> binocularFixedNASCoverCallbackMap;
    private final Map<String, CoverCallback> alarmCoverCallbackMap;
    /**
     * Unbounded and thread-safe on its own, so it is used without any of the map locks. Duplicate
     * names are kept.
     */
    private final LinkedBlockingQueue<String> notDownloadedCovers;// 未下载封面队列
    /**
     * Returns null before any instance has been built, and also after the last built instance has
     * been garbage collected, so every caller needs a null check.
     */
    public static ESQueryHelper getInstance() {
        synchronized (ESQueryHelper.class){
            if (me != null) {
                return me.get();
            }
            return null;
        }
    }
    /**
     * Each construction replaces the static reference, so an older instance still in use is no
     * longer what getInstance returns.
     */
    public ESQueryHelper() {
        me = new WeakReference<>(this);

        tfCoverCallbackMap = new HashMap<>();
        binocularMoveTFCoverCallbackMap = new HashMap<>();
        binocularFixedTFCoverCallbackMap = new HashMap<>();
        nasCoverCallbackMap = new HashMap<>();
        binocularMoveNASCoverCallbackMap = new HashMap<>();
        binocularFixedNASCoverCallbackMap = new HashMap<>();
        alarmCoverCallbackMap = new HashMap<>();


        notDownloadedCovers = new LinkedBlockingQueue<>();
    }


    /**
     * The queue has no capacity limit, so add never fails for size. A null name throws
     * NullPointerException.
     */
    public void addCoverToNotDownloadedQueue(String coverName) {
        notDownloadedCovers.add(coverName);
    }

    /**
     * Clears the date first, then all seven maps and the queue. tfQueryInit keeps its value.
     */
    public void clear() {
        setSelectedDate(null);
        clearParams();
    }

    /**
     * Empties only the plain TF map and the cover queue. The two binocular TF maps and all NAS and
     * alarm maps keep their callbacks.
     */
    public void clearTFParams() {
        synchronized (tfCoverCallbackMap) {
            if (!tfCoverCallbackMap.isEmpty()) {
                tfCoverCallbackMap.clear();
            }
        }
        if (!notDownloadedCovers.isEmpty()) {
            notDownloadedCovers.clear();
        }
    }

    /**
     * Locks and clears each map in turn, never holding two locks at once, so a trigger on one map
     * can run while another map is being cleared.
     */
    private void clearParams() {
        clearTFParams();
        synchronized (binocularMoveTFCoverCallbackMap) {
            if (!binocularMoveTFCoverCallbackMap.isEmpty()) {
                binocularMoveTFCoverCallbackMap.clear();
            }
        }
        synchronized (binocularFixedTFCoverCallbackMap) {
            if (!binocularFixedTFCoverCallbackMap.isEmpty()) {
                binocularFixedTFCoverCallbackMap.clear();
            }
        }
        synchronized (nasCoverCallbackMap) {
            if (!nasCoverCallbackMap.isEmpty()) {
                nasCoverCallbackMap.clear();
            }
        }
        synchronized (binocularMoveNASCoverCallbackMap) {
            if (!binocularMoveNASCoverCallbackMap.isEmpty()) {
                binocularMoveNASCoverCallbackMap.clear();
            }
        }
        synchronized (binocularFixedNASCoverCallbackMap) {
            if (!binocularFixedNASCoverCallbackMap.isEmpty()) {
                binocularFixedNASCoverCallbackMap.clear();
            }
        }
        synchronized (alarmCoverCallbackMap) {
            if (!alarmCoverCallbackMap.isEmpty()) {
                alarmCoverCallbackMap.clear();
            }
        }
    }

    /**
     * Returns the live queue itself, so a caller that adds, removes or clears through it changes
     * this helper's state.
     */
    public LinkedBlockingQueue<String> getNotDownloadedCovers() {
        return notDownloadedCovers;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    /**
     * The result holds only while the lock is held. A register or trigger on another thread may
     * change it right after this returns.
     */
    public boolean isAlarmCoverCallbackMapEmpty() {
        synchronized (alarmCoverCallbackMap) {
            return alarmCoverCallbackMap.isEmpty();
        }
    }

    public boolean isNASCoverCallbackMapEmpty() {
        synchronized (nasCoverCallbackMap) {
            return nasCoverCallbackMap.isEmpty();
        }
    }

    public boolean isTFCoverCallbackMapEmpty() {
        synchronized (tfCoverCallbackMap) {
            return tfCoverCallbackMap.isEmpty();
        }
    }

    public boolean isTFQueryInit() {
        return tfQueryInit;
    }

    /**
     * put replaces any callback already stored under the same key, so only the last callback
     * registered for a key is ever called.
     */
    public void registerAlarmCoverCallback(String alarmKey, CoverCallback callback) {
        synchronized (alarmCoverCallbackMap) {
            alarmCoverCallbackMap.put(alarmKey, callback);
        }
    }

    public void registerBinocularFixedNASCoverCallback(String videoName, CoverCallback callback) {
        synchronized (binocularFixedNASCoverCallbackMap) {
            binocularFixedNASCoverCallbackMap.put(videoName, callback);
        }
    }

    public void registerBinocularFixedTFCoverCallback(String videoName, CoverCallback callback) {
        synchronized (binocularFixedTFCoverCallbackMap) {
            binocularFixedTFCoverCallbackMap.put(videoName, callback);
        }
    }

    public void registerBinocularMoveNASCoverCallback(String videoName, CoverCallback callback) {
        synchronized (binocularMoveNASCoverCallbackMap) {
            binocularMoveNASCoverCallbackMap.put(videoName, callback);
        }
    }

    public void registerBinocularMoveTFCoverCallback(String videoName, CoverCallback callback) {
        synchronized (binocularMoveTFCoverCallbackMap) {
            binocularMoveTFCoverCallbackMap.put(videoName, callback);
        }
    }

    public void registerNASCoverCallback(String videoName, CoverCallback callback) {
        synchronized (nasCoverCallbackMap) {
            nasCoverCallbackMap.put(videoName, callback);
        }
    }

    public void registerTFCoverCallback(String videoName, CoverCallback callback) {
        synchronized (tfCoverCallbackMap) {
            tfCoverCallbackMap.put(videoName, callback);
        }
    }

    /**
     * Removes only one matching entry. If the same name was queued twice, one copy stays.
     */
    public void removeCoverFromNotDownloadQueue(String coverName) {
        notDownloadedCovers.remove(coverName);
    }

    /**
     * param is joined into the log text by string concatenation, so a null param is logged as
     * "null" and then forwarded.
     */
    public void sendToRN(String event, Object param){
        Log.d(TAG, "sendToRN: eventName = " + event + ", obj = " + param);
        IOTCameraIJKModule.sendEventToJs(event, param);
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void setTFQueryInit(boolean tfQueryInit) {
        this.tfQueryInit = tfQueryInit;
    }

    /**
     * The callback runs while this map's lock is held, so other threads that register or trigger
     * on this map wait until it returns. The File passed to it is built from the key string
     * itself. If the callback throws, the remove below is skipped and the entry stays for a later
     * trigger.
     */
    public void triggerAlarmCoverCallback(String videoName) {
        synchronized (alarmCoverCallbackMap) {
            CoverCallback callback = alarmCoverCallbackMap.get(videoName);
            if (callback != null) {
                callback.onCoverExists(new File(videoName));
            }
            // Runs even when no callback was found; for an absent key it leaves the map unchanged.
            alarmCoverCallbackMap.remove(videoName);
        }
    }

    /**
     * Same lookup, call and remove as the alarm trigger, on the binocular fixed NAS map.
     */
    public void triggerBinocularFixedNASCoverCallback(String videoName) {
        synchronized (binocularFixedNASCoverCallbackMap) {
            CoverCallback callback = binocularFixedNASCoverCallbackMap.get(videoName);
            if (callback != null) {
                callback.onCoverExists(new File(videoName));
            }
            binocularFixedNASCoverCallbackMap.remove(videoName);
        }
    }

    /**
     * Same one-shot pattern, on the binocular fixed TF map.
     */
    public void triggerBinocularFixedTFCoverCallback(String videoName) {
        synchronized (binocularFixedTFCoverCallbackMap) {
            CoverCallback callback = binocularFixedTFCoverCallbackMap.get(videoName);
            if (callback != null) {
                callback.onCoverExists(new File(videoName));
            }
            binocularFixedTFCoverCallbackMap.remove(videoName);
        }
    }

    /**
     * Same one-shot pattern, on the binocular move NAS map.
     */
    public void triggerBinocularMoveNASCoverCallback(String videoName) {
        synchronized (binocularMoveNASCoverCallbackMap) {
            CoverCallback callback = binocularMoveNASCoverCallbackMap.get(videoName);
            if (callback != null) {
                callback.onCoverExists(new File(videoName));
            }
            binocularMoveNASCoverCallbackMap.remove(videoName);
        }
    }

    /**
     * Same one-shot pattern, on the binocular move TF map.
     */
    public void triggerBinocularMoveTFCoverCallback(String videoName) {
        synchronized (binocularMoveTFCoverCallbackMap) {
            CoverCallback callback = binocularMoveTFCoverCallbackMap.get(videoName);
            if (callback != null) {
                callback.onCoverExists(new File(videoName));
            }
            binocularMoveTFCoverCallbackMap.remove(videoName);
        }
    }

    /**
     * Same one-shot pattern, on the plain NAS map.
     */
    public void triggerNASCoverCallback(String videoName) {
        synchronized (nasCoverCallbackMap) {
            CoverCallback callback = nasCoverCallbackMap.get(videoName);
            if (callback != null) {
                callback.onCoverExists(new File(videoName));
            }
            nasCoverCallbackMap.remove(videoName);
        }
    }

    /**
     * Same one-shot pattern, on the plain TF map, which clearTFParams also empties.
     */
    public void triggerTFCoverCallback(String videoName) {
        synchronized (tfCoverCallbackMap) {
            CoverCallback callback = tfCoverCallbackMap.get(videoName);
            if (callback != null) {
                callback.onCoverExists(new File(videoName));
            }
            tfCoverCallbackMap.remove(videoName);
        }
    }

    /**
     * 始终返回 false
     */
    public boolean isLocalOnline(String path){
        // The path argument is never read.
        return false;
    }


    /**
     * Implementations are called while the helper holds the lock of the map they were registered
     * in.
     */
    public interface CoverCallback {
        void onCoverExists(File cover);
    }

}
