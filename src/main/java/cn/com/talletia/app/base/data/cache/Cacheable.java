package cn.com.talletia.app.base.data.cache;

/**
 * An object that {@link ObjectCache} keeps in its tiny-object cache.
 */
public interface Cacheable {
}
