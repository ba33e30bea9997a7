/*
 * Holds one shared PluginUpdateService in a volatile static field and hands it to callers. A
 * caller may install a service with init, which replaces any current one. Otherwise get builds a
 * PluginUpdateServiceImpl on first use, under a class lock. If that build fails or gives the wrong
 * type, get returns null and the next call tries again.
 */
package com.talletia.common.plugin;

import androidx.annotation.Nullable;

import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.plugin.PluginUpdateServiceImpl;

/**
 * 插件升级服务定位器。
 */
public final class PluginUpdateLocator {

    public static final String TAG = "PluginUpdateLocator";
    public static volatile PluginUpdateService instance;
    /**
     * Only used in log messages. Creation in get refers to the implementation class directly, not
     * by this name.
     */
    public static final String IMPL_CLASS_NAME = "com.talletia.smarthome.plugin.PluginUpdateServiceImpl";

    /**
     * 显式初始化插件升级服务。
     */
    public static void init(PluginUpdateService service) {
        instance = service;
        ZLog.d(TAG, "PluginUpdateService initialized explicitly: " + service);
    }

    /**
     * 获取插件升级服务实例；未初始化时尝试创建默认实现，失败则返回 null。
     */
    @Nullable
    public static PluginUpdateService get() {
        if (instance != null) {
            return instance;
        }
        // Double-checked locking: the volatile read above lets later calls skip the lock, and the
        // second check stops two threads that both saw null from each building an instance.
        synchronized (PluginUpdateLocator.class) {
            if (instance != null) {
                return instance;
            }
            try {
                Class<?> clazz = PluginUpdateServiceImpl.class;
                Object obj = clazz.newInstance();
                if (obj instanceof PluginUpdateService) {
                    instance = (PluginUpdateService) obj;
                    ZLog.d(TAG, "PluginUpdateService loaded by reflection: " + IMPL_CLASS_NAME);
                } else {
                    ZLog.e(TAG, "Class " + IMPL_CLASS_NAME + " does not implement PluginUpdateService");
                }
            } catch (Throwable t) {
                ZLog.e(TAG, "load default PluginUpdateService failed: " + t.getMessage());
            }
        }
        return instance;
    }
}
