/*
 * Persists tracking events in a dedicated MMKV store. Each event is saved as a Parcelable under
 * "event_" plus its id, and a string-set index under PENDING_INDEX_KEY lists the ids waiting to be
 * sent. Every change reads the index afresh, edits that set and writes it back, so the event entry
 * and the index are updated in two separate steps. saveTrackEvent adds events, getPendingEvents
 * reads up to a limit, and the delete methods remove both the entry and its index id.
 */
package com.talletia.common.track.storage;

import android.text.TextUtils;

import cn.com.talletia.android.util.MmkvUtils;

import com.tencent.mars.xlog.Log;
import com.talletia.common.track.event.TrackEvent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TrackStorage {
    public final static String TAG = "TrackStorage";

    // MMKV 实例名
    public final String storeName = "track_data_store";

    // 待发送事件索引的 key
    public static final String PENDING_INDEX_KEY = "pending_event_index";

    /**
     * 获取每个事件自己的 key
     * @param eventId 需要获取 key 的埋点事件
     * @return 该事件对应的 key
     */
    public final String eventKey(String eventId) {
        return "event_" + eventId;
    }

    /**
     * 获取 pending 事件索引列表，返回空集合的情况下不返回 null
     *
     * @return 待发送的埋点事件 id 列表
     */
    public final Set<String> getPendingEventIds() {
        // The empty LinkedHashSet default means callers get an empty set rather than null when no
        // index has been saved.
        return MmkvUtils.INSTANCE.getStringSet(PENDING_INDEX_KEY, new LinkedHashSet<String>(), storeName, null);
    }

    // 加载单个事件对象，从 mmkv 中读取数据并返回内存中的一个对象
    public final TrackEvent loadEvent(String eventId) {
        if (eventId == null) {
            return null;
        }
        String key = eventKey(eventId);
        // The readers here treat a null result as a missing event.
        return MmkvUtils.INSTANCE.getParcelable(key, TrackEvent.class, storeName, null);
    }

    /**
     * 保存 pending 事件索引列表
     * @param pendingIds pending 事件索引列表
     */
    public final void savePendingEventIds(Set<String> pendingIds) {
        MmkvUtils.INSTANCE.putStringSet(PENDING_INDEX_KEY, pendingIds, storeName, null);
    }

    // 保存埋点事件到 mmkv 中
    public void saveTrackEvent(TrackEvent event) {
        Log.d(TAG, "saveTrackEvent");

        // 容量管理：超过阈值时删除最旧的事件
        // mmkv 总容量，单位是B
        long mmkvTotalSize = MmkvUtils.INSTANCE.getTotalSize(storeName);
        Log.d(TAG, "saveTrackEvent: mmkvTotalSize = " + mmkvTotalSize);
        // Once the store reaches 10485760 bytes, each save evicts at most one event before writing
        // the new one, so the check repeats on every later save.
        if (mmkvTotalSize >= 10 * 1024 * 1024) {  // 10MB
            Set<String> pendingIds = getPendingEventIds();
            if (!pendingIds.isEmpty()) {
                // The evicted id is whichever one the index set's iterator returns first.
                String oldestId = pendingIds.iterator().next();
                String oldKey = eventKey(oldestId);
                MmkvUtils.INSTANCE.remove(oldKey, storeName, null);
                pendingIds.remove(oldestId);
                savePendingEventIds(pendingIds);
                Log.d(TAG, "saveTrackEvent: removed oldest event (id: " + oldestId + ") because size exceeded");
            } else {
                Log.w(TAG, "saveTrackEvent: size exceeded but no old events to remove");
            }
        }

        // 1. TrackEvent 已序列化成 Parcelable，这里直接存对象
        String key = eventKey(event.getEventId());
        // The event entry is written before its id is added to the index.
        MmkvUtils.INSTANCE.put(key, event, storeName, null);

        // 2. 更新 pending 索引
        Set<String> pendingIds = getPendingEventIds();
        pendingIds.add(event.getEventId());
        savePendingEventIds(pendingIds);
    }

    /**
     * 获取 pending 事件的条数
     * @return pending 事件的数量
     */
    public int getPendingEventCount() {
        return getPendingEventIds().size();
    }

    /**
     * 获取待发送的埋点事件列表
     * @param maxNum 最大可获取事件数量
     * @return 埋点事件列表
     */
    public List<TrackEvent> getPendingEvents(int maxNum) {
        List<TrackEvent> events = new ArrayList<>();
        // 只获取最大发送数量的 event
        int count = 0;
        for (String eventId : getPendingEventIds()) {
            if (count >= maxNum) {
                break;
            }
            TrackEvent event = loadEvent(eventId);
            // An id whose entry cannot be loaded is skipped but stays in the index, and count
            // grows only for loaded events. For example, with maxNum 50 and two unreadable ids
            // among the first 52, the loop reads 52 ids to return 50 events.
            if (event != null) {
                events.add(event);
                count++;
            }
        }
        return events;
    }

    /**
     * 删除已发送的事件列表
     * @param successEventIds 已上报成功的事件 id 列表
     */
    public void deleteSentEvents(List<String> successEventIds) {
        Log.d(TAG, "deleteSentEvents: successEventIds.size() = " + successEventIds.size());
        // An empty list returns early, so the index is not rewritten.
        if (successEventIds.isEmpty()) {
            return;
        }

        // 1. 删除 [已发送的埋点事件]
        for (String eventId : successEventIds) {
            String key = eventKey(eventId);
            MmkvUtils.INSTANCE.remove(key, storeName, null);
        }

        // 2. 更新 mmkv 中 pending 索引列表
        Set<String> pendingIds = getPendingEventIds();
        // removeAll ignores ids that are not in the index.
        pendingIds.removeAll(successEventIds);
        savePendingEventIds(pendingIds);
    }

    /**
     * 删除单条指定的事件
     * @param eventID 需要删除的事件 id号
     */
    public void deleteSingleEvent(String eventID) {
        Log.d(TAG, "deleteSingleEvent");
        // A null or empty id is ignored and nothing is removed.
        if (TextUtils.isEmpty(eventID)) {
            return;
        }

        // 1. 删除 [事件]
        String key = eventKey(eventID);
        MmkvUtils.INSTANCE.remove(key, storeName, null);

        // 2. 从 pending 索引中删除
        Set<String> pendingIds = getPendingEventIds();
        pendingIds.remove(eventID);
        savePendingEventIds(pendingIds);
    }
}
