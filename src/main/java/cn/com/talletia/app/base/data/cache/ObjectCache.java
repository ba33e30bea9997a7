/*
 * Declares a key-based cache for objects, lists and strings. getCacheKey and getCacheApiKey build
 * string keys from two parts. The update overloads, updateTinyObjectsCache and the getters then
 * write and read values under such keys.
 */
package cn.com.talletia.app.base.data.cache;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ObjectCache<p>
 * 对象缓存的接口：支持存储对象，list，以及文字
 */
public interface ObjectCache {
    /**
     * 获取key
     */
    @NotNull
    String getCacheKey(@NotNull String prefix , @NotNull String id);

    /**
     * 获取缓存的键
     *
     * @param cacheName    缓存区域名称
     * @param cacheAreaKey 缓存区域中的键
     * @return 缓存数据的键
     */
    @NotNull
    String getCacheApiKey(@NotNull String cacheName, @NotNull String cacheAreaKey) ;

    void updateTinyObjectsCache(@NotNull String id,
                                       @NotNull List<? extends Cacheable> list);

    @NotNull
    <T> List<T> getTinyObjectsFromMem(@NotNull Class<T> clz,
                                             @NotNull List<String> listIds,
                                             @NotNull String idPrefix);

    /**
     * 获取Json形式的数据
     */
    @NotNull String getJsonString(@NotNull String key);

    @Nullable <T> Collection<T> getCollection(@NotNull String key, @NotNull Class<T> clazz);

    /**
     * 更新缓存数据
     */
     <T> void update(@NotNull String key, T value);

    /**
     * 更新缓存数据
     */
    <T> void update(@NotNull String key, @NotNull List<? extends T> dataList);

    @Nullable <T> T get(@NotNull String key);

    <T> T getObjectFromMem(@NotNull String cacheKey);
}
