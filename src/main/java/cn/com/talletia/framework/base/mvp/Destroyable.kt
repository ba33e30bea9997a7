package cn.com.talletia.framework.base.mvp

/**
 * Something that a view tears down when it is destroyed.
 */
interface Destroyable {
    fun destroy()
}
