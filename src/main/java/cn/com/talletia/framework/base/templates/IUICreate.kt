package cn.com.talletia.framework.base.templates

/**
 * The steps of a screen built around a view model: it is created first, then data is set up,
 * then the view model is observed.
 */
interface IUICreate<VM> {
    fun createViewModel(): VM
    fun initData() {}
    fun initViewObservable() {}
}
