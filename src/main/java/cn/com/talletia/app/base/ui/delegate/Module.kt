package cn.com.talletia.app.base.ui.delegate

/**
 * A module of the app, known by the lifecycle that gets its application callbacks.
 */
class Module(val lifecycle: IApplicationLifecycle)
