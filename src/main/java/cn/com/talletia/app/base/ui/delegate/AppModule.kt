package cn.com.talletia.app.base.ui.delegate

import androidx.annotation.CallSuper

/**
 * getCurrentModule always passes through checkModule, so a subclass can replace the module it
 * reports.
 */
open class AppModule : IApplicationLifecycle {

    /**
     * 模块
     */
    val module = Module(this)

    /**
     * 获取当前的模块
     */
    @CallSuper
    override fun getCurrentModule(): Module = checkModule(module)

    /**
     * 预留自定义触发，你也可以先执行你执行的代理方法
     *
     * @param module Module 某个module
     * @return Module 执行你自定义方法后的Module
     */
    open fun checkModule(module: Module): Module = module
}
