/*
 * Reads and writes per-device live cover image paths through LiveCoverLoadDBHelper, keyed by the
 * current user id and the device id. A boolean passed to the helper selects the primary cover or
 * the extra cover. The constructor stores the newest instance in a weakly held static, and
 * getInstance returns it only while something else keeps it alive, so it can return null before
 * any construction or after collection.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import android.content.Context;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.bean.LiveCoverBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.database.LiveCoverLoadDBHelper;

import com.talletia.common.backend.AppMainBackend;

import java.lang.ref.WeakReference;

/**
 * Description:从数据库中读取和更新设备对应的直播封面图路径
 */
public class LiveCoverLoadUtil {
    /**
     * 弱引用单例，防止内存泄漏
     */
    private static volatile WeakReference<LiveCoverLoadUtil> instance;

    /**
     * Read once at construction, so a later change of user is not seen until a new instance is
     * created.
     */
    private final String userId;

    private final LiveCoverLoadDBHelper helper;

    public LiveCoverLoadUtil(Context context) {
        // Each construction replaces the static reference, so the latest instance wins; this write
        // happens outside the class lock that getInstance takes.
        instance = new WeakReference<>(this);
        helper = new LiveCoverLoadDBHelper(context);
        userId = AppMainBackend.getInstance().getUserId();
    }

    public static LiveCoverLoadUtil getInstance() {
        synchronized (LiveCoverLoadUtil.class) {
            if (instance != null) {
                // get() returns null once the instance has been garbage-collected.
                return instance.get();
            }
            return null;
        }
    }

    /**
     * 获取封面的一级缓存
     *
     * @param deviceId 设备id
     * @return 一级封面缓存的路径
     */
    public String getCoverPath(String deviceId) {
        // false selects the primary cover entry for this user and device.
        return helper.queryCoverPath(userId, deviceId, false);
    }

    /**
     * 获取封面的扩展缓存
     *
     * @param deviceId 设备id
     * @return 扩展封面缓存的路径
     */
    public String getExtraCoverPath(String deviceId) {
        // true selects the extra cover entry.
        return helper.queryCoverPath(userId, deviceId, true);
    }

    /**
     * 更新封面的一级缓存
     *
     * @param deviceId  设备id
     * @param coverPath 需要保存的图片路径
     */
    public void updateCoverPath(String deviceId, String coverPath) {
        LiveCoverBean liveCoverBean = new LiveCoverBean();
        liveCoverBean.setUserId(userId);
        liveCoverBean.setDevId(deviceId);
        liveCoverBean.setCoverPath(coverPath);
        // Stores the path under the user id captured at construction, in the primary cover entry.
        helper.updateCoverPath(liveCoverBean, false);
    }

    /**
     * 更新封面的扩展缓存
     *
     * @param deviceId  设备id
     * @param coverPath 需要保存的图片路径
     */
    public void updateExtraCoverPath(String deviceId, String coverPath) {
        LiveCoverBean liveCoverBean = new LiveCoverBean();
        liveCoverBean.setUserId(userId);
        liveCoverBean.setDevId(deviceId);
        liveCoverBean.setCoverPath(coverPath);
        // Same as updateCoverPath, but writes the extra cover entry.
        helper.updateCoverPath(liveCoverBean, true);
    }

}
